// Stand-in for the accessibility command type that StateClickListener implements (Material's name for it is not served).
package accessibility;

import android.view.View;

/** A command performed on a view. */
public interface ViewCommand {
  /** Performs the command on view; true when handled. */
  boolean perform(View view);
}
