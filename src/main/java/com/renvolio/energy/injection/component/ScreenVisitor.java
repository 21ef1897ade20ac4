/*
 * Declares one contract through which an injector fills in the dependencies of a long list of
 * target types drawn from many feature packages, such as bill, meter, voucher and switchtracker.
 * Every method returns void, so an implementation can only deliver dependencies by acting on the
 * object passed in, for instance by assigning its fields. The compiler binds each call to the
 * overload whose parameter best matches the argument's static type. The interface holds no state
 * and asks for no order between its overloads, so each call stands alone.
 */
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
     * One inject overload per target type; Java picks it from the declared type the caller holds.
     * Every implementation must provide all of them, and adding a type means adding a method here
     * and in each implementer.
     */
    void inject(TransferConfirmationFragment target);

    /**
     * Declaration order carries no meaning. Overloads are matched by parameter type alone, so a
     * new one can go at any position without changing which method existing calls reach.
     */
    void inject(VoucherContentFragment target);

    void inject(PaymentDetailsFragment target);

    /**
     * SingleActivity, SingleMaterialActivity and SingleMaterialWhiteActivity each have their own
     * overload. If one extends another, an argument typed as the subclass reaches the subclass
     * overload, because Java prefers the most specific applicable parameter type.
     */
    void inject(SingleActivity target);

    /**
     * A bare null argument matches every overload, so it compiles only if one parameter type is a
     * subtype of all the others. A null held in a typed variable compiles, and how it is handled
     * is left to the implementation.
     */
    void inject(DeepLinkHandler target);

    void inject(HelpMeterMechanicalFragment target);

    void inject(EonNextBannerLayout target);

    void inject(HelpMenuFragment target);

    void inject(WebViewFragment target);

    void inject(BillAndTransactionsFragment target);

    void inject(TransferFragment target);

    void inject(RootedDeviceFragment target);

    void inject(AccountSmartBalanceFragment target);

    void inject(EnergyBillFragment target);

    void inject(SwitchTrackerActivity target);

    /**
     * Which overload runs is fixed by the declared type passed, not by the runtime class of the target.
     */
    void inject(DashboardBaseFragment target);

    void inject(VoucherReallocationPaymentFragment target);

    void inject(MeterReadChildFragment target);

    void inject(ChatActivity target);

    void inject(HelpMeterSingleFragment target);

    void inject(AnnouncementsFragment target);

    void inject(MeterReadingSuccessFragment target);

    void inject(LoadingDialogFragment target);

    void inject(SwitchTrackerRegistrationActivity target);

    void inject(TrackerFragment target);

    void inject(OnboardingPageFragment target);

    void inject(BaseContactDetailsFragment target);

    /**
     * With a void return, anything an implementation provides must be written onto this very
     * instance. A caller that injects one object and then uses another of the same type gets
     * nothing on the second.
     */
    void inject(EONApplication target);

    void inject(MeterReadSummaryFragment target);

    void inject(AuthenticationActivity target);

    void inject(EnergyAdviceGoalsFragment target);

    /**
     * CustomTransferBalance, CustomEnergyBalance, CustomReallocationPaymentSliderView and
     * TorchBarView come from widget packages yet go through the same contract, so injection is not
     * tied to one kind of host object.
     */
    void inject(CustomTransferBalance target);

    void inject(HelpApplicationFragment target);

    void inject(SwitchFaqFragment target);

    void inject(DashboardPreFirstBillFragment target);

    void inject(TopUpByVoucherFragment target);

    void inject(PersonalDetailsFragment target);

    void inject(VoucherTopUpConfirmationFragment target);

    void inject(HelpMeterElectricityFragment target);

    void inject(ContactUsFragment3 target);

    void inject(LoginRegisterFragment target);

    void inject(MeterReadParentFragment target);

    void inject(ContactNumbersFragment target);

    void inject(EonNavigationView target);

    void inject(OnboardingActivity target);

    void inject(DialogFactory target);

    void inject(AppAuthenticationFragment target);

    void inject(MeterReadHelpFragment target);

    void inject(SingleMaterialActivity target);

    void inject(HelpArticleDetailFragment target);

    void inject(SingleMaterialWhiteActivity target);

    void inject(HelpAndSupportFragment target);

    void inject(OnboardingFragment target);

    void inject(CustomReallocationPaymentSliderView target);

    void inject(CustomEnergyBalance target);

    void inject(WhatYouOweUsFragment target);

    void inject(VoucherTopUpThankFragment target);

    void inject(HelpMeterMoreFragment target);

    /**
     * DashboardFragment, SmartDashboardFragment, DashboardPreFirstBillFragment and
     * MigrationDashboardFragment each have an overload of their own. A call that holds one of them
     * by its own type therefore binds to that exact overload, never to the DashboardBaseFragment
     * one.
     */
    void inject(MigrationDashboardFragment target);

    void inject(EnergyTipsFragment target);

    void inject(TorchBarView target);

    void inject(HelpMeterFragment target);

    void inject(FaqFragment target);

    void inject(PasswordAndLoginFragment target);

    void inject(BillPdfFragment target);

    void inject(ContactDetailsUpdateFragment target);

    void inject(MeterReadConfirmationFragment target);

    void inject(NotificationSettingsFragment target);

    void inject(MeterReadDualFragment target);

    void inject(ChatFormFragment target);

    void inject(ExternalLinksFragment target);

    /**
     * If UpgradeListener is an interface, passing an object that implements it and also has
     * another listed type, under its concrete type, makes the call ambiguous. That call fails to
     * compile until the caller casts the argument to one parameter type.
     */
    void inject(UpgradeListener target);

    void inject(BillsListFragment target);

    void inject(EonFirebaseMessagingService target);

    void inject(SmartDashboardFragment target);

    void inject(HelpMeterFaqFragment target);

    void inject(OfflineContactFragment target);

    void inject(TransferSentFragment target);

    void inject(TermsAndConditionsFragment target);

    void inject(DashboardFragment target);

    void inject(DashboardActivity target);

    void inject(PushNotificationManager target);

    void inject(MeterReadingHostFragment target);

    void inject(EnergyAdviceMenuFragment target);

    void inject(HelpBiometricFragment target);

    void inject(AppInfoFragment target);

    void inject(SpaygAlertRow target);

    void inject(HelpMeterGasFragment target);

    void inject(ContactUsFragment2 target);

    void inject(MeterReadingInputFragment target);

    /**
     * BasePresenterFragment and BaseContactDetailsFragment sit beside overloads for many concrete
     * types. A subclass passed under its own type that has no overload of its own binds to the
     * overload of the most specific listed supertype.
     */
    void inject(BasePresenterFragment target);

    void inject(ChatAttachmentFragment target);

    void inject(VoucherReallocationPaymentContentFragment target);

    void inject(TimelineFragment target);

    void inject(CustomerDetailsFragment target);

    void inject(HelpAccountFragment target);

    void inject(MeterReadFormFragment target);

    void inject(MeterReadErrorFragment target);

    void inject(AlertsSettingsFragment target);

    /**
     * Removing an overload makes callers that pass that type fail to compile, unless another
     * overload accepts one of its supertypes. In that case those calls silently switch to that
     * other overload.
     */
    void inject(MyAccountFragment target);
}
