/*
 * Builds one shared set of app-wide services from an AppModule and hands them to activities,
 * fragments, views and helper objects on request. The builder takes the module, and build() runs
 * initialize, which wraps each module factory in a DoubleCheck provider. Each service is therefore
 * created on its first get() and reused after that. Several factories receive other provider
 * fields, so the order in which initialize assigns them matters. Each public inject overload is
 * chosen by the static type of its argument and forwards to a private method, which fetches the
 * needed services and passes them to static setter helpers beside the target class. A component
 * must be built before any inject overload is called.
 */
package com.renvolio.energy.injection.component;

import com.renvolio.energy.EONApplication;
import com.renvolio.energy.injection.MyAccountFragment;
import com.renvolio.energy.contactdetails2.ContactDetailsUpdateFragment;
import com.renvolio.energy.contactdetails2.PersonalDetailsFragment;
import com.renvolio.energy.contactdetails2.ValidatedInput;
import com.renvolio.energy.ui.account.PasswordAndLoginFragment;
import com.renvolio.energy.account.notifications.NotificationSettingsFragment;
import com.renvolio.energy.account.notifications.SpaygAlertRow;
import com.renvolio.energy.ui.payment.PaymentDetailsFragment;
import com.renvolio.energy.alerts.AlertsSettingsFragment;
import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.authentication.AppAuthenticationFragment;
import com.renvolio.energy.authentication.AuthenticationActivity;
import com.renvolio.energy.authentication.DialogFactory;
import com.renvolio.energy.authentication.LoginRegisterFragment;
import com.renvolio.energy.balance.AccountSmartBalanceFragment;
import com.renvolio.energy.balance.BalanceFormatter;
import com.renvolio.energy.balance.PaygBalanceLoader;
import com.renvolio.energy.balance.WhatYouOweUsFragment;
import com.renvolio.energy.balance.widget.CustomEnergyBalance;
import com.renvolio.energy.bill.BillAndTransactionsFragment;
import com.renvolio.energy.bill.BillPdfFragment;
import com.renvolio.energy.bill.BillsListFragment;
import com.renvolio.energy.bill.EnergyBillFragment;
import com.renvolio.energy.chat.ChatActivity;
import com.renvolio.energy.chat.ChatAttachmentFragment;
import com.renvolio.energy.chat.ChatFormFragment;
import com.renvolio.energy.chat.ChatPreferences;
import com.renvolio.energy.common.SessionManager;
import com.renvolio.energy.common.SingleActivity;
import com.renvolio.energy.common.SingleMaterialActivity;
import com.renvolio.energy.common.SingleMaterialWhiteActivity;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.common.WebViewFragment;
import com.renvolio.energy.contact.ContactUsFragment2;
import com.renvolio.energy.contact.ContactUsFragment3;
import com.renvolio.energy.customerdetails.CustomerDetailsFragment;
import com.renvolio.energy.contactdetails.BaseContactDetailsFragment;
import com.renvolio.energy.contactus.offline.ContactNumbersFragment;
import com.renvolio.energy.contactus.offline.OfflineContactFragment;
import com.renvolio.energy.dashboard.DashboardActivity;
import com.renvolio.energy.dashboard.DashboardBaseFragment;
import com.renvolio.energy.dashboard.DashboardFragment;
import com.renvolio.energy.dashboard.DashboardPreFirstBillFragment;
import com.renvolio.energy.dashboard.SmartDashboardFragment;
import com.renvolio.energy.dashboard.migration.MigrationDashboardFragment;
import com.renvolio.energy.data.DataSource;
import com.renvolio.energy.data.KeyStore;
import com.renvolio.energy.faq.FaqFragment;
import com.renvolio.energy.helpsupport.HelpAndSupportFragment;
import com.renvolio.energy.helpsupport.HelpArticleDetailFragment;
import com.renvolio.energy.di.module.AppModule;
import com.renvolio.energy.di.module.BalanceFactory;
import com.renvolio.energy.di.module.BalanceSettingsFactory;
import com.renvolio.energy.di.module.CertConfigFactory;
import com.renvolio.energy.di.module.ChatFactory;
import com.renvolio.energy.di.module.CommonFactory;
import com.renvolio.energy.di.module.DataSourceFactory;
import com.renvolio.energy.di.module.DeviceFactory;
import com.renvolio.energy.di.module.EnvironmentFactory;
import com.renvolio.energy.di.module.FeatureFactory;
import com.renvolio.energy.di.module.KeyStoreFactory;
import com.renvolio.energy.di.module.MeterFactory;
import com.renvolio.energy.di.module.MiscFactory;
import com.renvolio.energy.di.module.NavigationFactory;
import com.renvolio.energy.di.module.ProfileFactory;
import com.renvolio.energy.di.module.PushFactory;
import com.renvolio.energy.di.module.SecureStoreFactory;
import com.renvolio.energy.di.module.TransferFactory;
import com.renvolio.energy.di.module.UtilFactory;
import com.renvolio.energy.di.module.VoucherFactory;
import com.renvolio.energy.loading.LoadingDialogFragment;
import com.renvolio.energy.meter.MeterReadChildFragment;
import com.renvolio.energy.meter.MeterReadConfirmationFragment;
import com.renvolio.energy.meter.MeterReadDualFragment;
import com.renvolio.energy.meter.MeterReadErrorFragment;
import com.renvolio.energy.meter.MeterReadFormFragment;
import com.renvolio.energy.meter.MeterReadHelpFragment;
import com.renvolio.energy.meter.MeterReadParentFragment;
import com.renvolio.energy.meter.MeterReadSummaryFragment;
import com.renvolio.energy.meter.torch.TorchController;
import com.renvolio.energy.meter.widget.TorchBarView;
import com.renvolio.energy.misc.AccountInfoHelper;
import com.renvolio.energy.misc.AppInfoFragment;
import com.renvolio.energy.misc.BasePresenterFragment;
import com.renvolio.energy.misc.ExternalLinksFragment;
import com.renvolio.energy.misc.RootedDeviceFragment;
import com.renvolio.energy.misc.TermsAndConditionsFragment;
import com.renvolio.energy.misc.advices.EnergyAdviceGoalsFragment;
import com.renvolio.energy.misc.advices.EnergyAdviceMenuFragment;
import com.renvolio.energy.misc.advices.EnergyTipsFragment;
import com.renvolio.energy.misc.help.HelpAccountFragment;
import com.renvolio.energy.misc.help.HelpApplicationFragment;
import com.renvolio.energy.misc.help.HelpBiometricFragment;
import com.renvolio.energy.misc.help.HelpMenuFragment;
import com.renvolio.energy.misc.help.HelpMeterFragment;
import com.renvolio.energy.misc.help.meter.HelpMeterElectricityFragment;
import com.renvolio.energy.misc.help.meter.HelpMeterFaqFragment;
import com.renvolio.energy.misc.help.meter.HelpMeterGasFragment;
import com.renvolio.energy.misc.help.meter.HelpMeterMechanicalFragment;
import com.renvolio.energy.misc.help.meter.HelpMeterMoreFragment;
import com.renvolio.energy.misc.help.meter.HelpMeterSingleFragment;
import com.renvolio.energy.misc.view.EonNextBannerLayout;
import com.renvolio.energy.navigation.DeepLinkHandler;
import com.renvolio.energy.navigation.EonNavigationView;
import com.renvolio.energy.onboarding.OnboardingActivity;
import com.renvolio.energy.onboarding.OnboardingFragment;
import com.renvolio.energy.onboarding.OnboardingPageFragment;
import com.renvolio.energy.pushnotifications.AnnouncementsFragment;
import com.renvolio.energy.pushnotifications.EonFirebaseMessagingService;
import com.renvolio.energy.pushnotifications.PushNotificationManager;
import com.renvolio.energy.switchtracker.SwitchTrackerActivity;
import com.renvolio.energy.switchtracker.SwitchTrackerRegistrationActivity;
import com.renvolio.energy.switchtracker.faq.SwitchFaqFragment;
import com.renvolio.energy.switchtracker.meterreading.MeterReadingHostFragment;
import com.renvolio.energy.switchtracker.meterreading.MeterReadingInputFragment;
import com.renvolio.energy.switchtracker.meterreading.MeterReadingSuccessFragment;
import com.renvolio.energy.switchtracker.timeline.TimelineFragment;
import com.renvolio.energy.tracker.TrackerFragment;
import com.renvolio.energy.transfer.TransferAmountFormatter;
import com.renvolio.energy.transfer.TransferConfirmationFragment;
import com.renvolio.energy.transfer.TransferFragment;
import com.renvolio.energy.transfer.TransferSentFragment;
import com.renvolio.energy.transfer.widget.CustomTransferBalance;
import com.renvolio.energy.util.CampaignImageLoader;
import com.renvolio.energy.util.BooleanHolder;
import com.renvolio.energy.util.Flag;
import com.renvolio.energy.util.UpgradeListener;
import com.renvolio.energy.util.UrlBuilder;
import com.renvolio.energy.voucher.TopUpByVoucherFragment;
import com.renvolio.energy.voucher.VoucherContentFragment;
import com.renvolio.energy.voucher.VoucherHelper;
import com.renvolio.energy.voucher.VoucherReallocationPaymentContentFragment;
import com.renvolio.energy.voucher.VoucherReallocationPaymentFragment;
import com.renvolio.energy.voucher.VoucherTopUpConfirmationFragment;
import com.renvolio.energy.voucher.VoucherTopUpThankFragment;
import com.renvolio.energy.voucher.widget.CustomReallocationPaymentSliderView;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppComponentImpl implements ScreenVisitor {

    /**
     * Memoized KeyStore provider. initialize also passes this provider to CommonFactory and
     * SecureStoreFactory, so any get() those factories make returns the same KeyStore that screens
     * receive directly.
     */
    private Provider<KeyStore> keyStore;

    /**
     * Memoized PushNotificationManager provider. PushNotificationManager is also an injection
     * target (see injectPushNotificationManager). Injection fills whichever instance the caller
     * passes, and that instance need not be the one this provider caches.
     */
    private Provider<PushNotificationManager> pushNotificationsHelper;

    /**
     * Memoized BooleanHolder from CertConfigFactory. initialize passes it to DataSourceFactory, so
     * it has to be assigned before dataSource. AuthenticationActivity is the only target that
     * receives its value directly.
     */
    private Provider<BooleanHolder> authenticationHelper;

    /**
     * Memoized DataSource. Its factory takes the BooleanHolder provider, and BalanceFactory in
     * turn takes this provider, which puts it in the middle of the initialize ordering chain.
     */
    private Provider<DataSource> dataSource;

    /**
     * Despite its name, this field holds the Tracker provider from DeviceFactory. It is the
     * dependency used most widely here; nearly every target gets its value. It is also an input to
     * CommonFactory and MeterFactory.
     */
    private Provider<Tracker> sessionManager;

    /**
     * Memoized Flag from EnvironmentFactory. Its value goes to the activities through setUtils, to
     * the dashboard fragments through setUtilities, and to WebViewFragment, AlertsSettingsFragment
     * and EonNavigationView.
     */
    private Provider<Flag> preferenceStore;

    /**
     * Memoized UserSession from ProfileFactory. It feeds both BalanceFactory and CommonFactory, so
     * it must be assigned before balanceRepository and dashboardHelper.
     */
    private Provider<UserSession> commonHelper;

    /**
     * Memoized AccountInfoHelper from MiscFactory. It is one of the four providers BalanceFactory
     * receives, alongside DataSource, BalanceFormatter and UserSession.
     */
    private Provider<AccountInfoHelper> accountProvider;

    /**
     * Memoized BalanceFormatter. One instance is shared by the balance, transfer, voucher
     * reallocation and smart dashboard targets, and by the two custom balance widgets.
     */
    private Provider<BalanceFormatter> balanceHelper;

    /**
     * Memoized PaygBalanceLoader built by BalanceFactory from four other providers. It is itself
     * an input to CommonFactory, so it must sit after its own inputs and before dashboardHelper.
     */
    private Provider<PaygBalanceLoader> balanceRepository;

    /**
     * Memoized ChatPreferences from ChatFactory. It goes to the chat screens, the dashboard
     * fragments, DashboardActivity, SwitchTrackerActivity, both ContactUs fragments and the
     * messaging service, and it is one input of CommonFactory.
     */
    private Provider<ChatPreferences> chatHelper;

    /**
     * Holds the SessionManager provider built by CommonFactory from five other providers. That
     * makes it the last link of the ordering chain BooleanHolder, DataSource, PaygBalanceLoader,
     * SessionManager inside initialize.
     */
    private Provider<SessionManager> dashboardHelper;

    /**
     * Memoized DeepLinkHandler. DeepLinkHandler is also an injection target, but
     * injectDeepLinkHandler fills the instance it is given, which may or may not be this cached
     * one.
     */
    private Provider<DeepLinkHandler> navigationHelper;

    /**
     * Memoized TorchController from MeterFactory, which receives the Tracker provider.
     * DashboardActivity, TorchBarView, MeterReadSummaryFragment and MeterReadingHostFragment all
     * receive this one object.
     */
    private Provider<TorchController> meterHelper;

    /**
     * Memoized CampaignImageLoader from SecureStoreFactory, which is given the KeyStore provider.
     * LoadingDialogFragment and OnboardingFragment are its only consumers.
     */
    private Provider<CampaignImageLoader> utilHelper;

    /**
     * Memoized UrlBuilder. WebViewFragment is the only target that receives it.
     */
    private Provider<UrlBuilder> urlBuilder;

    /**
     * Memoized TransferAmountFormatter. TransferConfirmationFragment is its only consumer.
     */
    private Provider<TransferAmountFormatter> transferHelper;

    /**
     * Memoized VoucherHelper. The voucher screens and the reallocation slider view all receive the
     * same instance.
     */
    private Provider<VoucherHelper> voucherHelper;

    /**
     * Memoized ValidatedInput from FeatureFactory. It is handed only to
     * ContactDetailsUpdateFragment and PersonalDetailsFragment.
     */
    private Provider<ValidatedInput> loanHelper;

    /**
     * The private method this forwards to is named for the contact details fragment rather than
     * its base type. It sets the same three values that PersonalDetailsFragment receives first.
     */
    @Override
    public void inject(BaseContactDetailsFragment contactDetailsFragment) {
        injectContactDetailsFragment(contactDetailsFragment);
    }

    @Override
    public void inject(TermsAndConditionsFragment termsAndConditionsFragment) {
        injectTermsAndConditionsFragment(termsAndConditionsFragment);
    }

    /**
     * Forwards to injectApplication. If the application object is injected before any screen, this
     * call is where the KeyStore and PushNotificationManager singletons are first built.
     */
    @Override
    public void inject(EONApplication eonApplication) {
        injectApplication(eonApplication);
    }

    /**
     * Overloads are resolved by the argument's compile-time type. A DashboardFragment has to be
     * passed with that static type to reach this method rather than a broader overload.
     */
    @Override
    public void inject(DashboardFragment dashboardFragment) {
        injectDashboardFragment(dashboardFragment);
    }

    @Override
    public void inject(MeterReadSummaryFragment meterReadSummaryFragment) {
        injectMeterReadSummaryFragment(meterReadSummaryFragment);
    }

    @Override
    public void inject(DashboardActivity dashboardActivity) {
        injectDashboardActivity(dashboardActivity);
    }

    @Override
    public void inject(AuthenticationActivity authenticationActivity) {
        injectAuthenticationActivity(authenticationActivity);
    }

    /**
     * Injects into a PushNotificationManager that the caller already holds. That instance may be
     * different from the one cached by pushNotificationsHelper, which other targets receive.
     */
    @Override
    public void inject(PushNotificationManager pushNotificationManager) {
        injectPushNotificationManager(pushNotificationManager);
    }

    @Override
    public void inject(EnergyAdviceGoalsFragment energyAdviceGoalsFragment) {
        injectEnergyAdviceGoalsFragment(energyAdviceGoalsFragment);
    }

    @Override
    public void inject(MeterReadingHostFragment meterReadingHostFragment) {
        injectMeterReadingHostFragment(meterReadingHostFragment);
    }

    @Override
    public void inject(CustomTransferBalance customTransferBalance) {
        injectCustomTransferBalance(customTransferBalance);
    }

    @Override
    public void inject(EnergyAdviceMenuFragment energyAdviceMenuFragment) {
        injectEnergyAdviceMenuFragment(energyAdviceMenuFragment);
    }

    @Override
    public void inject(HelpApplicationFragment helpApplicationFragment) {
        injectHelpApplicationFragment(helpApplicationFragment);
    }

    @Override
    public void inject(HelpBiometricFragment helpBiometricFragment) {
        injectHelpBiometricFragment(helpBiometricFragment);
    }

    @Override
    public void inject(SwitchFaqFragment switchFaqFragment) {
        injectSwitchFaqFragment(switchFaqFragment);
    }

    @Override
    public void inject(AppInfoFragment appInfoFragment) {
        injectAppInfoFragment(appInfoFragment);
    }

    @Override
    public void inject(DashboardPreFirstBillFragment dashboardPreFirstBillFragment) {
        injectDashboardPreFirstBillFragment(dashboardPreFirstBillFragment);
    }

    @Override
    public void inject(SpaygAlertRow spaygAlertRow) {
        injectSpaygAlertRow(spaygAlertRow);
    }

    @Override
    public void inject(TopUpByVoucherFragment topUpByVoucherFragment) {
        injectTopUpByVoucherFragment(topUpByVoucherFragment);
    }

    @Override
    public void inject(HelpMeterGasFragment helpMeterGasFragment) {
        injectHelpMeterGasFragment(helpMeterGasFragment);
    }

    @Override
    public void inject(PersonalDetailsFragment personalDetailsFragment) {
        injectPersonalDetailsFragment(personalDetailsFragment);
    }

    @Override
    public void inject(ContactUsFragment2 contactUsFragment2) {
        injectContactUsFragment2(contactUsFragment2);
    }

    @Override
    public void inject(VoucherTopUpConfirmationFragment voucherTopUpConfirmationFragment) {
        injectVoucherTopUpConfirmationFragment(voucherTopUpConfirmationFragment);
    }

    @Override
    public void inject(MeterReadingInputFragment meterReadingInputFragment) {
        injectMeterReadingInputFragment(meterReadingInputFragment);
    }

    @Override
    public void inject(HelpMeterElectricityFragment helpMeterElectricityFragment) {
        injectHelpMeterElectricityFragment(helpMeterElectricityFragment);
    }

    /**
     * Passing a subclass through a BasePresenterFragment reference lands here and leaves it
     * uninjected, because Java selects the overload from the reference type, not the runtime
     * class.
     */
    @Override
    public void inject(BasePresenterFragment basePresenterFragment) {
        // Nothing to inject.
    }

    @Override
    public void inject(ContactUsFragment3 contactUsFragment3) {
        injectContactUsFragment3(contactUsFragment3);
    }

    @Override
    public void inject(ChatAttachmentFragment chatAttachmentFragment) {
        injectChatAttachmentFragment(chatAttachmentFragment);
    }

    @Override
    public void inject(LoginRegisterFragment loginRegisterFragment) {
        injectLoginRegisterFragment(loginRegisterFragment);
    }

    @Override
    public void inject(VoucherReallocationPaymentContentFragment voucherReallocationPaymentContentFragment) {
        injectVoucherReallocationPaymentContentFragment(voucherReallocationPaymentContentFragment);
    }

    @Override
    public void inject(MeterReadParentFragment meterReadParentFragment) {
        injectMeterReadParentFragment(meterReadParentFragment);
    }

    @Override
    public void inject(TimelineFragment timelineFragment) {
        injectTimelineFragment(timelineFragment);
    }

    @Override
    public void inject(ContactNumbersFragment contactNumbersFragment) {
        injectContactNumbersFragment(contactNumbersFragment);
    }

    @Override
    public void inject(CustomerDetailsFragment customerDetailsFragment) {
        injectCustomerDetailsFragment(customerDetailsFragment);
    }

    /**
     * Views can be injected too. This call fills the navigation view with seven shared services.
     */
    @Override
    public void inject(EonNavigationView eonNavigationView) {
        injectEonNavigationView(eonNavigationView);
    }

    @Override
    public void inject(HelpAccountFragment helpAccountFragment) {
        injectHelpAccountFragment(helpAccountFragment);
    }

    @Override
    public void inject(OnboardingActivity onboardingActivity) {
        injectOnboardingActivity(onboardingActivity);
    }

    @Override
    public void inject(MeterReadFormFragment meterReadFormFragment) {
        injectMeterReadFormFragment(meterReadFormFragment);
    }

    /**
     * DialogFactory is a plain helper rather than a screen, yet it is filled the same way,
     * receiving only the Tracker.
     */
    @Override
    public void inject(DialogFactory dialogFactory) {
        injectDialogFactory(dialogFactory);
    }

    @Override
    public void inject(MeterReadErrorFragment meterReadErrorFragment) {
        injectMeterReadErrorFragment(meterReadErrorFragment);
    }

    @Override
    public void inject(AppAuthenticationFragment appAuthenticationFragment) {
        injectAppAuthenticationFragment(appAuthenticationFragment);
    }

    @Override
    public void inject(AlertsSettingsFragment alertsSettingsFragment) {
        injectAlertsSettingsFragment(alertsSettingsFragment);
    }

    @Override
    public void inject(MeterReadHelpFragment meterReadHelpFragment) {
        injectMeterReadHelpFragment(meterReadHelpFragment);
    }

    @Override
    public void inject(MyAccountFragment myAccountFragment) {
        injectMyAccountFragment(myAccountFragment);
    }

    @Override
    public void inject(SingleMaterialActivity singleMaterialActivity) {
        injectSingleMaterialActivity(singleMaterialActivity);
    }

    @Override
    public void inject(HelpArticleDetailFragment helpArticleDetailFragment) {
        injectHelpArticleDetailFragment(helpArticleDetailFragment);
    }

    @Override
    public void inject(SingleMaterialWhiteActivity singleMaterialWhiteActivity) {
        injectSingleMaterialWhiteActivity(singleMaterialWhiteActivity);
    }

    @Override
    public void inject(HelpAndSupportFragment helpAndSupportFragment) {
        injectHelpAndSupportFragment(helpAndSupportFragment);
    }

    @Override
    public void inject(TransferConfirmationFragment transferConfirmationFragment) {
        injectTransferConfirmationFragment(transferConfirmationFragment);
    }

    @Override
    public void inject(OnboardingFragment onboardingFragment) {
        injectOnboardingFragment(onboardingFragment);
    }

    @Override
    public void inject(VoucherContentFragment voucherContentFragment) {
        injectVoucherContentFragment(voucherContentFragment);
    }

    @Override
    public void inject(CustomReallocationPaymentSliderView customReallocationPaymentSliderView) {
        injectCustomReallocationPaymentSliderView(customReallocationPaymentSliderView);
    }

    @Override
    public void inject(PaymentDetailsFragment paymentDetailsFragment) {
        injectPaymentDetailsFragment(paymentDetailsFragment);
    }

    @Override
    public void inject(CustomEnergyBalance customEnergyBalance) {
        injectCustomEnergyBalance(customEnergyBalance);
    }

    @Override
    public void inject(SingleActivity singleActivity) {
        injectSingleActivity(singleActivity);
    }

    @Override
    public void inject(WhatYouOweUsFragment whatYouOweUsFragment) {
        injectWhatYouOweUsFragment(whatYouOweUsFragment);
    }

    /**
     * Fills the given DeepLinkHandler with the shared UserSession. Because navigationHelper caches
     * its own DeepLinkHandler, callers should be aware which instance they are passing.
     */
    @Override
    public void inject(DeepLinkHandler deepLinkHandler) {
        injectDeepLinkHandler(deepLinkHandler);
    }

    @Override
    public void inject(VoucherTopUpThankFragment voucherTopUpThankFragment) {
        injectVoucherTopUpThankFragment(voucherTopUpThankFragment);
    }

    @Override
    public void inject(HelpMeterMechanicalFragment helpMeterMechanicalFragment) {
        injectHelpMeterMechanicalFragment(helpMeterMechanicalFragment);
    }

    @Override
    public void inject(HelpMeterMoreFragment helpMeterMoreFragment) {
        injectHelpMeterMoreFragment(helpMeterMoreFragment);
    }

    @Override
    public void inject(EonNextBannerLayout eonNextBannerLayout) {
        injectEonNextBannerLayout(eonNextBannerLayout);
    }

    @Override
    public void inject(MigrationDashboardFragment migrationDashboardFragment) {
        injectMigrationDashboardFragment(migrationDashboardFragment);
    }

    @Override
    public void inject(HelpMenuFragment helpMenuFragment) {
        injectHelpMenuFragment(helpMenuFragment);
    }

    @Override
    public void inject(EnergyTipsFragment energyTipsFragment) {
        injectEnergyTipsFragment(energyTipsFragment);
    }

    @Override
    public void inject(WebViewFragment webViewFragment) {
        injectWebViewFragment(webViewFragment);
    }

    @Override
    public void inject(TorchBarView torchBarView) {
        injectTorchBarView(torchBarView);
    }

    @Override
    public void inject(BillAndTransactionsFragment billAndTransactionsFragment) {
        injectBillAndTransactionsFragment(billAndTransactionsFragment);
    }

    @Override
    public void inject(HelpMeterFragment helpMeterFragment) {
        injectHelpMeterFragment(helpMeterFragment);
    }

    @Override
    public void inject(TransferFragment transferFragment) {
        injectTransferFragment(transferFragment);
    }

    @Override
    public void inject(FaqFragment faqFragment) {
        injectFaqFragment(faqFragment);
    }

    @Override
    public void inject(RootedDeviceFragment rootedDeviceFragment) {
        injectRootedDeviceFragment(rootedDeviceFragment);
    }

    @Override
    public void inject(PasswordAndLoginFragment passwordAndLoginFragment) {
        injectPasswordAndLoginFragment(passwordAndLoginFragment);
    }

    @Override
    public void inject(AccountSmartBalanceFragment accountSmartBalanceFragment) {
        injectAccountSmartBalanceFragment(accountSmartBalanceFragment);
    }

    @Override
    public void inject(BillPdfFragment billPdfFragment) {
        injectBillPdfFragment(billPdfFragment);
    }

    @Override
    public void inject(EnergyBillFragment energyBillFragment) {
        injectEnergyBillFragment(energyBillFragment);
    }

    @Override
    public void inject(ContactDetailsUpdateFragment contactDetailsUpdateFragment) {
        injectContactDetailsUpdateFragment(contactDetailsUpdateFragment);
    }

    @Override
    public void inject(SwitchTrackerActivity switchTrackerActivity) {
        injectSwitchTrackerActivity(switchTrackerActivity);
    }

    @Override
    public void inject(MeterReadConfirmationFragment meterReadConfirmationFragment) {
        injectMeterReadConfirmationFragment(meterReadConfirmationFragment);
    }

    /**
     * A screen held through a DashboardBaseFragment reference gets this method, even if a more
     * specific overload matches its runtime class. The dashboard setters it runs are identical
     * across the dashboard types, so the outcome matches for those fields.
     */
    @Override
    public void inject(DashboardBaseFragment dashboardBaseFragment) {
        injectDashboardBaseFragment(dashboardBaseFragment);
    }

    @Override
    public void inject(NotificationSettingsFragment notificationSettingsFragment) {
        injectNotificationSettingsFragment(notificationSettingsFragment);
    }

    @Override
    public void inject(VoucherReallocationPaymentFragment voucherReallocationPaymentFragment) {
        injectVoucherReallocationPaymentFragment(voucherReallocationPaymentFragment);
    }

    @Override
    public void inject(MeterReadDualFragment meterReadDualFragment) {
        injectMeterReadDualFragment(meterReadDualFragment);
    }

    @Override
    public void inject(MeterReadChildFragment meterReadChildFragment) {
        injectMeterReadChildFragment(meterReadChildFragment);
    }

    @Override
    public void inject(ChatFormFragment chatFormFragment) {
        injectChatFormFragment(chatFormFragment);
    }

    @Override
    public void inject(ChatActivity chatActivity) {
        injectChatActivity(chatActivity);
    }

    @Override
    public void inject(ExternalLinksFragment externalLinksFragment) {
        injectExternalLinksFragment(externalLinksFragment);
    }

    @Override
    public void inject(HelpMeterSingleFragment helpMeterSingleFragment) {
        injectHelpMeterSingleFragment(helpMeterSingleFragment);
    }

    /**
     * UpgradeListener receives only the KeyStore. It shares that KeyStore with every other target
     * that takes one.
     */
    @Override
    public void inject(UpgradeListener upgradeListener) {
        injectUpgradeListener(upgradeListener);
    }

    @Override
    public void inject(AnnouncementsFragment announcementsFragment) {
        injectAnnouncementsFragment(announcementsFragment);
    }

    @Override
    public void inject(BillsListFragment billsListFragment) {
        injectBillsListFragment(billsListFragment);
    }

    @Override
    public void inject(MeterReadingSuccessFragment meterReadingSuccessFragment) {
        injectMeterReadingSuccessFragment(meterReadingSuccessFragment);
    }

    /**
     * Service targets are supported as well. The messaging service receives the shared UserSession
     * and ChatPreferences.
     */
    @Override
    public void inject(EonFirebaseMessagingService eonFirebaseMessagingService) {
        injectEonFirebaseMessagingService(eonFirebaseMessagingService);
    }

    @Override
    public void inject(LoadingDialogFragment loadingDialogFragment) {
        injectLoadingDialogFragment(loadingDialogFragment);
    }

    @Override
    public void inject(SmartDashboardFragment smartDashboardFragment) {
        injectSmartDashboardFragment(smartDashboardFragment);
    }

    @Override
    public void inject(SwitchTrackerRegistrationActivity switchTrackerRegistrationActivity) {
        injectSwitchTrackerRegistrationActivity(switchTrackerRegistrationActivity);
    }

    @Override
    public void inject(HelpMeterFaqFragment helpMeterFaqFragment) {
        injectHelpMeterFaqFragment(helpMeterFaqFragment);
    }

    @Override
    public void inject(TrackerFragment trackerFragment) {
        injectTrackerFragment(trackerFragment);
    }

    @Override
    public void inject(OfflineContactFragment offlineContactFragment) {
        injectOfflineContactFragment(offlineContactFragment);
    }

    @Override
    public void inject(OnboardingPageFragment onboardingPageFragment) {
        injectOnboardingPageFragment(onboardingPageFragment);
    }

    @Override
    public void inject(TransferSentFragment transferSentFragment) {
        injectTransferSentFragment(transferSentFragment);
    }

    /**
     * Private, so the only way to obtain a component is through AppComponentBuilder.build(). This
     * constructor only wraps factories in providers; no service object is created until the first
     * get() on its provider.
     */
    private AppComponentImpl(AppModule appModuleParam) {

        initialize(appModuleParam);

    }

    /**
     * Pulls seven services, including SessionManager. Because SessionManager's factory was given
     * five other providers, the first dashboardHelper.get() anywhere may also trigger construction
     * of objects those factories need; later calls return the cached object.
     */
    private EonNavigationView injectEonNavigationView(EonNavigationView instance) {
        com.renvolio.energy.navigation.EonNavigationViewInjector.setEventBus(instance, commonHelper.get());
        com.renvolio.energy.navigation.EonNavigationViewInjector.setMiscHelper(instance, accountProvider.get());
        com.renvolio.energy.navigation.EonNavigationViewInjector.setSessionManager(instance, dashboardHelper.get());
        com.renvolio.energy.navigation.EonNavigationViewInjector.setDataStore(instance, sessionManager.get());
        com.renvolio.energy.navigation.EonNavigationViewInjector.setKeyStore(instance, keyStore.get());
        com.renvolio.energy.navigation.EonNavigationViewInjector.setPushManager(instance, pushNotificationsHelper.get());
        com.renvolio.energy.navigation.EonNavigationViewInjector.setUtils(instance, preferenceStore.get());
        return instance;
    }

    /**
     * Receives the UserSession, AccountInfoHelper and Tracker trio, which FaqFragment,
     * TimelineFragment, MyAccountFragment and PaymentDetailsFragment also receive. A service added
     * to that group must be added to each of these methods separately.
     */
    private SwitchFaqFragment injectSwitchFaqFragment(SwitchFaqFragment instance) {
        com.renvolio.energy.switchtracker.faq.SwitchTrackerInjector.setSessionManager(instance, commonHelper.get());
        com.renvolio.energy.switchtracker.faq.SwitchTrackerInjector.setModelUtils(instance, accountProvider.get());
        com.renvolio.energy.switchtracker.faq.SwitchTrackerInjector.setTracker(instance, sessionManager.get());
        return instance;
    }

    /**
     * A banner view needs only the UserSession and the Tracker. Since both providers are memoized,
     * every banner instance shares the same two objects.
     */
    private EonNextBannerLayout injectEonNextBannerLayout(EonNextBannerLayout instance) {
        com.renvolio.energy.misc.view.NextBannerLayoutSetters.setBannerData(instance, commonHelper.get());
        com.renvolio.energy.misc.view.NextBannerLayoutSetters.setBannerStyle(instance, sessionManager.get());
        return instance;
    }

    /**
     * The first five setters are the common activity set, which is repeated verbatim in every
     * activity method here. The last two add activity-specific ChatPreferences and SessionManager.
     * Each get() returns a cached object or builds and caches one, so reordering these calls only
     * changes when a service is first built.
     */
    private SwitchTrackerActivity injectSwitchTrackerActivity(SwitchTrackerActivity instance) {
        com.renvolio.energy.common.ActivityFieldInjector.setDataSource(instance, dataSource.get());
        com.renvolio.energy.common.ActivityFieldInjector.setNavigator(instance, sessionManager.get());
        com.renvolio.energy.common.ActivityFieldInjector.setUtils(instance, preferenceStore.get());
        com.renvolio.energy.common.ActivityFieldInjector.setAuthState(instance, commonHelper.get());
        com.renvolio.energy.common.ActivityFieldInjector.setPushNotifications(instance, pushNotificationsHelper.get());
        com.renvolio.energy.switchtracker.SwitchTrackerActivityInjector.setChatHelper(instance, chatHelper.get());
        com.renvolio.energy.switchtracker.SwitchTrackerActivityInjector.setSessionHelper(instance, dashboardHelper.get());
        return instance;
    }

    /**
     * Only the Tracker is set, so this fragment never causes any other service to be built.
     */
    private ExternalLinksFragment injectExternalLinksFragment(ExternalLinksFragment instance) {
        com.renvolio.energy.misc.ExternalLinksFragmentInjector.setTracker(instance, sessionManager.get());
        return instance;
    }

    /**
     * Runs the same common activity set, then adds SessionManager and KeyStore. Unlike
     * SwitchTrackerActivity, it receives no ChatPreferences.
     */
    private SwitchTrackerRegistrationActivity injectSwitchTrackerRegistrationActivity(SwitchTrackerRegistrationActivity instance) {
        com.renvolio.energy.common.ActivityFieldInjector.setDataSource(instance, dataSource.get());
        com.renvolio.energy.common.ActivityFieldInjector.setNavigator(instance, sessionManager.get());
        com.renvolio.energy.common.ActivityFieldInjector.setUtils(instance, preferenceStore.get());
        com.renvolio.energy.common.ActivityFieldInjector.setAuthState(instance, commonHelper.get());
        com.renvolio.energy.common.ActivityFieldInjector.setPushNotifications(instance, pushNotificationsHelper.get());
        com.renvolio.energy.switchtracker.SwitchTrackerRegistrationInjector.setSessionHelper(instance, dashboardHelper.get());
        com.renvolio.energy.switchtracker.SwitchTrackerRegistrationInjector.setKeyStore(instance, keyStore.get());
        return instance;
    }

    /**
     * Sets the same three values as SwitchFaqFragment, through a different helper class.
     * HelpMeterFaqFragment is a separate target that receives only the Tracker.
     */
    private FaqFragment injectFaqFragment(FaqFragment instance) {
        com.renvolio.energy.faq.FaqFragmentSetters.setSessionManager(instance, commonHelper.get());
        com.renvolio.energy.faq.FaqFragmentSetters.setAccountProvider(instance, accountProvider.get());
        com.renvolio.energy.faq.FaqFragmentSetters.setTracker(instance, sessionManager.get());
        return instance;
    }

    /**
     * Tracker only.
     */
    private TermsAndConditionsFragment injectTermsAndConditionsFragment(TermsAndConditionsFragment instance) {
        com.renvolio.energy.misc.TermsAndConditionsFragmentInjector.setTracker(instance, sessionManager.get());
        return instance;
    }

    /**
     * Tracker only, through an inject-prefixed helper. Both helper naming styles in this class
     * take the target first and the value second.
     */
    private HelpAccountFragment injectHelpAccountFragment(HelpAccountFragment instance) {
        com.renvolio.energy.misc.help.HelpAccountFragmentInjector.injectTracker(instance, sessionManager.get());
        return instance;
    }

    /**
     * Same UserSession, AccountInfoHelper and Tracker trio as the other switch tracker FAQ screen.
     */
    private TimelineFragment injectTimelineFragment(TimelineFragment instance) {
        com.renvolio.energy.switchtracker.timeline.TimelineSetters.setSessionManager(instance, commonHelper.get());
        com.renvolio.energy.switchtracker.timeline.TimelineSetters.setModelUtils(instance, accountProvider.get());
        com.renvolio.energy.switchtracker.timeline.TimelineSetters.setTracker(instance, sessionManager.get());
        return instance;
    }

    /**
     * The torch view gets the shared TorchController. Whatever this view does with it acts on the
     * same object that the meter reading fragments and DashboardActivity hold.
     */
    private TorchBarView injectTorchBarView(TorchBarView instance) {
        com.renvolio.energy.meter.widget.TorchBarViewInjector.setController(instance, meterHelper.get());
        return instance;
    }

    /**
     * Receives UserSession, Tracker and AccountInfoHelper. The setter order here differs from the
     * related list fragment, but each value comes from its own memoized provider, so the order
     * does not affect which objects are set.
     */
    private HelpArticleDetailFragment injectHelpArticleDetailFragment(HelpArticleDetailFragment instance) {
        com.renvolio.energy.helpsupport.HelpArticleDetailInjector.setUserSession(instance, commonHelper.get());
        com.renvolio.energy.helpsupport.HelpArticleDetailInjector.setTracker(instance, sessionManager.get());
        com.renvolio.energy.helpsupport.HelpArticleDetailInjector.setAccountInfoHelper(instance, accountProvider.get());
        return instance;
    }

    /**
     * The values passed are the UserSession, the Tracker and the AccountInfoHelper, in that order.
     * These are the same three objects HelpArticleDetailFragment receives, whatever the helper's
     * setter names suggest.
     */
    private HelpAndSupportFragment injectHelpAndSupportFragment(HelpAndSupportFragment instance) {
        com.renvolio.energy.helpsupport.ArticleListInjector.injectNavigator(instance, commonHelper.get());
        com.renvolio.energy.helpsupport.ArticleListInjector.injectHelpService(instance, sessionManager.get());
        com.renvolio.energy.helpsupport.ArticleListInjector.injectAnalytics(instance, accountProvider.get());
        return instance;
    }

    /**
     * Gets the DataSource, UserSession, Tracker and PushNotificationManager. Calling
     * dataSource.get() here may be the first construction of the DataSource, whose factory was
     * given the BooleanHolder provider.
     */
    private TrackerFragment injectTrackerFragment(TrackerFragment instance) {
        com.renvolio.energy.tracker.TrackerFragmentInjector.setDataSource(instance, dataSource.get());
        com.renvolio.energy.tracker.TrackerFragmentInjector.setAccountStore(instance, commonHelper.get());
        com.renvolio.energy.tracker.TrackerFragmentInjector.setAnalyticsTracker(instance, sessionManager.get());
        com.renvolio.energy.tracker.TrackerFragmentInjector.setPushManager(instance, pushNotificationsHelper.get());
        return instance;
    }

    /**
     * Tracker only.
     */
    private HelpApplicationFragment injectHelpApplicationFragment(HelpApplicationFragment instance) {
        com.renvolio.energy.misc.help.HelpApplicationFragmentInjector.injectTracker(instance, sessionManager.get());
        return instance;
    }

    /**
     * The only consumer of TransferAmountFormatter. It also receives DataSource, UserSession,
     * AccountInfoHelper and Tracker, so the confirmation screen sees the same account objects as
     * TransferFragment.
     */
    private TransferConfirmationFragment injectTransferConfirmationFragment(TransferConfirmationFragment instance) {
        com.renvolio.energy.transfer.TransferConfirmationInjector.injectDataSource(instance, dataSource.get());
        com.renvolio.energy.transfer.TransferConfirmationInjector.injectResources(instance, commonHelper.get());
        com.renvolio.energy.transfer.TransferConfirmationInjector.injectAmountFormatter(instance, transferHelper.get());
        com.renvolio.energy.transfer.TransferConfirmationInjector.injectSettings(instance, accountProvider.get());
        com.renvolio.energy.transfer.TransferConfirmationInjector.injectTracker(instance, sessionManager.get());
        return instance;
    }

    /**
     * Tracker only.
     */
    private HelpBiometricFragment injectHelpBiometricFragment(HelpBiometricFragment instance) {
        com.renvolio.energy.misc.help.HelpBiometricFragmentInjector.injectTracker(instance, sessionManager.get());
        return instance;
    }

    /**
     * Six values, including the shared BalanceFormatter. This is the same formatter object used by
     * CustomTransferBalance, which TransferFragment may host.
     */
    private TransferFragment injectTransferFragment(TransferFragment instance) {
        com.renvolio.energy.transfer.TransferFragmentInjector.injectDataSource(instance, dataSource.get());
        com.renvolio.energy.transfer.TransferFragmentInjector.injectResources(instance, commonHelper.get());
        com.renvolio.energy.transfer.TransferFragmentInjector.injectSettings(instance, accountProvider.get());
        com.renvolio.energy.transfer.TransferFragmentInjector.injectBalance(instance, balanceHelper.get());
        com.renvolio.energy.transfer.TransferFragmentInjector.injectTracker(instance, sessionManager.get());
        com.renvolio.energy.transfer.TransferFragmentInjector.injectNotifications(instance, pushNotificationsHelper.get());
        return instance;
    }

    /**
     * Tracker only.
     */
    private HelpMenuFragment injectHelpMenuFragment(HelpMenuFragment instance) {
        com.renvolio.energy.misc.help.HelpMenuFragmentInjector.injectTracker(instance, sessionManager.get());
        return instance;
    }

    /**
     * Tracker only. Unlike the confirmation step, the sent screen receives no DataSource or
     * formatter.
     */
    private TransferSentFragment injectTransferSentFragment(TransferSentFragment instance) {
        com.renvolio.energy.transfer.TransferSentFragmentInjector.injectTracker(instance, sessionManager.get());
        return instance;
    }

    /**
     * Tracker only, like the other meter help pages.
     */
    private HelpMeterElectricityFragment injectHelpMeterElectricityFragment(HelpMeterElectricityFragment instance) {
        com.renvolio.energy.misc.help.meter.ElectricityFragmentInjector.injectTracker(instance, sessionManager.get());
        return instance;
    }

    /**
     * The KeyStore is the listener's sole dependency. If nothing else has asked for it yet, this
     * get() creates it.
     */
    private UpgradeListener injectUpgradeListener(UpgradeListener instance) {
        com.renvolio.energy.util.UpgradeListenerBinder.bindKeyStore(instance, keyStore.get());
        return instance;
    }

    /**
     * Tracker only.
     */
    private HelpMeterFaqFragment injectHelpMeterFaqFragment(HelpMeterFaqFragment instance) {
        com.renvolio.energy.misc.help.meter.FaqFragmentInjector.injectTracker(instance, sessionManager.get());
        return instance;
    }

    /**
     * Receives VoucherHelper and Tracker, which are the two services every voucher-related target
     * here receives.
     */
    private VoucherContentFragment injectVoucherContentFragment(VoucherContentFragment instance) {
        com.renvolio.energy.voucher.ContentFragmentInjector.injectNavigator(instance, voucherHelper.get());
        com.renvolio.energy.voucher.ContentFragmentInjector.injectTracker(instance, sessionManager.get());
        return instance;
    }

    /**
     * Tracker only.
     */
    private HelpMeterFragment injectHelpMeterFragment(HelpMeterFragment instance) {
        com.renvolio.energy.misc.help.HelpMeterFragmentInjector.injectTracker(instance, sessionManager.get());
        return instance;
    }

    /**
     * Six values. The PushNotificationManager is handed to setLoadingIndicator. DataSource,
     * UserSession, AccountInfoHelper, VoucherHelper and Tracker fill the remaining setters.
     */
    private TopUpByVoucherFragment injectTopUpByVoucherFragment(TopUpByVoucherFragment instance) {
        com.renvolio.energy.voucher.VoucherFragmentInjector.setDataSource(instance, dataSource.get());
        com.renvolio.energy.voucher.VoucherFragmentInjector.setSession(instance, commonHelper.get());
        com.renvolio.energy.voucher.VoucherFragmentInjector.setAccountHelper(instance, accountProvider.get());
        com.renvolio.energy.voucher.VoucherFragmentInjector.setVoucherHelper(instance, voucherHelper.get());
        com.renvolio.energy.voucher.VoucherFragmentInjector.setAnalytics(instance, sessionManager.get());
        com.renvolio.energy.voucher.VoucherFragmentInjector.setLoadingIndicator(instance, pushNotificationsHelper.get());
        return instance;
    }

    /**
     * Tracker only.
     */
    private HelpMeterGasFragment injectHelpMeterGasFragment(HelpMeterGasFragment instance) {
        com.renvolio.energy.misc.help.meter.GasFragmentInjector.injectTracker(instance, sessionManager.get());
        return instance;
    }

    /**
     * Receives UserSession, VoucherHelper and AccountInfoHelper only. Unlike the other voucher
     * screens, it is given no Tracker or DataSource.
     */
    private VoucherReallocationPaymentContentFragment injectVoucherReallocationPaymentContentFragment(VoucherReallocationPaymentContentFragment instance) {
        com.renvolio.energy.voucher.VoucherReallocationContentInjector.setSession(instance, commonHelper.get());
        com.renvolio.energy.voucher.VoucherReallocationContentInjector.setVoucherHelper(instance, voucherHelper.get());
        com.renvolio.energy.voucher.VoucherReallocationContentInjector.setAccountHelper(instance, accountProvider.get());
        return instance;
    }

    /**
     * Tracker only.
     */
    private HelpMeterMechanicalFragment injectHelpMeterMechanicalFragment(HelpMeterMechanicalFragment instance) {
        com.renvolio.energy.misc.help.meter.MechanicalFragmentInjector.injectTracker(instance, sessionManager.get());
        return instance;
    }

    /**
     * The widest voucher target, with seven values. Besides the voucher services it gets the
     * BalanceFormatter, so amounts on this screen use the same formatter instance as the balance
     * screens.
     */
    private VoucherReallocationPaymentFragment injectVoucherReallocationPaymentFragment(VoucherReallocationPaymentFragment instance) {
        com.renvolio.energy.voucher.VoucherReallocationPaymentInjector.setDataSource(instance, dataSource.get());
        com.renvolio.energy.voucher.VoucherReallocationPaymentInjector.setSession(instance, commonHelper.get());
        com.renvolio.energy.voucher.VoucherReallocationPaymentInjector.setLoadingIndicator(instance, pushNotificationsHelper.get());
        com.renvolio.energy.voucher.VoucherReallocationPaymentInjector.setBalanceFormatter(instance, balanceHelper.get());
        com.renvolio.energy.voucher.VoucherReallocationPaymentInjector.setAccountHelper(instance, accountProvider.get());
        com.renvolio.energy.voucher.VoucherReallocationPaymentInjector.setVoucherHelper(instance, voucherHelper.get());
        com.renvolio.energy.voucher.VoucherReallocationPaymentInjector.setAnalytics(instance, sessionManager.get());
        return instance;
    }

    /**
     * Tracker only.
     */
    private HelpMeterMoreFragment injectHelpMeterMoreFragment(HelpMeterMoreFragment instance) {
        com.renvolio.energy.misc.help.meter.MoreFragmentInjector.injectTracker(instance, sessionManager.get());
        return instance;
    }

    /**
     * Four values: DataSource, UserSession, AccountInfoHelper and Tracker. It receives no
     * VoucherHelper.
     */
    private VoucherTopUpConfirmationFragment injectVoucherTopUpConfirmationFragment(VoucherTopUpConfirmationFragment instance) {
        com.renvolio.energy.voucher.VoucherTopUpConfirmationInjector.setDataSource(instance, dataSource.get());
        com.renvolio.energy.voucher.VoucherTopUpConfirmationInjector.setSession(instance, commonHelper.get());
        com.renvolio.energy.voucher.VoucherTopUpConfirmationInjector.setAccountHelper(instance, accountProvider.get());
        com.renvolio.energy.voucher.VoucherTopUpConfirmationInjector.setAnalytics(instance, sessionManager.get());
        return instance;
    }

    /**
     * Tracker only.
     */
    private HelpMeterSingleFragment injectHelpMeterSingleFragment(HelpMeterSingleFragment instance) {
        com.renvolio.energy.misc.help.meter.SingleFragmentInjector.injectTracker(instance, sessionManager.get());
        return instance;
    }

    /**
     * Receives UserSession, PushNotificationManager and Tracker. It gets no DataSource, unlike the
     * confirmation step that precedes it in name.
     */
    private VoucherTopUpThankFragment injectVoucherTopUpThankFragment(VoucherTopUpThankFragment instance) {
        com.renvolio.energy.voucher.VoucherTopUpThankInjector.setSession(instance, commonHelper.get());
        com.renvolio.energy.voucher.VoucherTopUpThankInjector.setLoadingIndicator(instance, pushNotificationsHelper.get());
        com.renvolio.energy.voucher.VoucherTopUpThankInjector.setAnalytics(instance, sessionManager.get());
        return instance;
    }

    /**
     * Tracker only.
     */
    private AppInfoFragment injectAppInfoFragment(AppInfoFragment instance) {
        com.renvolio.energy.misc.AppInfoFragmentInjector.setTracker(instance, sessionManager.get());
        return instance;
    }

    /**
     * Eight values from eight distinct providers. This is the only place the UrlBuilder is handed
     * out, so dropping that setter would leave no target using urlBuilder.
     */
    private WebViewFragment injectWebViewFragment(WebViewFragment instance) {
        com.renvolio.energy.common.FieldSetters.setDataSource(instance, dataSource.get());
        com.renvolio.energy.common.FieldSetters.setDataHelper(instance, sessionManager.get());
        com.renvolio.energy.common.FieldSetters.setKeyStore(instance, keyStore.get());
        com.renvolio.energy.common.FieldSetters.setPushNotifier(instance, pushNotificationsHelper.get());
        com.renvolio.energy.common.FieldSetters.setMiscHelper(instance, accountProvider.get());
        com.renvolio.energy.common.FieldSetters.setUtilHelper(instance, preferenceStore.get());
        com.renvolio.energy.common.FieldSetters.setOwner(instance, commonHelper.get());
        com.renvolio.energy.common.FieldSetters.setUtilProvider(instance, urlBuilder.get());
        return instance;
    }

    /**
     * Tracker only.
     */
    private DialogFactory injectDialogFactory(DialogFactory instance) {
        com.renvolio.energy.authentication.AuthFieldInjector.setTracker(instance, sessionManager.get());
        return instance;
    }

    /**
     * Same six-value set as AccountSmartBalanceFragment, except that this method passes the
     * DataSource where the other passes the PaygBalanceLoader.
     */
    private WhatYouOweUsFragment injectWhatYouOweUsFragment(WhatYouOweUsFragment instance) {
        com.renvolio.energy.balance.WhatYouOweUsFragmentInjector.setDataSource(instance, dataSource.get());
        com.renvolio.energy.balance.WhatYouOweUsFragmentInjector.setAccountSummaryCache(instance, commonHelper.get());
        com.renvolio.energy.balance.WhatYouOweUsFragmentInjector.setBalanceFormatter(instance, balanceHelper.get());
        com.renvolio.energy.balance.WhatYouOweUsFragmentInjector.setBaseIdProvider(instance, accountProvider.get());
        com.renvolio.energy.balance.WhatYouOweUsFragmentInjector.setTracker(instance, sessionManager.get());
        com.renvolio.energy.balance.WhatYouOweUsFragmentInjector.setPushNotificationManager(instance, pushNotificationsHelper.get());
        return instance;
    }

    /**
     * Receives KeyStore, UserSession and the CampaignImageLoader. It shares that loader instance
     * with OnboardingFragment.
     */
    private LoadingDialogFragment injectLoadingDialogFragment(LoadingDialogFragment instance) {
        com.renvolio.energy.loading.LoadingDialogFragmentInjector.injectKeyStore(instance, keyStore.get());
        com.renvolio.energy.loading.LoadingDialogFragmentInjector.injectSession(instance, commonHelper.get());
        com.renvolio.energy.loading.LoadingDialogFragmentInjector.injectImageCache(instance, utilHelper.get());
        return instance;
    }

    /**
     * Seven values via AuthComponentInjector. The set matches AppAuthenticationFragment setter for
     * setter, so the two login paths must be kept in step when a dependency changes.
     */
    private LoginRegisterFragment injectLoginRegisterFragment(LoginRegisterFragment instance) {
        com.renvolio.energy.authentication.AuthComponentInjector.setKeyStore(instance, keyStore.get());
        com.renvolio.energy.authentication.AuthComponentInjector.setPushNotifications(instance, pushNotificationsHelper.get());
        com.renvolio.energy.authentication.AuthComponentInjector.setMisc(instance, accountProvider.get());
        com.renvolio.energy.authentication.AuthComponentInjector.setDataSource(instance, dataSource.get());
        com.renvolio.energy.authentication.AuthComponentInjector.setCommon(instance, commonHelper.get());
        com.renvolio.energy.authentication.AuthComponentInjector.setTracker(instance, sessionManager.get());
        com.renvolio.energy.authentication.AuthComponentInjector.setNavigation(instance, navigationHelper.get());
        return instance;
    }

    /**
     * Runs only the shared meter read base step with the Tracker. The same base step also runs
     * first for the child and dual meter read fragments.
     */
    private MeterReadFormFragment injectMeterReadFormFragment(MeterReadFormFragment instance) {
        com.renvolio.energy.meter.MeterReadBaseFragmentInjector.inject(instance, sessionManager.get());
        return instance;
    }

    /**
     * Each call returns a new builder. Every component built from it has its own providers, so the
     * singletons here are per component instance, not per process.
     */
    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    /**
     * Runs the base step, then three child-specific setters. The Tracker is passed twice, once to
     * the base helper and once to the child helper; both receive the same memoized object.
     */
    private MeterReadChildFragment injectMeterReadChildFragment(MeterReadChildFragment instance) {
        com.renvolio.energy.meter.MeterReadBaseFragmentInjector.inject(instance, sessionManager.get());
        com.renvolio.energy.meter.MeterReadChildFragmentInjector.injectUserSession(instance, commonHelper.get());
        com.renvolio.energy.meter.MeterReadChildFragmentInjector.injectAccountInfoHelper(instance, accountProvider.get());
        com.renvolio.energy.meter.MeterReadChildFragmentInjector.injectTracker(instance, sessionManager.get());
        return instance;
    }

    /**
     * Each line wraps a module factory in DoubleCheck, so the first get() builds the value and
     * every later get() returns it. Factories that take other providers capture the field's value
     * at the moment of the call. A provider must therefore be assigned before any line that passes
     * it along; moved after, that line would pass null.
     */
    private void initialize(AppModule appModuleParam) {
        this.keyStore = DoubleCheck.provider(KeyStoreFactory.create(appModuleParam));
        this.pushNotificationsHelper = DoubleCheck.provider(PushFactory.create(appModuleParam));
        this.authenticationHelper = DoubleCheck.provider(CertConfigFactory.create(appModuleParam));
        // Depends on authenticationHelper, which is assigned on the line above. If the two lines
        // were swapped, DataSourceFactory.create would receive null as its second argument.
        this.dataSource = DoubleCheck.provider(DataSourceFactory.create(appModuleParam, authenticationHelper));
        this.sessionManager = DoubleCheck.provider(DeviceFactory.create(appModuleParam));
        this.preferenceStore = DoubleCheck.provider(EnvironmentFactory.create(appModuleParam));
        this.commonHelper = DoubleCheck.provider(ProfileFactory.create(appModuleParam));
        this.accountProvider = DoubleCheck.provider(MiscFactory.create(appModuleParam));
        this.balanceHelper = DoubleCheck.provider(BalanceSettingsFactory.create(appModuleParam));
        // Its four provider inputs (DataSource, AccountInfoHelper, BalanceFormatter and
        // UserSession) are all assigned above. Example: moving this line above the balanceHelper
        // assignment would pass null as the fourth argument.
        this.balanceRepository = DoubleCheck.provider(BalanceFactory.create(appModuleParam, dataSource, accountProvider, balanceHelper, commonHelper));
        this.chatHelper = DoubleCheck.provider(ChatFactory.create(appModuleParam));
        // Deepest step in the chain, taking five providers including balanceRepository. It must
        // stay below every one of them, which makes this line order-dependent on the BooleanHolder
        // through DataSource and PaygBalanceLoader.
        this.dashboardHelper = DoubleCheck.provider(CommonFactory.create(appModuleParam, commonHelper, balanceRepository, keyStore, sessionManager, chatHelper));
        this.navigationHelper = DoubleCheck.provider(NavigationFactory.create(appModuleParam));
        // Takes the Tracker provider, which is assigned earlier at the sessionManager line.
        this.meterHelper = DoubleCheck.provider(MeterFactory.create(appModuleParam, sessionManager));
        // Takes the KeyStore provider assigned first. That provider is the same one CommonFactory
        // receives, so both factories see one KeyStore.
        this.utilHelper = DoubleCheck.provider(SecureStoreFactory.create(appModuleParam, keyStore));
        this.urlBuilder = DoubleCheck.provider(UtilFactory.create(appModuleParam));
        this.transferHelper = DoubleCheck.provider(TransferFactory.create(appModuleParam));
        this.voucherHelper = DoubleCheck.provider(VoucherFactory.create(appModuleParam));
        this.loanHelper = DoubleCheck.provider(FeatureFactory.create(appModuleParam));
    }

    /**
     * Five values, including SessionManager. On a cold start this may be the first
     * dashboardHelper.get(), which causes CommonFactory's result to be built and cached.
     */
    private MeterReadConfirmationFragment injectMeterReadConfirmationFragment(MeterReadConfirmationFragment instance) {
        com.renvolio.energy.meter.MeterReadConfirmationFragmentInjector.injectAccountInfoHelper(instance, accountProvider.get());
        com.renvolio.energy.meter.MeterReadConfirmationFragmentInjector.injectUserSession(instance, commonHelper.get());
        com.renvolio.energy.meter.MeterReadConfirmationFragmentInjector.injectPushNotificationManager(instance, pushNotificationsHelper.get());
        com.renvolio.energy.meter.MeterReadConfirmationFragmentInjector.injectTracker(instance, sessionManager.get());
        com.renvolio.energy.meter.MeterReadConfirmationFragmentInjector.injectSessionManager(instance, dashboardHelper.get());
        return instance;
    }

    /**
     * Receives the PaygBalanceLoader, the same cached object DashboardActivity and
     * SmartDashboardFragment hold, together with the formatter, AccountInfoHelper, UserSession,
     * PushNotificationManager and Tracker.
     */
    private AccountSmartBalanceFragment injectAccountSmartBalanceFragment(AccountSmartBalanceFragment instance) {
        com.renvolio.energy.balance.AccountSmartBalanceFragmentInjector.setBalanceLoader(instance, balanceRepository.get());
        com.renvolio.energy.balance.AccountSmartBalanceFragmentInjector.setBalanceFormatter(instance, balanceHelper.get());
        com.renvolio.energy.balance.AccountSmartBalanceFragmentInjector.setBaseIdProvider(instance, accountProvider.get());
        com.renvolio.energy.balance.AccountSmartBalanceFragmentInjector.setAccountSummaryCache(instance, commonHelper.get());
        com.renvolio.energy.balance.AccountSmartBalanceFragmentInjector.setPushNotificationManager(instance, pushNotificationsHelper.get());
        com.renvolio.energy.balance.AccountSmartBalanceFragmentInjector.setTracker(instance, sessionManager.get());
        return instance;
    }

    /**
     * The Tracker is passed twice, once by the base step and once by the dual helper, and both
     * calls set the same memoized object.
     */
    private MeterReadDualFragment injectMeterReadDualFragment(MeterReadDualFragment instance) {
        com.renvolio.energy.meter.MeterReadBaseFragmentInjector.inject(instance, sessionManager.get());
        com.renvolio.energy.meter.MeterReadDualFragmentInjector.injectTracker(instance, sessionManager.get());
        return instance;
    }

    /**
     * Eight values from eight distinct providers. The Tracker goes to setConfigProvider and the
     * Flag to setNetworkMonitor; the setters' names do not match the types of the values they
     * receive.
     */
    private AlertsSettingsFragment injectAlertsSettingsFragment(AlertsSettingsFragment instance) {
        com.renvolio.energy.alerts.AlertPresenterInjector.setDataSource(instance, dataSource.get());
        com.renvolio.energy.alerts.AlertPresenterInjector.setPushNotificationManager(instance, pushNotificationsHelper.get());
        com.renvolio.energy.alerts.AlertPresenterInjector.setAppPreferences(instance, commonHelper.get());
        com.renvolio.energy.alerts.AlertPresenterInjector.setSessionManager(instance, dashboardHelper.get());
        com.renvolio.energy.alerts.AlertPresenterInjector.setMiscUtils(instance, accountProvider.get());
        com.renvolio.energy.alerts.AlertPresenterInjector.setKeyStore(instance, keyStore.get());
        com.renvolio.energy.alerts.AlertPresenterInjector.setConfigProvider(instance, sessionManager.get());
        com.renvolio.energy.alerts.AlertPresenterInjector.setNetworkMonitor(instance, preferenceStore.get());
        return instance;
    }

    /**
     * Receives PushNotificationManager, Tracker, AccountInfoHelper and UserSession. It gets no
     * DataSource, so this fragment relies on what it receives through these four services.
     */
    private MeterReadErrorFragment injectMeterReadErrorFragment(MeterReadErrorFragment instance) {
        com.renvolio.energy.meter.MeterReadErrorFragmentInjector.injectPushNotificationManager(instance, pushNotificationsHelper.get());
        com.renvolio.energy.meter.MeterReadErrorFragmentInjector.injectTracker(instance, sessionManager.get());
        com.renvolio.energy.meter.MeterReadErrorFragmentInjector.injectAccountInfoHelper(instance, accountProvider.get());
        com.renvolio.energy.meter.MeterReadErrorFragmentInjector.injectUserSession(instance, commonHelper.get());
        return instance;
    }

    /**
     * Runs the common activity set, then four authentication-specific values. This is the only
     * target that receives the BooleanHolder directly, through setValidateServerCert. DataSource
     * gets the same holder through its factory.
     */
    private AuthenticationActivity injectAuthenticationActivity(AuthenticationActivity instance) {
        com.renvolio.energy.common.ActivityFieldInjector.setDataSource(instance, dataSource.get());
        com.renvolio.energy.common.ActivityFieldInjector.setNavigator(instance, sessionManager.get());
        com.renvolio.energy.common.ActivityFieldInjector.setUtils(instance, preferenceStore.get());
        com.renvolio.energy.common.ActivityFieldInjector.setAuthState(instance, commonHelper.get());
        com.renvolio.energy.common.ActivityFieldInjector.setPushNotifications(instance, pushNotificationsHelper.get());
        com.renvolio.energy.authentication.AuthenticationActivityFieldInjector.setKeyStore(instance, keyStore.get());
        com.renvolio.energy.authentication.AuthenticationActivityFieldInjector.setSessionHelper(instance, dashboardHelper.get());
        com.renvolio.energy.authentication.AuthenticationActivityFieldInjector.setDeepLinkManager(instance, navigationHelper.get());
        com.renvolio.energy.authentication.AuthenticationActivityFieldInjector.setValidateServerCert(instance, authenticationHelper.get());
        return instance;
    }

    /**
     * Uses its own helper's inject with the Tracker, not the shared meter read base helper.
     */
    private MeterReadHelpFragment injectMeterReadHelpFragment(MeterReadHelpFragment instance) {
        com.renvolio.energy.meter.MeterReadHelpFragmentInjector.inject(instance, sessionManager.get());
        return instance;
    }

    /**
     * Same seven setters and values as injectLoginRegisterFragment.
     */
    private AppAuthenticationFragment injectAppAuthenticationFragment(AppAuthenticationFragment instance) {
        com.renvolio.energy.authentication.AuthComponentInjector.setKeyStore(instance, keyStore.get());
        com.renvolio.energy.authentication.AuthComponentInjector.setPushNotifications(instance, pushNotificationsHelper.get());
        com.renvolio.energy.authentication.AuthComponentInjector.setMisc(instance, accountProvider.get());
        com.renvolio.energy.authentication.AuthComponentInjector.setDataSource(instance, dataSource.get());
        com.renvolio.energy.authentication.AuthComponentInjector.setCommon(instance, commonHelper.get());
        com.renvolio.energy.authentication.AuthComponentInjector.setTracker(instance, sessionManager.get());
        com.renvolio.energy.authentication.AuthComponentInjector.setNavigation(instance, navigationHelper.get());
        return instance;
    }

    /**
     * Receives Tracker, AccountInfoHelper and UserSession. It gets no DataSource; the summary
     * fragment is the meter read target that receives one.
     */
    private MeterReadParentFragment injectMeterReadParentFragment(MeterReadParentFragment instance) {
        com.renvolio.energy.meter.MeterReadParentFragmentInjector.injectTracker(instance, sessionManager.get());
        com.renvolio.energy.meter.MeterReadParentFragmentInjector.injectAccountInfoHelper(instance, accountProvider.get());
        com.renvolio.energy.meter.MeterReadParentFragmentInjector.injectUserSession(instance, commonHelper.get());
        return instance;
    }

    /**
     * Uses BillPdfInjector, the same helper and the same four values as BillPdfFragment and
     * EnergyBillFragment. A change to that helper's setters affects all three bill screens.
     */
    private BillAndTransactionsFragment injectBillAndTransactionsFragment(BillAndTransactionsFragment instance) {
        com.renvolio.energy.bill.BillPdfInjector.setDataSource(instance, dataSource.get());
        com.renvolio.energy.bill.BillPdfInjector.setSessionManager(instance, commonHelper.get());
        com.renvolio.energy.bill.BillPdfInjector.setModelUtils(instance, accountProvider.get());
        com.renvolio.energy.bill.BillPdfInjector.setTracker(instance, sessionManager.get());
        return instance;
    }

    /**
     * Seven values, the most among the meter screens, including the shared TorchController and the
     * KeyStore.
     */
    private MeterReadSummaryFragment injectMeterReadSummaryFragment(MeterReadSummaryFragment instance) {
        com.renvolio.energy.meter.MeterReadSummaryFragmentInjector.injectDataSource(instance, dataSource.get());
        com.renvolio.energy.meter.MeterReadSummaryFragmentInjector.injectUserSession(instance, commonHelper.get());
        com.renvolio.energy.meter.MeterReadSummaryFragmentInjector.injectAccountInfoHelper(instance, accountProvider.get());
        com.renvolio.energy.meter.MeterReadSummaryFragmentInjector.injectTorchController(instance, meterHelper.get());
        com.renvolio.energy.meter.MeterReadSummaryFragmentInjector.injectPushNotificationManager(instance, pushNotificationsHelper.get());
        com.renvolio.energy.meter.MeterReadSummaryFragmentInjector.injectKeyStore(instance, keyStore.get());
        com.renvolio.energy.meter.MeterReadSummaryFragmentInjector.injectTracker(instance, sessionManager.get());
        return instance;
    }

    /**
     * DataSource, UserSession, AccountInfoHelper and Tracker through the shared bill helper.
     */
    private BillPdfFragment injectBillPdfFragment(BillPdfFragment instance) {
        com.renvolio.energy.bill.BillPdfInjector.setDataSource(instance, dataSource.get());
        com.renvolio.energy.bill.BillPdfInjector.setSessionManager(instance, commonHelper.get());
        com.renvolio.energy.bill.BillPdfInjector.setModelUtils(instance, accountProvider.get());
        com.renvolio.energy.bill.BillPdfInjector.setTracker(instance, sessionManager.get());
        return instance;
    }

    /**
     * The TorchController goes to setMeterReading, alongside the Tracker.
     */
    private MeterReadingHostFragment injectMeterReadingHostFragment(MeterReadingHostFragment instance) {
        com.renvolio.energy.switchtracker.meterreading.MeterSetters.setMeterReading(instance, meterHelper.get());
        com.renvolio.energy.switchtracker.meterreading.MeterSetters.setTracker(instance, sessionManager.get());
        return instance;
    }

    /**
     * Receives AccountInfoHelper, Tracker and UserSession. Unlike the other bill screens it gets
     * no DataSource.
     */
    private BillsListFragment injectBillsListFragment(BillsListFragment instance) {
        com.renvolio.energy.bill.EnergyFieldSetters.setMiscInfo(instance, accountProvider.get());
        com.renvolio.energy.bill.EnergyFieldSetters.setTracker(instance, sessionManager.get());
        com.renvolio.energy.bill.EnergyFieldSetters.setCommonSettings(instance, commonHelper.get());
        return instance;
    }

    /**
     * Five values, including DataSource, PushNotificationManager and KeyStore, for meter reading
     * input within the switch tracker.
     */
    private MeterReadingInputFragment injectMeterReadingInputFragment(MeterReadingInputFragment instance) {
        com.renvolio.energy.switchtracker.meterreading.TrackerDependencySetters.setSessionManager(instance, commonHelper.get());
        com.renvolio.energy.switchtracker.meterreading.TrackerDependencySetters.setTracker(instance, sessionManager.get());
        com.renvolio.energy.switchtracker.meterreading.TrackerDependencySetters.setDataSource(instance, dataSource.get());
        com.renvolio.energy.switchtracker.meterreading.TrackerDependencySetters.setPushNotifications(instance, pushNotificationsHelper.get());
        com.renvolio.energy.switchtracker.meterreading.TrackerDependencySetters.setKeyStore(instance, keyStore.get());
        return instance;
    }

    /**
     * Runs the common activity set, then SessionManager and ChatPreferences. Together with
     * SwitchTrackerActivity, this is one of the two activities that gets ChatPreferences after the
     * common set.
     */
    private ChatActivity injectChatActivity(ChatActivity instance) {
        com.renvolio.energy.common.ActivityFieldInjector.setDataSource(instance, dataSource.get());
        com.renvolio.energy.common.ActivityFieldInjector.setNavigator(instance, sessionManager.get());
        com.renvolio.energy.common.ActivityFieldInjector.setUtils(instance, preferenceStore.get());
        com.renvolio.energy.common.ActivityFieldInjector.setAuthState(instance, commonHelper.get());
        com.renvolio.energy.common.ActivityFieldInjector.setPushNotifications(instance, pushNotificationsHelper.get());
        com.renvolio.energy.chat.ChatActivityFieldSetter.setSessionManager(instance, dashboardHelper.get());
        com.renvolio.energy.chat.ChatActivityFieldSetter.setChatPreferences(instance, chatHelper.get());
        return instance;
    }

    /**
     * Tracker only.
     */
    private MeterReadingSuccessFragment injectMeterReadingSuccessFragment(MeterReadingSuccessFragment instance) {
        com.renvolio.energy.switchtracker.meterreading.TrackerSetter.setTracker(instance, sessionManager.get());
        return instance;
    }

    /**
     * Same helper and values as ChatFormFragment. The Tracker is passed to setSessionManager,
     * along with ChatPreferences and UserSession.
     */
    private ChatAttachmentFragment injectChatAttachmentFragment(ChatAttachmentFragment instance) {
        com.renvolio.energy.chat.ChatSessionFieldSetter.setSessionManager(instance, sessionManager.get());
        com.renvolio.energy.chat.ChatSessionFieldSetter.setChatPreferences(instance, chatHelper.get());
        com.renvolio.energy.chat.ChatSessionFieldSetter.setUserSession(instance, commonHelper.get());
        return instance;
    }

    /**
     * Receives UserSession, AccountInfoHelper and Tracker through setIdentifier, setInfo and
     * setDetails.
     */
    private MigrationDashboardFragment injectMigrationDashboardFragment(MigrationDashboardFragment instance) {
        com.renvolio.energy.dashboard.migration.ItemFieldSetters.setIdentifier(instance, commonHelper.get());
        com.renvolio.energy.dashboard.migration.ItemFieldSetters.setInfo(instance, accountProvider.get());
        com.renvolio.energy.dashboard.migration.ItemFieldSetters.setDetails(instance, sessionManager.get());
        return instance;
    }

    /**
     * Identical to injectChatAttachmentFragment, so a change to the chat setters applies to both.
     */
    private ChatFormFragment injectChatFormFragment(ChatFormFragment instance) {
        com.renvolio.energy.chat.ChatSessionFieldSetter.setSessionManager(instance, sessionManager.get());
        com.renvolio.energy.chat.ChatSessionFieldSetter.setChatPreferences(instance, chatHelper.get());
        com.renvolio.energy.chat.ChatSessionFieldSetter.setUserSession(instance, commonHelper.get());
        return instance;
    }

    /**
     * Receives the ValidatedInput through setInputState, plus DataSource, UserSession and the
     * Tracker, which is passed to setChangeType.
     */
    private ContactDetailsUpdateFragment injectContactDetailsUpdateFragment(ContactDetailsUpdateFragment instance) {
        com.renvolio.energy.contactdetails2.ContactDetailsFieldSetters.setDataSource(instance, dataSource.get());
        com.renvolio.energy.contactdetails2.ContactDetailsFieldSetters.setPreferences(instance, commonHelper.get());
        com.renvolio.energy.contactdetails2.ContactDetailsFieldSetters.setChangeType(instance, sessionManager.get());
        com.renvolio.energy.contactdetails2.ContactDetailsFieldSetters.setInputState(instance, loanHelper.get());
        return instance;
    }

    /**
     * Three values from the older contact details helper, which PersonalDetailsFragment also runs
     * first.
     */
    private BaseContactDetailsFragment injectContactDetailsFragment(BaseContactDetailsFragment instance) {
        com.renvolio.energy.contactdetails.ContactDetailsFragmentInjector.setDataSource(instance, dataSource.get());
        com.renvolio.energy.contactdetails.ContactDetailsFragmentInjector.setSessionManager(instance, commonHelper.get());
        com.renvolio.energy.contactdetails.ContactDetailsFragmentInjector.setTracker(instance, sessionManager.get());
        return instance;
    }

    /**
     * The standard UserSession, AccountInfoHelper and Tracker trio.
     */
    private MyAccountFragment injectMyAccountFragment(MyAccountFragment instance) {
        com.renvolio.energy.injection.AccountFragmentInjector.setSessionManager(instance, commonHelper.get());
        com.renvolio.energy.injection.AccountFragmentInjector.setModelUtils(instance, accountProvider.get());
        com.renvolio.energy.injection.AccountFragmentInjector.setTracker(instance, sessionManager.get());
        return instance;
    }

    /**
     * Tracker only, passed to injectAnalytics.
     */
    private ContactNumbersFragment injectContactNumbersFragment(ContactNumbersFragment instance) {
        com.renvolio.energy.contactus.offline.ContactNumbersFragmentInjector.injectAnalytics(instance, sessionManager.get());
        return instance;
    }

    /**
     * Five values, including PushNotificationManager and DataSource.
     */
    private NotificationSettingsFragment injectNotificationSettingsFragment(NotificationSettingsFragment instance) {
        com.renvolio.energy.account.notifications.ServiceInjector.setSessionManager(instance, commonHelper.get());
        com.renvolio.energy.account.notifications.ServiceInjector.setPushNotifications(instance, pushNotificationsHelper.get());
        com.renvolio.energy.account.notifications.ServiceInjector.setModelUtils(instance, accountProvider.get());
        com.renvolio.energy.account.notifications.ServiceInjector.setDataSource(instance, dataSource.get());
        com.renvolio.energy.account.notifications.ServiceInjector.setTracker(instance, sessionManager.get());
        return instance;
    }

    /**
     * Same helper and values as ContactUsFragment3, including ChatPreferences. The two contact
     * screens therefore share one set of services.
     */
    private ContactUsFragment2 injectContactUsFragment2(ContactUsFragment2 instance) {
        com.renvolio.energy.contact.ContactUsFragmentInjector.setSessionManager(instance, commonHelper.get());
        com.renvolio.energy.contact.ContactUsFragmentInjector.setTracker(instance, sessionManager.get());
        com.renvolio.energy.contact.ContactUsFragmentInjector.setChatHelper(instance, chatHelper.get());
        com.renvolio.energy.contact.ContactUsFragmentInjector.setModelUtils(instance, accountProvider.get());
        return instance;
    }

    /**
     * Receives UserSession, KeyStore and Tracker.
     */
    private PasswordAndLoginFragment injectPasswordAndLoginFragment(PasswordAndLoginFragment instance) {
        com.renvolio.energy.ui.account.PasswordLoginInjector.setSessionManager(instance, commonHelper.get());
        com.renvolio.energy.ui.account.PasswordLoginInjector.setKeyStore(instance, keyStore.get());
        com.renvolio.energy.ui.account.PasswordLoginInjector.setTracker(instance, sessionManager.get());
        return instance;
    }

    /**
     * Identical to injectContactUsFragment2.
     */
    private ContactUsFragment3 injectContactUsFragment3(ContactUsFragment3 instance) {
        com.renvolio.energy.contact.ContactUsFragmentInjector.setSessionManager(instance, commonHelper.get());
        com.renvolio.energy.contact.ContactUsFragmentInjector.setTracker(instance, sessionManager.get());
        com.renvolio.energy.contact.ContactUsFragmentInjector.setChatHelper(instance, chatHelper.get());
        com.renvolio.energy.contact.ContactUsFragmentInjector.setModelUtils(instance, accountProvider.get());
        return instance;
    }

    /**
     * The standard UserSession, AccountInfoHelper and Tracker trio.
     */
    private PaymentDetailsFragment injectPaymentDetailsFragment(PaymentDetailsFragment instance) {
        com.renvolio.energy.ui.payment.PaymentDetailsInjector.setSessionManager(instance, commonHelper.get());
        com.renvolio.energy.ui.payment.PaymentDetailsInjector.setModelUtils(instance, accountProvider.get());
        com.renvolio.energy.ui.payment.PaymentDetailsInjector.setTracker(instance, sessionManager.get());
        return instance;
    }

    /**
     * A view that takes only the shared BalanceFormatter.
     */
    private CustomEnergyBalance injectCustomEnergyBalance(CustomEnergyBalance instance) {
        com.renvolio.energy.balance.widget.CustomEnergyBalanceInjector.setFormatter(instance, balanceHelper.get());
        return instance;
    }

    /**
     * First runs the same three setters as BaseContactDetailsFragment. It then adds
     * AccountInfoHelper through setNotice and the ValidatedInput through setFormInputState,
     * sharing that input object with ContactDetailsUpdateFragment.
     */
    private PersonalDetailsFragment injectPersonalDetailsFragment(PersonalDetailsFragment instance) {
        com.renvolio.energy.contactdetails.ContactDetailsFragmentInjector.setDataSource(instance, dataSource.get());
        com.renvolio.energy.contactdetails.ContactDetailsFragmentInjector.setSessionManager(instance, commonHelper.get());
        com.renvolio.energy.contactdetails.ContactDetailsFragmentInjector.setTracker(instance, sessionManager.get());
        com.renvolio.energy.contactdetails2.ContactDetailsFormSetters.setNotice(instance, accountProvider.get());
        com.renvolio.energy.contactdetails2.ContactDetailsFormSetters.setFormInputState(instance, loanHelper.get());
        return instance;
    }

    /**
     * The slider view receives only the shared VoucherHelper.
     */
    private CustomReallocationPaymentSliderView injectCustomReallocationPaymentSliderView(CustomReallocationPaymentSliderView instance) {
        com.renvolio.energy.voucher.widget.SliderViewInjector.setVoucherHelper(instance, voucherHelper.get());
        return instance;
    }

    /**
     * Eight dashboard setters, repeated verbatim for DashboardBaseFragment,
     * DashboardPreFirstBillFragment and SmartDashboardFragment. The smart variant then adds two
     * tile setters.
     */
    private DashboardFragment injectDashboardFragment(DashboardFragment instance) {
        com.renvolio.energy.dashboard.FragmentInjector.setUtilities(instance, preferenceStore.get());
        com.renvolio.energy.dashboard.FragmentInjector.setDataSource(instance, dataSource.get());
        com.renvolio.energy.dashboard.FragmentInjector.setPreferences(instance, commonHelper.get());
        com.renvolio.energy.dashboard.FragmentInjector.setMiscHelper(instance, accountProvider.get());
        com.renvolio.energy.dashboard.FragmentInjector.setTracker(instance, sessionManager.get());
        com.renvolio.energy.dashboard.FragmentInjector.setCommon(instance, dashboardHelper.get());
        com.renvolio.energy.dashboard.FragmentInjector.setPushNotifications(instance, pushNotificationsHelper.get());
        com.renvolio.energy.dashboard.FragmentInjector.setChatService(instance, chatHelper.get());
        return instance;
    }

    /**
     * Takes only the shared BalanceFormatter, the same one CustomEnergyBalance gets.
     */
    private CustomTransferBalance injectCustomTransferBalance(CustomTransferBalance instance) {
        com.renvolio.energy.transfer.widget.CustomTransferBalanceInjector.injectBalanceFormatter(instance, balanceHelper.get());
        return instance;
    }

    /**
     * Tracker only, passed to injectAnalytics.
     */
    private OfflineContactFragment injectOfflineContactFragment(OfflineContactFragment instance) {
        com.renvolio.energy.contactus.offline.OfflineContactFragmentInjector.injectAnalytics(instance, sessionManager.get());
        return instance;
    }

    /**
     * The Tracker goes to setAccountType and the AccountInfoHelper to setSession, alongside
     * UserSession and KeyStore.
     */
    private CustomerDetailsFragment injectCustomerDetailsFragment(CustomerDetailsFragment instance) {
        com.renvolio.energy.customerdetails.FieldSetters.setAccountType(instance, sessionManager.get());
        com.renvolio.energy.customerdetails.FieldSetters.setProfile(instance, commonHelper.get());
        com.renvolio.energy.customerdetails.FieldSetters.setKeyStore(instance, keyStore.get());
        com.renvolio.energy.customerdetails.FieldSetters.setSession(instance, accountProvider.get());
        return instance;
    }

    /**
     * Only the common activity set, with nothing activity-specific added.
     */
    private OnboardingActivity injectOnboardingActivity(OnboardingActivity instance) {
        com.renvolio.energy.common.ActivityFieldInjector.setDataSource(instance, dataSource.get());
        com.renvolio.energy.common.ActivityFieldInjector.setNavigator(instance, sessionManager.get());
        com.renvolio.energy.common.ActivityFieldInjector.setUtils(instance, preferenceStore.get());
        com.renvolio.energy.common.ActivityFieldInjector.setAuthState(instance, commonHelper.get());
        com.renvolio.energy.common.ActivityFieldInjector.setPushNotifications(instance, pushNotificationsHelper.get());
        return instance;
    }

    /**
     * Twelve values, the most any target here receives. After the common set it adds
     * TorchController, DeepLinkHandler, SessionManager, KeyStore, PaygBalanceLoader,
     * AccountInfoHelper and ChatPreferences.
     */
    private DashboardActivity injectDashboardActivity(DashboardActivity instance) {
        com.renvolio.energy.common.ActivityFieldInjector.setDataSource(instance, dataSource.get());
        com.renvolio.energy.common.ActivityFieldInjector.setNavigator(instance, sessionManager.get());
        com.renvolio.energy.common.ActivityFieldInjector.setUtils(instance, preferenceStore.get());
        com.renvolio.energy.common.ActivityFieldInjector.setAuthState(instance, commonHelper.get());
        com.renvolio.energy.common.ActivityFieldInjector.setPushNotifications(instance, pushNotificationsHelper.get());
        com.renvolio.energy.dashboard.DashboardActivityInjector.setMeterReader(instance, meterHelper.get());
        com.renvolio.energy.dashboard.DashboardActivityInjector.setNavigator(instance, navigationHelper.get());
        com.renvolio.energy.dashboard.DashboardActivityInjector.setCommon(instance, dashboardHelper.get());
        com.renvolio.energy.dashboard.DashboardActivityInjector.setKeyStore(instance, keyStore.get());
        com.renvolio.energy.dashboard.DashboardActivityInjector.setAccountBalance(instance, balanceRepository.get());
        com.renvolio.energy.dashboard.DashboardActivityInjector.setMiscHelper(instance, accountProvider.get());
        com.renvolio.energy.dashboard.DashboardActivityInjector.setChat(instance, chatHelper.get());
        return instance;
    }

    /**
     * Receives KeyStore, Tracker, PushNotificationManager and the CampaignImageLoader, which is
     * passed to injectHost.
     */
    private OnboardingFragment injectOnboardingFragment(OnboardingFragment instance) {
        com.renvolio.energy.onboarding.OnboardingActivityInjector.injectKeyStore(instance, keyStore.get());
        com.renvolio.energy.onboarding.OnboardingActivityInjector.injectTracker(instance, sessionManager.get());
        com.renvolio.energy.onboarding.OnboardingActivityInjector.injectPushHandler(instance, pushNotificationsHelper.get());
        com.renvolio.energy.onboarding.OnboardingActivityInjector.injectHost(instance, utilHelper.get());
        return instance;
    }

    /**
     * Same eight dashboard setters as DashboardFragment.
     */
    private DashboardBaseFragment injectDashboardBaseFragment(DashboardBaseFragment instance) {
        com.renvolio.energy.dashboard.FragmentInjector.setUtilities(instance, preferenceStore.get());
        com.renvolio.energy.dashboard.FragmentInjector.setDataSource(instance, dataSource.get());
        com.renvolio.energy.dashboard.FragmentInjector.setPreferences(instance, commonHelper.get());
        com.renvolio.energy.dashboard.FragmentInjector.setMiscHelper(instance, accountProvider.get());
        com.renvolio.energy.dashboard.FragmentInjector.setTracker(instance, sessionManager.get());
        com.renvolio.energy.dashboard.FragmentInjector.setCommon(instance, dashboardHelper.get());
        com.renvolio.energy.dashboard.FragmentInjector.setPushNotifications(instance, pushNotificationsHelper.get());
        com.renvolio.energy.dashboard.FragmentInjector.setChatService(instance, chatHelper.get());
        return instance;
    }

    /**
     * Tracker only.
     */
    private OnboardingPageFragment injectOnboardingPageFragment(OnboardingPageFragment instance) {
        com.renvolio.energy.onboarding.OnboardingFragmentInjector.injectTracker(instance, sessionManager.get());
        return instance;
    }

    /**
     * Sets only the UserSession on the given handler.
     */
    private DeepLinkHandler injectDeepLinkHandler(DeepLinkHandler instance) {
        com.renvolio.energy.navigation.NavigationInjector.setEventBus(instance, commonHelper.get());
        return instance;
    }

    /**
     * Same eight dashboard setters as DashboardFragment.
     */
    private DashboardPreFirstBillFragment injectDashboardPreFirstBillFragment(DashboardPreFirstBillFragment instance) {
        com.renvolio.energy.dashboard.FragmentInjector.setUtilities(instance, preferenceStore.get());
        com.renvolio.energy.dashboard.FragmentInjector.setDataSource(instance, dataSource.get());
        com.renvolio.energy.dashboard.FragmentInjector.setPreferences(instance, commonHelper.get());
        com.renvolio.energy.dashboard.FragmentInjector.setMiscHelper(instance, accountProvider.get());
        com.renvolio.energy.dashboard.FragmentInjector.setTracker(instance, sessionManager.get());
        com.renvolio.energy.dashboard.FragmentInjector.setCommon(instance, dashboardHelper.get());
        com.renvolio.energy.dashboard.FragmentInjector.setPushNotifications(instance, pushNotificationsHelper.get());
        com.renvolio.energy.dashboard.FragmentInjector.setChatService(instance, chatHelper.get());
        return instance;
    }

    /**
     * Sets only the KeyStore and the PushNotificationManager on the application.
     */
    private EONApplication injectApplication(EONApplication instance) {
        com.renvolio.energy.ApplicationFieldInjector.setKeyStore(instance, keyStore.get());
        com.renvolio.energy.ApplicationFieldInjector.setPushNotificationManager(instance, pushNotificationsHelper.get());
        return instance;
    }

    /**
     * Sets AccountInfoHelper and Tracker on the passed manager. Neither provider depends on
     * pushNotificationsHelper, so this creates no cycle through the manager's own provider.
     */
    private PushNotificationManager injectPushNotificationManager(PushNotificationManager instance) {
        com.renvolio.energy.pushnotifications.PushNotificationInjector.injectAccountInfoHelper(instance, accountProvider.get());
        com.renvolio.energy.pushnotifications.PushNotificationInjector.injectTracker(instance, sessionManager.get());
        return instance;
    }

    /**
     * Tracker only.
     */
    private EnergyAdviceGoalsFragment injectEnergyAdviceGoalsFragment(EnergyAdviceGoalsFragment instance) {
        com.renvolio.energy.misc.advices.EnergyAdviceGoalsFragmentInjector.injectTracker(instance, sessionManager.get());
        return instance;
    }

    /**
     * Tracker only.
     */
    private RootedDeviceFragment injectRootedDeviceFragment(RootedDeviceFragment instance) {
        com.renvolio.energy.misc.RootedDeviceFragmentInjector.setTracker(instance, sessionManager.get());
        return instance;
    }

    /**
     * Tracker only.
     */
    private EnergyAdviceMenuFragment injectEnergyAdviceMenuFragment(EnergyAdviceMenuFragment instance) {
        com.renvolio.energy.misc.advices.EnergyAdviceMenuFragmentInjector.injectTracker(instance, sessionManager.get());
        return instance;
    }

    /**
     * Runs the common activity set, then passes the SessionManager to SingleActivityHelper.bind.
     */
    private SingleActivity injectSingleActivity(SingleActivity instance) {
        com.renvolio.energy.common.ActivityFieldInjector.setDataSource(instance, dataSource.get());
        com.renvolio.energy.common.ActivityFieldInjector.setNavigator(instance, sessionManager.get());
        com.renvolio.energy.common.ActivityFieldInjector.setUtils(instance, preferenceStore.get());
        com.renvolio.energy.common.ActivityFieldInjector.setAuthState(instance, commonHelper.get());
        com.renvolio.energy.common.ActivityFieldInjector.setPushNotifications(instance, pushNotificationsHelper.get());
        com.renvolio.energy.common.SingleActivityHelper.bind(instance, dashboardHelper.get());
        return instance;
    }

    /**
     * Tracker only.
     */
    private EnergyTipsFragment injectEnergyTipsFragment(EnergyTipsFragment instance) {
        com.renvolio.energy.misc.advices.EnergyTipsFragmentInjector.injectTracker(instance, sessionManager.get());
        return instance;
    }

    /**
     * Common activity set plus SessionManager through its own helper's bind.
     */
    private SingleMaterialActivity injectSingleMaterialActivity(SingleMaterialActivity instance) {
        com.renvolio.energy.common.ActivityFieldInjector.setDataSource(instance, dataSource.get());
        com.renvolio.energy.common.ActivityFieldInjector.setNavigator(instance, sessionManager.get());
        com.renvolio.energy.common.ActivityFieldInjector.setUtils(instance, preferenceStore.get());
        com.renvolio.energy.common.ActivityFieldInjector.setAuthState(instance, commonHelper.get());
        com.renvolio.energy.common.ActivityFieldInjector.setPushNotifications(instance, pushNotificationsHelper.get());
        com.renvolio.energy.common.SingleMaterialActivityHelper.bind(instance, dashboardHelper.get());
        return instance;
    }

    /**
     * Same four bill values as BillPdfFragment.
     */
    private EnergyBillFragment injectEnergyBillFragment(EnergyBillFragment instance) {
        com.renvolio.energy.bill.BillPdfInjector.setDataSource(instance, dataSource.get());
        com.renvolio.energy.bill.BillPdfInjector.setSessionManager(instance, commonHelper.get());
        com.renvolio.energy.bill.BillPdfInjector.setModelUtils(instance, accountProvider.get());
        com.renvolio.energy.bill.BillPdfInjector.setTracker(instance, sessionManager.get());
        return instance;
    }

    /**
     * Common activity set plus SessionManager through its own helper's bind, mirroring the other
     * single-host activities.
     */
    private SingleMaterialWhiteActivity injectSingleMaterialWhiteActivity(SingleMaterialWhiteActivity instance) {
        com.renvolio.energy.common.ActivityFieldInjector.setDataSource(instance, dataSource.get());
        com.renvolio.energy.common.ActivityFieldInjector.setNavigator(instance, sessionManager.get());
        com.renvolio.energy.common.ActivityFieldInjector.setUtils(instance, preferenceStore.get());
        com.renvolio.energy.common.ActivityFieldInjector.setAuthState(instance, commonHelper.get());
        com.renvolio.energy.common.ActivityFieldInjector.setPushNotifications(instance, pushNotificationsHelper.get());
        com.renvolio.energy.common.SingleMaterialWhiteActivityHelper.bind(instance, dashboardHelper.get());
        return instance;
    }

    /**
     * Tracker only.
     */
    private AnnouncementsFragment injectAnnouncementsFragment(AnnouncementsFragment instance) {
        com.renvolio.energy.pushnotifications.AnnouncementsFragmentInjector.injectTracker(instance, sessionManager.get());
        return instance;
    }

    /**
     * Runs the eight shared dashboard setters, then gives the PaygBalanceLoader to setTileStatus
     * and the BalanceFormatter to setTileDetails. It is the only dashboard fragment that receives
     * these two values.
     */
    private SmartDashboardFragment injectSmartDashboardFragment(SmartDashboardFragment instance) {
        com.renvolio.energy.dashboard.FragmentInjector.setUtilities(instance, preferenceStore.get());
        com.renvolio.energy.dashboard.FragmentInjector.setDataSource(instance, dataSource.get());
        com.renvolio.energy.dashboard.FragmentInjector.setPreferences(instance, commonHelper.get());
        com.renvolio.energy.dashboard.FragmentInjector.setMiscHelper(instance, accountProvider.get());
        com.renvolio.energy.dashboard.FragmentInjector.setTracker(instance, sessionManager.get());
        com.renvolio.energy.dashboard.FragmentInjector.setCommon(instance, dashboardHelper.get());
        com.renvolio.energy.dashboard.FragmentInjector.setPushNotifications(instance, pushNotificationsHelper.get());
        com.renvolio.energy.dashboard.FragmentInjector.setChatService(instance, chatHelper.get());
        com.renvolio.energy.dashboard.TileStateSetters.setTileStatus(instance, balanceRepository.get());
        com.renvolio.energy.dashboard.TileStateSetters.setTileDetails(instance, balanceHelper.get());
        return instance;
    }

    /**
     * Receives UserSession through injectRepository and ChatPreferences through injectChatSession.
     */
    private EonFirebaseMessagingService injectEonFirebaseMessagingService(EonFirebaseMessagingService instance) {
        com.renvolio.energy.pushnotifications.FirebaseServiceInjector.injectRepository(instance, commonHelper.get());
        com.renvolio.energy.pushnotifications.FirebaseServiceInjector.injectChatSession(instance, chatHelper.get());
        return instance;
    }

    /**
     * A row object receiving AccountInfoHelper and Tracker.
     */
    private SpaygAlertRow injectSpaygAlertRow(SpaygAlertRow instance) {
        com.renvolio.energy.account.notifications.TrackerInjector.setModelUtils(instance, accountProvider.get());
        com.renvolio.energy.account.notifications.TrackerInjector.setTracker(instance, sessionManager.get());
        return instance;
    }

    /**
     * Collects the one required input before construction. Call appModule(...) and then build();
     * each build() call produces an independent component.
     */
    public static final class AppComponentBuilder {

        /**
         * Null until appModule(...) is called, and build() checks it.
         */
        private AppModule appModule;

        /**
         * Throws IllegalStateException, naming AppModule, if appModule(...) was never called.
         * Otherwise it constructs a new component, and with it a fresh set of memoized providers.
         */
        public ScreenVisitor build() {
            Preconditions.checkBuilderRequirement(appModule, AppModule.class);
            return new AppComponentImpl(appModule);
        }

        /**
         * Rejects null at once with a NullPointerException rather than deferring the failure to
         * build(). Calling it again replaces the module, so the last call wins.
         */
        public AppComponentBuilder appModule(AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        /**
         * Private, so builders come only from AppComponentImpl.builder().
         */
        private AppComponentBuilder() {}

    }
}
