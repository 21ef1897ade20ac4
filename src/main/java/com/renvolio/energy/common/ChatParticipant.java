/*
 * Builds a three-button AlertDialog from the fragment arguments. Each button gets its own listener
 * bound to one DialogAction. The target fragment and the request code are looked up only when a
 * button is clicked.
 */
package com.renvolio.energy.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import android.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Offers two choices and a cancel button under a title. The target fragment, a
 * CommonDialogListener, hears the choice with the request code.
 */
public class ChatParticipant extends DialogFragment {
    /**
     * The argument keys start with the class name, so they stay distinct inside the shared
     * arguments Bundle.
     */
    private static final String ARG_TITLE = "ChatParticipant.ARG_TITLE";
    private static final String ARG_FIRST = "ChatParticipant.ARG_FIRST";
    private static final String ARG_SECOND = "ChatParticipant.ARG_SECOND";
    private static final String ARG_CANCEL = "ChatParticipant.ARG_CANCEL";
    private static final String ARG_REQUEST_CODE = "ChatParticipant.ARG_REQUEST_CODE";

    public enum DialogAction {
        FIRST,
        SECOND,
        CANCEL
    }

    public interface CommonDialogListener {
        void onDialogOption(DialogAction action, int requestCode);
    }

    /**
     * The values go into setArguments rather than fields, so the framework restores them when it
     * re-creates the fragment, for example after a rotation.
     */
    public static ChatParticipant newInstance(String title, String first, String second, String cancel, int requestCode) {
        ChatParticipant fragment = new ChatParticipant();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_FIRST, first);
        args.putString(ARG_SECOND, second);
        args.putString(ARG_CANCEL, cancel);
        args.putInt(ARG_REQUEST_CODE, requestCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getString(ARG_TITLE))
                .setPositiveButton(args.getString(ARG_FIRST), listenerFor(DialogAction.FIRST))
                .setNeutralButton(args.getString(ARG_SECOND), listenerFor(DialogAction.SECOND))
                .setNegativeButton(args.getString(ARG_CANCEL), listenerFor(DialogAction.CANCEL))
                .create();
    }

    /**
     * The action is fixed per listener, so the which argument is never read. The target and the
     * request code are read at click time, not when the dialog is built.
     */
    private DialogInterface.OnClickListener listenerFor(final DialogAction action) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // instanceof is false for a null target, so with no target set a click reports
                // nothing. Back or an outside tap calls no button listener and reports nothing
                // either.
                if (getTargetFragment() instanceof CommonDialogListener) {
                    ((CommonDialogListener) getTargetFragment()).onDialogOption(action, requireArguments().getInt(ARG_REQUEST_CODE));
                }
            }
        };
    }
}
