// Stand-in for the text field's saved state, a saved state SavedStateCreator kind 1 builds (the real one is not reachable).
package textfield;

import android.os.Parcel;

import androidx.customview.view.AbsSavedState;

/** Holds only its super state: AbsSavedState writes it and this constructor reads it back. */
public class FieldState extends AbsSavedState {
  public FieldState(Parcel source, ClassLoader loader) {
    super(source, loader);
  }
}
