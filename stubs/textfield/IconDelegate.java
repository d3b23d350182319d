// Stand-in for Material's text field end-icon delegate, which SheetTask kind 6 refreshes.
package textfield;

import android.view.View;

/** Keeps a text field's end icon in step with the field. */
public class IconDelegate {
  /** The end icon view. */
  public final View endIcon;

  public IconDelegate(View endIcon) {
    this.endIcon = endIcon;
  }

  /** Shows the end icon as active or not. */
  public void updateEndIcon(boolean active) {
    endIcon.setActivated(active);
  }
}
