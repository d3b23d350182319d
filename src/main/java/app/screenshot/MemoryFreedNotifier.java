/*
 * Runnable that reads available memory now, compares it with a megabyte figure captured earlier,
 * and shows a short toast when the figure has risen.
 */
package app.screenshot;

import android.app.ActivityManager;
import android.widget.Toast;

import com.example.recents.R;
import com.example.recents.RecentsService;

public final class MemoryFreedNotifier implements Runnable {
    public final RecentsService service;
    public final long thresholdMb;

    public MemoryFreedNotifier(RecentsService service, long thresholdMb) {
        this.service = service;
        this.thresholdMb = thresholdMb;
    }

    @Override
    public void run() {
        final RecentsService service = this.service;
        final long beforeMem = this.thresholdMb;

        // "activity" is the ACTIVITY_SERVICE name, which returns an ActivityManager.
        Object systemService = service.getSystemService("activity");
        ActivityManager activityManager = (ActivityManager) systemService;

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        
        // availMem is in bytes, and dividing by 1024 * 1024 gives whole megabytes: 1,610,612,736
        // bytes becomes 1536.
        long afterMem = memoryInfo.availMem / (1024 * 1024);
        long freed = afterMem - beforeMem;

        // Shows no toast when memory stayed level or dropped.
        if (freed > 0) {
            // Show a toast with the amount of memory freed
            String message = service.getString(R.string.memory_freed_mb, (double) freed);
            Toast.makeText(service, message, Toast.LENGTH_SHORT).show();
        }
    }
}
