/*
 * Drives RecentsService under Robolectric on a 1280x720dp screen through key events, accessibility
 * events and calls on its overlay, then checks the overlay's cards, its visibility and its window
 * flags. Before each test, three apps are installed with daily usage stats, one is put on the
 * blacklist, the force-stop marker file is removed, and a connected service is set up; after each
 * test the service is destroyed. The key helper sends a down/up pair and drains the main looper,
 * so work the service posts has run before any assertion. The cards helper reads the package names
 * from service.overlayItems.
 */
package com.example.recents;

import android.accessibilityservice.AccessibilityService;
import android.app.usage.UsageStatsManager;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import androidx.recyclerview.widget.RecyclerView;

import app.screenshot.AppItem;
import app.screenshot.RecentsScrollTask;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.internal.Ref;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowUsageStatsManager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp")
public class RecentsServiceTest {
    /**
     * Marker file in the directory named by the STUBS_STATE environment variable; after a root
     * force-stop the test expects it to hold the stopped package names, one per line.
     */
    private final File forceStopped = new File(System.getenv("STUBS_STATE"), "force-stopped");
    private RecentsService service;

    @Before
    public void installAndUseApps() {
        long now = System.currentTimeMillis();
        String[] packages = {"tv.movies", "tv.music", "tv.hidden"};
        // lastTimeUsed is now minus 1000 × i: tv.movies (i = 0) is newest, tv.music is 1 s older
        // and tv.hidden 2 s older, which fixes the newest-first order the tests assert.
        for (int i = 0; i < packages.length; i++) {
            InstalledApps.install(packages[i], null, "Main");
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(UsageStatsManager.class)).addUsageStats(
                    UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                            .setPackageName(packages[i]).setFirstTimeStamp(now - 60000).setLastTimeStamp(now)
                            .setLastTimeUsed(now - 1000 * i).build());
        }
        // tv.hidden is blacklisted here, which is why only two of the three used apps ever show as
        // cards.
        RuntimeEnvironment.getApplication().getSharedPreferences("blacklist_prefs", 0).edit()
                .putStringSet("blacklist", Collections.singleton("tv.hidden")).commit();
        // Removing the marker first keeps a file left by an earlier run from ending the force-stop
        // wait loop at once.
        forceStopped.delete();
        service = Robolectric.setupService(RecentsService.class);
        // The service is connected before any key is sent, so every test starts with it ready to
        // handle keys.
        service.onServiceConnected();
    }

    @After
    public void destroy() {
        service.onDestroy();
    }

    private void key(int keyCode) {
        service.onKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        service.onKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // Idling runs whatever the key handler posted, such as showing or removing the overlay,
        // before the caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    private List<String> cards() {
        List<String> packages = new ArrayList<>();
        for (AppItem item : service.overlayItems) packages.add(item.packageName);
        // Also checks that the RecyclerView has laid out exactly one child per item, so a list
        // that is out of step with the view fails here.
        assertEquals(packages.size(), ((RecyclerView) service.overlayLayout.findViewById(R.id.app_container)).getChildCount());
        return packages;
    }

    @Test
    public void singlePressTogglesTheOverlayOfRecentAppsNewestFirst() {
        key(KeyEvent.KEYCODE_F1);
        assertTrue(RecentsService.overlayVisible);
        // Only the two unblacklisted apps appear, newest first.
        assertEquals(Arrays.asList("tv.movies", "tv.music"), cards());
        key(KeyEvent.KEYCODE_F1);
        assertFalse(RecentsService.overlayVisible);
        // Hiding the overlay also drops the service's reference to its layout.
        assertNull(service.overlayLayout);
    }

    @Test
    public void theScrollTaskBringsTheFirstCardBackToItsPlace() {
        key(KeyEvent.KEYCODE_F1);
        RecyclerView list = service.overlayLayout.findViewById(R.id.app_container);
        int left = list.getLayoutManager().findViewByPosition(0).getLeft();
        list.scrollToPosition(1);
        shadowOf(getMainLooper()).idle();
        Ref.IntRef start = new Ref.IntRef();
        // start centres one card in the list: (list width − card width) / 2, e.g. (1280 − 400) / 2
        // = 440 px; end is the card margin.
        start.element = (list.getWidth() - service.getResources().getDimensionPixelSize(R.dimen.app_item_width)) / 2;
        Ref.IntRef end = new Ref.IntRef();
        end.element = service.getResources().getDimensionPixelSize(R.dimen.app_item_margin);
        new RecentsScrollTask(list, start, end, service).run();
        shadowOf(getMainLooper()).idle();
        // After the task and the looper have run, the first card's left edge must match the value
        // read before scrolling.
        assertEquals(left, list.getLayoutManager().findViewByPosition(0).getLeft());
    }

    @Test
    public void stoppingACardWithRootForceStopsTheApp() throws Exception {
        // kill_method 1 is the setting under which this test expects the root force-stop and its
        // marker file.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putInt("kill_method", 1).commit();
        key(KeyEvent.KEYCODE_F1);
        service.stopAppFromOverlay("tv.music");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Polls up to 50 times at 100 ms (5 s in all), because the marker can appear after the
        // looper has been idled.
        for (int i = 0; i < 50 && !forceStopped.exists(); i++) Thread.sleep(100);
        assertEquals(Collections.singletonList("tv.music"), Files.readAllLines(forceStopped.toPath()));
        // The stopped card leaves the overlay, and only tv.movies remains.
        assertEquals(Collections.singletonList("tv.movies"), cards());
    }

    @Test
    public void doublePressShowsTheOverlayAndASinglePressGoesHomeAfterTheDelay() {
        key(KeyEvent.KEYCODE_HOME);
        // Two HOME presses in a row show the overlay; the third press hides it again.
        key(KeyEvent.KEYCODE_HOME);
        assertTrue(RecentsService.overlayVisible);
        key(KeyEvent.KEYCODE_HOME);
        assertFalse(RecentsService.overlayVisible);

        List<Integer> actions = shadowOf(service).getGlobalActionsPerformed();
        // Clears the recorded actions, so only the next single press is checked.
        actions.clear();
        key(KeyEvent.KEYCODE_HOME);
        // A single press is deferred and performs no action straight away.
        assertTrue(actions.isEmpty());
        // After 350 ms of looper time, the deferred press has performed GLOBAL_ACTION_HOME exactly
        // once and has not shown the overlay.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(350));
        assertEquals(Collections.singletonList(AccessibilityService.GLOBAL_ACTION_HOME), actions);
        assertFalse(RecentsService.overlayVisible);
    }

    @Test
    public void holdingTheKeyClosesAllUntilAClosedAppComesToTheFrontAgain() {
        key(KeyEvent.KEYCODE_F1);
        // Only ACTION_DOWN is sent, and 3 s pass while the key is held; the hold alone closes the
        // overlay and the apps in it.
        service.onKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F1));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(RecentsService.overlayVisible);
        // Releasing the key after the hold must not reopen the overlay.
        service.onKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F1));
        shadowOf(getMainLooper()).idle();
        assertFalse(RecentsService.overlayVisible);

        // A window-state change naming tv.movies brings that closed app to the front, so it
        // returns to the overlay while tv.music stays closed.
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName("tv.movies");
        service.onAccessibilityEvent(event);
        key(KeyEvent.KEYCODE_F1);
        assertEquals(Collections.singletonList("tv.movies"), cards());
    }

    @Test
    public void theHintAndHardwareAccelerationFollowTheirSwitches() {
        SharedPreferences appearance = RuntimeEnvironment.getApplication().getSharedPreferences("appearance_prefs", 0);
        // Runs once with both switches off and once with both on; the overlay is closed at the end
        // of each round so the next opening reads the new preferences.
        for (boolean on : new boolean[] {false, true}) {
            appearance.edit().putBoolean("show_hint", on).putBoolean("gpu_acceleration", on).commit();
            key(KeyEvent.KEYCODE_F1);
            assertEquals(on, service.overlayLayout.findViewById(R.id.text_view_hint).getVisibility() == View.VISIBLE);
            int flags = ((WindowManager.LayoutParams) service.overlayLayout.getLayoutParams()).flags;
            assertEquals(on, (flags & WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) != 0);
            key(KeyEvent.KEYCODE_F1);
        }
    }
}
