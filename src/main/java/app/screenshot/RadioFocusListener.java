package app.screenshot;

import android.graphics.Color;
import android.view.View;
import android.widget.RadioButton;

import com.example.recents.AppearanceSettingsActivity;

/**
 * A focused radio button gets a light background and accent text. When focus leaves, the text
 * turns black unless the button is checked, in which case it keeps the accent.
 */
public final class RadioFocusListener implements View.OnFocusChangeListener {
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        int defaultIdx = AppearanceSettingsActivity.DEFAULT_INDEX;
        if (hasFocus) {
            v.setBackgroundColor(Color.parseColor("#E8E0F0"));
            ((RadioButton) v).setTextColor(Color.parseColor("#6200EE"));
        } else {
            v.setBackgroundColor(0);
            RadioButton rb = (RadioButton) v;
            if (!rb.isChecked()) {
                rb.setTextColor(-16777216);
            } else {
                rb.setTextColor(Color.parseColor("#6200EE"));
            }
        }
    }
}
