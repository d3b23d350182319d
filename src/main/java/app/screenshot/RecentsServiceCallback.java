/*
 * Function1 callback on the recents service that takes a package name. Kind 0 starts that app's
 * launch intent from the overlay. Other kinds hand the package to stopAppFromOverlay. Both paths
 * return Unit.INSTANCE.
 */
package app.screenshot;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.example.recents.RecentsService;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RecentsServiceCallback implements Function1 {
    public final int kind;
    public final RecentsService service;

    // Kind 0: launch app; other kinds: stop app
    public RecentsServiceCallback(RecentsService service, int kind) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public Object invoke(Object arg) {
        switch (kind) {
            case 0:
                RecentsService service = this.service;
                String packageName = (String) arg;

                try {
                    // The package leaves dismissedPackages before the launch lookup, so it is
                    // removed even when no launch intent exists or the launch fails.
                    service.dismissedPackages.remove(packageName);
                    PackageManager pm = service.getPackageManager();
                    Intent intent = pm.getLaunchIntentForPackage(packageName);
                    
                    if (intent != null) {
                        // A service context has no task of its own, so starting an activity from
                        // it needs FLAG_ACTIVITY_NEW_TASK.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        service.startActivity(intent);
                        // The follow-up task is posted only when an intent was found and started.
                        service.handler.postDelayed(new RecentsServiceTask(service, 0), 300L);
                    }
                } catch (Exception e) {
                    Log.e("RecentsService", "Error launching app from overlay: " + e.getMessage());
                }
                break;
                
            default:
                RecentsService stopService = this.service;
                String stopPackageName = (String) arg;
                
                stopService.stopAppFromOverlay(stopPackageName);
                break;
        }
        return Unit.INSTANCE;
    }
}
