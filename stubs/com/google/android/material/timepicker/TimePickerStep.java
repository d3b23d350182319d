// Stand-in for Material's time picker step that SheetTask kind 8 runs.
package com.google.android.material.timepicker;

/** A time picker step. */
public class TimePickerStep {
  /** The step. */
  public final Runnable step;

  public TimePickerStep(Runnable step) {
    this.step = step;
  }

  /** Runs the step. */
  public void perform() {
    step.run();
  }
}
