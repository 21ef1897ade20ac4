/*
 * Drives the meter-reading flow end to end under Robolectric. Each test resets the backend, logs
 * in, and opens meter reading from the drawer. currentPage picks the form on screen: the dual
 * pager's current fragment, or the single scroll form. enterReadings fills that form's MeterInput
 * cells, which collect finds by walking the view tree. The tests then check the joined screen
 * texts, the backend's stored data, the shadow camera's torch mode, or the URL a WebView last
 * loaded.
 */
package com.renvolio.energy.meter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.grppl.android.shell.CMBeon2.R;
import com.renvolio.energy.AppHost;
import com.renvolio.energy.common.SingleActivity;
import com.renvolio.energy.dashboard.DashboardActivity;
import com.renvolio.energy.meter.widget.MeterInput;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.util.ArrayList;
import java.util.List;

/** Meter reading jobs (METER-1..3), run from the log-in through the drawer's "Meter reading". */
@RunWith(RobolectricTestRunner.class)
public class MeterJobsTest {

    @Before
    public void resetBackend() throws Exception {
        // The reset runs before every test so that readings and balances stored by an earlier test
        // do not leak in; the exact digit arrays checked below depend on it.
        backend.Backend.console("/console/reset", "");
    }

    @Test
    public void meter1SubmitsDualFuelReading() throws Exception { // METER-1
        AppHost app = openMeterReading("sarah.credit");
        View page = currentPage(app);
        // Readings go to the form's MeterInputs in view-tree order; the summary below pairs them
        // as Day, Night and Anytime.
        enterReadings(app, page, "04300", "01900", "02400");
        page.findViewById(R.id.fragment_meter_read_continue_button).performClick();
        app.run(500);
        String summary = app.texts();
        // Each summary row joins the register's label, a previous value and the value just typed,
        // in that order, with " | ".
        assertTrue(summary, summary.contains("Day | 04217 | 04300 | Night | 01803 | 01900"));
        assertTrue(summary, summary.contains("Anytime | 02310 | 02400"));
        // Confirming the summary submits the reading; the wait ends only once the confirmation's
        // dashboard button is on screen.
        app.click(R.id.fragment_meter_summary_read_continue_button).until(() -> app.shows(R.id.fragment_meter_read_confirmation_dashboard));
        // the stand-in charged the new units: the balance owed grew from £42.10
        assertTrue(app.texts(), app.texts().contains("Your balance | £89.65"));
        // The long run gives the dashboard time to reload the user details that its timeline
        // reads.
        app.click(R.id.fragment_meter_read_confirmation_dashboard).run(2000);
        // back on the dashboard, the timeline shows the reading the refreshed user details hold
        assertTrue(app.texts(), app.texts().contains("You read your meter | 04300"));
    }

    @Test
    public void meter2TorchTurnsOnAndOffWithNavigation() throws Exception { // METER-2
        // Registers camera "0" with a flash in the CameraManager shadow and grants the camera
        // permission, so the torch bar has a usable torch before the form opens.
        CameraManager cameras = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras).addCamera("0", back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppHost app = openMeterReading("sarah.credit");
        app.click(R.id.torch_bar_view_button).run(500);
        // The button's label flips to "Turn torch off" once the torch is on, and that label comes
        // first in the joined texts.
        assertTrue(app.texts(), app.texts().startsWith("Turn torch off"));
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        // Leaving the form through the drawer must switch the torch off again, which the shadow's
        // torch mode shows.
        app.drawer(R.id.navigation_dashboard);
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    @Test
    public void meter3HelpPages() throws Exception { // METER-3
        AppHost app = openMeterReading("sarah.credit");
        View page = currentPage(app);
        // The help link opens a SingleActivity whose WebView should load the meter-reading help
        // page.
        page.findViewById(R.id.meter_read_help_text).performClick();
        app.run(1000);
        SingleActivity help = app.top(SingleActivity.class);
        WebView web = AppHost.findView(help.getWindow().getDecorView(), WebView.class);
        assertEquals("https://www.example.com/help/meter-reading", shadowOf(web).getLastLoadedUrl());
        app.back();
        app.top(DashboardActivity.class);
        // After going back, the form is looked up again instead of reusing the earlier View
        // reference.
        page = currentPage(app);
        page.findViewById(R.id.meter_view_wrong_numbers).performClick();
        app.run(1000);
        app.top(SingleActivity.class);
        assertTrue(app.texts(), app.texts().contains("The serial number is printed on the front of your meter"));
    }

    /**
     * METER-1's rules on a single-fuel account (omar, one six-digit register): a reading lower than the
     * last is refused by validation and nothing is stored (error screen, "Change my reading" goes back
     * to the form); a right reading is stored and, for a pay-on-demand account in debt, offers the payment.
     */
    @Test
    public void singleFuelReadingRefusedThenAccepted() throws Exception {
        AppHost app = openMeterReading("omar.ondemand");
        View page = currentPage(app);
        // A single-fuel account shows one register, labelled with its serial and "Anytime", so
        // currentPage falls back to the scroll form.
        assertTrue(app.texts(), app.texts().contains("E11B22334 | Anytime"));
        enterReadings(app, page, "015000");
        page.findViewById(R.id.fragment_meter_read_continue_button).performClick();
        // The refusal only appears after the summary is confirmed, which is why the wait is for
        // the error screen's "change" button.
        app.run(500).click(R.id.fragment_meter_summary_read_continue_button).until(() -> app.shows(R.id.fragment_meter_read_error_change));
        assertTrue(app.texts(), app.texts().contains("We could not accept your reading"));
        // The stored digits stay 0,1,5,2,2,0, one digit per element, so the refused 015000 left
        // the stored reading untouched.
        assertTrue(data(), data().contains("\"Readings\":[0,1,5,2,2,0]"));
        app.click(R.id.fragment_meter_read_error_change);
        page = currentPage(app);
        enterReadings(app, page, "015300");
        page.findViewById(R.id.fragment_meter_read_continue_button).performClick();
        app.run(500).click(R.id.fragment_meter_summary_read_continue_button).until(() -> app.shows(R.id.fragment_meter_read_confirmation_dashboard));
        assertTrue(app.shows(R.id.fragment_meter_read_confirmation_payment));
        // After acceptance the stored digits match 015300 digit for digit.
        assertTrue(data(), data().contains("\"Readings\":[0,1,5,3,0,0]"));
        assertTrue(app.texts(), app.texts().contains("Thanks for your electricity reading | Your balance | £119.45"));
    }

    /**
     * METER-2's readers: the legacy one (below Android 6) drives the old Camera's flash mode when the
     * device has a flash; without a flash neither reader offers the torch, so the bar's button asks for
     * no permission and leaves the torch off.
     */
    @Test
    public void torchReadersFollowTheDevice() throws Exception {
        android.app.Application context = RuntimeEnvironment.getApplication();
        com.renvolio.energy.analytics.Tracker tracker = new com.renvolio.energy.analytics.CompositeAnalyticsTracker(context);
        // Gives the old Camera API a camera to open; the flash feature set on the next line
        // decides whether the legacy reader reports itself available.
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, new android.hardware.Camera.CameraInfo());
        shadowOf(context.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_FLASH, true);
        com.renvolio.energy.meter.torch.TorchController legacy = new com.renvolio.energy.meter.torch.MeterReaderLegacy(context, tracker);
        assertTrue(legacy.isAvailable());
        legacy.turnOn();
        assertTrue(legacy.isOn());
        legacy.turnOff();
        assertFalse(legacy.isOn());
        // With the flash feature off, a newly built legacy reader must report the torch as
        // unavailable.
        shadowOf(context.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_FLASH, false);
        assertFalse(new com.renvolio.energy.meter.torch.MeterReaderLegacy(context, tracker).isAvailable());

        // the device's only camera has no flash
        CameraManager cameras = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        // This camera's characteristics leave FLASH_INFO_AVAILABLE unset, so the torch bar must
        // not switch anything on.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA);
        AppHost app = openMeterReading("sarah.credit");
        app.click(R.id.torch_bar_view_button);
        assertTrue(app.texts(), app.texts().startsWith("Turn torch on"));
    }

    /**
     * Returns the backend's stored data as raw text; callers check it with substring matches on
     * its JSON.
     */
    static String data() throws Exception {
        return backend.Backend.console("/console/data", "{}");
    }

    static AppHost openMeterReading(String user) {
        // Every test account uses the same password; the AppHost returned by the drawer call is
        // handed back to the caller.
        AppHost app = AppHost.logIn(user, "Renvolio1");
        return app.drawer(R.id.navigation_meter_read);
    }

    /** The reading form the dual pager shows now, or the single form. */
    static View currentPage(AppHost app) {
        // Only the dual-fuel form has the pager, so its absence means the single scroll form is
        // showing.
        if (!app.shows(R.id.fragment_meter_read_dual_viewpager)) {
            return app.find(R.id.fragment_meter_read_scroll);
        }
        ViewPager pager = app.find(R.id.fragment_meter_read_dual_viewpager);
        // Takes the view of the fragment at the pager's current position, which is the page the
        // user sees.
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** Types each reading into the next register's cells on the page, one digit a cell, as a keyboard does. */
    static void enterReadings(AppHost app, View page, String... readings) {
        List<MeterInput> inputs = new ArrayList<>();
        // Inputs come back in depth-first order, so reading r goes to the r-th MeterInput; more
        // readings than inputs throws IndexOutOfBoundsException.
        collect(page, MeterInput.class, inputs);
        for (int r = 0; r < readings.length; r++) {
            MeterInput input = inputs.get(r);
            // Digits beyond the input's cell count are dropped, and every child of a MeterInput is
            // cast to EditText.
            for (int i = 0; i < readings[r].length() && i < input.getChildCount(); i++) {
                EditText cell = (EditText) input.getChildAt(i);
                // Focusing each cell before setting its text mimics typing, so any focus-driven
                // logic in the cells runs as it would for a user.
                cell.requestFocus();
                cell.setText(readings[r].substring(i, i + 1));
            }
            // Lets posted work settle after each register, before the next one is typed.
            app.run(100);
        }
    }

    /**
     * Walks the tree in pre-order and adds every view of the given type; it does not descend into
     * a view once that view matches.
     */
    static <V> void collect(View view, Class<V> type, List<V> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }
}
