/*
 * Feeds chat messages to a RecyclerView, keeping the most recently added one at index 0. Each
 * message type maps to a view type, which chooses the row layout in onCreateViewHolder and drives
 * grouping. onBindViewHolder works out from a message's neighbours whether its profile image and
 * time show. MessageViewHolder.bind then fills the row and wires download and retry clicks back to
 * the ChatUiCallback. addOrUpdateMessage and resendMessage share two fields: resendMessage gives a
 * message the next remote index after the last one seen, and it makes the adapter drop the
 * following update.
 */
package com.renvolio.energy.chat;

import android.content.Context;
import android.text.format.Formatter;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bills.ids.ResourceIds;

import com.renvolio.energy.chat.message.ChatMessage;
import com.renvolio.energy.format.ChatUtilsKt;
import com.renvolio.energy.util.DateTimeFormats;
import com.renvolio.energy.util.DeepLinkPatterns;
import com.grppl.android.shell.CMBeon2.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;

public final class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Both addOrUpdateMessage and resendMessage insert at index 0, so index position - 1 is the
     * newer neighbour and position + 1 the older one.
     */
    private List<ChatMessage> messages;

    /**
     * Passed to every bind, where the download and retry listeners receive it.
     */
    private final ChatUiCallback listener;

    /**
     * Set by resendMessage when it finds the message. The next addOrUpdateMessage call then clears
     * it and returns without touching the list, whatever message that call carries.
     */
    private boolean skipNextUpdate;

    /**
     * Remote index of the message last passed to addOrUpdateMessage, new or replacing;
     * resendMessage assigns sequence + 1. It starts at 0, so a resend before any update gets index
     * 1.
     */
    private int sequence;

    /**
     * Holds one inflated row, and bind looks up each child by id on every call. The sender, size,
     * time, profile and download views are null-checked because not every layout has them; the
     * body text view is required.
     */
    public static final class MessageViewHolder extends RecyclerView.ViewHolder {

        public MessageViewHolder(View view) {
            super(view);
        }

        // Shows the delivery status after the time label, or the retry button on failure.
        private final void updateStatusLabel(View view, ChatMessage chatMessage, ChatUiCallback chatUiCallback) {
            switch (chatMessage.getStatus()) {
                // Status SENT means still sending, and the sending label is appended to the time
                // text that bind has just set. Rebinding resets the time text first, so the suffix
                // does not pile up. Both this case and RECEIVED use img_error_retry without a null
                // check, so the row must contain it.
                case SENT: {
                    ((ImageView) view.findViewById(ResourceIds.img_error_retry)).setVisibility(View.GONE);
                    TextView textView2 = (TextView) view.findViewById(ResourceIds.text_message_time);
                    if (textView2 != null) {
                        TextView textView3 = (TextView) view.findViewById(ResourceIds.text_message_time);
                        textView2.setText(textView3.getText().toString() + " " + view.getContext().getString(R.string.chat_message_status_sending));
                    }
                    break;
                }
                // RECEIVED status appends the sent label instead, after a space, for example after
                // a time of 10:15.
                case RECEIVED: {
                    ((ImageView) view.findViewById(ResourceIds.img_error_retry)).setVisibility(View.GONE);
                    TextView textView4 = (TextView) view.findViewById(ResourceIds.text_message_time);
                    if (textView4 != null) {
                        TextView textView5 = (TextView) view.findViewById(ResourceIds.text_message_time);
                        textView4.setText(textView5.getText().toString() + " " + view.getContext().getString(R.string.chat_message_status_sent));
                    }
                    break;
                }
                // On failure the time text is left unchanged, and a new RetryClickListener for
                // this row and message replaces any earlier listener.
                case ERROR: {
                    ImageView imageView = (ImageView) view.findViewById(ResourceIds.img_error_retry);
                    imageView.setVisibility(View.VISIBLE);
                    ((ImageView) view.findViewById(ResourceIds.img_error_retry)).setOnClickListener(new RetryClickListener(view, chatUiCallback, chatMessage));
                    break;
                }
                default:
                    break;
            }
        }

        /**
         * lastInRun and showTime come from the adapter's neighbour checks, and time is the already
         * formatted date. Each optional view's visibility is set in both branches because rows are
         * recycled.
         */
        public final void bind(ChatMessage chatMessage, boolean lastInRun, String time, boolean showTime, ChatUiCallback chatUiCallback) {
            View view = this.itemView;
            TextView textView = (TextView) view.findViewById(ResourceIds.text_message_body);
            textView.setText(chatMessage.getText());
            // Only agent messages show a sender name; other messages hide the sender view.
            if (chatMessage.isAgent()) {
                TextView textView2 = (TextView) view.findViewById(ResourceIds.text_message_sender);
                if (textView2 != null) {
                    textView2.setText(chatMessage.getName());
                }
                TextView textView3 = (TextView) view.findViewById(ResourceIds.text_message_sender);
                if (textView3 != null) {
                    textView3.setVisibility(View.VISIBLE);
                }
            } else {
                TextView textView4 = (TextView) view.findViewById(ResourceIds.text_message_sender);
                if (textView4 != null) {
                    textView4.setVisibility(View.GONE);
                }
            }
            // 15 is Linkify.ALL, which links web URLs, email addresses, phone numbers and map
            // addresses.
            Linkify.addLinks((TextView) view.findViewById(ResourceIds.text_message_body), 15);
            // The second pass also links text matching the deep link pattern. Its empty scheme
            // prefix leaves the matched text unchanged as the link.
            Linkify.addLinks((TextView) view.findViewById(ResourceIds.text_message_body), DeepLinkPatterns.INSTANCE.getDeepLinkPattern(), "");
            // Received rows, plain or link, get blue, bold, non-underlined links; every other type
            // gets white links.
            if (chatMessage.getType() == ChatMessage.MessageType.RECEIVED_LINK || chatMessage.getType() == ChatMessage.MessageType.RECEIVED) {
                ((TextView) view.findViewById(ResourceIds.text_message_body)).setLinkTextColor(view.getResources().getColor(R.color.rb_blue));
                TextView textView5 = (TextView) view.findViewById(ResourceIds.text_message_body);
                ChatUtilsKt.setLinkTextBold(textView5);
                TextView textView6 = (TextView) view.findViewById(ResourceIds.text_message_body);
                ChatUtilsKt.setLinkTextNoUnderline(textView6);
            } else {
                ((TextView) view.findViewById(ResourceIds.text_message_body)).setLinkTextColor(view.getResources().getColor(R.color.rb_white));
            }
            // Size is a byte count held as a decimal string. Long.parseLong throws
            // NumberFormatException on anything else, and a null size clears the label. For
            // example, "2048" shows as about 2 kB, depending on the locale.
            TextView textView7 = (TextView) view.findViewById(ResourceIds.text_message_size);
            if (textView7 != null) {
                String size = chatMessage.getSize();
                textView7.setText(size != null ? Formatter.formatShortFileSize(view.getContext(), Long.parseLong(size)) : null);
            }
            // Messages of type SENT always show their time, and updateStatusLabel appends their
            // status to it. Other rows show the time only when shouldShowTime allowed it.
            if (showTime || chatMessage.getType() == ChatMessage.MessageType.SENT) {
                TextView textView8 = (TextView) view.findViewById(ResourceIds.text_message_time);
                if (textView8 != null) {
                    textView8.setVisibility(View.VISIBLE);
                }
                TextView textView9 = (TextView) view.findViewById(ResourceIds.text_message_time);
                if (textView9 != null) {
                    textView9.setText(time);
                }
            } else {
                TextView textView8 = (TextView) view.findViewById(ResourceIds.text_message_time);
                if (textView8 != null) {
                    textView8.setVisibility(View.GONE);
                }
            }
            if (chatMessage.getType() == ChatMessage.MessageType.ERROR) {
                TextView textView10 = (TextView) view.findViewById(ResourceIds.text_message_body);
                Context context = view.getContext();
                textView10.setTextColor(context.getResources().getColor(R.color.rb_bordeaux));
            }
            final ImageView imageView = (ImageView) view.findViewById(ResourceIds.image_message_profile);
            if (imageView != null) {
                // Only the last message of a run shows the profile image. INVISIBLE rather than
                // GONE keeps the image's space in the layout.
                if (!lastInRun) {
                    imageView.setVisibility(View.INVISIBLE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                }
            }
            // Only layouts with a download icon get a download listener, and that listener
            // receives the icon itself.
            final ImageView imageView2 = (ImageView) view.findViewById(ResourceIds.download_icon);
            if (imageView2 != null) {
                final ImageView imageView3 = (ImageView) view.findViewById(ResourceIds.download_icon);
                imageView3.setOnClickListener(new DownloadClickListener(imageView2, view, this, chatMessage, showTime, time, lastInRun, chatUiCallback));
            }
            // Delivery status applies only to messages of type SENT. It runs last so it appends to
            // the time text set above.
            if (chatMessage.getType() == ChatMessage.MessageType.SENT) {
                updateStatusLabel(view, chatMessage, chatUiCallback);
            }
        }
    }

    public MessageAdapter(ChatUiCallback chatUiCallback, boolean flag) {
        this.listener = chatUiCallback;
        this.messages = new ArrayList<>();
    }

    // The time is hidden when the previous message has the same view type and the same formatted time.
    private final boolean shouldShowTime(int position, String time) {
        // Example: if positions 3 and 4 are both RECEIVED rows and both format to 10:15, position
        // 4 hides its time; position 0 always shows it. The formatted strings are compared, not
        // the raw dates.
        if (position > 0) {
            int previous = position - 1;
            if (getItemViewType(previous) == getItemViewType(position) && Objects.equals(time, DateTimeFormats.formatTimeOrDate(this.messages.get(previous).getDate()))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int getItemCount() {
        return this.messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Unknown types throw NoWhenBranchMatchedException. FILE_SENT maps to 5 and FILE_RECEIVED
        // to 6. areGrouped relies on these numbers, so changing a mapping means updating
        // areGrouped too.
        switch (this.messages.get(position).getType()) {
            case RECEIVED:
                return 0;
            case SENT:
                return 1;
            case INFO:
                return 2;
            case ERROR:
                return 3;
            case END:
                return 4;
            case FILE_RECEIVED:
                return 6;
            case FILE_SENT:
                return 5;
            case RECEIVED_LINK:
                return 7;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ChatMessage chatMessage = this.messages.get(position);
        // The date is formatted once and passed both to bind and to shouldShowTime, which compares
        // it with the previous entry's formatted date.
        String formatTimeOrDate = DateTimeFormats.formatTimeOrDate(chatMessage.getDate());
        ((MessageViewHolder) viewHolder).bind(chatMessage, isLastInRun(position), formatTimeOrDate, shouldShowTime(position, formatTimeOrDate), this.listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        // Only the view type picks the layout. RECEIVED_LINK (7) reuses the received layout, and
        // INFO, ERROR and any other value use the info layout.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_message_received, viewGroup, false);
                break;
            case 1:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_message_sent, viewGroup, false);
                break;
            case 2:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_message_info, viewGroup, false);
                break;
            case 3:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_message_info, viewGroup, false);
                break;
            case 4:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_message_ended, viewGroup, false);
                break;
            case 5:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_message_file_sent, viewGroup, false);
                break;
            case 6:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_message_file_received, viewGroup, false);
                break;
            case 7:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_message_received, viewGroup, false);
                break;
            default:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_message_info, viewGroup, false);
                break;
        }
        return new MessageViewHolder(view);
    }

    /**
     * A message matching an entry by text and remote index replaces it in place; otherwise it goes
     * to the front. The whole list is refreshed because a new or changed row alters its
     * neighbours' grouping and time visibility.
     */
    public final void addOrUpdateMessage(ChatMessage chatMessage) {
        if (skipNextUpdate) {
            skipNextUpdate = false;
            return;
        }
        // Recorded before the lookup, so sequence follows every message passed in, including those
        // that replace an existing entry.
        this.sequence = chatMessage.getRemoteIndex();
        int findMessageIndex = findMessageIndex(chatMessage);
        if (findMessageIndex >= 0) {
            this.messages.set(findMessageIndex, chatMessage);
        } else {
            this.messages.add(0, chatMessage);
        }
        notifyDataSetChanged();
    }

    /**
     * If the message is found, it is taken out, marked SENT, given remote index sequence + 1 (for
     * example, 41 becomes 42) and put at the front. skipNextUpdate then makes the next
     * addOrUpdateMessage return early.
     */
    public final void resendMessage(ChatMessage chatMessage) {
        int findMessageIndex = findMessageIndex(chatMessage);
        if (findMessageIndex >= 0) {
            this.messages.remove(chatMessage);
            chatMessage.setStatus(ChatMessage.MessageStatus.SENT);
            chatMessage.setRemoteIndex(this.sequence + 1);
            this.messages.add(0, chatMessage);
            // Only a move is signalled here, not a content change.
            notifyItemMoved(findMessageIndex, 0);
            skipNextUpdate = true;
            return;
        }
        // With no match, the list's equals-based removal is used, and no change is signalled.
        this.messages.remove(chatMessage);
    }

    public final void clearMessages() {
        this.messages.clear();
        notifyDataSetChanged();
    }

    /**
     * The bounds check comes first so areGrouped never reads position + 1 past the end; the last
     * index always ends a run. Example with RECEIVED, FILE_RECEIVED, SENT at 0, 1, 2: position 0
     * groups with 1 and is not last, 1 differs from SENT and is last, and 2 is the end.
     */
    private final boolean isLastInRun(int position) {
        return position >= this.messages.size() + -1 || !areGrouped(position);
    }

    /**
     * Matching uses MessageMatcher, and callers treat a negative result as no match.
     */
    private final int findMessageIndex(ChatMessage chatMessage) {
        return ChatUtilsKt.findIndexOf(this.messages, new MessageMatcher(chatMessage));
    }

    // Whether the message at the given position and the next one are shown as one group.
    private final boolean areGrouped(int position) {
        // Rows group when their view types are equal, when both are among the received kinds 0, 6
        // and 7 in either order, or when one is 1 and the other 5.
        int next = position + 1;
        return getItemViewType(next) == getItemViewType(position) || (getItemViewType(next) == 0 && getItemViewType(position) == 6) || ((getItemViewType(next) == 0 && getItemViewType(position) == 7) || ((getItemViewType(next) == 6 && getItemViewType(position) == 0) || ((getItemViewType(next) == 6 && getItemViewType(position) == 7) || ((getItemViewType(next) == 7 && getItemViewType(position) == 0) || ((getItemViewType(next) == 7 && getItemViewType(position) == 6) || ((getItemViewType(next) == 1 && getItemViewType(position) == 5) || (getItemViewType(next) == 5 && getItemViewType(position) == 1)))))));
    }

}
