package com.renvolio.energy.common;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.grppl.android.shell.CMBeon2.R;
import com.renvolio.energy.EONApplication;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the app's screens: reaches the hosting activity through its ActivityCallbacks and holds
 * the screen's subscriptions until it is destroyed.
 */
public class BaseFragment extends Fragment {

    /** Cleared when the fragment is destroyed. */
    protected final CompositeDisposable disposables = new CompositeDisposable();

    protected ActivityCallbacks activityCallbacks;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activityCallbacks = context instanceof ActivityCallbacks ? (ActivityCallbacks) context : null;
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

    /**
     * The hosting activity; null while the fragment is not attached to one.
     */
    public ActivityCallbacks getActivityCallbacks() {
        return activityCallbacks;
    }

    /**
     * The application, which holds the component the screens inject themselves from.
     */
    public EONApplication getApp() {
        return (EONApplication) requireActivity().getApplication();
    }

    public CompositeDisposable getDisposables() {
        return disposables;
    }

    public void showLoading() {
        activityCallbacks.showLoading();
    }

    public void hideLoading() {
        activityCallbacks.hideLoading();
    }

    public void hideSplash() {
        activityCallbacks.hideSplash();
    }

    public void showProgress() {
        activityCallbacks.showBlockingDialog();
    }

    public void hideProgress() {
        activityCallbacks.dismissBlockingDialog();
    }

    public void setToolbarTitle(String title) {
        activityCallbacks.showTitle(title);
    }

    public void setToolbarTitle(int titleRes) {
        setToolbarTitle(getString(titleRes));
    }

    public void showMessage(String message) {
        activityCallbacks.showMessage(message);
    }

    /**
     * Offers the error to the activity, which logs the user out on an authentication failure.
     * True when the error needs nothing more from the caller.
     */
    public boolean handleCommonError(Throwable error) {
        return activityCallbacks.handleError(error);
    }

    /**
     * Shows the message, or the generic error when it is null, in an alert whose closing this
     * fragment hears if it is an AlertDialogFragment.AlertDialogListener.
     */
    protected void showErrorDialog(String message) {
        AlertDialogFragment dialog = AlertDialogFragment.newInstance(message != null ? message : getString(R.string.generic_error));
        dialog.setTargetFragment(this, 0);
        dialog.show(getParentFragmentManager(), AlertDialogFragment.FRAGMENT_TAG);
    }

    /**
     * The back key, offered to the screen first; true when the screen has handled it.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * A push message ("message" or "chat") that arrived while this screen was showing.
     */
    public void onMessageReceived(String type, String content) {
    }

    /**
     * Forgets the views a subclass has looked up; subclasses that cache views clear them here.
     */
    public void clearViewCache() {
    }

    public void setStatusBarColor(int colorRes) {
        requireActivity().getWindow().setStatusBarColor(ContextCompat.getColor(requireContext(), colorRes));
    }

    /** Dark status bar icons, for a light status bar. */
    public void setLightStatusBar() {
        View decorView = requireActivity().getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Light status bar icons, for a dark status bar. */
    public void setDarkStatusBar() {
        View decorView = requireActivity().getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public int getScreenWidth() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public int getScreenHeight() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
