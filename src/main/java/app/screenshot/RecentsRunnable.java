/*
 * Runnable for the recents activity. Kind 0 gives focus to the card container of the first list
 * item. Every other kind finishes the activity.
 */
package app.screenshot;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.recents.R;
import com.example.recents.RecentsActivity;

import kotlin.jvm.internal.Intrinsics;

public final class RecentsRunnable implements Runnable {
    public final int kind;
    public final RecentsActivity activity;

    public RecentsRunnable(RecentsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // Focus the first card
                RecentsActivity activity = this.activity;
                // With an empty list there is nothing to focus, so the runnable does nothing.
                if (!(activity.appItems.isEmpty())) {
                    RecyclerView recyclerView = activity.recyclerView;
                    if (recyclerView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                        throw null;
                    }
                    
                    // Returns null when position 0 has no laid-out holder, for example before
                    // layout. In that case the focus request is skipped.
                    RecyclerView.ViewHolder firstItemViewHolder = recyclerView.findViewHolderForAdapterPosition(0); 
                    if (firstItemViewHolder != null) {
                        View itemView = firstItemViewHolder.itemView;
                        if (itemView != null) {
                            View cardContainer = itemView.findViewById(R.id.cardContainer);
                            // Focus goes to the card container inside the item rather than to the
                            // item root.
                            if (cardContainer != null) {
                                cardContainer.requestFocus();
                            }
                        }
                    }
                }
                break;
                
            // Kind 1 and every other non-zero kind behave identically.
            case 1:
                this.activity.finish();
                break;
            
            default:
                this.activity.finish();
                break;
        }
    }
}
