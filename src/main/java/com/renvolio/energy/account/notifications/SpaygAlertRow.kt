/*
 * A settings row view that pairs an on/off switch with a balance-limit text field, shown only
 * while the switch is on. Builder.build creates the view, whose init injects dependencies and
 * inflates the layout. It then applies icon, title, threshold, listener and tracking type, and
 * attaches the switch listener last. Each text edit clears the error and notifies the listener.
 * Callers read value, isValueValid and isBalanceLimitInvalid, and use showError and clearError to
 * mark the field.
 */
package com.renvolio.energy.account.notifications

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.bills.ids.ResourceIds
import com.renvolio.energy.EONApplication
import com.renvolio.energy.analytics.Tracker
import com.renvolio.energy.analytics.TrackingFacade
import com.renvolio.energy.format.TextWatcherKt.onTextChanged
import com.renvolio.energy.misc.AccountInfoHelper
import com.renvolio.energy.util.AppUtils
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.grppl.android.shell.CMBeon2.R
import javax.inject.Inject

class SpaygAlertRow : FrameLayout {

    constructor(context: Context) : super(context)

    @Inject
    lateinit var modelUtils: AccountInfoHelper

    @Inject
    lateinit var tracker: Tracker

    private lateinit var icon: ImageView
    private lateinit var title: AppCompatTextView
    private lateinit var toggleSwitch: SwitchCompat
    private lateinit var balanceLimitInputContainer: ConstraintLayout
    private lateinit var balanceLimitEditTextInput: TextInputLayout
    private lateinit var balanceLimitEditText: TextInputEditText
    private lateinit var balanceLimitInputError: LinearLayoutCompat

    private var onSettingsChangedListener: EventListener? = null
    private var trackingActionType: Tracker.ActionType? = null

    init {
        initViews()
    }

    private val editFieldValue: String?
        get() = balanceLimitEditText.text?.toString()

    private fun initViews() {
        (context.applicationContext as EONApplication).appComponent.inject(this)
        val view = View.inflate(context, R.layout.view_spayg_alert_row, this)
        icon = view.findViewById(ResourceIds.view_spayg_alert_row_icon)
        title = view.findViewById(ResourceIds.view_spayg_alert_row_title)
        toggleSwitch = view.findViewById(ResourceIds.view_spayg_alert_row_toggle_switch)
        balanceLimitInputContainer = view.findViewById(ResourceIds.view_spayg_alert_row_limit_container)
        balanceLimitEditTextInput = view.findViewById(ResourceIds.view_spayg_alert_row_limit_text_input)
        balanceLimitEditText = view.findViewById(ResourceIds.view_spayg_alert_row_limit_edit_text)
        balanceLimitInputError = view.findViewById(ResourceIds.view_spayg_alert_row_input_error)
        // The limit field starts hidden. It becomes visible only through setThresholdAmount with a
        // non-zero amount or when the switch is turned on.
        balanceLimitInputContainer.visibility = View.GONE

        // Every text change, including the programmatic setText calls below, clears any shown
        // error and passes this row to the listener, if one is set.
        onTextChanged(balanceLimitEditText) {
            clearError()
            onSettingsChangedListener?.onEvent(this)
        }
    }

    /**
     * For example, switch on with text "25" gives "25". Switch off, or on with empty text, gives
     * "0".
     */
    val value: String
        get() = if (toggleSwitch.isChecked && !editFieldValue.isNullOrEmpty()) {
            editFieldValue!!
        } else {
            "0"
        }

    /**
     * With the switch off this is always true. With it on, empty or unparsable text becomes 0
     * before the isValidCode check.
     */
    val isValueValid: Boolean
        get() = (toggleSwitch.isChecked && modelUtils.isValidCode(AppUtils.parseIntOrZero(editFieldValue))) ||
                !toggleSwitch.isChecked

    // True when the toggle is on and the limit is either empty or marked with an input error.
    val isBalanceLimitInvalid: Boolean
        get() = toggleSwitch.isChecked && (editFieldValue.isNullOrEmpty() || hasInputError())

    /**
     * The error state is read from the separate error view's visibility, not from the
     * TextInputLayout's error.
     */
    private fun hasInputError() = balanceLimitInputError.visibility == View.VISIBLE

    private fun setupToggleListener() {
        toggleSwitch.setOnCheckedChangeListener { _, isChecked ->
            tracker.newEvent(Tracker.EventType.SETTINGS).apply {
                actionType = trackingActionType
                label = TrackingFacade.Companion.toEnablement(isChecked)
            }.send()

            // Unchecking empties the text, which through the text watcher clears the error and
            // notifies the listener, so value then returns "0".
            if (isChecked) {
                balanceLimitInputContainer.visibility = View.VISIBLE
            } else {
                balanceLimitEditText.setText("")
                balanceLimitInputContainer.visibility = View.GONE
            }
        }
    }

    private fun setToggleChecked(value: Boolean) {
        toggleSwitch.isChecked = value
    }

    private fun setIcon(@DrawableRes iconRes: Int) {
        icon.setImageDrawable(ContextCompat.getDrawable(context, iconRes))
    }

    private fun setOnSettingsChangedListener(listener: EventListener?) {
        onSettingsChangedListener = listener
    }

    private fun setTitle(newTitle: String?) {
        title.text = newTitle
    }

    fun setThresholdAmount(thresholdAmount: String?) {
        // Null, "0" or unparsable text parses to 0 and leaves the switch off. "15" turns it on,
        // shows the field and fills in "15".
        if (AppUtils.parseIntOrZero(thresholdAmount) == 0) {
            setToggleChecked(false)
        } else {
            setToggleChecked(true)
            // The container is shown here directly because during build the switch listener is not
            // attached yet and would not show it.
            balanceLimitInputContainer.visibility = View.VISIBLE
            balanceLimitEditText.setText(thresholdAmount)
        }
    }

    private fun setTrackingActionType(actionType: Tracker.ActionType?) {
        trackingActionType = actionType
    }

    fun showError() {
        // A single space puts the layout in its error state without message text. The separate
        // error view then shows the message.
        balanceLimitEditTextInput.error = " "
        balanceLimitEditTextInput.errorIconDrawable = null
        balanceLimitInputError.visibility = View.VISIBLE
    }

    fun clearError() {
        balanceLimitEditTextInput.error = null
        balanceLimitInputError.visibility = View.GONE
    }

    class Builder {

        @DrawableRes
        private var icon: Int = 0
        private var title: String = ""
        private var thresholdAmount: String? = null
        private var listener: EventListener? = null
        private var trackingActionType: Tracker.ActionType? = null

        fun setIcon(@DrawableRes icon: Int) = apply { this.icon = icon }
        fun setThresholdAmount(thresholdAmount: String?) = apply { this.thresholdAmount = thresholdAmount }
        fun setTitle(title: String) = apply { this.title = title }
        fun setListener(listener: EventListener) = apply { this.listener = listener }
        fun setTrackingActionType(trackingActionType: Tracker.ActionType) = apply { this.trackingActionType = trackingActionType }

        /**
         * The listener is set after setThresholdAmount, so filling in the threshold does not
         * notify it. setupToggleListener runs last, so setting the initial switch state sends no
         * tracking event.
         */
        fun build(context: Context) = SpaygAlertRow(context).apply {
            setIcon(this@Builder.icon)
            setTitle(this@Builder.title)
            setThresholdAmount(this@Builder.thresholdAmount)
            setOnSettingsChangedListener(this@Builder.listener)
            setTrackingActionType(this@Builder.trackingActionType)
            setupToggleListener()
        }
    }
}
