/*
 * Declares the app's toggleable features, each carrying a preferences key, a display title, an
 * explanation and a default state, which providers and the flag screen read through the Feature
 * accessors.
 */
package com.renvolio.energy.featureflag;

public enum AppFeature
  implements Feature
{
  /**
   * Its key is the name under which SharedPreferencesProvider stores the user's choice.
   */
  AUTO_LOGIN("feature.auto_login", "Login automatically (Experimental)", "Once Biometric is activated it will login without asking biometric", false); 
  private final boolean defaultValue;
  private final String explanation;
  private final String key;
  private final String title;
  
  private AppFeature(String paramString1, String paramString2, String paramString3, boolean paramBoolean)
  {
    key = paramString1;
    title = paramString2;
    explanation = paramString3;
    defaultValue = paramBoolean;
  }
  
  @Override
  public boolean getDefaultValue()
  {
    return defaultValue;
  }
  
  @Override
  public String getExplanation()
  {
    return explanation;
  }
  
  @Override
  public String getKey()
  {
    return key;
  }
  
  @Override
  public String getTitle()
  {
    return title;
  }
}
