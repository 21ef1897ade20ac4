package com.renvolio.energy.help.component;

import com.renvolio.energy.help.widget.MarkdownTextView;

/**
 * One accordion row for AccordionView.addAccordionFromBuilder: its title, its Markdown content and
 * whether it is expanded. Without a listener, links in the content open in whichever app views
 * them.
 */
public class HelpComponentBuilder {
    private String title = "";
    private String content;
    private MarkdownTextView.LinkListener listener;
    private boolean expanded;
    private boolean highlighted;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void expand() {
        expanded = true;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public MarkdownTextView.LinkListener getListener() {
        return listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isHighlighted() {
        return highlighted;
    }
}
