/*
 * Shows a fixed list of help articles in a RecyclerView, one inflated row per article, each with
 * an icon, a title string resource and an optional description. onCreateViewHolder inflates the
 * row, and onBindViewHolder fills it from the article at that position. A tap on a row hands that
 * article to the listener passed in.
 */
package com.renvolio.energy.helpsupport

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import app.bills.ids.ResourceIds
import com.renvolio.energy.help.data.model.HelpAndSupportArticle
import com.grppl.android.shell.CMBeon2.R
import org.jetbrains.anko.sdk27.coroutines.onClick

class ArticleAdapter(
    private val articles: List<HelpAndSupportArticle>,
    private val articleClickListener: HelpArticleListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = articles.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever builds an ArticleViewHolder,
        // whatever the view type.
        val viewHolder = holder as ArticleViewHolder
        val article = articles[position]
        viewHolder.bind(article, articleClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_help_and_support_article_row, parent, false)
        return ArticleViewHolder(view)
    }

    class ArticleViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        /**
         * Rows are recycled, so every bind sets each view again: icon, title, description
         * visibility and the click handler. The handler is replaced on each bind, so it reports
         * this article and not one bound earlier to the same row.
         */
        fun bind(
            article: HelpAndSupportArticle,
            articleClickListener: HelpArticleListener
        ) {
            itemView.findViewById<AppCompatImageView>(
                ResourceIds.item_help_and_support_article_icon
            )
                .setImageResource(article.iconResId)
            itemView.findViewById<AppCompatTextView>(
                ResourceIds.item_help_and_support_article_title
            )
                .text = itemView.context.getString(article.title)
            // The description row is only shown when the article has one
            if (article.description != 0) {
                itemView.findViewById<AppCompatTextView>(
                    ResourceIds.item_help_and_support_article_description
                )
                    .visibility = View.VISIBLE
                itemView.findViewById<AppCompatTextView>(
                    ResourceIds.item_help_and_support_article_description
                )
                    .text = itemView.context.getString(article.description)
            } else {
                // Hiding has to be explicit, because a recycled row may still show the description
                // left visible by an earlier article.
                itemView.findViewById<AppCompatTextView>(
                    ResourceIds.item_help_and_support_article_description
                )
                    .visibility = View.GONE
            }
            itemView.onClick() {
                articleClickListener.onArticleSelected(article)
            }
        }
    }
}
