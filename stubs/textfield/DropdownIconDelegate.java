// Stand-in for Material's dropdown-menu end-icon delegate, which SheetTask kind 7 refreshes from the popup.
package textfield;

import android.view.View;
import android.widget.AutoCompleteTextView;

/** End icon of a dropdown field: active while the dropdown's popup shows. */
public class DropdownIconDelegate extends IconDelegate {
  /** The dropdown's text view. */
  public final AutoCompleteTextView textView;

  /** Whether the popup showed at the last refresh. */
  public boolean popupShowing;

  public DropdownIconDelegate(View endIcon, AutoCompleteTextView textView) {
    super(endIcon);
    this.textView = textView;
  }
}
