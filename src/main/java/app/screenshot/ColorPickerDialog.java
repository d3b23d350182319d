package app.screenshot;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.recents.R;

import java.util.Arrays;
import java.util.Objects;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Edits an RGB color with three SeekBars. The preview and the hex label track the bars, and the
 * starting alpha is not carried over.
 */
public final class ColorPickerDialog extends Dialog {
    public final int initialColor;
    public final Function1 callback;
    public TextView blueLabel;
    public SeekBar blueSeekBar;
    public View colorPreview;
    public TextView greenLabel;
    public SeekBar greenSeekBar;
    public TextView hexLabel;
    public TextView redLabel;
    public SeekBar redSeekBar;

    public ColorPickerDialog(Context context, int initialColor, Function1 colorChangeCallback) {
        super(context);
        this.initialColor = initialColor;
        this.callback = colorChangeCallback;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_color_picker);
        setTitle(R.string.color_picker_title);

        // The layout must provide every one of these ids; requireNonNull fails fast in onCreate
        // instead of failing later in a listener.
        android.view.View decor = findViewById(R.id.seekRed);
        Objects.requireNonNull(decor);
        this.redSeekBar = (SeekBar) decor;

        android.view.View decor2 = findViewById(R.id.seekGreen);
        Objects.requireNonNull(decor2);
        this.greenSeekBar = (SeekBar) decor2;

        android.view.View decor3 = findViewById(R.id.seekBlue);
        Objects.requireNonNull(decor3);
        this.blueSeekBar = (SeekBar) decor3;

        android.view.View decor4 = findViewById(R.id.tvRed);
        Objects.requireNonNull(decor4);
        this.redLabel = (TextView) decor4;

        android.view.View decor5 = findViewById(R.id.tvGreen);
        Objects.requireNonNull(decor5);
        this.greenLabel = (TextView) decor5;

        android.view.View decor6 = findViewById(R.id.tvBlue);
        Objects.requireNonNull(decor6);
        this.blueLabel = (TextView) decor6;

        android.view.View decor7 = findViewById(R.id.colorPreview);
        Objects.requireNonNull(decor7);
        this.colorPreview = decor7;

        android.view.View decor8 = findViewById(R.id.tvHex);
        Objects.requireNonNull(decor8);
        this.hexLabel = (TextView) decor8;

        // Only the RGB channels of the initial color are used. Color.rgb in updatePreview always
        // yields alpha 255.
        int initialColor = this.initialColor;
        int red = Color.red(initialColor);
        int green = Color.green(initialColor);
        int blue = Color.blue(initialColor);

        SeekBar sRed = this.redSeekBar;
        if (sRed == null) {
            Intrinsics.throwUninitializedPropertyAccessException("seekRed");
            throw null;
        }
        // The progress values are set before the listeners are attached, so the initial values do
        // not trigger the change handler.
        sRed.setProgress(red);
        SeekBar sGreen = this.greenSeekBar;
        if (sGreen == null) {
            Intrinsics.throwUninitializedPropertyAccessException("seekGreen");
            throw null;
        }
        sGreen.setProgress(green);
        SeekBar sBlue = this.blueSeekBar;
        if (sBlue == null) {
            Intrinsics.throwUninitializedPropertyAccessException("seekBlue");
            throw null;
        }
        sBlue.setProgress(blue);

        // Labels and preview are drawn once by hand because no listener has fired yet.
        updateLabels();
        updatePreview();

        // One handler instance is shared by all three bars.
        SeekBarChangeHandler listener = new SeekBarChangeHandler(3, this);
        SeekBar sRedNotNull = this.redSeekBar;
        if (sRedNotNull == null) {
            Intrinsics.throwUninitializedPropertyAccessException("seekRed");
            throw null;
        }
        sRedNotNull.setOnSeekBarChangeListener(listener);

        SeekBar sGreenNotNull = this.greenSeekBar;
        if (sGreenNotNull == null) {
            Intrinsics.throwUninitializedPropertyAccessException("seekGreen");
            throw null;
        }
        sGreenNotNull.setOnSeekBarChangeListener(listener);

        SeekBar sBlueNotNull = this.blueSeekBar;
        if (sBlueNotNull == null) {
            Intrinsics.throwUninitializedPropertyAccessException("seekBlue");
            throw null;
        }
        sBlueNotNull.setOnSeekBarChangeListener(listener);

        TextView btnCancel = (TextView) findViewById(R.id.btnCancel);
        TextView btnOk = (TextView) findViewById(R.id.btnOk);

        btnCancel.setOnFocusChangeListener(new HighlightFocusListener(btnCancel, 0));
        btnOk.setOnFocusChangeListener(new HighlightFocusListener(btnOk, 1));

        // The second argument selects the action: 0 for Cancel and 1 for OK, matching the focus
        // listeners above.
        ColorDialogClickListener btnCancelListener = new ColorDialogClickListener(this, 0);
        android.view.View btnCancelDecor = findViewById(R.id.btnCancel);
        btnCancelDecor.setOnClickListener(btnCancelListener);

        ColorDialogClickListener btnOkListener = new ColorDialogClickListener(this, 1);
        android.view.View btnOkDecor = findViewById(R.id.btnOk);
        btnOkDecor.setOnClickListener(btnOkListener);
    }

    public final void updateLabels() {
        TextView tvRed = this.redLabel;
        if (tvRed == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvRed");
            throw null;
        }
        Context context = getContext();
        SeekBar sRed = this.redSeekBar;
        if (sRed == null) {
            Intrinsics.throwUninitializedPropertyAccessException("seekRed");
            throw null;
        }
        tvRed.setText(context.getString(R.string.color_picker_red, Integer.valueOf(sRed.getProgress())));

        TextView tvGreen = this.greenLabel;
        if (tvGreen == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvGreen");
            throw null;
        }
        Context context2 = getContext();
        SeekBar sGreen = this.greenSeekBar;
        if (sGreen == null) {
            Intrinsics.throwUninitializedPropertyAccessException("seekGreen");
            throw null;
        }
        tvGreen.setText(context2.getString(R.string.color_picker_green, Integer.valueOf(sGreen.getProgress())));

        TextView tvBlue = this.blueLabel;
        if (tvBlue == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvBlue");
            throw null;
        }
        Context context3 = getContext();
        SeekBar sBlue = this.blueSeekBar;
        if (sBlue == null) {
            Intrinsics.throwUninitializedPropertyAccessException("seekBlue");
            throw null;
        }
        tvBlue.setText(context3.getString(R.string.color_picker_blue, Integer.valueOf(sBlue.getProgress())));
    }

    /**
     * Requires the preview view to have a background drawable, because a null background would
     * throw at setTint.
     */
    public final void updatePreview() {
        android.view.View vColorPreview;
        SeekBar sRed = this.redSeekBar;
        if (sRed == null) {
            Intrinsics.throwUninitializedPropertyAccessException("seekRed");
            throw null;
        }
        int progress1 = sRed.getProgress();
        SeekBar sGreen = this.greenSeekBar;
        if (sGreen == null) {
            Intrinsics.throwUninitializedPropertyAccessException("seekGreen");
            throw null;
        }
        int progress2 = sGreen.getProgress();
        SeekBar sBlue = this.blueSeekBar;
        if (sBlue == null) {
            Intrinsics.throwUninitializedPropertyAccessException("seekBlue");
            throw null;
        }
        int rgb = Color.rgb(progress1, progress2, sBlue.getProgress());
        vColorPreview = this.colorPreview;
        if (vColorPreview == null) {
            Intrinsics.throwUninitializedPropertyAccessException("colorPreview");
            throw null;
        }
        android.graphics.drawable.Drawable background = vColorPreview.getBackground();
        background.setTint(rgb);

        TextView tvHex = this.hexLabel;
        if (tvHex == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvHex");
            throw null;
        }
        // The mask drops alpha so the label always shows six hex digits. For example, 0xFF336699
        // becomes #336699.
        Object[] args = new Object[]{Integer.valueOf(16777215 & rgb)};
        String hexFormat = String.format("#%06X", Arrays.copyOf(args, 1));
        tvHex.setText(hexFormat);
    }
}
