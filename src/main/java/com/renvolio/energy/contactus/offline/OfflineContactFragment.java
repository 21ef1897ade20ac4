/*
 * A contact-us screen with two buttons. Each button records an analytics click and a page view,
 * then pushes a ContactNumbersFragment into the child container: one shows emergency numbers, the
 * other join-us numbers. Child screens go onto the child back stack, and onBackPressed pops them
 * before leaving back to the host. A back-stack listener records the contact-us page view again
 * whenever the stack empties, so returning from a number list is tracked like the first visit.
 */
package com.renvolio.energy.contactus.offline;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import javax.inject.Inject;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvolio.energy.EONApplication;
import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.BaseFragment;
import com.grppl.android.shell.CMBeon2.R;

public class OfflineContactFragment extends BaseFragment {

    @Inject
    Tracker analytics;

    /**
     * Kept so that setupBackStack can detach the previous listener when the view is recreated.
     * This leaves one listener per fragment rather than one per onCreateView call.
     */
    private FragmentManager.OnBackStackChangedListener backStackListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_content, container, false);
        // Binding wires the two click handlers, and setupBackStack then logs the first contact-us
        // page view.
        ButterKnife.bind(this, view);

        setupBackStack();
        return view;
    }

    /**
     * Injection must happen here, before onCreateView, because setupBackStack uses the analytics
     * field at once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((EONApplication) requireActivity().getApplication()).getAppComponent().inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.title_contact_us));
    }

    /**
     * Sends the click event before the page view, then opens the emergency numbers list.
     */
    @OnClick(R.id.contact_emergency)
    protected void showContactEmergency() {
        Tracker.EventBuilder eventBuilder = analytics.newEvent(Tracker.EventType.NAVIGATION_CLICK);
        eventBuilder.setActionType(Tracker.ActionType.CU_EMERGENCY_NUMBERS);
        eventBuilder.send();

        analytics.trackPage(Tracker.PageName.EMERGENCY_NUMBERS);
        showNumbersFragment(R.string.contact_emergency_title, R.array.numbers_emergency, R.drawable.image_emergency_numbers);
    }

    @OnClick(R.id.contact_join)
    protected void showContactJoin() {
        Tracker.EventBuilder eventBuilder = analytics.newEvent(Tracker.EventType.NAVIGATION_CLICK);
        eventBuilder.setActionType(Tracker.ActionType.CU_LIKE_JOIN_US);
        eventBuilder.send();

        analytics.trackPage(Tracker.PageName.LIKE_TO_JOIN_US);
        showNumbersFragment(R.string.contact_join_title, R.array.numbers_join, R.drawable.image_join_us);
    }

    /**
     * Replaces whatever is in the child container and records the change on the back stack, so a
     * back press restores the previous child.
     */
    private void showChildFragment(Fragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.contact_content, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void showNumbersFragment(int titleRes, int dataRes, int imageRes) {
        showChildFragment(ContactNumbersFragment.newInstance(titleRes, dataRes, imageRes));
    }

    // Tracks the contact page again whenever the child back stack returns to empty
    private void setupBackStack() {
        analytics.trackPage(Tracker.PageName.CONTACT_US);
        if (backStackListener != null) {
            getChildFragmentManager().removeOnBackStackChangedListener(backStackListener);
        }
        // This runs on every back-stack change, but only a drop to zero entries counts as
        // returning to this page.
        backStackListener = () -> {
            if (getChildFragmentManager().getBackStackEntryCount() == 0) {
                analytics.trackPage(Tracker.PageName.CONTACT_US);
            }
        };
        getChildFragmentManager().addOnBackStackChangedListener(backStackListener);
    }

    @Override
    public boolean onBackPressed() {
        FragmentManager fm = getChildFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            return true;
        }

        return false;
    }

    public static OfflineContactFragment newInstance() {
        return new OfflineContactFragment();
    }
}
