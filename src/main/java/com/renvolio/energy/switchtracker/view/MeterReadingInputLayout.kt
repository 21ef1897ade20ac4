package com.renvolio.energy.switchtracker.view

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import com.renvolio.energy.data.model.userdetails.Register
import com.renvolio.energy.misc.FuelType
import com.grppl.android.shell.CMBeon2.R

/**
 * View to handle user input of meter readings Handles focus logic of the [AppCompatEditText] within
 * the layout and updates the background properly. Notifies [OnMeterInputListener] when
 * meter readings have been either fully input, partially input and whether the meter readings keypad
 * should be visible
 */
class MeterReadingInputLayout(context: Context) : LinearLayout(context), View.OnFocusChangeListener {

    interface OnMeterInputListener {
        fun onFocusChanged(isFocused: Boolean)
        fun onInputChanged(isFull: Boolean, isPartial: Boolean)
        fun isReady(): Boolean
    }

    /**
     * Both register and energy must be set before the first measure pass, because buildInputs and
     * applyBackground read them and lateinit access throws otherwise.
     */
    lateinit var register: Register
    lateinit var energy: FuelType

    /**
     * The package's DigitTextWatcher: it reports (true, true) once the register is full and (false,
     * false) once a box is emptied, as the card listener reads them (valid, move on to the next).
     */
    private val textWatcher: TextWatcher = com.renvolio.energy.switchtracker.view.DigitTextWatcher(this)

    /**
     * Guards onMeasure so the inputs are built once; later measure passes keep the same children,
     * and their focus and text, instead of rebuilding them.
     */
    private var built = false
    private var focused = false
    /**
     * Never changed in this class, so every input id is just its digit index (0, 1, 2 and so on).
     */
    private var groupIndex = 0

    private var listener: OnMeterInputListener? = null
    private val keyListener: View.OnKeyListener = BackspaceKeyListener(this)

    init {
        initView()
    }

    /** Accessors for the Java DigitTextWatcher and BackspaceKeyListener of this package. */
    companion object {
        @JvmStatic fun nextViewOf(input: MeterReadingInputLayout) = input.nextView
        @JvmStatic fun previousViewOf(input: MeterReadingInputLayout) = input.previousView
        @JvmStatic fun listenerOf(input: MeterReadingInputLayout) = input.listener
        @JvmStatic fun applyBackgroundFor(input: MeterReadingInputLayout, text: EditText, hasFocus: Boolean, hasError: Boolean) =
                input.applyBackground(text, hasFocus, hasError)
        @JvmStatic fun applyBackgroundWithDefaults(input: MeterReadingInputLayout, text: EditText, hasFocus: Boolean, hasError: Boolean, mask: Int, marker: Any?) =
                input.applyBackground(text, hasFocus, if (mask and 4 != 0) false else hasError)
    }

    // region Lifecycle

    /**
     * Init the view
     */
    private fun initView() {
        isFocusable = true
        isFocusableInTouchMode = true
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setHorizontalGravity(Gravity.CENTER_HORIZONTAL)
    }

    /**
     * Begin to build input views when we have been given a width Enables us to distribute the views
     * evenly, based on the width of this layout
     */
    override fun onMeasure(
            widthMeasureSpec: Int,
            heightMeasureSpec: Int
    ) {
        super.onMeasure(
                widthMeasureSpec,
                heightMeasureSpec
        )
        // Inputs are built here rather than in init because the size split needs measuredWidth,
        // which is only known after super.onMeasure.
        if (!built) {
            buildInputs(groupIndex)
            built = true
        }
    }

    // endregion Lifecycle

    // region Input Views

    /**
     * Build the views for each digit of the meter reading
     * Uses the [Register] details passed to
     * Distributes all the views evenly based on the width of this layout
     */
    private fun buildInputs(groupIndex: Int) {
        removeAllViews()

        val layoutInflater = LayoutInflater.from(context)

        var digits = register.digits
        // A register with no digit count builds no inputs, so getText stays empty.
        if (digits == null) {
            digits = 0
        }

        val spacing = resources.getDimension(
                R.dimen.meter_input_space
        )
        val inputMax = resources.getDimension(
                R.dimen.meter_input_max_size
        )
        val padding = resources.getDimension(
                R.dimen.padding
        ) * 2 + resources.getDimension(
                R.dimen.padding_small
        )

        var newInputSize: Int
        var maxSpacing = spacing
        val remainingSpace = measuredWidth.toFloat()
        // Width needed at full size, for example 5 digits, 48 max and 8 spacing: 5 * 48 + 8 * 4 =
        // 272.
        val updatedDigitLayout = digits * inputMax + spacing * (digits - 1)

        // If it fits, weighted spacers at both ends share the leftover width and each input keeps
        // its inflated size.
        if (remainingSpace - padding > updatedDigitLayout) {
            addSpacer()
            newInputSize = 0
        } else {
            // Reduce input size and spacing
            newInputSize = (measuredWidth * inputMax / updatedDigitLayout).toInt()
            maxSpacing = (remainingSpace - newInputSize * digits) / (digits - 1)
        }

        for (i in 0 until digits) {
            val editText: AppCompatEditText
            editText = if (energy === FuelType.ELECTRICITY) {
                layoutInflater.inflate(
                        R.layout.meter_reading_input_view_electricity,
                        this,
                        false
                ) as AppCompatEditText
            } else {
                layoutInflater.inflate(
                        R.layout.meter_reading_input_view_gas,
                        this,
                        false
                ) as AppCompatEditText
            }

            // nextView and previousView find the focused input by matching this id, so ids must
            // stay unique among the children; spacers are never given an id.
            editText.setId(groupIndex * 100 + i)
            editText.addTextChangedListener(textWatcher)
            editText.onFocusChangeListener = this
            // Only shrunk inputs are resized; inputs that fit keep the size from their layout.
            if (remainingSpace - padding < updatedDigitLayout) {
                val layoutParams = editText.layoutParams
                layoutParams.width = newInputSize
                layoutParams.height = newInputSize
                editText.layoutParams = layoutParams
            }

            // Every input after the first gets a backspace listener that can move focus back
            if (i > 0) {
                editText.setOnKeyListener(keyListener)
            } else {
                // There is no previous view to go back to, so backspace only clears this input
                editText.setOnKeyListener(BackspaceClearListener)
            }
            addView(editText)
            // Children alternate input and spacer, with no spacer after the last input; the view
            // finders step over one spacer on this basis.
            if (i < digits - 1) {
                val spacer = View(context)
                spacer.layoutParams =
                        LayoutParams(maxSpacing.toInt(), 0)
                addView(spacer)
            }
        }
        if (remainingSpace - padding > updatedDigitLayout) {
            addSpacer()
        }
    }

    /** Notify the latest focus state to the listener */
    private fun notifyListener() {
        listener?.onFocusChanged(focused)
    }

    /**
     * Clear all EditText instances before rebinding the readings
     */
    fun clearAll() {
        var requestFocus = true
        for (i in 0 until childCount) {
            val view: View = getChildAt(i)
            // Only the first EditText gets focus; the text is cleared after focusing, so the
            // TextWatcher runs for each input as it is emptied.
            if (view is EditText) {
                applyBackground(
                        view,
                        hasFocus = false,
                        hasError = false
                )

                if (requestFocus) {
                    view.requestFocus()
                    requestFocus = false
                }
                view.getEditableText().clear()
            }
        }
    }

    /**
     * Appends an empty view to create the spacing we want during creation
     */
    private fun addSpacer() {
        val spacer = View(context)
        spacer.layoutParams =
                android.widget.LinearLayout.LayoutParams(0, 0, 1f)
        addView(spacer)
    }

    /**
     * @return String of digits currently entered into this view ignoring and empty inputs
     */
    fun getText(): String {
        var text = ""
        for (i in 0 until childCount) {
            val view: View = getChildAt(i)
            if (view is EditText) {
                // Empty inputs add nothing, so a gap between filled inputs is not visible in the
                // result.
                text += view.getText().toString()
            }
        }
        return text
    }

    /**
     * @return list of readings as integer values
     */
    fun getReadings(): List<Int> {
        val readings = mutableListOf<Int>()

        for (i in 0 until childCount) {
            val view = getChildAt(i)
            if (view is EditText) {
                // Each input must hold a number; toInt throws on an empty input, so call this only
                // once the reading is full.
                readings.add(
                        view.getText().toString().toInt()
                )
            }
        }

        return readings
    }

    /**
     * Returns the first [AppCompatEditText] within this layout, regardless of whether it contains text or not This helps
     * us focus the first input when entering the meter readings screen.
     *
     * @return First instance of [AppCompatEditText]
     */
    private fun findFirstEditText(): AppCompatEditText? {
        for (i in 0 until childCount) {
            val temp = getChildAt(i)
            if (temp is AppCompatEditText) {
                return temp
            }
        }

        return null
    }

    /**
     * Focus the first input view found.. or nothing
     */
    fun focusFirstInput() {
        val input = findFirstEditText()
        if (input != null) {
            input.requestFocus()
        }
    }

    // endregion Input Views

    // region View Finders

    /**
     * @return View that directly follows the focused child, skipping a spacer if there is one
     */
    private val nextView: View?
        private get() {
            val size = childCount - 1
            // Stops before the last child, so focus on the last child finds nothing.
            for (i in 0 until size) {
                val view: View = getChildAt(i)

                if (view.getId() == getFocusedChild().getId()) {
                    // Focus the next view if there is one
                    // Null after the last input, which only a spacer may follow.
                    val nextView: View? =
                            if (getChildAt(i + 1) is AppCompatEditText) getChildAt(i + 1) else getChildAt(
                                    i + 2
                            )
                    return nextView
                }
            }
            return null
        }

    /**
     * @return Previous [EditText] that is "behind" the currently focused child
     */
    private val previousView: EditText?
        private get() {
            for (i in 0 until childCount) {
                val view = getChildAt(i)

                if (view.getId() == getFocusedChild().getId()) {
                    // Focus the previous view if there is one
                    val previousView =
                            if (getChildAt(i - 2) is AppCompatEditText) getChildAt(i - 2) as EditText else getChildAt(
                                    i - 1
                            ) as? EditText
                    return previousView
                }
            }
            return null
        }

    /**
     * @return true if any of the children have focus
     */
    private fun anyChildHasFocus(): Boolean {
        for (i in 0 until childCount) {
            if (getChildAt(i)
                            .hasFocus()
            ) {
                return true
            }
        }

        return false
    }

    // endregion View Finders

    /**
     * We've got a focus change for one of the children, so we update our focus state and notify
     * the listener accordingly
     *
     * @param hasFocus whether the child has gained focus
     */
    override fun onFocusChange(
            view: View,
            hasFocus: Boolean
    ) {
        // Notify the listener when we gain focus or when we are losing focus and none of our children hold it
        if (hasFocus && !focused) {
            focused = true
            notifyListener()
        } else if (!hasFocus && !anyChildHasFocus()) {
            // No child holds focus, so this View must not have focus either
            focused = false
            notifyListener()
        }
    }

    /**
     * Shows an error background on all empty inputs so that we can warn the user an input is
     * expected, or resets the background of empty inputs when [showErrorState] is false
     */
    fun markEmptyInputs(showErrorState: Boolean) {
        if (showErrorState) {
            // Mark all empty inputs as having an error state
            forEachIndexedEditText { _, input ->
                if (input.text.isNullOrEmpty()) {
                    applyBackground(input, false, true)
                }
            }
        } else {
            // Reset any previously set error states
            forEachIndexedEditText { _, input ->
                if (input.text.isNullOrEmpty()) {
                    applyBackground(input, false)
                }
            }
        }
    }

    private fun forEachIndexedEditText(block: (Int, AppCompatEditText) -> Unit) {
        for (index in 0 until childCount) {

            val child = getChildAt(index)
            if (child is AppCompatEditText) {
                block(index, child)
            }
        }
    }

    private fun applyBackground(
        text: EditText,
        hasFocus: Boolean,
        hasError: Boolean = false
    ) {
        // An error background wins over focus; a fuel type other than electricity or gas without
        // an error leaves the background as it is.
        when {
            hasError -> text.setBackgroundResource(R.drawable.background_meter_reading_input_error)
            energy === FuelType.ELECTRICITY -> when {
                hasFocus -> text.setBackgroundResource(R.drawable.background_meter_reading_input_filled_electricity)
                else -> text.setBackgroundResource(R.drawable.selector_meter_reading_input_electricity)
            }
            energy === FuelType.GAS -> when {
                hasFocus -> text.setBackgroundResource(R.drawable.background_meter_reading_input_filled_gas)
                else -> text.setBackgroundResource(R.drawable.selector_meter_reading_input_gas)
            }
        }
    }

    val isEmpty: Boolean
            /**
             * @return true when there is no value contained within the inputs, otherwise false
             */
            get() {
                val inputs = getText().length
                return inputs == 0
            }

    val isFull: Boolean
            /**
             * @return true if there is a value length of register.digits() contained within all the
             * inputs, indicating a full contiguous set of readings
             */
            get() {
                val inputs = getText()
                // Compares total length only, for example 5 digits and "12345" is full, while
                // "123" is partial.
                return inputs.length > 0 && (register.digits != null && inputs.length == register.digits)
            }

    val isPartial: Boolean
            /**
             * @return true if there is a value length that is NOT register.digits() contained within all the inputs
             */
            get() {
                val inputs = getText()
                return inputs.length > 0 && (register.digits == null || inputs.length != register.digits)
            }

    fun isComplete(): Boolean {
        val readings = getText()
        // With no digit count this is true only when nothing has been entered.
        return readings.length == (register.digits ?: 0)
    }

    /**
     * Handle the @MeterReadingInputLayout receiving and losing focus
     */
    fun setOnMeterInputListener(listener: OnMeterInputListener?) {
        this.listener = listener
    }

    /**
     * [android.view.View.OnKeyListener] for the backspace key Used to declare detection of a
     * backspace key such that we can move focus back
     */
    private class BackspaceKeyListener(root: MeterReadingInputLayout) : View.OnKeyListener {

        private val rootView: MeterReadingInputLayout = root

        override fun onKey(
                view: View,
                keyCode: Int,
                event: KeyEvent
        ): Boolean {

            // Does nothing until the listener reports ready. Returning false at the end lets the
            // EditText still handle the key itself.
            if (event.action == KeyEvent.ACTION_DOWN && rootView.listener?.isReady() == true) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    // Process the backspace
                    val previous: EditText? = rootView.previousView
                    // Moves back only when the previous input is empty or holds 0.
                    if (previous?.length() == 0 // Needs to have no text in it
                            || (previous?.getText().toString().toIntOrNull() == 0)) {
                        previous?.requestFocus()
                        rootView.applyBackground(
                                previous as EditText,
                                false,
                                false
                        )
                        (view as? EditText)?.let { input ->
                            rootView.applyBackground(input, false, false)
                        }
                    }
                } else if (keyCode == KeyEvent.KEYCODE_0 || keyCode == KeyEvent.KEYCODE_NUMPAD_0) {
                    // Process the next input if the previous one was not empty as our Textwatcher
                    // will not be able to do this
                    val editText: EditText? = rootView.previousView
                    // Moves forward only when the previous input already holds a value.
                    if (editText != null && editText.length() > 0) { // Should not allow empty value
                        rootView.nextView?.requestFocus()
                        rootView.applyBackground(
                                (view as? EditText)!!,
                                true,
                                false
                        )
                    }
                }
            }
            return false
        }
    }

    /**
     * [android.view.View.OnKeyListener] implementation used to handle backspace events
     * when the first input in the row has focus. There is no previous input to move back to,
     * so a backspace only clears this input
     */
    private object BackspaceClearListener : View.OnKeyListener {
        override fun onKey(
                view: View?,
                i: Int,
                keyEvent: KeyEvent
        ): Boolean {
            // Always returns false, so the EditText still gets the key after this runs.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                if (i == KeyEvent.KEYCODE_DEL) {
                    val input = view as EditText
                    if (!TextUtils.isEmpty(input.getText())) {
                        // Emptying the input fires the TextWatcher with an empty editable.
                        input.setText("")
                    }
                }
                return false
            }
            return false
        }

    }

    // region TextWatcher
    /**
     * [TextWatcher] used for inputting readings The class handles moving focus and enabling the submit button and hiding the keypad
     */
    private class DigitTextWatcher(root: MeterReadingInputLayout) : TextWatcher {

        private val rootView: MeterReadingInputLayout = root

        override fun afterTextChanged(editable: Editable) {
            // Notify the listener we have a value included into the readings
            // Parent will handle enabling submit button and showing keypad
            rootView.listener?.onInputChanged(
                    rootView.isFull,
                    rootView.isPartial
            )

            // Determine what areas of text have been removed
            if (editable.length == 0) {
                rootView.previousView?.requestFocus()
            } else if (editable.length == 1) {
                rootView.nextView?.requestFocus()
            } else if (editable.length > 1) {
                // Something has happened that has not properly cleared this view
                if (rootView.nextView != null) {
                    // A second character typed into a filled input moves focus on when a next
                    // input exists.
                    rootView.nextView?.requestFocus()
                } else {
                    // We've reached the last input
                    clearSelf()
                }

                // Clear previous value of this TextView
                editable.clear()
            }
        }

        override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
        ) {
            // Do nothing before the text has changed
        }

        override fun onTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
        ) {
            // Do nothing with the input
        }

        /**
         * Clear the text for the current focused view
         */
        private fun clearSelf() {
            rootView.getFocusedChild().let { child ->
                rootView.applyBackground(
                        child as EditText,
                        false,
                        false
                )
                (child as EditText?)?.text = null
            }
        }

    }
    // endregion TextWatcher

}
