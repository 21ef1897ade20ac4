/*
 * Keeps a process-wide list of flag providers and answers whether a feature is enabled by picking
 * one provider per query. init registers either the preferences-backed provider or the
 * all-disabled default. Until something is registered, every query falls back to the feature's own
 * default.
 */
package com.renvolio.energy.featureflag;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;

public final class FeatureFlags
{
  /**
   * Copy-on-write lets queries iterate a snapshot while another thread registers a provider.
   */
  private static final CopyOnWriteArrayList<FeatureFlagProvider> providers = new CopyOnWriteArrayList();
  
  public static final void init(Context paramContext, boolean paramUseRuntimeFlags)
  {
    if (paramUseRuntimeFlags) {
      // Calling init again adds another provider rather than replacing the first.
      registerProvider(new SharedPreferencesProvider(paramContext));
    } else {
      registerProvider(new DefaultProvider());
    }
  }
  
  // The applicable provider with the lowest priority value decides; without one the feature's default applies.
  public static final boolean isFeatureEnabled(Feature paramFeature)
  {
    Iterable<FeatureFlagProvider> localIterable = providers;
    Collection<FeatureFlagProvider> localCollection = new ArrayList<>();
    Iterator<FeatureFlagProvider> localIterator = localIterable.iterator();
    while (localIterator.hasNext())
    {
      FeatureFlagProvider localObject = localIterator.next();
      if (localObject.appliesTo(paramFeature)) {
        localCollection.add(localObject);
      }
    }
    // The sort is ascending by priority, so with both providers registered the preferences one (2)
    // wins over the default (3). Equal priorities keep registration order, since the sort is
    // stable.
    FeatureFlagProvider localFeatureFlagProvider = CollectionsKt.firstOrNull(CollectionsKt.sortedWith(localCollection, new Comparator<FeatureFlagProvider>()
    {
      @Override
      public final int compare(FeatureFlagProvider paramAnonymousProvider1, FeatureFlagProvider paramAnonymousProvider2)
      {
        return ComparisonsKt.compareValues(paramAnonymousProvider1.getPriority(), paramAnonymousProvider2.getPriority());
      }
    }));
    if (localFeatureFlagProvider != null) {
      return localFeatureFlagProvider.isEnabled(paramFeature);
    }
    return paramFeature.getDefaultValue();
  }
  
  public static final boolean registerProvider(FeatureFlagProvider paramFeatureFlagProvider)
  {
    return providers.add(paramFeatureFlagProvider);
  }
}
