package ui;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/** Highlights a settings row (kind 2) while the control inside it has focus. */
public final class RowFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final ViewGroup row;

    public RowFocusListener(int kind, ViewGroup row) {
        this.kind = kind;
        this.row = row;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.row.setBackgroundColor(hasFocus ? Color.parseColor("#F0E6FF") : Color.TRANSPARENT);
    }
}
