// Stand-in for RecyclerView's prefetch task (GapWorker.Task), whose fields the real library keeps
// package-private; SortComparator's last kind orders these.
package recycler;

import android.view.View;

public final class Task {
    /** Whether the prefetch must run now. */
    public boolean immediate;
    /** Scroll velocity of the list that owns the item. */
    public int viewVelocity;
    /** Distance from the visible edge to the item. */
    public int distanceToItem;
    /** The list to prefetch in, or null once the task is cleared. */
    public View view;
}
