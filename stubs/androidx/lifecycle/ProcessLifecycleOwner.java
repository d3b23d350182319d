// Stand-in for lifecycle-process's ProcessLifecycleOwner, whose counters and registry SheetTask kind 5 reaches (kept private there).
package androidx.lifecycle;

/** The whole process's lifecycle, driven by how many activities are started and resumed. */
public class ProcessLifecycleOwner implements LifecycleOwner {
  /** Activities started. */
  public int a;

  /** Activities resumed. */
  public int b;

  /** Whether ON_PAUSE was sent. */
  public boolean c;

  /** Whether ON_STOP was sent. */
  public boolean d;

  /** The process's lifecycle. */
  public final LifecycleRegistry f = new LifecycleRegistry(this);

  @Override
  public Lifecycle getLifecycle() {
    return f;
  }
}
