package app.sidesheet;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

import kotlin.jvm.internal.Intrinsics;

import recycler.ListSavedState;

import textfield.FieldState;

import widget.ViewState;
import widget.WidgetState;

/** Parcelable.ClassLoaderCreator for several saved-state types, selected by kind. */
public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {

  public final int kind;

  public SavedStateCreator(int kind) {
    this.kind = kind;
  }

  @Override
  public Object createFromParcel(Parcel source) {
    switch (this.kind) {
    case 0:
        // This overload passes a null class loader to each constructor.
        return new SideSheetSavedState(source, null);
    case 1:
        return new FieldState(source, null);
    case 2:
        return new ViewState(source, null);
    case 3:
        return new WidgetState(source, null);
    case 4:
        return new panel.PanelState(source, null);
    case 5:
        return new pane.PaneState(source, null);
    case 6:
        {
            AbsSavedState result;
            // Kind 6 accepts only a null super state. It then returns the shared EMPTY instance,
            // and in every other case Intrinsics.throwIllegalState throws IllegalStateException.
            Parcelable superState = source.readParcelable(null);
            if (superState == null) {
                result = AbsSavedState.EMPTY_STATE;
            } else {
                Intrinsics.throwIllegalState("superState must be null");

                result = null;
            }
            return result;
        }
    case 7:
        return new coordinator.CoordinatorState(source, null);
    case 8:
        return new content.ContentState(source, null);
    default:
        return new ListSavedState(source, null);
    }
  }

  @Override
  public Object createFromParcel(Parcel source, ClassLoader loader) {
    switch (this.kind) {
    case 0:
        return new SideSheetSavedState(source, loader);
    case 1:
        return new FieldState(source, loader);
    case 2:
        return new ViewState(source, loader);
    case 3:
        return new WidgetState(source, loader);
    case 4:
        return new panel.PanelState(source, loader);
    case 5:
        return new pane.PaneState(source, loader);
    case 6:
        {
            AbsSavedState result;
            // Same as the loader-less variant, but the given loader is used to read the super
            // state.
            Parcelable superState = source.readParcelable(loader);
            if (superState == null) {
                result = AbsSavedState.EMPTY_STATE;
            } else {
                Intrinsics.throwIllegalState("superState must be null");

                result = null;
            }
            return result;
        }
    case 7:
        return new coordinator.CoordinatorState(source, loader);
    case 8:
        return new content.ContentState(source, loader);
    default:
        return new ListSavedState(source, loader);
    }
  }

  @Override
  public Object[] newArray(int size) {
    switch (this.kind) {
    case 0:
        return new SideSheetSavedState[size];
    case 1:
        return new FieldState[size];
    case 2:
        return new ViewState[size];
    case 3:
        return new WidgetState[size];
    case 4:
        return new panel.PanelState[size];
    case 5:
        return new pane.PaneState[size];
    case 6:
        // The array type for kind 6 is AbsSavedState, the type of EMPTY_STATE.
        return new AbsSavedState[size];
    case 7:
        return new coordinator.CoordinatorState[size];
    case 8:
        return new content.ContentState[size];
    default:
        return new ListSavedState[size];
    }
  }
}
