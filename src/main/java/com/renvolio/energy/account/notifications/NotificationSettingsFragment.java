/*
 * Shows the app's push-notification switches inside a collapsing-toolbar frame. When the session
 * reports isCurrentResSmartPayg, it also shows a panel of per-fuel low-balance alert rows.
 * onCreate injects the dependencies, onCreateView builds the toolbar frame, onViewCreated inflates
 * the settings layout into it, and onResume shows either the switches or a prompt to open system
 * settings, depending on whether notifications are enabled. Alert settings are fetched, turned
 * into SpaygAlertRow views and saved back from the save button. That button's enabled state
 * doubles as the unsaved-changes flag that onBackPressed reads, and every view lookup goes through
 * the cache in findChildView.
 */
package com.renvolio.energy.account.notifications;

import android.content.Context;
import android.os.Bundle;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentManager;

import com.renvolio.energy.account.notifications.SpaygAlertRow.Builder;
import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.analytics.Tracker.ActionType;
import com.renvolio.energy.analytics.Tracker.EventBuilder;
import com.renvolio.energy.analytics.Tracker.EventType;
import com.renvolio.energy.analytics.Tracker.Label;
import com.renvolio.energy.analytics.Tracker.NavigationElement;
import com.renvolio.energy.analytics.Tracker.PageName;
import com.renvolio.energy.analytics.TrackingFacade;
import com.renvolio.energy.common.ActivityCallbacks;
import com.renvolio.energy.common.AlertDialogFragment2;
import com.renvolio.energy.common.AlertDialogFragment2.AlertDialogBuilder;
import com.renvolio.energy.common.AlertDialogFragment2.AlertDialogListener;
import com.renvolio.energy.common.BaseFragment;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.data.ApiException;
import com.renvolio.energy.data.DataSource;
import com.renvolio.energy.data.model.common.ErrorCode;
import com.renvolio.energy.data.model.paygalertsettings.AlertSettings;
import com.renvolio.energy.data.model.paygalertsettings.GetPaygProductAlertSettingsRequest;
import com.renvolio.energy.data.model.paygalertsettings.GetPaygProductAlertSettingsResponse;
import com.renvolio.energy.data.model.paygalertsettings.PaygUpdateAlertSettingsRequest;
import com.renvolio.energy.data.model.paygalertsettings.PaygUpdateAlertSettingsResponse;
import com.renvolio.energy.data.model.userdetails.BillingAccount;
import com.renvolio.energy.misc.AccountInfoHelper;
import com.renvolio.energy.misc.CollapsingToolbarController;
import com.renvolio.energy.navigation.NavigationDestination;
import com.renvolio.energy.pushnotifications.PushNotificationManager;
import com.renvolio.energy.util.AppUtils;
import com.renvolio.energy.util.DateTimeFormats;
import app.bills.ids.ResourceIds;
import com.grppl.android.shell.CMBeon2.R;

import java.util.HashMap;
import java.util.Objects;

/**
 * {@link Fragment} responsible to display and handle push notification settings.
 */
public final class NotificationSettingsFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, EventListener {

    /**
     * Static factory holder; its newInstance creates the fragment with no arguments.
     */
    public static final Companion companion = new Companion();
    /**
     * This and the other public dependencies below stay null until the inject call in onCreate
     * fills them, so nothing may read them before that.
     */
    public UserSession sessionManager;
    public Tracker tracker;
    public AccountInfoHelper modelUtils;
    public DataSource dataSource;
    public PushNotificationManager pushNotificationsManager;
    /**
     * Owns the collapsing toolbar frame: onCreateView returns its view, and the public setter
     * methods further down delegate to it.
     */
    private final CollapsingToolbarController toolbarHelper = new CollapsingToolbarController();
    /**
     * Each row stays null until a fetch succeeds with non-null settings for that fuel; the save,
     * validation and back-press code all check for null before using it.
     */
    private SpaygAlertRow electricityAlertRow;
    private SpaygAlertRow gasAlertRow;
    /**
     * Becomes true once the user picks the discard button in the unsaved-changes dialog, after
     * which onBackPressed skips its pending-changes check and returns the base result.
     */
    private boolean discardConfirmed;
    /**
     * Maps a resource id to its looked-up view; created lazily by findChildView and emptied by
     * clearViewCache.
     */
    private HashMap viewCache;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the injected public fields; setupView and the lifecycle callbacks read them, so
        // this must happen before the view is created.
        getApp().getAppComponent().inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        setLightStatusBar();
        setStatusBarColor(R.color.onboarding_background_light);
        getActivityCallbacks().showSnackbar();
        // Runs on every resume, so the screen follows any change the user made in system settings
        // while away, e.g. after tapping the button that opens them.
        refreshNotificationState();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hands the toolbar helper its activity callbacks before any content is inflated into the
        // frame it built.
        setActivityProvider(getActivityCallbacks());
        LayoutInflater inflater = getLayoutInflater();
        // The third argument attaches the settings layout straight into the toolbar frame's
        // container, so findChildView can reach its children when setupView runs next.
        inflater.inflate(R.layout.fragment_my_account_notification_settings,
                (FrameLayout) findChildView(ResourceIds.fragment_collapsing_toolbar_container), true);
        setupView();
    }

    /**
     * Chooses between the options panel and the disabled panel by asking the system whether
     * notifications are allowed for the app. Only the enabled branch binds the switches, and only
     * the disabled branch wires the button that opens system settings.
     */
    private void refreshNotificationState() {
        if (AppUtils.areNotificationsEnabled(requireContext())) {
            // push notifications are enabled
            {
                View view;
                view = findChildView(ResourceIds.fragment_my_account_notification_settings_options);
                view.setVisibility(View.VISIBLE);
            }

            {
                View view;
                view = findChildView(ResourceIds.fragment_my_account_notification_settings_disabled);
                view.setVisibility(View.GONE);
            }
            // Rebinds on every resume, so the switches always show the notification manager's
            // stored state.
            bindPushToggles();
        } else {
            // push notifications are disabled
            {
                View view;
                view = findChildView(ResourceIds.fragment_my_account_notification_settings_options);
                view.setVisibility(View.GONE);
            }

            {
                View view;
                view = findChildView(ResourceIds.fragment_my_account_notification_settings_disabled);
                view.setVisibility(View.VISIBLE);
            }
            AppCompatButton accessButton = (AppCompatButton) findChildView(ResourceIds.view_my_account_notification_settings_disabled_cta_access_phone_setting);
            // A new listener is set on each resume while notifications stay disabled;
            // setOnClickListener replaces the earlier one, so taps are not handled twice.
            accessButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Logs the tap before the app hands over to the system settings screen.
                    EventBuilder eventBuilder = getTracker().newEvent(EventType.SETTINGS);
                    eventBuilder.setActionType(ActionType.ENABLE_PUSH_NOTIFICATIONS);
                    eventBuilder.send();
                    AppUtils.openNotificationSettings(requireContext());
                }
            });
        }
    }

    /**
     * Shows the row's error and disables saving when the row's input is invalid.
     *
     * @return true if the row is present and its input is invalid
     */
    private boolean flagInvalidAlertRow(SpaygAlertRow alertRow) {
        boolean invalid = false;
        // A null row counts as valid, so a fuel that has no alert settings never blocks saving.
        if (alertRow != null && !alertRow.isValueValid()) {
            alertRow.showError();
            AppCompatButton button = (AppCompatButton) findChildView(ResourceIds.view_my_account_notification_settings_spayg_fuel_alert_save);
            // The save button stays disabled until a row reports a change through onEvent, which
            // enables it again.
            button.setEnabled(false);
            invalid = true;
        }
        return invalid;
    }

    /**
     * Configures the toolbar and wires the marketing-preferences link. Then it either shows the
     * alert panel and starts fetching its settings, or hides that panel and tracks the plain page
     * view.
     */
    private void setupView() {
        setActivityProvider(getActivityCallbacks());
        setNavigationIcon(R.drawable.ic_chevron_bold_left_red);
        showUpButton();
        setNavigationEnabled(true);
        setTitleVisible(false);
        setTitleSize(R.dimen.text_huge);
        setToolbarColor(R.color.onboarding_background_light);
        setTitleColor(R.color.rb_grey_1);
        setAccentColor(R.color.onboarding_red);
        String titleMultiline = getString(R.string.fragment_my_account_notification_settings_title_multiline);
        String titleSingle = getString(R.string.fragment_my_account_notification_settings_title);
        // The first title is for the expanded toolbar and the second for the collapsed one.
        setTitle(titleMultiline, titleSingle);
        View view2 = findChildView(ResourceIds.view_my_account_notification_settings_marketing_preference_container);
        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                EventBuilder eventBuilder = getTracker().newEvent(EventType.SETTINGS);
                eventBuilder.setActionType(ActionType.EDIT_PREFERENCES);
                eventBuilder.setNavigationElement(NavigationElement.SSO_WEB_LINK);
                eventBuilder.send();
                // Navigates to the marketing preferences destination after logging an event with
                // the SSO web-link navigation element.
                getActivityCallbacks().onNavigationAction(NavigationDestination.MY_ACCOUNT_NOTIFICATION_SETTING_MARKETING_PREFERENCES);
            }
        });
        boolean isCurrentResSmartPayg = sessionManager.isCurrentResSmartPayg();
        if (isCurrentResSmartPayg) {
            {
                View view3;
                view3 = findChildView(ResourceIds.fragment_my_account_notification_settings_spayg_fuel_alert);
                view3.setVisibility(View.VISIBLE);
            }
            String fullDescription = getString(R.string.fragment_my_account_notification_settings_spayg_fuel_alert_description);
            String richPart = getString(R.string.fragment_my_account_notification_settings_spayg_fuel_alert_description_highlight);
            TextAppearanceSpan span = new TextAppearanceSpan(getContext(), R.style.BlackFontStyle);
            // Styles only the highlight substring of the description with BlackFontStyle, leaving
            // the rest of the text plain.
            CharSequence span2 = DateTimeFormats.applySpan(fullDescription, richPart, span);
            {
                AppCompatTextView textView;
                textView = (AppCompatTextView) findChildView(ResourceIds.view_my_account_notification_settings_spayg_fuel_alert_description);
                textView.setText(span2);
            }
            // Starts the asynchronous fetch; rows are added to the container only when it
            // succeeds.
            fetchAlertSettings();
            {
                AppCompatButton button;
                button = (AppCompatButton) findChildView(ResourceIds.view_my_account_notification_settings_spayg_fuel_alert_save);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // Both rows are checked before the decision, with no short-circuit, so
                        // each invalid row shows its own error in the same tap.
                        boolean hasInvalidElectricity = flagInvalidAlertRow(electricityAlertRow);
                        boolean hasInvalidGas = flagInvalidAlertRow(gasAlertRow);
                        if (!hasInvalidElectricity && !hasInvalidGas) {
                            saveAlertSettings();
                        }
                    }
                });
            }
        } else {
            // In the alert branch the page view is tracked by the fetch callbacks instead, so only
            // this branch tracks it here.
            tracker.trackPage(PageName.MY_NOTIFICATION_SETTINGS);
            {
                View view6;
                view6 = findChildView(ResourceIds.fragment_my_account_notification_settings_spayg_fuel_alert);
                view6.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the request from the session's customer reference and account number plus the current
     * billing account's reference and per-fuel base ids. The call runs on the io scheduler and its
     * result is handled on the main thread. The subscription is added to getDisposables, so its
     * lifetime follows the fragment's disposable container.
     */
    private void fetchAlertSettings() {
        // The loading state is cleared by hideSplash on success, and on failure only when
        // handleCommonError does not claim the error.
        showLoading();
        BillingAccount billingAccount = sessionManager.getCurrentBillingAccount();
        String customerRef = sessionManager.getCustomerRef();
        String accountNumber = sessionManager.getAccountNumber();
        GetPaygProductAlertSettingsRequest request1 = new GetPaygProductAlertSettingsRequest(customerRef, accountNumber)
                .setAccountReference(billingAccount.getAccountReference());
        // Each setter returns a request, so the result is assigned back each time.
        request1 = request1.setElectricityBaseId(modelUtils.getElectricityBaseId(billingAccount));
        request1 = request1.setGasBaseId(modelUtils.getGasBaseId(billingAccount));
        getDisposables().add(dataSource.getPaygProductAlertSettings(request1).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<GetPaygProductAlertSettingsResponse>() {
                    @Override
                    public final void accept(GetPaygProductAlertSettingsResponse it) {
                        showAlertSettings(it);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable it) {
                        handleFetchError(it);
                    }
                }));
    }

    private void showAlertSettings(GetPaygProductAlertSettingsResponse response) {
        // The alert page view is tracked only once data has arrived; rows are added before the
        // loading state is hidden.
        tracker.trackPage(PageName.MY_NOTIFICATION_SETTING_SPAYG);
        addAlertRows(response);
        hideSplash();
    }

    private void handleFetchError(Throwable e1) {
        // Tracks the error page, then lets handleCommonError look at the error first. When it
        // returns true, this method returns without hiding the loading state or changing any
        // panel.
        tracker.trackPage(PageName.MY_NOTIFICATION_SETTING_SPAYG_ERROR);
        boolean isMigrationStartedOrCreatedOrError = handleCommonError(e1);
        if (!isMigrationStartedOrCreatedOrError) {
            hideSplash();

            {
                LinearLayoutCompat layout;
                // Swaps the info panel for the error panel and wires that panel's back button.
                layout = (LinearLayoutCompat) findChildView(ResourceIds.view_my_account_notification_settings_spayg_container_info);
                layout.setVisibility(View.GONE);
            }

            {
                LinearLayoutCompat layout;
                layout = (LinearLayoutCompat) findChildView(ResourceIds.view_my_account_notification_settings_spayg_container_error);
                layout.setVisibility(View.VISIBLE);
            }

            {
                AppCompatButton button;
                button = (AppCompatButton) findChildView(ResourceIds.view_my_account_notification_settings_spayg_container_error_cta_back_to_my_account);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // The back-to-account button on the error panel calls goBack,
                        // the same call the discard dialog makes.
                        getActivityCallbacks().goBack();
                    }
                });
            }
            // Two API error codes get a technical-error dialog and return early. Any other API
            // code, a null code or a non-API throwable falls through to showMessage with the
            // throwable's message.
            if (e1 instanceof ApiException) {
                ErrorCode errorCode = ((ApiException) e1).getErrorCode();
                if (errorCode != null) {

                    {
                        switch (errorCode) {
                            case CSS_UNEXPECTED_EXCEPTION:
                            case CSS_PARAMETER_EXCEPTION: {
                                AlertDialogBuilder builder = AlertDialogBuilder.Companion.create();
                                String titleText = getString(R.string.global_title_error_technical);
                                builder.setTitle(titleText);
                                String msg = getString(R.string.fragment_my_account_notification_settings_message_spayg_fetch_failed_alert);
                                builder.setMessage(msg);
                                builder.setPrimaryButtonText(getString(R.string.login_error_ok_understand));
                                AlertDialogFragment2 alertDialog = builder.build();
                                FragmentManager fm = getParentFragmentManager();
                                // Shown in the parent fragment manager under the same tag that
                                // every dialog in this class uses.
                                alertDialog.show(fm, "AlertDialogFragment");
                                return;
                            }
                            default:
                                break;
                        }
                    }
                }
                showMessage(e1.getMessage());
            } else {
                showMessage(e1.getMessage());
            }
        }
    }

    /**
     * Shows the info panel and hides the error panel from any earlier failure. It then builds one
     * row for each fuel whose settings object is non-null, electricity first and then gas, and
     * appends each to the alert container. Each row reports edits back through onEvent because
     * this fragment is set as its listener.
     */
    private void addAlertRows(GetPaygProductAlertSettingsResponse response) {
        int iconResId;
        {
            LinearLayoutCompat layout;
            layout = (LinearLayoutCompat) findChildView(ResourceIds.view_my_account_notification_settings_spayg_container_info);
            layout.setVisibility(View.VISIBLE);
        }
        {
            LinearLayoutCompat layout;
            layout = (LinearLayoutCompat) findChildView(ResourceIds.view_my_account_notification_settings_spayg_container_error);
            layout.setVisibility(View.GONE);
        }

        AlertSettings electricityAlertSettings = response.getElectricityAlertSettings();
        AlertSettings gasAlertSettings = response.getGasAlertSettings();
        // A null settings object leaves that row field null; e.g. a response with only gas
        // settings yields only gasAlertRow, and saving then sends null for electricity.
        if (electricityAlertSettings != null) {
            Builder builder = new Builder();
            iconResId = R.drawable.ic_electricity_turquoise;
            builder.setIcon(iconResId);

            {
                String title = getString(R.string.global_electricity);
                builder.setTitle(title);
                builder.setThresholdAmount(electricityAlertSettings.getThresholdAmount());
                builder.setListener(this);
                builder.setTrackingActionType(ActionType.RECEIVE_ALERT_ELECTRICITY);
                Context context = requireContext();
                // Kept in a field so that validation, saving and onBackPressed can read the row's
                // value later.
                electricityAlertRow = builder.build(context);
                ((LinearLayoutCompat) findChildView(ResourceIds.view_my_account_notification_settings_spayg_fuel_alert_container)).addView(electricityAlertRow);
            }
        }

        if (gasAlertSettings != null) {
            Builder builder = new Builder();
            iconResId = R.drawable.ic_gas_red;
            builder.setIcon(iconResId);

            {
                String title = getString(R.string.global_gas);
                builder.setTitle(title);
                builder.setThresholdAmount(gasAlertSettings.getThresholdAmount());
                builder.setListener(this);
                builder.setTrackingActionType(ActionType.RECEIVE_ALERT_GAS);
                Context context = requireContext();
                gasAlertRow = builder.build(context);
                ((LinearLayoutCompat) findChildView(ResourceIds.view_my_account_notification_settings_spayg_fuel_alert_container)).addView(gasAlertRow);
            }
        }
    }

    /**
     * Each switch's checked state is set before its listener is attached. Attaching the listener
     * first would make setChecked fire onCheckedChanged, which would write the same value back and
     * send a tracking event.
     */
    private void bindPushToggles() {

        {
            SwitchCompat toggle;
            toggle = (SwitchCompat) findChildView(ResourceIds.view_my_account_notification_settings_toggle_switch_accounts);
            toggle.setChecked(pushNotificationsManager.isServiceNotificationsEnabled());
            ((SwitchCompat) findChildView(ResourceIds.view_my_account_notification_settings_toggle_switch_accounts)).setOnCheckedChangeListener(this);
        }

        {
            SwitchCompat toggle;
            toggle = (SwitchCompat) findChildView(ResourceIds.view_my_account_notification_settings_toggle_switch_marketing);
            toggle.setChecked(pushNotificationsManager.isMarketingNotificationsEnabled());
            ((SwitchCompat) findChildView(ResourceIds.view_my_account_notification_settings_toggle_switch_marketing)).setOnCheckedChangeListener(this);
        }
        // SME sessions hide the third switch's container and never attach a listener to that
        // switch.
        boolean isCurrentSme = sessionManager.isCurrentSme();
        if (isCurrentSme) {
            {
                LinearLayoutCompat layout;
                layout = (LinearLayoutCompat) findChildView(ResourceIds.view_my_account_notification_settings_eon_see);
                layout.setVisibility(View.GONE);
            }
        } else {
            {
                LinearLayoutCompat layout;
                layout = (LinearLayoutCompat) findChildView(ResourceIds.view_my_account_notification_settings_eon_see);
                layout.setVisibility(View.VISIBLE);
            }

            {
                SwitchCompat toggle;
                toggle = (SwitchCompat) findChildView(ResourceIds.view_my_account_notification_settings_toggle_switch_eon_see);
                toggle.setChecked(pushNotificationsManager.isSeeNotificationsEnabled());
                ((SwitchCompat) findChildView(ResourceIds.view_my_account_notification_settings_toggle_switch_eon_see)).setOnCheckedChangeListener(this);
            }
        }
    }

    /**
     * Asks whether to discard unsaved alert changes. Only the secondary button acts, marking the
     * discard and going back; the primary button leaves the user on the screen with their edits.
     */
    private void showUnsavedChangesDialog() {
        AlertDialogBuilder builder = AlertDialogBuilder.Companion.create();
        String titleText = getString(R.string.fragment_my_account_notification_settings_alert_data_loss_title);
        builder.setTitle(titleText);
        String msg = getString(R.string.fragment_my_account_notification_settings_alert_data_loss_message);
        builder.setMessage(msg);
        String positive = getString(R.string.fragment_my_account_notification_settings_alert_data_loss_cta_title_primary);
        builder.setPrimaryButtonText(positive);
        String negative = getString(R.string.fragment_my_account_notification_settings_alert_data_loss_cta_title_secondary);
        builder.setSecondaryButtonText(negative);
        AlertDialogFragment2 dialog = builder.build();
        AlertDialogListener listener = new AlertDialogListener() {
            @Override
            public void onButtonClicked(AlertDialogFragment2.DialogButton pressed) {
                if (pressed == AlertDialogFragment2.DialogButton.SECONDARY) {
                    // Set before goBack, so a back press reaching onBackPressed again is let
                    // through instead of reopening this dialog.
                    NotificationSettingsFragment.this.discardConfirmed = true;
                    NotificationSettingsFragment.this.getActivityCallbacks().goBack();
                }
            }
        };
        dialog.setListener(listener);
        FragmentManager fm = getParentFragmentManager();
        dialog.show(fm, "AlertDialogFragment");
    }

    /**
     * Sends the same identifiers as the fetch plus each row's current value, with null for a
     * missing row. Loading and subscription handling match fetchAlertSettings.
     */
    private void saveAlertSettings() {
        showLoading();
        BillingAccount billingAccount = sessionManager.getCurrentBillingAccount();
        String customerRef = sessionManager.getCustomerRef();
        String accountNumber = sessionManager.getAccountNumber();
        PaygUpdateAlertSettingsRequest request = new PaygUpdateAlertSettingsRequest(customerRef, accountNumber)
                .setAccountReference(billingAccount.getAccountReference());

        request = request.setElectricityBaseId(modelUtils.getElectricityBaseId(billingAccount));
        request = request.setGasBaseId(modelUtils.getGasBaseId(billingAccount));

        SpaygAlertRow electricityRow = electricityAlertRow;
        request = request.setElectricityLowBalanceAlert(electricityRow != null ? electricityRow.getValue() : null);

        SpaygAlertRow gasRow = gasAlertRow;
        request = request.setGasLowBalanceAlert(gasRow != null ? gasRow.getValue() : null);

        getDisposables().add(dataSource.paygUpdateAlertSettings(request).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<PaygUpdateAlertSettingsResponse>() {
                    @Override
                    public final void accept(PaygUpdateAlertSettingsResponse it) {
                        handleSaveSuccess(it);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable it) {
                        handleSaveError(it);
                    }
                }));
    }

    /**
     * Logs a success event and disables the save button, which onBackPressed then reads as no
     * pending changes unless a row still holds an invalid limit.
     */
    private void handleSaveSuccess(PaygUpdateAlertSettingsResponse response) {
        EventBuilder eventBuilder = tracker.newEvent(EventType.SETTINGS);
        eventBuilder.setActionType(ActionType.SAVE_ALERT);
        eventBuilder.setLabel(Label.SUCCESS);
        eventBuilder.setNavigationElement(NavigationElement.CTA);
        eventBuilder.send();

        {
            AppCompatButton button;
            button = (AppCompatButton) findChildView(ResourceIds.view_my_account_notification_settings_spayg_fuel_alert_save);
            button.setEnabled(false);
        }
        hideSplash();
    }

    /**
     * Logs an error event, then routes the error the same way handleFetchError does, with a
     * different dialog text. Unlike that method, it leaves the panels alone, so the rows keep
     * their edited values and the save button stays enabled for another try.
     */
    private void handleSaveError(Throwable e1) {
        EventBuilder eventBuilder = tracker.newEvent(EventType.SETTINGS);
        eventBuilder.setActionType(ActionType.SAVE_ALERT);
        eventBuilder.setLabel(Label.ERROR);
        eventBuilder.setNavigationElement(NavigationElement.CTA);
        eventBuilder.send();
        boolean isMigrationStartedOrCreatedOrError = handleCommonError(e1);
        if (!isMigrationStartedOrCreatedOrError) {
            hideSplash();
            if (e1 instanceof ApiException) {
                ErrorCode errorCode = ((ApiException) e1).getErrorCode();
                if (errorCode != null) {
                    switch (errorCode) {
                        case CSS_UNEXPECTED_EXCEPTION:
                        case CSS_PARAMETER_EXCEPTION: {
                            AlertDialogBuilder builder = AlertDialogBuilder.Companion.create();
                            String titleText = getString(R.string.fragment_my_account_notification_settings_alert_update_failed_title);
                            builder.setTitle(titleText);
                            String msg = getString(R.string.fragment_my_account_notification_settings_alert_update_failed_message);
                            builder.setMessage(msg);
                            String okPositiveText = getString(R.string.global_ok_try_again);
                            builder.setPrimaryButtonText(okPositiveText);
                            AlertDialogFragment2 dialog = builder.build();
                            FragmentManager fm = getParentFragmentManager();
                            dialog.show(fm, "AlertDialogFragment");
                            return;
                        }
                        default:
                            break;
                    }
                }
                showMessage(e1.getMessage());
            } else {
                showMessage(e1.getMessage());
            }
        }
    }

    /**
     * Called by any alert row built with this fragment as its listener. Enabling save both allows
     * a new attempt and marks the screen as having unsaved changes for onBackPressed.
     */
    @Override
    public void onEvent(SpaygAlertRow alertRow) {

        {
            AppCompatButton button;
            button = (AppCompatButton) findChildView(ResourceIds.view_my_account_notification_settings_spayg_fuel_alert_save);
            button.setEnabled(true);
        }
    }

    /**
     * Read by the anonymous click listeners in setupView and refreshNotificationState.
     */
    public final Tracker getTracker() {
        return this.tracker;
    }

    /**
     * Lets the base class decide first. For sessions reporting isCurrentResSmartPayg that have not
     * confirmed a discard, it opens the dialog and returns true when changes are pending. E.g.
     * after an edit enables save, the first back press shows the dialog and returns true; choosing
     * discard sets discardConfirmed, and the next pass returns only the base result.
     */
    @Override
    public boolean onBackPressed() {
        boolean isStandardBackPressedAction = super.onBackPressed();
        boolean isCurrentResSmartPayg = sessionManager.isCurrentResSmartPayg();
        if (isCurrentResSmartPayg && !discardConfirmed) {
            AppCompatButton button;
            button = (AppCompatButton) findChildView(ResourceIds.view_my_account_notification_settings_spayg_fuel_alert_save);

            // unsaved changes exist if saving is possible or a row holds a limit that cannot be saved
            boolean hasUnsavedChanges = button.isEnabled()
                    || (electricityAlertRow != null && electricityAlertRow.isBalanceLimitInvalid())
                    || (gasAlertRow != null && gasAlertRow.isBalanceLimitInvalid());

            if (hasUnsavedChanges) {
                showUnsavedChangesDialog();
                isStandardBackPressedAction = true;
            }
        }

        return isStandardBackPressedAction;
    }

    /**
     * Compares the sender with each of the three switches in turn and handles only the first
     * match. A match logs an enablement label and stores the new state in the notification
     * manager; a sender that matches none of them does nothing.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        {
            SwitchCompat toggle;
            toggle = (SwitchCompat) findChildView(ResourceIds.view_my_account_notification_settings_toggle_switch_accounts);
            if (Objects.equals(buttonView, toggle)) {
                EventBuilder eventBuilder = tracker.newEvent(EventType.SETTINGS);
                eventBuilder.setActionType(ActionType.SERVICE_NOTIFICATION);
                eventBuilder.setLabel(TrackingFacade.Companion.toEnablement(isChecked));
                eventBuilder.send();
                pushNotificationsManager.setServiceNotificationsEnabled(isChecked);
                return;
            }
        }

        {
            SwitchCompat toggle;
            toggle = (SwitchCompat) findChildView(ResourceIds.view_my_account_notification_settings_toggle_switch_eon_see);
            if (Objects.equals(buttonView, toggle)) {
                EventBuilder eventBuilder = tracker.newEvent(EventType.SETTINGS);
                eventBuilder.setActionType(ActionType.E_ON_SEE_NOTIFICATION);
                eventBuilder.setLabel(TrackingFacade.Companion.toEnablement(isChecked));
                eventBuilder.send();
                pushNotificationsManager.setSeeNotificationsEnabled(isChecked);
                return;
            }
        }

        {
            SwitchCompat toggle;
            toggle = (SwitchCompat) findChildView(ResourceIds.view_my_account_notification_settings_toggle_switch_marketing);
            if (Objects.equals(buttonView, toggle)) {
                EventBuilder eventBuilder = tracker.newEvent(EventType.SETTINGS);
                eventBuilder.setActionType(ActionType.MARKETING_NOTIFICATION);
                eventBuilder.setLabel(TrackingFacade.Companion.toEnablement(isChecked));
                eventBuilder.send();
                pushNotificationsManager.setMarketingNotificationsEnabled(isChecked);
                return;
            }
        }
    }

    /**
     * Looks a view up by id once and then serves it from the cache. It returns null without
     * caching when the fragment has no view, e.g. before onCreateView or after onDestroyView. A
     * findViewById miss stores null, which the next call treats as uncached and looks up again.
     */
    public View findChildView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }

            view = rootView.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Thin pass-through to the toolbar helper; several of these setters map to helper calls with
     * other names, e.g. setTitleVisible drives setFixedAppBarHeight and setAccentColor drives
     * setLogoTint.
     */
    public void setTitle(String expandedTitle, String collapsedTitle) {
        this.toolbarHelper.configure(expandedTitle, collapsedTitle);
    }

    public void setTitleVisible(boolean visible) {
        this.toolbarHelper.setFixedAppBarHeight(visible);
    }

    public void setActivityProvider(ActivityCallbacks activityProvider) {
        this.toolbarHelper.setActivityProvider(activityProvider);
    }

    public void setToolbarColor(int colorResId) {
        this.toolbarHelper.setBackgroundColor(colorResId);
    }

    public void setTitleColor(int colorResId) {
        this.toolbarHelper.setTextColor(colorResId);
    }

    public void setNavigationIcon(int iconResId) {
        this.toolbarHelper.setNavigationIcon(iconResId);
    }

    public void setTitleSize(int dimenResId) {
        this.toolbarHelper.setLargeTitleTextSize(dimenResId);
    }

    public void setAccentColor(int colorResId) {
        this.toolbarHelper.setLogoTint(colorResId);
    }

    public void setNavigationEnabled(boolean enabled) {
        this.toolbarHelper.setFillViewport(enabled);
    }

    public void showUpButton() {
        toolbarHelper.attachToolbar();
    }

    /**
     * Called from onDestroyView: cached views belong to the destroyed hierarchy, so a recreated
     * view must be looked up afresh rather than served stale entries.
     */
    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The toolbar helper builds the root view, including the container that onViewCreated
        // inflates the settings layout into.
        return this.toolbarHelper.createView(inflater, parent, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public static final class Companion {
        private Companion() {}

        /**
         * Takes no arguments; all state comes from injection and the user session.
         */
        public final NotificationSettingsFragment newInstance() {
            return new NotificationSettingsFragment();
        }
    }
}
