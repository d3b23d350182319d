// Stand-in for RecyclerView's saved state, a saved state SavedStateCreator builds by default (the real one is not reachable).
package recycler;

import android.os.Parcel;

import androidx.customview.view.AbsSavedState;

/** Holds only its super state: AbsSavedState writes it and this constructor reads it back. */
public class ListSavedState extends AbsSavedState {
  public ListSavedState(Parcel source, ClassLoader loader) {
    super(source, loader);
  }
}
