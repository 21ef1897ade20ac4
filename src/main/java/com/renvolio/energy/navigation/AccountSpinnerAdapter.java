/*
 * Supplies a list of billing accounts to a Spinner, drawing each row with an address, an account
 * number and an icon taken from AccountInfoHelper. Rows are recycled through a ViewHolder kept in
 * the view's tag, so the view lookups happen once per inflated row.
 */
package com.renvolio.energy.navigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvolio.energy.data.model.userdetails.BillingAccount;
import com.renvolio.energy.misc.AccountInfoHelper;
import com.grppl.android.shell.CMBeon2.R;

import java.util.List;

public class AccountSpinnerAdapter extends BaseAdapter {

	/**
	 * Caches the two TextViews of one row. It is created only when a new row is inflated.
	 */
	static final class ViewHolder {

		@BindView(R.id.view_navigation_item_address) TextView mAddressView;
		@BindView(R.id.view_navigation_item_account) TextView mAccountView;

		private ViewHolder(View rootView) {
			ButterKnife.bind(this, rootView);
		}
	}

	private final AccountInfoHelper accountFormatter;
	/**
	 * Kept by reference as passed in, so positions index straight into the caller's list and its
	 * size is the count.
	 */
	private final List<BillingAccount> accounts;
	private final Context context;

	public AccountSpinnerAdapter(Context context, AccountInfoHelper accountFormatter, List<BillingAccount> accounts) {
		this.context = context;
		this.accountFormatter = accountFormatter;
		this.accounts = accounts;
	}

	@Override
	public int getCount() {
		return accounts.size();
	}

	@Override
	public Object getItem(int position) {
		return accounts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so selection callbacks should go by position, not by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.view_navigation_spinner_item, parent, false);
			// The tag holds the holder so that a recycled convertView skips the lookups.
			convertView.setTag(new ViewHolder(convertView));
		}
		BillingAccount account = accounts.get(position);
		ViewHolder holder = (ViewHolder)convertView.getTag();
		holder.mAddressView.setText(accountFormatter.getAccountAddress(account));
		holder.mAccountView.setText(accountFormatter.getAccountNumber(account));
		// The icon goes on the left of the address text; the zeros leave the other three sides
		// without a drawable.
		holder.mAddressView.setCompoundDrawablesWithIntrinsicBounds(accountFormatter.getAccountIconResId(account),0,0,0);
		return convertView;
	}
}
