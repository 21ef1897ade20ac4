/*
 * Maps the debt account summary reply through Gson: refresh timing and a refresh flag, an
 * electricity balance and a gas balance, the time of the initial request, and a debt flag. Each
 * balance stays null when the reply omits it. toString joins every field for logging.
 */
package com.renvolio.energy.data.model.paygdebtaccount;

import com.renvolio.energy.data.model.common.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class GetPaygDebtAccountSummaryResponse extends BaseResponse {
	/**
	 * Missing keys leave the int fields at 0 and the booleans false, so a 0 here cannot be told
	 * apart from an absent value.
	 */
	@SerializedName("BalanceLastUpdatedInMinutes")
	private int mBalanceLastUpdatedInMinutes;

	@SerializedName("BalanceRefreshIntervalSeconds")
	private int mBalanceRefreshIntervalSeconds;

	@SerializedName("BalanceRefreshRequired")
	private boolean mBalanceRefreshRequired;

	@SerializedName("ElectricityBalance")
	private GetPaygDebtAccountBalance mElectricityBalance;

	@SerializedName("GasBalance")
	private GetPaygDebtAccountBalance mGasBalance;

	/**
	 * Left as the server's text with no date parsing; GetPaygDebtAccountSummaryPollRequest has a
	 * matching String field that can take it.
	 */
	@SerializedName("InitialRequestDateTime")
	private String mInitialRequestDateTime;

	@SerializedName("HasDebt")
	private boolean mHasDebt;

	public int getBalanceLastUpdatedInMinutes() {
		return mBalanceLastUpdatedInMinutes;
	}

	public int getBalanceRefreshIntervalSeconds() {
		return mBalanceRefreshIntervalSeconds;
	}

	public GetPaygDebtAccountBalance getElectricityBalance() {
		return mElectricityBalance;
	}

	public GetPaygDebtAccountBalance getGasBalance() {
		return mGasBalance;
	}

	public String getInitialRequestDateTime() {
		return mInitialRequestDateTime;
	}

	public boolean isBalanceRefreshRequired() {
		return mBalanceRefreshRequired;
	}

	public boolean isHasDebt() {
		return mHasDebt;
	}

	/**
	 * Nested balances print through their own toString, which is Object's default unless
	 * PaygAccountBalance overrides it.
	 */
	@Override
	public String toString() {
		return "GetPaygDebtAccountSummaryResponse{" +
				"mBalanceLastUpdatedInMinutes=" + mBalanceLastUpdatedInMinutes +
				", mBalanceRefreshIntervalSeconds=" + mBalanceRefreshIntervalSeconds +
				", mBalanceRefreshRequired=" + mBalanceRefreshRequired +
				", mElectricityBalance=" + mElectricityBalance +
				", mGasBalance=" + mGasBalance +
				", mInitialRequestDateTime='" + mInitialRequestDateTime + '\'' +
				", mHasDebt=" + mHasDebt +
				'}';
	}
}
