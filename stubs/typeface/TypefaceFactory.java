// Stand-in for the typeface factory SheetTask kind 4 builds the emoji font with (its short-named original is not served).
package typeface;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.graphics.TypefaceCompat;
import androidx.core.provider.FontsContractCompat;

/** Builds typefaces from fetched font files. */
public class TypefaceFactory {
  /** The factory in use. */
  public static final TypefaceFactory impl = new TypefaceFactory();

  /** A typeface of style from fonts, or null. */
  public Typeface createFromFontInfo(Context context, FontsContractCompat.FontInfo[] fonts, int style) {
    return TypefaceCompat.createFromFontInfo(context, null, fonts, style);
  }
}
