/*
 * Drives RecentsActivity through Robolectric at a 1280 by 720 dp size. Before each test it
 * installs tv.movies and tv.music and deletes the force-stopped marker file. Each test opens the
 * screen with parallel apps and packages extras and then presses d-pad keys through press.
 * Force-stops are observed through a file in the directory named by the STUBS_STATE environment
 * variable; it lists the stopped packages one per line. The overlay tests read RecentsService's
 * static overlayVisible flag, which follows the screen through finish, pause and resume.
 */
package com.example.recents;

import android.app.Instrumentation;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp")
public class RecentsActivityTest {
    /**
     * The file's lines are the packages that were force-stopped.
     */
    private final File forceStopped = new File(System.getenv("STUBS_STATE"), "force-stopped");

    @Before
    public void installApps() {
        InstalledApps.install("tv.movies", "Movies", "Main");
        InstalledApps.install("tv.music", "Music", "Main");
        // Deleting the file first means any file found later was written during this test.
        forceStopped.delete();
    }

    private static RecentsActivity open() {
        // Movies appears twice, yet the first test sees two cards: one per package.
        return open(Arrays.asList("Movies", "Music", "Movies"), Arrays.asList("tv.movies", "tv.music", "tv.movies"));
    }

    private static Intent intent(List<String> apps, List<String> packages) {
        return new Intent(RuntimeEnvironment.getApplication(), RecentsActivity.class)
                .putStringArrayListExtra("apps", new ArrayList<>(apps))
                .putStringArrayListExtra("packages", new ArrayList<>(packages));
    }

    private static RecentsActivity open(List<String> apps, List<String> packages) {
        // Window focus lets d-pad keys reach the cards, and idling lets the list lay out before
        // the test reads it.
        RecentsActivity activity = Robolectric.buildActivity(RecentsActivity.class, intent(apps, packages)).setup().windowFocusChanged(true).get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    // Robolectric's activity keeps its own current focus: hand it the window's, as a device does.
    private static void press(RecentsActivity activity, int keyCode) {
        shadowOf(activity).setCurrentFocus(activity.getWindow().getCurrentFocus());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        // One second of looper time lets the focus moves, launches and removals posted by the key
        // finish.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void showsOneCardPerPackageAndLaunchesTheChosenOne() {
        RecentsActivity activity = open();
        // Three entries over two packages give two cards.
        assertEquals(2, activity.recyclerView.getChildCount());
        assertEquals("Movies", ((TextView) activity.recyclerView.getChildAt(0).findViewById(R.id.app_name)).getText().toString());
        assertEquals("Music", ((TextView) activity.recyclerView.getChildAt(1).findViewById(R.id.app_name)).getText().toString());

        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // Right moves focus to the Music card and center launches it. The started intent's
        // component is in tv.music, and the screen finishes.
        assertEquals("tv.music", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void upForceStopsAnUnprotectedAppWithRootAndSparesAProtectedOne() throws Exception {
        // 1 is the kill_method value that the hotkey settings store for the root radio.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putInt("kill_method", 1).commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("blacklist_prefs", 0).edit()
                .putStringSet("protected_apps", Collections.singleton("tv.music")).commit();
        RecentsActivity activity = open();
        // Up on the focused first card, Movies, asks for that app to be stopped.
        press(activity, KeyEvent.KEYCODE_DPAD_UP);
        // The file appears asynchronously, so the test polls up to 50 times at 100 ms intervals,
        // five seconds in all.
        for (int i = 0; i < 50 && !forceStopped.exists(); i++) Thread.sleep(100);
        assertEquals(Collections.singletonList("tv.movies"), Files.readAllLines(forceStopped.toPath()));
        // The Movies card is removed, leaving only Music's.
        assertEquals(1, activity.appItems.size());

        // Stopping the protected tv.music directly adds nothing to the file, which still lists
        // only tv.movies. Its item is still removed, and with no items left the screen finishes.
        activity.stopAppProcess("tv.music");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The extra half second gives any background write time to appear before the file is read
        // again.
        Thread.sleep(500);
        assertEquals(Collections.singletonList("tv.movies"), Files.readAllLines(forceStopped.toPath()));
        assertTrue(activity.appItems.isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stoppingTheFocusedFirstCardLeavesTheOthersOnScreenWithFocus() {
        InstalledApps.install("tv.news", "News", "Main");
        // With animations disabled, the checks can read the list as soon as the key's posted work
        // has run.
        RuntimeEnvironment.getApplication().getSharedPreferences("appearance_prefs", 0).edit()
                .putBoolean("animations_enabled", false).commit();
        // Outside touch mode, views keep d-pad focus after key presses.
        new Instrumentation().setInTouchMode(false); // as on a TV
        RecentsActivity activity = open(Arrays.asList("Movies", "Music", "News"), Arrays.asList("tv.movies", "tv.music", "tv.news"));
        press(activity, KeyEvent.KEYCODE_DPAD_UP);

        // Stopping the first card leaves two cards.
        assertEquals(2, activity.recyclerView.getChildCount());
        View focused = activity.getWindow().getCurrentFocus();
        assertNotNull(focused);
        // The focused view's parent must be a direct child of the list, meaning one of the cards.
        assertTrue(activity.recyclerView.indexOfChild((View) focused.getParent()) >= 0);
        for (int i = 0; i < 2; i++) {
            View card = activity.recyclerView.getChildAt(i);
            // Each remaining card overlaps the list's visible width, so none was pushed off
            // screen.
            assertTrue(card.getRight() > 0 && card.getLeft() < activity.recyclerView.getWidth());
        }
    }

    @Test
    public void noExtrasCloseTheScreen() {
        // As on a device, a screen that finishes in onCreate goes on to no other step.
        assertTrue(Robolectric.buildActivity(RecentsActivity.class).create().get().isFinishing());
        // The static overlay flag stays false when the screen finishes without extras.
        assertFalse(RecentsService.overlayVisible);
    }

    @Test
    public void theOverlayFlagIsSetAgainWhenTheScreenReturnsToTheFront() {
        ActivityController<RecentsActivity> controller = Robolectric.buildActivity(RecentsActivity.class,
                intent(Collections.singletonList("Movies"), Collections.singletonList("tv.movies"))).setup();
        controller.pause();
        // Pausing clears the static flag, and resuming sets it again.
        assertFalse(RecentsService.overlayVisible);
        controller.resume();
        assertTrue(RecentsService.overlayVisible);
    }
}
