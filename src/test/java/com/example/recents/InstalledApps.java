/*
 * Builds a PackageInfo with a non-localized label and installs it. It then adds an activity named
 * after the package plus a suffix, with a MAIN and LAUNCHER intent filter, so queries for launcher
 * activities find the app.
 */
package com.example.recents;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import static org.robolectric.Shadows.shadowOf;

/** Installs apps with a launcher activity in Robolectric's package manager, as the tests need. */
final class InstalledApps {
    /**
     * The private constructor means the class is used only through its static method.
     */
    private InstalledApps() {}

    static void install(String packageName, String label, String activity) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The label is set as nonLocalizedLabel, so it needs no string resource.
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
        // The class name is the package plus the suffix; for example, tv.movies with Main gives
        // tv.movies.Main.
        ComponentName main = new ComponentName(packageName, packageName + "." + activity);
        // IfNotPresent keeps a repeated call for the same component from adding it twice.
        pm.addActivityIfNotPresent(main);
        // MAIN together with the LAUNCHER category is what a launcher query matches.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }
}
