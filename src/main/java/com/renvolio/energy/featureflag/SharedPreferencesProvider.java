/*
 * Reads and writes feature states in a private preferences file keyed by each feature's key; at
 * priority 2 it outranks DefaultProvider.
 */
package com.renvolio.energy.featureflag;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreferencesProvider
  implements FeatureFlagProvider
{
  private final SharedPreferences preferences;
  private final int priority = 2;
  
  public SharedPreferencesProvider(Context paramContext)
  {
    SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("runtime.featureflags", 0);
    preferences = localSharedPreferences;
  }
  
  @Override
  public boolean appliesTo(Feature paramFeature)
  {
    return true;
  }
  
  @Override
  public int getPriority()
  {
    return priority;
  }
  
  @Override
  public boolean isEnabled(Feature paramFeature)
  {
    // A feature that has never been toggled yields its own default value.
    return preferences.getBoolean(paramFeature.getKey(), paramFeature.getDefaultValue());
  }
  
  public final void setEnabled(Feature paramFeature, boolean paramBoolean)
  {
    // apply updates the in-memory value at once and writes it to disk in the background.
    preferences.edit().putBoolean(paramFeature.getKey(), paramBoolean).apply();
  }
}
