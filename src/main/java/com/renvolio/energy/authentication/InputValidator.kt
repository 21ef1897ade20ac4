package com.renvolio.energy.authentication

/**
 * Checks user input against the patterns of the forms.
 */
object InputValidator {

    /**
     * True when the whole input matches the regular expression.
     */
    fun matches(pattern: String, input: String): Boolean = Regex(pattern).matches(input)
}
