/*
 * Callback that receives one HelpAndSupportArticle when an article is selected.
 */
package com.renvolio.energy.helpsupport;

import com.renvolio.energy.help.data.model.HelpAndSupportArticle;

public abstract interface HelpArticleListener
{
  public abstract void onArticleSelected(HelpAndSupportArticle paramHelpAndSupportArticle);
}
