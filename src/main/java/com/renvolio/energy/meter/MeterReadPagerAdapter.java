/*
 * Supplies the three meter-read tabs to a view pager: position 0 is dual fuel, 1 is electricity
 * and 2 is gas. Each tab's MeterReadChildFragment is created lazily on first request and then
 * cached in this adapter. Asking for the same position again returns the same instance rather than
 * a new one.
 */
package com.renvolio.energy.meter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class MeterReadPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

  private MeterReadChildFragment electricityFragment;
  private MeterReadChildFragment dualFragment;
  private MeterReadChildFragment gasFragment;

  public MeterReadPagerAdapter(FragmentManager fm) {
    super(fm);
  }

  /**
   * Lazily creates and caches the electricity page; the dual and gas getters follow the same
   * create-once pattern.
   */
  private Fragment getElectricityFragment() {
    if (electricityFragment == null) {
      electricityFragment = MeterReadChildFragment.newInstance(MeterReadChildFragment.AccountType.TYPE_ELECTRICITY);
    }
    return electricityFragment;
  }

  private Fragment getDualFragment() {
    if (dualFragment == null) {
      dualFragment = MeterReadChildFragment.newInstance(MeterReadChildFragment.AccountType.TYPE_DUAL);
    }
    return dualFragment;
  }

  private Fragment getGasFragment() {
    if (gasFragment == null) {
      gasFragment = MeterReadChildFragment.newInstance(MeterReadChildFragment.AccountType.TYPE_GAS);
    }
    return gasFragment;
  }

  @Override
  public Fragment getItem(int position) {
    // The position-to-tab order here must stay in step with getCount; any position outside 0 to 2
    // yields null.
    switch (position) {
      case 0:
        return getDualFragment();
      case 1:
        return getElectricityFragment();
      case 2:
        return getGasFragment();
      default:
        return null;
    }
  }

  @Override
  public int getCount() {

    // Must equal the number of cases handled in getItem.
    return 3;
  }
}
