package com.renvolio.energy.injection.component;

import com.renvolio.energy.EONApplication;
import com.renvolio.energy.injection.MyAccountFragment;
import com.renvolio.energy.contactdetails2.ContactDetailsUpdateFragment;
import com.renvolio.energy.contactdetails2.PersonalDetailsFragment;
import com.renvolio.energy.ui.account.PasswordAndLoginFragment;
import com.renvolio.energy.account.notifications.NotificationSettingsFragment;
import com.renvolio.energy.account.notifications.SpaygAlertRow;
import com.renvolio.energy.ui.payment.PaymentDetailsFragment;
import com.renvolio.energy.alerts.AlertsSettingsFragment;
import com.renvolio.energy.authentication.AppAuthenticationFragment;
import com.renvolio.energy.authentication.AuthenticationActivity;
import com.renvolio.energy.authentication.DialogFactory;
import com.renvolio.energy.authentication.LoginRegisterFragment;
import com.renvolio.energy.balance.AccountSmartBalanceFragment;
import com.renvolio.energy.balance.WhatYouOweUsFragment;
import com.renvolio.energy.balance.widget.CustomEnergyBalance;
import com.renvolio.energy.bill.BillAndTransactionsFragment;
import com.renvolio.energy.bill.BillPdfFragment;
import com.renvolio.energy.bill.BillsListFragment;
import com.renvolio.energy.bill.EnergyBillFragment;
import com.renvolio.energy.chat.ChatActivity;
import com.renvolio.energy.chat.ChatAttachmentFragment;
import com.renvolio.energy.chat.ChatFormFragment;
import com.renvolio.energy.common.SingleActivity;
import com.renvolio.energy.common.SingleMaterialActivity;
import com.renvolio.energy.common.SingleMaterialWhiteActivity;
import com.renvolio.energy.common.WebViewFragment;
import com.renvolio.energy.contact.ContactUsFragment2;
import com.renvolio.energy.contact.ContactUsFragment3;
import com.renvolio.energy.contactdetails.BaseContactDetailsFragment;
import com.renvolio.energy.customerdetails.CustomerDetailsFragment;
import com.renvolio.energy.contactus.offline.ContactNumbersFragment;
import com.renvolio.energy.contactus.offline.OfflineContactFragment;
import com.renvolio.energy.dashboard.DashboardActivity;
import com.renvolio.energy.dashboard.DashboardBaseFragment;
import com.renvolio.energy.dashboard.DashboardFragment;
import com.renvolio.energy.dashboard.DashboardPreFirstBillFragment;
import com.renvolio.energy.dashboard.SmartDashboardFragment;
import com.renvolio.energy.dashboard.migration.MigrationDashboardFragment;
import com.renvolio.energy.faq.FaqFragment;
import com.renvolio.energy.helpsupport.HelpAndSupportFragment;
import com.renvolio.energy.helpsupport.HelpArticleDetailFragment;
import com.renvolio.energy.meter.MeterReadChildFragment;
import com.renvolio.energy.meter.MeterReadConfirmationFragment;
import com.renvolio.energy.meter.MeterReadDualFragment;
import com.renvolio.energy.meter.MeterReadErrorFragment;
import com.renvolio.energy.meter.MeterReadHelpFragment;
import com.renvolio.energy.meter.MeterReadParentFragment;
import com.renvolio.energy.meter.MeterReadSummaryFragment;
import com.renvolio.energy.meter.MeterReadFormFragment;
import com.renvolio.energy.meter.widget.TorchBarView;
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
import com.renvolio.energy.loading.LoadingDialogFragment;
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
import com.renvolio.energy.transfer.TransferConfirmationFragment;
import com.renvolio.energy.transfer.TransferFragment;
import com.renvolio.energy.transfer.TransferSentFragment;
import com.renvolio.energy.transfer.widget.CustomTransferBalance;
import com.renvolio.energy.util.UpgradeListener;
import com.renvolio.energy.voucher.TopUpByVoucherFragment;
import com.renvolio.energy.voucher.VoucherContentFragment;
import com.renvolio.energy.voucher.VoucherReallocationPaymentContentFragment;
import com.renvolio.energy.voucher.VoucherReallocationPaymentFragment;
import com.renvolio.energy.voucher.VoucherTopUpConfirmationFragment;
import com.renvolio.energy.voucher.VoucherTopUpThankFragment;
import com.renvolio.energy.voucher.widget.CustomReallocationPaymentSliderView;

/**
 * Injects dependencies into the application's screens, views and services.
 */
public interface ScreenVisitor {
    /**
     * Each target type has its own uniquely named method rather than an overload, so a caller must
     * choose the method for the exact type it holds. Every implementation must provide all of
     * them, and adding a type means adding a method here and in each implementer.
     */
    void injectTransferConfirmationFragment(TransferConfirmationFragment target);

    void injectVoucherContentFragment(VoucherContentFragment target);

    void injectPaymentDetailsFragment(PaymentDetailsFragment target);

    void injectSingleActivity(SingleActivity target);

    void injectDeepLinkHandler(DeepLinkHandler target);

    void injectHelpMeterMechanicalFragment(HelpMeterMechanicalFragment target);

    void injectEonNextBannerLayout(EonNextBannerLayout target);

    void injectHelpMenuFragment(HelpMenuFragment target);

    void injectWebViewFragment(WebViewFragment target);

    void injectBillAndTransactionsFragment(BillAndTransactionsFragment target);

    void injectTransferFragment(TransferFragment target);

    void injectRootedDeviceFragment(RootedDeviceFragment target);

    void injectAccountSmartBalanceFragment(AccountSmartBalanceFragment target);

    void injectEnergyBillFragment(EnergyBillFragment target);

    void injectSwitchTrackerActivity(SwitchTrackerActivity target);

    /**
     * Which method runs is fixed by the name called, not by the runtime class of the target.
     */
    void injectDashboardBaseFragment(DashboardBaseFragment target);

    void injectVoucherReallocationPaymentFragment(VoucherReallocationPaymentFragment target);

    void injectMeterReadChildFragment(MeterReadChildFragment target);

    void injectChatActivity(ChatActivity target);

    void injectHelpMeterSingleFragment(HelpMeterSingleFragment target);

    void injectAnnouncementsFragment(AnnouncementsFragment target);

    void injectMeterReadingSuccessFragment(MeterReadingSuccessFragment target);

    void injectLoadingDialogFragment(LoadingDialogFragment target);

    void injectSwitchTrackerRegistrationActivity(SwitchTrackerRegistrationActivity target);

    void injectTrackerFragment(TrackerFragment target);

    void injectOnboardingPageFragment(OnboardingPageFragment target);

    void injectBaseContactDetailsFragment(BaseContactDetailsFragment target);

    void injectEONApplication(EONApplication target);

    void injectMeterReadSummaryFragment(MeterReadSummaryFragment target);

    void injectAuthenticationActivity(AuthenticationActivity target);

    void injectEnergyAdviceGoalsFragment(EnergyAdviceGoalsFragment target);

    void injectCustomTransferBalance(CustomTransferBalance target);

    void injectHelpApplicationFragment(HelpApplicationFragment target);

    void injectSwitchFaqFragment(SwitchFaqFragment target);

    void injectDashboardPreFirstBillFragment(DashboardPreFirstBillFragment target);

    void injectTopUpByVoucherFragment(TopUpByVoucherFragment target);

    void injectPersonalDetailsFragment(PersonalDetailsFragment target);

    void injectVoucherTopUpConfirmationFragment(VoucherTopUpConfirmationFragment target);

    void injectHelpMeterElectricityFragment(HelpMeterElectricityFragment target);

    void injectContactUsFragment3(ContactUsFragment3 target);

    void injectLoginRegisterFragment(LoginRegisterFragment target);

    void injectMeterReadParentFragment(MeterReadParentFragment target);

    void injectContactNumbersFragment(ContactNumbersFragment target);

    void injectEonNavigationView(EonNavigationView target);

    void injectOnboardingActivity(OnboardingActivity target);

    void injectDialogFactory(DialogFactory target);

    void injectAppAuthenticationFragment(AppAuthenticationFragment target);

    void injectMeterReadHelpFragment(MeterReadHelpFragment target);

    void injectSingleMaterialActivity(SingleMaterialActivity target);

    void injectHelpArticleDetailFragment(HelpArticleDetailFragment target);

    void injectSingleMaterialWhiteActivity(SingleMaterialWhiteActivity target);

    void injectHelpAndSupportFragment(HelpAndSupportFragment target);

    void injectOnboardingFragment(OnboardingFragment target);

    void injectCustomReallocationPaymentSliderView(CustomReallocationPaymentSliderView target);

    void injectCustomEnergyBalance(CustomEnergyBalance target);

    void injectWhatYouOweUsFragment(WhatYouOweUsFragment target);

    void injectVoucherTopUpThankFragment(VoucherTopUpThankFragment target);

    void injectHelpMeterMoreFragment(HelpMeterMoreFragment target);

    void injectMigrationDashboardFragment(MigrationDashboardFragment target);

    void injectEnergyTipsFragment(EnergyTipsFragment target);

    void injectTorchBarView(TorchBarView target);

    void injectHelpMeterFragment(HelpMeterFragment target);

    void injectFaqFragment(FaqFragment target);

    void injectPasswordAndLoginFragment(PasswordAndLoginFragment target);

    void injectBillPdfFragment(BillPdfFragment target);

    void injectContactDetailsUpdateFragment(ContactDetailsUpdateFragment target);

    void injectMeterReadConfirmationFragment(MeterReadConfirmationFragment target);

    void injectNotificationSettingsFragment(NotificationSettingsFragment target);

    void injectMeterReadDualFragment(MeterReadDualFragment target);

    void injectChatFormFragment(ChatFormFragment target);

    void injectExternalLinksFragment(ExternalLinksFragment target);

    void injectUpgradeListener(UpgradeListener target);

    void injectBillsListFragment(BillsListFragment target);

    void injectEonFirebaseMessagingService(EonFirebaseMessagingService target);

    void injectSmartDashboardFragment(SmartDashboardFragment target);

    void injectHelpMeterFaqFragment(HelpMeterFaqFragment target);

    void injectOfflineContactFragment(OfflineContactFragment target);

    void injectTransferSentFragment(TransferSentFragment target);

    void injectTermsAndConditionsFragment(TermsAndConditionsFragment target);

    void injectDashboardFragment(DashboardFragment target);

    void injectDashboardActivity(DashboardActivity target);

    void injectPushNotificationManager(PushNotificationManager target);

    void injectMeterReadingHostFragment(MeterReadingHostFragment target);

    void injectEnergyAdviceMenuFragment(EnergyAdviceMenuFragment target);

    void injectHelpBiometricFragment(HelpBiometricFragment target);

    void injectAppInfoFragment(AppInfoFragment target);

    void injectSpaygAlertRow(SpaygAlertRow target);

    void injectHelpMeterGasFragment(HelpMeterGasFragment target);

    void injectContactUsFragment2(ContactUsFragment2 target);

    void injectMeterReadingInputFragment(MeterReadingInputFragment target);

    void injectBasePresenterFragment(BasePresenterFragment target);

    void injectChatAttachmentFragment(ChatAttachmentFragment target);

    void injectVoucherReallocationPaymentContentFragment(VoucherReallocationPaymentContentFragment target);

    void injectTimelineFragment(TimelineFragment target);

    void injectCustomerDetailsFragment(CustomerDetailsFragment target);

    void injectHelpAccountFragment(HelpAccountFragment target);

    void injectMeterReadFormFragment(MeterReadFormFragment target);

    void injectMeterReadErrorFragment(MeterReadErrorFragment target);

    void injectAlertsSettingsFragment(AlertsSettingsFragment target);

    void injectMyAccountFragment(MyAccountFragment target);
}
