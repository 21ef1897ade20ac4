/*
 * Extends the third-party expandable frame layout so callers can observe state changes. The
 * listener is told only after the superclass has run its expand or collapse, whether or not
 * animation was asked for.
 */
package com.renvolio.energy.misc.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Reports each expand and collapse run through expand(boolean) and collapse(boolean) to an optional listener.
 */
public final class ExpandableLayout extends expandablelayout.ExpandableFrameLayout {

	/**
	 * Null until setOnExpansionListener is called. Both overrides skip notification while it is
	 * null.
	 */
	private ExpansionListener expansionListener;

	public ExpandableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override public void expand(boolean animate) {
		super.expand(animate);

		if (expansionListener != null) {
			expansionListener.onExpanded();
		}
	}

	@Override public void collapse(boolean animate) {
		super.collapse(animate);

		if (expansionListener != null) {
			expansionListener.onCollapsed();
		}
	}

	public ExpansionListener getOnExpansionListener() {
		return expansionListener;
	}

	public void setOnExpansionListener(ExpansionListener expansionListener) {
		this.expansionListener = expansionListener;
	}

	public interface ExpansionListener {

		void onExpanded();

		void onCollapsed();
	}
}
