// Stand-in for Material's SideSheetBehavior, whose fields the app.sidesheet code reaches (Material keeps them private).
package com.google.android.material.sidesheet;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import app.sidesheet.RecentsAdapter;

import java.lang.ref.WeakReference;
import java.util.LinkedHashSet;
import java.util.Set;

import util.SheetDelegate;

/** A side sheet's behaviour: its state, its views, and settling the sheet to a state's offset. */
public class SideSheetBehavior extends CoordinatorLayout.Behavior<View> {
  /** Edge geometry of the sheet (left or right edge). */
  public SheetDelegate a;

  /** Whether a drag may move the sheet into the dragging state. */
  public boolean g = true;

  /** Current state: 1 dragging, 2 settling, 3 expanded, 5 hidden. */
  public int h = 5;

  /** Drag helper that moves and settles the sheet. */
  public ViewDragHelper i_3;

  /** Hide friction: seconds of release velocity added to the position when deciding to hide. */
  public float k = 0.1f;

  /** Sheet width, px. */
  public int l;

  /** Parent width, px. */
  public int m;

  /** Inset of the expanded left edge from the parent's left, px. */
  public int n;

  /** Inner margin between the sheet and its parent's edge, px. */
  public int o;

  /** The sheet view. */
  public WeakReference<View> p;

  /** The sibling whose margin follows the sheet's edge, or null. */
  public WeakReference<View> q;

  /** Slide listeners. */
  public final Set<Object> u = new LinkedHashSet<>();

  /** Keeps settling on animation frames until the drag helper stops. */
  private final RecentsAdapter settle = new RecentsAdapter(this);

  /** Sets the state. */
  public void r(int state) {
    h = state;
  }

  /**
   * Moves child to the offset of state (3 expanded or 5 hidden): animated through the drag helper
   * when animate is set, else at once.
   */
  public void t(View child, int state, boolean animate) {
    if (state != 3 && state != 5) {
      throw new IllegalArgumentException("Invalid state for a side sheet: " + state);
    }
    int left = state == 3 ? a.getExpandedOffset() : a.getHiddenOffset();
    if (animate && i_3 != null && i_3.smoothSlideViewTo(child, left, child.getTop())) {
      r(2);
      settle.scheduleSettle(state);
    } else {
      ViewCompat.offsetLeftAndRight(child, left - child.getLeft());
      r(state);
    }
  }
}
