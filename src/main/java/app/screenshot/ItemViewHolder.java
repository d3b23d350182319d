/*
 * Looks up the five child views of a blacklist row once, when the holder is created, so that
 * binding can reuse them without searching the layout again.
 */
package app.screenshot;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.recents.R;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView nameView;
        public final CheckBox hideCheckBox;
        public final CheckBox protectCheckBox;
        public final View container;

        public ItemViewHolder(View view) {
            super(view);
            // Each lookup is followed by getClass(), which throws a NullPointerException at once
            // if the layout lacks the id, rather than failing later during binding. The cast then
            // throws if the view has a different type.
            View iconView = view.findViewById(R.id.appIcon);
            iconView.getClass();
            this.icon = (ImageView) iconView;
            View nameLabel = view.findViewById(R.id.appName);
            nameLabel.getClass();
            this.nameView = (TextView) nameLabel;
            View hideView = view.findViewById(R.id.checkBoxHide);
            hideView.getClass();
            this.hideCheckBox = (CheckBox) hideView;
            View protectView = view.findViewById(R.id.checkBoxProtect);
            protectView.getClass();
            this.protectCheckBox = (CheckBox) protectView;
            View containerView = view.findViewById(R.id.itemContainer);
            containerView.getClass();
            this.container = containerView;
        }
    }
