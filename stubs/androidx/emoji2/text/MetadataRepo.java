// Stand-in for emoji2's MetadataRepo (emoji2 is kept off the class path), as SheetTask kind 4 builds it.
package androidx.emoji2.text;

import android.graphics.Typeface;

import java.nio.ByteBuffer;

/** An emoji font with its metadata. */
public class MetadataRepo {
  /** The emoji font. */
  public final Typeface typeface;

  /** The font's emoji metadata. */
  public final ByteBuffer metadata;

  public MetadataRepo(Typeface typeface, ByteBuffer metadata) {
    this.typeface = typeface;
    this.metadata = metadata;
  }
}
