/*
 * Looks up the three CustomAlert views by id in the inflated layout and assigns them to its
 * fields. ButterKnife.bind finds this class from the target's class name plus _ViewBinding.
 */
package com.renvolio.energy.balance.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.grppl.android.shell.CMBeon2.R;

public class CustomAlert_ViewBinding implements Unbinder {
  public CustomAlert_ViewBinding(CustomAlert target, View source) {
    target.mMessageTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.custom_alert_message,
        "field 'mMessageTextView'", TextView.class);
    target.mActionLeftView =
        butterknife.internal.Utils.findRequiredViewAsType(source, R.id.custom_alert_action_left, "field 'mActionLeftView'",
            TextView.class);
    target.mActionRightView =
        butterknife.internal.Utils.findRequiredViewAsType(source, R.id.custom_alert_action_right, "field 'mActionRightView'",
            TextView.class);
  }

  /**
   * Empty, so the fields keep their views after unbind.
   */
  @Override
  public void unbind() {
  }
}
