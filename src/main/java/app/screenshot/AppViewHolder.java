/*
 * Holds the views of one app card, looked up by id once when the holder is built, plus mutable
 * slots for the icon, name and package bound to that card.
 */
package app.screenshot;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.recents.R;

/**
 * ViewHolder for app items.
 */
public final class AppViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameView;
    public final ImageView iconView;
    public final LinearLayout cardContainer;
    public final ImageView lockIcon;
    /**
     * The constructor never sets this, so it stays null until code outside this class assigns it.
     */
    public Drawable iconDrawable;
    public String appName;
    public String packageName;

    public AppViewHolder(View itemView) {
        super(itemView);
        
        View nameRaw = itemView.findViewById(R.id.app_name);
        this.nameView = (TextView) nameRaw;
        
        View iconRaw = itemView.findViewById(R.id.app_icon);
        this.iconView = (ImageView) iconRaw;
        
        View containerRaw = itemView.findViewById(R.id.cardContainer);
        this.cardContainer = (LinearLayout) containerRaw;
        
        // Needs no explicit cast, unlike the lookups above, because findViewById is generic and
        // infers ImageView from the field type.
        this.lockIcon = itemView.findViewById(R.id.lock_icon);
        // appName and packageName start as empty strings, not null.
        this.appName = "";
        this.packageName = "";
    }
}
