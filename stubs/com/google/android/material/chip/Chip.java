// Stand-in for Material's Chip: a check box whose own change listener (the field
// `onCheckedChangeListenerInternal`, private in Material) SettingsToggleListener forwards to.
package com.google.android.material.chip;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class Chip extends CheckBox {
    /** The listener the app set on the chip. */
    public CompoundButton.OnCheckedChangeListener onCheckedChangeListenerInternal;

    public Chip(Context context) {
        super(context);
    }
}
