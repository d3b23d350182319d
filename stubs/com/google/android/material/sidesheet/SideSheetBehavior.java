// Stand-in for Material's SideSheetBehavior, whose fields the app.sidesheet code reaches (Material keeps them private).
package com.google.android.material.sidesheet;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import app.sidesheet.RecentsAdapter;
import app.sidesheet.SheetDragCallback;
import app.sidesheet.SideSheetDragCallback;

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
      View sibling = q != null ? q.get() : null;
      if (sibling != null) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) sibling.getLayoutParams();
        a.updateSiblingMargins(params, child.getLeft(), child.getRight());
        sibling.setLayoutParams(params);
      }
    }
  }

  /**
   * Lays the sheet out at its state's offset, or where it is while dragging or settling; the first
   * layout makes the edge delegate for the sheet's gravity and the drag helper.
   */
  @Override
  public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
    int oldLeft = child.getLeft();
    parent.onLayoutChild(child, layoutDirection);
    if (i_3 == null) {
      int gravity = ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).gravity;
      boolean right = (Gravity.getAbsoluteGravity(gravity, layoutDirection) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT;
      a = new SideSheetDragCallback(this, right ? 1 : 0);
      i_3 = ViewDragHelper.create(parent, new SheetDragCallback(this, 0));
      p = new WeakReference<>(child);
    }
    l = child.getWidth();
    m = parent.getWidth();
    int left = h == 1 || h == 2 ? oldLeft : h == 3 ? a.getExpandedOffset() : a.getHiddenOffset();
    ViewCompat.offsetLeftAndRight(child, left - child.getLeft());
    return true;
  }

  @Override
  public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent event) {
    return g && i_3 != null && i_3.shouldInterceptTouchEvent(event);
  }

  @Override
  public boolean onTouchEvent(CoordinatorLayout parent, View child, MotionEvent event) {
    if (!g || i_3 == null) {
      return false;
    }
    i_3.processTouchEvent(event);
    return true;
  }
}
