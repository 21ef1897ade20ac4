/*
 * Drives a dashboard screen of tiles, a timeline and an error tile. On view creation it looks up
 * every view, builds the helpers and either fetches account details or binds all tiles from
 * session data. An account-details result hides navigation items by payment method, rebinds the
 * account tiles and then fetches direct debit details. Either the direct debit result or its error
 * rebinds only the switch tile. A set of failing sections kept by the base class decides which
 * lines of the error tile show.
 */
package com.renvolio.energy.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.renvolio.energy.EONApplication;
import com.renvolio.energy.dashboard.tile.HeroTileHelper;
import com.renvolio.energy.dashboard.tile.TileHelper;
import com.renvolio.energy.dashboard.tile.TimelineController;
import com.renvolio.energy.dashboard.tile2.DashboardSection;
import com.renvolio.energy.dashboard.tile2.DashboardTile;
import com.renvolio.energy.dashboard.timeline.TimelineAdapter;
import com.renvolio.energy.dashboard.timeline.TimelineEvent;
import com.renvolio.energy.data.model.accountdetails.GetAccountDetailsResponse;
import com.renvolio.energy.data.model.directdebitdetails.GetDirectDebitDetailsResponse;
import com.renvolio.energy.misc.PaymentMethod;
import com.renvolio.energy.navigation.NavigationDestination;
import com.grppl.android.shell.CMBeon2.R;

import app.bills.ids.ResourceIds;

import java.util.HashMap;

/**
 * Pre first bill dashboard fragment.
 */
public final class DashboardPreFirstBillFragment extends DashboardBaseFragment implements TimelineAdapter.OnItemClickListener {

    private ViewGroup heroTile;

    private View tileCurrentBalance;
    private ViewGroup tileAppointment;
    private TextView tileAppointmentDate;
    private ViewGroup tileRenewal;
    private ViewGroup tilePayment;
    private ViewGroup tileBill;
    private ViewGroup tileSwitch;
    private ViewGroup tileMeterReading;

    private View timelineContainer;
    private RecyclerView timelineList;

    private View errorTile;
    private TextView errorMeterRead;
    private TextView errorAccountDetails;
    private TextView errorDirectDebit;

    private HeroTileHelper heroTileHelper;
    private TileHelper tileHelper;
    private TimelineController timelineHelper;

    /**
     * Raw map that clearViewCache empties when the view is destroyed; the null check there lets a
     * clear happen before anything is stored.
     */
    private HashMap viewCache;


    /**
     * Must run after onCreateView has found every view, since TimelineController receives
     * timelineList and updateTiles writes to every tile field.
     */
    private void initHelpers() {
        heroTileHelper = new HeroTileHelper(getContext(), getSessionManager(), getActivityCallbacks(),
                getModelUtils(), getTracker(),getPushNotificationsManager());
        tileHelper = new TileHelper(getContext(), getSessionManager(), getSessionHelper(),
                getActivityCallbacks(), getModelUtils(), getTracker());
        timelineHelper = new TimelineController(getContext(), timelineList, getSessionManager(), getModelUtils());
        // The payment method is not known yet, so the UNKNOWN set of items is hidden now;
        // handleAccountDetails repeats this with the real method.
        hideUnavailableNavigation(PaymentMethod.UNKNOWN);

        // When the session is flagged ready, details are fetched and the flag is cleared, so a
        // later view rebuild binds from session data instead of fetching again.
        if (getSessionManager().isReady()) {
            fetchAccountDetails();
            getSessionManager().setReady(false);
        } else {
            updateTiles(DashboardTile.ALL);
        }

        setupClickListeners();
    }

    /**
     * The argument picks which tile groups to rebind: ALL binds both groups, while DIRECT_DEBIT
     * only rebinds the switch tile. In either case the timeline, error entries, error tile and
     * scroll animation are refreshed.
     */
    private void updateTiles(@NonNull final DashboardTile tile) {
        if (tile == DashboardTile.ALL || tile == DashboardTile.ACCOUNT_DETAILS) {
            heroTileHelper.loadHeroTilePreFirstBill(heroTile);
            tileHelper.bindCurrentBalanceTile(tileCurrentBalance);
            tileHelper.bindAppointmentTile(tileAppointment, tileAppointmentDate);
            tileHelper.bindRenewalTile(tileRenewal);
            tileHelper.bindPaymentPreFirstBillTile(tilePayment);
            tileHelper.bindFirstBillTile(tileBill);
            tileHelper.bindMeterReadingPreFirstBillTile(tileMeterReading);
        }

        if (tile == DashboardTile.ALL || tile == DashboardTile.DIRECT_DEBIT) {
            tileHelper.bindSwitchTile(tileSwitch);
        }

        updateTimelineVisibility();

        // The error entries must be updated first, because updateErrorTiles reads the set they
        // change.
        updateErrorEntries(tile);
        updateErrorTiles();

        scheduleScrollAnimation(null);
    }

    /**
     * An empty error set hides the whole tile; otherwise showErrorMessage gets each of the three
     * sections with its own text view.
     */
    private void updateErrorTiles() {
        if (getErrors().isEmpty()) {
            errorTile.setVisibility(View.GONE);
            return;
        }

        errorTile.setVisibility(View.VISIBLE);
        showErrorMessage(DashboardSection.METER_READ, errorMeterRead);
        showErrorMessage(DashboardSection.ACCOUNT_DETAILS, errorAccountDetails);
        showErrorMessage(DashboardSection.DIRECT_DEBIT, errorDirectDebit);
    }

    private void updateTimelineVisibility() {
        // The container is shown only when showItems returns true.
        if (!timelineHelper.showItems(this)) {
            timelineContainer.setVisibility(View.GONE);
        } else {
            timelineContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The checks are independent, not else-if, so pre-payment hides three items in total. SME
     * accounts also hide the tariff check under any method. Items are only ever hidden here, never
     * shown again.
     */
    private void hideUnavailableNavigation(@NonNull final PaymentMethod paymentMethod) {
        if (paymentMethod == PaymentMethod.UNKNOWN) {
            getActivityCallbacks().hideNavigationItem(NavigationDestination.SSO_EON_SEE);
            getActivityCallbacks().hideNavigationItem(NavigationDestination.TRACKER);
            getActivityCallbacks().hideNavigationItem(NavigationDestination.BILL_BREAKDOWN);
            getActivityCallbacks().hideNavigationItem(NavigationDestination.BILLS_AND_TRANSACTIONS);
        }
        if (paymentMethod == PaymentMethod.PRE_PAYMENT) {
            getActivityCallbacks().hideNavigationItem(NavigationDestination.METER_READ);
            getActivityCallbacks().hideNavigationItem(NavigationDestination.MAKE_PAYMENT);
        }
        if (paymentMethod == PaymentMethod.PRE_PAYMENT || getSessionManager().isCurrentSme()) {
            getActivityCallbacks().hideNavigationItem(NavigationDestination.SSO_CHECK_TARIFF);
        }
    }

    /**
     * Only the sections belonging to the requested tile are added or removed, so an error from an
     * earlier update of another section stays in the set.
     */
    private void updateErrorEntries(@NonNull final DashboardTile tile) {
        if (tile == DashboardTile.ALL || tile == DashboardTile.ACCOUNT_DETAILS) {
            // A meter read error is recorded when the current billing account has neither
            // electricity nor gas meters.
            if (getModelUtils().hasElectricityMeters(getSessionManager().getCurrentBillingAccount()) || getModelUtils().hasGasMeters(getSessionManager().getCurrentBillingAccount())) {
                getErrors().remove(DashboardSection.METER_READ);
            } else {
                getErrors().add(DashboardSection.METER_READ);
            }

            if (getSessionManager().getAccountDetails() != null) {
                getErrors().remove(DashboardSection.ACCOUNT_DETAILS);
            } else {
                getErrors().add(DashboardSection.ACCOUNT_DETAILS);
            }
        }

        if (tile == DashboardTile.ALL || tile == DashboardTile.DIRECT_DEBIT) {
            if (getSessionManager().getDirectDebitDetails() != null) {
                getErrors().remove(DashboardSection.DIRECT_DEBIT);
            } else {
                getErrors().add(DashboardSection.DIRECT_DEBIT);
            }
        }
    }

    /**
     * Timeline clicks are handed to the controller together with the tracker and activity
     * callbacks.
     */
    @Override
    public void onItemClick(@NonNull TimelineEvent item) {
        timelineHelper.onItemClick(item, getTracker(), getActivityCallbacks());
    }

    @Override
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        clearViewCache();
    }

    /**
     * Dependencies are injected through the application component here, before onCreateView builds
     * the helpers that use them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((EONApplication) requireActivity().getApplication()).getAppComponent().inject(this);
    }

    /**
     * The notification and chat views go to the base class through its setters. The tile views are
     * then looked up, and initHelpers runs last because it binds them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_dashboard_pre_first_bill, container, false);
        View viewNotification=view.findViewById(ResourceIds.fragment_dashboard_pre_first_bill_new_message_notification);
        super.setNotificationMessage(viewNotification);
        View chatTileView=view.findViewById(ResourceIds.fragment_dashboard_pre_first_bill_open_chat_message_notification);
        super.setChatTile(chatTileView);
        super.setNewMessageText((TextView) view.findViewById(ResourceIds.notification_message));
        super.setMessageTitle((TextView) view.findViewById(ResourceIds.notification_title));
        super.setMessageLink((TextView) view.findViewById(ResourceIds.notification_link));
        super.setChatText((TextView) view.findViewById(ResourceIds.notification_chat_message));
        super.setChatTitle((TextView) view.findViewById(ResourceIds.notification_chat_title));
        super.setChatLink((TextView) view.findViewById(ResourceIds.notification_chat_link));
        heroTile = view.findViewById(ResourceIds.fragment_dashboard_pre_first_bill_hero_tile);

        tileCurrentBalance = view.findViewById(ResourceIds.fragment_dashboard_pre_first_bill_current_balance);
        tileAppointment = view.findViewById(ResourceIds.fragment_dashboard_pre_first_bill_appointment);
        tileAppointmentDate = view.findViewById(ResourceIds.tile_check_appointment_date);
        tileRenewal = view.findViewById(ResourceIds.fragment_dashboard_pre_first_bill_renewal);
        tilePayment = view.findViewById(ResourceIds.fragment_dashboard_pre_first_bill_tile_payment);
        tileBill = view.findViewById(ResourceIds.fragment_dashboard_pre_first_bill_tile_bill);
        tileSwitch = view.findViewById(ResourceIds.fragment_dashboard_pre_first_bill_tile_switch);
        tileMeterReading = view.findViewById(ResourceIds.fragment_dashboard_pre_first_bill_tile_meter_reading);

        timelineContainer = view.findViewById(ResourceIds.fragment_dashboard_pre_first_bill_timeline_container);
        timelineList = view.findViewById(ResourceIds.fragment_dashboard_pre_first_bill_timeline_list);

        errorTile = view.findViewById(ResourceIds.fragment_dashboard_pre_first_bill_error_tile);
        errorMeterRead = view.findViewById(ResourceIds.tile_error_meter);
        errorAccountDetails = view.findViewById(ResourceIds.tile_error_account);
        errorDirectDebit = view.findViewById(ResourceIds.tile_error_direct_debit);

        initHelpers();

        return view;
    }

    /**
     * Ordering of this chain: the base handling runs first, then navigation and account tiles are
     * updated, and only after that is the direct debit fetch started, so the switch tile is
     * updated second.
     */
    @Override
    protected void handleAccountDetails(@NonNull GetAccountDetailsResponse accountDetailsResponse) {
        super.handleAccountDetails(accountDetailsResponse);

        // The payment method id is read from the response and turned into a PaymentMethod, which
        // decides the navigation items to hide.
        PaymentMethod paymentMethod = getModelUtils().getPaymentMethodType(getModelUtils().getPaymentMethodId(accountDetailsResponse));
        hideUnavailableNavigation(paymentMethod);
        updateTiles(DashboardTile.ACCOUNT_DETAILS);

        fetchDirectDebitDetails();
    }

    @Override
    protected void onAccountDetailsLoaded(@NonNull GetAccountDetailsResponse response) {
        // The response is stored in the session before handling, because the tile binders and
        // updateErrorEntries read account details from the session.
        getSessionManager().setAccountDetails(response);
        // A response without details passes null as the id to getPaymentMethodType.
        getPushNotificationsManager().setPaymentType(getModelUtils().getPaymentMethodType(response.getDetails() == null ? null : response.getDetails().getPaymentMethodId()));
        handleAccountDetails(response);
    }

    /**
     * An error is treated as completion with no response. The session's direct debit details are
     * left unchanged, so the DIRECT_DEBIT error entry is only set if none were stored before.
     */
    @Override
    protected void onDirectDebitError(@NonNull Throwable throwable) {
        onDirectDebitComplete(null);
    }

    @Override
    protected void onDirectDebitComplete(@Nullable GetDirectDebitDetailsResponse response) {
        updateTiles(DashboardTile.DIRECT_DEBIT);
    }

    @Override
    protected void onDirectDebitLoaded(@NonNull GetDirectDebitDetailsResponse response) {
        // The details are stored before completion so bindSwitchTile and the direct debit error
        // check see them.
        getSessionManager().setDirectDebitDetails(response);
        onDirectDebitComplete(response);
    }

    /**
     * Factory for the dashboard screen.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * @return new instance.
         */
        public DashboardPreFirstBillFragment newInstance() {
            return new DashboardPreFirstBillFragment();
        }
    }

    /**
     * Shared factory instance; each newInstance call returns a new fragment.
     */
    public static final DashboardPreFirstBillFragment.Companion companion = new DashboardPreFirstBillFragment
            .Companion();
}
