/*
 * Loads a pay-as-you-go account summary and keeps polling while the server says the balance is
 * still being refreshed. requestBalance sends the summary request on the io scheduler and handles
 * the reply on the main thread. onSummaryResponse either reports the summary or starts
 * pollBalance; each poll reply then either reports or schedules a RefreshRunnable that polls again
 * after the interval the server gives. Every outcome goes to all registered listeners and clears
 * requestInFlight, which otherwise blocks new requests; cancel clears it too.
 */
package com.renvolio.energy.balance;

import android.os.Handler;

import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.data.ApiException;
import com.renvolio.energy.data.DataSource;
import com.renvolio.energy.data.model.paygaccount.GetPaygAccountSummaryRequest;
import com.renvolio.energy.data.model.paygaccount.GetPaygAccountSummaryResponse;
import com.renvolio.energy.data.model.paygaccountpoll.GetPaygAccountSummaryPollRequest;
import com.renvolio.energy.data.model.paygaccountpoll.GetPaygAccountSummaryPollResponse;
import com.renvolio.energy.data.model.userdetails.BillingAccount;
import com.renvolio.energy.misc.AccountInfoHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashSet;
import java.util.Set;

public class PaygBalanceLoader {

  public interface BalanceListener {
    void onBalanceError();

    void onBalanceUpdated(boolean isCached, GetPaygAccountSummaryResponse summary,
        BillingAccount account);
  }

  /**
   * Carries one poll's arguments, so the delayed poll sends the same contract, premise, account
   * and initial request time as the one before it.
   */
  private static class RefreshRunnable implements Runnable {
    private final String contractNumber;
    private final String premiseId;
    private final BillingAccount account;
    private final String initialRequestDateTime;
    private final PaygBalanceLoader loader;

    @Override
    public void run() {
      loader.pollBalance(contractNumber, premiseId, account, initialRequestDateTime);
    }

    private RefreshRunnable(String contractNumber,
        String premiseId,
        BillingAccount account,
        String initialRequestDateTime,
        PaygBalanceLoader loader) {
      this.contractNumber = contractNumber;
      this.premiseId = premiseId;
      this.account = account;
      this.initialRequestDateTime = initialRequestDateTime;
      this.loader = loader;
    }
  }

  private final DataSource dataSource;
  private final AccountInfoHelper baseIds;
  private final BalanceFormatter formatter;
  private final UserSession summaryCache;
  /**
   * A set, so a listener added twice is still notified once per result; the notification order is
   * not defined.
   */
  private final Set<BalanceListener> listeners = new HashSet<>();
  /**
   * Set by requestBalance and cleared by notifyFailed, notifyLoaded and cancel; while it is true,
   * further requestBalance calls are ignored, not queued.
   */
  private boolean requestInFlight = false;

  public PaygBalanceLoader(DataSource dataSource,
      AccountInfoHelper baseIds,
      BalanceFormatter formatter,
      UserSession summaryCache) {
    this.dataSource = dataSource;
    this.baseIds = baseIds;
    this.formatter = formatter;
    this.summaryCache = summaryCache;
  }

  private void pollBalance(String contractNumber,
      String premiseId,
      BillingAccount account,
      String initialRequestDateTime) {
    GetPaygAccountSummaryPollRequest request = new GetPaygAccountSummaryPollRequest(contractNumber,
        premiseId).setAccountReference(account.getAccountReference())
        .setElectricityBaseId(baseIds.getElectricityBaseId(account))
        .setGasBaseId(baseIds.getGasBaseId(account))
        .setInitialRequestDatetime(initialRequestDateTime);

    // Results come back on the main thread, where the handler and the listeners are used.
    dataSource.getPaygAccountSummaryPoll(request)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> onPollResponse(response, contractNumber, premiseId, account,
                initialRequestDateTime),
            error -> handleError(error, account));
  }

  private void notifyFailed() {
    for (BalanceListener listener : listeners) {
      listener.onBalanceError();
    }
    requestInFlight = false;
  }

  private void notifyLoaded(boolean isCached,
      GetPaygAccountSummaryResponse response,
      BillingAccount account) {
    for (BalanceListener listener : listeners) {
      listener.onBalanceUpdated(isCached, response, account);
    }
    requestInFlight = false;
  }

  /**
   * Authentication failures report an error. Any other error reports a cached load with a null
   * summary, so listeners must accept a null summary there.
   */
  private void handleError(Throwable error, BillingAccount account) {
    // Only the two authentication codes count as a failure; a network error that is not an
    // ApiException, for example, reaches notifyLoaded(true, null, account).
    if (error instanceof ApiException) {
      ApiException exception = (ApiException) error;
      switch (exception.getErrorCode()) {
        case AUTHENTICATION_FAILURE:
        case CSS_AUTHENTICATION_FAILURE_EXCEPTION:
          notifyFailed();
          break;
        default:
          notifyLoaded(true, null, account);
          break;
      }
    } else {
      notifyLoaded(true, null, account);
    }
  }

  private void onPollResponse(GetPaygAccountSummaryPollResponse response,
      String contractNumber,
      String premiseId,
      BillingAccount account,
      String initialRequestDateTime) {
    if (response.isBalanceRefreshRequired()) {
      // Drops any refresh still waiting, so at most one delayed poll is queued per loader; with a
      // 30 second interval the next poll runs 30000 ms later.
      handler.removeCallbacks(pendingRefresh);
      pendingRefresh =
          new RefreshRunnable(contractNumber, premiseId, account, initialRequestDateTime, this);
      handler.postDelayed(pendingRefresh,
          formatter.secondsToMillis(response.getBalanceRefreshIntervalSeconds()));
    } else {
      notifyLoaded(false, response, account);
    }
  }

  /**
   * The most recently scheduled poll, kept so that cancel and the next schedule can remove it.
   */
  private RefreshRunnable pendingRefresh;
  /**
   * Static, so all loaders post to one Handler; removal goes by runnable, so one loader does not
   * remove another's polls.
   */
  private static final Handler handler = new Handler();

  private void onSummaryResponse(GetPaygAccountSummaryResponse response,
      BillingAccount account,
      String contractNumber,
      String premiseId) {
    // Writes only when nothing is cached for the account, so the first summary stays cached even
    // if later ones differ; the refresh check below runs either way.
    if (summaryCache.getPaygSummary(account) == null) {
      summaryCache.putPaygSummary(account, response);
    }

    if (response.isBalanceRefreshRequired()) {
      // The initial request time from this summary is passed to every later poll in this chain.
      pollBalance(contractNumber, premiseId, account, response.getInitialRequestDateTime());
    } else {
      notifyLoaded(false, response, account);
    }
  }

  /**
   * Listeners are removed too, so callers must call addListener again before the next
   * requestBalance to hear its result.
   */
  public void cancel() {
    handler.removeCallbacks(pendingRefresh);
    listeners.clear();
    requestInFlight = false;
  }

  public void requestBalance(String contractNumber, String premiseId, BillingAccount account) {
    if (!requestInFlight) {
      requestInFlight = true;
      GetPaygAccountSummaryRequest request = new GetPaygAccountSummaryRequest(contractNumber,
          premiseId).setAccountReference(account.getAccountReference())
          .setElectricityBaseId(baseIds.getElectricityBaseId(account))
          .setGasBaseId(baseIds.getGasBaseId(account));
      dataSource.getPaygAccountSummary(request)
          .subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(response -> onSummaryResponse(response, account, contractNumber, premiseId),
              error -> handleError(error, account));
    }
  }

  public void addListener(BalanceListener listener) {
    listeners.add(listener);
  }

  public void removeListener(BalanceListener listener) {
    listeners.remove(listener);
  }
}
