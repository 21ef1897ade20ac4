/*
 * Shows app information and fills its version label from the package manager each time the view is
 * created, recording a page view as it does so. The tracker is injected in onCreate, which runs
 * before onCreateView uses it.
 */
package com.renvolio.energy.misc;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.BaseFragment;
import com.grppl.android.shell.CMBeon2.R;

import logging.core.ErrorLogger;

public class AppInfoFragment extends BaseFragment {

    /**
     * Set by injection; package-private so AppInfoFragmentInjector can assign it.
     */
    Tracker tracker;

    public static AppInfoFragment newInstance() {
        return new AppInfoFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApp().getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tracker.trackPage(Tracker.PageName.APP_INFO_AND_CREDITS);
        View v = inflater.inflate(R.layout.fragment_app_info_and_credits, container, false);

        try {
            PackageManager manager = getActivity().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
            // Formats the version name with the code in parentheses; for example, versionName
            // 3.2.1 with versionCode 45 gives "3.2.1 (45)".
            String version = info.versionName + " (" + info.versionCode + ")";
            ((TextView) v.findViewById(R.id.appInfo_version)).setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package cannot be found, the error is logged and the label keeps
            // its layout text.
            ErrorLogger.logError(e, "error getting version name");
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on every resume, so coming back from another screen restores it.
        setToolbarTitle(getString(R.string.title_app_info_and_credits));
    }
}
