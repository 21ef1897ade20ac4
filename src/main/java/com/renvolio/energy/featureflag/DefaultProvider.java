/*
 * Fallback provider that applies to every feature, ranks behind lower priority values, and reports
 * every feature as disabled, ignoring each feature's own default value.
 */
package com.renvolio.energy.featureflag;

import kotlin.NoWhenBranchMatchedException;

public final class DefaultProvider
  implements FeatureFlagProvider
{
  private final int priority = 3;
  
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
  
  // Every known app feature is disabled by default.
  @Override
  public boolean isEnabled(Feature paramFeature)
  {
    if (paramFeature instanceof AppFeature) {
      switch ((AppFeature) paramFeature)
      {
      case AUTO_LOGIN: 
        break;
      // Adding an AppFeature constant without its own case makes this branch throw.
      default: 
        throw new NoWhenBranchMatchedException();
      }
    }
    return false;
  }
}
