/*
 * Reacts to a checkbox toggle by writing the new state into one flag of a BlackListItem, then
 * passes the whole item to the adapter's listener to be saved.
 */
package app.screenshot;

import android.widget.CompoundButton;

// This is shared between the hidden and protected listeners; the kind field picks the flag.
public final class BlacklistCheckListener implements CompoundButton.OnCheckedChangeListener {
        public final int kind;
        public final BlackListItem item;
        public final BlacklistAdapter adapter;

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (kind == 0) {
                buttonView.getClass();
                item.isInBlacklist = isChecked;
                // The item is changed before the listener runs, so the listener sees the new
                // value.
                this.adapter.listener.invoke(item);
            } else {
                buttonView.getClass();
                // Any nonzero kind lands here and sets the protected flag.
                item.isProtected = isChecked;
                this.adapter.listener.invoke(item);
            }
        }

    public BlacklistCheckListener(BlackListItem item, BlacklistAdapter adapter, int kind) {
        this.kind = kind;
        this.item = item;
        this.adapter = adapter;
    }
}
