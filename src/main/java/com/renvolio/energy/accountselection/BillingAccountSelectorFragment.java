/*
 * Account selection screen built from the billing accounts held by the session manager.
 * getAccounts turns each billing account into a UserBillingAccount row model through the model
 * utilities. When the user picks an account, onAccountSelected sends a click event and stores the
 * matching index in the session. It then marks the session ready, reports session state and
 * navigates on. The other overrides give the base fragment header texts, page tracking and flags,
 * and a lazily created view cache is emptied in onDestroyView.
 */
package com.renvolio.energy.accountselection;

import android.view.View;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.analytics.TrackingFacade;
import com.renvolio.energy.data.model.userdetails.BillingAccount;
import com.renvolio.energy.data.model.userdetails.MigrationState;
import com.renvolio.energy.misc.AccountInfoHelper;
import com.grppl.android.shell.CMBeon2.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Displays account selection for users who have a billing account.
 */
public final class BillingAccountSelectorFragment extends AccountSelectionBaseFragment {
    public static final Companion Companion = new Companion(null);
    private static final String TAG;
    /**
     * Maps view ids to found views; created on the first findViewCached call and cleared in
     * onDestroyView so views from an old hierarchy are not handed out.
     */
    private HashMap viewCache;

    static {
        // The tag is the fully qualified class name.
        String name = BillingAccountSelectorFragment.class.getName();
        Intrinsics.checkNotNullExpressionValue(name, "BillingAccountSelectorFragment::class.java.name");
        TAG = name;
    }

    public static final String getFragmentTag() {
        return TAG;
    }

    @Override
    public void setAccountsVisible(boolean accountsVisible) {
        // true tracks the migration selector page, false the menu account selector page.
        if (accountsVisible) {
            getTracker().trackPage(Tracker.PageName.MIGRATION_SELECTOR);
        } else {
            getTracker().trackPage(Tracker.PageName.MENU_ACCOUNT_SELECTOR);
        }
    }

    @Override
    public List<UserBillingAccount> getAccounts() {
        List<UserBillingAccount> userAccounts = new ArrayList<>();
        Collection collection = getSessionManager().getBillingAccounts();
        // A null or empty session list gives an empty result rather than an error.
        if (collection != null && !collection.isEmpty()) {
            for (BillingAccount userAccount : getSessionManager().getBillingAccounts()) {
                // Mask 31 sets all five bits, so every field starts at its default (nulls and
                // NOT_IN_MIGRATION) before the setters below overwrite them.
                UserBillingAccount it2 = new UserBillingAccount(null, null, null, null, null, 31, null);
                it2.setFireAccountId(userAccount.getAccountReference());
                it2.setAddress(getModelUtils().getAccountAddress(userAccount));
                it2.setHasElectricity(getModelUtils().isElectricityAccount(userAccount));
                it2.setHasGas(getModelUtils().isGasAccount(userAccount));
                MigrationState migrationState = userAccount.getMigrationState();
                // A billing account without a migration state throws here and aborts building the
                // whole list.
                Intrinsics.checkNotNull(migrationState);
                it2.setMigrationState(migrationState);
                userAccounts.add(it2);
            }
        }
        return userAccounts;
    }

    @Override
    public String getExtraInfoDescription() {
        String string = getString(R.string.account_selector_migration_header_description_for_billing_accounts);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.accou…ion_for_billing_accounts)");
        return string;
    }

    @Override
    public void onAccountSelected(String accountNumber) {
        Tracker.EventBuilder eventBuilder = getTracker().newEvent(Tracker.EventType.NAVIGATION_CLICK);
        eventBuilder.setActionType(Tracker.ActionType.MENU_ACCOUNT_SELECTOR);
        eventBuilder.send();
        // Order matters: the index and ready flag are written before trackSessionState reads the
        // session and before navigation.
        getSessionManager().setSelectedAccountIndex(findAccountIndex(accountNumber));
        getSessionManager().setReady(true);
        TrackingFacade.trackSessionState(getPushNotificationsManager(), getSessionManager(), getKeyStore(), getTracker(), getModelUtils());
        navigateAfterLogin();
    }

    @Override
    public boolean hasAboutEonNextLink() {
        // This screen shows no about link, unlike the user-name selector which returns true.
        return false;
    }

    // Index of the billing account whose reference matches; falls back to the first account.
    private final int findAccountIndex(String accountNumber) {
        Collection collection = getSessionManager().getBillingAccounts();
        int i = 0;
        if (collection != null && !collection.isEmpty()) {
            int size = getSessionManager().getBillingAccounts().size();
            // Compares references case-sensitively (ignoreCase false) and skips null entries.
            // Example: with references [A1, B2], "B2" gives 1, while "b2" matches nothing and
            // gives 0.
            for (int index = 0; index < size; index++) {
                BillingAccount account = (BillingAccount) getSessionManager().getBillingAccounts().get(index);
                if (account != null && StringsKt.equals(account.getAccountReference(), accountNumber, false)) {
                    return index;
                }
            }
            return i;
        }
        return i;
    }

    @Override
    public String getHeaderTitle() {
        String string = getString(R.string.account_selection_header_multiline);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.accou…lection_header_multiline)");
        return string;
    }

    @Override
    public String getHeaderSubtitle() {
        String string = getString(R.string.account_selection_header);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.account_selection_header)");
        return string;
    }

    @Override
    public boolean isStatusBarOverridden() {
        return true;
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Looks each id up once and caches the result. Returns null without caching when the fragment
     * has no view. An id that is not found is stored as null, which counts as a miss, so it is
     * searched again on the next call.
     */
    public View findViewCached(int i) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(i);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptied after super so a recreated view hierarchy never receives views from the
        // destroyed one.
        clearViewCache();
    }

    public static final class Companion {
        private Companion() {}

        public final String getTAG() {
            return BillingAccountSelectorFragment.getFragmentTag();
        }

        /**
         * Takes no arguments, because every account comes from the session manager.
         */
        public final BillingAccountSelectorFragment newInstance() {
            return new BillingAccountSelectorFragment();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
