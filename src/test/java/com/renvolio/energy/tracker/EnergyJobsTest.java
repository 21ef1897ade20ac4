package com.renvolio.energy.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.grppl.android.shell.CMBeon2.R;
import com.renvolio.energy.AppHost;
import com.renvolio.energy.common.SingleActivity;
import com.renvolio.energy.dashboard.DashboardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** EN-1..3: the energy tracker, energy advice and the usage-compared tile, from log-in. */
@RunWith(RobolectricTestRunner.class)
public class EnergyJobsTest {

    @Before
    public void resetBackend() throws Exception {
        backend.Backend.console("/console/reset", "");
    }

    private static void patchAccount(String account, String json) throws Exception {
        backend.Backend.console("/console/data", "{\"accounts\":{\"" + account + "\":" + json + "}}");
    }

    // EN-1: sarah (dual fuel) opens the tracker from the drawer: one tab per graph the stand-in drew,
    // the electricity graph first, and the summary of savings computed from her year's use. The
    // dashboard's answer is kept for her account: data the stand-in changes afterwards does not show.
    @Test
    public void en1TrackerShowsGraphsAndSavingsCachedPerAccount() throws Exception {
        patchAccount("850000000001", "{\"tracker\":{\"1\":{\"thisYear\":" + year(200) + ",\"lastYear\":" + year(250) + "}}}");
        AppHost app = AppHost.logIn("sarah.credit", "Renvolio1");
        // EN-3's other branch on the way: her energy profile is 60% complete
        assertTrue(app.texts(), app.texts().contains("Complete your energy profile."));
        patchAccount("850000000001", "{\"tracker\":{\"1\":{\"thisYear\":" + year(250) + "}}}");
        app.drawer(R.id.navigation_tracker);
        String tabs = app.texts();
        assertTrue(tabs, tabs.contains("Electricity | Gas | Electricity and gas | Summary | Key"));
        assertTrue(app.find(R.id.custom_tracker_graph_electricity_button).isSelected());
        app.clickText("Summary");
        // electricity 3000 -> 2400 kWh: 20.0% less; gas 10210 -> 9630 kWh: 5.7%; both 13210 -> 12030 kWh: 8.9%
        assertTrue(app.texts(), app.texts().contains("8.9% | Electricity | 20.0% | Gas | 5.7%"));
    }

    private static String year(int kwhPerMonth) {
        return java.util.Collections.nCopies(12, kwhPerMonth).toString();
    }

    // EN-1 rules: an electricity-only account gets one graph tab, and without a gas value the overall
    // row is hidden; an account the stand-in has no tracker for gets no graph tabs.
    @Test
    public void trackerTabsAndSummaryFollowTheFuelsOfTheAccount() throws Exception {
        AppHost app = AppHost.logIn("omar.ondemand", "Renvolio1");
        app.drawer(R.id.navigation_tracker);
        assertTrue(app.shows(R.id.custom_tracker_graph_electricity_button));
        assertFalse(app.shows(R.id.custom_tracker_graph_gas_button));
        assertFalse(app.shows(R.id.custom_tracker_graph_dual_button));
        app.clickText("Summary");
        // 2525 -> 2515 kWh: 0.4% less
        assertTrue(app.texts(), app.texts().contains("Electricity | 0.4%"));
        assertFalse(app.shows(R.id.custom_tracker_graph_summary_overall_container));
    }

    // EN-2: the advice screen from the drawer: a tip of the day from the bundled tips, the goals
    // pages (a tap turns a card to its saving), and the energy-efficiency page in the browser.
    @Test
    public void en2EnergyAdviceTipGoalsAndEfficiencyPage() throws Exception {
        AppHost app = AppHost.logIn("sarah.credit", "Renvolio1");
        app.drawer(R.id.navigation_energy_advice);
        app.top(SingleActivity.class);
        String tip = ((android.widget.TextView) app.find(R.id.fragment_tracker_menu_tip)).getText().toString();
        boolean known = false;
        for (String item : app.top().getResources().getStringArray(R.array.energy_tips)) {
            known |= tip.equals(item.replace(";", " "));
        }
        assertTrue(tip, known);

        app.click(R.id.fragment_tracker_menu_goals_row);
        assertTrue(app.texts(), app.texts().contains("Turn your thermostat down by one degree"));
        assertTrue(app.texts(), app.texts().contains("1 of 3"));
        assertFalse(app.texts().contains("£80 a year"));
        app.clickText("Turn your thermostat down by one degree");
        assertTrue(app.texts(), app.texts().contains("£80 a year"));

        app.back();
        app.click(R.id.fragment_tracker_menu_efficient_row);
        Intent browser = app.nextOutsideIntent();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(app.top().getString(R.string.url_get_energy_efficient), browser.getDataString());
    }

    // EN-3: the usage tile asks the stand-in for a token, then the stats; with a complete energy
    // profile it compares the last two months.
    @Test
    public void en3UsageTileComparesTheLastTwoMonths() throws Exception {
        patchAccount("850000000001", "{\"energyStats\":{\"questionnaireCompletionPercentage\":90}}");
        AppHost app = AppHost.logIn("sarah.credit", "Renvolio1");
        app.top(DashboardActivity.class);
        // 295 kWh, then 340 kWh: 15% more
        assertTrue(app.texts(), app.texts().contains("You used 15% more energy than the month before."));
    }

    // EN-3 rules: with a complete profile, a fall of more than 4% compares the last month with similar homes.
    @Test
    public void usageTileBranches() throws Exception {
        patchAccount("850000000001", "{\"energyStats\":{\"questionnaireCompletionPercentage\":80,\"months\":[340,295]}}");
        AppHost app = AppHost.logIn("sarah.credit", "Renvolio1");
        String texts = app.texts();
        assertTrue(texts, texts.contains("You use less energy than similar homes."));
        assertTrue(texts, texts.contains("You: 295 kWh"));
        assertTrue(texts, texts.contains("Similar homes: 320 kWh"));
    }
}
