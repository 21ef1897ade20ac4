/*
 * Builds and drives one meter card: it inflates the card, styles it for electricity or gas, and
 * creates one MeterReadingCardBuilder row per register. Setters return the manager for chaining
 * and need an order: inflate first, since every later call reads view; setEnergy before setMeter,
 * which hands energy to each row; setListener before rows report back. Rows report through
 * updateRegisterState, which toggles the tick, calls the callback and moves input along. The
 * aggregate checks and getRegisterReadings all read the shared registerManagers list.
 */
package com.renvolio.energy.switchtracker.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.renvolio.energy.analytics.Tracker
import com.renvolio.energy.data.model.userdetails.Meter
import com.renvolio.energy.data.model.userdetails.Register
import com.renvolio.energy.misc.FuelType
import com.grppl.android.shell.CMBeon2.R
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Any layoutRes given must contain the same view ids, since every method looks views up by id.
 */
class MeterReadingCardManager(private val layoutRes: Int = R.layout.view_card_meter_reading_meter) : TimelineCardListener {
    private lateinit var meter: Meter
    private lateinit var energy: FuelType
    private lateinit var view: View
    private lateinit var listener: MeterReadingCallback
    private var analyticsTracker: Tracker? = null
    /**
     * One builder per register, in the meter's register order; rebuilt when setMeter gets a
     * non-null register list.
     */
    private val registerManagers = mutableListOf<MeterReadingCardBuilder>()

    /**
     * If the row is not last, the next row gets commitInput and the scan stops; if it is last,
     * bindCard gets the whole card. A builder not in the list does nothing. Example: with rows [A,
     * B], removing A commits B, and removing B calls bindCard.
     */
    private fun removeRegisterManager(registerManager: MeterReadingCardBuilder) {
        registerManagers.apply {
            forEachIndexed { index, meterReadingCardBuilder ->
                if (meterReadingCardBuilder == registerManager) {
                    if (index != lastIndex) {
                        registerManagers[index + 1].commitInput()
                        return
                    } else {
                        listener.bindCard(this@MeterReadingCardManager)
                    }
                }
            }
        }
    }

    override fun updateRegisterState(isValid: Boolean, shouldRemove: Boolean, registerManager: MeterReadingCardBuilder) {
        // The tick shows only while every register passes isComplete. Otherwise the tooltip is
        // hidden and removal is handled.
        if (isAllRegistersReady()) {
            view.findViewById<AppCompatImageView>(R.id.view_card_meter_reading_meter_tick).visibility = View.VISIBLE

            listener.bindCard(this)
        } else {
            view.findViewById<AppCompatImageView>(R.id.view_card_meter_reading_meter_tick).visibility = View.GONE

            listener.hideTooltip()

            // Removal only runs while some row is incomplete; once all are complete, bindCard runs
            // instead and shouldRemove is ignored.
            if (shouldRemove) {
                removeRegisterManager(registerManager)
            }
        }
    }

    /**
     * True only when every row reports isFull; no rows gives true.
     */
    fun areAllRegistersValid(): Boolean {
        registerManagers.forEach {
            if (!it.isFull())
                return false
        }

        return true
    }

    fun areAllRegistersSubmitted(): Boolean {
        registerManagers.forEach {
            if (!it.isEmpty())
                return false
        }

        return true
    }

    /**
     * After one row fails, && skips isComplete on the rest, though the loop continues; no rows
     * gives true.
     */
    fun isAllRegistersReady(): Boolean {
        var isListReady = true

        registerManagers.forEach {
            isListReady = isListReady && it.isComplete()
        }

        return isListReady
    }

    fun isPartiallyComplete(): Boolean {
        // an unmodified register with an error counts at once; otherwise some must be modified and some complete
        var allReady = false
        var modified = false

        // isEmpty is checked first, so it wins over isPartial and isFull for the same row.
        // Example: [empty, full] gives true, [full, full] gives false, [full, partial] returns
        // true at the second row, and no rows gives false.
        registerManagers.forEach {
            if (it.isEmpty()) {
                modified = true
            } else if (it.isPartial()) {
                return true
            } else if (it.isFull()) {
                allReady = true
            }
        }

        return allReady && modified
    }

    fun resetAll() {
        registerManagers.forEach {
            it.clearInput()
        }
    }

    fun selectFirst() {
        registerManagers.firstOrNull()?.commitInput()
    }

    fun getEnergy(): FuelType {
        return energy
    }

    fun getMeter(): Meter {
        return meter
    }

    /**
     * If two rows report the same register key, the later row's list replaces the earlier one.
     */
    fun getRegisterReadings(): Map<Register?, List<Int?>?> = mutableMapOf<Register?, List<Int?>?>().also { readings ->
        registerManagers.forEach { it ->
            readings.putAll(it.getReadingsByRegister())
        }
    }

    fun getView(): View {
        return view
    }

    /**
     * attachToRoot is false, so the caller must add getView() to a parent itself.
     */
    fun inflate(context: Context, parent: ViewGroup): MeterReadingCardManager {
        view = LayoutInflater.from(context).inflate(layoutRes, parent, false)

        return this
    }

    /**
     * Any value other than ELECTRICITY is stored and styled as GAS.
     */
    fun setEnergy(energy: FuelType): MeterReadingCardManager {
        if (energy == FuelType.ELECTRICITY) {
            showElectricity()
        } else {
            showGas()
        }

        return this
    }

    /**
     * Tracker calls are skipped while analyticsTracker is null, but showInfo always runs on a
     * click.
     */
    fun setListener(meterReadingListener: MeterReadingCallback): MeterReadingCardManager {
        listener = meterReadingListener

        view.findViewById<AppCompatTextView>(R.id.view_card_meter_reading_meter_wrong_serial).onClick {
            analyticsTracker?.newEvent(Tracker.EventType.METER_READ)?.apply {
                setActionType(Tracker.ActionType.SERIAL_NUMBER_LOOKS_WRONG)
                send()
            }

            analyticsTracker?.trackPage(Tracker.PageName.SERIAL_NUMBER)

            listener.showInfo()
        }

        return this
    }

    /**
     * A null register list keeps the previous rows and views. Otherwise both are cleared, and each
     * register gets a row inflated into the registers container, given energy, this manager and
     * the register count, then appended in order. energy must already be set, or reading the
     * lateinit throws.
     */
    fun setMeter(meter: Meter): MeterReadingCardManager {
        this.meter = meter

        view.findViewById<AppCompatTextView>(R.id.view_card_meter_reading_meter_serial).text = view.context.getString(R.string.meter_reading_serial, meter.meterSerialNumber)

        meter.registers?.let { registers ->
            registerManagers.clear()
            view.findViewById<LinearLayoutCompat>(R.id.view_card_meter_reading_meter_registers).removeAllViews()

            registers.forEach { register ->
                MeterReadingCardBuilder().apply {
                    inflate(view.context, view.findViewById<LinearLayoutCompat>(R.id.view_card_meter_reading_meter_registers))

                    setEnergy(energy)
                    setRegisterListener(this@MeterReadingCardManager)
                    bindRegister(register, registers.size)

                    view.findViewById<LinearLayoutCompat>(R.id.view_card_meter_reading_meter_registers).addView(getRootView())
                }.apply {
                    registerManagers.add(this)
                }
            }
        }

        return this
    }

    /**
     * Stores energy together with the header background, icon and label, so value and visuals stay
     * in step; showGas does the same for gas.
     */
    fun showElectricity(): MeterReadingCardManager {
        energy = FuelType.ELECTRICITY

        view.findViewById<ConstraintLayout>(R.id.view_card_meter_reading_meter_top).setBackgroundResource(R.drawable.background_meter_reading_top_electricity)
        view.findViewById<AppCompatImageView>(R.id.view_card_meter_reading_meter_icon).setImageResource(R.drawable.ic_circle_electricity_inverted)
        view.findViewById<AppCompatTextView>(R.id.view_card_meter_reading_meter_energy).text = view.context.getString(R.string.global_electricity)

        return this
    }

    fun showGas(): MeterReadingCardManager {
        energy = FuelType.GAS

        view.findViewById<ConstraintLayout>(R.id.view_card_meter_reading_meter_top).setBackgroundResource(R.drawable.background_meter_reading_top_gas)
        view.findViewById<AppCompatImageView>(R.id.view_card_meter_reading_meter_icon).setImageResource(R.drawable.ic_circle_gas_inverted)
        view.findViewById<AppCompatTextView>(R.id.view_card_meter_reading_meter_energy).text = view.context.getString(R.string.global_gas)

        return this
    }
}
