/*
 * Presents a billing account's switch timeline as RecyclerView cards. CardBuilder builds the card
 * map once, from the account and the multiple-accounts flag, and every later call reads that map
 * by position. Each card's CardType ordinal serves as its view type, which onCreateViewHolder
 * turns back into a type to choose the holder class. onBindViewHolder then hands the account, the
 * card and the current listener to that holder.
 */
package com.renvolio.energy.switchtracker.timeline;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renvolio.energy.data.model.userdetails.BillingAccount;
import com.renvolio.energy.switchtracker.timeline.viewholder.AccountSelectorViewHolder;
import com.renvolio.energy.switchtracker.timeline.viewholder.LargeViewHolder;
import com.renvolio.energy.switchtracker.timeline.viewholder.MeterReadViewHolder;
import com.renvolio.energy.switchtracker.timeline.viewholder.ObjectionRejectionCancellationViewHolder;
import com.renvolio.energy.switchtracker.timeline.viewholder.SupplyStartViewHolder;
import com.renvolio.energy.switchtracker.timeline.viewholder.TimelineCardViewHolder;
import com.grppl.android.shell.CMBeon2.R;

import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class TimelineAdapter extends RecyclerView.Adapter<TimelineCardViewHolder> {
   /**
    * Stays null until setListener runs; each bind passes along whatever value is held at that
    * moment.
    */
   private TimelineListener listener;
   private final BillingAccount billingAccount;
   private final boolean multipleAccounts;
   /**
    * Never reassigned after construction; the item count is its size, so a map with four entries
    * gives four rows.
    */
   private final Map<Integer, CardBuilder.Card> cardsByPosition;

   public TimelineAdapter(BillingAccount billingAccount, boolean multipleAccounts) {
      super();
      Intrinsics.checkNotNullParameter(billingAccount, "billingAccount");
      this.billingAccount = billingAccount;
      this.multipleAccounts = multipleAccounts;
      this.cardsByPosition = CardBuilder.INSTANCE.buildCards(this.billingAccount, this.multipleAccounts);
   }

   @Override
   public int getItemCount() {
      return this.cardsByPosition.size();
   }

   @Override
   public int getItemViewType(int position) {
      // A position with no entry falls back to SWITCH_STARTED, the same type used for
      // onBindViewHolder's placeholder card, so the holder created matches the card it is bound
      // to.
      CardBuilder.Card card = this.cardsByPosition.get(position);
      CardBuilder.CardType cardType;
      if (card != null) {
         cardType = card.getType();
      } else {
         cardType = null;
      }

      if (cardType == null) {
         cardType = CardBuilder.CardType.SWITCH_STARTED;
      }

      // onCreateViewHolder indexes CardType.values() with this ordinal, so both methods rely on
      // the same enum order.
      return cardType.ordinal();
   }

   public final Map<Integer, CardBuilder.Card> getCards() {
      // Returns the adapter's own map, not a copy; the fragment gives it to
      // CardBuilder.findFocusIndex to choose where the list starts.
      return this.cardsByPosition;
   }

   @Override
   public void onBindViewHolder(TimelineCardViewHolder holder, int position) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      // A position with no entry binds a fresh placeholder SWITCH_STARTED card with INVISIBLE and
      // LIGHT tones instead of null.
      holder.bind(this.billingAccount, this.cardsByPosition.getOrDefault(position, new CardBuilder.Card(CardBuilder.CardType.SWITCH_STARTED, CardBuilder.CardTone.INVISIBLE, CardBuilder.CardTone.LIGHT, false)), this.listener);
   }

   @Override
   public TimelineCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      CardBuilder.CardType cardType = CardBuilder.CardType.values()[viewType];
      // Every card type shares this one container layout, and only the holder class differs.
      // attachToRoot is false because RecyclerView attaches item views itself.
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_timeline_card_container, parent, false);
      TimelineCardViewHolder viewHolder;
      // For example, SUPPLY_START_GAS and SUPPLY_START_DUAL both get a SupplyStartViewHolder,
      // which also receives the exact type.
      switch(cardType) {
      case ACCOUNT_SELECTOR:
         Intrinsics.checkNotNullExpressionValue(view, "view");
         viewHolder = new AccountSelectorViewHolder(cardType, view);
         break;
      case SWITCH_STARTED:
         Intrinsics.checkNotNullExpressionValue(view, "view");
         viewHolder = new LargeViewHolder(cardType, view);
         break;
      case SUPPLY_START_ELECTRICITY:
      case SUPPLY_START_GAS:
      case SUPPLY_START_DUAL:
         Intrinsics.checkNotNullExpressionValue(view, "view");
         viewHolder = new SupplyStartViewHolder(cardType, view);
         break;
      case OBJECTION:
      case REJECTION:
      case WITHDRAWAL:
      case CANCELLED:
         Intrinsics.checkNotNullExpressionValue(view, "view");
         viewHolder = new ObjectionRejectionCancellationViewHolder(cardType, view);
         break;
      case METER_READ_SINGLE_ELECTRICITY:
      case METER_READ_SINGLE_GAS:
      case METER_READ_DUAL:
         Intrinsics.checkNotNullExpressionValue(view, "view");
         viewHolder = new MeterReadViewHolder(cardType, view);
         break;
      default:
         // Any CardType without a case above throws here, so a new card type needs a holder
         // mapping before it can be shown.
         throw new NoWhenBranchMatchedException();
      }

      return viewHolder;
   }

   public final void setListener(TimelineListener listener) {
      // Only stores the listener and does not notify the adapter, so this call does not rebind
      // rows that are already bound.
      this.listener = listener;
   }
}
