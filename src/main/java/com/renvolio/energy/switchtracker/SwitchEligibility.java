/*
 * Stateless yes/no checks on a billing account's switch state, plus the choice of which
 * end-of-cooling-off date to show. Each check finds the account's electricity and gas products
 * through MeteredProductHelper and reads their first-login, OMR and status fields, reading a
 * missing product or field as null rather than failing. isSwitchInProgress combines the
 * registration, first-login and cancelled checks. getCoolingOffEndDate reads the dual-fuel
 * registration date first and then the per-product pre-live dates. Callers reach every method
 * through the single shared instance.
 */
package com.renvolio.energy.switchtracker;

import com.renvolio.energy.data.model.userdetails.BillingAccount;
import com.renvolio.energy.data.model.userdetails.MeteredProduct;
import com.renvolio.energy.data.model.userdetails.MilestoneDates;
import com.renvolio.energy.data.model.userdetails.PreLiveDetails;
import com.renvolio.energy.data.model.userdetails.ProductStatus;
import com.renvolio.energy.misc.MeteredProductHelper;

import kotlin.jvm.internal.Intrinsics;

public final class SwitchEligibility {
	
	/**
	 * This is the only instance, since the constructor is private; the class holds no state, so
	 * each result depends only on the argument.
	 */
	public static final SwitchEligibility instance = new SwitchEligibility();
	
	private SwitchEligibility() {
	}
	
	public final boolean isInRegistration(BillingAccount billingAccount) {
		// A null account and a null flag both give false; only a flag holding true gives true.
		return (billingAccount != null ? billingAccount.getInRgistration() : null) == null
				? false : billingAccount.getInRgistration().booleanValue();
	}
	
	public final boolean isFirstLoginOnEitherProduct(BillingAccount billingAccount) {
		// True when the electricity or the gas product has firstLoginSinceLive equal to true; a
		// missing product or a null flag counts as false.
		MeteredProduct electricityProduct = MeteredProductHelper.INSTANCE.findElectricityProductByType(billingAccount);
		MeteredProduct gasProduct = MeteredProductHelper.INSTANCE.findGasProductByType(billingAccount);
		return Intrinsics.areEqual(electricityProduct != null ? electricityProduct.getFirstLoginSinceLive() : null, Boolean.valueOf(true)) || Intrinsics.areEqual(gasProduct != null ? gasProduct.getFirstLoginSinceLive() : null, Boolean.valueOf(true));
	}
	
	public final boolean isFirstProductFirstLogin(BillingAccount billingAccount) {
		MeteredProduct electricityProduct = MeteredProductHelper.INSTANCE.findElectricityProductByType(billingAccount);
		// Checks the electricity product only; a missing product or a null flag gives false.
		return Intrinsics.areEqual(electricityProduct != null ? electricityProduct.getFirstLoginSinceLive() : null, Boolean.valueOf(true));
	}
	
	public final boolean isSecondProductFirstLogin(BillingAccount billingAccount) {
		MeteredProduct gasProduct = MeteredProductHelper.INSTANCE.findGasProductByType(billingAccount);
		// Same check as the electricity one above, but on the gas product only.
		return Intrinsics.areEqual(gasProduct != null ? gasProduct.getFirstLoginSinceLive() : null, Boolean.valueOf(true));
	}
	
	public final boolean hasOmrMismatch(BillingAccount billingAccount) {
		MeteredProduct electricityProduct = MeteredProductHelper.INSTANCE.findElectricityProductByType(billingAccount);
		MeteredProduct gasProduct = MeteredProductHelper.INSTANCE.findGasProductByType(billingAccount);
		// Compares the two hasOmr values with null-aware equality, where a missing product reads
		// as null. Example: electricity true and gas absent compares true with null, so it is a
		// mismatch; both absent compares null with null, so it is not; both false is not a
		// mismatch.
		return !Intrinsics.areEqual(electricityProduct != null ? electricityProduct.getHasOmr() : null, gasProduct != null ? gasProduct.getHasOmr() : null);
	}
	
	public final boolean areBothFirstLoginSinceLive(BillingAccount billingAccount) {
		MeteredProduct electricityProduct = MeteredProductHelper.INSTANCE.findElectricityProductByType(billingAccount);
		MeteredProduct gasProduct = MeteredProductHelper.INSTANCE.findGasProductByType(billingAccount);
		// Both products must exist with the flag set to true; if either is missing the result is
		// false.
		return Intrinsics.areEqual(electricityProduct != null ? electricityProduct.getFirstLoginSinceLive() : null, Boolean.valueOf(true)) && Intrinsics.areEqual(gasProduct != null ? gasProduct.getFirstLoginSinceLive() : null, Boolean.valueOf(true));
	}
	
	public final boolean areBothProductsCancelled(BillingAccount billingAccount) {
		MeteredProduct electricityProduct = MeteredProductHelper.INSTANCE.findElectricityProductByType(billingAccount);
		MeteredProduct gasProduct = MeteredProductHelper.INSTANCE.findGasProductByType(billingAccount);
		// A missing product gives a null status, so an account holding only one product never
		// counts as both cancelled; isCancelledOrAbsent covers that case.
		return (electricityProduct != null ? electricityProduct.getStatus() : null) == ProductStatus.CANCELLED && (gasProduct != null ? gasProduct.getStatus() : null) == ProductStatus.CANCELLED;
	}
	
	// True when every product present is cancelled and at least one is
	public final boolean isCancelledOrAbsent(BillingAccount billingAccount) {
		MeteredProduct electricityProduct = MeteredProductHelper.INSTANCE.findElectricityProductByType(billingAccount);
		// A product whose status is null is treated the same as a missing product.
		ProductStatus electricityStatus = electricityProduct != null ? electricityProduct.getStatus() : null;
		MeteredProduct gasProduct = MeteredProductHelper.INSTANCE.findGasProductByType(billingAccount);
		ProductStatus gasStatus = gasProduct != null ? gasProduct.getStatus() : null;
		// The negated AND of three clauses is true exactly for (null, CANCELLED), (CANCELLED,
		// null) and (CANCELLED, CANCELLED). Example: electricity CANCELLED with gas at any other
		// non-null status makes every clause true, so the result is false; both null also gives
		// false.
		return !((electricityStatus != null || gasStatus != ProductStatus.CANCELLED) && (electricityStatus != ProductStatus.CANCELLED || gasStatus != null) && (electricityStatus != ProductStatus.CANCELLED || gasStatus != ProductStatus.CANCELLED));
	}
	
	public final boolean isSwitchInProgress(BillingAccount billingAccount) {
		// Short-circuits in this order, so the product lookups in the later checks run only when
		// the account is not in registration.
		return this.isInRegistration(billingAccount) || this.isFirstLoginOnEitherProduct(billingAccount) || this.isCancelledOrAbsent(billingAccount);
	}
	
	public final String getCoolingOffEndDate(BillingAccount billingAccount) {
		// A null account throws here before any lookup.
		Intrinsics.checkNotNullParameter(billingAccount, "billingAccount");
		String dualFuelEndCoolingOffDate = null;
		// Starts from the dual-fuel registration's end of cooling off, which is read only when the
		// account has both electricity and gas.
		if (MeteredProductHelper.INSTANCE.hasElectricityAndGas(billingAccount)) {
			PreLiveDetails dualFuelRegistration = billingAccount.getDualFuelRegistration();
			MilestoneDates dualFuelMilestoneDates = dualFuelRegistration != null ? dualFuelRegistration.getMilestoneDates() : null;
			dualFuelEndCoolingOffDate = dualFuelMilestoneDates != null ? dualFuelMilestoneDates.getEndOfCoolingOff() : null;
		}
		
		// The electricity pre-live date replaces the value when hasElectricityProduct(account,
		// false) holds or no date was found yet; the replacement can itself be null.
		if (MeteredProductHelper.INSTANCE.hasElectricityProduct(billingAccount, false) || dualFuelEndCoolingOffDate == null) {
			MeteredProduct electricityProduct = MeteredProductHelper.INSTANCE.findElectricityProductByType(billingAccount);
			PreLiveDetails preLiveDetails = electricityProduct != null ? electricityProduct.getPreLiveDetails() : null;
			MilestoneDates preLiveMilestoneDates = preLiveDetails != null ? preLiveDetails.getMilestoneDates() : null;
			dualFuelEndCoolingOffDate = preLiveMilestoneDates != null ? preLiveMilestoneDates.getEndOfCoolingOff() : null;
		}
		
		// The gas step runs last, so whenever it runs its pre-live date, possibly null, is the one
		// returned. Example: a dual-fuel date is present and hasGasProduct(account, false) is
		// true, so the gas pre-live date is returned, not the dual-fuel one.
		if (MeteredProductHelper.INSTANCE.hasGasProduct(billingAccount, false) || dualFuelEndCoolingOffDate == null) {
			MeteredProduct gasProduct = MeteredProductHelper.INSTANCE.findGasProductByType(billingAccount);
			PreLiveDetails preLiveDetails = gasProduct != null ? gasProduct.getPreLiveDetails() : null;
			MilestoneDates preLiveMilestoneDates = preLiveDetails != null ? preLiveDetails.getMilestoneDates() : null;
			dualFuelEndCoolingOffDate = preLiveMilestoneDates != null ? preLiveMilestoneDates.getEndOfCoolingOff() : null;
		}
		
		// Null when the last source consulted had no end-of-cooling-off value.
		return dualFuelEndCoolingOffDate;
	}
}
