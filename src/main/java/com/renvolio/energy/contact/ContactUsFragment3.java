package com.renvolio.energy.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bills.ids.ResourceIds;
import com.renvolio.energy.contactus.offline.ContactNumbersFragment;
import com.renvolio.energy.navigation.NavigationDestination;
import com.renvolio.energy.analytics.Tracker.Builder;
import com.renvolio.energy.analytics.Tracker.EventType;
import com.renvolio.energy.analytics.Tracker.PageName;
import com.renvolio.energy.analytics.TrackingFacade;
import com.grppl.android.shell.CMBeon2.R;

import java.util.HashMap;

/**
 * Contact Us Main page Fragment
 */
public final class ContactUsFragment3 extends ContactUsFragment
        implements ContactAdapter.OnContactClickListener {

    public static final Companion Companion = new Companion();

    private boolean showMenu;
    private ContactAdapter adapter;
    private HashMap _$_findViewCache;

    public ContactUsFragment3() {
        super();
    }

    /**
     * Called when a contact item is clicked.
     */
    @Override
    public void onContactSelected(ContactCategory item) {
        // The event is built before navigating and sent only after the switch, so the bill query
        // label is set before sending. Every selection sends exactly one event.
        Builder eventBuilder = getTracker().newEvent(EventType.NAVIGATION_CLICK);

        eventBuilder.setActionType(mapToCuEnquiryType(item));


        switch (item) {

            case QUERY_YOUR_BILL: {
                showOptionFragment(item);
                // Only bill queries carry a label, built from the model utils and the session
                // manager.
                eventBuilder.setLabel(TrackingFacade.Companion.contextFor(getModelUtils(), getSessionManager()));
                break;
            }


            // Emergency numbers open a fixed contact numbers screen instead of a fragment from the
            // factory.
            case EMERGENCY_NUMBERS: {

                showEmergencyNumbers();
                break;
            }

            default: {
                showOptionFragment(item);
                break;
            }
        }


        eventBuilder.send();
    }

    /**
     * Shows the fragment for the selected contact option.
     */
    private final void showOptionFragment(ContactCategory item) {

        Fragment fragment = ContactUsFragmentFactory.Companion.create(item);
        replaceFragment(fragment);
    }

    private final void showEmergencyNumbers() {
        Fragment fragment = ContactNumbersFragment.newInstance(R.string.contact_emergency_title,
                R.array.numbers_emergency,
                R.drawable.image_emergency_numbers);
        replaceFragment(fragment);
    }

    /**
     * All navigation from this list replaces the content of the dashboard container, through the
     * parent fragment manager.
     */
    private final void replaceFragment(Fragment _fragment) {
        FragmentTransaction fragTrans = getParentFragmentManager().beginTransaction();
        fragTrans.replace(R.id.activity_dashboard_container, _fragment);
        fragTrans.addToBackStack(null);
        fragTrans.commit();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection happens in onCreate, which runs before onViewCreated and before any click
        // handling.
        getAppComponent().fragmentComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contact_us_list, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // showMenu is set in setupContactList, which runs from onViewCreated before onResume, so
        // the flag is already read here.
        if (showMenu) {
            getActivityCallbacks().showToolbar();
            getActivityCallbacks().setMenuVisible(true);
            NavigationDestination destination = NavigationDestination.CONTACT_US_WITH_MENU;
            getActivityCallbacks().launchAction(destination);
            setToolbarColor(R.color.transparent);
        } else {
            getActivityCallbacks().setMenuVisible(false);
            getActivityCallbacks().setHomeButton(true, null);
        }
        setToolbarTitle(R.string.title_contact_us);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupContactList();
    }

    private final void setupContactList() {

        getTracker().trackPage(PageName.CONTACT_US);

        // requireArguments throws if the fragment has no arguments. newInstance always sets this
        // key, and a missing key reads as false.
        showMenu = (Boolean) requireArguments().getBoolean("arg_contact_us_display_menu");

        // Business accounts get the short basic list and all others get the extended list. Apart
        // from the content, both branches set up the list the same way.
        if (this.getSessionManager().isCurrentSme()) {
            ContactCategory[] content = ContactOptions.getBasicOptions();
            LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
            // findCachedView returns null while there is no view. Here it runs from onViewCreated,
            // so getView already returns the layout.
            RecyclerView content_list = (RecyclerView) this.findCachedView(ResourceIds.contact_list);
            content_list.setLayoutManager(layoutManager);
            this.adapter = new ContactAdapter(content, this);
            RecyclerView contact_recycler_view = (RecyclerView) this.findCachedView(ResourceIds.contact_list);
            contact_recycler_view.setAdapter(this.adapter);
        } else {
            ContactCategory[] content = ContactOptions.getExtendedOptions();
            LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
            RecyclerView content_list = (RecyclerView) this.findCachedView(ResourceIds.contact_list);
            content_list.setLayoutManager(layoutManager);
            this.adapter = new ContactAdapter(content, this);
            RecyclerView contact_recycler_view = (RecyclerView) this.findCachedView(ResourceIds.contact_list);
            contact_recycler_view.setAdapter(this.adapter);
        }

    }


    /**
     * Looks up a view by id, caching the result until the view cache is cleared.
     */
    public View findCachedView(int i) {
        // The cache is created on first use and cleared in onDestroyView, so lookups are never
        // served from a destroyed layout.
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(i);
        // A stored null counts as a miss, so the view is searched for again.
        if (view == null) {
            View root = getView();
            // Without a root view, nothing is cached.
            if (root == null) {
                return null;
            }
            view = root.findViewById(i);
            _$_findViewCache.put(i, view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        HashMap cache = _$_findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        clearViewCache();
    }

    public static final class Companion {

        /**
         * Bit 0 of the mask means showMenu was omitted, so it defaults to false. For example, i =
         * 1 gives newInstance(false). obj is ignored.
         */
        public static ContactUsFragment3 newInstance$default(Companion companion, boolean z, int i, Object obj) {
            if ((i & 1) != 0) {
                z = false;
            }
            return companion.newInstance(z);
        }

        public final ContactUsFragment3 newInstance(boolean showMenu) {

            ContactUsFragment3 fragment = new ContactUsFragment3();
            Bundle bundle = new Bundle();
            bundle.putBoolean("arg_contact_us_display_menu", showMenu);
            fragment.setArguments(bundle);

            return fragment;
        }

        private Companion() {

        }
    }
}
