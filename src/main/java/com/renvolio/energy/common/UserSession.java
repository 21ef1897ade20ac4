/*
 * Holds one login's state in memory: user details with a selected billing account, per-account
 * response caches, the journey code, account and direct debit details, and several flags. Most
 * predicates derive from the current billing account, which is the entry at selectedAccountIndex
 * in the user details' account list, or from the account details. setUserDetails should come
 * before setSelectedAccountIndex, because the index is checked against the account list size at
 * the moment it is set. clear resets most of the state but leaves some flags as they are.
 */
package com.renvolio.energy.common;

import com.renvolio.energy.chat.data.model.ewt.Threshold;
import com.renvolio.energy.data.model.accountdetails.GetAccountDetailsResponse;
import com.renvolio.energy.data.model.accountdetails.Renewal;
import com.renvolio.energy.data.model.bill.GetBillSummaryResponse;
import com.renvolio.energy.data.model.directdebitdetails.GetDirectDebitDetailsResponse;
import com.renvolio.energy.data.model.energystats.EnergyStatsResponse;
import com.renvolio.energy.data.model.energytracker.RetrieveEnergyTrackerGraphResponse;
import com.renvolio.energy.data.model.paygaccount.GetPaygAccountSummaryResponse;
import com.renvolio.energy.data.model.userdetails.BillingAccount;
import com.renvolio.energy.data.model.userdetails.GetUserDetailsResponse;
import com.renvolio.energy.data.model.userdetails.MigrationState;
import com.renvolio.energy.misc.PaymentMethod;
import com.renvolio.energy.transfer.TransferDetails;
import com.renvolio.energy.voucher.VoucherPaymentDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserSession {
  private String accountNumber;
  private String customerRef;
  private GetUserDetailsResponse userDetails;
  /**
   * Becomes true only when setUserDetails replaces an existing value; clear or
   * setUserDetailsUpdated resets it.
   */
  private boolean userDetailsUpdated;
  /**
   * Position in the user details' billing account list. It is 0 after clear.
   */
  private int selectedAccountIndex;
  /**
   * Starts as "" and clear restores "" rather than null, so it is only null if setNotice passes
   * null.
   */
  private String notice = "";
  private String paymentReference;
  private String pendingRef;
  /**
   * Each cache is keyed by BillingAccount in a HashMap, so lookups depend on BillingAccount's
   * equals and hashCode. A missing entry makes the matching getter return null.
   */
  private final Map<BillingAccount, RetrieveEnergyTrackerGraphResponse> energyTrackerGraphs =
      new HashMap<>();
  private final Map<BillingAccount, GetPaygAccountSummaryResponse> paygSummaries =
      new HashMap<>();
  private final Map<BillingAccount, GetBillSummaryResponse> billSummaries =
      new HashMap<>();
  private TransferDetails transferState;
  private VoucherPaymentDetails voucherState;
  private boolean flagged;
  private String transactionId;
  private String journeyCode;
  /**
   * Tri-state: null means no answer has been recorded, and isConfirmed reads null as false.
   */
  private Boolean confirmed;
  private EnergyStatsResponse energyStats;
  private GetAccountDetailsResponse accountDetails;
  private GetDirectDebitDetailsResponse directDebitDetails;
  /**
   * clear sets this to true, not false.
   */
  private boolean ready;
  private Threshold threshold;
  private boolean loggedIn;
  private boolean refreshPending;
  private boolean onboardingCompleted;
  private boolean animating;
  private boolean appVersionChanged;

  /**
   * Passes the current account, which may be null; isMigrationActive returns false for null.
   */
  public boolean isCurrentAccountMigrating(){
    return isMigrationActive(getCurrentBillingAccount());
  }
  
  public boolean isCurrentMigrationState(MigrationState state){
    // A null current account gives false. Passing null as the state matches a current account
    // whose migration state is null.
    return getCurrentBillingAccount() != null && state == getCurrentBillingAccount().getMigrationState();
  }

  public boolean isCurrentHalfHourly() {
    return userDetails != null && getCurrentBillingAccount() != null && getCurrentBillingAccount().isHalfHourly();
  }

  public boolean isCurrentSme() {
    return userDetails != null && getCurrentBillingAccount() != null && getCurrentBillingAccount().isSmallMediumEnterprise();
  }

  public boolean isCurrentResSmartPayg() {
    return userDetails != null && getCurrentBillingAccount() != null && getCurrentBillingAccount().isResSmartPayg();
  }

  public boolean hasUserDetails() {
    return getUserDetails() != null;
  }

  /**
   * True when none of the three checks holds, including when there are no user details or no
   * current account. For example, with userDetails null all three helpers return false, so this
   * returns true.
   */
  public boolean isCurrentResidential(){
    return !isCurrentResSmartPayg() && !isCurrentSme() && !isCurrentHalfHourly();
  }

  public boolean isUserDetailsUpdated() {
    return userDetailsUpdated;
  }

  public boolean isCurrentPreFirstBill() {
    // getPreFirstBill returns a Boolean, so the null check comes before unboxing and null counts
    // as false. getCurrentPreFirstBill returns that null as is.
    return getCurrentBillingAccount() != null && getCurrentBillingAccount().getPreFirstBill() != null && getCurrentBillingAccount().getPreFirstBill();
  }

  public Boolean getCurrentPreFirstBill() {
    return getCurrentBillingAccount()!= null ? getCurrentBillingAccount().getPreFirstBill() : null;
  }

  public boolean isRenewal() {
    // Calling equals on the constants makes a null journey code return false for every code.
    final String journeyCode = getJourneyCode();
    return "RENW1".equals(journeyCode)
        || "RENW2".equals(journeyCode)
        || "RENW3".equals(journeyCode)
        || "RENW4".equals(journeyCode);
  }

  /**
   * The renewal part comes from journeyCode and the meter part from accountDetails, and each is
   * set separately. Both must be populated for a meaningful answer.
   */
  public boolean isRenewalWithoutSmartMeter() {
    return isRenewal() && !hasSmartMeter();
  }

  public boolean isRenewalWithSmartMeter() {
    return isRenewal() && hasSmartMeter();
  }

  public boolean isSmartTariff() {
    final String journeyCode = getJourneyCode();
    return "SMART".equals(journeyCode)
        || "SMART_OD".equals(journeyCode);
  }

  public boolean isFlagged() {
    return flagged;
  }

  /**
   * "MOVE1" is also what isMovingHome checks, so a moving-home journey counts here too.
   */
  public boolean isOtherJourney() {
    final String journeyCode = getJourneyCode();
    return "MOVE1".equals(journeyCode)
        || "STAY1".equals(journeyCode)
        || "TADO1".equals(journeyCode)
        || "XSELL2".equals(journeyCode)
        || "MOBOD".equals(journeyCode)
        || "CONSENTS".equals(journeyCode)
        || "NONE".equals(journeyCode);
  }

  public boolean isConfirmed() {
    return confirmed != null && confirmed;
  }

  /**
   * The maps are final, so they are emptied in place. flagged, threshold, refreshPending,
   * onboardingCompleted, animating and appVersionChanged keep their values.
   */
  public void clear() {
    this.accountNumber = null;
    this.customerRef = null;
    this.userDetails = null;
    this.userDetailsUpdated = false;
    this.selectedAccountIndex = 0;
    this.notice = "";
    this.paymentReference = null;
    this.pendingRef = null;
    this.energyTrackerGraphs.clear();
    this.paygSummaries.clear();
    this.billSummaries.clear();
    this.transferState = null;
    this.voucherState = null;
    this.transactionId = null;
    this.journeyCode = null;
    this.confirmed = null;
    this.energyStats = null;
    this.accountDetails = null;
    this.directDebitDetails = null;
    this.ready = true;
    this.loggedIn = false;
  }

  public boolean hasMultipleAccounts() {
    // Needs at least two billing accounts: a list of 2 gives true, a list of 1 gives false.
    return userDetails != null && getBillingAccounts().size() > 1;
  }

  public void setTransactionId(String transactionId) {
    this.transactionId = transactionId;
  }

  public void setAccountDetails(GetAccountDetailsResponse accountDetails) {
    this.accountDetails = accountDetails;
  }

  public void setAccountNumber(String accountNumber) {
    this.accountNumber = accountNumber;
  }

  public void setSelectedAccountIndex(int selectedAccountIndex) {
    // An index up to and including the list size is accepted; anything larger is ignored without
    // notice. With 2 accounts, indexes 0, 1 and 2 are stored, but 2 then makes
    // getCurrentBillingAccount return null. With no user details the list is empty, so only 0 is
    // accepted.
    if (selectedAccountIndex <= getBillingAccounts().size()) {
      this.selectedAccountIndex = selectedAccountIndex;
    }
  }

  public void setDirectDebitDetails(GetDirectDebitDetailsResponse directDebitDetails) {
    this.directDebitDetails = directDebitDetails;
  }

  public void setEnergyStats(EnergyStatsResponse energyStats) {
    this.energyStats = energyStats;
  }

  public void putBillSummary(BillingAccount account, GetBillSummaryResponse response) {
    billSummaries.put(account, response);
  }

  public String getTransactionId() {
    return transactionId;
  }

  public void putPaygSummary(BillingAccount account, GetPaygAccountSummaryResponse response) {
    paygSummaries.put(account, response);
  }

  public GetAccountDetailsResponse getAccountDetails() {
    return accountDetails;
  }

  public void setUserDetails(GetUserDetailsResponse userDetails) {
    // The flag is set only when a value was already present, so the first call after clear leaves
    // it false.
    if (this.userDetails != null) {
      userDetailsUpdated = true;
    }
    this.userDetails = userDetails;
  }

  public String getAccountNumber() {
    return accountNumber;
  }

  public void setFlagged(boolean flagged) {
    this.flagged = flagged;
  }

  public List<BillingAccount> getBillingAccounts() {
    // Without user details this returns a new empty list each time, so anything added to it is not
    // kept.
    return userDetails != null
        ? userDetails.getBillingAccounts()
        : new ArrayList<>();
  }

  public void setConfirmed(Boolean confirmed) {
    this.confirmed = confirmed;
  }

  public BillingAccount getCurrentBillingAccount() {
    // Returns null when there are no user details, the list is null, or the index is not below the
    // size. For example, with 3 accounts index 2 returns the third account and index 3 returns
    // null.
    if (userDetails != null) {
      final List<BillingAccount> billingAccounts = userDetails.getBillingAccounts();
      if (billingAccounts != null && billingAccounts.size() > selectedAccountIndex) {
        return billingAccounts.get(selectedAccountIndex);
      }
    }
    return null;
  }

  public void setUserDetailsUpdated(boolean userDetailsUpdated) {
    this.userDetailsUpdated = userDetailsUpdated;
  }

  public int getSelectedAccountIndex() {
    return selectedAccountIndex;
  }

  public void setJourneyCode(String journeyCode) {
    this.journeyCode = journeyCode;
  }

  public GetDirectDebitDetailsResponse getDirectDebitDetails() {
    return directDebitDetails;
  }

  public void setPendingRef(String pendingRef) {
    this.pendingRef = pendingRef;
  }

  public EnergyStatsResponse getEnergyStats() {
    return energyStats;
  }

  public void setNotice(String notice) {
    this.notice = notice;
  }

  public GetBillSummaryResponse getBillSummary(BillingAccount billingAccount) {
    return billSummaries.get(billingAccount);
  }

  public void setPaymentReference(String paymentReference) {
    this.paymentReference = paymentReference;
  }

  public GetPaygAccountSummaryResponse getPaygSummary(BillingAccount billingAccount) {
    return paygSummaries.get(billingAccount);
  }

  public void setReady(boolean ready) {
    this.ready = ready;
  }

  public GetUserDetailsResponse getUserDetails() {
    return userDetails;
  }

  public void setThreshold(Threshold threshold) {
    this.threshold = threshold;
  }

  public String getJourneyCode() {
    return journeyCode;
  }

  public void putEnergyTrackerGraph(BillingAccount billingAccount,
      RetrieveEnergyTrackerGraphResponse data) {
    energyTrackerGraphs.put(billingAccount, data);
  }

  public String getPendingRef() {
    return pendingRef;
  }

  public void setTransferState(TransferDetails transferState) {
    this.transferState = transferState;
  }

  public String getNotice() {
    return notice;
  }

  public void setCustomerRef(String customerRef) {
    this.customerRef = customerRef;
  }

  public String getPaymentReference() {
    return paymentReference;
  }

  public void setVoucherState(VoucherPaymentDetails voucherState) {
    this.voucherState = voucherState;
  }

  public String getRenewalDate() {
    // Reads only the first renewal in the list. It returns null if any link in the chain is
    // missing or the list is empty.
    return getAccountDetails() != null
        && getAccountDetails().getDetails() != null
        && getAccountDetails().getDetails().getRenewals() != null
        && getAccountDetails().getDetails().getRenewals().size() > 0
        ? ((Renewal) getAccountDetails().getDetails().getRenewals().get(0)).getRenewalDate()
        : null;
  }

  public boolean isReady() {
    return ready;
  }

  public Threshold getThreshold() {
    return threshold;
  }

  public RetrieveEnergyTrackerGraphResponse getEnergyTrackerGraph(
      BillingAccount billingAccount) {
    return energyTrackerGraphs.get(billingAccount);
  }

  public TransferDetails getTransferState() {
    return transferState;
  }

  public String getCustomerRef() {
    return customerRef;
  }

  public VoucherPaymentDetails getVoucherState() {
    return voucherState;
  }

  public boolean hasSmartMeter() {
    // The Boolean is null-checked before unboxing, so a missing value counts as no smart meter.
    return getAccountDetails() != null
        && getAccountDetails().getDetails() != null
        && getAccountDetails().getDetails().getHasSmartMeter() != null
        && getAccountDetails().getDetails().getHasSmartMeter();
  }

  /**
   * STARTED, ACCOUNT_CREATED and COMPLETE all count as active, so a completed migration still
   * returns true. Every other state, a null state and a null account return false.
   */
  public boolean isMigrationActive(BillingAccount ba){
    if (ba != null && ba.getMigrationState() != null){
      switch(ba.getMigrationState()){
        case STARTED:
        case ACCOUNT_CREATED:
        case COMPLETE:
          return true;
        default:
          break;
      }
    }
    return false;
  }

  /**
   * Checks every billing account, not only the selected one. An empty list returns false.
   */
  public boolean hasAnyMigrationActive(){
    for (BillingAccount ba : getBillingAccounts()){
      if (isMigrationActive(ba)){
        return true;
      }
    }
    return false;
  }

  public boolean isMigrationComplete(){
    return isCurrentMigrationState(MigrationState.COMPLETE);
  }

  public boolean isMigrationStartedOrCreated(){
    // Reads the current account twice through isCurrentMigrationState. A null account gives false
    // for both checks.
    return isCurrentMigrationState(MigrationState.STARTED) || isCurrentMigrationState(MigrationState.ACCOUNT_CREATED);
  }

  public boolean isLoggedIn() {
    return loggedIn;
  }

  public void setLoggedIn(boolean loggedIn) {
    this.loggedIn = loggedIn;
  }

  public void setOnboardingCompleted(boolean onboardingCompleted) {
    this.onboardingCompleted = onboardingCompleted;
  }

  /**
   * Set while the start screen's logo animates.
   */
  public void setAnimating(boolean animating) {
    this.animating = animating;
  }

  /**
   * The installed version differs from the last one recorded, or none was recorded yet.
   */
  public void onAppVersionChanged() {
    // Only sets the flag; nothing here clears it, and clear leaves it as is.
    this.appVersionChanged = true;
  }

  /**
   * Set when the dashboard must fetch its data again instead of showing what the session holds.
   */
  public boolean isRefreshPending() {
    return refreshPending;
  }

  public void setRefreshPending(boolean refreshPending) {
    this.refreshPending = refreshPending;
  }

  /**
   * Pays by prepayment meter, as the account details' payment method says.
   */
  public boolean isPrepayCustomer() {
    // Compares by identity with one enum constant. When account details are missing, the result
    // depends on what PaymentMethod.fromId returns for a null id.
    return getPaymentMethod() == PaymentMethod.PRE_PAYMENT;
  }

  /**
   * Pays for energy after using it: on demand or by direct debit.
   */
  public boolean isCreditCustomer() {
    PaymentMethod paymentMethod = getPaymentMethod();
    // Both checks are made on the same value from getPaymentMethod, so one lookup decides the
    // answer.
    return paymentMethod.isOnDemand() || paymentMethod.isAnyDirectDebit();
  }

  private PaymentMethod getPaymentMethod() {
    // Passes a null id when accountDetails or its details are missing; PaymentMethod.fromId does
    // the mapping.
    return PaymentMethod.fromId(accountDetails != null && accountDetails.getDetails() != null
        ? accountDetails.getDetails().getPaymentMethodId() : null);
  }

  public boolean isMovingHome() {
    return "MOVE1".equals(getJourneyCode());
  }

  /**
   * A fixed tariff ends on a renewal date.
   */
  public boolean isOnFixedTariff() {
    // True exactly when getRenewalDate returns a date, meaning the account details hold at least
    // one renewal and the first one has a non-null date.
    return getRenewalDate() != null;
  }
}
