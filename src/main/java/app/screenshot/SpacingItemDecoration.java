/*
 * Adds the same horizontal gap on the left and right of every RecyclerView item, so neighbouring
 * items end up twice spacing apart. The top and bottom offsets are left unchanged.
 */
package app.screenshot;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = outRect.left = this.spacing;
    }
}
