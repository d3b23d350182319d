// Stand-in for the helper SheetDragCallback kind 0 calls while handing the slide offset to the side
// sheet's callbacks.
package util;

import java.util.Iterator;

/** Helper for handing a slide to a sheet's callbacks. */
public final class SlideCallbacks {
  private SlideCallbacks() {}

  /**
   * Takes the next callback from it. No slide-callback type exists in this app, so no callback can
   * take the slide: returns the ClassCastException the caller throws.
   */
  public static ClassCastException nextCastError(Iterator it) {
    Object callback = it.next();
    return new ClassCastException(callback + " is not a sheet slide callback");
  }
}
