/*
 * Renders one help-article component into a fixed inflated layout with an image, a title, a
 * markdown body and a call-to-action button. render sets the top padding and then fills the image,
 * title, body and CTA in that order, each step returning early when its field is null and
 * otherwise making its view visible. The optional theme is applied last, to the container, title,
 * body, CTA button and CTA label. Images are read from the app's assets, and the CTA opens its url
 * through an ACTION_VIEW intent.
 */
package com.renvolio.energy.help.component

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import app.bills.ids.ResourceIds
import com.renvolio.energy.help.data.model.HelpAndSupportComponent
import com.renvolio.energy.help.data.model.HelpAndSupportHComponent
import com.renvolio.energy.help.widget.MarkdownTextView
import com.renvolio.energy.theme.ThemeApplier
import com.renvolio.energy.theme.ThemeProvider
import com.grppl.android.shell.CMBeon2.R
import timber.log.Timber
import org.jetbrains.anko.sdk27.coroutines.onClick
import java.io.IOException

@Suppress("LargeClass")
class HComponentView : LinearLayoutCompat, HelpComponentRenderer {
    /**
     * The layout is inflated and attached directly into this view, so all the views that the
     * populate steps look up by id are its children.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_help_and_support_article_h_component, this)
        orientation = LinearLayoutCompat.VERTICAL
    }

    /**
     * No theme on the component means the views keep their layout styling.
     */
    private fun applyTheme(component: HelpAndSupportHComponent) {
        component.theme?.let {
            ThemeApplier(ThemeProvider.INSTANCE.themeFor(it)).apply {
                withComponent(this@HComponentView)
                withTitle(findViewById(ResourceIds.article_h_component_title))
                withBody(findViewById(ResourceIds.article_h_component_body))
                withCtaButton(findViewById(ResourceIds.article_h_component_cta))
                withCtaLabel(findViewById(ResourceIds.article_h_component_cta_label))
            }.apply(context)
        }
    }

    /**
     * Reads assets/help/images/<imageName>; use closes the stream once decoding finishes, and an
     * IOException, such as a missing file, is logged and leaves the image view unchanged.
     */
    private fun loadImage(imageName: String) {
        try {
            context.assets
                .open("help/images/$imageName")
                .use { Drawable.createFromStream(it, null) }
                .also {
                    findViewById<AppCompatImageView>(ResourceIds.article_h_component_image).setImageDrawable(it)
                }
        } catch (e: IOException) {
            Timber.e(e)
        }
    }

    /**
     * The intent is started from this view's context with the CTA url as its data.
     */
    private fun openCta(component: HelpAndSupportHComponent) {
        Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(component.cta?.url)
        }.also { context.startActivity(it) }
    }

    private fun populateBody(
        component: HelpAndSupportHComponent,
        listener: MarkdownTextView.LinkListener
    ) {
        // Without a body the body view is neither shown nor filled.
        if (component.body == null) {
            return
        }
        findViewById<MarkdownTextView>(ResourceIds.article_h_component_body)
            .visibility = View.VISIBLE
        findViewById<MarkdownTextView>(ResourceIds.article_h_component_body)
            .setMarkdownText(component.body, listener)

        // A null or empty alignment keeps the layout's gravity; the MIDDLE value centres the text
        // horizontally, the RIGHT value aligns it to the end, and any other string aligns it to
        // the start.
        if (component.bodyAlignment.isNullOrEmpty().not()) {
            when (component.bodyAlignment) {
                HelpAndSupportHComponent.Alignment.MIDDLE.alignmentValue ->
                    findViewById<MarkdownTextView>(ResourceIds.article_h_component_body)
                        .gravity = Gravity.CENTER_HORIZONTAL
                HelpAndSupportHComponent.Alignment.RIGHT.alignmentValue ->
                    findViewById<MarkdownTextView>(ResourceIds.article_h_component_body)
                        .gravity = Gravity.END
                else ->
                    findViewById<MarkdownTextView>(ResourceIds.article_h_component_body)
                        .gravity = Gravity.START
            }
        }
    }

    private fun populateCta(
        component: HelpAndSupportHComponent,
        listener: MarkdownTextView.LinkListener
    ) {
        // With a CTA present its label must be non-null, or the !! throws.
        if (component.cta == null) {
            return
        }
        findViewById<RelativeLayout>(ResourceIds.article_h_component_cta).visibility = View.VISIBLE
        findViewById<MarkdownTextView>(ResourceIds.article_h_component_cta_label)
            .setMarkdownText(component.cta?.label!!, listener)

        // The button and its label each get the same handler, so a tap opens the CTA whichever of
        // the two receives it.
        findViewById<RelativeLayout>(ResourceIds.article_h_component_cta).onClick {
            openCta(component)
        }

        findViewById<MarkdownTextView>(ResourceIds.article_h_component_cta_label).onClick {
            openCta(component)
        }
    }

    private fun populateImage(component: HelpAndSupportHComponent) {
        if (component.imageName == null) {
            return
        }

        findViewById<AppCompatImageView>(ResourceIds.article_h_component_image).visibility = View.VISIBLE
        loadImage(component.imageName)

        // A null imagePadding counts as false; when true the existing layout params are changed in
        // place to the padded height and large start and end margins, and the cast requires the
        // image's params to be LinearLayoutCompat params.
        if (component.imagePadding == true) {
            (findViewById<AppCompatImageView>(ResourceIds.article_h_component_image).layoutParams as LayoutParams).apply {
                height =
                    context.resources.getDimensionPixelSize(R.dimen.help_and_support_h_component_image_height_with_padding)
                marginStart =
                    context.resources.getDimensionPixelSize(R.dimen.margin_large)
                marginEnd = context.resources.getDimensionPixelSize(R.dimen.margin_large)
            }
        }
    }

    private fun populateTitle(
        component: HelpAndSupportHComponent,
        listener: MarkdownTextView.LinkListener
    ) {
        if (component.title == null) {
            return
        }
        findViewById<MarkdownTextView>(ResourceIds.article_h_component_title).visibility = View.VISIBLE
        findViewById<MarkdownTextView>(ResourceIds.article_h_component_title)
            .setMarkdownText(component.title, listener)

        // The title gets bottom padding only when a body follows it, so a lone title adds no extra
        // space below.
        if (component.body != null) {
            findViewById<MarkdownTextView>(ResourceIds.article_h_component_title).setPadding(
                0, 0, 0,
                resources.getDimensionPixelOffset(R.dimen.padding)
            )
        }
    }

    /**
     * component.hComponent must be non-null, or each !! throws; no bottom padding is set here,
     * unlike the accordion view.
     */
    override fun render(
        component: HelpAndSupportComponent,
        withTopPadding: Boolean,
        listener: MarkdownTextView.LinkListener
    ) {
        val margin = resources.getDimensionPixelOffset(R.dimen.help_component_margin)
        setPadding(0, if (withTopPadding) margin else 0, 0, 0)
        populateImage(component.hComponent!!)
        populateTitle(component.hComponent!!, listener)
        populateBody(component.hComponent!!, listener)
        populateCta(component.hComponent!!, listener)
        applyTheme(component.hComponent!!)
    }
}
