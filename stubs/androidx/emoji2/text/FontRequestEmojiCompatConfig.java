// Stand-in for emoji2's FontRequestEmojiCompatConfig and its FontRequestMetadataLoader, whose fields SheetTask kind 4 reaches (emoji2 keeps them private).
package androidx.emoji2.text;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

import util.SheetDelegate;

/** Emoji configuration from a downloadable font. */
public class FontRequestEmojiCompatConfig {
  /** Loads the emoji metadata of a downloadable font; SheetTask kind 4 runs the load. */
  public static class FontRequestMetadataLoader {
    /** Context the font is fetched with. */
    public final Context context;

    /** Lock guarding callback. */
    public final Object lock = new Object();

    /** Callback told of the load, null once cleaned up. */
    public SheetDelegate callback;

    /** The font to fetch. */
    public final FontRequest request;

    public FontRequestMetadataLoader(Context context, FontRequest request) {
      this.context = context;
      this.request = request;
    }

    /** Fetches the font from its provider. */
    public FontsContractCompat.FontInfo retrieveFontInfo() throws PackageManager.NameNotFoundException {
      FontsContractCompat.FontFamilyResult result = FontsContractCompat.fetchFonts(context, null, request);
      FontsContractCompat.FontInfo[] fonts = result.getFonts();
      if (result.getStatusCode() != FontsContractCompat.FontFamilyResult.STATUS_OK
          || fonts == null || fonts.length == 0) {
        throw new RuntimeException("No font from the provider (status " + result.getStatusCode() + ")");
      }
      return fonts[0];
    }

    /** Drops the callback, so nothing more is reported. */
    public void cleanUp() {
      synchronized (lock) {
        callback = null;
      }
    }
  }
}
