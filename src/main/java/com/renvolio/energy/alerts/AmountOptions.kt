/*
 * Maps amount keys to display labels: "0" holds a none label, and keys "3" to "100" hold
 * currency-formatted labels. The first instance builds the labels into a shared map; the methods
 * then look labels up by key, find keys by label, or list the labels in order.
 */
package com.renvolio.energy.alerts

import android.content.Context
import com.grppl.android.shell.CMBeon2.R

class AmountOptions(context: Context) {

    companion object {
        /**
         * Every instance shares this map, and only the first construction fills it; insertion
         * order keeps "0" first, then 3 to 100.
         */
        private val options = linkedMapOf<String, String>()
    }

    private lateinit var currencyFormat: String
    private lateinit var noneText: String

    init {
        if(options.isEmpty()) {
            buildOptions(context)
        }
    }

    private fun buildOptions(context: Context) {
        currencyFormat = context.resources.getString(R.string.money_currency_format)
        noneText = context.resources.getString(R.string.money_none)
        options["0"] = noneText
        for(value in 3..100) {
            val key = value.toString()
            options[key] = String.format(currencyFormat, value.toFloat())
        }
    }

    fun getLabel(key: String?): String {
        // A null or unknown key falls back to "10".
        return options[key] ?: "10"
    }

    fun getKeyFor(value: String): String {
        // This is a linear search that returns the first key whose label matches.
        for ((key, label) in options) {
            if(label == value) {
                return if("0".equals(key, true)) {
                    "0"
                } else {
                    key
                }
            }
        }
        return "10"
    }

    fun getValues(): Array<String> {
        return options.values.toTypedArray()
    }
}
