/*
 * Hosts the energy advice screens: on first creation it adds the menu fragment into the
 * tracker_content container, and back presses pop the entries that later screens push onto the
 * back stack.
 */
package com.renvolio.energy.misc.advices;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renvolio.energy.common.BaseFragment;
import com.grppl.android.shell.CMBeon2.R;

public class EnergyAdviceGuestFragment extends BaseFragment {

    private void showMenu() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Added without a back stack entry, so the menu stays as the base screen that popping
        // returns to.
        transaction.add(R.id.tracker_content, EnergyAdviceMenuFragment.newInstance());
        transaction.commit();
    }

    public static EnergyAdviceGuestFragment newInstance() {
        return new EnergyAdviceGuestFragment();
    }

    @Override
    public boolean onBackPressed() {

        FragmentManager fm = getFragmentManager();
        // Returns true after popping one entry so the caller stops there; false leaves the back
        // press to the caller.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            return true;
        }

        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tracker_guest, container, false);

        // A restored screen keeps its restored menu; only a new one adds the menu.
        if (savedInstanceState == null) {
            showMenu();
        }

        return view;
    }
}
