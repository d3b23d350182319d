// Stand-in for a widget's saved state, a saved state SavedStateCreator kind 3 builds (the real one is not reachable).
package widget;

import android.os.Parcel;

import androidx.customview.view.AbsSavedState;

/** Holds only its super state: AbsSavedState writes it and this constructor reads it back. */
public class WidgetState extends AbsSavedState {
  public WidgetState(Parcel source, ClassLoader loader) {
    super(source, loader);
  }
}
