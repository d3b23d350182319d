/*
 * Focus handler whose behavior is chosen by kind. Kind 0 defers to the adapter's onItemFocus for
 * an app card holder. Kind 1 tints a color swatch while it is focused and clears the tint when
 * focus leaves. Any other kind swaps a settings card between the focus and normal backgrounds.
 */
package app.screenshot;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.example.recents.AppearanceSettingsActivity;
import com.example.recents.R;
import com.example.recents.SettingsActivity;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final int kind;
    public final Object owner;
    public final Object context;

    // Kind 0: RecentsAdapter, AppViewHolder; kind 1: color swatch, AppearanceSettingsActivity;
    // other kinds: card, SettingsActivity
    public FocusChangeListener(Object owner, int kind, Object context) {
        this.kind = kind;
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (kind) {
            case 0:
                ((RecentsAdapter) owner).onItemFocus((AppViewHolder) context, hasFocus);
                break;

            case 1:
                View swatch = (View) owner;
                AppearanceSettingsActivity activity = (AppearanceSettingsActivity) context;

                if (hasFocus) {
                    // Highlight the color swatch
                    swatch.setBackgroundColor(Color.parseColor("#F0E6FF"));
                } else {
                    // Remove highlight
                    swatch.setBackgroundColor(Color.TRANSPARENT);
                    // Previews refresh only when focus leaves a swatch, never when it arrives.
                    activity.updateCustomColorPreviews();
                }
                break;

            default:
                LinearLayout card = (LinearLayout) owner;
                SettingsActivity settingsActivity = (SettingsActivity) context;

                if (hasFocus) {
                    card.setBackgroundResource(R.drawable.card_focus_background);
                } else {
                    // This card never gets card_background in this branch; its unfocused look is
                    // left entirely to updateHealthStatus.
                    if (card.getId() == R.id.cardHealthCheck) {
                        // Special handling for the Health Check card
                        settingsActivity.updateHealthStatus();
                    } else {
                        card.setBackgroundResource(R.drawable.card_background);
                    }
                }
                break;
        }
    }
}
