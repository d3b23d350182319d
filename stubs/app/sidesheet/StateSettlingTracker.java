// Stand-in for Material's side-sheet state settling tracker, which SheetTask kind 0 runs.
package app.sidesheet;

import android.view.View;

import androidx.core.view.ViewCompat;

import com.google.android.material.sidesheet.SideSheetBehavior;

/** Schedules SheetTask kind 0 on the sheet's animation frames while the sheet settles. */
public final class StateSettlingTracker {
  /** Whether a SheetTask kind 0 is posted and not yet run. */
  public boolean pending;

  /** The SideSheetBehavior whose sheet settles. */
  public final Object owner;

  /** The state to set once settling ends. */
  public int targetState;

  public StateSettlingTracker(Object owner) {
    this.owner = owner;
  }

  /** Posts one settle step for the sheet view, unless one is already pending. */
  public void scheduleSettle(int state) {
    SideSheetBehavior behavior = (SideSheetBehavior) owner;
    View sheet = behavior.viewRef != null ? (View) behavior.viewRef.get() : null;
    if (sheet == null) {
      return;
    }
    targetState = state;
    if (!pending) {
      ViewCompat.postOnAnimation(sheet, new SheetTask(0, this));
      pending = true;
    }
  }
}
