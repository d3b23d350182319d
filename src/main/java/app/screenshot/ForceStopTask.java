/*
 * Runs as a deferred action for the recents service and marks each pending package as dismissed.
 * When the service's killMethod is 1, it also force-stops each listed package through a root shell
 * and schedules a memory-freed notice 1.5 seconds later. It then clears the overlay items, resets
 * the long-press flag and hides the menu, all of which are fields shared with the service.
 */
package app.screenshot;

import android.os.Handler;

import com.example.recents.RecentsService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ForceStopTask implements Function0 {
    public final ArrayList pendingPackages;
    public final RecentsService service;
    public final ArrayList forceStopPackages;
    public final long startTime;

    public ForceStopTask(ArrayList pendingPackages, RecentsService service, ArrayList forceStopPackages, long startTime) {
        this.pendingPackages = pendingPackages;
        this.service = service;
        this.forceStopPackages = forceStopPackages;
        this.startTime = startTime;
    }

    @Override
    public final Object invoke() {
        ArrayList apps = this.pendingPackages;
        RecentsService svc = this.service;
        Set<String> dismissed = svc.dismissedPackages;
        ArrayList forceStopList = this.forceStopPackages;
        long ts = this.startTime;

        Iterator appIterator = apps.iterator();

        while (appIterator.hasNext()) {
            String pkg = (String) appIterator.next();
            dismissed.add(pkg);
        }

        // For any other killMethod value, no process is stopped and no notice is posted.
        if (svc.killMethod == 1) {
            Iterator stopIterator = forceStopList.iterator();

            while (stopIterator.hasNext()) {
                String pkg = (String) stopIterator.next();

                try {
                    String[] cmd = new String[3];
                    cmd[0] = "su";
                    cmd[1] = "-c";
                    cmd[2] = "am force-stop " + pkg;
                    // The process is neither waited on nor read. A failure to start it is ignored,
                    // so the remaining packages are still tried.
                    Runtime.getRuntime().exec(cmd);
                } catch (Exception ignored) {
                }
            }

            Handler h = svc.handler;
            MemoryFreedNotifier notifier = new MemoryFreedNotifier(svc, ts);
            // Posted on the service's handler after 1500 ms, without waiting for the commands to
            // finish.
            h.postDelayed(notifier, 1500L);
        }

        Iterator appIterator2 = apps.iterator();

        while (appIterator2.hasNext()) {
            String pkg = (String) appIterator2.next();
            dismissed.add(pkg);
        }

        // This cleanup runs whether or not any process was stopped.
        svc.overlayItems.clear();
        svc.longPressFired = false;
        svc.hideMenu();
        return Unit.INSTANCE;
    }
}
