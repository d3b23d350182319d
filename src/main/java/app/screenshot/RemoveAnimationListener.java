/*
 * When the removal animation ends, removes the item at the stored position from the adapter's
 * list, notifies the adapter, then runs the completion callback.
 */
package app.screenshot;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * Listener for when remove animations finish.
 */
public final class RemoveAnimationListener extends AnimatorListenerAdapter {
    public final RecentsAdapter owner;
    public final int position;
    public final Function0 onComplete;

    public RemoveAnimationListener(RecentsAdapter adapter, int position, Function0 onComplete) {
        this.owner = adapter;
        this.position = position;
        this.onComplete = onComplete;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        RecentsAdapter adapter = this.owner;
        List<AppItem> items = adapter.items;
        
        // Remove the item
        items.remove(this.position);
        
        // Notify adapter
        adapter.notifyItemRemoved(this.position);
        
        // Execute onComplete callback
        this.onComplete.invoke();
    }
}
