package app.sidesheet;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.customview.widget.ViewDragHelper;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import util.SheetDelegate;
import util.SlideCallbacks;

import java.util.Iterator;

/** DragCallback to handle Bottom/Side Sheet Drag events. */
public final class SheetDragCallback extends ViewDragHelper.Callback {
  public final int kind;

  public final CoordinatorLayout.Behavior target;

  public SheetDragCallback(CoordinatorLayout.Behavior target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public void onViewDragStateChanged(int state) {
    switch (this.kind) {
    case 0:
        // 1 is the dragging state
        if (state == 1) {
          SideSheetBehavior behavior = (SideSheetBehavior) target;
          // Moves to the dragging state only when this flag is set.
          if (behavior.draggable) {
            behavior.setStateInternal(1);
          }
        }
        break;

    default:
        if (state == 1) {
          BottomSheetBehavior behavior = (BottomSheetBehavior) target;
          if (behavior.draggable) {
            behavior.setStateInternal(1);
          }
        }
    }
  }

  @Override
  public int clampViewPositionHorizontal(View child, int left, int dx) {
    switch (this.kind) {
    case 0:
        SideSheetBehavior behavior = (SideSheetBehavior) target;
        int min = behavior.sheetDelegate.getMinDragOffset();
        int max = behavior.sheetDelegate.getMaxDragOffset();
        // Keeps the sheet between the delegate's min and max drag offsets.
        return SheetDelegate.clamp(left, min, max);

    default:
        // Bottom sheets never move sideways.
        return child.getLeft();
    }
  }

  @Override
  public int clampViewPositionVertical(View child, int top, int dy) {
    switch (this.kind) {
    case 0:
        // Side sheets never move vertically.
        return child.getTop();

    default:
        BottomSheetBehavior behavior = (BottomSheetBehavior) target;
        // Top is clamped between behavior.getExpandedOffset() and the vertical drag range.
        return SheetDelegate.clamp(
            top, behavior.getExpandedOffset(), getViewVerticalDragRange(child));
    }
  }

  @Override
  public int getViewHorizontalDragRange(View child) {
    switch (this.kind) {
    case 0:
        SideSheetBehavior behavior = (SideSheetBehavior) target;
        return behavior.childWidth + behavior.innerMargin;

    default:
        return super.getViewHorizontalDragRange(child);
    }
  }

  @Override
  public int getViewVerticalDragRange(View child) {
    switch (this.kind) {
    // This switch tests case 1, so kind 0 and every kind above 1 use the superclass value.
    case 1:
        BottomSheetBehavior behavior = (BottomSheetBehavior) target;
        return behavior.hideable ? behavior.parentHeight : behavior.collapsedOffset;

    default:
        return super.getViewVerticalDragRange(child);
    }
  }

  @Override
  public void onViewPositionChanged(View child, int left, int top, int dx, int dy) {
    switch (this.kind) {
    case 0: {
        SideSheetBehavior behavior = (SideSheetBehavior) target;
        // Sibling margins follow the sheet's current edges on every position change.
        View sheet = (behavior.coplanarSiblingViewRef != null)
            ? (View) behavior.coplanarSiblingViewRef.get() : null;
        if (sheet != null) {
          ViewGroup.MarginLayoutParams marginLayoutParams =
              (ViewGroup.MarginLayoutParams) sheet.getLayoutParams();
          if (marginLayoutParams != null) {
            behavior.sheetDelegate.updateSiblingMargins(
                marginLayoutParams, child.getLeft(), child.getRight());
            sheet.setLayoutParams(marginLayoutParams);
          }
        }
        if (!behavior.callbacks.isEmpty()) {
          behavior.sheetDelegate.calculateSlideOffset(left);
          Iterator iterator = behavior.callbacks.iterator();

          if (iterator.hasNext()) {
            throw SlideCallbacks.nextCastError(iterator);
          }
        }
        break;
    }

    default: {
        BottomSheetBehavior behavior = (BottomSheetBehavior) target;
        behavior.dispatchOnSlide(top);
    }
    }
  }

  /**
   * Called when a sheet/header is being released.
   *
   * @param releasedChild The child view being released.
   * @param xVelocity The x velocity of the drag.
   * @param yVelocity The y velocity of the drag.
   */
  @Override
  public void onViewReleased(View releasedChild, float xVelocity, float yVelocity) {
    switch (this.kind) {
    case 0: {
        SideSheetBehavior behavior = (SideSheetBehavior) target;
        int targetState;

        // 3 is the expanded state, 5 the hidden state
        if (behavior.sheetDelegate.isExpandingOutwards(xVelocity)) {
          targetState = 3;
        } else {
          if (behavior.sheetDelegate.shouldHide(releasedChild, xVelocity)) {
            // A hide can still be overruled: a weak swipe released far from hidden goes back to
            // expanded.
            if (!behavior.sheetDelegate.isSwipeSignificant(xVelocity, yVelocity)
                && !behavior.sheetDelegate.isReleasedCloseToHidden(releasedChild)) {
              targetState = 3;
            } else {
              targetState = 5;
            }
          } else if ((xVelocity == 0.f || !(Math.abs(xVelocity) > Math.abs(yVelocity)))) {
            int currentLeft = releasedChild.getLeft();
            if (Math.abs(currentLeft - behavior.sheetDelegate.getExpandedOffset())
                < Math.abs(currentLeft - (behavior.sheetDelegate.getHiddenOffset()) )) {
              targetState = 3;
            } else {
              targetState = 5;
            }
          } else {
            targetState = 5;
          }
        }
        behavior.startSettling(releasedChild, targetState, true);
        break;
    }

    default: {
        BottomSheetBehavior behavior = (BottomSheetBehavior) target;
        // 3 expanded, 4 collapsed, 5 hidden, 6 half expanded
        int targetState = 6;
        // Screen y grows downward, so negative velocity means an upward fling.
        if (yVelocity < 0.f) { // Moving up
          if (!behavior.fitToContents) {
            int currentTop = releasedChild.getTop();
            System.currentTimeMillis();
            if (currentTop <= behavior.halfExpandedOffset) {
              targetState = 3;
            }
          } else {
            targetState = 3;
          }
        } else if (behavior.hideable && behavior.shouldHide(releasedChild, yVelocity)) {
          // A fast, mostly vertical downward fling hides the sheet. Otherwise the position
          // decides.
          if ((Math.abs(xVelocity) < Math.abs(yVelocity))
              && yVelocity > behavior.significantVelocityThreshold) {
            // Downward velocity, fling down
            targetState = 5;
          } else {
            int currentTop = releasedChild.getTop();
            // Above the midpoint of the expanded offset and the parent height the sheet stays or
            // expands. Below it, it hides.
            if (currentTop <= (behavior.getExpandedOffset() + behavior.parentHeight) / 2) {
              if (behavior.fitToContents
                  || Math.abs(releasedChild.getTop() - behavior.getExpandedOffset())
                      < Math.abs(releasedChild.getTop() - behavior.halfExpandedOffset)) {
                targetState = 3;
              }
            } else {
              targetState = 5;
            }
          }
        } else if ((yVelocity != 0.f) && !(Math.abs(xVelocity) > Math.abs(yVelocity))) {
          if (behavior.fitToContents) {
            targetState = 4;
          } else {
            int currentTop = releasedChild.getTop();
            if (Math.abs(currentTop - behavior.halfExpandedOffset)
                >= Math.abs(currentTop - behavior.collapsedOffset)) {
              targetState = 4;
            }
          }
        } else {
          // If the Y velocity is 0 or the swipe was mostly horizontal indicated by the X velocity
          // being greater than the Y velocity, settle to the nearest correct height.
          int currentTop = releasedChild.getTop();
          if (behavior.fitToContents) {
            if (Math.abs(currentTop - behavior.fitToContentsOffset)
                < Math.abs(currentTop - behavior.collapsedOffset)) {
              targetState = 3;
            } else {
              targetState = 4;
            }
          } else if (currentTop < behavior.halfExpandedOffset) {
            if (currentTop < Math.abs(currentTop - behavior.collapsedOffset)) {
              targetState = 3;
            }
          } else {
            if (Math.abs(currentTop - behavior.halfExpandedOffset)
                >= Math.abs(currentTop - behavior.collapsedOffset)) {
              targetState = 4;
            }
          }
        }
        // The chosen state is applied with animation.
        behavior.startSettling(releasedChild, targetState, true);
    }
    }
  }

  @Override
  public boolean tryCaptureView(View child, int pointerId) {
    switch (this.kind) {
    case 0: {
        SideSheetBehavior behavior = (SideSheetBehavior) target;
        int currentState = behavior.state;

        // No new capture is taken while in state 1, and only the tracked sheet view can be
        // captured.
        return (currentState != 1)
            && (behavior.viewRef != null && behavior.viewRef.get() == child);
    }
    default: {
        BottomSheetBehavior behavior = (BottomSheetBehavior) target;
        int currentState = behavior.state;
        if (currentState == 1 || behavior.ignoreEvents) {
          return false;
        }

        // When expanded and the same pointer can still scroll the content upward, the content gets
        // the gesture.
        if (currentState == 3
            && behavior.activePointerId == pointerId) {
          View scroll = (behavior.nestedScrollingChildRef != null)
              ? (View) behavior.nestedScrollingChildRef.get() : null;
          if (scroll != null && scroll.canScrollVertically(-1)) {
            // Let the content scroll up
            return false;
          }
        }
        System.currentTimeMillis();
        return behavior.viewRef != null && behavior.viewRef.get() == child;
    }
    }
  }
}
