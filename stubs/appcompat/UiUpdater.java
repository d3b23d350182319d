// Stand-in for AppCompat's UI updater that SheetTask kind 3 runs (its real one is not served).
package appcompat;

/** A UI update to run. */
public final class UiUpdater {
  /** The update. */
  public final Runnable action;

  public UiUpdater(Runnable action) {
    this.action = action;
  }

  /** Runs updater's update. */
  public static void update(UiUpdater updater) {
    updater.action.run();
  }
}
