/*
 * Caches bitmaps by string key, counting each entry's size in kilobytes so that maxSize is a
 * budget in KB, and recycles bitmaps pushed out by eviction.
 */
package app.screenshot;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapCache extends LruCache<String, Bitmap> {

    @Override
    public final int sizeOf(String key, Bitmap value) {
        key.getClass();
        value.getClass();
        // Integer division drops any partial kilobyte, so a 4,000,000-byte bitmap counts as 3906.
        return value.getByteCount() / 1024;
    }

    @Override
    public final void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        key.getClass();
        oldValue.getClass();
        // Only eviction for space recycles; a bitmap dropped by remove() or replaced by put() is
        // left to the caller.
        if (evicted && !oldValue.isRecycled()) {
            oldValue.recycle();
        }
    }

    public BitmapCache(int maxSize) {
        super(maxSize);
    }
}
