// Stand-in for CoordinatorLayout's saved state, a saved state SavedStateCreator kind 7 builds (the real one is not reachable).
package coordinator;

import android.os.Parcel;

import androidx.customview.view.AbsSavedState;

/** Holds only its super state: AbsSavedState writes it and this constructor reads it back. */
public class CoordinatorState extends AbsSavedState {
  public CoordinatorState(Parcel source, ClassLoader loader) {
    super(source, loader);
  }
}
