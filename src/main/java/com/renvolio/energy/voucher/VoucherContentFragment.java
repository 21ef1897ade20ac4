/*
 * Voucher code entry. onCreate injects the tracker and the validator, and onCreateView needs both
 * of them when it records the page view and wires the verify button. The button trims the typed
 * code and checks it: a code that passes goes to the parent through VerifyListener.onVerify, and
 * one that fails shows an error under the input. The parent can also show its own error or clear
 * the entry through the two public methods, which need the views that onCreateView creates.
 */
package com.renvolio.energy.voucher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.BaseFragment;
import com.grppl.android.shell.CMBeon2.R;

/**
 * Voucher code entry shown inside TopUpByVoucherFragment. A code that passes the voucher check is
 * handed to the parent fragment, which must implement VerifyListener.
 */
public class VoucherContentFragment extends BaseFragment {

    /**
     * Hears the codes that passed the format check.
     */
    public interface VerifyListener {
        void onVerify(String voucherCode);
    }

    /**
     * Filled by ContentFragmentInjector from the inject call in onCreate.
     */
    Tracker analyticsTracker;
    VoucherHelper voucherValidator;

    private EditText codeInput;
    private TextView errorText;

    public static VoucherContentFragment newInstance() {
        return new VoucherContentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before onCreateView, which uses both injected fields.
        getApp().getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voucher_content, container, false);
        codeInput = view.findViewById(R.id.voucher_content_code);
        errorText = view.findViewById(R.id.voucher_content_error);
        view.findViewById(R.id.voucher_content_verify).setOnClickListener(v -> verify());
        // The page view is counted each time onCreateView runs, including each time the view is
        // created again.
        analyticsTracker.trackPage(Tracker.PageName.VOUCHER_ENTRY);
        return view;
    }

    private void verify() {
        // Trimming means spaces around the code neither fail the check nor reach the parent.
        String voucherCode = codeInput.getText().toString().trim();
        if (voucherValidator.isValidVoucherCode(voucherCode)) {
            // Any earlier error is hidden before the parent takes over.
            errorText.setVisibility(View.GONE);
            ((VerifyListener) getParentFragment()).onVerify(voucherCode);
        } else {
            showError(getString(R.string.voucher_content_invalid_code));
        }
    }

    public void showError(String message) {
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }

    public void clearVoucherInput() {
        codeInput.setText("");
        errorText.setVisibility(View.GONE);
    }
}
