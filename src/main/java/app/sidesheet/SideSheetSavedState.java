package app.sidesheet;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

import com.google.android.material.sidesheet.SideSheetBehavior;

/** State persisted across instances */
public final class SideSheetSavedState extends AbsSavedState {
  public final int state;

  public static final Parcelable.Creator<SideSheetSavedState> CREATOR =
      new SavedStateCreator(0);

  public SideSheetSavedState(Parcel source, ClassLoader loader) {
    // The superclass fields are read first, matching the order written in writeToParcel.
    super(source, loader);
    state = source.readInt();
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    super.writeToParcel(out, flags);
    // Must stay last so that reading gives back the same layout.
    out.writeInt(state);
  }

  public SideSheetSavedState(SideSheetBehavior source) {
    // Starts from an empty super state and keeps only behavior.state.
    super(AbsSavedState.EMPTY_STATE);
    this.state = source.state;
  }
}
