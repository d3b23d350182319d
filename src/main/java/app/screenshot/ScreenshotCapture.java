/*
 * Takes one screenshot in a coroutine by running screencap through su, reading its whole standard
 * output into memory and handing the bytes to ScreenshotManager.decodeRaw. A nonzero exit code,
 * output shorter than 16 bytes, or any exception is logged and gives null.
 */
package app.screenshot;

import android.graphics.Bitmap;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/** Captures the screen by running screencap as root and decoding its raw output. */
public final class ScreenshotCapture extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ScreenshotManager capturer;

    public ScreenshotCapture(ScreenshotManager capturer, Continuation completion) {
        super(2, completion);
        this.capturer = capturer;
    }


    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The passed value is not kept; each run builds a new instance with the given
        // continuation.
        return new ScreenshotCapture(capturer, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Runs the body at once with Unit. Nothing in it suspends, so the result is the bitmap or
        // null.
        return ((ScreenshotCapture) this.create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // try capture with screencap
        Process p = null;
        try {
            android.util.Log.d("ScreenshotManager", ">>> Capturing via on-demand screencap");
            String[] cmd = new String[]{"su", "-c", "/system/bin/screencap"};
            p = Runtime.getRuntime().exec(cmd);

            // The output is drained fully before waitFor, because a process can stall when its
            // output pipe fills and nobody reads it.
            java.io.InputStream is = p.getInputStream();
            java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
            // Reads 8 KB chunks until end of stream, which comes when screencap closes its output.
            byte[] chunk = new byte[8192];
            int len;
            while ((len = is.read(chunk)) != -1) {
                buf.write(chunk, 0, len);
            }

            int exitCode = p.waitFor();
            if (exitCode != 0) {
                android.util.Log.e("ScreenshotManager", "screencap failed with exit code " + exitCode);
                return null;
            }

            byte[] data = buf.toByteArray();
            if (data.length < 16) {
                android.util.Log.e("ScreenshotManager", "Screenshot data too small: " + data.length);
                return null;
            }

            Bitmap resultBmp = capturer.decodeRaw(data);
            // When decodeRaw gives null, the log shows nullxnull and null is returned.
            Integer width = resultBmp != null ? resultBmp.getWidth() : null;
            Integer height = resultBmp != null ? resultBmp.getHeight() : null;
            android.util.Log.d("ScreenshotManager", ">>> On-demand capture success: " + width + "x" + height);
            return resultBmp;
        } catch (Exception exc) {
            android.util.Log.e("ScreenshotManager", "On-demand capture error: " + exc.getMessage(), exc);
            return null;
        } finally {
            // Closes the process streams, and stops screencap if reading failed.
            if (p != null) {
                p.destroy();
            }
        }
    }
}
