package com.renvolio.energy.voucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.SeekBar;

import com.grppl.android.shell.CMBeon2.R;
import com.renvolio.energy.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Voucher top-up (VOUCH-1) from the log-in, against the backend stand-in's vouchers. */
@RunWith(RobolectricTestRunner.class)
public class VoucherJobsTest {

    @Before
    public void resetBackend() throws Exception {
        backend.Backend.console("/console/reset", "");
    }

    private static AppHost enterCode(AppHost app, String code) {
        return app.type(R.id.voucher_content_code, code).click(R.id.voucher_content_verify).run(1000);
    }

    /** Drags the split's slider to a position (0 = all to gas, 10 = all to electricity), as the user's finger does. */
    private static AppHost slide(AppHost app, int position) {
        SeekBar bar = app.find(R.id.reallocation_payment_slider_seekBar);
        bar.setProgress(position);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, position, true);
        return app.run(500);
    }

    // VOUCH-1: drawer -> Top up by voucher: code checked, split moved with the slider and typed, confirmed, saved, balances polled, thank-you
    @Test
    public void redeemVoucher_VOUCH1() {
        AppHost app = AppHost.logIn("priya.smart", "Renvolio1").openDrawer().click(R.id.navigation_top_up_by_voucher);
        enterCode(app, "1111222233334444");
        app.until(() -> app.shows(R.id.reallocation_payment_ok));
        // the stand-in's recommended split of £20 by daily use: 1.6 electricity to 1.1 gas
        assertTrue(app.texts(), app.texts().contains("£20 | £ | 11.85 | £ | 8.15"));
        slide(app, 3);
        assertTrue(app.texts(), app.texts().contains("£20 | £ | 6.00 | £ | 14.00"));
        app.type(R.id.reallocation_payment_slider_left_editText, "2.77").run(2000);
        app.click(R.id.reallocation_payment_ok);
        assertTrue(app.texts(), app.texts().startsWith("Electricity: £2.77 | Gas: £17.23 | Total: £20.00 | Redeem voucher"));
        app.click(R.id.top_up_confirm_payment_redeem);
        app.until(() -> app.shows(R.id.top_up_thank_voucher_ref));
        assertTrue(app.texts(), app.texts().startsWith("1111222233334444 | Back to dashboard"));
        app.clickText("Back to dashboard");
        assertTrue(app.texts(), app.texts().startsWith("Your balance | Electricity | £15.17 | Gas | £20.43"));
    }

    // The code check (16 digits here, then the stand-in's unknown/used answers) and the split's rounding and bounds
    @Test
    public void voucherCodesAndSplitRules() throws Exception {
        backend.Backend.console("/console/data", "{\"vouchers\":{\"2222333344445555\":{\"amount\":12.34}}}");
        AppHost app = AppHost.logIn("priya.smart", "Renvolio1").openDrawer().click(R.id.navigation_top_up_by_voucher);
        assertTrue(enterCode(app, "111122223333444").texts().contains("Please enter the 16 digits of your voucher."));
        assertTrue(enterCode(app, "0000111122223333").texts().contains("This voucher code is not recognised"));
        assertTrue(enterCode(app, "1212121234343434").texts().contains("This voucher has already been used"));
        assertTrue(enterCode(app, "9898989876767676").texts().contains("This voucher has been refunded"));
        enterCode(app, "2222333344445555");
        app.until(() -> app.shows(R.id.reallocation_payment_ok));
        assertTrue(app.texts(), app.texts().contains("£12.34 | £ | 7.31 | £ | 5.03"));
        // position 3 of 10: gas gets 7/10 of £12.34 = 8.638, rounded up to 8.64; electricity the rest
        assertTrue(slide(app, 3).texts(), app.texts().contains("£ | 3.70 | £ | 8.64"));
        assertTrue(slide(app, 10).texts(), app.texts().contains("£ | 12.34 | £ | 0.00"));
        // more than the voucher: flagged, the last good split stays
        app.type(R.id.reallocation_payment_slider_left_editText, "13").run(2000);
        assertTrue(app.texts(), app.texts().contains("£ | 13 | £ | 0.00 | The two amounts must add up to your voucher."));
        app.type(R.id.reallocation_payment_slider_left_editText, "2.5").run(2000);
        assertTrue(app.texts(), app.texts().contains("£ | 2.5 | £ | 9.84 | Enter a different voucher"));
    }

    // A £5.20 voucher at position 1: gas gets 9/10 = 4.68 exactly (not 4.69 from floating-point noise), electricity 0.52
    @Test
    public void voucherSplitOfExactPence() throws Exception {
        backend.Backend.console("/console/data", "{\"vouchers\":{\"2222333344445555\":{\"amount\":5.20}}}");
        AppHost app = AppHost.logIn("priya.smart", "Renvolio1").openDrawer().click(R.id.navigation_top_up_by_voucher);
        enterCode(app, "2222333344445555");
        app.until(() -> app.shows(R.id.reallocation_payment_ok));
        assertTrue(slide(app, 1).texts(), app.texts().contains("£ | 0.52 | £ | 4.68"));
    }
}
