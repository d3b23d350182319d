/*
 * Kotlin Function1 callback that writes a picked value into one of the hotkey activity's button
 * labels, choosing the button by kind. Kinds 0 and 1 expect a String and set it as the label
 * directly. Other kinds expect an Integer delay and format it through the hotkey_delay_ms
 * resource. Every path returns Unit.INSTANCE.
 */
package app.screenshot;

import android.widget.TextView;

import com.example.recents.HotkeySettingsActivity;
import com.example.recents.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Callback to update a button label after a key or a delay is picked.
 */
public final class HotkeyLabelUpdater implements Function1 {
    public final int kind;
    public final HotkeySettingsActivity activity;

    // Kind 0: double press button, kind 1: single press button, other kinds: delay button
    public HotkeyLabelUpdater(HotkeySettingsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public Object invoke(Object keyName) {
        switch (kind) {
            case 0:
                String newLabel = (String) keyName;
                
                TextView btnDoublePress = activity.doublePressButton;
                if (btnDoublePress == null) {
                    // A null button means the activity's lateinit view was read before it was
                    // assigned. This call throws UninitializedPropertyAccessException naming it,
                    // so the throw null after it never runs.
                    Intrinsics.throwUninitializedPropertyAccessException("btnDoublePress");
                    throw null;
                }
                
                btnDoublePress.setText(newLabel);
                break;
                
            case 1:
                String newSingleLabel = (String) keyName;
                
                TextView btnSinglePress = activity.singlePressButton;
                if (btnSinglePress == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnSinglePress");
                    throw null;
                }
                
                btnSinglePress.setText(newSingleLabel);
                break;
                
            default:
                Integer delayMs = (Integer) keyName;
                
                TextView btnDoubleDelay = activity.doubleDelayButton;
                if (btnDoubleDelay == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnDoubleDelay");
                    throw null;
                }
                
                // The delay is passed as the format argument, so a delayMs of 350 is substituted
                // into hotkey_delay_ms.
                btnDoubleDelay.setText(activity.getString(R.string.hotkey_delay_ms, delayMs));
                break;
        }
        return Unit.INSTANCE;
    }
}
