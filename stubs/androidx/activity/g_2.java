// Stand-in for androidx.activity.g_2, which SheetDragCallback kind 0 calls while handing the slide offset to behavior.u's listeners.
package androidx.activity;

import java.util.Iterator;

/** Helper for handing a slide to a sheet's listeners. */
public final class g_2 {
  private g_2() {}

  /**
   * Takes the next listener from it. No slide-callback type exists in this app, so no listener can
   * take the slide: returns the ClassCastException the caller throws.
   */
  public static ClassCastException d(Iterator it) {
    Object listener = it.next();
    return new ClassCastException(listener + " is not a sheet slide callback");
  }
}
