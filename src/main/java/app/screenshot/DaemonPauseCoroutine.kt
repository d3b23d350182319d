/*
 * Loops forever, polling once per second. Once idle time passes daemonTimeoutMs, it sends SIGSTOP
 * to the daemon through su and sets daemonPaused. DaemonCaptureCoroutine later clears that flag
 * and continues the process.
 */
package app.screenshot

import android.util.Log
import kotlinx.coroutines.delay

private const val TAG = "ScreenshotManager"

/**
 * Idle monitor that pauses the daemon after the inactivity timeout.
 */
internal class DaemonPauseCoroutine(private val manager: ScreenshotManager) {
    suspend fun invokeSuspend() {
        while (true) {
            delay(1000L)
            // With activity 8000 ms ago and a 5000 ms timeout, idle is 8000 > 5000, so the daemon
            // is paused.
            val idleTime = System.currentTimeMillis() - manager.lastActivityTime
            if (idleTime > manager.daemonTimeoutMs && !manager.daemonPaused) {
                // With no PID nothing is sent and the flag stays false, so the check repeats every
                // second.
                manager.daemonPid?.let { pid ->
                    try {
                        Log.d(TAG, ">>> Pausing daemon due to inactivity")
                        Runtime.getRuntime().exec(arrayOf("su", "-c", "kill -STOP ${pid.toInt()}"))
                        manager.daemonPaused = true
                    } catch (e: Exception) {
                        Log.e(TAG, "Error pausing daemon: ${e.message}")
                    }
                }
            }
        }
    }
}
