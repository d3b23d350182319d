/*
 * Runs one of several deferred RecentsService actions chosen by the action code: hiding the menu,
 * a global action, closing all recent apps, or finishing a timed-out double press as a single
 * press. The close-all path filters out protected packages, records free memory and evicts cached
 * bitmaps. It then hands the work to the adapter's clear-all animation, which is given a
 * ForceStopTask to run.
 */
package app.screenshot;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.example.recents.RecentsService;

public final class RecentsServiceTask implements Runnable {
    public final RecentsService service;
    public final int action;

    public RecentsServiceTask(RecentsService service, int action) {
        this.action = action;
        this.service = service;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                this.service.hideMenu();
                break;
            case 1:
                this.service.performGlobalAction(2);
                break;
            case 2:
                RecentsService service = this.service;
                // Set before any other step, so the flag is raised even when the list is empty or
                // an exception is thrown below.
                service.longPressFired = true;
                try {
                    if (service.overlayItems.isEmpty()) {
                        service.hideMenu();
                    } else {
                        java.util.ArrayList<String> recentPackages = service.getRecentPackages();
                        java.util.Set<String> protectedApps = service.getSharedPreferences("blacklist_prefs", Context.MODE_PRIVATE).getStringSet("protected_apps", new java.util.HashSet<>());
                        // Guards against a null set so the filter below treats every package as
                        // unprotected.
                        if (protectedApps == null) {
                            protectedApps = new java.util.HashSet<>();
                        }
                        java.util.ArrayList<String> appsToKill = new java.util.ArrayList<>();
                        for (String pkg : recentPackages) {
                            if (!protectedApps.contains(pkg)) {
                                appsToKill.add(pkg);
                            }
                        }
                        android.util.Log.d("RecentsService", "closeAllAppsWithAnimation: total=" + recentPackages.size() + ", protected=" + (recentPackages.size() - appsToKill.size()) + ", toKill=" + appsToKill.size());
                        Object svc = service.getSystemService("activity");
                        ActivityManager am = (ActivityManager)svc;
                        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                        // Available memory is converted from bytes to megabytes, e.g. 2147483648
                        // bytes / 1048576 gives 2048 MB, and the whole-number result is passed to
                        // ForceStopTask.
                        am.getMemoryInfo(memoryInfo);
                        // Available memory in MB before closing
                        long initialMemory = memoryInfo.availMem / 1048576;
                        // Cached bitmaps are dropped for every recent package, protected ones
                        // included.
                        for (String pkg : recentPackages) {
                            service.screenshotManager.bitmapCache.remove(pkg);
                        }
                        RecentsAdapter adapter = service.overlayAdapter;
                        // Without an adapter nothing is animated and no ForceStopTask runs.
                        if (adapter != null) {
                            adapter.animateClearAll(new ForceStopTask(recentPackages, service, appsToKill, initialMemory));
                        }
                    }
                } catch (Exception e) {
                    Log.e("RecentsService", "Error closing all apps: " + e.getMessage());
                }
                break;
            default:
                // Double press timed out: run the single press action
                this.service.lastKeyCode = null;
                // Clearing both fields lets the next key press start a fresh single-or-double
                // detection.
                this.service.doublePressRunnable = null;
                // Any other key value leaves the timed-out press without an action.
                switch (this.service.doublePressKey) {
                    case 3:
                        this.service.performGlobalAction(2);
                        break;
                    case 4:
                        this.service.performGlobalAction(1);
                }
        }

    }
}
