/*
 * Builds a fixed list of help articles and loads one article's JSON content from the app's assets.
 * getArticles chooses one of two asset folders from its flag, prefixes five file names with it and
 * adds a sixth, folder-independent emergency file. loadHelpAndSupport takes one of those paths and
 * returns a Single that opens, reads and parses the asset only when subscribed. Failures are
 * reported through the Single's error channel.
 */
package com.renvolio.energy.helpsupport;

import android.content.Context;

import com.renvolio.energy.format.ChatUtilsKt;
import com.renvolio.energy.help.data.model.HelpAndSupport;
import com.renvolio.energy.help.data.model.HelpAndSupportArticle;
import com.grppl.android.shell.CMBeon2.R;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class HelpAndSupportRepository
{
  public static final HelpAndSupportRepository INSTANCE = new HelpAndSupportRepository();
  
  private HelpAndSupportRepository() {}
  
  public final List<HelpAndSupportArticle> getArticles(boolean paramBoolean)
  {
    String str;
    // Example: true gives "help/sme/moving.json" for the moving article, and false gives
    // "help/res/moving.json".
    if (paramBoolean) {
      str = "help/sme/";
    } else {
      str = "help/res/";
    }
    List<HelpAndSupportArticle> localList = new ArrayList<>();
    localList.add(new HelpAndSupportArticle(str + "payments_and_refunds.json", R.drawable.ic_circle_red_payment, R.string.help_and_support_article_title_payment, R.string.help_and_support_article_description_payment));
    localList.add(new HelpAndSupportArticle(str + "smart_meters.json", R.drawable.ic_circle_red_smart_meter, R.string.help_and_support_article_title_smart_meters, R.string.help_and_support_article_description_smart_meters));
    localList.add(new HelpAndSupportArticle(str + "understanding_your_bill.json", R.drawable.ic_circle_red_billing, R.string.help_and_support_article_title_billing, R.string.help_and_support_article_description_billing));
    localList.add(new HelpAndSupportArticle(str + "how_to_read_your_meter.json", R.drawable.ic_circle_red_reading_your_meter, R.string.help_and_support_article_title_reading_meter, R.string.help_and_support_article_description_reading_meter));
    localList.add(new HelpAndSupportArticle(str + "moving.json", R.drawable.ic_circle_red_moving, R.string.help_and_support_article_title_moving, R.string.help_and_support_article_description_moving));
    // The emergency article has no description and uses the constructor's default for it.
    localList.add(new HelpAndSupportArticle("help/emergencies.json", R.drawable.ic_circle_red_emergy_information, R.string.help_and_support_article_title_emergency_information, 0));
    // A new list is built on each call, so changes made by one caller do not reach another.
    return localList;
  }
  
  public final Single<HelpAndSupport> loadHelpAndSupport(Context paramContext, String paramString)
  {
    // Nothing is read here; each subscription runs the source again and rereads the asset.
    Single<HelpAndSupport> localSingle = Single.create(new HelpAndSupportSource(paramContext, paramString));
    return localSingle;
  }
  
  static final class HelpAndSupportSource implements SingleOnSubscribe<HelpAndSupport>
  {
    final Context context;
    final String fileName;
    
    HelpAndSupportSource(Context paramContext, String paramString)
    {
      context = paramContext;
      fileName = paramString;
    }
    
    @Override
    public final void subscribe(SingleEmitter<HelpAndSupport> paramEmitter)
    {
      try
      {
        // The name is resolved against the assets root, so paths from getArticles are used as they
        // are.
        InputStream localInputStream = context.getAssets().open(fileName);
        String localString = ChatUtilsKt.readToString(localInputStream);
        // Gson maps the JSON fields onto HelpAndSupport by name, and fields absent from the file
        // are left unset.
        paramEmitter.onSuccess((HelpAndSupport)GsonInstrumentation.fromJson(new Gson(), localString, HelpAndSupport.class));
        return;
      }
      catch (IOException localIOException)
      {
        // Missing files and read failures reach the subscriber as the original IOException.
        paramEmitter.onError((Throwable)localIOException);
        return;
      }
      catch (JsonSyntaxException localJsonSyntaxException)
      {
        Object localObject = new StringBuilder();
        ((StringBuilder)localObject).append("Problem in JSON parsing");
        // Malformed JSON is reported as a plain Exception with a fixed message; the parser's
        // details and cause are not passed on.
        paramEmitter.onError((Throwable)new Exception(((StringBuilder)localObject).toString()));
      }
    }
  }
}
