/*
 * Fragment for the contact page that turns a chosen ContactCategory into tracker action and page
 * values and keeps the activity's chat badge and offline banner in step with chat state. Its four
 * collaborators are public fields set from outside, as ContactUsFragmentInjector does, and each
 * getter throws while its field is still null. onResume reads the secure key from chatHelper to
 * pick between showing and hiding the banner, while the ChatEventsListener callbacks update the
 * badge and titles as chat events arrive. A map held in views is cleared when the view is
 * destroyed.
 */
package com.renvolio.energy.contact;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.chat.ChatPreferences;
import com.renvolio.energy.chat.events.ChatEventsListener;
import com.renvolio.energy.common.ActivityCallbacks;
import com.renvolio.energy.common.BaseFragment;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.misc.AccountInfoHelper;

import java.util.HashMap;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public class ContactUsFragment extends BaseFragment implements ChatEventsListener {

    /**
     * These four fields are public so ContactUsFragmentInjector can set them; each stays null
     * until then, and its getter throws UninitializedPropertyAccessException in that state.
     */
    public UserSession sessionManager;
    public Tracker tracker;
    public ChatPreferences chatHelper;
    public AccountInfoHelper modelUtils;
    /**
     * Raw map emptied by clearViewCache, which tolerates it being null.
     */
    private HashMap views;

    /**
     * COMPLAINTS_SME and COMPLAINTS_RES both give CU_COMPLAINTS, and TELL_US_YOU_ARE_MOVING gives
     * CU_SME_MOVE while MOVING_HOME gives CU_MOVING_HOME. A constant with no case reaches default
     * and throws NoWhenBranchMatchedException, so a new ContactCategory needs a case here and in
     * mapToTrackerEnquiryType.
     */
    protected final Tracker.ActionType mapToCuEnquiryType(ContactCategory item) {
        Intrinsics.checkNotNullParameter(item, "item");
        switch (item) {
            case EMERGENCY_NUMBERS:
                return Tracker.ActionType.CU_EMERGENCY_NUMBERS;
            case GENERAL_BUSINESS:
                return Tracker.ActionType.CU_GENERAL_BIUSINESS;
            case TELL_US_YOU_ARE_MOVING:
                return Tracker.ActionType.CU_SME_MOVE;
            case COMPLAINTS_SME:
                return Tracker.ActionType.CU_COMPLAINTS;
            case COMPLAINTS_RES:
                return Tracker.ActionType.CU_COMPLAINTS;
            case SMART_PAY_AS_YOU_GO:
                return Tracker.ActionType.CU_SMART_PAYG;
            case GET_RENEWAL_QUOTE:
                return Tracker.ActionType.CU_RENEWAL;
            case DIRECT_DEBIT_QUERIES:
                return Tracker.ActionType.CU_DIRECT_DEBIT;
            case QUERY_YOUR_BILL:
                return Tracker.ActionType.CU_BILL;
            case PREPAYMENT_QUERIES:
                return Tracker.ActionType.CU_PREPAYMENT;
            case MOVING_HOME:
                return Tracker.ActionType.CU_MOVING_HOME;
            case METER_READINGS:
                return Tracker.ActionType.CU_METER_READINGS;
            case MAKE_PAYMENT:
                return Tracker.ActionType.CU_MAKE_PAYMENT;
            case TECHNICAL_SUPPORT:
                return Tracker.ActionType.CU_TECHNICAL_SUPPORT;
            case GET_SMART_METER:
                return Tracker.ActionType.CU_GET_SMART_METER;
            case JUST_JOINED_US:
                return Tracker.ActionType.CU_JUST_JOINED;
            case MINICOM:
                return Tracker.ActionType.CU_MINICOM;
            case INTERNATIONAL_CALLERS:
                return Tracker.ActionType.CU_INTERNATIONAL;
            case ALL_OTHER_ENQUIRIES:
                return Tracker.ActionType.CU_OTHER_ENQUIRIES;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public final ChatPreferences getChatHelper() {
        ChatPreferences chatPreferences = this.chatHelper;
        if (chatPreferences != null) {
            return chatPreferences;
        }
        // throwUninitializedPropertyAccessException always throws; the throw null after it only
        // satisfies Java's rule that the method must return or throw.
        Intrinsics.throwUninitializedPropertyAccessException("chatHelper");
        throw null;
    }

    public final AccountInfoHelper getModelUtils() {
        AccountInfoHelper accountInfoHelper = this.modelUtils;
        if (accountInfoHelper != null) {
            return accountInfoHelper;
        }
        Intrinsics.throwUninitializedPropertyAccessException("modelUtils");
        throw null;
    }

    /**
     * Same mapping as mapToCuEnquiryType but into page names, with the same shared complaints case
     * and the same throwing default; keep the two switches in step.
     */
    protected final Tracker.PageName mapToTrackerEnquiryType(ContactCategory item) {
        Intrinsics.checkNotNullParameter(item, "item");
        switch (item) {
            case EMERGENCY_NUMBERS:
                return Tracker.PageName.CU_EMERGENCY_NUMBERS;
            case GENERAL_BUSINESS:
                return Tracker.PageName.CU_GENERAL_BIUSINESS;
            case TELL_US_YOU_ARE_MOVING:
                return Tracker.PageName.CU_SME_MOVE;
            case COMPLAINTS_SME:
                return Tracker.PageName.CU_COMPLAINTS;
            case COMPLAINTS_RES:
                return Tracker.PageName.CU_COMPLAINTS;
            case SMART_PAY_AS_YOU_GO:
                return Tracker.PageName.CU_SMART_PAYG;
            case GET_RENEWAL_QUOTE:
                return Tracker.PageName.CU_RENEWAL;
            case DIRECT_DEBIT_QUERIES:
                return Tracker.PageName.CU_DIRECT_DEBIT;
            case QUERY_YOUR_BILL:
                return Tracker.PageName.CU_BILL;
            case PREPAYMENT_QUERIES:
                return Tracker.PageName.CU_PREPAYMENT;
            case MOVING_HOME:
                return Tracker.PageName.CU_MOVING_HOME;
            case METER_READINGS:
                return Tracker.PageName.CU_METER_READINGS;
            case MAKE_PAYMENT:
                return Tracker.PageName.CU_MAKE_PAYMENT;
            case TECHNICAL_SUPPORT:
                return Tracker.PageName.CU_TECHNICAL_SUPPORT;
            case GET_SMART_METER:
                return Tracker.PageName.CU_GET_SMART_METER;
            case JUST_JOINED_US:
                return Tracker.PageName.CU_JUST_JOINED;
            case MINICOM:
                return Tracker.PageName.CU_MINICOM;
            case INTERNATIONAL_CALLERS:
                return Tracker.PageName.CU_INTERNATIONAL;
            case ALL_OTHER_ENQUIRIES:
                return Tracker.PageName.CU_OTHER_ENQUIRIES;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public final UserSession getSessionManager() {
        UserSession userSession = this.sessionManager;
        if (userSession != null) {
            return userSession;
        }
        Intrinsics.throwUninitializedPropertyAccessException("sessionManager");
        throw null;
    }

    public final Tracker getTracker() {
        Tracker tracker = this.tracker;
        if (tracker != null) {
            return tracker;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tracker");
        throw null;
    }

    /**
     * Shows the offline banner and sets the badge with logged as its second flag, whatever logged
     * is.
     */
    @Override
    public void onChatStateChanged(boolean logged) {
        getActivityCallbacks().showOfflineBanner();
        getActivityCallbacks().setChatBadge(true, logged);
    }

    @Override
    public void onNewChatsChanged(boolean z) {
        // Both this and onChatStatusChanged hand off to the interface's default implementation, so
        // this fragment adds no behaviour of its own for them.
        ChatEventsListener.DefaultImpls.onNewChatsChanged(this, z);
    }

    @Override
    public void onChatStatusChanged(boolean z) {
        ChatEventsListener.DefaultImpls.onChatStatusChanged(this, z);
    }

    /**
     * chatHelper must be injected before resume, or this throws. A non-empty secure key shows
     * the banner and sets the second button flag from hasNewMessages. A key of length zero only hides
     * the offline banner.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The field is read directly rather than through getChatHelper, so the null case is thrown
        // inline with the same exception.
        ChatPreferences chatPreferences = this.chatHelper;
        if (chatPreferences != null) {
            String messagesSecureKey = chatPreferences.getMessagesSecureKey();
            boolean keyExists = true;
            // A null key would throw NullPointerException here, since length() is called on it
            // without a check.
            if (messagesSecureKey.length() <= 0) {
                keyExists = false;
            }
            if (keyExists) {
                getActivityCallbacks().showOfflineBanner();
                ActivityCallbacks callbacks = getActivityCallbacks();
                ChatPreferences chatPreferences2 = this.chatHelper;
                if (chatPreferences2 != null) {
                    callbacks.setChatBadge(true, chatPreferences2.hasNewMessages());
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("chatHelper");
                    throw null;
                }
            } else {
                getActivityCallbacks().hideOfflineBanner();
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("chatHelper");
            throw null;
        }
    }

    /**
     * Passes subtitle and email to the activity titles, then sets the badge's second flag to true
     * regardless of chat state.
     */
    @Override
    public void onTitlesChanged(String subtitle, String email) {
        getActivityCallbacks().setTitles(subtitle, email);
        getActivityCallbacks().setChatBadge(true, true);
    }

    @Override
    public void clearViewCache() {
        HashMap viewCache = this.views;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Runs after super.onDestroyView so the map's entries are dropped once the view hierarchy is
     * gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
