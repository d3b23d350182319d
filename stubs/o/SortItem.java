// Stand-in for a library item that SortComparator kind 4 orders by its `order` field, which the
// library keeps out of reach.
package o;

public final class SortItem {
    /** Position the item sorts at, lowest first. */
    public int order;
}
