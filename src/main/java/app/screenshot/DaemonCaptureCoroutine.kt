/*
 * Reads the daemon's latest screenshot through ScreenshotManager.loadLatestScreenshot while
 * holding manager.lock. If daemonPaused is set, it first sends SIGCONT to the daemon PID through
 * su. It returns null when there is no daemonToken or when any step throws.
 */
package app.screenshot

import android.graphics.Bitmap
import android.util.Log

private const val TAG = "ScreenshotManager"

/**
 * Captures a screenshot using the persistent daemon, resuming it if paused.
 */
internal class DaemonCaptureCoroutine(private val manager: ScreenshotManager) {
    suspend fun invokeSuspend(): Bitmap? {
        // Without a token the method returns early, before resumeDaemon is called or the lock is
        // taken.
        val token = manager.daemonToken ?: run {
            Log.e(TAG, "Daemon tmpfs path not set")
            return null
        }
        
        manager.resumeDaemon()
        
        var bitmap: Bitmap? = null
        manager.lock.lock()
        try {
            if (manager.daemonPaused) {
                Log.w(TAG, ">>> Daemon paused, resuming...")
                manager.daemonPid?.let { pid ->
                    Runtime.getRuntime().exec(arrayOf("su", "-c", "kill -CONT ${pid.toInt()}"))
                }
                manager.daemonPaused = false
                // Gives the continued process 150 ms to run again before its output is read.
                Thread.sleep(150)
            }
            bitmap = ScreenshotManager.loadLatestScreenshot(manager, token)
        } catch (e: Exception) {
            Log.e(TAG, "Daemon capture error: ${e.message}")
        } finally {
            // Releasing the lock in finally keeps it from staying held when exec or the load
            // throws.
            manager.lock.unlock()
        }
        return bitmap
    }
}
