/*
 * Checks that the app's resources resolve through R the way the app's code reads them: formatted
 * strings, plurals, string arrays, colour selectors, fonts, a raw certificate, and JSON assets
 * parsed with Gson into the app's model classes. A second test pins numbers the code fixes. Every
 * public field of ResourceIds must equal the R.id field of the same name, and four styleable
 * indices must stay at fixed positions.
 */
package com.renvolio.energy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.gson.Gson;
import com.grppl.android.shell.CMBeon2.R;
import com.renvolio.energy.help.data.model.HelpAndSupport;
import com.renvolio.energy.chat.data.model.ewt.Threshold;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.security.cert.CertificateFactory;

import app.bills.ids.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's resources as the code reads them, through its R (EONApplication is not needed for this). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppResourcesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    @Test
    public void valuesFontsRawAndAssetsLoadAsTheCodeReadsThem() throws Exception {
        assertEquals("Welcome, Sam", context.getString(R.string.tile_hero_welcome_with_name, "Sam"));
        assertEquals("1 minute", res.getQuantityString(R.plurals.ewt_in_minutes, 1, 1));
        assertEquals("5 minutes", res.getQuantityString(R.plurals.ewt_in_minutes, 5, 5));
        // Each emergency entry must split on ';' into at least two parts, so "x;y" passes and a
        // value with no ';' fails, with the entry itself as the message.
        for (String number : res.getStringArray(R.array.numbers_emergency)) {
            assertTrue(number, number.split(";").length >= 2);
        }

        ColorStateList text = ContextCompat.getColorStateList(context, R.color.selector_text_button_turquois);
        // The negated enabled attribute selects the not-enabled state, and 0 is the fallback
        // colour, so a disabled button must get a colour other than the default.
        assertNotEquals(text.getDefaultColor(), text.getColorForState(new int[] {-android.R.attr.state_enabled}, 0));

        assertNotNull(ResourcesCompat.getFont(context, R.font.brix_sans_bold));
        // generateCertificate throws unless the raw resource parses as X.509.
        assertNotNull(CertificateFactory.getInstance("X.509").generateCertificate(res.openRawResource(R.raw.genesys_cert)));

        HelpAndSupport help = asset("help/emergencies.json", HelpAndSupport.class);
        assertTrue(help.getComponents().get(0).isScreenTitle());
        assertEquals("08:00", asset("threshold_default.json", Threshold.class).getOpeningHours().getResidential().get(0).getStart());
    }

    private <T> T asset(String name, Class<T> type) throws Exception {
        return new Gson().fromJson(new InputStreamReader(context.getAssets().open(name), "UTF-8"), type);
    }

    @Test
    public void idsAndStyleableIndicesKeepTheNumbersTheCodeFixes() throws Exception {
        for (Field field : ResourceIds.class.getFields()) {
            // A name missing from R.id makes getField throw NoSuchFieldException, so a dropped id
            // fails too.
            assertEquals(field.getName(), field.getInt(null), R.id.class.getField(field.getName()).getInt(null));
        }
        // A styleable index is the attribute's position in its declared array, so reordering the
        // attributes shifts these numbers.
        assertEquals(3, R.styleable.NavigationItemView_niv_label);
        assertEquals(7, R.styleable.CircleProgressBar_cpb_progressColor);
        assertEquals(5, R.styleable.DoubleProgressBar_dpb_topValue);
        assertEquals(1, R.styleable.EonNextBannerLayout_enb_dismissible);
    }
}
