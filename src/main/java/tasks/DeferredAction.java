package tasks;

import app.screenshot.RecentsAdapter;

import kotlin.jvm.functions.Function0;

/** Runs after the clear-all fling (kind 1): empties the adapter, tells the list, then onComplete. */
public final class DeferredAction implements Runnable {
    public final RecentsAdapter adapter;
    public final int kind;
    public final Function0 onComplete;

    public DeferredAction(RecentsAdapter adapter, int kind, Function0 onComplete) {
        this.adapter = adapter;
        this.kind = kind;
        this.onComplete = onComplete;
    }

    @Override
    public void run() {
        this.adapter.items.clear();
        this.adapter.notifyDataSetChanged();
        this.onComplete.invoke();
    }
}
