/*
 * Fills HeaderViewHolder's divider and date fields from a source view by id, and clears them again
 * on unbind. The lookups are required, so a layout without either id fails when this object is
 * built.
 */
package vn.ralrerio.onecontact.ui.main.recent;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.ralrerio.onecontact.R;

public class HeaderViewHolder_ViewBinding implements Unbinder {
  private HeaderViewHolder target;

  public HeaderViewHolder_ViewBinding(HeaderViewHolder target, View source) {
    this.target = target;

    target.vDivider = Utils.findRequiredView(source, R.id.divider, "field 'vDivider'");
    target.vDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'vDate'", TextView.class);
  }

  @Override
  public void unbind() {
    // The field is nulled before the views are cleared, so unbind works only once and a repeat
    // call throws IllegalStateException.
    HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vDivider = null;
    target.vDate = null;
  }
}
