// Stand-in for Material's SideSheetBehavior, whose fields the app.sidesheet code reaches (Material keeps them private).
package com.google.android.material.sidesheet;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import app.sidesheet.StateSettlingTracker;
import app.sidesheet.SheetDragCallback;
import app.sidesheet.SideSheetDragCallback;

import java.lang.ref.WeakReference;
import java.util.LinkedHashSet;
import java.util.Set;

import util.SheetDelegate;

/** A side sheet's behaviour: its state, its views, and settling the sheet to a state's offset. */
public class SideSheetBehavior extends CoordinatorLayout.Behavior<View> {
  /** Edge geometry of the sheet (left or right edge). */
  public SheetDelegate sheetDelegate;

  /** Whether a drag may move the sheet into the dragging state. */
  public boolean draggable = true;

  /** Current state: 1 dragging, 2 settling, 3 expanded, 5 hidden. */
  public int state = 5;

  /** Drag helper that moves and settles the sheet. */
  public ViewDragHelper viewDragHelper;

  /** Hide friction: seconds of release velocity added to the position when deciding to hide. */
  public float hideFriction = 0.1f;

  /** Sheet width, px. */
  public int childWidth;

  /** Parent width, px. */
  public int parentWidth;

  /** Inset of the expanded left edge from the parent's left, px. */
  public int parentInnerEdge;

  /** Inner margin between the sheet and its parent's edge, px. */
  public int innerMargin;

  /** The sheet view. */
  public WeakReference<View> viewRef;

  /** The sibling whose margin follows the sheet's edge, or null. */
  public WeakReference<View> coplanarSiblingViewRef;

  /** Slide listeners. */
  public final Set<Object> callbacks = new LinkedHashSet<>();

  /** Keeps settling on animation frames until the drag helper stops. */
  private final StateSettlingTracker stateSettlingTracker = new StateSettlingTracker(this);

  /** Sets the state. */
  public void setStateInternal(int state) {
    this.state = state;
  }

  /**
   * Moves child to the offset of state (3 expanded or 5 hidden): animated through the drag helper
   * when animate is set, else at once.
   */
  public void startSettling(View child, int state, boolean animate) {
    if (state != 3 && state != 5) {
      throw new IllegalArgumentException("Invalid state for a side sheet: " + state);
    }
    int left = state == 3 ? sheetDelegate.getExpandedOffset() : sheetDelegate.getHiddenOffset();
    if (animate && viewDragHelper != null && viewDragHelper.smoothSlideViewTo(child, left, child.getTop())) {
      setStateInternal(2);
      stateSettlingTracker.scheduleSettle(state);
    } else {
      ViewCompat.offsetLeftAndRight(child, left - child.getLeft());
      setStateInternal(state);
      View sibling = coplanarSiblingViewRef != null ? coplanarSiblingViewRef.get() : null;
      if (sibling != null) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) sibling.getLayoutParams();
        sheetDelegate.updateSiblingMargins(params, child.getLeft(), child.getRight());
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
    if (viewDragHelper == null) {
      int gravity = ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).gravity;
      boolean right = (Gravity.getAbsoluteGravity(gravity, layoutDirection) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT;
      sheetDelegate = new SideSheetDragCallback(this, right ? 1 : 0);
      viewDragHelper = ViewDragHelper.create(parent, new SheetDragCallback(this, 0));
      viewRef = new WeakReference<>(child);
    }
    childWidth = child.getWidth();
    parentWidth = parent.getWidth();
    int left = state == 1 || state == 2 ? oldLeft : state == 3 ? sheetDelegate.getExpandedOffset() : sheetDelegate.getHiddenOffset();
    ViewCompat.offsetLeftAndRight(child, left - child.getLeft());
    return true;
  }

  @Override
  public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent event) {
    return draggable && viewDragHelper != null && viewDragHelper.shouldInterceptTouchEvent(event);
  }

  @Override
  public boolean onTouchEvent(CoordinatorLayout parent, View child, MotionEvent event) {
    if (!draggable || viewDragHelper == null) {
      return false;
    }
    viewDragHelper.processTouchEvent(event);
    return true;
  }
}
