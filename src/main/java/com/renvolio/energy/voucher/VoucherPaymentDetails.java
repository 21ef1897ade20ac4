/*
 * Holds one voucher payment's code, meter identifiers, per-fuel amounts and status flags as a
 * mutable bean. Every setter returns the same instance so values can be chained in one expression,
 * and the three ignore methods accept a value without storing it. The reallocation screen reads
 * isPollRequired and getRequestDatetime to decide whether to poll and overwrites the two amounts.
 * The confirmation screen reads the enabled flags, amounts, total and isDisconnected, and the
 * redeem request and thank-you screen use the voucher code.
 */
package com.renvolio.energy.voucher;

import java.io.Serializable;

/**
 * Data class for voucher payment details.  Stored as serializable object in UserSession while
 * redeeming a voucher payment.
 */
public class VoucherPaymentDetails implements Serializable {

    /**
     * Sent as the voucher code in the redeem request and shown as the reference on the thank-you
     * screen.
     */
    private String voucherCode;
    private String electricityMpan;
    private String gasMprn;
    private String electricityReference;
    /**
     * Defaults to 0.0 until set; the reallocation screen replaces it with the user's split and the
     * confirmation screen formats it for display.
     */
    private double electricityAmount;
    private String gasReference;
    private String gasNote;
    private String meterSerial;
    /**
     * Defaults to 0.0 like the electricity amount, and is overwritten together with it when the
     * split changes.
     */
    private double gasAmount;
    private boolean disconnected;
    /**
     * Passed unchanged as the initial request datetime of every summary poll, including the
     * delayed repeats.
     */
    private String requestDatetime;
    /**
     * This and totalAmount are boxed Double values, unlike the two fuel amounts, so both stay null
     * until set rather than defaulting to 0.0.
     */
    private Double balance;
    private Double totalAmount;
    /**
     * When false, or when no state is stored at all, the reallocation screen shows its result
     * straight away instead of polling the server.
     */
    private boolean pollRequired;
    /**
     * This flag and gasEnabled decide which fuel rows the confirmation screen shows; both default
     * to false, which hides both rows.
     */
    private boolean electricityEnabled;
    private boolean gasEnabled;

    public VoucherPaymentDetails setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
        return this;
    }

    public VoucherPaymentDetails setDisconnected(boolean disconnected) {
        this.disconnected = disconnected;
        return this;
    }

    public VoucherPaymentDetails setElectricityEnabled(boolean enabled) {
        this.electricityEnabled = enabled;
        return this;
    }

    public VoucherPaymentDetails setGasEnabled(boolean enabled) {
        this.gasEnabled = enabled;
        return this;
    }

    public VoucherPaymentDetails setElectricityMpan(String electricityMpan) {
        this.electricityMpan = electricityMpan;
        return this;
    }

    public VoucherPaymentDetails setGasMprn(String gasMprn) {
        this.gasMprn = gasMprn;
        return this;
    }

    public VoucherPaymentDetails setElectricityReference(String electricityReference) {
        this.electricityReference = electricityReference;
        return this;
    }

    public VoucherPaymentDetails setElectricityAmount(double electricityAmount) {
        this.electricityAmount = electricityAmount;
        return this;
    }

    public VoucherPaymentDetails setGasReference(String gasReference) {
        this.gasReference = gasReference;
        return this;
    }

    public VoucherPaymentDetails setGasNote(String gasNote) {
        this.gasNote = gasNote;
        return this;
    }

    public VoucherPaymentDetails setMeterSerial(String meterSerial) {
        this.meterSerial = meterSerial;
        return this;
    }

    public VoucherPaymentDetails setGasAmount(double gasAmount) {
        this.gasAmount = gasAmount;
        return this;
    }

    /**
     * Returns this unchanged, so a setter chain can pass a value this class does not keep and
     * still continue.
     */
    public VoucherPaymentDetails ignoreString(String value) {
        // This setter method is ignored
        return this;
    }

    public VoucherPaymentDetails ignoreAmount(double amount) {
        // This setter method is ignored
        return this;
    }

    public VoucherPaymentDetails setRequestDatetime(String requestDatetime) {
        this.requestDatetime = requestDatetime;
        return this;
    }

    public VoucherPaymentDetails ignoreRate(double ratePence) {
        // This setter method is ignored
        return this;
    }

    public VoucherPaymentDetails setBalance(Double balance) {
        this.balance = balance;
        return this;
    }

    public VoucherPaymentDetails setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
        return this;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public String getElectricityMpan() {
        return electricityMpan;
    }

    public String getGasMprn() {
        return gasMprn;
    }

    public String getElectricityReference() {
        return electricityReference;
    }

    public double getElectricityAmount() {
        return electricityAmount;
    }

    public String getGasReference() {
        return gasReference;
    }

    public String getGasNote() {
        return gasNote;
    }

    public String getMeterSerial() {
        return meterSerial;
    }

    public double getGasAmount() {
        return gasAmount;
    }

    public String getRequestDatetime() {
        return requestDatetime;
    }

    public Double getBalance() {
        return balance;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public boolean isPollRequired() {
        return pollRequired;
    }

    public boolean isDisconnected() {
        return disconnected;
    }

    public boolean isElectricityEnabled() {
        return electricityEnabled;
    }

    public boolean isGasEnabled() {
        return gasEnabled;
    }

    public VoucherPaymentDetails setPollRequired(boolean pollRequired) {
        this.pollRequired = pollRequired;
        return this;
    }
}
