/*
 * The view is built in code as a white, vertical RecyclerView. Its FeatureFlagAdapter gets every
 * AppFeature value and a SharedPreferencesProvider. Its callback writes each toggled switch back
 * through that same provider. The Companion class supplies newInstance.
 */
package com.renvolio.energy.featureflag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvolio.energy.common.BaseFragment;
import com.grppl.android.shell.CMBeon2.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Debug screen: one switch per app feature, stored in the runtime feature-flag preferences.
 */
public final class FeatureSelectFragment extends BaseFragment {
    public static final Companion Companion = new Companion();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The anonymous callback captures this provider, which is why it is final. The adapter is
        // handed the same instance.
        final SharedPreferencesProvider provider = new SharedPreferencesProvider(requireContext());
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setBackgroundResource(R.color.white);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // The diamond lets Java infer the adapter's type argument. The Function2 returns
        // Unit.INSTANCE because the Kotlin function type expects a Unit result.
        list.setAdapter(new FeatureFlagAdapter<>(AppFeature.values(), provider, new Function2<Feature, Boolean, Unit>() {
            @Override
            public Unit invoke(Feature feature, Boolean enabled) {
                provider.setEnabled(feature, enabled);
                return Unit.INSTANCE;
            }
        }));
        return list;
    }

    public static final class Companion {
        private Companion() {
        }

        public FeatureSelectFragment newInstance() {
            return new FeatureSelectFragment();
        }
    }
}
