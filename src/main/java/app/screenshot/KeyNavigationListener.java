/*
 * Key listener with three behaviors chosen by kind. Kind 0 moves focus to its stored radio button
 * on a D-pad right press, and kind 1 does so on a D-pad left press. Other kinds treat any key-down
 * as a signal for the recents service to hide its empty state.
 */
package app.screenshot;

import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import com.example.recents.RecentsService;

/**
 * Handles D-pad navigation between radio buttons and key presses on the recents overlay.
 */
public final class KeyNavigationListener implements View.OnKeyListener {
    public final int kind;
    public final Object view;

    // Kind 0 and 1: RadioButton; other kinds: RecentsService
    public KeyNavigationListener(int kind, Object view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (kind) {
            case 0:
                RadioButton startButton = (RadioButton) view;
                // Only ACTION_DOWN is matched. The matching ACTION_UP returns false and passes on
                // to other handlers.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    startButton.requestFocus();
                    return true;
                }
                return false;
                
            case 1:
                RadioButton endButton = (RadioButton) view;
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    endButton.requestFocus();
                    return true;
                }
                return false;
                
            default:
                RecentsService service = (RecentsService) view;
                
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    service.hideEmptyState();
                    // Every key-down is consumed here, whatever the key, so no other handler sees
                    // it; key-ups are not consumed.
                    return true;
                }
                return false;
        }
    }
}
