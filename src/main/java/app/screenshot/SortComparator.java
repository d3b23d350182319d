/*
 * Comparator whose ordering is chosen by kind. It orders map entries by Integer value, blacklist
 * items by app name, usage stats by last use, SortItems by order, views by elevation or top edge,
 * and prefetch tasks by priority. Each kind casts both arguments to the type it expects, so a list
 * of the wrong type throws ClassCastException.
 */
package app.screenshot;

import android.app.usage.UsageStats;
import android.view.View;

import java.util.Comparator;
import java.util.Map;

import androidx.core.view.ViewCompat;

import kotlin.comparisons.ComparisonsKt;
import o.SortItem;

import recycler.Task;

public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object o1, Object o2) {
        switch (kind) {
            case 0: // Map entries by value (descending)
                // The arguments are swapped to give descending order: values 5 and 2 sort 5 first.
                // compareValues treats null as smallest, so null values sort last here.
                return ComparisonsKt.compareValues(
                        (Integer) ((Map.Entry) o2).getValue(),
                        (Integer) ((Map.Entry) o1).getValue());
                
            case 1: // Black list items by app name
                BlackListItem app1 = (BlackListItem) o1;
                BlackListItem app2 = (BlackListItem) o2;
                // The arguments are not swapped, so names sort ascending and a null appName comes
                // first.
                return ComparisonsKt.compareValues(app1.appName, app2.appName);
                
            case 2: // UsageStats by last used time (descending)
                UsageStats stats1 = (UsageStats) o1;
                UsageStats stats2 = (UsageStats) o2;
                return ComparisonsKt.compareValues(stats2.getLastTimeUsed(), stats1.getLastTimeUsed());
                
            // Same ordering as kind 2, written inline.
            case 3: // UsageStats by last used time (descending)
                return ComparisonsKt.compareValues(((UsageStats) o2).getLastTimeUsed(), ((UsageStats) o1).getLastTimeUsed());
                
            case 4: // Ascending by order
                SortItem item1 = (SortItem) o1;
                SortItem item2 = (SortItem) o2;
                // Correct while the difference fits in an int: orders 3 and 7 give -4, so 3 comes
                // first.
                return item1.order - item2.order;
                
            case 5: // Z-axis (elevation), highest first
                View view5_1 = (View) o1;
                View view5_2 = (View) o2;
                // getZ adds translationZ to elevation. A view at Z 8 sorts before one at Z 2, and
                // equal values return 0.
                float elevation1 = ViewCompat.getZ(view5_1);
                float elevation2 = ViewCompat.getZ(view5_2);
                if (elevation1 > elevation2) {
                    return -1;
                } else if (elevation1 < elevation2) {
                    return 1;
                }
                return 0;
                
            case 6: // Y-axis (top position) comparator
                View view6_1 = (View) o1;
                View view6_2 = (View) o2;
                // Sorts ascending by top edge: a view at top 10 sorts before one at 40.
                return view6_1.getTop() - view6_2.getTop();
                
            default: // Prefetch task priority
                Task n1 = (Task) o1;
                Task n2 = (Task) o2;
                
                // Tasks that still have a view come first
                if ((n1.view == null) != (n2.view == null)) {
                    return n1.view == null ? 1 : -1;
                }
                
                if (n1.immediate == n2.immediate) {
                    // Higher velocity first
                    int velocityComparison = n2.viewVelocity - n1.viewVelocity;
                    if (velocityComparison != 0) {
                        return velocityComparison;
                    }
                    // Then shorter distance first
                    int distanceComparison = n1.distanceToItem - n2.distanceToItem;
                    if (distanceComparison != 0) {
                        return distanceComparison;
                    }
                    return 0;
                }
                
                // Immediate tasks come first
                if (n1.immediate) {
                    return -1;
                } else {
                    return 1;
                }
        }
    }
}
