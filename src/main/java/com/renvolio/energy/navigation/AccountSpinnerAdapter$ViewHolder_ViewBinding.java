/*
 * Binds the address and account-number TextViews of an AccountSpinnerAdapter.ViewHolder by looking
 * them up under the row view. ButterKnife.bind in the holder's constructor finds this class by its
 * name.
 */
package com.renvolio.energy.navigation;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.grppl.android.shell.CMBeon2.R;

public final class AccountSpinnerAdapter$ViewHolder_ViewBinding implements Unbinder {
    public AccountSpinnerAdapter$ViewHolder_ViewBinding( AccountSpinnerAdapter.ViewHolder target, View view) {
        // Throws if the id is missing or is not a TextView. The quoted text names the field in
        // that error.
        target.mAddressView = Utils.findRequiredViewAsType(view, R.id.view_navigation_item_address, "field 'mAddressView'", TextView.class);
        target.mAccountView = Utils.findRequiredViewAsType(view, R.id.view_navigation_item_account, "field 'mAccountView'", TextView.class);
    }

    /**
     * Nothing is released, so the holder keeps its views.
     */
    @Override
    public void unbind() {
    }
}
