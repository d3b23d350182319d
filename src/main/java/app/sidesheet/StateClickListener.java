package app.sidesheet;

import android.view.View;
import android.view.ViewParent;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.google.android.material.sidesheet.SideSheetBehavior;

/** Command that moves the side sheet to a fixed state. */
public final class StateClickListener implements AccessibilityViewCommand {
  public final int state;

  public final SideSheetBehavior behavior;

  public StateClickListener(SideSheetBehavior behavior, int state) {
    this.behavior = behavior;
    this.state = state;
  }

  @Override
  public boolean perform(View child, CommandArguments arguments) {
    // 1 is the dragging state, 2 the settling state
    if (state == 1 || state == 2) {
      throw new IllegalArgumentException(
          "STATE_"
              + (state == 1 ? "DRAGGING" : "SETTLING")
              + " should not be set externally.");
    }

    if (behavior.viewRef != null && behavior.viewRef.get() != null) {
      View sheet = (View) behavior.viewRef.get();

      DeferredAction action = new DeferredAction(behavior, state, 0);
      ViewParent parent = sheet.getParent();
      // While the parent has a layout pending, the settle is posted to run after layout. Otherwise
      // it runs at once.
      if (parent != null && parent.isLayoutRequested() && ViewCompat.isAttachedToWindow(sheet)) {
        sheet.post(action);
      } else {
        action.run();
      }

    } else {
      // With no sheet view, only the state is set and nothing animates.
      behavior.setStateInternal(state);
    }
    // Always reports the command as handled.
    return true;
  }
}
