/*
 * Shows the static contact menu layout. It sets the toolbar to the contact-us title on every
 * resume, so the title comes back after another screen has changed it.
 */
package com.renvolio.energy.contactus.offline;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvolio.energy.common.BaseFragment;
import com.grppl.android.shell.CMBeon2.R;

public class OfflineContactMenuFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contact_menu, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.title_contact_us));
    }
}
