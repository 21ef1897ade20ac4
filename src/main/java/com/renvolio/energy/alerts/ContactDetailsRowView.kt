/*
 * Shows one contact detail row with a name, a current value and an inline editor that an add or
 * edit link opens. Setters return the view so calls can be chained. setContactType must run before
 * any tap, because the click handlers read the lateinit contactType. Apply and cancel only pass
 * the typed text to the AlertListener; the caller then picks showError, setValue or resetEditor.
 */
package com.renvolio.energy.alerts

import android.content.Context
import android.text.InputType
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.renvolio.energy.common.ActivityCallbacks
import com.renvolio.energy.format.TextWatcherKt.onTextChanged
import com.renvolio.energy.format.TextSpanKt.setUnderline
import com.grppl.android.shell.CMBeon2.R
import kotlinx.android.synthetic.main.view_contact_details_row.view.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class ContactDetailsRowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private var keyboardProvider: ActivityCallbacks? = null
    private var listener: AlertListener? = null
    private lateinit var contactType: AlertContactType
    /**
     * This is the placeholder shown when no value is set; getValue maps it back to an empty
     * string.
     */
    private val noneProvidedText: String

    init {
        LayoutInflater.from(context).inflate(R.layout.view_contact_details_row, this, true)
        noneProvidedText = context.getString(R.string.alert_manager_contact_details_none_provided)

        // Any edit re-enables apply, which undoes the disable done by showError.
        onTextChanged(view_contact_details_row_edit) {
            view_contact_details_row_apply.isEnabled = true
        }

        // The listener is told first; then the link is swapped for the editor, which takes focus
        // so the keyboard opens on that field.
        view_contact_details_row_add_edit.onClick {
            listener?.onContactTypeSelected(contactType)
            view_contact_details_row_add_edit.visibility = View.INVISIBLE
            view_contact_details_row_edit_container.visibility = View.VISIBLE
            view_contact_details_row_edit.requestFocus()
            keyboardProvider?.showKeyboard(view_contact_details_row_edit)
        }

        // Apply only asks for validation, and the editor stays open.
        view_contact_details_row_apply.onClick {
            listener?.let {
                it.onContactValueValidated(contactType, view_contact_details_row_edit.text.toString())
            }
        }

        // Cancel hides the keyboard but still passes the typed text to onContactValueChanged, and
        // it does not close the editor itself.
        view_contact_details_row_cancel.onClick {
            keyboardProvider?.hideKeyboard(view_contact_details_row_edit)
            listener?.let {
                it.onContactValueChanged(contactType, view_contact_details_row_edit.text.toString())
            }
        }
        setUnderline(view_contact_details_row_add_edit)
    }

    /**
     * This does nothing unless the editor is open. Otherwise it restores the link, clears the
     * text, hides the error and returns the field to its neutral state.
     */
    fun resetEditor() {
        if (view_contact_details_row_edit_container.visibility == View.VISIBLE) {
            view_contact_details_row_add_edit.visibility = View.VISIBLE
            view_contact_details_row_edit.text?.clear()
            view_contact_details_row_edit_container.visibility = View.GONE
            view_contact_details_row_edit.setNeutralState()
            view_contact_details_row_error_container.visibility = View.GONE
        }
    }

    fun setKeyboardProvider(provider: ActivityCallbacks): ContactDetailsRowView {
        keyboardProvider = provider
        return this
    }

    fun setErrorMessage(errorMessage: String): ContactDetailsRowView {
        view_contact_details_row_error_message.text = errorMessage
        return this
    }

    /**
     * An empty string comes back while the placeholder is shown, so a real value equal to the
     * placeholder text also reads as empty.
     */
    fun getValue(): String {
        val value = view_contact_details_row_value.text.toString()
        return if (noneProvidedText == value) "" else value
    }

    fun setListener(listener: AlertListener?): ContactDetailsRowView {
        this.listener = listener
        return this
    }

    fun setName(name: String): ContactDetailsRowView {
        view_contact_details_row_name.text = name
        return this
    }

    /**
     * MOBILE and PHONE get a phone keypad and both email types get an email keyboard; any other
     * type keeps the current input type.
     */
    fun setContactType(type: AlertContactType): ContactDetailsRowView {
        contactType = type
        when (type) {
            AlertContactType.MOBILE -> view_contact_details_row_edit.inputType = InputType.TYPE_CLASS_PHONE
            AlertContactType.PRIMARY_EMAIL -> view_contact_details_row_edit.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            AlertContactType.SECONDARY_EMAIL -> view_contact_details_row_edit.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            AlertContactType.PHONE -> view_contact_details_row_edit.inputType = InputType.TYPE_CLASS_PHONE
            else -> {
            }
        }
        return this
    }

    /**
     * A null or empty value shows the placeholder and labels the link "add"; any other value is
     * shown as given and the link reads "edit".
     */
    fun setValue(newValue: String?): ContactDetailsRowView {
        if (TextUtils.isEmpty(newValue)) {
            view_contact_details_row_value.text = noneProvidedText
            view_contact_details_row_add_edit.text = context.getString(R.string.alert_manager_contact_details_add)
        } else {
            view_contact_details_row_value.text = newValue
            view_contact_details_row_add_edit.text = context.getString(R.string.alert_manager_contact_details_edit)
        }
        return this
    }

    /**
     * Apply stays disabled until the text changes again, through the watcher set up in init.
     */
    fun showError() {
        view_contact_details_row_error_container.visibility = View.VISIBLE
        view_contact_details_row_apply.isEnabled = false
        view_contact_details_row_edit.setInvalidState()
    }
}
