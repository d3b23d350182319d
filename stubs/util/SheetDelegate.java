// Stand-in for Material's side-sheet edge delegate (with the clamp helper) merged with emoji2's metadata loader callback and its metadata reader, as app.sidesheet calls them.
package util;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.emoji2.text.MetadataRepo;

import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;

/** Edge geometry of a side sheet, which SideSheetDragCallback gives per edge; also an emoji loader callback. */
public abstract class SheetDelegate {
  /** The repo handed to onLoaded, or null. */
  public MetadataRepo repo;

  /** The failure handed to onFailed, or null. */
  public Throwable failure;

  public abstract int getParentEdge(CoordinatorLayout parent);

  public abstract int getExpandedOffset();

  public abstract int getHiddenOffset();

  public abstract int getMaxDragOffset();

  public abstract int getMinDragOffset();

  public abstract boolean isSwipeSignificant(float xvel, float yvel);

  public abstract float calculateSlideOffset(int left);

  public abstract int getSiblingMargin(ViewGroup.MarginLayoutParams params);

  public abstract int getOuterEdge(View child);

  public abstract void updateSiblingMargins(ViewGroup.MarginLayoutParams params, int left, int right);

  public abstract boolean isReleasedCloseToHidden(View child);

  public abstract boolean isExpandingOutwards(float velocityThreshold);

  public abstract boolean shouldHide(View child, float velocity);

  public abstract int getSheetEdge();

  /** value, kept between min and max. */
  public static int clamp(int value, int min, int max) {
    return value < min ? min : (value > max ? max : value);
  }

  /**
   * The emoji metadata of a mapped OpenType font: the 'Emji' data of its 'meta' table.
   *
   * @throws IllegalArgumentException when the font has none
   */
  public static ByteBuffer readMetadata(MappedByteBuffer font) {
    // Table directory: numTables at 4, then 16-byte records (tag, checksum, offset, length) from 12.
    int tables = font.getShort(4) & 0xFFFF;
    for (int i = 0; i < tables; i++) {
      int record = 12 + 16 * i;
      if (font.getInt(record) == 0x6D657461) { // 'meta'
        int meta = font.getInt(record + 8);
        // 'meta' header: version, flags, reserved, dataMapsCount; then 12-byte maps (tag, offset
        // from the table's start, length).
        int maps = font.getInt(meta + 12);
        for (int j = 0; j < maps; j++) {
          int map = meta + 16 + 12 * j;
          if (font.getInt(map) == 0x456D6A69) { // 'Emji'
            ByteBuffer data = font.duplicate();
            data.position(meta + font.getInt(map + 4));
            data.limit(data.position() + font.getInt(map + 8));
            return data.slice();
          }
        }
      }
    }
    throw new IllegalArgumentException("Cannot read metadata.");
  }

  /** The emoji metadata has loaded. */
  public void onLoaded(MetadataRepo loaded) {
    repo = loaded;
  }

  /** Loading the emoji metadata failed. */
  public void onFailed(Throwable error) {
    failure = error;
  }
}
