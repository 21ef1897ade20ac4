/*
 * Builds and controls one meter-reading card. The card view must be inflated and a fuel chosen
 * before a register is bound, because binding writes into the view and hands the fuel to a new
 * MeterReadingInputLayout. Binding wires that layout's listener back to this builder, so focus and
 * input changes toggle a tooltip and are forwarded to a TimelineCardListener. State queries and
 * readings are delegated to the input layout, and the tooltip container's tag records whether INFO
 * or ERROR is shown. Reading any field that was never set throws an uninitialized-property
 * exception instead of returning null.
 */
package com.renvolio.energy.switchtracker.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import app.bills.ids.ResourceIds;
import com.renvolio.energy.data.model.userdetails.Register;
import com.renvolio.energy.misc.FuelType;
import com.grppl.android.shell.CMBeon2.R;

import java.util.List;
import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class MeterReadingCardBuilder {

    /**
     * Created only by bindRegister and only for registers with digits; every input-backed method
     * throws until then.
     */
    private MeterReadingInputLayout input;
    /**
     * Layout resource used by inflate; the no-argument constructor sets it to the default register
     * card layout.
     */
    private final int layoutRes;
    /**
     * Must be set before bindRegister, which passes it on to the new input layout.
     */
    private FuelType energy;
    /**
     * Root of the inflated card; set by inflate and needed by binding and every tooltip method.
     */
    private View view;
    /**
     * Set by bindRegister; it becomes the only key of the map from getReadingsByRegister.
     */
    private Register register;
    /**
     * Receives updateRegisterState on every input change; onInputChanged throws if it was never
     * set.
     */
    private TimelineCardListener registerListener;

    /**
     * Throws if bindRegister never created an input, for example when the register had no digits.
     */
    public final void clearInput() {
        MeterReadingInputLayout meterReadingInputLayout = this.input;
        if (meterReadingInputLayout != null) {
            meterReadingInputLayout.clearAll();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("input");
            throw null;
        }
    }

    public final MeterReadingCardBuilder useElectricity() {
        this.energy = FuelType.ELECTRICITY;
        return this;
    }

    /**
     * Any fuel other than ELECTRICITY is treated as GAS.
     */
    public final MeterReadingCardBuilder setEnergy(FuelType energy) {
        Intrinsics.checkNotNullParameter(energy, "energy");
        if (energy == FuelType.ELECTRICITY) {
            useElectricity();
        } else {
            useGas();
        }
        return this;
    }

    public final MeterReadingCardBuilder bindRegister(Register register, int index) {
        Intrinsics.checkNotNullParameter(register, "register");
        this.register = register;
        String rateDescription = register.getRateDescription();
        // The rate label is shown only when the description is non-blank and index is 2 or more.
        // For example, index 1 with a description, or index 3 with a blank one, hides the label.
        if (rateDescription != null && !StringsKt.isBlank(rateDescription) && index >= 2) {
            View view2 = this.view;
            if (view2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("view");
                throw null;
            }
            AppCompatTextView textView2 = (AppCompatTextView) view2.findViewById(ResourceIds.view_card_meter_reading_register_type);
            Intrinsics.checkNotNullExpressionValue(textView2, "view.view_card_meter_reading_register_type");
            textView2.setText(register.getRateDescription());
        } else {
            View view = this.view;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("view");
                throw null;
            }
            AppCompatTextView textView = (AppCompatTextView) view.findViewById(ResourceIds.view_card_meter_reading_register_type);
            Intrinsics.checkNotNullExpressionValue(textView, "view.view_card_meter_reading_register_type");
            textView.setVisibility(View.GONE);
        }

        // A register without digits gets no input layout, so input stays unset and later state
        // queries on this card throw.
        if (register.getDigits() != null) {
            View view3 = this.view;
            if (view3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("view");
                throw null;
            }
            MeterReadingInputLayout meterReadingInputLayout = new MeterReadingInputLayout(view3.getContext());
            this.input = meterReadingInputLayout;
            if (meterReadingInputLayout != null) {
                FuelType fuelType = this.energy;
                // If no fuel was chosen, this throws after input has already been replaced by the
                // new layout.
                if (fuelType != null) {
                    meterReadingInputLayout.setEnergy(fuelType);
                    MeterReadingInputLayout inputLayout = this.input;
                    if (inputLayout != null) {
                        inputLayout.setRegister(register);
                        MeterReadingInputLayout meterReadingInputLayout2 = this.input;
                        if (meterReadingInputLayout2 != null) {
                            meterReadingInputLayout2.setOnMeterInputListener(new MeterReadingInputLayout.OnMeterInputListener() {
                                @Override
                                public void onFocusChanged(boolean focused) {
                                    if (focused && !isFull()) {
                                        showInfo();
                                    } else if (isPartial()) {
                                        showError();
                                    } else {
                                        hideTooltip();
                                    }
                                }

                                @Override
                                public void onInputChanged(boolean success, boolean isLastInput) {
                                    TimelineCardListener listener = MeterReadingCardBuilder.registerListenerOf(MeterReadingCardBuilder.this);
                                    if (listener != null) {
                                        listener.updateRegisterState(success, isLastInput, MeterReadingCardBuilder.this);
                                    }

                                    if (success) {
                                        hideTooltip();
                                    } else {
                                        showInfo();
                                    }
                                }

                                @Override
                                public boolean isReady() {
                                    LinearLayoutCompat tooltipContainer = (LinearLayoutCompat) MeterReadingCardBuilder.viewOf(MeterReadingCardBuilder.this).findViewById(ResourceIds.view_card_meter_reading_tooltip_container);
                                    Intrinsics.checkNotNullExpressionValue(tooltipContainer, "view.view_card_meter_reading_tooltip_container");
                                    Object tag = tooltipContainer.getTag();
                                    if (tag == TooltipState.ERROR) {
                                        LinearLayoutCompat tooltipContainer1 = (LinearLayoutCompat) MeterReadingCardBuilder.viewOf(MeterReadingCardBuilder.this).findViewById(ResourceIds.view_card_meter_reading_tooltip_container);
                                        Intrinsics.checkNotNullExpressionValue(tooltipContainer1, "view.view_card_meter_reading_tooltip_container");
                                        if (tooltipContainer1.getVisibility() == View.VISIBLE) {
                                            return true;
                                        }
                                    }

                                    return false;
                                }
                            });
                            View view2 = this.view;
                            if (view2 != null) {
                                LinearLayoutCompat registerContent = (LinearLayoutCompat) view2.findViewById(ResourceIds.view_card_meter_reading_register_content);
                                MeterReadingInputLayout inputLayout2 = this.input;
                                if (inputLayout2 != null) {
                                    // The input layout is added as a child of the register content
                                    // container, which places it inside the card.
                                    registerContent.addView(inputLayout2);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("input");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("view");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("input");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("input");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("energy");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("input");
                throw null;
            }
        }

        return this;
    }

    /**
     * Moves focus to the first field; throws if no input layout exists.
     */
    public final void commitInput() {
        MeterReadingInputLayout input = this.input;
        if (input != null) {
            input.focusFirstInput();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("input");
            throw null;
        }
    }

    public final MeterReadingCardBuilder useGas() {
        this.energy = FuelType.GAS;
        return this;
    }

    /**
     * Returns a one-entry map from the bound register to the input's readings. Both bindRegister
     * and a register with digits are required.
     */
    public final Map<Register, List<Integer>> getReadingsByRegister() {
        Register register = this.register;
        if (register == null) {
            Intrinsics.throwUninitializedPropertyAccessException("register");
            throw null;
        } else {
            Register register2 = register;
            MeterReadingInputLayout input = this.input;
            if (input != null) {
                return MapsKt.mapOf(TuplesKt.to(register2, input.getReadings()));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("input");
                throw null;
            }
        }
    }

    public final View getRootView() {
        View view = this.view;
        if (view != null) {
            return view;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("view");
            throw null;
        }
    }

    public final boolean isComplete() {
        MeterReadingInputLayout input = this.input;
        if (input != null) {
            return input.isComplete();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("input");
            throw null;
        }
    }

    /**
     * Hides the tooltip and clears empty-field marking but keeps the tag. Because isReady also
     * checks visibility, a hidden ERROR tooltip no longer counts as ready.
     */
    public final void hideTooltip() {
        View view = this.view;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
            throw null;
        }
        LinearLayoutCompat tooltipContainer = (LinearLayoutCompat) view.findViewById(ResourceIds.view_card_meter_reading_tooltip_container);
        Intrinsics.checkNotNullExpressionValue(tooltipContainer, "view.view_card_meter_reading_tooltip_container");
        tooltipContainer.setVisibility(View.GONE);
        MeterReadingInputLayout inputLayout = this.input;
        if (inputLayout != null) {
            inputLayout.markEmptyInputs(false);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("input");
            throw null;
        }
    }

    /**
     * Inflates without attaching to parent, which only supplies layout parameters; the caller adds
     * getRootView to the hierarchy. Must run before bindRegister and the tooltip methods.
     */
    public final MeterReadingCardBuilder inflate(Context context, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(parent, "parent");
        View inflate = LayoutInflater.from(context).inflate(this.layoutRes, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "LayoutInflater.from(cont…te(layout, parent, false)");
        this.view = inflate;
        return this;
    }

    public final boolean isFull() {
        MeterReadingInputLayout input = this.input;
        if (input != null) {
            return input.isFull();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("input");
            throw null;
        }
    }

    public final boolean isEmpty() {
        MeterReadingInputLayout input = this.input;
        if (input != null) {
            return input.isEmpty();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("input");
            throw null;
        }
    }

    public final boolean isPartial() {
        MeterReadingInputLayout input = this.input;
        if (input != null) {
            return input.isPartial();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("input");
            throw null;
        }
    }

    public final MeterReadingCardBuilder setRegisterListener(TimelineCardListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.registerListener = listener;
        return this;
    }

    /**
     * The ERROR tag set first is what isReady later reads; the same container is looked up again
     * for each change.
     */
    public final void showError() {
        View view = this.view;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
            throw null;
        }
        LinearLayoutCompat tooltipContainer = (LinearLayoutCompat) view.findViewById(ResourceIds.view_card_meter_reading_tooltip_container);
        Intrinsics.checkNotNullExpressionValue(tooltipContainer, "view.view_card_meter_reading_tooltip_container");
        tooltipContainer.setTag(TooltipState.ERROR);
        View view2 = this.view;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
            throw null;
        }
        LinearLayoutCompat tooltipContainer2 = (LinearLayoutCompat) view2.findViewById(ResourceIds.view_card_meter_reading_tooltip_container);
        Intrinsics.checkNotNullExpressionValue(tooltipContainer2, "view.view_card_meter_reading_tooltip_container");
        tooltipContainer2.setVisibility(View.VISIBLE);
        View view3 = this.view;
        if (view3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
            throw null;
        }
        AppCompatImageView appCompatImageView = (AppCompatImageView) view3.findViewById(ResourceIds.view_card_meter_reading_tooltip_icon);
        appCompatImageView.setImageResource(R.drawable.ic_tooltip_error);
        View view4 = this.view;
        if (view4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
            throw null;
        }
        AppCompatTextView textView = (AppCompatTextView) view4.findViewById(ResourceIds.view_card_meter_reading_tooltip_title);
        Intrinsics.checkNotNullExpressionValue(textView, "view.view_card_meter_reading_tooltip_title");
        View view5 = this.view;
        if (view5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
            throw null;
        }
        textView.setText(view5.getContext().getString(R.string.meter_reading_tooltip_error));
        View view6 = this.view;
        if (view6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
            throw null;
        }
        AppCompatTextView textView2 = (AppCompatTextView) view6.findViewById(ResourceIds.view_card_meter_reading_tooltip_title);
        View view7 = this.view;
        if (view7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
            throw null;
        }
        textView2.setTextColor(ContextCompat.getColor(view7.getContext(), R.color.onboarding_red));
        MeterReadingInputLayout inputLayout = this.input;
        if (inputLayout != null) {
            // Only showError turns empty-field marking on; hideTooltip turns it off.
            inputLayout.markEmptyInputs(true);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("input");
            throw null;
        }
    }

    /**
     * Uses the same steps as showError but with the INFO tag, the info icon, the info text and a
     * grey title. It leaves empty-field marking unchanged, so marks from an earlier error stay
     * until hideTooltip.
     */
    public final void showInfo() {
        View view = this.view;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
            throw null;
        }
        LinearLayoutCompat tooltipContainer = (LinearLayoutCompat) view.findViewById(ResourceIds.view_card_meter_reading_tooltip_container);
        Intrinsics.checkNotNullExpressionValue(tooltipContainer, "view.view_card_meter_reading_tooltip_container");
        tooltipContainer.setTag(TooltipState.INFO);
        View view2 = this.view;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
            throw null;
        }
        LinearLayoutCompat tooltipContainer2 = (LinearLayoutCompat) view2.findViewById(ResourceIds.view_card_meter_reading_tooltip_container);
        Intrinsics.checkNotNullExpressionValue(tooltipContainer2, "view.view_card_meter_reading_tooltip_container");
        tooltipContainer2.setVisibility(View.VISIBLE);
        View view3 = this.view;
        if (view3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
            throw null;
        }
        AppCompatImageView appCompatImageView = (AppCompatImageView) view3.findViewById(ResourceIds.view_card_meter_reading_tooltip_icon);
        appCompatImageView.setImageResource(R.drawable.ic_information_yellow);
        View view4 = this.view;
        if (view4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
            throw null;
        }
        AppCompatTextView textView = (AppCompatTextView) view4.findViewById(ResourceIds.view_card_meter_reading_tooltip_title);
        Intrinsics.checkNotNullExpressionValue(textView, "view.view_card_meter_reading_tooltip_title");
        View view5 = this.view;
        if (view5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
            throw null;
        }
        textView.setText(view5.getContext().getString(R.string.meter_reading_tooltip_info));
        View view6 = this.view;
        if (view6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
            throw null;
        }
        AppCompatTextView textView2 = (AppCompatTextView) view6.findViewById(ResourceIds.view_card_meter_reading_tooltip_title);
        View view7 = this.view;
        if (view7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
            throw null;
        }
        textView2.setTextColor(ContextCompat.getColor(view7.getContext(), R.color.rb_grey_1));
    }

    /**
     * Only stores the layout; the card has no view until inflate is called.
     */
    public MeterReadingCardBuilder(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    // bit 0 of the mask selects the default register card layout
    public MeterReadingCardBuilder(int layoutRes, int mask, DefaultConstructorMarker marker) {
        // For example, mask 1 from the no-argument constructor replaces the passed 0 with the
        // default layout, while mask 0 keeps layoutRes.
        this((mask & 1) != 0 ? R.layout.view_card_meter_reading_register : layoutRes);
    }

    public MeterReadingCardBuilder() {
        this(0, 1, null);
    }

    /**
     * Accessor used by the anonymous input listener; throws when setRegisterListener was never
     * called.
     */
    public static final TimelineCardListener registerListenerOf(MeterReadingCardBuilder builder) {
        TimelineCardListener listener = builder.registerListener;
        if (listener != null) {
            return listener;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("registerListener");
            throw null;
        }
    }

    /**
     * Accessor used by the listener's isReady; throws if inflate has not run.
     */
    public static final View viewOf(MeterReadingCardBuilder builder) {
        View view = builder.view;
        if (view != null) {
            return view;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("view");
            throw null;
        }
    }
}
