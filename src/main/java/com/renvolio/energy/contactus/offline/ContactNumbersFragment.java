/*
 * Shows a titled list of tappable phone numbers whose title, header image and entries come from
 * resource IDs stored in the fragment arguments. The static factories fill the Bundle.
 * onCreateView binds the views and then calls bindContent. bindContent reads the arguments, sets
 * the header, optionally hides the host toolbar, and adds one EmergencyNumberView per string-array
 * entry to the container.
 */
package com.renvolio.energy.contactus.offline;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvolio.energy.EONApplication;
import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.BaseFragment;
import com.grppl.android.shell.CMBeon2.R;

public class ContactNumbersFragment extends BaseFragment {

    /**
     * These are the argument keys: newInstance writes the first three, and newInstanceWithToolbar
     * adds the toolbar flag.
     */
    private static final String BUNDLE_TITLE = "bundle_title";
    private static final String BUNDLE_IMAGE = "bundle_image";
    private static final String BUNDLE_DATA = "bundle_data";
    private static final String BUNDLE_TOOLBAR = "bundle_toolbar";

    @BindView(R.id.contact_numbers_container)
    LinearLayout mContainer;
    @BindView(R.id.contact_numbers_title)
    TextView mTitleTextView;
    @BindView(R.id.contact_numbers_image)
    ImageView mTitleImage;
    @Inject
    Tracker analytics;

    /**
     * All three values are resource IDs, not literal text or drawables; bindContent resolves them
     * when the view is created.
     */
    public static ContactNumbersFragment newInstance(int titleResId, int dataResId, int imageResId) {
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_TITLE, titleResId);
        bundle.putInt(BUNDLE_DATA, dataResId);
        bundle.putInt(BUNDLE_IMAGE, imageResId);

        ContactNumbersFragment contactNumbersFragment = new ContactNumbersFragment();
        contactNumbersFragment.setArguments(bundle);
        return contactNumbersFragment;
    }

    /**
     * Builds the normal arguments and adds the boolean to the same Bundle. When it is true,
     * bindContent hides the host activity's toolbar and turns on its home button.
     */
    public static ContactNumbersFragment newInstanceWithToolbar(int titleResId, int dataResId,
                                                                int imageResId, boolean showToolbar) {
        ContactNumbersFragment contactNumbersFragment = newInstance(titleResId, dataResId, imageResId);
        Bundle arguments = contactNumbersFragment.getArguments();
        arguments.putBoolean(BUNDLE_TOOLBAR, showToolbar);
        contactNumbersFragment.setArguments(arguments);
        return contactNumbersFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        setToolbarTitle(getString(R.string.title_contact_us));
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_numbers, container, false);
        // The views must be bound before bindContent runs, because it writes into mTitleTextView,
        // mTitleImage and mContainer.
        ButterKnife.bind(this, view);

        bindContent();
        return view;
    }

    /**
     * Injects dependencies through the application's component after base setup. requireActivity
     * throws if the fragment is not attached.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((EONApplication) requireActivity().getApplication()).getAppComponent().inject(this);
    }

    private void bindContent() {
        // All content comes from the arguments, so the fragment is expected to be built through
        // one of the static factories.
        String toolbarTitle = getResources().getString(getArguments().getInt(BUNDLE_TITLE));
        int dataArrayResId = getArguments().getInt(BUNDLE_DATA);
        int imageResId = getArguments().getInt(BUNDLE_IMAGE);
        // Defaults to false for fragments made by plain newInstance, which never stores this key.
        boolean hideToolbarTitle = getArguments().getBoolean(BUNDLE_TOOLBAR, false);
        mTitleTextView.setText(toolbarTitle);
        mTitleImage.setImageResource(imageResId);

        if (hideToolbarTitle) {
            // The flag passed as showToolbar leads here to hiding the toolbar, refreshing it and
            // enabling the home button, with null as the second argument.
            getActivityCallbacks().hideToolbar();
            getActivityCallbacks().refreshToolbar();
            getActivityCallbacks().setHomeButton(true, null);
        }

        String[] emergencyData = getResources().getStringArray(dataArrayResId);

        // Each entry is "title;number" or "title;number;extension"
        for (String numbers : emergencyData) {
            // Each entry is split on ';'. With three or more fields the third becomes the
            // extension, so "Gas;0800 111;ext 2" shows an extension. With two fields the view has
            // none. Fields after the third are ignored.
            String[] number = numbers.split(";");
            if (number.length > 2) {
                mContainer.addView(new EmergencyNumberView(getActivity(), number[0], number[1], number[2]));
            } else {
                mContainer.addView(new EmergencyNumberView(getActivity(), number[0], number[1]));
            }

        }
    }
}
