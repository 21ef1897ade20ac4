/*
 * AlertDialogBuilder collects the title, message, button texts, icon, tint and padding resource
 * into a Bundle and hands a copy of it to a new fragment as its arguments. onCreateDialog reads
 * them back to build a platform AlertDialog, adding only the buttons and icon that were given, and
 * onStart applies the padding once the dialog is shown. Clicks go to the listener set with
 * setListener.
 */
package com.renvolio.energy.common

import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import android.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.DialogFragment

/**
 * An alert with a title, a message, an optional icon and up to two buttons, made by
 * AlertDialogBuilder. The listener hears which button closed it.
 */
class AlertDialogFragment2 : DialogFragment() {

    enum class DialogButton {
        PRIMARY,
        SECONDARY
    }

    interface AlertDialogListener {
        fun onButtonClicked(button: DialogButton)
    }

    /**
     * Not stored in the arguments, so a fragment the system recreates has no listener until
     * setListener is called again, and its clicks then tell no one.
     */
    private var listener: AlertDialogListener? = null

    fun setListener(listener: AlertDialogListener?) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(args.getString(ARG_TITLE))
            .setMessage(args.getString(ARG_MESSAGE))
        // A button appears only when its text was given; with neither, the dialog has no buttons.
        args.getString(ARG_PRIMARY)?.let { text ->
            builder.setPositiveButton(text) { _, _ -> listener?.onButtonClicked(DialogButton.PRIMARY) }
        }
        args.getString(ARG_SECONDARY)?.let { text ->
            builder.setNegativeButton(text) { _, _ -> listener?.onButtonClicked(DialogButton.SECONDARY) }
        }
        // getInt gives 0 for a missing key, so 0 means no icon here, and no tint or padding below.
        if (args.getInt(ARG_ICON) != 0) {
            // mutate gives this drawable its own state, so the tint does not reach other users of
            // the same resource; wrap makes it tintable through DrawableCompat.
            val icon = DrawableCompat.wrap(ContextCompat.getDrawable(requireContext(), args.getInt(ARG_ICON))!!.mutate())
            if (args.getInt(ARG_COLOR) != 0) {
                DrawableCompat.setTint(icon, ContextCompat.getColor(requireContext(), args.getInt(ARG_COLOR)))
            }
            builder.setIcon(icon)
        }
        return builder.create()
    }

    override fun onStart() {
        super.onStart()
        // Read after super.onStart, which shows the dialog, so the message view exists by now.
        val padding = requireArguments().getInt(ARG_PADDING)
        if (padding != 0) {
            // A dimension resource of 16dp on a screen of density 3 gives 48 pixels, used on all
            // four sides.
            val size = resources.getDimensionPixelSize(padding)
            dialog?.findViewById<TextView>(android.R.id.message)?.setPadding(size, size, size, size)
        }
    }

    class AlertDialogBuilder private constructor() {
        /**
         * build copies this Bundle, so one builder can make several fragments and later setter
         * calls do not change those already built.
         */
        private val args = Bundle()
        /**
         * Kept apart from the arguments because it is a DialogFragment property that build sets
         * directly.
         */
        private var cancelable = true

        fun setTitle(title: String?) = apply { args.putString(ARG_TITLE, title) }

        fun setMessage(message: String?) = apply { args.putString(ARG_MESSAGE, message) }

        fun setPrimaryButtonText(text: String?) = apply { args.putString(ARG_PRIMARY, text) }

        fun setSecondaryButtonText(text: String?) = apply { args.putString(ARG_SECONDARY, text) }

        fun setIcon(iconRes: Int) = apply { args.putInt(ARG_ICON, iconRes) }

        /** Tints the icon. */
        fun setColorRes(colorRes: Int) = apply { args.putInt(ARG_COLOR, colorRes) }

        /** Space round the message. */
        fun setPaddingRes(paddingRes: Int) = apply { args.putInt(ARG_PADDING, paddingRes) }

        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

        fun build(): AlertDialogFragment2 {
            val fragment = AlertDialogFragment2()
            fragment.arguments = Bundle(args)
            fragment.isCancelable = cancelable
            return fragment
        }

        companion object {
            /**
             * The constructor is private, so this is the only way to start a builder.
             */
            fun create() = AlertDialogBuilder()
        }
    }

    /**
     * Bundle keys, prefixed with the class name to keep them apart from other arguments.
     */
    private companion object {
        const val ARG_TITLE = "AlertDialogFragment2.ARG_TITLE"
        const val ARG_MESSAGE = "AlertDialogFragment2.ARG_MESSAGE"
        const val ARG_PRIMARY = "AlertDialogFragment2.ARG_PRIMARY"
        const val ARG_SECONDARY = "AlertDialogFragment2.ARG_SECONDARY"
        const val ARG_ICON = "AlertDialogFragment2.ARG_ICON"
        const val ARG_COLOR = "AlertDialogFragment2.ARG_COLOR"
        const val ARG_PADDING = "AlertDialogFragment2.ARG_PADDING"
    }
}
