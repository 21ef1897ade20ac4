/*
 * Turns enum values and the current session, account and product state into analytics values:
 * back-navigation action types, fuel labels, page names, event labels and display strings. The
 * static methods of the outer class only forward to the single nested builder held in Companion.
 * The builder has no fields, so no state is shared between calls. trackSession is the main
 * consumer. It first copies session flags into the push-notification manager and key store, then
 * writes a fixed sequence of user properties to the tracker, ending with per-fuel product and
 * registration details of the current billing account.
 */
package com.renvolio.energy.analytics;

import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.data.KeyStore;
import com.renvolio.energy.data.model.accountdetails.AccountDetails;
import com.renvolio.energy.data.model.accountdetails.GetAccountDetailsResponse;
import com.renvolio.energy.data.model.userdetails.BillingAccount;
import com.renvolio.energy.data.model.userdetails.GetUserDetailsResponse;
import com.renvolio.energy.data.model.userdetails.MeteredProduct;
import com.renvolio.energy.data.model.userdetails.PreLiveDetails;
import com.renvolio.energy.data.model.userdetails.ProductStatus;
import com.renvolio.energy.data.model.userdetails.RegistrationStatus;
import com.renvolio.energy.meter.MeterReadChildFragment;
import com.renvolio.energy.misc.AccountInfoHelper;
import com.renvolio.energy.misc.FuelType;
import com.renvolio.energy.misc.MeteredProductHelper;
import com.renvolio.energy.misc.PaymentMethod;
import com.renvolio.energy.misc.SupplyType;
import com.renvolio.energy.pushnotifications.PushNotificationManager;
import com.renvolio.energy.switchtracker.timeline.CardBuilder;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

/**
 * Maps session and account state to tracking labels, events and user properties.
 */

public final class TrackingFacade {

  /**
   * The only instance of the builder, since its constructor is private; every static entry point
   * below delegates here.
   */
  public static final TrackingDataBuilder Companion = new TrackingDataBuilder();

  //region General helpers

  /**
   * Resolves the back button target
   *
   * @param toHome whether to go back to the home screen
   *               rather than to the dashboard
   * @return The respective enum
   */
  public static Tracker.ActionType resolveBackTarget(boolean toHome) {
    return TrackingFacade.Companion.backDestination(toHome);
  }

  /**
   * Returns type of connection for meter-reading
   */
  public static Tracker.Label connectionTypeOf(MeterReadChildFragment.AccountType energyType) {
    return TrackingFacade.Companion.accountTypeToConnectionType(energyType);
  }

  //endregion

  //region Events

  /**
   * Adds a label according to service type to Account-balance request event */
  public static Tracker.EventBuilder accountBalanceTracker(Tracker t, AccountInfoHelper is, UserSession s) {
    return TrackingFacade.Companion.accountBalanceRequest(t, is, s);
  }


  /**
   * Forwards all five collaborators unchanged, in the same order, to trackSession.
   */
  public static void trackSessionState(
      PushNotificationManager pushNotificationsManager,
      UserSession sessionManager,
      KeyStore keyStore,
      Tracker tracker,
      AccountInfoHelper modelUtils) {
    TrackingFacade.Companion.trackSession(
        pushNotificationsManager,
        sessionManager,
        keyStore,
        tracker,
        modelUtils
    );
  }

  //endregion

  public static final class TrackingDataBuilder {

    /**
     * Private so that Companion stays the sole instance; the enclosing class can still call it
     * because the builder is nested.
     */
    private TrackingDataBuilder() {
    }

    /**
     * true gives BACK_TO_HOME and false gives BACK_TO_DASHBOARD.
     */
    public final Tracker.ActionType backDestination(boolean toHome) {
      return toHome ?
          Tracker.ActionType.BACK_TO_HOME
          :
          Tracker.ActionType.BACK_TO_DASHBOARD;
    }

    /**
     * true gives ENABLE and false gives DISABLE.
     */
    public final Tracker.Label toEnablement(boolean state) {
      return state ? Tracker.Label.ENABLE : Tracker.Label.DISABLE;
    }

    public final Tracker.EventBuilder accountBalanceRequest(Tracker t, AccountInfoHelper is, UserSession s) {

      // The event is created before its label is set, and the same builder is returned so callers
      // can add more before sending it.
      Tracker.EventBuilder event = t.newEvent(Tracker.EventType.ACCOUNT_BALANCE_REQUEST);
      // The label comes from the supply type of the session's current billing account, e.g.
      // SINGLE_GAS gives the GAS label.
      event.setLabel(

          energyTypeToTrackingType(is.getSupplyType(s.getCurrentBillingAccount()))
      );

      return event;
    }

    /**
     * Unlike the mappers below, the fallback here is DUAL: any value other than SINGLE_ELECTRICITY
     * or SINGLE_GAS, null included, is labelled DUAL.
     */
    public final Tracker.Label energyTypeToTrackingType(SupplyType energyType) {
      return
          energyType == SupplyType.SINGLE_ELECTRICITY ?
              Tracker.Label.ELECTRICITY
              :
              energyType == SupplyType.SINGLE_GAS ?
                  Tracker.Label.GAS
                  :
                  Tracker.Label.DUAL;
    }

    /**
     * Any value other than DUAL or ELECTRICITY, null included, ends up as GAS.
     */
    public final Tracker.Label energyTypeToConnectionType(FuelType energyType) {
      return
          energyType == FuelType.DUAL ?
              Tracker.Label.DUAL
              :
              energyType == FuelType.ELECTRICITY ?
                  Tracker.Label.ELECTRICITY
                  :
                  Tracker.Label.GAS;
    }

    /**
     * Same decision order as energyTypeToConnectionType, but it yields a page name; a null fuel
     * type gives the GAS page.
     */
    public final Tracker.PageName energyTypeToCategory(FuelType energyType) {
      return
          energyType == FuelType.DUAL ?
              Tracker.PageName.DUAL
              :
              energyType == FuelType.ELECTRICITY ?
                  Tracker.PageName.ELECTRICITY
                  :
                  Tracker.PageName.GAS;
    }

    /**
     * TYPE_DUAL and TYPE_ELECTRICITY map directly; every other account type falls through to GAS.
     */
    public final Tracker.Label accountTypeToConnectionType(MeterReadChildFragment.AccountType type) {
      return
          type == MeterReadChildFragment.AccountType.TYPE_DUAL ?
              Tracker.Label.DUAL
              :
              type == MeterReadChildFragment.AccountType.TYPE_ELECTRICITY ?
                  Tracker.Label.ELECTRICITY
                  :
                  Tracker.Label.GAS;
    }

    /**
     * Only the two supply-start card types are matched, so any other card type, e.g. OBJECTION, is
     * labelled GAS.
     */
    public final Tracker.Label supplyStartConnectionType(CardBuilder.CardType cardType) {
      return
          cardType == CardBuilder.CardType.SUPPLY_START_DUAL ?
              Tracker.Label.DUAL
              :
              cardType == CardBuilder.CardType.SUPPLY_START_ELECTRICITY ?
                  Tracker.Label.ELECTRICITY
                  :
                  Tracker.Label.GAS;
    }

    /**
     * Dual is tested first, so an account with both fuels is never labelled ELECTRICITY. An
     * account with neither fuel product falls through to GAS.
     */
    public final Tracker.Label accountConnectionType(BillingAccount account) {
      return
          MeteredProductHelper.INSTANCE.hasElectricityAndGas(account) ?
              Tracker.Label.DUAL
              :
              MeteredProductHelper.INSTANCE.hasElectricityProduct(account, false) ?
                  Tracker.Label.ELECTRICITY
                  :
                  Tracker.Label.GAS;
    }

    /**
     * For objection, rejection and withdrawal cards, the label reflects which fuels carry that
     * registration status rather than which products exist. For example, an OBJECTION card where
     * only gas is in objection gives GAS, and one where neither fuel is gives GAS as well.
     */
    public final Tracker.Label switchEventConnectionType(CardBuilder.CardType type, BillingAccount account) {
      if (type == CardBuilder.CardType.OBJECTION) {
        boolean hasElec = CardBuilder.INSTANCE.hasElectricityRegistrationStatus(account, RegistrationStatus.OBJECTION);
        boolean hasGas = CardBuilder.INSTANCE.hasGasRegistrationStatus(account, RegistrationStatus.OBJECTION);
        return hasElec && hasGas ? Tracker.Label.DUAL : hasElec ? Tracker.Label.ELECTRICITY : Tracker.Label.GAS;
      } else if (type == CardBuilder.CardType.REJECTION) {
        boolean hasElec = CardBuilder.INSTANCE.hasElectricityRegistrationStatus(account, RegistrationStatus.REJECTION);
        boolean hasGas = CardBuilder.INSTANCE.hasGasRegistrationStatus(account, RegistrationStatus.REJECTION);
        return hasElec && hasGas ? Tracker.Label.DUAL : hasElec ? Tracker.Label.ELECTRICITY : Tracker.Label.GAS;
      } else if (type == CardBuilder.CardType.WITHDRAWAL) {
        boolean hasElec = CardBuilder.INSTANCE.hasElectricityRegistrationStatus(account, RegistrationStatus.WITHDRAWAL);
        boolean hasGas = CardBuilder.INSTANCE.hasGasRegistrationStatus(account, RegistrationStatus.WITHDRAWAL);
        return hasElec && hasGas ? Tracker.Label.DUAL : hasElec ? Tracker.Label.ELECTRICITY : Tracker.Label.GAS;
      }
      // All other card types, supply-start ones included, are labelled from the account's
      // products.
      return accountConnectionType(account);
    }

    /**
     * paymentTYpe is dereferenced before smartMeter is examined, so a null payment method throws
     * NullPointerException. Example: smartMeter false with a direct-debit method gives "Non Smart
     * DD"; a null smartMeter gives "Unknown (error)" whatever the payment method.
     */
    public final String directDebitSmartText(PaymentMethod paymentTYpe, Boolean smartMeter) {
      boolean anyDirectDebit = paymentTYpe.isAnyDirectDebit();
      return smartMeter != null && smartMeter && anyDirectDebit ? "Smart DD" :
          smartMeter != null && smartMeter && !anyDirectDebit ? "Smart Non DD" :
              smartMeter != null && !smartMeter && anyDirectDebit ? "Non Smart DD" :
                  smartMeter != null && !smartMeter && !anyDirectDebit ? "Non Smart Non DD" : "Unknown (error)";
    }

    public final String paymentMethodText(PaymentMethod paymentTYpe) {
      // Switching on a null enum throws NullPointerException before any case is tried.
      switch (paymentTYpe) {
        case ON_DEMAND:
          return "On Demand";
        case PRE_PAYMENT:
          return "Prepayment";
        case VARIABLE_DIRECT_DEBIT:
          return "VDD";
        case FIXED_DIRECT_DEBIT:
          return "FDD";
        case UNKNOWN:
          return "Unknown (error)";
      }
      // Reached only if PaymentMethod gains a constant not listed above; the Kotlin runtime
      // exception mirrors an exhaustive when.
      throw new NoWhenBranchMatchedException();
    }

    public final String renewalTypeText(UserSession sessionManager) {
      // Checks run in order, so a session flagged as both renewal and smart tariff reports
      // "Renewal".
      return sessionManager.isRenewal() ? "Renewal" : sessionManager.isOtherJourney() ? "Standard" : sessionManager.isSmartTariff() ? "SOAB" : "Unknown";
    }

    public final Tracker.Label paymentCategory(AccountInfoHelper modelUtils,
                                               UserSession session) {
      // A smart PAYG residential account short-circuits before the account details are read at
      // all.
      if (session.isCurrentResSmartPayg()) {
        return Tracker.Label.SPAYG;
      }
      GetAccountDetailsResponse accountDetailsResponse = session.getAccountDetails();
      AccountDetails details;
      // Null when either the response or its details are absent; that null id is still passed to
      // getPaymentMethodType.
      Integer paymentMethodId =
          accountDetailsResponse == null
              ||
              (details = accountDetailsResponse.getDetails()) == null
              ?
              null
              :
              details.getPaymentMethodId();
      // The default branch covers UNKNOWN and any other method type.
      switch (modelUtils.getPaymentMethodType(paymentMethodId)) {
        case ON_DEMAND:
          return Tracker.Label.OD;
        case FIXED_DIRECT_DEBIT:
          return Tracker.Label.FDD;
        case VARIABLE_DIRECT_DEBIT:
          return Tracker.Label.VDD;
        case PRE_PAYMENT:
          return Tracker.Label.PRE_PAY;
        default:
          return Tracker.Label.UNKNOWN;
      }
    }

    public final String smartMeterText(Boolean hasSmartMeter) {
      // Three-way mapping: null gives "Unknown (error)", true gives "isSmart" and false gives
      // "notSmart".
      return hasSmartMeter == null ? "Unknown (error)" : hasSmartMeter ? "isSmart" : "notSmart";
    }

    public final String meterTypeText(UserSession sessionManager) {
      // A null session gives "Non Smart Payg". Smart PAYG is tested before half-hourly, so an
      // account that is both reports "Smart Payg".
      return sessionManager != null && sessionManager.isCurrentResSmartPayg() ? "Smart Payg" : sessionManager != null && sessionManager.isCurrentHalfHourly() ? "HH" : "Non Smart Payg";
    }

    public final String customerDivisionText(UserSession sessionManager) {
      // A null session is treated as non-SME and reported as "RES".
      return (sessionManager != null ? sessionManager.isCurrentSme() : false) ? "SME" : "RES";
    }

    public final String connectionTypeText(UserSession sessionManager, AccountInfoHelper modelUtils) {
      // Unlike the two methods above, the session is used without a null check.
      BillingAccount account = sessionManager.getCurrentBillingAccount();
      return MeteredProductHelper.INSTANCE.hasElectricityAndGas(account) ?
          "Dual" :
          modelUtils.isElectricityAccount(account) ?
              "Electricity" :
              modelUtils.isGasAccount(account) ?
                  "Gas" :
                  "Unknown";
    }

    private final String migrationStatusText(Boolean status) {
      // null gives "Unknown (error)", true gives "MigratedtoWorldpay" and false gives "Not
      // MigratedtoWorldpay".
      return status == null ? "Unknown (error)" : status ? "MigratedtoWorldpay" : !status ? "Not MigratedtoWorldpay" : "Unknown (error)";
    }

    private final String migrationStateText(UserSession sessionManager) {
      // Started-or-created is checked first, so it wins if the session also reports completion.
      return sessionManager.isMigrationStartedOrCreated() ? "In migration" : sessionManager.isMigrationComplete() ? "Migration completed" : "Not in migration";
    }

    private final String productStatusText(ProductStatus status) {
      if (status != null) {
        switch (status) {
          case ENDED:
            return "Ended";
          case LIVE:
            return "Live";
          case REGISTRATION:
            return "Registration";
          case CANCELLED:
            return "Cancelled";
        }
      }

      // Reached for a null status or one not listed above, e.g. a status added later, and reported
      // as an empty string.
      return "";
    }

    private final String registrationStatusText(RegistrationStatus status) {
      if (status != null) {
        switch (status) {
          case OBJECTION:
            return " Objection";
          case REJECTION:
            return "Rejection";
          case STEP_ONE:
            return "StepOne";
          case STEP_THREE:
            return "StepThree";
          case STEP_TWO:
            return " StepTwo";
          case WITHDRAWAL:
            return "Withdrawal";
        }
      }

      // Null or unlisted registration statuses are reported as an empty string.
      return "";
    }

    public final String preFirstBillText(Boolean preFirstBillStatus) {
      // null gives "Unknown (error)", true gives "Prefirstbill" and false gives "Not
      // Prefirstbill".
      return preFirstBillStatus == null ? "Unknown (error)" : preFirstBillStatus ? "Prefirstbill" : !preFirstBillStatus ? "Not Prefirstbill" : "Unknown (error)";
    }

    private final void trackElectricityProductStatus(Tracker tracker, BillingAccount account) {
      MeteredProduct product = MeteredProductHelper.INSTANCE.findElectricityProductByType(account);
      // When the account has no electricity product, this property is not written at all.
      if (product != null) {
        tracker.setUserProperty("productStatusElectricity", productStatusText(product.getStatus()));
      }
    }

    private final void trackGasProductStatus(Tracker tracker, BillingAccount account) {
      // Gas status looks the product up with findGasProduct, whereas trackGasRegistration uses
      // findGasProductByType.
      MeteredProduct product = MeteredProductHelper.INSTANCE.findGasProduct(account);
      if (product != null) {
        tracker.setUserProperty("productStatusGas", productStatusText(product.getStatus()));
      }
    }

    /**
     * Electricity is written before gas; each step writes only when its product exists.
     */
    private final void trackProductStatuses(Tracker tracker, BillingAccount account) {
      trackElectricityProductStatus(tracker, account);
      trackGasProductStatus(tracker, account);
    }

    private final void trackElectricityRegistration(Tracker tracker, BillingAccount account) {

      MeteredProduct product = MeteredProductHelper.INSTANCE.findElectricityProductByType(account);
      if (product != null) {
        PreLiveDetails preLiveDetails = product.getPreLiveDetails();
        // A product without pre-live details yields a null status, which registrationStatusText
        // turns into an empty string.
        tracker.setUserProperty("registrationStatusElec", registrationStatusText(
            preLiveDetails != null ? preLiveDetails.getRegistrationStatus() : null
        ));

        // areEqual compares the boxed flag, so a null hasOmr is reported the same as false.
        if (Intrinsics.areEqual(product.getHasOmr(), true)) {
          tracker.setUserProperty("hasOMRElectricity", "OMRElectricity");
        } else {
          tracker.setUserProperty("hasOMRElectricity", "No OMRElectricity");
        }
      }

    }

    private final void trackGasRegistration(Tracker tracker, BillingAccount account) {
      // If no gas product is found, neither registrationStatusGas nor hasOMRGas is written.
      MeteredProduct product = MeteredProductHelper.INSTANCE.findGasProductByType(account);
      if (product != null) {
        PreLiveDetails preLiveDetails = product.getPreLiveDetails();
        tracker.setUserProperty("registrationStatusGas", registrationStatusText(
            preLiveDetails != null
                ? preLiveDetails.getRegistrationStatus() : null
        ));

        // Null-tolerant comparison: only an explicit true gives "OMRGas".
        if (Intrinsics.areEqual(product.getHasOmr(), true)) {
          tracker.setUserProperty("hasOMRGas", "OMRGas");
        } else {
          tracker.setUserProperty("hasOMRGas", "No OMRGas");
        }
      }
    }


    private final void trackRegistrations(Tracker tracker, BillingAccount account) {
      trackElectricityRegistration(tracker, account);
      trackGasRegistration(tracker, account);

    }

    /**
     * Session state is read afresh by each step rather than cached, so the properties reflect the
     * session at the moment of each call.
     */
    public final void trackSession(PushNotificationManager pushNotificationsManager,
                                   UserSession sessionManager,
                                   KeyStore keyStore,
                                   Tracker tracker,
                                   AccountInfoHelper modelUtils) {
      // Push-notification and key-store updates happen before any tracker property is set.
      pushNotificationsManager.setPreFirstBill(sessionManager.isCurrentPreFirstBill());
      pushNotificationsManager.setAccountMigrationState(
          sessionManager.isMigrationStartedOrCreated(),
          sessionManager.isMigrationComplete()
      );
      keyStore.setIsSmallBusinessEnterprise(sessionManager.isCurrentSme());
      GetUserDetailsResponse userDetails = sessionManager.getUserDetails();
      // Missing user details pass null into migrationStatusText, which reports "Unknown (error)".
      tracker.setUserProperty(
          "migratedToWorldPay",
          migrationStatusText(userDetails != null ? userDetails.isCustomerMigratedToWorldPay() : null)
      );
      tracker.setUserProperty("preFirstBillStatus", preFirstBillText(sessionManager.getCurrentPreFirstBill()));
      tracker.setUserProperty(
          "hasSmartMeter",
          smartMeterText(sessionManager.hasSmartMeter())
      );
      tracker.setUserProperty("meterType", meterTypeText(sessionManager));
      tracker.setUserProperty("customerDivision", customerDivisionText(sessionManager));
      tracker.setUserProperty("connectionType", connectionTypeText(sessionManager, modelUtils));
      GetUserDetailsResponse currentUserDetails = sessionManager.getUserDetails();
      // customerId is written as null when the session has no user details.
      tracker.setUserProperty(
          "customerId",
          currentUserDetails != null ? currentUserDetails.getCustomerId() : null
      );
      BillingAccount account = sessionManager.getCurrentBillingAccount();
      // accountNumber is written as null when there is no current billing account.
      tracker.setUserProperty(
          "accountNumber",
          account != null
              ?
              account.getAccountReference()
              :
              null);
      tracker.setUserProperty("migrationState", migrationStateText(sessionManager));
      // The current billing account is fetched again for each of the last two steps; product
      // statuses are written before registration details.
      trackProductStatuses(tracker, sessionManager.getCurrentBillingAccount());
      trackRegistrations(tracker, sessionManager.getCurrentBillingAccount());
    }

  }
}
