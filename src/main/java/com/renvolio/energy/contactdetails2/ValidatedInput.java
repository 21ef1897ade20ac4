/*
 * Holds one optional string together with a flag recording whether setValue has been called since
 * creation or the last clear, so a value set to null still counts as set.
 */
package com.renvolio.energy.contactdetails2;

import kotlin.text.StringsKt;

public final class ValidatedInput {
	private String value;
	private boolean valueSet;

	public final String getValue() {
		return this.value;
	}

	public final boolean isValueSet() {
		return this.valueSet;
	}

	public final boolean isEmpty() {
		final CharSequence charSequence = this.value;
		return charSequence == null || charSequence.length() == 0;
	}

	public final boolean isNotContaining(final String s) {
		final CharSequence charSequence = this.value;

		// n is 1 for a null or empty value, and the method then returns false. Comparison is
		// case-sensitive: 'ab' against 'ab' gives false, 'ab' against 'AB' gives true.
		final int n = (charSequence == null || charSequence.length() == 0) ? 1 : 0;
		return n == 0 && !StringsKt.equals(this.value, s, false);
	}

	public final void clear() {
		this.value = null;
		this.valueSet = false;
	}

	public final void setValue(final String value) {
		this.value = value;
		this.valueSet = true;
	}
}
