/*
 * Lists an array of features in a RecyclerView, one switch row per element. Every row gets the
 * same provider for its initial state and the same listener for user toggles.
 */
package com.renvolio.energy.featureflag;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.grppl.android.shell.CMBeon2.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class FeatureFlagAdapter<T extends Feature> extends RecyclerView.Adapter<FeatureFlagViewHolder<T>>
{
  private final Function2<Feature, Boolean, Unit> checkedListener;
  private final T[] items;
  private final FeatureFlagProvider provider;
  
  public FeatureFlagAdapter(T[] paramArrayOfT, FeatureFlagProvider paramFeatureFlagProvider, Function2<? super Feature, ? super Boolean, Unit> paramCheckedListener)
  {
    items = paramArrayOfT;
    provider = paramFeatureFlagProvider;
    // A listener typed on supertypes of Feature and Boolean accepts these arguments, so the cast
    // only changes the declared type.
    checkedListener = (Function2<Feature, Boolean, Unit>) paramCheckedListener;
  }
  
  @Override
  public int getItemCount()
  {
    return items.length;
  }
  
  @Override
  public void onBindViewHolder(FeatureFlagViewHolder<T> paramFeatureFlagViewHolder, int paramInt)
  {
    // Positions run from zero to items.length minus one, because getItemCount reads the same
    // array, so the lookup stays in bounds.
    paramFeatureFlagViewHolder.bind(items[paramInt]);
  }
  
  @Override
  public FeatureFlagViewHolder<T> onCreateViewHolder(ViewGroup paramViewGroup, int paramInt)
  {
    // The view type is ignored since every row uses the same layout; attachToRoot is false because
    // RecyclerView adds the row itself.
    View itemView = LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.item_featureflag, paramViewGroup, false);
    FeatureFlagProvider localFeatureFlagProvider = provider;
    Function2<Feature, Boolean, Unit> localCheckedListener = checkedListener;
    return new FeatureFlagViewHolder<>(itemView, localFeatureFlagProvider, localCheckedListener);
  }
}
