/*
 * Long-click handler that passes its item's package name to the adapter's secondary action and
 * returns true, so the long press counts as consumed.
 */
package app.screenshot;

import android.view.View;

/**
 * Handles long-click events for app items.
 */
public final class ItemLongClickListener implements View.OnLongClickListener {
    public final RecentsAdapter model;
    public final AppItem item;

    public ItemLongClickListener(RecentsAdapter model, AppItem item) {
        this.model = model;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        model.onSecondaryAction.invoke(item.packageName);
        return true;
    }
}
