/*
 * newInstance puts the message in the fragment arguments, so it is kept when the fragment is
 * recreated. onCreateView inflates the dialog layout, binds the text and button with ButterKnife
 * and fills the text from those arguments. The button only dismisses; onDismiss then tells the
 * target fragment if it is an AlertDialogListener, which is how BaseFragment.showErrorDialog,
 * setting itself as target, hears the alert close.
 */
package com.renvolio.energy.common;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.grppl.android.shell.CMBeon2.R;

/**
 * A message with one button that closes it. A target fragment that is an AlertDialogListener hears
 * when it closes.
 */
public class AlertDialogFragment extends DialogFragment {
    public static final String FRAGMENT_TAG = "AlertDialogFragment";

    private static final String ARG_MESSAGE = "AlertDialogFragment.ARG_MESSAGE";

    /**
     * Null until ButterKnife.bind in onCreateView fills it.
     */
    @BindView(R.id.dialog_alert_layout_text)
    TextView mTextView;

    @BindView(R.id.dialog_alert_layout_button)
    Button mButton;

    public interface AlertDialogListener {
        void onDismiss();
    }

    public static AlertDialogFragment newInstance(String message) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_alert_layout, container, false);
        ButterKnife.bind(this, view);
        // requireArguments throws when the fragment was made without arguments; a null message
        // leaves the text empty.
        mTextView.setText(requireArguments().getString(ARG_MESSAGE));
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Every way of closing passes through onDismiss, the back key as well as the button, so
        // the target hears each one; with no target set, the check is false.
        if (getTargetFragment() instanceof AlertDialogListener) {
            ((AlertDialogListener) getTargetFragment()).onDismiss();
        }
    }
}
