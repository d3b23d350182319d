// Stand-in for a widget's view saved state, a saved state SavedStateCreator kind 2 builds (the real one is not reachable).
package widget;

import android.os.Parcel;

import androidx.customview.view.AbsSavedState;

/** Holds only its super state: AbsSavedState writes it and this constructor reads it back. */
public class ViewState extends AbsSavedState {
  public ViewState(Parcel source, ClassLoader loader) {
    super(source, loader);
  }
}
