package app.sidesheet;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import callback.IntHandler;

import com.example.recents.R;
import com.example.recents.RecentsActivity;
import com.google.android.material.sidesheet.SideSheetBehavior;

/** Runnable whose action on the target is selected by kind. */
public final class DeferredAction implements Runnable {
  public final int kind;

  public final Object target;

  public final int state;

  public DeferredAction(Object target, int state, int kind) {
    this.kind = kind;
    this.target = target;
    this.state = state;
  }

  @Override
  public void run() {
    switch (this.kind) {
    case 0:
        SideSheetBehavior behavior = (SideSheetBehavior) target;
        // The view is read again when the action runs, and nothing happens if it is null.
        View child = (View) behavior.viewRef.get();
        if (child != null) {
          behavior.startSettling(child, state, false);
        }
        break;

    case 1:
        RecyclerView recyclerView = ((RecentsActivity) target).recyclerView;

        // For kind 1, state is used as the adapter position of the card to focus.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(state);
        if (viewHolder != null) {
            View itemView = viewHolder.itemView;
            if (itemView != null) {
                View cardContainer = itemView.findViewById(R.id.cardContainer);
                if (cardContainer != null) {
                    cardContainer.requestFocus();
                }
            }
        }
        break;

    default:
        ((IntHandler) target).handle(state);
        break;
    }
  }
}
