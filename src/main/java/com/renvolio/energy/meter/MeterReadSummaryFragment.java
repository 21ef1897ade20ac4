/*
 * Summary step of meter reading. It lists the entered readings per meter and register, and submits
 * them when the user confirms. The factories store the account type and the electricity and gas
 * maps (meter → register → entered digits) as arguments. onCreateView reads them back and fills
 * the tables. On continue, one request is built and validated; a successful validation submits
 * that same request. After a submit, or a submit error other than a timeout, user details are
 * refreshed. The flow then ends on a confirmation screen when a submit response exists and on an
 * error screen otherwise. A timeout only hides the loading indicator and shows an error dialog.
 * The RxJava chains run network calls on the io scheduler and handle results on the main thread,
 * and they are kept in disposables.
 */
package com.renvolio.energy.meter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.analytics.Tracker.ActionType;
import com.renvolio.energy.analytics.Tracker.EventBuilder;
import com.renvolio.energy.analytics.Tracker.EventType;
import com.renvolio.energy.analytics.Tracker.PageName;
import com.renvolio.energy.analytics.TrackingFacade;
import com.renvolio.energy.common.BaseFragment;
import com.renvolio.energy.data.ApiException;
import com.renvolio.energy.data.DataSource;
import com.renvolio.energy.data.KeyStore;
import com.renvolio.energy.data.model.meter.MeterJson;
import com.renvolio.energy.data.model.meter.MeterReadingsRequest;
import com.renvolio.energy.data.model.meter.SubmitMeterReadingResponse;
import com.renvolio.energy.data.model.meter.ValidateMeterReadingsResponse;
import com.renvolio.energy.data.model.userdetails.GetUserDetailsRequest;
import com.renvolio.energy.data.model.userdetails.GetUserDetailsResponse;
import com.renvolio.energy.data.model.userdetails.Meter;
import com.renvolio.energy.data.model.userdetails.MeteredProduct;
import com.renvolio.energy.data.model.userdetails.Register;
import com.renvolio.energy.meter.MeterReadChildFragment.AccountType;
import com.renvolio.energy.meter.torch.TorchController;
import com.renvolio.energy.misc.AccountInfoHelper;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.pushnotifications.PushNotificationManager;
import com.renvolio.energy.util.AppUtils;
import com.grppl.android.shell.CMBeon2.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class MeterReadSummaryFragment extends BaseFragment {
  public static final String TAG = MeterReadSummaryFragment.class.getName();

  @Inject
  UserSession session;

  @Inject
  DataSource dataSource;

  @Inject
  PushNotificationManager pushRegistrar;

  @Inject
  Tracker analytics;

  @Inject
  TorchController torch;

  @Inject
  AccountInfoHelper accountHelper;

  @Inject
  KeyStore keyStore;

  @BindView(R.id.fragment_meter_read_summary_elect_content)
  LinearLayout mElectContent;

  @BindView(R.id.fragment_meter_read_summary_elect_container)
  LinearLayout mElectContainer;

  @BindView(R.id.fragment_meter_read_summary_gas_content)
  LinearLayout mGasContent;

  @BindView(R.id.fragment_meter_read_summary_gas_container)
  LinearLayout mGasContainer;

  @BindView(R.id.fragment_meter_read_summary_incorrect)
  TextView mIncorrectLink;

  /**
   * Set in setUpContent from arguments. buildMeteredProducts relies on it, so readings can only be
   * built after the view is created.
   */
  private AccountType accountType;

  /**
   * Filled by showElectricityMeters or showGasMeters. The map for a fuel that the account type
   * does not show stays null, and only the matching builder is called for that type.
   */
  private Map<Meter, Map<Register, String>> electricityMeters;
  private Map<Meter, Map<Register, String>> gasMeters;

  private MeteredProduct buildElectricityProduct() {
    return buildMeteredProduct(
        accountHelper.getElectricityProduct(session.getCurrentBillingAccount()),
        electricityMeters);
  }

  private MeteredProduct buildGasProduct() {
    return buildMeteredProduct(
        accountHelper.getGasProduct(session.getCurrentBillingAccount()),
        gasMeters);
  }

  /**
   * Produces "/Date(<epoch millis>)/". Each call reads the clock again, so the product, meter and
   * request timestamps may differ by a few milliseconds.
   */
  private String createReadingTimestamp() {
    return "/Date(" + new Date().getTime() + ")/";
  }

  private MeterJson buildMeterJson() {
    MeterJson meterJson = new MeterJson();
    meterJson.setCustomerId(session.getUserDetails().getCustomerId());
    meterJson.setReadingDate(createReadingTimestamp());

    List<MeteredProduct> metered = buildMeteredProducts();
    meterJson.setMeteredProducts(metered);

    return meterJson;
  }

  /**
   * Copies the account's product and clears its meters. It then rebuilds the meter list from the
   * entered map, using copies of each meter with their registers replaced by ones carrying the new
   * readings. Meters absent from the map are left out of the request.
   */
  private MeteredProduct buildMeteredProduct(MeteredProduct product,
      Map<Meter, Map<Register, String>> meterRegisterMap) {
    MeteredProduct readProduct = new MeteredProduct(product);
    readProduct.setReadDate(createReadingTimestamp());
    readProduct.setMeters(null);

    for (Map.Entry<Meter, Map<Register, String>> entry : meterRegisterMap.entrySet()) {
      Meter meter = new Meter(entry.getKey());
      meter.setReadingDate(createReadingTimestamp());
      meter.setRegisters(null);

      for (Map.Entry<Register, String> registerStringEntry : entry.getValue().entrySet()) {
        Register register = new Register(registerStringEntry.getKey());
        register.setReadings(parseRegisterReadings(registerStringEntry.getValue()));

        meter.addRegisterToList(register);
      }

      readProduct.addMeterToList(meter);
    }

    return readProduct;
  }

  private List<MeteredProduct> buildMeteredProducts() {
    List<MeteredProduct> meteredProductList = new ArrayList<>();
    // A null accountType makes this switch throw a NullPointerException; any other value adds one
    // or two products.
    switch (accountType) {
      case TYPE_DUAL:
        meteredProductList.add(buildElectricityProduct());
        meteredProductList.add(buildGasProduct());
        break;

      case TYPE_ELECTRICITY:
        meteredProductList.add(buildElectricityProduct());
        break;

      case TYPE_GAS:
        meteredProductList.add(buildGasProduct());
        break;
    }
    return meteredProductList;
  }

  private Map<Meter, Map<Register, String>> getMetersFromArguments(String meterType) {
    // The cast is unchecked. If the factory did not store this key, because the map was not
    // Serializable or that fuel was not passed, the result is null.
    return (Map<Meter, Map<Register, String>>) getArguments().getSerializable(meterType);
  }

  /**
   * One list entry per character: "01234" becomes [0, 1, 2, 3, 4]. Non-digits follow
   * Character.getNumericValue, for example '-' gives -1 and 'a' gives 10.
   */
  private List<Integer> parseRegisterReadings(String readings) {
    List<Integer> readingsInt = new ArrayList<>();

    for (int i = 0; i < readings.length(); i++) {
      readingsInt.add(Character.getNumericValue(readings.charAt(i)));
    }

    return readingsInt;
  }

  private MeterReadingsRequest buildReadingsRequest() {
    return new MeterReadingsRequest(session.getCustomerRef(), session.getAccountNumber())
        .setMeterJson(buildMeterJson());
  }

  /**
   * Arguments must come from one of the factories. Without them, getArguments() is null and this
   * method throws.
   */
  private void setUpContent() {
    analytics.trackPage(PageName.SUMMARY);

    accountType = (AccountType) getArguments().get("arg_account_type");
    styleIncorrectLink();

    switch (accountType) {
      case TYPE_DUAL:
        showDualMeters();
        break;

      case TYPE_ELECTRICITY:
        showElectricityMeters();
        break;

      case TYPE_GAS:
        showGasMeters();
        break;
    }
  }

  /**
   * arg_account_type is always stored. Each meter map is stored only if it is Serializable, and a
   * null map is skipped because instanceof is false for null.
   */
  public static Fragment newInstance(AccountType accountType,
      Map<Meter, Map<Register, String>> electricityMeters,
      Map<Meter, Map<Register, String>> gasMeters) {
    Bundle args = new Bundle();
    args.putSerializable("arg_account_type", accountType);

    if (electricityMeters instanceof Serializable) {
      args.putSerializable("arg_electricity_meters", (Serializable) electricityMeters);
    }

    if (gasMeters instanceof Serializable) {
      args.putSerializable("arg_gas_meters", (Serializable) gasMeters);
    }

    Fragment fragment = new MeterReadSummaryFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Stores no gas map, so it suits only TYPE_ELECTRICITY. With TYPE_DUAL, showGasMeters would read
   * a missing key.
   */
  public static Fragment newElectricityInstance(AccountType accountType,
          Map<Meter, Map<Register, String>> electricityMeters) {
    Bundle args = new Bundle();
    args.putSerializable("arg_account_type", accountType);

    if (electricityMeters instanceof Serializable) {
      args.putSerializable("arg_electricity_meters", (Serializable) electricityMeters);
    }

    Fragment fragment = new MeterReadSummaryFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * The gas-only counterpart: no electricity map is stored.
   */
  public static Fragment newGasInstance(AccountType accountType,
                                              Map<Meter, Map<Register, String>> gasMeters) {
    Bundle args = new Bundle();
    args.putSerializable("arg_account_type", accountType);

    if (gasMeters instanceof Serializable) {
      args.putSerializable("arg_gas_meters", (Serializable) gasMeters);
    }
    Fragment fragment = new MeterReadSummaryFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Errors taken by handleCommonError stop here. A timeout shows a dialog. Any other API error
   * still refreshes user details and then lands on the error screen, because the submit response
   * passed on is null. Other throwables get no further handling in this method.
   */
  private void onSubmitError(Throwable throwable) {
    if (!handleCommonError(throwable) && throwable instanceof ApiException) {
      ApiException apiException = (ApiException) throwable;
      switch (apiException.getErrorCode()) {
        case TIME_OUT:
          hideLoading();
          showErrorDialog(null);
          break;

        default:
          refreshUserDetailsThenConfirm(null);
          break;
      }
    }
  }

  /**
   * The submit response is carried through the refresh. A failed refresh goes straight to the
   * error screen without touching the session.
   */
  private void refreshUserDetailsThenConfirm(final SubmitMeterReadingResponse submitResponse) {
    GetUserDetailsRequest request =
        new GetUserDetailsRequest(session.getCustomerRef(), session.getAccountNumber());

    disposables.add(
        dataSource.getUserDetails(request)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(getUserDetailsResponse ->
                onUserDetailsLoaded(getUserDetailsResponse, submitResponse),
                throwable -> showErrorScreen()));
  }

  /**
   * The session, push registration and SME flag are updated only on a successful details response.
   * The screen shown next depends only on whether a submit response is present.
   */
  private void onUserDetailsLoaded(GetUserDetailsResponse getUserDetailsResponse, SubmitMeterReadingResponse submitResponse) {
    if (getUserDetailsResponse.isSuccess()) {
      pushRegistrar.syncUserDetails(getUserDetailsResponse);
      session.setUserDetails(getUserDetailsResponse);
      keyStore.setIsSmallBusinessEnterprise(session.isCurrentSme());
    }

    if (submitResponse != null) {
      showConfirmation(submitResponse);
    }
    else {
      showErrorScreen();
    }
  }

  /**
   * Unlike a submit failure, a non-timeout validation error goes straight to the error screen
   * without refreshing user details.
   */
  private void onValidateError(Throwable throwable) {
    if (!handleCommonError(throwable) && throwable instanceof ApiException) {
      ApiException apiException = (ApiException) throwable;
      switch (apiException.getErrorCode()) {
        case TIME_OUT:
          hideLoading();
          showErrorDialog(null);
          break;

        default:
          showErrorScreen();
          break;
      }
    }
  }

  /**
   * The request built before validation is reused for submission, so the submitted payload,
   * including its timestamps, is exactly the one that was validated.
   */
  private void onReadingsValidated(ValidateMeterReadingsResponse validateResponse,
      MeterReadingsRequest readingsRequest) {
    if (validateResponse.isReadingSuccess()) {
      sendReadings(readingsRequest);
    } else {
      showErrorScreen();
    }
  }

  private void styleIncorrectLink() {
    AppUtils.underlineText(mIncorrectLink);
  }

  private void showDualMeters() {
    showElectricityMeters();
    showGasMeters();
  }

  private void showElectricityMeters() {
    mElectContainer.setVisibility(View.VISIBLE);
    electricityMeters = getMetersFromArguments("arg_electricity_meters");
    for (Map.Entry<Meter, Map<Register, String>> entry : electricityMeters.entrySet()) {
      addMeterView(entry, mElectContainer);
    }
  }

  private void showGasMeters() {
    mGasContainer.setVisibility(View.VISIBLE);
    gasMeters = getMetersFromArguments("arg_gas_meters");
    for (Map.Entry<Meter, Map<Register, String>> entry : gasMeters.entrySet()) {
      addMeterView(entry, mGasContainer);
    }
  }

  /**
   * Inflates with attachToRoot false so the row can be filled before it is added. One table row is
   * added per register in the entry.
   */
  private void addMeterView(Map.Entry<Meter, Map<Register, String>> entry, LinearLayout container) {
    Meter meter = entry.getKey();
    View meterView =
        LayoutInflater.from(getContext()).inflate(R.layout.view_meter_reading_summary_content,
            container, false);
    TextView serialNumberTextView = meterView.findViewById(
        R.id.view_meter_reading_summary_content_serial_number);
    serialNumberTextView.setText(
        getResources().getString(R.string.meter_read_elect_serial_number,
            meter.getMeterSerialNumber()));

    TableLayout table =
            (TableLayout) meterView.findViewById(R.id.view_meter_reading_summary_content_table);

    for (Map.Entry<Register, String> registerStringEntry : entry.getValue().entrySet()) {
      addRegisterRow(table, registerStringEntry);
    }

    container.addView(meterView);
  }

  /**
   * Columns are the rate description, the register's existing readings string, and the newly
   * entered digits as typed.
   */
  private void addRegisterRow(TableLayout table, Map.Entry<Register, String> registerStringEntry) {
    Register register = registerStringEntry.getKey();

    View registerView =
        LayoutInflater.from(getContext()).inflate(R.layout.view_meter_read_summary_row, table,
            false);
    TextView titleTextView = registerView.findViewById(R.id.view_meter_read_summary_row_description);
    titleTextView.setText(register.getRateDescription());

    TextView previousTextView = registerView.findViewById(R.id.view_meter_read_summary_row_previous);
    previousTextView.setText(register.getReadingsString());

    TextView newTextView = registerView.findViewById(R.id.view_meter_read_summary_row_new);
    newTextView.setText(registerStringEntry.getValue());

    table.addView(registerView);
  }

  /**
   * Reverses onResume's changes, re-enabling the drawer and hiding the home button, before the
   * base class handles back.
   */
  @Override
  public boolean onBackPressed() {
    activityCallbacks.setDrawerEnabled(true);
    activityCallbacks.setHomeButton(false, null);
    return super.onBackPressed();
  }

  /**
   * Pops this fragment, then puts the error fragment into the dashboard container on the back
   * stack. Because of that, back returns from the error screen instead of closing it.
   */
  private void showErrorScreen() {
    hideLoading();
    getFragmentManager().popBackStack();

    FragmentTransaction ft = getFragmentManager().beginTransaction();
    ft.replace(R.id.activity_dashboard_container, MeterReadErrorFragment.newInstance());
    ft.addToBackStack(MeterReadErrorFragment.TAG);
    ft.commit();
  }

  /**
   * The confirmation replacement is not added to the back stack. The torch is turned off only on
   * this success path.
   */
  private void showConfirmation(SubmitMeterReadingResponse submitResponse) {
    hideLoading();
    activityCallbacks.refreshUi();
    getFragmentManager().popBackStack();

    FragmentTransaction ft = getFragmentManager().beginTransaction();
    ft.replace(R.id.activity_dashboard_container,
        MeterReadConfirmationFragment.newInstance(submitResponse, accountType));
    ft.commit();

    torch.turnOff();
  }

  /**
   * A successful submit goes through the user-details refresh before the confirmation is shown.
   */
  private void sendReadings(final MeterReadingsRequest readingsRequest) {
    disposables.add(
        dataSource.submitMeterReadings(readingsRequest)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::refreshUserDetailsThenConfirm, this::onSubmitError));
  }

  /**
   * Loading is shown before the request is built, and every result path calls hideLoading,
   * including the timeout dialog.
   */
  private void validateReadings() {
    showLoading();

    final MeterReadingsRequest readingsRequest = buildReadingsRequest();

    disposables.add(
        dataSource.validateMeterReadings(readingsRequest)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(validateResponse -> onReadingsValidated(validateResponse, readingsRequest),
                this::onValidateError));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getApp().getAppComponent().inject(this);
    // Marks the reading as started with the push manager right after injection, which is what
    // makes pushRegistrar available.
    pushRegistrar.setMeterReadStarted();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_meter_read_summary, container, false);
    ButterKnife.bind(this, view);

    // Must come after binding, because it fills the bound containers.
    setUpContent();

    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    setToolbarTitle(R.string.meter_read_fragment_title);
    // Disables the drawer and shows the home button while the summary is visible; onBackPressed
    // restores both.
    activityCallbacks.setDrawerEnabled(false);

    activityCallbacks.setHomeButton(true, null);
  }

  @OnClick(R.id.fragment_meter_read_summary_incorrect)
  protected void showEditMeterReadings() {
    EventBuilder event = analytics.newEvent(EventType.METER_READ);
    event.setActionType(ActionType.EDIT_METER_READINGS);
    event.send();
    // Move back to the parent fragment
    getFragmentManager().popBackStack();
    // Restores the drawer and home-button state that onResume changed. The base result is ignored
    // here.
    onBackPressed();
  }

  @OnClick(R.id.fragment_meter_summary_read_continue_button)
  protected void submitReadings() {
    // Validation starts before the event is sent. The label records the connection type derived
    // from accountType.
    validateReadings();
    EventBuilder event = analytics.newEvent(EventType.METER_READ);
    event.setActionType(ActionType.METER_READ_CONFIRM);
    event.setLabel(TrackingFacade.connectionTypeOf(accountType));
    event.send();
  }
}
