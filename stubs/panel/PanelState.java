// Stand-in for a panel's saved state, a saved state SavedStateCreator kind 4 builds (the real one is not reachable).
package panel;

import android.os.Parcel;

import androidx.customview.view.AbsSavedState;

/** Holds only its super state: AbsSavedState writes it and this constructor reads it back. */
public class PanelState extends AbsSavedState {
  public PanelState(Parcel source, ClassLoader loader) {
    super(source, loader);
  }
}
