/*
 * onCreate runs injection through the app component, which sessionManager, accountProvider and
 * tracker depend on before onCreateView and onResume read them. The view gets four introduction
 * views added to the intro group in a fixed order. FaqManager then fills the FAQ list and its
 * container. onResume reports the page and resets the toolbar title each time the screen comes
 * back.
 */
package com.renvolio.energy.faq;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.BaseFragment;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.misc.AccountInfoHelper;
import com.grppl.android.shell.CMBeon2.R;

/**
 * The FAQ screen of a customer before the first bill: FaqManager's introductions and expandable
 * questions, chosen from the current account's state.
 */
public class FaqFragment extends BaseFragment {

    /**
     * These fields are package-private, not private, so FaqFragmentSetters in this package can
     * assign them.
     */
    UserSession sessionManager;
    AccountInfoHelper accountProvider;
    Tracker tracker;

    public static FaqFragment newInstance() {
        return new FaqFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApp().getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_faq, container, false);
        FaqManager faqManager = new FaqManager(requireContext(), sessionManager, accountProvider);
        ViewGroup intro = view.findViewById(R.id.fragment_faq_intro);
        intro.addView(faqManager.getWelcomeFaqView());
        intro.addView(faqManager.getTimelineFaqView());
        intro.addView(faqManager.getPaymentFaqView());
        intro.addView(faqManager.getOnlineFaqView());
        faqManager.populateFaqs(view.findViewById(R.id.fragment_faq_faqs), view.findViewById(R.id.fragment_faq_container));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        tracker.trackPage(Tracker.PageName.FAQ);
        setToolbarTitle(R.string.menu_switch_tracker_faqs);
    }
}
