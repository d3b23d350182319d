/*
 * Makes one screenshot attempt inside a coroutine by calling hidden SurfaceControl methods that
 * ScreenshotManager looks up through reflection. It runs those lookups on first use, gets the
 * built-in display token, then asks for a bitmap. Any missing piece or thrown exception is logged
 * and turned into a null result, so callers only need to check for null.
 */
package app.screenshot;

import android.graphics.Bitmap;

import java.lang.reflect.Method;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/** Captures the screen by calling SurfaceControl through reflection. */
public final class ReflectionCapture extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Supplies the reflection state: the ready flag, the SurfaceControl class and the two Method
     * handles.
     */
    public final ScreenshotManager capturer;

    public ReflectionCapture(ScreenshotManager capturer, Continuation completion) {
        super(2, completion);
        this.capturer = capturer;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ReflectionCapture inst = new ReflectionCapture(capturer, completion);
        inst.request = value;
        return inst;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Starts the body at once with Unit as the resume value. The body never suspends, so this
        // returns the bitmap or null directly.
        return ((ReflectionCapture) this.create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure.
        ResultKt.throwOnFailure(result);

        try {
            android.util.Log.d("ScreenshotManager", ">>> Attempting reflection capture via SurfaceControl");

            // The lookups run only while the ready flag is unset; later calls reuse the cached
            // handles.
            if (!capturer.reflectionReady) {
                ScreenshotManager.initReflection(capturer);
            }

            Class scClass = capturer.surfaceControlClass;
            if (scClass == null) {
                android.util.Log.e("ScreenshotManager", "SurfaceControl class not initialized");
                return null;
            }

            Method screenshotMeth = capturer.screenshotMethod;
            if (screenshotMeth == null) {
                android.util.Log.e("ScreenshotManager", "screenshot method not found");
                return null;
            }

            Method getBuiltIn = capturer.builtInDisplayMethod;
            if (getBuiltIn == null) {
                android.util.Log.e("ScreenshotManager", "getBuiltInDisplay method not found");
                return null;
            }

            // token
            Object displayToken = getBuiltIn.invoke(null, 0);
            android.os.IBinder binder = null;
            // The token method is static, hence the null receiver. Anything that is not an
            // IBinder, including null, ends the attempt.
            if (displayToken instanceof android.os.IBinder) {
                binder = (android.os.IBinder) displayToken;
            }
            if (binder == null) {
                android.util.Log.e("ScreenshotManager", "Failed to get display token");
                return null;
            }
            android.util.Log.d("ScreenshotManager", ">>> Got display token: " + binder);

            // The arguments must match the signature of the method that was found, or invoke
            // throws and the catch below returns null.
            Object result2 = screenshotMeth.invoke(null, binder, 0, 0, 0, 0, true);
            Bitmap bmp = null;
            if (result2 instanceof Bitmap) {
                bmp = (Bitmap) result2;
            }
            if (bmp != null) {
                android.util.Log.d("ScreenshotManager", ">>> SUCCESS: Reflection capture " + bmp.getWidth() + "x" + bmp.getHeight());
                return bmp;
            } else {
                android.util.Log.e("ScreenshotManager", ">>> FAILED: Reflection returned null");
                // bmp is null here, so this also returns null.
                return bmp;
            }
        } catch (Exception exc) {
            // Reflection failures, such as access errors or exceptions thrown inside the target
            // method, arrive here and are logged with their stack trace.
            android.util.Log.e("ScreenshotManager", "Reflection capture error: " + exc.getMessage(), exc);
            return null;
        }
    }

    public Object request;
}
