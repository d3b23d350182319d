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
  public boolean b;

  /** Downward fling velocity above which a release hides the sheet, px/s. */
  public int d;

  /** Top of the sheet when expanded and fitting its contents, px. */
  public int D;

  /** Top of the sheet when half expanded, px. */
  public int E;

  /** Top of the sheet when collapsed, px. */
  public int G;

  /** Whether the sheet can be hidden. */
  public boolean I;

  /** Whether a drag may move the sheet into the dragging state. */
  public boolean K = true;

  /** Current state: 1 dragging, 2 settling, 3 expanded, 4 collapsed, 5 hidden, 6 half expanded. */
  public int L = 4;

  /** Parent height, px: the sheet's top when hidden. */
  public int T;

  /** The sheet view. */
  public WeakReference<View> U;

  /** The sheet's nested scrolling child, or null. */
  public WeakReference<View> V;

  /** Id of the pointer that touches the nested scrolling child. */
  public int Y = -1;

  /** Whether a touch on the nested scrolling child has the gesture. */
  public boolean a0;

  /** Drag helper that moves and settles the sheet. */
  public ViewDragHelper i_3;

  /** Sets the state. */
  public void C(int state) {
    L = state;
  }

  /** Whether a release at child's top with velocity yvel hides the sheet: the top 0.1 s ahead
   *  lies past the midpoint of collapsed and hidden. */
  public boolean D(View child, float yvel) {
    return child.getTop() + yvel * 0.1f > (G + T) / 2f;
  }

  /**
   * Moves child to the top of state: animated through the drag helper when animate is set, else at
   * once.
   */
  public void E(final View child, final int state, boolean animate) {
    int top;
    switch (state) {
      case 3: top = x(); break;
      case 4: top = G; break;
      case 5: top = T; break;
      case 6: top = E; break;
      default: throw new IllegalArgumentException("Invalid state for a bottom sheet: " + state);
    }
    if (animate && i_3 != null && i_3.smoothSlideViewTo(child, child.getLeft(), top)) {
      C(2);
      ViewCompat.postOnAnimation(child, new Runnable() {
        @Override
        public void run() {
          if (i_3.continueSettling(true)) {
            ViewCompat.postOnAnimation(child, this);
          } else if (L == 2) {
            C(state);
          }
        }
      });
    } else {
      ViewCompat.offsetTopAndBottom(child, top - child.getTop());
      C(state);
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
    if (i_3 == null) {
      i_3 = ViewDragHelper.create(parent, new SheetDragCallback(this, 1));
      U = new WeakReference<>(child);
    }
    T = parent.getHeight();
    if (L == 1 || L == 2) {
      ViewCompat.offsetTopAndBottom(child, oldTop - child.getTop());
    } else {
      E(child, L, false);
    }
    return true;
  }

  @Override
  public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent event) {
    return K && i_3 != null && i_3.shouldInterceptTouchEvent(event);
  }

  @Override
  public boolean onTouchEvent(CoordinatorLayout parent, View child, MotionEvent event) {
    if (!K || i_3 == null) {
      return false;
    }
    i_3.processTouchEvent(event);
    return true;
  }

  /** Called as the sheet moves to top; this stand-in holds no slide callbacks to tell. */
  public void u(int top) {}

  /** Top of the sheet when expanded, px. */
  public int x() {
    return b ? D : 0;
  }
}
