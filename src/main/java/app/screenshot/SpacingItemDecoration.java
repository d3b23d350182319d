package app.screenshot;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SpacingItemDecoration extends x0.g0_2 {
    public final int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public final void a(Rect outRect, View view, RecyclerView parent, x0.v0_2 state) {
        // Only left and right insets are set, so neighbouring items end up 2 × spacing apart.
        outRect.right = outRect.left = this.spacing;
    }
}
