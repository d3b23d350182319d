// Stand-in for a sliding pane's saved state, a saved state SavedStateCreator kind 5 builds (the real one is not reachable).
package pane;

import android.os.Parcel;

import androidx.customview.view.AbsSavedState;

/** Holds only its super state: AbsSavedState writes it and this constructor reads it back. */
public class PaneState extends AbsSavedState {
  public PaneState(Parcel source, ClassLoader loader) {
    super(source, loader);
  }
}
