package app.screenshot;

import android.view.View;

import kotlin.jvm.functions.Function1;

/** Focus listener (kind 3) that hands the focus flag to its action. */
public final class FocusActionListener implements View.OnFocusChangeListener {
    public final int kind;
    public final Function1 action;

    public FocusActionListener(int kind, Function1 action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.action.invoke(hasFocus);
    }
}
