/*
 * Builds the energy-bill error view in steps that each return the builder for chaining. inflate
 * creates the view, while setTitle and one of setNoBillError or setGenericError store the button
 * title and the error kind. fill then writes the account number, shows the matching error section
 * and wires the back-to-dashboard button. fill reads all three lateinit values, so calling it
 * before those steps throws UninitializedPropertyAccessException.
 */
package com.renvolio.energy.bill

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.bills.ids.ResourceIds
import com.grppl.android.shell.CMBeon2.R
import org.jetbrains.anko.sdk27.coroutines.onClick

class EnergyBillErrorViewBuilder(
    private val layout: Int = com.grppl.android.shell.CMBeon2.R.layout.view_energy_bill_error
) {
    enum class ErrorType {
        NO_BILL,
        GENERIC
    }

    /**
     * Readable by callers but assigned only by inflate.
     */
    lateinit var view: View
        private set
    private lateinit var error: ErrorType
    private lateinit var backToDashboardCTATitle: String

    fun setTitle(title: String) = apply {
        backToDashboardCTATitle = title
    }

    fun inflate(context: Context, parent: ViewGroup) = apply {
        view = LayoutInflater.from(context).inflate(layout, parent, false)
    }

    fun fill(
        accountNumber: String?,
        navigateToDashboard: () -> Unit
    ) = apply {
        view.findViewById<AppCompatTextView>(ResourceIds.view_energy_bill_error_account_number).text =
            view.context.getString(
                R.string.dashboard_tile_current_account_number,
                accountNumber
            )
        // Only one section is made visible; GENERIC falls to the else branch and shows the generic
        // section.
        when (error) {
            ErrorType.NO_BILL -> view.findViewById<LinearLayoutCompat>(ResourceIds.view_energy_bill_no_bill_error).visibility =
                View.VISIBLE
            else -> view.findViewById<LinearLayoutCompat>(ResourceIds.view_energy_bill_generic_error).visibility =
                View.VISIBLE
        }
        // The click only runs the passed lambda, so navigation is left to the caller.
        view.findViewById<RelativeLayout>(ResourceIds.view_energy_bill_error_back_to_dashboard_cta).onClick { navigateToDashboard.invoke() }
        view.findViewById<AppCompatTextView>(ResourceIds.view_energy_bill_error_back_to_dashboard_cta_title).text =
            backToDashboardCTATitle
    }

    fun setGenericError() = apply {
        error = ErrorType.GENERIC
    }

    fun setNoBillError() = apply {
        error = ErrorType.NO_BILL
    }
}
