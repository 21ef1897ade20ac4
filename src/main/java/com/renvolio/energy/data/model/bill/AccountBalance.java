/*
 * Builds a flat balance view from a bill summary response. The static converter copies the balance
 * name and value, the statement date, each non-null item and the no-bill flag into a fresh
 * instance, which callers then read through the getters. A null response gives an instance that is
 * marked as having no bill and has nothing else set.
 */
package com.renvolio.energy.data.model.bill;

import java.util.HashMap;
import java.util.Map;

/**
 * Account balance data
 */
public class AccountBalance {

    /**
     * Balance name
     */
    private String mBalanceName;
    /**
     * Balance value
     */
    private String mBalanceValue;
    /**
     * Statement date
     */
    private String mStatementDate;
    /**
     * Balance items, name to value
     */
    private final Map<String, String> mBalanceItemsMap = new HashMap<>();
    /**
     * Whether there is no bill
     */
    private boolean mNoBill;

    //region    Convert response to model
    /**
     * Converts response to the model
     *
     * @param response response received from the api
     * @return account balance model
     */
    public static AccountBalance fromGetBillSummaryResponse(GetBillSummaryResponse response) {
        AccountBalance ab = new AccountBalance();
        // A null response counts as no bill, so name, value and date stay null and the item map
        // stays empty.
        if (response == null) {
            //no bill
            ab.setNoBill(true);
            return ab;
        }
        // Name and value stay null when the response has no balance entry.
        NameValue nameValue = response.getBalance();
        if (nameValue != null) {
            ab.setBalanceName(nameValue.getName());
            ab.setBalanceValue(nameValue.getValue());
        }
        ab.setStatementDate(response.getStatementDate());

        if (response.getItems() != null) {
            for (NameValue splitValue : response.getItems()) {
                // Null entries are skipped. Items go into a HashMap, so a repeated name overwrites
                // the earlier value and the response's order is lost.
                if (splitValue != null) {
                    ab.addBalanceItem(splitValue.getName(), splitValue.getValue());
                }
            }
        }
        // Set last, straight from the response, so a non-null response reports no bill only when
        // its own flag is true.
        ab.setNoBill(response.isNoBill());
        return ab;
    }

    public void addBalanceItem(String name, String value) {
        mBalanceItemsMap.put(name, value);
    }
    //endregion
    //region    Setters/getters
    public Map<String, String> getBalanceItemsMap() {
        // Returns the live map, not a copy, so a caller's changes alter this instance.
        return mBalanceItemsMap;
    }

    public String getBalanceName() {
        return mBalanceName;
    }

    public String getBalanceValue() {
        return mBalanceValue;
    }

    public String getStatementDate() {
        return mStatementDate;
    }

    public boolean isNoBill() {
        return mNoBill;
    }

    public void setBalanceName(String balanceName) {
        mBalanceName = balanceName;
    }

    public void setBalanceValue(String balanceValue) {
        mBalanceValue = balanceValue;
    }

    public void setNoBill(boolean noBill) {
        mNoBill = noBill;
    }

    public void setStatementDate(String statementDate) {
        mStatementDate = statementDate;
    }

    //endregion
}
