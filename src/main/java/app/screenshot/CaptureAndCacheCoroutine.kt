/*
 * Captures one screenshot on the IO dispatcher through ScreenshotCaptureCoroutine, which picks the
 * capture method. If a bitmap comes back, it is stored in the manager's bitmapCache under the
 * package name. The result says whether a bitmap was obtained.
 */
package app.screenshot

import android.content.Context
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private const val TAG = "ScreenshotManager"

/**
 * Captures a fresh screenshot and stores it in the cache.
 */
internal class CaptureAndCacheCoroutine(
    private val packageName: String,
    private val context: Context,
    private val manager: ScreenshotManager
) {
    suspend fun invokeSuspend(): Boolean {
        val prefs = context.getSharedPreferences("screenshot_prefs", Context.MODE_PRIVATE)
        val methodStr = prefs.getString("capture_method", CaptureMethod.DAEMON.name) ?: CaptureMethod.DAEMON.name
        // An unknown stored name falls back to DAEMON. Here the value is only logged;
        // ScreenshotCaptureCoroutine reads the preference again to choose the method.
        val method = try { CaptureMethod.valueOf(methodStr) } catch (e: Exception) { CaptureMethod.DAEMON }
        
        Log.d(TAG, ">>> captureAndStoreScreenshot START for $packageName, method=$method")
        
        val bitmap = withContext(Dispatchers.IO) {
            ScreenshotCaptureCoroutine(context, manager).invokeSuspend()
        }
        
        if (bitmap != null) {
            Log.d(TAG, ">>> SUCCESS: got bitmap ${bitmap.width}x${bitmap.height}, putting to cache")
            // A recycled bitmap is left out of the cache, but the method still returns true
            // because a capture did happen.
            if (!bitmap.isRecycled) manager.bitmapCache.put(packageName, bitmap)
            return true
        }
        
        Log.e(TAG, ">>> FAILED: no bitmap captured")
        return false
    }
}
