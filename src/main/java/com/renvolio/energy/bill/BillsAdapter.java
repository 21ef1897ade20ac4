/*
 * Feeds a RecyclerView from a growing list of bill transactions and picks each row's layout from
 * the item's own type. Items of type 10001 become bill rows filled by BillViewHolder, and any
 * other type shows a static no-transactions layout. Rows whose PDF flag is true get a download
 * button that reports the item's raw date to the listener shared by all rows.
 */
package com.renvolio.energy.bill;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.renvolio.energy.bill.model.BillTransaction;
import com.renvolio.energy.format.TextSpanKt;
import com.grppl.android.shell.CMBeon2.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class BillsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared with every bill row holder and may be null, in which case download taps do nothing.
     */
    private final BillDownloadListener downloadListener;
    /**
     * Owned by the adapter and only grown through addItems; adapter positions index straight into
     * it.
     */
    private final List<BillTransaction> items;

    /**
     * Holds one inflated bill row and the listener its download button reports to.
     */
    public static final class BillViewHolder extends RecyclerView.ViewHolder {

        private final BillDownloadListener downloadListener;

        public BillViewHolder(View view,
                              BillDownloadListener downloadListener) {
            super(view);
            this.downloadListener = downloadListener;
        }

        /**
         * Sets every view of the row on each bind, since a recycled row still shows the previous
         * item's icon, text, visibility and click listener.
         */
        public final void bind(final BillTransaction billsTransactions) {
            View view = this.itemView;

            ((AppCompatImageView) view.findViewById(R.id.bill_row_icon)).setImageResource(billsTransactions.getIconResId());
            TextView dateView = (AppCompatTextView) view.findViewById(R.id.bill_row_date);
            dateView.setText(billsTransactions.getDate());
            TextView typeView = (AppCompatTextView) view.findViewById(R.id.bill_row_type);
            typeView.setText(billsTransactions.getTitle());
            TextView amountView = (AppCompatTextView) view.findViewById(R.id.bill_row_amount);
            amountView.setText(billsTransactions.getAmount());
            // This is the same amount view as above, and the sizing call comes after its text has
            // been set.
            TextView amountSizedView = (AppCompatTextView) view.findViewById(
                    R.id.bill_row_amount);
            // Digits before and after the decimal point get different text sizes
            TextSpanKt.setDualTextSize(amountSizedView, '.',
                    R.dimen.energy_bill_breakdown_details_row_amount_before_dot_text_size,
                    R.dimen.energy_bill_breakdown_details_row_amount_after_dot_text_size);
            TextView creditView = (AppCompatTextView) view.findViewById(R.id.bill_row_amount_cr_text);
            // Null and false both hide the credit marker, because only Boolean.TRUE passes the
            // areEqual check.
            creditView.setVisibility(Intrinsics.areEqual(billsTransactions.getCredit(), Boolean.TRUE
                    ) ? View.VISIBLE : View.GONE);

            // As with credit, a null pdfAvailable counts as false and hides the button.
            if (Intrinsics.areEqual(billsTransactions.getPdfAvailable(), Boolean.TRUE)) {
                AppCompatImageView downloadButton = (AppCompatImageView) view.findViewById(
                        R.id.bill_row_download_button);
                downloadButton.setVisibility(View.VISIBLE);
                ((AppCompatImageView) view.findViewById(
                        R.id.bill_row_download_button)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View _view) {
                        BillDownloadListener downloadListener = BillsAdapter.BillViewHolder.this.downloadListener;
                        if (downloadListener != null) {
                            // Sends the unformatted rawDate rather than the displayed date, and no
                            // navigation element.
                            downloadListener.download(billsTransactions.getRawDate(), null);
                        }
                    }
                });
            } else {
                AppCompatImageView downloadButton = (AppCompatImageView) view.findViewById(
                        R.id.bill_row_download_button);
                // The button is hidden explicitly because a recycled row may have shown it for an
                // earlier item.
                downloadButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holder for the empty-state row; it has nothing to bind and its layout is static.
     */
    public static final class NoTransactionsViewHolder extends RecyclerView.ViewHolder {

        public NoTransactionsViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Starts with an empty list, so nothing is shown until addItems is called.
     */
    public BillsAdapter(BillDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
        this.items = new ArrayList();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each item's type is also the RecyclerView view type that onCreateViewHolder receives.
        return ((BillTransaction) this.items.get(position)).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // No-transactions holders are skipped because they carry no data.
        if (holder instanceof BillViewHolder) {
            ((BillViewHolder) holder).bind((BillTransaction) this.items.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Only 10001 yields a bill row, and every other type falls through to the no-transactions
        // layout.
        if (viewType != 10001) {
            // Inflating with attachToRoot false lets the RecyclerView attach the row itself, while
            // the parent still supplies the layout params.
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_no_transactions, parent, false);
            holder = new NoTransactionsViewHolder(view);

        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_bill_row, parent, false);
            BillDownloadListener billDownloadListener = this.downloadListener;
            holder = new BillViewHolder(view, billDownloadListener);

        }
        return holder;
    }

    /**
     * Existing items are kept and the new ones are appended. The size before adding is passed on
     * together with the number added. An empty list passes a count of zero.
     */
    public final void addItems(List<BillTransaction> list) {
        int size = this.items.size();
        this.items.addAll(list);
        notifyItemRangeInserted(size, list.size());
    }
}
