/*
 * Runnable that pads the activity's recycler view by totalWidth minus sideMargin on the left and
 * right and by a fixed 24 at the top and bottom. It then turns off clipping to padding and scrolls
 * to the first item.
 */
package app.screenshot;

import androidx.recyclerview.widget.RecyclerView;

import com.example.recents.RecentsActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PaddingRunnable implements Runnable {
    public final RecentsActivity activity;
    public final int totalWidth;
    public final int sideMargin;

    public PaddingRunnable(RecentsActivity activity, int totalWidth, int sideMargin) {
        this.activity = activity;
        this.totalWidth = totalWidth;
        this.sideMargin = sideMargin;
    }

    @Override
    public void run() {
        RecentsActivity activity = this.activity;
        // setPadding takes pixels, so this is 24 raw pixels, not density-scaled units.
        final int PADDING_VERTICAL = 24;

        RecyclerView recyclerView = activity.recyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }

        // For example, totalWidth 600 and sideMargin 200 give 400 pixels of padding on each side.
        int horizontalPadding = totalWidth - sideMargin;
        recyclerView.setPadding(horizontalPadding, PADDING_VERTICAL, horizontalPadding, PADDING_VERTICAL);
        
        recyclerView = activity.recyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }
        
        // With clipping off, items draw into the padded area while scrolling instead of being cut
        // off at its edge.
        recyclerView.setClipToPadding(false);
        activity.scrollToItem(0);
    }
}
