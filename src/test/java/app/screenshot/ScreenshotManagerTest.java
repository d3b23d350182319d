package app.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenshotManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static byte[] frame(int width, int height, int bytesPerPixel, int... pixelBytes) {
        ByteBuffer buffer = ByteBuffer.allocate(16 + width * height * bytesPerPixel).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(width).putInt(height).putInt(1).putInt(width * height * bytesPerPixel);
        for (int b : pixelBytes) {
            buffer.put((byte) b);
        }
        return buffer.array();
    }

    private static void write(File file, byte[] data, long modified) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        assertTrue(file.setLastModified(modified));
    }

    private boolean capture(ScreenshotManager manager, String method, String packageName) throws Exception {
        context.getSharedPreferences("screenshot_prefs", 0).edit().putString("capture_method", method).commit();
        return (Boolean) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> manager.captureAndStoreScreenshot(context, packageName, cont));
    }

    @Test
    public void decodeRawReadsThePixelsAfterTheHeader() {
        Bitmap rgba = new ScreenshotManager().decodeRaw(frame(2, 2, 4,
                255, 0, 0, 255, 0, 255, 0, 255, 0, 0, 255, 255, 10, 20, 30, 255));
        assertEquals(2, rgba.getWidth());
        assertEquals(0xFFFF0000, rgba.getPixel(0, 0));
        assertEquals(0xFF00FF00, rgba.getPixel(1, 0));
        assertEquals(0xFF0000FF, rgba.getPixel(0, 1));
        assertEquals(0xFF0A141E, rgba.getPixel(1, 1));

        // Two bytes a pixel are RGB565, little-endian: 0xF800 is red, 0x001F blue.
        Bitmap rgb565 = new ScreenshotManager().decodeRaw(frame(2, 1, 2, 0x00, 0xF8, 0x1F, 0x00));
        assertEquals(0xFFF80000, rgb565.getPixel(0, 0));
        assertEquals(0xFF0000F8, rgb565.getPixel(1, 0));

        assertNull(new ScreenshotManager().decodeRaw(frame(0, 5, 4)));

        // A truncated first frame is rejected without fixing the depth for the next one.
        ScreenshotManager manager = new ScreenshotManager();
        assertNull(manager.decodeRaw(frame(4, 4, 1)));
        assertEquals(0xFF0A141E, manager.decodeRaw(frame(1, 1, 4, 10, 20, 30, 255)).getPixel(0, 0));
    }

    @Test
    public void onDemandCaptureCachesTheScreencapFrame() throws Exception {
        ScreenshotManager manager = new ScreenshotManager();
        assertTrue(capture(manager, "ON_DEMAND", "tv.example.movies"));
        Bitmap cached = manager.bitmapCache.get("tv.example.movies");
        // The screencap stand-in writes a 32x18 frame.
        assertEquals(32, cached.getWidth());
        assertEquals(18, cached.getHeight());
    }

    @Test
    public void daemonCaptureDecodesTheNewestFrameAndAnUnknownMethodFallsBackToIt() throws Exception {
        File folder = Files.createTempDirectory("frames").toFile();
        ScreenshotManager manager = new ScreenshotManager();
        assertNull(ScreenshotManager.loadLatestScreenshot(manager, folder.getPath()));

        write(new File(folder, "screenshot_0.raw"), frame(1, 1, 4, 1, 2, 3, 255), 1_000_000L);
        write(new File(folder, "screenshot_1.raw"), frame(2, 1, 4, 1, 2, 3, 255, 4, 5, 6, 255), 2_000_000L);
        write(new File(folder, "other.raw"), frame(3, 1, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0), 3_000_000L);
        manager.daemonToken = folder.getPath();

        assertTrue(capture(manager, "BOGUS", "tv.example.music"));
        assertEquals(2, manager.bitmapCache.get("tv.example.music").getWidth());
    }

    @Test
    public void daemonStartsOnceWritesFramesAndStops() throws Exception {
        ScreenshotManager manager = new ScreenshotManager();
        manager.startDaemon();
        try {
            assertNotNull(manager.daemonPid);
            assertNotNull(manager.session);
            Process process = manager.daemonProcess;
            manager.startDaemon();
            assertTrue(process == manager.daemonProcess);

            Bitmap frame = null;
            for (int i = 0; i < 50 && frame == null; i++) {
                Thread.sleep(100);
                frame = ScreenshotManager.loadLatestScreenshot(manager, manager.daemonToken);
            }
            assertEquals(32, frame.getWidth());
        } finally {
            manager.stopDaemon();
        }
        assertNull(manager.daemonPid);
        assertNull(manager.daemonToken);
    }
}
