// Stand-in for the font-file mapping SheetTask kind 4 reads emoji metadata through (its short-named original is not served).
package typeface;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/** Font files, mapped into memory. */
public final class FontFiles {
  private FontFiles() {}

  /** The font file at uri mapped read-only, or null when it cannot be opened. */
  public static MappedByteBuffer mapFile(Context context, Uri uri) {
    try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r")) {
      if (pfd == null) {
        return null;
      }
      try (FileInputStream in = new FileInputStream(pfd.getFileDescriptor())) {
        FileChannel channel = in.getChannel();
        return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
      }
    } catch (IOException | SecurityException e) {
      return null;
    }
  }
}
