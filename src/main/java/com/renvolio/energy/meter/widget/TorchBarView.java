/*
 * A bar with a title and a button that toggles the device torch through a TorchController. Turning
 * the torch on goes through a Dexter camera-permission check. Only the granted callback updates
 * the UI, switches the torch on and sets torchOn. Turning it off happens straight away on the next
 * click. The controller is injected from the application component during construction, before the
 * layout is inflated.
 */
package com.renvolio.energy.meter.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvolio.energy.EONApplication;
import com.renvolio.energy.meter.torch.TorchController;
import com.grppl.android.shell.CMBeon2.R;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

public class TorchBarView extends LinearLayout implements PermissionListener {

    @BindView(R.id.torch_bar_view_title)
    TextView mTitle;
    @BindView(R.id.torch_bar_view_button)
    ImageView mButton;

    /**
     * Injected in initView; package-private so TorchBarViewInjector can set it.
     */
    TorchController torchController;

    /**
     * Starts false, so the first click requests permission rather than turning off.
     */
    private boolean torchOn = false;

    public TorchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        ((EONApplication) getContext().getApplicationContext()).getAppComponent().inject(this);
        View child = LinearLayout.inflate(getContext(), R.layout.torch_bar_view, null);
        ButterKnife.bind(this, child);
        addView(child);
    }

    private void turnOffTorch() {
        // Puts back the turn-on label and icons, then switches the controller off; this is the
        // reverse of onPermissionGranted.
        mTitle.setText(R.string.torch_bar_turn_on);
        mButton.setBackgroundResource(R.color.rb_red);
        mButton.setImageResource(R.drawable.icon_torch_on);
        torchController.turnOff();
    }

    private void requestCameraPermission(Activity activity) {
        // When the controller reports no torch, nothing happens and the button stays in its off
        // state.
        if (torchController.isAvailable()) {
            // check for camera permission
            Dexter.withActivity(activity)
                    .withPermission(Manifest.permission.CAMERA)
                    .withListener(this)
                    .check();
        }
    }

    // region HELPER

    private Activity getActivity() {
        Context context = getContext();
        // Unwraps ContextWrapper layers until it reaches an Activity, for example a themed wrapper
        // around the activity. Returns null if the chain ends without one.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }

    // endregion


    // region CLICK

    @OnClick(R.id.torch_bar_view_button)
    protected void onClickTorch() {
        // With the torch off, a click only starts the permission check. The on state is set later
        // in onPermissionGranted.
        if (!torchOn) {
            requestCameraPermission(getActivity());
        } else {
            turnOffTorch();
            torchOn = false;
        }
    }

    // endregion

    // region PERMISSION LISTENER


    @Override
    public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
        mTitle.setText(R.string.torch_bar_turn_off);
        mButton.setBackgroundResource(R.color.rb_grey_3_50);
        mButton.setImageResource(R.drawable.icon_torch_off);
        // Runs on each grant, including when the permission is already held, so every turn-on
        // click reaches the controller this way.
        torchController.turnOn();
        torchOn = true;
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {}

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
        // Continues without showing a rationale, so the system permission dialog is shown again.
        permissionToken.continuePermissionRequest();
    }

    // endregion
}
