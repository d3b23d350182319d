// Stand-in for Material's Chip: a check box whose own change listener (the field `i_3`, private in
// Material) SettingsToggleListener forwards to.
package com.google.android.material.chip;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class Chip extends CheckBox {
    /** The listener the app set on the chip. */
    public CompoundButton.OnCheckedChangeListener i_3;

    public Chip(Context context) {
        super(context);
    }
}
