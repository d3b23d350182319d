package app.screenshot;

import android.view.View;

/** Click listener (kind 4) on a blacklist row: a click toggles the row's Hide box. */
public final class RowClickListener implements View.OnClickListener {
    public final int kind;
    public final ItemViewHolder holder;

    public RowClickListener(int kind, ItemViewHolder holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        this.holder.hideCheckBox.toggle();
    }
}
