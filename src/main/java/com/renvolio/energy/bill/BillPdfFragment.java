/*
 * Base fragment for bill screens that downloads a bill PDF and shows the error views for failed
 * bill loads. A download starts in download(), which formats the date and, below Android 10, first
 * asks for storage permission. It then goes through requestPdfBill, which fetches on an IO thread
 * and sends the result to showBillDownloadSuccess (saved through PdfSaver) or to
 * showDownloadError. Load failures from subclasses go through handleLoadError to the no-bills
 * view, the generic error view or a dialog. The four dependency fields are read by almost every
 * method, so those methods expect the injection in onCreate to have run first.
 */
package com.renvolio.energy.bill;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.analytics.TrackingFacade;
import com.renvolio.energy.common.AlertDialogFragment2;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.data.ApiException;
import com.renvolio.energy.data.DataSource;
import com.renvolio.energy.data.model.bill.GetPdfBillRequest;
import com.renvolio.energy.data.model.bill.GetPdfBillResponse;
import com.renvolio.energy.data.model.common.ErrorCode;
import com.renvolio.energy.loading.LoadingOverlayFragment;
import com.renvolio.energy.misc.AccountInfoHelper;
import com.renvolio.energy.navigation.NavigationDestination;
import com.renvolio.energy.util.DateFormatter;
import com.renvolio.energy.util.AppUtils;
import com.grppl.android.shell.CMBeon2.R;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class BillPdfFragment extends LoadingOverlayFragment implements BillDownloadListener {

  public DataSource dataSource;
  public UserSession sessionManager;
  public Tracker tracker;
  public AccountInfoHelper modelUtils;

  /**
   * Does nothing when the fragment is detached or when handleCommonError reports the error as
   * handled. An ApiException with code NO_BILLS gets the no-bills view. Any other ApiException,
   * including one with a null code, gets the generic view. Any other throwable, or null, goes to
   * showErrorDialog with its message, or with null when e is null.
   */
  protected final void handleLoadError(Throwable e, String errorMessage, ViewGroup rootView) {
    if (isAdded() && !handleCommonError(e)) {
      if (e instanceof ApiException) {
        ApiException apiException = (ApiException) e;
        ErrorCode errorCode = apiException.getErrorCode();
        if (errorCode != null) {
          switch (errorCode) {
            case NO_BILLS:
              showNoBillsView(errorMessage, rootView);
              return;
          }
        }
        showGenericErrorView(errorMessage, rootView);
      } else {
        String message = e != null ? e.getMessage() : null;
        showErrorDialog(message);
      }
    }
  }

  /**
   * Sends the error page view, with the page name chosen by subclass, then inflates the error
   * layout into rootView. The view is appended with addView, so a second call adds a second error
   * view. Its button label follows the migration state, and pressing it runs navigateToDashboard.
   */
  protected final void showGenericErrorView(String errorMessage, ViewGroup rootView) {
    // The bill breakdown screen reports its own page name
    Tracker.PageName pageName = this instanceof EnergyBillFragment ?
        Tracker.PageName.BILL_BREAKDOWN_ERROR :
        Tracker.PageName.BILLS_AND_TRANSACTIONS_ERROR;
    tracker.trackPageWithLabel(pageName,
        TrackingFacade.Companion.paymentCategory(modelUtils, sessionManager));

    EnergyBillErrorViewBuilder errorViewBuilder = new EnergyBillErrorViewBuilder();
    errorViewBuilder.inflate(requireContext(), rootView);
    errorViewBuilder.setGenericError();

    final String title = AppUtils.getBackOrDashboardLabel(requireContext(), sessionManager.isMigrationStartedOrCreated());
    errorViewBuilder.setTitle(title);
    errorViewBuilder.fill(errorMessage, new Function0<Unit>() {
      @Override
      public Unit invoke() {
        navigateToDashboard();
        return Unit.INSTANCE;
      }
    });
    rootView.addView(errorViewBuilder.getView());
  }

  /**
   * Mirrors showGenericErrorView, but with the no-bill page names and setNoBillError.
   */
  public final void showNoBillsView(String errorMessage, ViewGroup rootView) {
    Tracker.PageName pageName = this instanceof EnergyBillFragment ?
        Tracker.PageName.BILL_BREAKDOWN_NO_BILL :
        Tracker.PageName.BILLS_AND_TRANSACTIONS_NO_BILL;
    tracker.trackPageWithLabel(pageName,
        TrackingFacade.Companion.paymentCategory(modelUtils, sessionManager));
    EnergyBillErrorViewBuilder errorViewBuilder = new EnergyBillErrorViewBuilder();
    errorViewBuilder.inflate(requireContext(), rootView);
    errorViewBuilder.setNoBillError();
    final String title = AppUtils.getBackOrDashboardLabel(requireContext(), sessionManager.isMigrationStartedOrCreated());
    errorViewBuilder.setTitle(title);
    errorViewBuilder.fill(errorMessage, new Function0<Unit>() {
      @Override
      public Unit invoke() {
        navigateToDashboard();
        return Unit.INSTANCE;
      }
    });
    rootView.addView(errorViewBuilder.getView());
  }

  /**
   * The click event's action type is chosen from isCurrentAccountMigrating, while the button title
   * came from isMigrationStartedOrCreated. The event is sent before navigating.
   */
  private void navigateToDashboard() {
    Tracker.EventBuilder eventBuilder = tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK);
    final TrackingFacade.TrackingDataBuilder trackingBuilder = TrackingFacade.Companion;
    eventBuilder.setActionType(trackingBuilder.backDestination(sessionManager.isCurrentAccountMigrating()));
    eventBuilder.setLabel(
        trackingBuilder.paymentCategory(modelUtils, sessionManager));
    eventBuilder.setNavigationElement(Tracker.NavigationElement.CTA);
    eventBuilder.send();
    getActivityCallbacks().navigateTo(NavigationDestination.DASHBOARD);
  }

  /**
   * Tags the event with whatever actionType the caller passes, but always navigates to
   * MAKE_PAYMENT.
   */
  public final void trackWebLinkAction(Tracker.ActionType actionType) {
    Tracker.EventBuilder eventBuilder = tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK);
    eventBuilder.setNavigationElement(Tracker.NavigationElement.WEB_LINK);
    eventBuilder.setActionType(actionType);
    eventBuilder.setLabel(
        TrackingFacade.Companion.paymentCategory(modelUtils, sessionManager));
    eventBuilder.send();
    getActivityCallbacks().navigateTo(NavigationDestination.MAKE_PAYMENT);
  }

  /**
   * Public and not final, so a subclass can supply a different failure message for the download
   * dialog.
   */
  public String getPdfFailedAlertMessage() {
    return getString(R.string.energy_bill_download_pdf_failed_alert_message);
  }

  /**
   * Skipped entirely when detached, so nothing touches the view after the fragment is gone.
   * Otherwise it clears the loading overlay and records a failure event. The alert is shown only
   * when handleCommonError did not already deal with the throwable.
   */
  private void showDownloadError(@Nullable Throwable throwable) {
    if (isAdded()) {
      hideLoading();
      Tracker.EventBuilder eventBuilder = tracker.newEvent(Tracker.EventType.BILL_PDF_REQUEST);
      eventBuilder.setActionType(Tracker.ActionType.FAILURE);
      eventBuilder.setLabel(
          TrackingFacade.Companion.paymentCategory(modelUtils, sessionManager));
      eventBuilder.send();
      if (!handleCommonError(throwable)) {
        AlertDialogFragment2.AlertDialogBuilder alertBuilder = AlertDialogFragment2.AlertDialogBuilder.Companion.create();
        alertBuilder.setTitle(getString(R.string.energy_bill_download_failed_alert_title));
        alertBuilder.setPaddingRes(R.dimen.padding_medium);
        alertBuilder.setIcon(R.drawable.ic_alert);
        alertBuilder.setColorRes(R.color.rb_bordeaux);
        alertBuilder.setMessage(getPdfFailedAlertMessage());
        alertBuilder.setPrimaryButtonText(getString(R.string.global_close));
        AlertDialogFragment2 alertDialog = alertBuilder.build();
        alertDialog.setListener(new AlertDialogFragment2.AlertDialogListener() {
          @Override public void onButtonClicked(AlertDialogFragment2.DialogButton button) {
            // Only the primary (Close) button is tracked; the dialog's own dismissal is left to
            // AlertDialogFragment2.
            if (button == AlertDialogFragment2.DialogButton.PRIMARY) {
              Tracker.EventBuilder eventBuilder = getTracker().newEvent(Tracker.EventType.NAVIGATION_CLICK);
              eventBuilder.setActionType(Tracker.ActionType.DOWNLOAD_BILL_COPY_ERROR_CLOSE);
              eventBuilder.setLabel(
                  TrackingFacade.Companion.paymentCategory(getModelUtils(), getSessionManager()));
              eventBuilder.send();
            }
          }
        });
        alertDialog.show(getParentFragmentManager(), "AlertDialogFragment");
      }
    }
  }

  /**
   * Records success, then names the file from billDate, e.g. the formatted date produced in
   * download(). The PDF content passes as null when the response or its bill is null, and
   * PdfSaver's completion callback hides the overlay again.
   */
  private void showBillDownloadSuccess(
      GetPdfBillResponse response,
      String billDate
  ) {
    hideLoading();
    Tracker.EventBuilder eventBuilder = tracker.newEvent(Tracker.EventType.BILL_PDF_REQUEST);
    eventBuilder.setActionType(Tracker.ActionType.SUCCESS);
    eventBuilder.setLabel(
        TrackingFacade.Companion.paymentCategory(modelUtils, sessionManager));
    eventBuilder.send();
    String title = getString(R.string.energy_bill_download_file_title, billDate);
    PdfSaver.INSTANCE.downloadPdf(
        requireContext(), title,
        (response != null && response.getBill() != null ? response.getBill().getPdf() : null),
        new Function0<Unit>() {
          @Override
          public Unit invoke() {
            hideLoading();
            return Unit.INSTANCE;
          }
        });
  }

  @NonNull public final DataSource getDataSource() {
    return dataSource;
  }

  public final UserSession getSessionManager() {
    return sessionManager;
  }

  @NonNull public final AccountInfoHelper getModelUtils() {
    return modelUtils;
  }

  @NonNull public final Tracker getTracker() {
    return tracker;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Populates the dependency fields. Anything using tracker, dataSource or sessionManager before
    // this line would find them unset.
    getApp().getAppComponent().inject(this);
  }

  /**
   * Returns silently, without loading or error, when there is no current billing account or it has
   * no account reference.
   */
  private void requestPdfBill(String billDate) {
    if (sessionManager.getCurrentBillingAccount() != null && sessionManager
        .getCurrentBillingAccount()
        .getAccountReference() != null) {
      showLoading();
      String accountReference = sessionManager.getCurrentBillingAccount().getAccountReference();
      String customerRef = sessionManager.getCustomerRef();
      String accountNumber = sessionManager.getAccountNumber();
      GetPdfBillRequest request =
          new GetPdfBillRequest(customerRef, accountNumber)
              .setBillDate(billDate)
              .setAccountReference(accountReference);
      // The request runs on the IO scheduler and both callbacks run on the main thread because
      // they update views. The subscription is kept in the fragment's disposables.
      getDisposables().add(
          dataSource.getPdfBill(request)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(
                  new Consumer<GetPdfBillResponse>() {
                    @Override
                    public void accept(@NonNull GetPdfBillResponse getEnergyBillResponse) {
                      showBillDownloadSuccess(getEnergyBillResponse, billDate);
                    }
                  },
                  new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable e) {
                      showDownloadError(e);
                    }
                  }
              )
      );
    }
  }

  /**
   * A null date is ignored entirely, with no tracking. Otherwise the click is tracked before any
   * permission prompt. The raw date is parsed with modelUtils and reformatted numerically, and
   * that string is used both as the request's bill date and in the file title.
   */
  @Override public void download(String date, Tracker.NavigationElement element) {
    if (date != null) {
      trackDownloadBill(element);
      String formattedDate = DateFormatter.INSTANCE.formatNumericDate(modelUtils.parseCalendar(date));
      // Below Android 10 the PDF can only be saved with storage permission
      if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        Dexter.withActivity(getActivity())
            .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .withListener(new PermissionListener() {
              @Override public void onPermissionGranted(PermissionGrantedResponse response) {
                requestPdfBill(formattedDate);
              }

              @Override public void onPermissionDenied(PermissionDeniedResponse response) {
                // On denial no request is made; only a short toast is shown.
                Toast.makeText(getActivity(), getString(R.string.permission_request_file), Toast.LENGTH_SHORT).show();
              }

              @Override public void onPermissionRationaleShouldBeShown(
                  PermissionRequest permission,
                  PermissionToken token) {
                // Continues straight to the system prompt without showing a custom rationale.
                if(token != null)
                  token.continuePermissionRequest();
              }
            }).check();
      } else {
        requestPdfBill(formattedDate);
      }
    }
  }

  /**
   * The navigation element is optional and left unset on the event when null.
   */
  private void trackDownloadBill(Tracker.NavigationElement element) {
    Tracker.EventBuilder eventBuilder = tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK);
    eventBuilder.setActionType(Tracker.ActionType.DOWNLOAD_BILL);
    eventBuilder.setLabel(
        TrackingFacade.Companion.paymentCategory(modelUtils, sessionManager));
    if (element != null) {
      eventBuilder.setNavigationElement(element);
    }
    eventBuilder.send();
  }


}
