// Stand-in for lifecycle-process's ProcessLifecycleOwner, whose counters and registry SheetTask kind 5 reaches (kept private there).
package androidx.lifecycle;

/** The whole process's lifecycle, driven by how many activities are started and resumed. */
public class ProcessLifecycleOwner implements LifecycleOwner {
  /** Activities started. */
  public int startedCounter;

  /** Activities resumed. */
  public int resumedCounter;

  /** Whether ON_PAUSE was sent. */
  public boolean pauseSent;

  /** Whether ON_STOP was sent. */
  public boolean stopSent;

  /** The process's lifecycle. */
  public final LifecycleRegistry registry = new LifecycleRegistry(this);

  @Override
  public Lifecycle getLifecycle() {
    return registry;
  }
}
