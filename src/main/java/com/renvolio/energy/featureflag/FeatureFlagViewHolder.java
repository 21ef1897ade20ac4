/*
 * Binds one feature to a row, showing its title, its explanation and a switch set to the
 * provider's current state. Toggles made by the user are reported to a listener shared across
 * rows.
 */
package com.renvolio.energy.featureflag;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.grppl.android.shell.CMBeon2.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class FeatureFlagViewHolder<T extends Feature> extends RecyclerView.ViewHolder
{
  private final Function2<Feature, Boolean, Unit> checkedListener;
  private final FeatureFlagProvider provider;
  
  public FeatureFlagViewHolder(View paramView, FeatureFlagProvider paramFeatureFlagProvider, Function2<? super Feature, ? super Boolean, Unit> paramCheckedListener)
  {
    super(paramView);
    provider = paramFeatureFlagProvider;
    checkedListener = (Function2<Feature, Boolean, Unit>) paramCheckedListener;
  }
  
  public final void bind(T paramFeature)
  {
    Object localObject = itemView.findViewById(R.id.item_featureflag_title);
    ((TextView)localObject).setText(paramFeature.getTitle());
    localObject = itemView.findViewById(R.id.item_featureflag_description);
    ((TextView)localObject).setText(paramFeature.getExplanation());
    // The state is read once per bind; toggling the switch does not write anything back to the
    // provider here.
    localObject = itemView.findViewById(R.id.item_featureflag_switch);
    ((SwitchCompat)localObject).setChecked(provider.isEnabled(paramFeature));
    ((SwitchCompat)itemView.findViewById(R.id.item_featureflag_switch)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
    {
      @Override
      public final void onCheckedChanged(CompoundButton paramAnonymousCompoundButton, boolean paramAnonymousBoolean)
      {
        // Only changes made by the user are reported, not the programmatic setChecked above.
        if (paramAnonymousCompoundButton.isPressed()) {
          // The feature captured by this bind is passed, so each row reports its own feature.
          getCheckedListener().invoke(paramFeature, Boolean.valueOf(paramAnonymousBoolean));
        }
      }
    });
  }
  
  public final Function2<Feature, Boolean, Unit> getCheckedListener()
  {
    return checkedListener;
  }
}
