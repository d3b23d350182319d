package app.screenshot;

import android.graphics.Color;

import com.example.recents.RecentsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Kind 1 highlights a blacklist row while one of its boxes has focus (a Function1 of the focus
 * flag). Kind 2 runs after a switcher card is removed and closes the screen once no card is left.
 */
public final class ItemCallback implements Function0, Function1 {
    public final int kind;
    public final Object target;

    public ItemCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke(Object hasFocus) {
        ItemViewHolder holder = (ItemViewHolder) this.target;
        holder.container.setBackgroundColor((Boolean) hasFocus ? Color.parseColor("#F0E6FF") : Color.TRANSPARENT);
        return Unit.INSTANCE;
    }

    @Override
    public Object invoke() {
        RecentsActivity activity = (RecentsActivity) this.target;
        if (activity.appItems.isEmpty()) {
            activity.finish();
        }
        return Unit.INSTANCE;
    }
}
