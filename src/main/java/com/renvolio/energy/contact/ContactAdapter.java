/*
 * Shows a fixed array of ContactCategory values as a tappable list in a RecyclerView. The adapter
 * holds the array and one OnContactClickListener. onCreateViewHolder inflates item_contact_us rows
 * into ContactViewHolder, and onBindViewHolder gives each holder the value at its position
 * together with the listener. The holder writes the category's string into the row title and
 * reports a row tap back to the listener with that value.
 */
package com.renvolio.energy.contact;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bills.ids.ResourceIds;

import com.grppl.android.shell.CMBeon2.R;

import kotlin.jvm.internal.Intrinsics;

public final class ContactAdapter
    extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Kept as the given array reference; its length is the item count and an adapter position
   * indexes it directly.
   */
  private final ContactCategory[] items;
  private final OnContactClickListener listener;

  public ContactAdapter(ContactCategory[] values, OnContactClickListener listener) {
    Intrinsics.checkNotNullParameter(values, "values");
    Intrinsics.checkNotNullParameter(listener, "listener");

    this.items = values;
    this.listener = listener;
  }

  @Override public int getItemCount() {
    return items.length;
  }

  /**
   * The cast holds because onCreateViewHolder returns only ContactViewHolder, whatever viewType
   * is; position must lie in 0..items.length-1.
   */
  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    Intrinsics.checkNotNullParameter(holder, "holder");
    ((ContactViewHolder)holder).bind(items[position], listener);
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Intrinsics.checkNotNullParameter(parent, "parent");

    // attachToRoot is false because RecyclerView adds the row itself; parent is still passed so
    // the row's layout params are resolved against it.
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_contact_us, parent, false);
    Intrinsics.checkNotNullExpressionValue(view, "view");

    return new ContactViewHolder(view);
  }

  public interface OnContactClickListener {
    void onContactSelected(ContactCategory item);
  }

  public static final class ContactViewHolder extends RecyclerView.ViewHolder {
    public ContactViewHolder(View itemView) {
      super(itemView);
      Intrinsics.checkNotNullParameter(itemView, "itemView");
    }

    public final void bind(final ContactCategory item,
        final OnContactClickListener listener) {
      Intrinsics.checkNotNullParameter(item, "item");
      Intrinsics.checkNotNullParameter(listener, "listener");

      View itemView = this.itemView;
      TextView view = (TextView) itemView.findViewById(ResourceIds.item_title);
      Intrinsics.checkNotNullExpressionValue(view, "item_title");
      view.setText(itemView.getContext().getString(item.getStringRes()));

      // Set again on every bind, replacing the earlier listener, so a recycled row reports only
      // the item it was last bound to.
      this.itemView.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
              listener.onContactSelected(item);
            }
          });
    }
  }
}
