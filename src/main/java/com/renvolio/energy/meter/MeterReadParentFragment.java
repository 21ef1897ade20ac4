/*
 * Meter-read entry screen that picks which reading form to show from the current billing account.
 * For an SME half-hourly account it only inflates a half-hourly layout. Otherwise it binds views
 * and swaps in a dual, electricity-only or gas-only child fragment, or shows a "not available"
 * message. Account checks read the injected session and account helper, so injection in onCreate
 * must happen before onCreateView. onResume sets the toolbar, drawer and navigation state each
 * time the screen returns.
 */
package com.renvolio.energy.meter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.analytics.Tracker.PageName;
import com.renvolio.energy.common.BaseFragment;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.data.model.userdetails.BillingAccount;
import com.renvolio.energy.meter.MeterReadChildFragment.AccountType;
import com.renvolio.energy.meter.widget.TorchBarView;
import com.renvolio.energy.misc.AccountInfoHelper;
import com.renvolio.energy.navigation.NavigationDestination;
import com.grppl.android.shell.CMBeon2.R;

import javax.inject.Inject;

public class MeterReadParentFragment extends BaseFragment {
  @BindView(R.id.fragment_parent_meter_read_container)
  View mContainer;

  @BindView(R.id.fragment_parent_meter_read_torch_bar)
  TorchBarView mTorchBar;

  @BindView(R.id.fragment_parent_meter_read_not_available)
  TextView mMeterReadingNotAvailableTextView;

  @Inject
  Tracker analytics;

  @Inject
  AccountInfoHelper accountHelper;

  @Inject
  UserSession session;

  /**
   * Dual is tested first, so an account with both services gets the dual form. Electricity comes
   * before gas. With neither, the container is hidden and the message is shown.
   */
  private void showMeterReadContent() {
    if (hasDualAccount()) {
      showDualContent();
      analytics.trackPage(PageName.DUAL);
    } else if (hasElectricityAccount()) {
      showElectricityContent();
      analytics.trackPage(PageName.ELECTRICITY);
    } else if (hasGasAccount()) {
      showGasContent();
      analytics.trackPage(PageName.GAS);
    } else {
      mContainer.setVisibility(View.GONE);
      mMeterReadingNotAvailableTextView.setVisibility(View.VISIBLE);
    }
  }

  private boolean hasDualAccount() {
    BillingAccount account = session.getCurrentBillingAccount();
    return accountHelper.hasElectricityService(account, true)
        && accountHelper.hasGasService(account, true);
  }

  private boolean isHalfHourlyMeter() {
    return session.isCurrentHalfHourly();
  }

  private boolean hasElectricityAccount() {
    return accountHelper.hasElectricityService(session.getCurrentBillingAccount(), true);
  }

  private boolean hasGasAccount() {
    return accountHelper.hasGasService(session.getCurrentBillingAccount(), true);
  }

  private boolean isHalfHourlyReadingAllowed() {
    return session.isCurrentSme();
  }

  /**
   * The chosen type is stored under arg_select_type. Only showDualContent reads it; the
   * single-fuel branches ignore it.
   */
  public static Fragment newInstance(AccountType accountType) {
    Bundle args = new Bundle();
    args.putSerializable("arg_select_type", accountType);
    Fragment fragment = new MeterReadParentFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Has no arguments, so showDualContent falls back to MeterReadDualFragment.newInstance().
   */
  public static MeterReadParentFragment newDefaultInstance() {
    return new MeterReadParentFragment();
  }

  private void showDualContent() {
    Fragment content;
    // getArguments() is null for the default instance, which is why it is checked before the key.
    if (getArguments() != null && getArguments().containsKey("arg_select_type")) {
      AccountType accountType = (AccountType) getArguments().get("arg_select_type");
      content = MeterReadDualFragment.newInstanceForType(accountType);
    } else {
      content = MeterReadDualFragment.newInstance();
    }

    replaceContent(content);
  }

  /**
   * Uses the activity's fragment manager rather than a child manager, replacing whatever sits in
   * the container id. When the fragment is detached the replacement is skipped silently.
   */
  private void replaceContent(Fragment content) {
    if (getActivity() != null) {
      FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

      ft.replace(R.id.fragment_parent_meter_read_container, content);
      ft.commit();
    }
  }

  private void showElectricityContent() {
    Fragment fragment = MeterReadChildFragment.newInstance(AccountType.TYPE_ELECTRICITY);
    replaceContent(fragment);
  }

  private void showGasContent() {
    Fragment fragment = MeterReadChildFragment.newInstance(AccountType.TYPE_GAS);
    replaceContent(fragment);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Sets session, accountHelper and analytics, which onCreateView needs at once.
    getApp().getAppComponent().inject(this);
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View fragmentView;
    // Both the SME flag and the half-hourly flag must hold. This branch neither binds views nor
    // calls showMeterReadContent, so the bound fields stay null and no child fragment is added.
    if (isHalfHourlyReadingAllowed() && isHalfHourlyMeter()) {
      fragmentView = inflater.inflate(R.layout.fragment_meter_read_half_hourly, container, false);
    } else {
      fragmentView = inflater.inflate(R.layout.fragment_parent_meter_read, container, false);
      // Binding must come before showMeterReadContent, which changes the visibility of the bound
      // views.
      ButterKnife.bind(this, fragmentView);

      showMeterReadContent();
    }
    return fragmentView;
  }

  @Override
  public void onResume() {
    super.onResume();
    setToolbarTitle(R.string.meter_read_fragment_title);
    activityCallbacks.setDrawerEnabled(true);
    activityCallbacks.refreshToolbar();

    // Hides the home/up button and launches the METER_READ destination each time the screen
    // resumes.
    activityCallbacks.setHomeButton(false, null);
    activityCallbacks.launchAction(NavigationDestination.METER_READ);
  }
}
