package app.screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.Charset;

import common.CompanionObject;
import kotlin.collections.ArraysKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.io.FilesKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

/**
 * Holds the SurfaceControl reflection handles, the state of a root-side capture daemon, and a
 * bitmap cache.
 */
public final class ScreenshotManager {
    public static volatile ScreenshotManager instance;
    /**
     * Null until the first successful dimension check in decodeRaw, then fixed for every later
     * frame.
     */
    public Integer bytesPerPixel;
    public volatile Process daemonProcess;
    public volatile Integer daemonPid;
    public volatile String daemonToken;
    public Job session;
    public Method screenshotMethod;
    public Method builtInDisplayMethod;
    public Class surfaceControlClass;
    public boolean reflectionReady;
    /**
     * stopDaemon reads this flag to resume a stopped daemon before killing it.
     */
    public volatile boolean daemonPaused;

    public final Mutex lock = MutexKt.Mutex(false);
    public long lastActivityTime = System.currentTimeMillis();
    /**
     * 10000 ms, which is 10 seconds.
     */
    public final long daemonTimeoutMs = 10000;
    public final BitmapCache bitmapCache;

    public static final CompanionObject cache = new CompanionObject(9);

    public ScreenshotManager() {
        // The cache size is in KB and is half the max heap. For example, a 256 MB heap gives
        // 262144 KB / 2 = 131072.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 2;
        this.bitmapCache = new BitmapCache(cacheSize);
    }

    /**
     * Runs CaptureAndCacheCoroutine on the background dispatcher; continuation receives the
     * result.
     */
    public final Object captureAndStoreScreenshot(Context context, String packageName, Continuation<? super Boolean> continuation) {
        return BuildersKt.withContext(Dispatchers.getIO(), (scope, cont) -> new CaptureAndCacheCoroutine(packageName, context, this).invokeSuspend(cont), continuation);
    }

    /**
     * Decodes the newest file that matches the filter. Returns null for a missing or empty
     * directory, a file shorter than the header, a failed decode, or any exception.
     */
    public static final Bitmap loadLatestScreenshot(ScreenshotManager sCapture, String path) {
        try {
            File dir = new File(path);
            File[] listFiles = dir.listFiles(new ScreenshotFileFilter());
            File latestFile = null;

            if (listFiles != null) {
                if (listFiles.length != 0) {
                    latestFile = listFiles[0];
                    int size = listFiles.length;
                    int compareFlag = size - 1;
                    if (compareFlag != 0) {
                        long lastModifiedTime = latestFile.lastModified();
                        if (1 <= compareFlag) {
                            int i = 1;
                            while (true) {
                                File cFile = listFiles[i];
                                long cTime = cFile.lastModified();
                                // A strict comparison, so on equal timestamps the file that
                                // appears earlier in the listing wins.
                                if (lastModifiedTime < cTime) {
                                    latestFile = cFile;
                                    lastModifiedTime = cTime;
                                }
                                if (i == compareFlag) {
                                    break;
                                }
                                i++;
                            }
                        }
                    }
                }
            }

            if (latestFile == null) {
                Log.w("ScreenshotManager", "No screenshot files found in " + path);
                return null;
            }

            String name = latestFile.getName();
            Log.d("ScreenshotManager", ">>> Reading screenshot from: " + name);

            byte[] rawData = FilesKt.readBytes(latestFile);

            // The 16-byte header holds width, height, format and size, each as a 4-byte
            // little-endian int.
            if (rawData.length < 16) {
                Log.e("ScreenshotManager", "Screenshot file too small: " + rawData.length);
                return null;
            }

            int w = readIntLittleEndian(rawData, 0);
            int h = readIntLittleEndian(rawData, 4);
            int format = readIntLittleEndian(rawData, 8);
            int size = readIntLittleEndian(rawData, 12);

            Log.d("ScreenshotManager", ">>> Header: width=" + w + ", height=" + h + ", format=" + format + ", size=" + size);
            // Assumes 4 bytes per pixel and is only logged. For example, 1080x2400 gives 16 +
            // 10,368,000 = 10,368,016.
            int expectedSize = 16 + (w * 4 * h);
            Log.d("ScreenshotManager", ">>> File size: " + rawData.length + ", expected: " + expectedSize);

            // Diagnostic logging only; nothing below depends on this branch.
            if (rawData.length >= 32) {
                int r = rawData[16] & 0xFF;
                int g = rawData[17] & 0xFF;
                int b = rawData[18] & 0xFF;
                int a = rawData[19] & 0xFF;
                Log.d("ScreenshotManager", ">>> First pixel (16-19): R=" + r + " G=" + g + " B=" + b + " A=" + a);
            }

            // decodeRaw repeats its own size and dimension checks, so the values read above are
            // never trusted for decoding.
            Bitmap bitmap = sCapture.decodeRaw(rawData);
            Integer promoteWidthToString = bitmap != null ? bitmap.getWidth() : null;
            Integer promoteHeightToString = bitmap != null ? bitmap.getHeight() : null;
            Log.d("ScreenshotManager", ">>> Screenshot decoded: " + promoteWidthToString + "x" + promoteHeightToString);

            return bitmap;
        } catch (Exception e) {
            Log.e("ScreenshotManager", "Error reading screenshot file: " + e.getMessage());
            return null;
        }
    }

    /**
     * Prefers screenshot(IBinder, int, int, int, int, boolean) and falls back to screenshot(int,
     * int); it also looks up getBuiltInDisplay(int). Any of these handles may remain null.
     */
    public static final void initReflection(ScreenshotManager sCapture) {
        try {
            Log.d("ScreenshotManager", ">>> Initializing SurfaceControl reflection");

            Class cls = Class.forName("android.view.SurfaceControl");
            sCapture.surfaceControlClass = cls;

            Method[] methods = cls.getDeclaredMethods();

            Method screenshotMethod = null;
            if (methods != null) {
                int length = methods.length;
                for (int i = 0; i < length; i++) {
                    Method method = methods[i];
                    if (Intrinsics.areEqual(method.getName(), "screenshot")) {
                        Class[] paramTypes = method.getParameterTypes();
                    if (paramTypes.length == 6 && Intrinsics.areEqual(paramTypes[0], IBinder.class) &&
                            Intrinsics.areEqual(paramTypes[1], Integer.TYPE) && Intrinsics.areEqual(paramTypes[2], Integer.TYPE) &&
                            Intrinsics.areEqual(paramTypes[3], Integer.TYPE) && Intrinsics.areEqual(paramTypes[4], Integer.TYPE) &&
                            Intrinsics.areEqual(paramTypes[5], Boolean.TYPE)) {
                        screenshotMethod = method;
                            break;
                        }
                    }
                }
            }
            sCapture.screenshotMethod = screenshotMethod;

            if (screenshotMethod == null) {
                Method fallbackMethod = null;
                if (sCapture.surfaceControlClass != null) {
                    Method[] methods2 = sCapture.surfaceControlClass.getDeclaredMethods();
                    if (methods2 != null) {
                        int length = methods2.length;
                        for (int i = 0; i < length; i++) {
                            Method method = methods2[i];
                            if (Intrinsics.areEqual(method.getName(), "screenshot")) {
                                Class[] paramTypes = method.getParameterTypes();
                            if (paramTypes.length == 2 && Intrinsics.areEqual(paramTypes[0], Integer.TYPE) &&
                                    Intrinsics.areEqual(paramTypes[1], Integer.TYPE)) {
                                fallbackMethod = method;
                                    break;
                                }
                            }
                        }
                    }
                }
                sCapture.screenshotMethod = fallbackMethod;
            }

            Method builtInDisplayMethod = null;
            if (sCapture.surfaceControlClass != null) {
                Method[] methods2 = sCapture.surfaceControlClass.getDeclaredMethods();
                if (methods2 != null) {
                    int length = methods2.length;
                    for (int i = 0; i < length; i++) {
                        Method method = methods2[i];
                        if (Intrinsics.areEqual(method.getName(), "getBuiltInDisplay")) {
                            Class[] paramTypes = method.getParameterTypes();
                            if (paramTypes.length == 1 && Intrinsics.areEqual(paramTypes[0], Integer.TYPE)) {
                                builtInDisplayMethod = method;
                                break;
                            }
                        }
                    }
                }
            }
            sCapture.builtInDisplayMethod = builtInDisplayMethod;

            // Declared methods can be non-public; setAccessible lets invoke run regardless of the
            // access modifier.
            Method sMethod = sCapture.screenshotMethod;
            if (sMethod != null) {
                sMethod.setAccessible(true);
            }
            Method bMethod = sCapture.builtInDisplayMethod;
            if (bMethod != null) {
                bMethod.setAccessible(true);
            }

            // reflectionReady only means the lookup was attempted, so callers must still
            // null-check each Method field.
            sCapture.reflectionReady = true;

            Log.d("ScreenshotManager", ">>> Reflection initialized:");

            Method sMethodLog = sCapture.screenshotMethod;
            Log.d("ScreenshotManager", "  screenshotMethod: " + (sMethodLog != null ? sMethodLog.getName() : null));

            Method bMethodLog = sCapture.builtInDisplayMethod;
            Log.d("ScreenshotManager", "  getBuiltInDisplayMethod: " + (bMethodLog != null ? bMethodLog.getName() : null));

        } catch (Exception e) {
            Log.e("ScreenshotManager", "Failed to initialize reflection: " + e.getMessage(), e);
            // Set on failure too, so a failed lookup is never retried.
            sCapture.reflectionReady = true;
        }
    }

    // Wraps a value in single quotes so the shell treats it as one literal word.
    private static String shellQuote(String value) {
        // For example, a'b becomes 'a'\''b', which closes the quote, adds an escaped quote and
        // reopens it.
        return "'" + value.replace("'", "'\\''") + "'";
    }

    /**
     * Returns true only if the root shell prints exactly OK after trimming. A denied su, a missing
     * directory or any exception yields false.
     */
    public static boolean isWritableAsRoot(String path) {
        try {
        String quotedPath = shellQuote(path);
        String cmd = "test -d " + quotedPath + " && test -w " + quotedPath + " && echo OK";
        Process process = Runtime.getRuntime().exec(new String[]{"su", "-c", cmd});

        InputStream inputStream = process.getInputStream();
        inputStream.getClass();
        Charset charset = Charsets.UTF_8;
        InputStreamReader isr = new InputStreamReader(inputStream, charset);
        // Output is read to the end before waitFor, so a full pipe cannot block the child process.
        String output = StringsKt.trim(TextStreamsKt.readText(new BufferedReader(isr, 8192))).toString();

        process.waitFor();
        process.destroy();
        return Intrinsics.areEqual(output, "OK");
        } catch (Exception e) {
            return false;
        }
        }

    /**
     * The trailing space inside the quotes keeps a path from matching mount lines for longer paths
     * that share its prefix.
     */
    public static boolean isTmpfsMount(String path) {
        try {
        String cmd = "mount | grep " + shellQuote(path + " ");
        Process process = Runtime.getRuntime().exec(new String[]{"su", "-c", cmd});

        InputStream inputStream = process.getInputStream();
        inputStream.getClass();
        Charset charset = Charsets.UTF_8;
        InputStreamReader isr = new InputStreamReader(inputStream, charset);
        String output = TextStreamsKt.readText(new BufferedReader(isr, 8192));

        process.waitFor();
        process.destroy();
        // Any matching line that contains "tmpfs" counts as a match; an exception yields false.
        return StringsKt.contains(output, "tmpfs", false);
        } catch (Exception e) {
            return false;
        }
        }

    /**
     * Requires offset + 3 < b.length. For example, bytes 38 04 00 00 give 0x438, which is 1080.
     */
    public static int readIntLittleEndian(byte b[], int offset) {
        return (b[offset] & 255) | ((b[offset + 1] & 255) << 8) | ((b[offset + 2] & 255) << 16) | ((b[offset + 3] & 255) << 24);
    }

    public final Bitmap decodeRaw(byte[] data) {
        try {
            if (data.length < 16) {
                Log.e("ScreenshotManager", "decodeRaw: data too small=" + data.length);
            return null;
        }

            int w = readIntLittleEndian(data, 0);
            int h = readIntLittleEndian(data, 4);
            Log.d("ScreenshotManager", "decodeRaw: header w=" + w + " h=" + h + " totalSize=" + data.length);

            // The 8192 cap keeps w * h at or below 67,108,864, so pixelCount cannot overflow an
            // int.
            if (w <= 0 || h <= 0 || w > 8192 || h > 8192) {
                Log.e("ScreenshotManager", "Invalid dimensions: " + w + "x" + h);
            return null;
        }

        int pixelDataSize = data.length - 16;
            int pixelCount = w * h;
            // Bytes per pixel is inferred once from the first frame and reused afterwards.
            Integer num = this.bytesPerPixel;
            // Uses integer division. For example, 1080x2400 with 10,368,000 pixel bytes gives bpp
            // 4. Only a depth that can be decoded is cached; once cached, it is reused even if a
            // later frame's size implies another depth.
            int bpp = num != null ? num.intValue() : pixelDataSize / pixelCount;
            if (num == null && bpp >= 2 && bpp <= 4) {
                this.bytesPerPixel = Integer.valueOf(bpp);
            }

            Log.d("ScreenshotManager", "Raw screenshot: " + w + "x" + h + ", pixel data: " + pixelDataSize + " bytes, bpp: " + bpp);

        // The pixels start after the 16-byte header.
        byte[] pixelData = ArraysKt.copyOfRange(data, 16, data.length);
            int[] pixels = new int[pixelCount];

            int i;
            // Only 2, 3 and 4 bytes per pixel are decoded; any other depth returns null.
            if (bpp != 2) {
                if (bpp != 3) {
                    if (bpp != 4) {
                        Log.e("ScreenshotManager", "Unsupported bytes per pixel: " + bpp);
            return null;
        }
                    for (i = 0; i < pixelCount; i++) {
                        int idx = i * 4;
                        // If the data runs short, the remaining pixels stay 0, which is fully
                        // transparent black.
                        if (idx + 3 < pixelData.length) {
                            int r = pixelData[idx] & 255;
                            int g = pixelData[idx + 1] & 255;
                            int b = pixelData[idx + 2] & 255;
                            int a = pixelData[idx + 3] & 255;
                            // The source order is R, G, B, A, repacked into Android's ARGB int.
                            pixels[i] = b | (g << 8) | (r << 16) | (a << 24);
                        }
                    }
                } else {
                    for (i = 0; i < pixelCount; i++) {
                        int idx = i * 3;
                        if (idx + 2 < pixelData.length) {
                            int r = pixelData[idx] & 255;
                            int g = pixelData[idx + 1] & 255;
                            int b = pixelData[idx + 2] & 255;
                            // Three-byte pixels carry no alpha, so alpha is forced to opaque.
                            pixels[i] = b | (g << 8) | (r << 16) | 0xFF000000;
                        }
                    }
                }
            } else {
                for (i = 0; i < pixelCount; i++) {
                    int idx = i * 2;
                    if (idx + 1 < pixelData.length) {
                        // This is RGB565 read as little-endian. Each channel is widened by a left
                        // shift; for example, 0xF800 gives r = 248, g = 0, b = 0.
                        int pixel = (pixelData[idx] & 255) | ((pixelData[idx + 1] & 255) << 8);
                        int r = (((pixel >> 11) & 31) << 3);
                        int g = (((pixel >> 5) & 63) << 2);
                        int bVal = ((pixel & 31) << 3);
                        pixels[i] = bVal | (g << 8) | (r << 16) | 0xFF000000;
                    }
                }
            }

            Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bmp.setPixels(pixels, 0, w, 0, 0, w, h);
            return bmp;
        } catch (Exception e) {
            Log.e("ScreenshotManager", "decodeRawScreenshot error: " + e.getMessage());
            return null;
        }
    }

    /**
     * Always clears every daemon field, even when the kill commands fail, so it can be called with
     * nothing running.
     */
    public final void stopDaemon() {
        Job sSession = this.session;
        if (sSession != null) {
            sSession.cancel(null);
        }
        this.session = null;

        Integer dPid = this.daemonPid;
        if (dPid != null) {
            int pid = dPid;
            try {
                // A paused daemon gets SIGCONT before SIGKILL, and the flag is reset first.
                if (this.daemonPaused) {
                    Runtime.getRuntime().exec(new String[]{"su", "-c", "kill -CONT " + pid});
                    this.daemonPaused = false;
                }
                Runtime.getRuntime().exec(new String[]{"su", "-c", "kill -9 " + pid});
            } catch (Exception e) {
                Log.w("ScreenshotManager", "Error killing daemon: " + e.getMessage());
            }
        }

        Process dProcess = this.daemonProcess;
        if (dProcess != null) {
            dProcess.destroy();
        }

        this.daemonProcess = null;
        this.daemonPid = null;
        this.daemonToken = null;
        this.daemonPaused = false;
        Log.d("ScreenshotManager", "Daemon stopped");
    }

    public final void resumeDaemon() {
        // Activity is recorded even when the daemon is not paused.
        this.lastActivityTime = System.currentTimeMillis();

        if (this.daemonPaused && this.daemonPid != null) {
            try {
                Log.d("ScreenshotManager", ">>> Resuming daemon after activity");
                Runtime.getRuntime().exec(new String[]{"su", "-c", "kill -CONT " + this.daemonPid});
                // This stays true if exec throws, so the next call retries the resume.
                this.daemonPaused = false;
            } catch (Exception e) {
                Log.e("ScreenshotManager", "Error resuming daemon: " + e.getMessage());
            }
        }
    }

    /**
     * Starts the daemon once: a root shell loop that keeps writing screencap frames as
     * screenshot_N.raw into a tmpfs folder writable as root, and the idle monitor that pauses it.
     * Without such a folder, or when su fails, nothing is started.
     */
    public final synchronized void startDaemon() {
        if (this.daemonProcess != null) {
            return;
        }
        String folder = null;
        for (String mount : new String[]{"/dev/shm", "/mnt", "/dev"}) {
            if (isTmpfsMount(mount) && isWritableAsRoot(mount)) {
                folder = mount + "/recents_screenshots";
                break;
            }
        }
        if (folder == null) {
            Log.e("ScreenshotManager", "No tmpfs folder writable as root");
            return;
        }
        try {
            String dir = shellQuote(folder);
            // The shell prints its pid first, then writes a frame a second, keeping the last two.
            String loop = "mkdir -p " + dir + " && echo $$ && i=0 && while true; do"
                    + " /system/bin/screencap > " + dir + "/frame.tmp && mv " + dir + "/frame.tmp " + dir + "/screenshot_$i.raw;"
                    + " rm -f " + dir + "/screenshot_$((i - 2)).raw; i=$((i + 1)); sleep 1; done";
            Process process = Runtime.getRuntime().exec(new String[]{"su", "-c", loop});
            String pid = new BufferedReader(new InputStreamReader(process.getInputStream(), Charsets.UTF_8)).readLine();
            this.daemonProcess = process;
            this.daemonPid = Integer.valueOf(StringsKt.trim(pid).toString());
            this.daemonToken = folder;
            this.lastActivityTime = System.currentTimeMillis();
            this.session = BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE,
                    CoroutineStart.DEFAULT, (scope, cont) -> new DaemonPauseCoroutine(this).invokeSuspend(cont));
            Log.d("ScreenshotManager", "Daemon started, pid " + this.daemonPid + ", folder " + folder);
        } catch (Exception e) {
            Log.e("ScreenshotManager", "Error starting daemon: " + e.getMessage());
            stopDaemon();
        }
    }
}
