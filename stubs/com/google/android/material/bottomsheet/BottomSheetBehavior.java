// Stand-in for Material's BottomSheetBehavior, whose fields the app.sidesheet code reaches (Material keeps them private).
package com.google.android.material.bottomsheet;

import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import app.sidesheet.SheetDragCallback;

import java.lang.ref.WeakReference;

/** A bottom sheet's behaviour: its state, its views, and settling the sheet to a state's offset. */
public class BottomSheetBehavior extends CoordinatorLayout.Behavior<View> {
  /** Whether the sheet fits its contents (no half-expanded stop). */
  public boolean fitToContents;

  /** Downward fling velocity above which a release hides the sheet, px/s. */
  public int significantVelocityThreshold;

  /** Top of the sheet when expanded and fitting its contents, px. */
  public int fitToContentsOffset;

  /** Top of the sheet when half expanded, px. */
  public int halfExpandedOffset;

  /** Top of the sheet when collapsed, px. */
  public int collapsedOffset;

  /** Whether the sheet can be hidden. */
  public boolean hideable;

  /** Whether a drag may move the sheet into the dragging state. */
  public boolean draggable = true;

  /** Current state: 1 dragging, 2 settling, 3 expanded, 4 collapsed, 5 hidden, 6 half expanded. */
  public int state = 4;

  /** Parent height, px: the sheet's top when hidden. */
  public int parentHeight;

  /** The sheet view. */
  public WeakReference<View> viewRef;

  /** The sheet's nested scrolling child, or null. */
  public WeakReference<View> nestedScrollingChildRef;

  /** Id of the pointer that touches the nested scrolling child. */
  public int activePointerId = -1;

  /** Whether a touch on the nested scrolling child has the gesture. */
  public boolean ignoreEvents;

  /** Drag helper that moves and settles the sheet. */
  public ViewDragHelper viewDragHelper;

  /** Sets the state. */
  public void setStateInternal(int state) {
    this.state = state;
  }

  /** Whether a release at child's top with velocity yvel hides the sheet: the top 0.1 s ahead
   *  lies past the midpoint of collapsed and hidden. */
  public boolean shouldHide(View child, float yvel) {
    return child.getTop() + yvel * 0.1f > (collapsedOffset + parentHeight) / 2f;
  }

  /**
   * Moves child to the top of state: animated through the drag helper when animate is set, else at
   * once.
   */
  public void startSettling(final View child, final int state, boolean animate) {
    int top;
    switch (state) {
      case 3: top = getExpandedOffset(); break;
      case 4: top = collapsedOffset; break;
      case 5: top = parentHeight; break;
      case 6: top = halfExpandedOffset; break;
      default: throw new IllegalArgumentException("Invalid state for a bottom sheet: " + state);
    }
    if (animate && viewDragHelper != null && viewDragHelper.smoothSlideViewTo(child, child.getLeft(), top)) {
      setStateInternal(2);
      ViewCompat.postOnAnimation(child, new Runnable() {
        @Override
        public void run() {
          if (viewDragHelper.continueSettling(true)) {
            ViewCompat.postOnAnimation(child, this);
          } else if (BottomSheetBehavior.this.state == 2) {
            setStateInternal(state);
          }
        }
      });
    } else {
      ViewCompat.offsetTopAndBottom(child, top - child.getTop());
      setStateInternal(state);
    }
  }

  /**
   * Lays the sheet out at its state's top, or where it is while dragging or settling; the first
   * layout makes the drag helper.
   */
  @Override
  public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
    int oldTop = child.getTop();
    parent.onLayoutChild(child, layoutDirection);
    if (viewDragHelper == null) {
      viewDragHelper = ViewDragHelper.create(parent, new SheetDragCallback(this, 1));
      viewRef = new WeakReference<>(child);
    }
    parentHeight = parent.getHeight();
    if (state == 1 || state == 2) {
      ViewCompat.offsetTopAndBottom(child, oldTop - child.getTop());
    } else {
      startSettling(child, state, false);
    }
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

  /** Called as the sheet moves to top; this stand-in holds no slide callbacks to tell. */
  public void dispatchOnSlide(int top) {}

  /** Top of the sheet when expanded, px. */
  public int getExpandedOffset() {
    return fitToContents ? fitToContentsOffset : 0;
  }
}
