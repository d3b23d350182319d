// Stand-in for Material's time picker step (short name e_2) that SheetTask kind 8 runs.
package com.google.android.material.timepicker;

/** A time picker step. */
public class e_2 {
  /** The step. */
  public final Runnable step;

  public e_2(Runnable step) {
    this.step = step;
  }

  /** Runs the step. */
  public void e() {
    step.run();
  }
}
