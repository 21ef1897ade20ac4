package com.renvolio.energy.data.model.voucher;

/**
 * Lets poll and verify replies share one path for balances and refresh timing.
 */
public interface VoucherResponse {

    /**
     *
     * @return boolean indicating whether to display the disconnected warning message
     */
    boolean isDisplayDisconnectedWarningMessage();

    /**
     *
     * @return boolean indicating if balance refresh should occur
     */
    boolean isBalanceRefreshRequired();

    /**
     *
     * @return balance refresh interval in seconds
     */
    int getBalanceRefreshIntervalSeconds();

    /**
     *
     * @return initial request date time
     */
    String getInitialRequestDateTime();

    /**
     *
     * @return gas balance
     */
    PaygFuelBalance getGasBalance();

    /**
     *
     * @return electricity balance
     */
    PaygFuelBalance getElectricityBalance();
}
