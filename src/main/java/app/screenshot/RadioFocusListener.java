/*
 * Highlights a focused RadioButton with a tinted background and accent text color. When focus
 * leaves, it clears the background and keeps the accent text only if the button is checked.
 */
package app.screenshot;

import android.graphics.Color;
import android.view.View;
import android.widget.RadioButton;

public final class RadioFocusListener implements View.OnFocusChangeListener {
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            v.setBackgroundColor(Color.parseColor("#E8E0F0"));
            ((RadioButton) v).setTextColor(Color.parseColor("#6200EE"));
        } else {
            v.setBackgroundColor(Color.TRANSPARENT);
            RadioButton rb = (RadioButton) v;
            if (!rb.isChecked()) {
                rb.setTextColor(Color.BLACK);
            } else {
                rb.setTextColor(Color.parseColor("#6200EE"));
            }
        }
    }
}
