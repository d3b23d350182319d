/*
 * Handles button clicks in a ColorPickerDialog. It reads the dialog's three seek bars, builds an
 * opaque color and passes it to the dialog's callback, then closes the dialog.
 */
package app.screenshot;

import android.graphics.Color;
import android.view.View;

// kind 0 dismisses the dialog; any other kind applies the picked RGB color and then dismisses.
public final class ColorDialogClickListener implements View.OnClickListener {
    public final ColorPickerDialog dialog;

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            dialog.dismiss();
        } else {
            // A seek bar that was never assigned raises Kotlin's uninitialized-property exception,
            // which names the field, instead of a bare NullPointerException.
            int r = dialog.redSeekBar != null ? dialog.redSeekBar.getProgress() : throwUninit("seekRed");
            int g = dialog.greenSeekBar != null ? dialog.greenSeekBar.getProgress() : throwUninit("seekGreen");
            int b = dialog.blueSeekBar != null ? dialog.blueSeekBar.getProgress() : throwUninit("seekBlue");
            // Color.rgb sets alpha to 255; red 255, green 128 and blue 0 give 0xFFFF8000.
            int color = Color.rgb(r, g, b);
            dialog.callback.invoke(color);
            dialog.dismiss();
        }
    }

    private static int throwUninit(String propertyName) {
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(propertyName);
        // Never reached, because the call above always throws; it lets the method end without
        // returning a value.
        throw null;
    }

    public final int kind;

    public ColorDialogClickListener(ColorPickerDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }
}
