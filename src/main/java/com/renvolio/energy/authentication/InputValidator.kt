package com.renvolio.energy.authentication

import java.util.regex.Pattern

/**
 * Input checks for the log-in name and the contact details.
 */
object InputValidator {

    /**
     * The characters a log-in name may hold besides letters and digits: those of an e-mail
     * address.
     */
    private const val NAME_SYMBOLS = "@._!#$'*/=?^`{|}~%&+-"

    /**
     * True when the whole input matches the regular expression.
     */
    fun matches(regex: String, input: String): Boolean = Pattern.compile(regex).matcher(input).matches()

    /**
     * The index of the first character a log-in name may not hold, or -1 when all are allowed.
     * Whitespace counts as allowed only when allowWhitespace is true.
     */
    fun indexOfInvalidCharacter(input: String, allowWhitespace: Boolean): Int =
        input.indexOfFirst {
            !(it in 'a'..'z' || it in 'A'..'Z' || it in '0'..'9' || it in NAME_SYMBOLS || allowWhitespace && it.isWhitespace())
        }
}
