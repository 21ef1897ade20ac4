/*
 * Describes a toggleable feature by its storage key, display text and default state.
 */
package com.renvolio.energy.featureflag;

public abstract interface Feature
{
  public abstract boolean getDefaultValue();
  
  public abstract String getExplanation();
  
  public abstract String getKey();
  
  public abstract String getTitle();
}
