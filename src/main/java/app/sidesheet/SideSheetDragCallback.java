package app.sidesheet;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;

import util.SheetDelegate;

/** Sheet geometry for a side sheet on the left edge (kind 0) or the right edge. */
public final class SideSheetDragCallback extends SheetDelegate {

  public final int kind;

  public final SideSheetBehavior behavior;

  public SideSheetDragCallback(SideSheetBehavior behavior, int kind) {
    this.kind = kind;
    this.behavior = behavior;
  }

  @Override
  public int getParentEdge(CoordinatorLayout parent) {
    switch (this.kind) {
    case 0:
        return parent.getLeft();
    default:
        return parent.getRight();
    }
  }

  @Override
  public int getExpandedOffset() {
    switch (this.kind) {
    case 0:
        // Clamped at 0 so the expanded offset is never negative.
        return Math.max(0, behavior.parentInnerEdge + behavior.innerMargin);
    default:
        return Math.max(0, behavior.parentWidth - behavior.childWidth - behavior.innerMargin);
    }
  }

  @Override
  public int getHiddenOffset() {
    switch (this.kind) {
    case 0:
        // For the left edge the hidden offset is negative, which puts the sheet fully past the
        // parent's left side.
        return -behavior.childWidth - behavior.innerMargin;
    default:
        return behavior.parentWidth;
    }
  }

  @Override
  public int getMaxDragOffset() {
    switch (this.kind) {
    case 0:
        return behavior.innerMargin;
    default:
        return behavior.parentWidth;
    }
  }

  @Override
  public int getMinDragOffset() {
    switch (this.kind) {
    case 0:
        return -behavior.childWidth;
    default:
        // On the right edge the sheet cannot be dragged further in than its expanded offset.
        return getExpandedOffset();
    }
  }

  @Override
  public boolean isSwipeSignificant(float xvel, float yvel) {
    switch (this.kind) {
    case 0:
        // Counts as significant only when the swipe is mostly horizontal and faster than 500 in
        // either direction.
        return Math.abs(xvel) > Math.abs(yvel) && Math.abs(xvel) > 500;
    default:
        return Math.abs(xvel) > Math.abs(yvel) && Math.abs(xvel) > 500;
    }
  }

  @Override
  public float calculateSlideOffset(int left) {
    switch (this.kind) {
    case 0:
        {
          // Held as a float so the division below is floating-point; with ints the result would
          // truncate to 0 or 1. With hidden -300 and expanded 0, left -150 gives 150 / 300 = 0.5.
          float hiddenOffset = getHiddenOffset();
          return (left - hiddenOffset) / (getExpandedOffset() - hiddenOffset);
        }
    default:
        {
          // With behavior.parentWidth 1000 and expanded offset 700, left 850 gives 150 / 300 = 0.5.
          float parentWidth = behavior.parentWidth;
          return (parentWidth - left) / (parentWidth - getExpandedOffset());
        }
    }
  }

  @Override
  public int getSiblingMargin(ViewGroup.MarginLayoutParams params) {
    switch (this.kind) {
    case 0:
        return params.leftMargin;
    default:
        return params.rightMargin;
    }
  }

  @Override
  public int getOuterEdge(View child) {
    switch (this.kind) {
    case 0:
        return child.getRight() + behavior.innerMargin;
    default:
        return child.getLeft() - behavior.innerMargin;
    }
  }

  @Override
  public void updateSiblingMargins(ViewGroup.MarginLayoutParams params, int left, int right) {
    switch (this.kind) {
    case 0:
        // The left margin follows the sheet's right edge, so the sibling starts where the sheet
        // ends.
        if (left <= behavior.parentWidth) {
          params.leftMargin = right;
        }
        return;
    default:
        {
          int parentWidth = behavior.parentWidth;
          if (left <= parentWidth) {
            params.rightMargin = parentWidth - left;
          }
          return;
        }
    }
  }

  @Override
  public boolean isReleasedCloseToHidden(View child) {
    switch (this.kind) {
    case 0:
        // Integer division, so the midpoint rounds toward zero.
        return child.getRight() < (getExpandedOffset() - getHiddenOffset()) / 2;
    default:
        return child.getLeft() > (getExpandedOffset() + behavior.parentWidth) / 2;
    }
  }

  @Override
  public boolean isExpandingOutwards(float velocityThreshold) {
    switch (this.kind) {
    case 0:
        // Positive x velocity points toward the expanded side for a left sheet and negative for a
        // right sheet.
        return velocityThreshold > 0.0F;
    default:
        return velocityThreshold < 0.0F;
    }
  }

  @Override
  public boolean shouldHide(View child, float velocity) {
    switch (this.kind) {
    case 0:
        {
          float left = child.getLeft();
          return Math.abs(velocity * behavior.hideFriction + left) > 0.5F;
        }
    default:
        {
          float right = child.getRight();
          return Math.abs(velocity * behavior.hideFriction + right) > 0.5F;
        }
    }
  }

  @Override
  public int getSheetEdge() {
    switch (this.kind) {
    case 0:
        return 1;
    default:
        return 0;
    }
  }
}
