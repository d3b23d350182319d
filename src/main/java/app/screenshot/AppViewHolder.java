package app.screenshot;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.recents.R;

import x0.ViewHolder;

/**
 * ViewHolder for app items.
 */
public final class AppViewHolder extends ViewHolder {
    /**
     * Child views are looked up once per holder, so binding does not repeat findViewById.
     */
    public final TextView nameView;
    public final ImageView iconView;
    public final LinearLayout cardContainer;
    public final ImageView lockIcon;
    public Drawable icon;
    public String label;
    public String description;

    public AppViewHolder(View itemView) {
        super(itemView);
        
        View nameRaw = itemView.findViewById(R.id.app_name);
        this.nameView = (TextView) nameRaw;
        
        View iconRaw = itemView.findViewById(R.id.app_icon);
        this.iconView = (ImageView) iconRaw;
        
        View containerRaw = itemView.findViewById(R.id.cardContainer);
        this.cardContainer = (LinearLayout) containerRaw;
        
        // If R.id.lock_icon is absent from the layout, lockIcon stays null.
        this.lockIcon = itemView.findViewById(R.id.lock_icon);
        // label and description start as empty strings, not null.
        this.label = "";
        this.description = "";
    }
}
