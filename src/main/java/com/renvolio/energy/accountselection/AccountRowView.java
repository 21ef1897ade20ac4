/*
 * Builds one row of the account selection list. inflate must run first and stores the inflated
 * layout in rowView. After that, bind, showIcons, showElectricityIcon and showGasIcon look up
 * child views inside the row and fill them in, each returning the same instance so calls can be
 * chained. bind writes a formatted account number and the address. The icon methods only switch
 * icons to visible. getView hands the finished row to the caller, and each method that reads the
 * row before inflate has run throws an uninitialized-property exception naming "view".
 */
package com.renvolio.energy.accountselection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.bills.ids.ResourceIds;

import com.grppl.android.shell.CMBeon2.R;

import java.util.Arrays;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

/**
 * This class is used to model row views in account selection screen.
 */
public final class AccountRowView {

    /**
     * Layout resource used by inflate; fixed per instance, and set to the standard row layout when
     * built through the masked constructor with bit 0 set.
     */
    private final int layoutResId;
    /**
     * Set only by inflate and null until then; each reader turns that null into an
     * uninitialized-property exception.
     */
    private View rowView;

    public AccountRowView(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    /**
     * Requires inflate to have run. Fills the account-number text by formatting the
     * account_no_pattern string with getFireAccountId() as its only argument, then sets the
     * address text.
     */
    public final AccountRowView bind(UserBillingAccount account) {
        Intrinsics.checkNotNullParameter(account, "account");
        View view = rowView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
            throw null;
        }
        TextView accountTextView = (AppCompatTextView) view.findViewById(ResourceIds.view_account_selection_row_account);
        // The account-number view is optional, so a layout without it just skips the number; a
        // missing address view instead fails the not-null check below.
        if (accountTextView != null) {
            StringCompanionObject parameters = StringCompanionObject.INSTANCE;
            View contextView = rowView;
            if (contextView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("view");
                throw null;
            }
            String format = contextView.getContext().getString(R.string.account_no_pattern);
            Intrinsics.checkNotNullExpressionValue(format, "view.context.getString(R…tring.account_no_pattern)");
            String accountNoString;
            Object[] array2 = new Object[]{account.getFireAccountId()};
            // The one-element array is copied and passed as the varargs, so a null id reaches
            // String.format unchanged.
            accountNoString =  String.format(format, Arrays.copyOf(array2, array2.length));
            Intrinsics.checkNotNullExpressionValue(accountNoString, "java.lang.String.format(format, *args)");
            accountTextView.setText(accountNoString);
        }
        View addressView = rowView;
        if (addressView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
            throw null;
        }
        TextView textView = (AppCompatTextView) addressView.findViewById(ResourceIds.view_account_selection_row_address);
        Intrinsics.checkNotNullExpressionValue(textView, "view.view_account_selection_row_address");
        textView.setText(account.getAddress());
        return this;
    }

    /**
     * Displays icons in the row to indicate which services are connected to the given account.
     */
    public final AccountRowView showIcons(Boolean hasElectricity, Boolean hasGas) {
        // Flags are nullable and only Boolean.TRUE counts, so null and false both leave an icon
        // hidden. Example: (TRUE, null) shows electricity only; (null, FALSE) shows nothing and
        // does not touch the row at all.
        if (Intrinsics.areEqual(hasElectricity, Boolean.TRUE) && Intrinsics.areEqual(hasGas, Boolean.TRUE)) {
            showElectricityIcon();
            showGasIcon();
        } else if (Intrinsics.areEqual(hasElectricity, Boolean.TRUE)) {
            showElectricityIcon();
        } else if (Intrinsics.areEqual(hasGas, Boolean.TRUE)) {
            showGasIcon();
        }
        return this;
    }

    public final AccountRowView showElectricityIcon() {
        View view = rowView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
            throw null;
        }
        ImageView imageView = (AppCompatImageView) view.findViewById(ResourceIds.view_account_selection_row_icon_electricity);
        Intrinsics.checkNotNullExpressionValue(imageView, "view.view_account_selection_row_icon_electricity");
        // Only makes the icon visible; nothing in this class hides it again, so a row keeps any
        // icon turned on by an earlier call.
        imageView.setVisibility(View.VISIBLE);
        return this;
    }

    public final AccountRowView showGasIcon() {
        View view = rowView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
            throw null;
        }
        ImageView imageView = (AppCompatImageView) view.findViewById(ResourceIds.view_account_selection_row_icon_gas);
        Intrinsics.checkNotNullExpressionValue(imageView, "view.view_account_selection_row_icon_gas");
        imageView.setVisibility(View.VISIBLE);
        return this;
    }

    public final View getView() {
        View view = rowView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
            throw null;
        }
        return view;
    }

    public final AccountRowView inflate(Context context, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false: parent only supplies layout parameters and the row is not added
        // to it, so the caller adds getView() to a container itself.
        View view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "LayoutInflater.from(cont…te(layout, parent, false)");
        // Replaces any earlier row, so calling inflate again makes later calls act on the new view
        // only.
        rowView = view;
        return this;
    }

    // Default-argument constructor: bit 0 of the mask selects the default row layout.
    public AccountRowView(int layoutResId, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? R.layout.view_account_selection_row : layoutResId);
    }
}
