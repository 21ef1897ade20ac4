/*
 * Builds a one-button alert whose button records a navigation event and then opens the
 * invalid-account web page. onCreate has the application component inject the tracker, and it runs
 * before onCreateDialog, so the click handler finds it set. Callers make the fragment and get its
 * tag through Companion.
 */
package com.renvolio.energy.authentication;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.renvolio.energy.EONApplication;
import com.renvolio.energy.analytics.Tracker;
import com.grppl.android.shell.CMBeon2.R;

/**
 * The dialog a log-in ends with when the user has no billing account: it offers the
 * invalid-account page on the web site.
 */
public final class DialogFactory extends DialogFragment {
    public static final Companion Companion = new Companion();

    /**
     * Set by the inject call in onCreate, not by a constructor or argument.
     */
    Tracker tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((EONApplication) requireActivity().getApplication()).getAppComponent().inject(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.login_error_invalid_account_title)
                .setMessage(R.string.login_error_invalid_account_msg)
                .setPositiveButton(R.string.login_error_invalid_account_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Records the click as a web-link navigation to the web site; the page is
                        // opened only after the event is sent.
                        tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK)
                                .setActionType(Tracker.ActionType.GO_TO_OUR_WEBSITE)
                                .setNavigationElement(Tracker.NavigationElement.WEB_LINK)
                                .send();
                        // The address is a string resource, and the ACTION_VIEW intent leaves the
                        // choice of app that shows it to the system.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_invalid_account))));
                    }
                })
                .create();
    }

    public static final class Companion {
        private Companion() {
        }

        public DialogFactory create() {
            return new DialogFactory();
        }

        public String tag() {
            // The class's full name serves as the fragment tag, so a lookup by this tag finds the
            // dialog once shown.
            return DialogFactory.class.getName();
        }
    }
}
