/*
 * Builds the main account dashboard: it inflates the layout, looks up every tile view, creates the
 * tile helpers and binds each tile from data cached in the session manager. refreshTiles(tile) is
 * the central routine: the selector picks which tile groups are rebound, and every call then
 * recomputes the error set, the error banner, the timeline visibility and the chat state. The
 * base-class data callbacks (account details, direct debit, energy stats, tracker graph,
 * next-best-action) each refresh only the groups their data affects. The order of calls matters:
 * onCreateView must assign the view fields before initHelpers runs, because the helpers and
 * refreshTiles bind into those fields.
 */
package com.renvolio.energy.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.bills.ids.ResourceIds;
import com.renvolio.energy.EONApplication;
import com.renvolio.energy.dashboard.tile.EnergyTrackerTileHelper;
import com.renvolio.energy.dashboard.tile.EonSeeTileHelper;
import com.renvolio.energy.dashboard.tile.HeroTileHelper;
import com.renvolio.energy.dashboard.tile.TileHelper;
import com.renvolio.energy.dashboard.tile.TimelineController;
import com.renvolio.energy.dashboard.tile2.DashboardSection;
import com.renvolio.energy.dashboard.tile2.DashboardTile;
import com.renvolio.energy.dashboard.timeline.TimelineEvent;
import com.renvolio.energy.data.model.accountdetails.AccountDetails;
import com.renvolio.energy.data.model.accountdetails.GetAccountDetailsResponse;
import com.renvolio.energy.data.model.directdebitdetails.GetDirectDebitDetailsResponse;
import com.renvolio.energy.data.model.energystats.EnergyStatsResponse;
import com.renvolio.energy.data.model.energytracker.RetrieveEnergyTrackerGraphResponse;
import com.renvolio.energy.misc.AccountInfoHelper;
import com.renvolio.energy.navigation.NavigationDestination;
import com.renvolio.energy.util.ContainerRefresher;

import java.util.HashMap;

/**
 * Dashboard screen fragment; it is also the click listener for timeline items, which it passes on
 * to the timeline controller.
 */
public final class DashboardFragment extends com.renvolio.energy.dashboard.DashboardBaseFragment implements com.renvolio.energy.dashboard.timeline.TimelineAdapter.OnItemClickListener {
    /**
     * The helper fields are assigned only in initHelpers, so they are null until onCreateView has
     * run.
     */
    private com.renvolio.energy.dashboard.tile.HeroTileHelper heroTileHelper;
    private com.renvolio.energy.dashboard.tile.TileHelper tileHelper;
    private com.renvolio.energy.dashboard.tile.TimelineController timelineHelper;
    private com.renvolio.energy.dashboard.tile.EonSeeTileHelper eonSeeTileHelper;
    private com.renvolio.energy.dashboard.tile.EnergyTrackerTileHelper energyTrackerTileHelper;
    /**
     * View fields are looked up in onCreateView and rebound on each refreshTiles call.
     */
    private android.widget.LinearLayout heroTile;
    private android.view.View tileCurrentBalance;
    private android.view.ViewGroup tileRenewal;
    private android.view.ViewGroup tileAppointment;
    private android.widget.LinearLayout tile2;
    private android.widget.LinearLayout tile3;
    /**
     * One tile shared by the energy tracker helper and the energy stats helper; whichever binds
     * last decides what it shows.
     */
    private android.widget.LinearLayout eonSeeTrackerTile;
    private android.widget.LinearLayout tile5;
    private android.widget.LinearLayout tile6;
    private android.widget.LinearLayout tile7;
    private android.view.View tileRow5;
    private android.widget.TextView appointmentDate;
    private androidx.recyclerview.widget.RecyclerView timeline;
    private android.view.View timelineContainer;
    private android.view.View tileError;
    private android.widget.TextView tileErrorAccountDetails;
    private android.widget.TextView tileErrorEonSee;
    private android.widget.TextView tileErrorMeterRead;
    private android.widget.TextView tileErrorDirectDebit;
    private java.util.HashMap viewCache8;
    /**
     * Holder for the static create() factory.
     */
    public static final com.renvolio.energy.dashboard.DashboardFragment.Companion Companion = new com.renvolio.energy.dashboard.DashboardFragment.Companion();
    
    /**
     * Creates the helpers, enables navigation and then either starts a fresh load or binds from
     * cached data; it is called from onCreateView only after every view field is set.
     */
    private final void initHelpers() {
        heroTileHelper = new HeroTileHelper(requireContext(), getSessionManager(), getActivityCallbacks(),
                getModelUtils(), getTracker(), getPushNotificationsManager());
        tileHelper = new TileHelper(requireContext(), getSessionManager(), getSessionHelper(), getActivityCallbacks(),
                getModelUtils(), getTracker());
        // The timeline RecyclerView is handed over here, so it must already have been found in
        // onCreateView.
        timelineHelper = new TimelineController(requireContext(), timeline, getSessionManager(), getModelUtils());
        eonSeeTileHelper = new EonSeeTileHelper(requireContext(), getSessionManager(), getActivityCallbacks(), getTracker());
        energyTrackerTileHelper = new EnergyTrackerTileHelper(requireContext(), getSessionManager(), getActivityCallbacks(),
                getTracker());
        enableNavigationItems();
        // When the session's ready flag is set, account details are fetched and the flag is
        // cleared; tiles are then bound later through handleAccountDetails. Without the flag, all
        // tiles are bound at once from whatever the session already holds.
        if (getSessionManager().isReady()) {
            fetchAccountDetails();
            getSessionManager().setReady(false);
        } else {
            refreshTiles(DashboardTile.ALL);
        }
        getPushNotificationsManager().migrateNotificationPreferences();
        setupClickListeners();
    }
    
    /**
     * Rebinds the tile groups chosen by tile, where ALL matches every group. For example,
     * DIRECT_DEBIT runs only the payment block and then the four trailing update steps.
     */
    private final void refreshTiles(com.renvolio.energy.dashboard.tile2.DashboardTile tile) {
        if (tile == DashboardTile.ALL || tile == DashboardTile.HERO) {
            heroTileHelper.loadHeroTile(heroTile);
        }
        if (tile == DashboardTile.ALL || tile == DashboardTile.ACCOUNT_DETAILS) {
            tileHelper.bindCurrentBalanceTile(tileCurrentBalance);
            // The renewal tile is bound only for SME accounts.
            if (getSessionManager().isCurrentSme()) {
                tileHelper.bindRenewalTile(tileRenewal);
            }
            tileHelper.bindAppointmentTile(tileAppointment, appointmentDate);
        }
        // The payment tile is rebound only for credit, prepay or smart PAYG customers.
        if ((tile == DashboardTile.ALL || tile == DashboardTile.DIRECT_DEBIT)
                && (getSessionManager().isCreditCustomer() || getSessionManager().isPrepayCustomer()
                || getSessionManager().isCurrentResSmartPayg())) {
            AccountInfoHelper accountInfoHelper = getModelUtils();
            GetAccountDetailsResponse response = getSessionManager().getAccountDetails();
            AccountDetails details;
            Integer paymentMethodId;
            // paymentMethodId stays null when either the response or its details are missing, and
            // that null is passed on to getPaymentMethodType.
            if (response != null && (details = response.getDetails()) != null) {
                paymentMethodId = details.getPaymentMethodId();
            } else {
                paymentMethodId = null;
            }
            // tile2 holds either the direct-debit tile or the switch tile. The next-best-action
            // branches that also write tile2 are reached only for customers who are none of
            // credit, smart PAYG or prepay, so tile2 gets one binding per refresh.
            if (accountInfoHelper.getPaymentMethodType(paymentMethodId).isAnyDirectDebit()) {
                tileHelper.bindDirectDebitTile(tile2);
            } else {
                tileHelper.bindSwitchTile(tile2);
            }
        }
        if (tile == DashboardTile.ALL || tile == DashboardTile.TRACKER) {
            // The tracker and energy stats helpers bind into the same tile. On a full or tracker
            // refresh the stats binding runs second, so it replaces the tracker content whenever
            // an energy stats response is cached.
            energyTrackerTileHelper.loadTile(eonSeeTrackerTile);
        }
        // The stats tile is bound only when energy stats are cached, so a stats refresh with no
        // data leaves the tracker content in place.
        if ((tile == DashboardTile.ALL || tile == DashboardTile.TRACKER || tile == DashboardTile.EON_SEE_ENERGY_STATS)
                && getSessionManager().getEnergyStats() != null) {
            eonSeeTileHelper.loadTile(eonSeeTrackerTile);
        }
        // The next-best-action tiles depend on the kind of customer.
        if (tile == DashboardTile.ALL || tile == DashboardTile.NEXT_BEST_ACTION) {
            // The first matching branch wins. For example, a pre-first-bill customer who is also
            // moving home gets the pair layout, and moving home takes priority over credit.
            if (getSessionManager().isCurrentPreFirstBill()) {
                showNextActionPair();
            } else if (getSessionManager().isMovingHome()) {
                showNextActionAlt();
            } else if (getSessionManager().isCreditCustomer()) {
                showNextActionPair();
            } else if (getSessionManager().isCurrentResSmartPayg()) {
                // Smart PAYG customers with a smart meter get the alternative layout; those
                // without one get the pair layout.
                if (getSessionManager().hasSmartMeter()) {
                    showNextActionAlt();
                } else {
                    showNextActionPair();
                }
            } else if (getSessionManager().isPrepayCustomer()) {
                tileHelper.bindMeterReadingLongTile(tile5);
                tileHelper.bindSmartMeterShortTile(tile6);
                tileHelper.bindBillTile(tile3);
            } else if (getSessionManager().hasSmartMeter()) {
                // Row 5 is hidden here because tile5 and tile6 are not bound in this branch.
                tileRow5.setVisibility(View.GONE);
                tileHelper.bindMeterReadingLongTile(tile2);
                tileHelper.bindEnergyAdviceTile(tile7);
                tileHelper.bindSmartMeterShortTile(tile3);
            } else {
                tileRow5.setVisibility(View.GONE);
                // Non-SME accounts always get the short check-tariff tile; SME accounts get it
                // only when they are not on a fixed tariff.
                if (getSessionManager().isCurrentSme()) {
                    if (!getSessionManager().isOnFixedTariff()) {
                        tileHelper.bindCheckTariffShortTile(tile7);
                    }
                } else {
                    tileHelper.bindCheckTariffShortTile(tile7);
                }
                // Fixed-tariff customers get the long check-tariff tile in tile2, and everyone
                // else gets the bill tile there.
                if (getSessionManager().isOnFixedTariff()) {
                    ContainerRefresher.INSTANCE.refresh(tile2);
                    tileHelper.bindCheckTariffLongTile(tile2);
                } else {
                    tileHelper.bindBillTile(tile2);
                }
                tileHelper.bindMeterReadingLongTile(tile3);
            }
        }
        // These steps run on every refresh, whatever the selector. updateErrorState must run
        // before updateErrorTiles so that the banner reflects the updated error set.
        updateTimelineVisibility();
        updateErrorState(tile);
        updateErrorTiles();
        onChatChanged(getChatHelper().hasChatSession());
    }
    
    /**
     * Hides the whole error tile when the error set is empty. Otherwise it shows the tile and asks
     * showErrorMessage to handle each of the four sections.
     */
    private final void updateErrorTiles() {
        if (getErrors().isEmpty()) {
            tileError.setVisibility(View.GONE);
        } else {
            tileError.setVisibility(View.VISIBLE);
            showErrorMessage(DashboardSection.METER_READ, tileErrorMeterRead);
            showErrorMessage(DashboardSection.ACCOUNT_DETAILS, tileErrorAccountDetails);
            showErrorMessage(DashboardSection.DIRECT_DEBIT, tileErrorDirectDebit);
            showErrorMessage(DashboardSection.EON_SEE_ENERGY_STATS, tileErrorEonSee);
        }
    }
    
    /**
     * Binds the meter reading, payment and bill tiles into tiles 5, 6 and 3; it leaves row 5's
     * visibility as it is.
     */
    private final void showNextActionPair() {
        tileHelper.bindMeterReadingLongTile(tile5);
        tileHelper.bindPaymentTile(tile6);
        tileHelper.bindBillTile(tile3);
    }
    
    /**
     * Hides row 5 and places the meter reading and energy advice tiles in tiles 3 and 7.
     */
    private final void showNextActionAlt() {
        tileRow5.setVisibility(View.GONE);
        tileHelper.bindMeterReadingLongTile(tile3);
        tileHelper.bindEnergyAdviceTile(tile7);
    }
    
    private final void updateTimelineVisibility() {
        // The timeline container is shown only when showItems reports it has something to show;
        // otherwise the whole container is hidden, not just the list.
        if (!timelineHelper.showItems(this)) {
            timelineContainer.setVisibility(View.GONE);
        } else {
            timelineContainer.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Energy advice is always enabled. SME accounts also get the SSO energy-stats and check-tariff
     * destinations, while all other accounts get the tracker instead.
     */
    private final void enableNavigationItems() {
        getActivityCallbacks().enableNavigationItem(NavigationDestination.ENERGY_ADVICE);
        if (getSessionManager().isCurrentSme()) {
            getActivityCallbacks().enableNavigationItem(NavigationDestination.SSO_EON_SEE);
            getActivityCallbacks().enableNavigationItem(NavigationDestination.SSO_CHECK_TARIFF);
        } else {
            getActivityCallbacks().enableNavigationItem(NavigationDestination.TRACKER);
        }
    }
    
    /**
     * Adds or removes error sections based on cached session data. Only the sections covered by
     * the selector are touched, so errors recorded for other sections persist across partial
     * refreshes.
     */
    private final void updateErrorState(com.renvolio.energy.dashboard.tile2.DashboardTile tile) {
        if (tile == DashboardTile.ALL || tile == DashboardTile.NEXT_BEST_ACTION) {
            // The meter-read error is set only when the current billing account has neither
            // electricity nor gas meters; having either one clears it.
            if (!getModelUtils().hasElectricityMeters(getSessionManager().getCurrentBillingAccount())
                    && !getModelUtils().hasGasMeters(getSessionManager().getCurrentBillingAccount())) {
                getErrors().add(DashboardSection.METER_READ);
            } else {
                getErrors().remove(DashboardSection.METER_READ);
            }
        }
        if (tile == DashboardTile.ALL || tile == DashboardTile.ACCOUNT_DETAILS) {
            if (getSessionManager().getAccountDetails() != null) {
                getErrors().remove(DashboardSection.ACCOUNT_DETAILS);
            } else {
                getErrors().add(DashboardSection.ACCOUNT_DETAILS);
            }
        }
        // Missing direct-debit details count as an error only when the payment method is a
        // direct-debit type. For other payment types this section is neither added nor removed.
        if (tile == DashboardTile.ALL || tile == DashboardTile.DIRECT_DEBIT) {
            if (getSessionManager().getDirectDebitDetails() != null) {
                getErrors().remove(DashboardSection.DIRECT_DEBIT);
            } else {
                AccountInfoHelper accountInfoHelper = getModelUtils();
                GetAccountDetailsResponse response = getSessionManager().getAccountDetails();
                AccountDetails details;
                Integer paymentMethodId;
                if (response != null && (details = response.getDetails()) != null) {
                    paymentMethodId = details.getPaymentMethodId();
                } else {
                    paymentMethodId = null;
                }
                if (accountInfoHelper.getPaymentMethodType(paymentMethodId).isAnyDirectDebit()) {
                    getErrors().add(DashboardSection.DIRECT_DEBIT);
                }
            }
        }
        if (tile == DashboardTile.ALL || tile == DashboardTile.EON_SEE_ENERGY_STATS) {
            if (getSessionManager().getEnergyStats() != null) {
                getErrors().remove(DashboardSection.EON_SEE_ENERGY_STATS);
            } else if (!getSessionManager().isCurrentSme()) {
                getErrors().add(DashboardSection.EON_SEE_ENERGY_STATS);
            }
        }
    }
    
    /**
     * Runs three separate refreshes, so the trailing error, timeline and chat updates run three
     * times. The response itself is not used.
     */
    @java.lang.Override()
    protected void onTrackerGraphEmpty(@org.jetbrains.annotations.NotNull()
    com.renvolio.energy.data.model.energytracker.RetrieveEnergyTrackerGraphResponse response) {
        refreshTiles(DashboardTile.HERO);
        refreshTiles(DashboardTile.TRACKER);
        refreshTiles(DashboardTile.NEXT_BEST_ACTION);
    }
    
    @java.lang.Override()
    public void onItemClick(@org.jetbrains.annotations.NotNull()
    com.renvolio.energy.dashboard.timeline.TimelineEvent item) {
        timelineHelper.onItemClick(item, getTracker(), getActivityCallbacks());
    }
    
    /**
     * Injection happens here; the fragment lifecycle runs onCreate before onCreateView, and
     * therefore before initHelpers reads the injected getters.
     */
    @java.lang.Override()
    public void onCreate(@org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((EONApplication) requireActivity().getApplication()).getAppComponent().inject(this);
    }
    
    @org.jetbrains.annotations.NotNull()
    @java.lang.Override()
    public android.view.View onCreateView(@org.jetbrains.annotations.NotNull()
    android.view.LayoutInflater inflater, @org.jetbrains.annotations.Nullable()
    android.view.ViewGroup container, @org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
        // The view is inflated without attaching it, because the fragment framework adds the
        // returned view to the container.
        View view = inflater.inflate(com.grppl.android.shell.CMBeon2.R.layout.fragment_new_map_dashboard, container, false);
        heroTile = view.findViewById(ResourceIds.fragment_new_map_dashboard_hero_tile);
        tileCurrentBalance = view.findViewById(ResourceIds.fragment_new_map_dashboard_current_balance);
        tileRenewal = view.findViewById(ResourceIds.fragment_new_map_dashboard_renewal);
        tileAppointment = view.findViewById(ResourceIds.fragment_new_map_dashboard_tile_appointment);
        tile2 = view.findViewById(ResourceIds.fragment_new_map_dashboard_tile_2);
        tile3 = view.findViewById(ResourceIds.fragment_new_map_dashboard_tile_3);
        // The layout's tile_4 slot is the tile shared by the tracker and energy stats helpers.
        eonSeeTrackerTile = view.findViewById(ResourceIds.fragment_new_map_dashboard_tile_4);
        tile5 = view.findViewById(ResourceIds.fragment_new_map_dashboard_tile_5);
        tile6 = view.findViewById(ResourceIds.fragment_new_map_dashboard_tile_6);
        tile7 = view.findViewById(ResourceIds.fragment_new_map_dashboard_tile_7);
        tileRow5 = view.findViewById(ResourceIds.fragment_new_map_dashboard_row_5);
        appointmentDate = view.findViewById(ResourceIds.tile_check_appointment_date);
        timeline = view.findViewById(ResourceIds.fragment_new_map_dashboard_timeline_list);
        timelineContainer = view.findViewById(ResourceIds.fragment_new_map_dashboard_timeline_container);
        tileError = view.findViewById(ResourceIds.fragment_new_map_dashboard_error_tile);
        tileErrorAccountDetails = view.findViewById(ResourceIds.tile_error_account);
        tileErrorEonSee = view.findViewById(ResourceIds.tile_error_eon_see);
        tileErrorMeterRead = view.findViewById(ResourceIds.tile_error_meter);
        tileErrorDirectDebit = view.findViewById(ResourceIds.tile_error_direct_debit);
        // The notification and chat views are passed to the base class before initHelpers, because
        // every refreshTiles call ends by calling onChatChanged.
        setNotificationMessage(view.findViewById(ResourceIds.fragment_new_map_dashboard_new_message_notification));
        setChatTile(view.findViewById(ResourceIds.fragment_new_map_dashboard_open_chat_message_notification));
        setNewMessageText(view.findViewById(ResourceIds.notification_message));
        setMessageTitle(view.findViewById(ResourceIds.notification_title));
        setMessageLink(view.findViewById(ResourceIds.notification_link));
        setChatText(view.findViewById(ResourceIds.notification_chat_message));
        setChatTitle(view.findViewById(ResourceIds.notification_chat_title));
        setChatLink(view.findViewById(ResourceIds.notification_chat_link));
        // Runs last so that every view field is already assigned.
        initHelpers();
        return view;
    }
    
    /**
     * Refreshes only the energy-stats group, so the newly cached stats are bound over the shared
     * tracker tile.
     */
    @java.lang.Override()
    protected void onEnergyStatsLoaded(@org.jetbrains.annotations.NotNull()
    com.renvolio.energy.data.model.energystats.EnergyStatsResponse energyStatsResponse) {
        refreshTiles(DashboardTile.EON_SEE_ENERGY_STATS);
    }
    
    /**
     * Lets the base class handle the response first, rebinds the account tiles and then starts the
     * dependent fetches.
     */
    @java.lang.Override()
    protected void handleAccountDetails(@org.jetbrains.annotations.Nullable()
    com.renvolio.energy.data.model.accountdetails.GetAccountDetailsResponse response) {
        super.handleAccountDetails(response);
        refreshTiles(DashboardTile.ACCOUNT_DETAILS);
        AccountInfoHelper accountInfoHelper = getModelUtils();
        AccountDetails details;
        Integer paymentMethodId;
        if (response != null && (details = response.getDetails()) != null) {
            paymentMethodId = details.getPaymentMethodId();
        } else {
            paymentMethodId = null;
        }
        // Direct-debit details are fetched only when the payment method is a direct-debit type; a
        // null response gives a null id here.
        if (accountInfoHelper.getPaymentMethodType(paymentMethodId).isAnyDirectDebit()) {
            fetchDirectDebitDetails();
        }
        // The tracker graph is fetched for every account; the token for the energy-stats service
        // is fetched only for non-SME accounts.
        if (getSessionManager().isCurrentSme()) {
            fetchEnergyTrackerGraph();
        } else {
            fetchEonSeeToken();
            fetchEnergyTrackerGraph();
        }
    }
    
    @java.lang.Override()
    protected void onDirectDebitComplete(@org.jetbrains.annotations.NotNull()
    com.renvolio.energy.data.model.directdebitdetails.GetDirectDebitDetailsResponse response) {
        // Refreshes only the payment tile group and its error section.
        refreshTiles(DashboardTile.DIRECT_DEBIT);
    }
    
    /**
     * Rebinds the hero, payment and next-best-action groups; the message argument is not used.
     */
    @java.lang.Override()
    protected void onNextBestActionUpdated(@org.jetbrains.annotations.Nullable()
    java.lang.String message) {
        refreshTiles(DashboardTile.HERO);
        refreshTiles(DashboardTile.DIRECT_DEBIT);
        refreshTiles(DashboardTile.NEXT_BEST_ACTION);
    }
    
    @java.lang.Override()
    public void clearViewCache() {
        HashMap viewCache8 = this.viewCache8;
        if (viewCache8 != null) {
            viewCache8.clear();
        }
    }
    
    /**
     * Calls super first and then empties the view cache.
     */
    @java.lang.Override()
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
    
    /**
     * Public no-argument constructor, which Android requires so it can recreate the fragment.
     */
    public DashboardFragment() {
        super();
    }
    
    public static final class Companion {
        
        @org.jetbrains.annotations.NotNull()
        public final com.renvolio.energy.dashboard.DashboardFragment create() {
            return new com.renvolio.energy.dashboard.DashboardFragment();
        }
        
        private Companion() {
            super();
        }
    }
}
