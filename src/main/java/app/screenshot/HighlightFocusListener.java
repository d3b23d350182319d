/*
 * Tints a label's background while the view this listener is attached to has focus, and resets it
 * to transparent when focus leaves; the label can be a different view from the one that takes
 * focus.
 */
package app.screenshot;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

public final class HighlightFocusListener implements View.OnFocusChangeListener {
        public final int kind;
        public final TextView label;

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Both kind values apply the same two colors, so kind does not change the result.
            if (kind == 0) {
                if (hasFocus) {
                    label.setBackgroundColor(Color.parseColor("#F0E6FF"));
                } else {
                    label.setBackgroundColor(Color.TRANSPARENT);
                }
            } else {
                if (hasFocus) {
                    label.setBackgroundColor(Color.parseColor("#F0E6FF"));
                } else {
                    label.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        }

    public HighlightFocusListener(TextView label, int kind) {
        this.kind = kind;
        this.label = label;
    }
}
