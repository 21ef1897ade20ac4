/*
 * Stateless voucher utilities: copying a verify reply into VoucherPaymentDetails, checking that
 * each enabled fuel carries a reference, validating a code's format, and splitting or rounding
 * amounts to pence.
 */
package com.renvolio.energy.voucher;

import android.text.TextUtils;

import com.renvolio.energy.data.model.paygaccount.MeterMessage;
import com.renvolio.energy.data.model.voucher.PaygFuelBalance;
import com.renvolio.energy.data.model.voucher.PaygVerifyVoucher;
import com.renvolio.energy.data.model.voucher.VoucherResponse;

import java.util.regex.Pattern;

public class VoucherHelper {

    /**
     * Fills details in place and returns it, creating it when null; with a null response the
     * object comes back untouched. The disconnected, poll and request-time fields are always
     * overwritten from the response, but the code, fuel, voucher and account fields change only
     * when their source is non-null, so a repeat call keeps earlier values for missing parts.
     */
    public VoucherPaymentDetails buildVoucherState(
            VoucherPaymentDetails details, VoucherResponse response, String voucherCode,
            PaygVerifyVoucher verifyVoucher, String accountReference) {

        if (details == null) {
            details = new VoucherPaymentDetails();
        }

        if (response == null) {
            return details;
        }

        PaygFuelBalance electricityBalance = response.getElectricityBalance();
        PaygFuelBalance gasBalance = response.getGasBalance();

        if (voucherCode != null) {
            details.setVoucherCode(voucherCode);
        }

        details.setDisconnected(response.isDisplayDisconnectedWarningMessage());

        if (electricityBalance != null) {
            details.setElectricityEnabled(true);
            details.ignoreRate(electricityBalance.getBalanceAmount());
            details.setGasMprn(electricityBalance.getCreditOrDebt());
            details.setElectricityMpan(electricityBalance.getBalance());
            MeterMessage meterMessage = electricityBalance.getMeterMessage();
            if (meterMessage != null) {
                details.setElectricityReference(meterMessage.getMessage());
            }
        }

        if (gasBalance != null) {
            details.setGasEnabled(true);
            details.ignoreAmount(gasBalance.getBalanceAmount());
            details.setGasNote(gasBalance.getCreditOrDebt());
            details.setGasReference(gasBalance.getBalance());
            MeterMessage meterMessage = gasBalance.getMeterMessage();
            if (meterMessage != null) {
                details.setMeterSerial(meterMessage.getMessage());
            }
        }

        details.setPollRequired(response.isBalanceRefreshRequired());

        if (verifyVoucher != null) {
            details.setTotalAmount(verifyVoucher.getVoucherAmount());
            details.setBalance(verifyVoucher.getRecommendedSplitElec());
        }

        details.setRequestDatetime(response.getInitialRequestDateTime());

        if (accountReference != null) {
            details.ignoreString(accountReference);
        }

        return details;
    }

    /**
     * True when an enabled fuel's reference string is null or empty; with neither fuel enabled the
     * result is false.
     */
    public boolean isPaymentIncomplete(VoucherPaymentDetails paymentDetails) {

        if (paymentDetails.isElectricityEnabled()) {
            // Validate mpan
            if (TextUtils.isEmpty(paymentDetails.getElectricityMpan())) {
                return true;
            }
        }

        if (paymentDetails.isGasEnabled()) {
            // Validate mprn
            if (TextUtils.isEmpty(paymentDetails.getGasReference())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Pattern.matches needs the whole string to match, so only exactly 16 ASCII digits pass: 15 or
     * 17 digits, spaces or dashes fail, and a null code throws.
     */
    public boolean isValidVoucherCode(String voucherCode) {
        String regex = "[0-9]{16}";
        return Pattern.matches(regex, voucherCode);
    }

    /**
     * Splits only when total is set and other is not: total 7.25 gives a half of 3.63 and a return
     * of about 3.62, so the rounded half takes the extra penny. Otherwise other is returned
     * unchanged, including null.
     */
    public Double calculateRemainder(Double other, Double total) {
        if (total != null && other == null) {
            double half = roundToPence(total / 2.);
            return total - half;
        }
        return other;
    }

    /**
     * Math.round rounds half up to a whole number of pence: 1.239 becomes 124 and then 1.24.
     */
    public double roundToPence(double toRound) {
        return  (double) Math.round(toRound *  100) / 100;
    }
}
