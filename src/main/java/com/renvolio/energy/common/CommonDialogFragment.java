/*
 * newInstance stores the message, the two button labels and a request code in the arguments.
 * onCreateDialog turns them into an AlertDialog whose two buttons call sendResult with their
 * action. sendResult picks the receiver at click time and passes the stored request code along.
 */
package com.renvolio.energy.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import android.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Asks a yes/no question. The answer goes, with the request code, to the first ConfirmListener of:
 * the target fragment, the parent fragment, the activity.
 */
public class CommonDialogFragment extends DialogFragment {
    private static final String ARG_MESSAGE = "CommonDialogFragment.ARG_MESSAGE";
    private static final String ARG_POSITIVE = "CommonDialogFragment.ARG_POSITIVE";
    private static final String ARG_NEGATIVE = "CommonDialogFragment.ARG_NEGATIVE";
    private static final String ARG_REQUEST_CODE = "CommonDialogFragment.ARG_REQUEST_CODE";

    public enum DialogAction {
        POSITIVE,
        NEGATIVE
    }

    public interface ConfirmListener {
        void onDialogResult(DialogAction action, int requestCode);
    }

    public static CommonDialogFragment newInstance(String message, String positive, String negative, int requestCode) {
        CommonDialogFragment fragment = new CommonDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_POSITIVE, positive);
        args.putString(ARG_NEGATIVE, negative);
        args.putInt(ARG_REQUEST_CODE, requestCode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This overload is for callers without a request code. Every dialog made through it reports 0.
     * It also sets whether back or an outside tap may dismiss it, while the int overload keeps the
     * DialogFragment default of cancelable.
     */
    public static CommonDialogFragment newInstance(String message, String positive, String negative, boolean cancelable) {
        CommonDialogFragment fragment = newInstance(message, positive, negative, 0);
        fragment.setCancelable(cancelable);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // Dismissing by back or an outside tap calls neither button listener, so sendResult is not
        // reached and no result is sent.
        return new AlertDialog.Builder(requireContext())
                .setMessage(args.getString(ARG_MESSAGE))
                .setPositiveButton(args.getString(ARG_POSITIVE), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendResult(DialogAction.POSITIVE);
                    }
                })
                .setNegativeButton(args.getString(ARG_NEGATIVE), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendResult(DialogAction.NEGATIVE);
                    }
                })
                .create();
    }

    private void sendResult(DialogAction action) {
        // The chain checks the target, then the parent. When neither is a ConfirmListener, it
        // falls back to the activity without a check, and the test below drops the result if the
        // activity is not one either. Example: a dialog shown from a listening fragment's child
        // fragment manager, with no target set, reports to that parent.
        Object listener = getTargetFragment() instanceof ConfirmListener ? getTargetFragment()
                : getParentFragment() instanceof ConfirmListener ? getParentFragment() : getActivity();
        if (listener instanceof ConfirmListener) {
            ((ConfirmListener) listener).onDialogResult(action, requireArguments().getInt(ARG_REQUEST_CODE));
        }
    }
}
