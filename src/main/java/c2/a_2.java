package c2;

import android.view.View;

import app.screenshot.ItemViewHolder;

/** Click listener (kind 4) on a blacklist row: a click toggles the row's Hide box. */
public final class a_2 implements View.OnClickListener {
    public final int kind;
    public final ItemViewHolder holder;

    public a_2(int kind, ItemViewHolder holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        this.holder.hideCheckBox.toggle();
    }
}
