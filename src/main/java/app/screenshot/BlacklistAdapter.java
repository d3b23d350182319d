/*
 * Shows a list of BlackListItem rows in a RecyclerView, inflating blacklist_item for each row.
 * Each row's two checkboxes are wired to BlacklistCheckListener, which writes the flag into the
 * item and hands the item to the shared BlacklistToggle. Focus changes on either checkbox and
 * clicks on the row container go to helper listeners built around the holder.
 */
package app.screenshot;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.recents.BlacklistSettingsActivity;
import com.example.recents.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class BlacklistAdapter extends RecyclerView.Adapter {
        public final BlacklistSettingsActivity activity;
        public final List items;
        public final BlacklistToggle listener;

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holderRaw, int position) {
            // The casts assume that every holder came from onCreateViewHolder and that every list
            // entry is a BlackListItem.
            ItemViewHolder holder = (ItemViewHolder) holderRaw;

            BlackListItem item = (BlackListItem) this.items.get(position);

            holder.nameView.setText(item.appName);
            holder.icon.setImageDrawable(item.icon);

            // Listeners are detached before setChecked because a recycled holder still carries the
            // previous row's listeners. Without this, restoring the checked state would fire a
            // change for the old item and persist a wrong flag.
            holder.hideCheckBox.setOnCheckedChangeListener(null);
            holder.protectCheckBox.setOnCheckedChangeListener(null);

            holder.hideCheckBox.setChecked(item.isInBlacklist);
            holder.protectCheckBox.setChecked(item.isProtected);

            // Kind 0 maps to the hidden flag and kind 1 to the protected flag.
            holder.hideCheckBox.setOnCheckedChangeListener(new BlacklistCheckListener(item, this, 0));
            holder.protectCheckBox.setOnCheckedChangeListener(new BlacklistCheckListener(item, this, 1));

            // Both checkboxes of the row share this one focus listener.
            ItemCallback focusAction = new ItemCallback(1, holder);
            FocusActionListener focusListener = new FocusActionListener(3, focusAction);
            holder.hideCheckBox.setOnFocusChangeListener(focusListener);
            holder.protectCheckBox.setOnFocusChangeListener(focusListener);

            RowClickListener clickListener = new RowClickListener(4, holder);
            holder.container.setOnClickListener(clickListener);

            this.items.size();
            // Pairs the two checkboxes for left and right focus movement, such as D-pad
            // navigation.
            holder.hideCheckBox.setNextFocusRightId(R.id.checkBoxProtect);
            holder.protectCheckBox.setNextFocusLeftId(R.id.checkBoxHide);
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row view itself.
            View v = LayoutInflater.from(this.activity).inflate(R.layout.blacklist_item, parent, false);
            v = Objects.requireNonNull(v);
            return new ItemViewHolder(v);
        }

        public BlacklistAdapter(BlacklistSettingsActivity activity, ArrayList items, BlacklistToggle listener) {
            super();
            items.getClass();

            this.activity = activity;
            // The list is held by reference, not copied, so outside changes show up directly in
            // getItemCount() and onBindViewHolder().
            this.items = (List) items;
            this.listener = listener;
        }
    }
