/*
 * One source of feature states; FeatureFlags consults the applicable one with the lowest priority
 * value.
 */
package com.renvolio.energy.featureflag;

public abstract interface FeatureFlagProvider
{
  public abstract boolean appliesTo(Feature paramFeature);
  
  public abstract int getPriority();
  
  public abstract boolean isEnabled(Feature paramFeature);
}
