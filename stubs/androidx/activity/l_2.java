// Stand-in for androidx.activity's fully-drawn reporter (short name l_2), whose pending runnable SheetTask kind 2 runs.
package androidx.activity;

/** Holds the runnable to run once when the activity reports fully drawn. */
public class l_2 {
  /** The pending runnable, null once run. */
  public Runnable b;
}
