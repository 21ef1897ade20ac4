/*
 * Builds and fills one timeline card showing the meter readings for a single fuel. Calls must
 * start with inflate, which inflates the layout id given at construction and stores the root view;
 * every other method reads that view and throws an uninitialized-property exception if inflate has
 * not run. setElectricity or setGas, or selectEnergy choosing between them, sets the icon, title
 * and tick image and records the fuel; setMeterReadings must follow one of them whenever the map
 * has a non-blank key, because it reads that fuel for each row. Each setter returns the card so
 * calls can be chained, and getView hands back the root for the caller to attach.
 */
package com.renvolio.energy.switchtracker.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renvolio.energy.misc.FuelType;
import com.grppl.android.shell.CMBeon2.R;

import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MeterReadingCard {
    /**
     * Root of the inflated card, assigned only by inflate; it stays null until then, and every
     * read checks it and throws instead of returning null.
     */
    private View view;
    /**
     * Fuel chosen by setElectricity or setGas; setMeterReadings reads it once per reading row and
     * throws if neither setter has run.
     */
    private FuelType energy;
    /**
     * Layout resource id that inflate uses, fixed at construction.
     */
    private final int layout;

    // True when the map is empty or all of its keys are blank.
    private final boolean hasNoMeterKeys(Map<String, String> map) {
        // An empty map also yields true. The loop checks every key, and a later key never resets
        // the result to true.
        boolean z = true;
        if (!(map).isEmpty()) {
            for (String key : map.keySet()) {
                // isBlank treats whitespace-only keys as blank too, so a map like {" ": "1"} still
                // counts as having no keys.
                if (!kotlin.text.StringsKt.isBlank(key)) {
                    z = false;
                }
            }
        }
        return z;
    }

    /**
     * Throws when called before inflate, since the view field is still null.
     */
    public final View getView() {
        View view = this.view;
        if (view == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("view");
        }
        return view;
    }

    /**
     * The tick drawable is chosen here, but the tick is made visible only by setMeterReadings when
     * there are no readings.
     */
    public final MeterReadingCard setElectricity() {
        this.energy = FuelType.ELECTRICITY;
        View view = this.view;
        if (view == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("view");
        }
        ((AppCompatImageView) view.findViewById(R.id.view_timeline_card_meter_reading_icon)).setImageResource(R.drawable.ic_circle_electricity);
        View view2 = this.view;
        if (view2 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("view");
        }
        TextView appCompatTextView = (AppCompatTextView) view2.findViewById(R.id.view_timeline_card_meter_reading_title);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(appCompatTextView, "view.view_timeline_card_meter_reading_title");
        View view3 = this.view;
        if (view3 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("view");
        }
        // The title text comes from a string resource resolved through the card's own context.
        appCompatTextView.setText(view3.getContext().getString(R.string.global_electricity));
        View view4 = this.view;
        if (view4 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("view");
        }
        ((AppCompatImageView) view4.findViewById(R.id.view_timeline_card_meter_reading_tick)).setImageResource(R.drawable.ic_tick_electricity);
        return this;
    }

    /**
     * true picks electricity and false picks gas; there is no third fuel reachable from here.
     */
    public final MeterReadingCard selectEnergy(boolean electricity) {
        if (electricity) {
            setElectricity();
        } else {
            setGas();
        }
        return this;
    }

    /**
     * Either hides the grid and shows the tick, or adds one inflated row per map entry; rows are
     * appended to whatever the grid already holds, so each call adds a full set again.
     */
    public final MeterReadingCard setMeterReadings(Map<String, String> data) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "data");
        if (hasNoMeterKeys(data)) {
            // No readings: hide the meter grid and show the tick instead.
            View view = this.view;
            if (view == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("view");
            }
            GridLayout gridLayout = (GridLayout) view.findViewById(R.id.view_timeline_card_meter_reading_meter_container);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(gridLayout, "view.view_timeline_card_\u2026r_reading_meter_container");
            // The hidden grid takes no space in the card.
            gridLayout.setVisibility(View.GONE);
            // The set starts empty; clone copies the container's current constraints so only the
            // title's bottom changes.
            androidx.constraintlayout.widget.ConstraintSet set = new androidx.constraintlayout.widget.ConstraintSet();
            View view2 = this.view;
            if (view2 == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("view");
            }
            set.clone((ConstraintLayout) view2.findViewById(R.id.view_timeline_card_meter_reading_container));
            // Side 4 is ConstraintSet.BOTTOM on both ends, so the title's bottom is pinned to the
            // container's bottom, closing the space the hidden grid left.
            set.connect(R.id.view_timeline_card_meter_reading_title, 4, R.id.view_timeline_card_meter_reading_container, 4);
            View view3 = this.view;
            if (view3 == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("view");
            }
            // clone and connect only change the set; applyTo writes the constraints back to the
            // container.
            set.applyTo((ConstraintLayout) view3.findViewById(R.id.view_timeline_card_meter_reading_container));
            View view4 = this.view;
            if (view4 == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("view");
            }
            // The drawable shown here is the one chosen earlier by setElectricity or setGas.
            ImageView appCompatImageView = (AppCompatImageView) view4.findViewById(R.id.view_timeline_card_meter_reading_tick);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(appCompatImageView, "view.view_timeline_card_meter_reading_tick");
            appCompatImageView.setVisibility(View.VISIBLE);
        } else {
            // Rows are added in the map's iteration order, so a LinkedHashMap keeps insertion
            // order in the grid.
            for (Map.Entry<String, String> entry : data.entrySet()) {
                String propertyName = entry.getKey();
                String propertyValue = entry.getValue();
                View view5 = this.view;
                if (view5 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("view");
                }
                LayoutInflater inflater = LayoutInflater.from(view5.getContext());
                View view6 = this.view;
                if (view6 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("view");
                }
                // Passing the grid as parent with attach false gives the row GridLayout
                // parameters; the row is added explicitly at the end of the iteration.
                View meterValuesView = inflater.inflate(R.layout.view_timeline_meter_read_values, (GridLayout) view6.findViewById(R.id.view_timeline_card_meter_reading_meter_container), false);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(meterValuesView, "meterValuesView");
                TextView appCompatTextView2 = (AppCompatTextView) meterValuesView.findViewById(R.id.view_timeline_card_meter_reading_first_readings);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(appCompatTextView2, "meterValuesView.view_tim\u2026er_reading_first_readings");
                // The entry key goes into the readings text and the value, if shown at all, into
                // the name text.
                appCompatTextView2.setText(propertyName);
                // The name is shown only when there are at least two entries and the value is
                // non-empty; e.g. {"111": "Day", "222": ""} shows "Day" on the first row and hides
                // the second row's name, while the single entry {"111": "Day"} hides the name.
                if (data.size() > 1) {
                    CharSequence it = propertyValue;
                    if (it == null || it.length() == 0) {
                        TextView appCompatTextView3 = (AppCompatTextView) meterValuesView.findViewById(R.id.view_timeline_card_meter_reading_first_name);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(appCompatTextView3, "meterValuesView.view_tim\u2026_meter_reading_first_name");
                        appCompatTextView3.setVisibility(View.GONE);
                    } else {
                        TextView appCompatTextView4 = (AppCompatTextView) meterValuesView.findViewById(R.id.view_timeline_card_meter_reading_first_name);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(appCompatTextView4, "meterValuesView.view_tim\u2026_meter_reading_first_name");
                        appCompatTextView4.setVisibility(View.VISIBLE);
                        TextView appCompatTextView5 = (AppCompatTextView) meterValuesView.findViewById(R.id.view_timeline_card_meter_reading_first_name);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(appCompatTextView5, "meterValuesView.view_tim\u2026_meter_reading_first_name");
                        appCompatTextView5.setText(propertyValue);
                    }
                } else {
                    TextView appCompatTextView6 = (AppCompatTextView) meterValuesView.findViewById(R.id.view_timeline_card_meter_reading_first_name);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(appCompatTextView6, "meterValuesView.view_tim\u2026_meter_reading_first_name");
                    appCompatTextView6.setVisibility(View.GONE);
                }
                // Throws when neither setElectricity nor setGas ran before this call.
                FuelType fuelType = this.energy;
                if (fuelType == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("energy");
                }
                // Only gas rows recolour the readings text; electricity rows keep the colour from
                // the row layout.
                if (fuelType == FuelType.GAS) {
                    AppCompatTextView appCompatTextView7 = (AppCompatTextView) meterValuesView.findViewById(R.id.view_timeline_card_meter_reading_first_readings);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(appCompatTextView7, "meterValuesView.view_tim\u2026er_reading_first_readings");
                    View view7 = this.view;
                    if (view7 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("view");
                    }
                    // Context.getColor with a single argument needs API level 23 or later.
                    org.jetbrains.anko.Sdk27PropertiesKt.setTextColor(appCompatTextView7, view7.getContext().getColor(R.color.rb_bordeaux));
                }
                View view8 = this.view;
                if (view8 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("view");
                }
                ((GridLayout) view8.findViewById(R.id.view_timeline_card_meter_reading_meter_container)).addView(meterValuesView);
            }
        }
        return this;
    }

    /**
     * Same steps as setElectricity with gas resources, and records gas so setMeterReadings
     * recolours each row.
     */
    public final MeterReadingCard setGas() {
        this.energy = FuelType.GAS;
        View view = this.view;
        if (view == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("view");
        }
        ((AppCompatImageView) view.findViewById(R.id.view_timeline_card_meter_reading_icon)).setImageResource(R.drawable.ic_circle_gas);
        View view2 = this.view;
        if (view2 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("view");
        }
        TextView appCompatTextView = (AppCompatTextView) view2.findViewById(R.id.view_timeline_card_meter_reading_title);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(appCompatTextView, "view.view_timeline_card_meter_reading_title");
        View view3 = this.view;
        if (view3 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("view");
        }
        appCompatTextView.setText(view3.getContext().getString(R.string.global_gas));
        View view4 = this.view;
        if (view4 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("view");
        }
        ((AppCompatImageView) view4.findViewById(R.id.view_timeline_card_meter_reading_tick)).setImageResource(R.drawable.ic_tick_gas);
        return this;
    }

    /**
     * The parent only supplies layout parameters; with attach false the caller must add getView()
     * to a parent itself. Calling it again replaces the stored view, and later setters act on the
     * new one.
     */
    public final MeterReadingCard inflate(Context context, ViewGroup parent) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parent, "parent");
        View inflate = LayoutInflater.from(context).inflate(this.layout, parent, false);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(inflate, "LayoutInflater.from(cont\u2026te(layout, parent, false)");
        this.view = inflate;
        return this;
    }

    /**
     * When visibility is true the serial is shown with a prefix, e.g. "12345" becomes "S/N 12345";
     * when false the text view is hidden and serialNumber is ignored, though it must still be
     * non-null.
     */
    public final MeterReadingCard setSerialNumber(String serialNumber, boolean visibility) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(serialNumber, "serialNumber");
        if (visibility) {
            View view = this.view;
            if (view == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("view");
            }
            TextView appCompatTextView = (AppCompatTextView) view.findViewById(R.id.view_timeline_card_meter_reading_serial_number);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(appCompatTextView, "view.view_timeline_card_\u2026ter_reading_serial_number");
            appCompatTextView.setVisibility(View.VISIBLE);
            View view2 = this.view;
            if (view2 == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("view");
            }
            TextView appCompatTextView2 = (AppCompatTextView) view2.findViewById(R.id.view_timeline_card_meter_reading_serial_number);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(appCompatTextView2, "view.view_timeline_card_\u2026ter_reading_serial_number");
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("S/N ");
            stringBuilder.append(serialNumber);
            appCompatTextView2.setText(stringBuilder.toString());
        } else {
            View view3 = this.view;
            if (view3 == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("view");
            }
            TextView appCompatTextView3 = (AppCompatTextView) view3.findViewById(R.id.view_timeline_card_meter_reading_serial_number);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(appCompatTextView3, "view.view_timeline_card_\u2026ter_reading_serial_number");
            appCompatTextView3.setVisibility(View.GONE);
        }

        return this;
    }

    /**
     * layout is a layout resource id, inflated later by inflate.
     */
    public MeterReadingCard(int layout) {
        this.layout = layout;
    }

    // Default-argument constructor: bit 0 of the mask selects the default layout.
    public MeterReadingCard(int p1, int p2, DefaultConstructorMarker constructorMarker) {
        // With p2 = 1 the value of p1 is ignored and the default card layout is used; with p2 = 0,
        // p1 is the layout.
        this((p2 & 1) != 0 ? R.layout.view_timeline_card_meter_reading : p1);
    }
}
