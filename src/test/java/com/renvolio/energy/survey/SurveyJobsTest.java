/*
 * Checks that a finished meter read opens a survey outside the app only when one passes targeting.
 * readMeters finds the visible MeterInputs of the top activity's window and fills their cells
 * digit by digit, then returns the host so calls can be chained. Without an offered survey, the
 * thank-you page stays and no outside intent is queued. After Qualtrics is offered a survey,
 * confirming the summary must open its URL, which outsidePage reads.
 */
package com.renvolio.energy.survey;

import static com.renvolio.energy.account.AccountJobsTest.outsidePage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.grppl.android.shell.CMBeon2.R;
import com.qualtrics.digital.Qualtrics;
import com.renvolio.energy.AppHost;
import com.renvolio.energy.meter.widget.MeterInput;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The survey after a meter read (MISC-7). */
@RunWith(RobolectricTestRunner.class)
public class SurveyJobsTest {

    @Before
    public void resetBackend() throws Exception {
        backend.Backend.console("/console/reset", "");
    }

    /** Types one reading per shown meter register, digit by digit, as the user does. */
    public static AppHost readMeters(AppHost app, String... readings) {
        List<MeterInput> inputs = new ArrayList<>();
        collect(app.top().getWindow().getDecorView(), inputs);
        // Stops at whichever runs out first, inputs or readings, so extra readings are ignored.
        for (int i = 0; i < inputs.size() && i < readings.length; i++) {
            // The digit index advances only on EditText children, so any other child leaves the
            // reading's position unchanged. A reading shorter than the cell count throws
            // StringIndexOutOfBoundsException.
            int digit = 0;
            for (int c = 0; c < inputs.get(i).getChildCount(); c++) {
                if (inputs.get(i).getChildAt(c) instanceof EditText) {
                    ((EditText) inputs.get(i).getChildAt(c)).setText(readings[i].substring(digit, ++digit));
                }
            }
        }
        // The short run lets the form react to the typed digits before the caller's next chained
        // call.
        return app.run(300);
    }

    private static void collect(View view, List<MeterInput> out) {
        // Hidden or gone subtrees are skipped, so only the form on screen is filled; unlike the
        // meter tests' helper, this walk also descends into a matching MeterInput.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof MeterInput) {
            out.add((MeterInput) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    // MISC-7
    @Test
    public void aMeterReadOffersTheSurveyThatTargetingPasses() {
        // no survey passes targeting: the thank-you page stays, no survey opens
        AppHost omar = AppHost.logIn("omar.ondemand", "Renvolio1");
        omar.openDrawer().click(R.id.navigation_meter_read).until(() -> omar.shows(R.id.fragment_meter_read_continue_button));
        readMeters(omar, "015300").click(R.id.fragment_meter_read_continue_button)
                .until(() -> omar.shows(R.id.fragment_meter_summary_read_continue_button))
                .click(R.id.fragment_meter_summary_read_continue_button)
                .until(() -> omar.texts().contains("Back to dashboard")).run(1000);
        System.out.println("MISC-7 omar thank you: " + omar.texts());
        // null means no intent left the app, so no survey was opened for this account.
        assertNull(omar.nextOutsideIntent());

        AppHost app = AppHost.logIn("sarah.credit", "Renvolio1");
        // The survey is offered before the meter read, so the read's completion finds it ready.
        Qualtrics.instance().offerSurvey("https://www.example.com/survey/meter-read");
        app.openDrawer().click(R.id.navigation_meter_read).until(() -> app.shows(R.id.fragment_meter_read_continue_button));
        System.out.println("MISC-7 meter read: " + app.texts());
        readMeters(app, "04300", "01900", "02400").click(R.id.fragment_meter_read_continue_button);
        System.out.println("MISC-7 after continue: " + app.texts());
        app.until(() -> app.shows(R.id.fragment_meter_summary_read_continue_button));
        System.out.println("MISC-7 summary: " + app.texts());
        app.click(R.id.fragment_meter_summary_read_continue_button);
        // Confirming the summary sends the survey URL out of the app.
        assertEquals("https://www.example.com/survey/meter-read", outsidePage(app).toString());
        System.out.println("MISC-7 thank you: " + app.texts());
    }
}
