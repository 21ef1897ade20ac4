package com.renvolio.energy.transfer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.grppl.android.shell.CMBeon2.R;
import com.renvolio.energy.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Moving credit between the fuels (XFER-1) from the log-in, against the backend stand-in's limits. */
@RunWith(RobolectricTestRunner.class)
public class TransferJobsTest {

    @Before
    public void resetBackend() throws Exception {
        backend.Backend.console("/console/reset", "");
    }

    private static AppHost transfer() {
        AppHost app = AppHost.logIn("priya.smart", "Renvolio1").openDrawer().click(R.id.navigation_transfer);
        return app.until(() -> app.shows(R.id.custom_transfer_amount_input));
    }

    // XFER-1: drawer -> Move money: from electricity (preselected: gas is below the £5 minimum), amount typed, confirmed, sent; the balances follow
    @Test
    public void moveCredit_XFER1() {
        AppHost app = transfer();
        assertTrue(app.texts(), app.texts().contains("Electricity | £12.40 | Credit | Gas | £3.20 | Credit"));
        assertTrue(app.texts(), app.texts().contains("You can move between £1.00 and £10.40."));
        app.type(R.id.custom_transfer_amount_input, "5").click(R.id.transfer_transfer);
        assertTrue(app.texts(), app.texts().startsWith("£5.00 | Electricity | Gas | Confirm"));
        app.click(R.id.transfer_confirmation_confirm);
        app.until(() -> app.shows(R.id.transfer_sent_account));
        app.click(R.id.transfer_sent_account);
        app.until(() -> app.texts().contains("Your balance | Electricity | £7.40 | Gas | £8.20"));
    }

    // The amount is checked against the source's headroom and the least amount; the other tile turns the direction round
    @Test
    public void amountAndDirectionLimits() throws Exception {
        AppHost app = transfer();
        String error = "Please enter an amount you can move.";
        assertTrue(app.type(R.id.custom_transfer_amount_input, "10.41").click(R.id.transfer_transfer).texts().contains(error));
        assertTrue(app.type(R.id.custom_transfer_amount_input, "0.99").click(R.id.transfer_transfer).texts().contains(error));
        assertTrue(app.type(R.id.custom_transfer_amount_input, "").click(R.id.transfer_transfer).texts().contains(error));
        // gas at £3.20 is below the £5 minimum: its tile can't be the source
        app.click(R.id.transfer_gas);
        assertTrue(app.texts(), app.texts().contains("You can move between £1.00 and £10.40."));
        // with £9 of gas, gas can be the source: £7 leaves the £2 that must stay
        backend.Backend.console("/console/reset", "");
        backend.Backend.console("/console/data", "{\"accounts\":{\"850000000003\":{\"payg\":{\"fuels\":{\"13002\":{\"balance\":9.0}}}}}}");
        AppHost other = transfer().click(R.id.transfer_gas);
        assertTrue(other.texts(), other.texts().contains("Gas | £9.00 | Credit | Electricity | £12.40 | Credit | £ | You can move between £1.00 and £7.00."));
        assertTrue(other.type(R.id.custom_transfer_amount_input, "7.01").click(R.id.transfer_transfer).texts().contains(error));
        other.type(R.id.custom_transfer_amount_input, "7").click(R.id.transfer_transfer);
        assertTrue(other.texts(), other.texts().startsWith("£7.00 | Gas | Electricity | Confirm"));
        other.click(R.id.transfer_confirmation_confirm);
        other.until(() -> other.shows(R.id.transfer_sent_account)).click(R.id.transfer_sent_account);
        other.until(() -> other.texts().contains("Your balance | Electricity | £19.40 | Gas | £2.00"));
    }

    // After the balances failed to load, coming back to the screen with them loaded shows the transfer and cancel buttons again
    @Test
    public void transferButtonsReturnOnResumeAfterAnError() throws Exception {
        backend.Backend.console("/console/data", "{\"accounts\":{\"850000000003\":{\"payg\":{\"fuels\":{\"13001\":{\"type\":2}}}}}}");
        AppHost app = AppHost.logIn("priya.smart", "Renvolio1").openDrawer().click(R.id.navigation_transfer);
        app.until(() -> app.shows(R.id.transfer_status));
        assertFalse(app.texts(), app.shows(R.id.transfer_transfer) || app.shows(R.id.transfer_cancel));
        backend.Backend.console("/console/data", "{\"accounts\":{\"850000000003\":{\"payg\":{\"fuels\":{\"13001\":{\"type\":1}}}}}}");
        app.background(0).until(() -> app.shows(R.id.custom_transfer_amount_input));
        assertTrue(app.texts(), app.shows(R.id.transfer_transfer) && app.shows(R.id.transfer_cancel) && app.shows(R.id.transfer_instructions)
                && !app.shows(R.id.transfer_account));
    }
}
