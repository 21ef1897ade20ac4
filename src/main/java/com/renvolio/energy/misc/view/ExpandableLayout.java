package com.renvolio.energy.misc.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Reports each expand and collapse run through d and f to an optional listener.
 */
public final class ExpandableLayout extends h.a.a.a_2 {

	private ExpansionListener expansionListener;

	public ExpandableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The listener is told only after the base call returns. Without a listener, nothing is
	 * called.
	 */
	@Override public void d(boolean animate) {
		super.d(animate);

		if (expansionListener != null) {
			expansionListener.onExpanded();
		}
	}

	@Override public void f(boolean animate) {
		super.f(animate);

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
