/*
 * Drives three screens under Robolectric with native graphics. First comes the settings activity
 * started from a launcher intent. Next is RecentsActivity, given two apps by name and package
 * after both are installed with fresh daily usage records. Last is the overlay that RecentsService
 * shows after an F1 press and release. Each screen passes through show before the next step. show
 * relies on collectTexts, which walks the view tree depth-first and gathers the text of visible
 * views.
 */
package com.example.recents;

import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUsageStatsManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric stands in for the TV. It installs two apps, opens the launcher screen,
 * the switcher and the service's overlay as the system would, prints what each shows and saves a
 * picture of it under target/screens. Run with: mvn -B -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        // The intent carries the launcher action and category, as a home screen's start would.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        show("settings", settings.getWindow().getDecorView());

        for (String name : Arrays.asList("Movies", "Music")) {
            // Package names are built from the display names, so Music gives tv.example.music,
            // matching the packages passed to the switcher below.
            String packageName = "tv.example." + name.toLowerCase();
            InstalledApps.install(packageName, name, "Main");
            long now = System.currentTimeMillis();
            // Each app gets one daily usage record covering the last minute, with its last use set
            // to now.
            shadowOf(settings.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                    ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(packageName)
                            .setFirstTimeStamp(now - 60000).setLastTimeStamp(now).setLastTimeUsed(now).build());
        }

        // The apps and packages extras are parallel lists: entry i of one is the name of the
        // package at entry i of the other.
        Intent switcher = new Intent(settings, RecentsActivity.class)
                .putStringArrayListExtra("apps", new ArrayList<>(Arrays.asList("Movies", "Music")))
                .putStringArrayListExtra("packages", new ArrayList<>(Arrays.asList("tv.example.movies", "tv.example.music")));
        ActivityController<RecentsActivity> recents = Robolectric.buildActivity(RecentsActivity.class, switcher).setup();
        // Idling runs the posted layout and binding, so the cards exist before the screen is
        // captured.
        ShadowLooper.idleMainLooper();
        show("switcher", recents.get().getWindow().getDecorView());
        // The switcher is destroyed before the service step starts.
        recents.pause().stop().destroy();

        RecentsService service = Robolectric.setupService(RecentsService.class);
        // onServiceConnected is called by hand, as the system would once the service is connected.
        service.onServiceConnected();
        // The F1 key goes down and then up, a full press, before the overlay is captured.
        service.onKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F1));
        service.onKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F1));
        ShadowLooper.idleMainLooper();
        show("overlay", service.overlayLayout);
        service.onDestroy();
    }

    private static void show(String name, View root) throws Exception {
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("== " + name + " shows:" + texts);
        // Width and height are at least 1, because Bitmap.createBitmap rejects a zero size, which
        // a view that was never laid out would report.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screens/" + name + ".png");
        // mkdirs creates target/screens the first time; the path is relative to the working
        // directory.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + png.getPath());
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A view that is not shown, whether hidden itself or through an ancestor, adds nothing,
        // and its children are skipped.
        if (!view.isShown()) {
            return;
        }
        // Empty text views are skipped, so only visible labels are printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n   ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
