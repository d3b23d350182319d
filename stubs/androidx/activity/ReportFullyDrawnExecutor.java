// Stand-in for androidx.activity's fully-drawn report executor, whose pending runnable SheetTask
// kind 2 runs.
package androidx.activity;

/** Holds the runnable to run once when the activity reports fully drawn. */
public class ReportFullyDrawnExecutor {
  /** The pending runnable, null once run. */
  public Runnable currentRunnable;
}
