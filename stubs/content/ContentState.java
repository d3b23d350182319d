// Stand-in for a content view's saved state, a saved state SavedStateCreator kind 8 builds (the real one is not reachable).
package content;

import android.os.Parcel;

import androidx.customview.view.AbsSavedState;

/** Holds only its super state: AbsSavedState writes it and this constructor reads it back. */
public class ContentState extends AbsSavedState {
  public ContentState(Parcel source, ClassLoader loader) {
    super(source, loader);
  }
}
