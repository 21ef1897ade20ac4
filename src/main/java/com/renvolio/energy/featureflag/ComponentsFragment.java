/*
 * Shows the components screen, sets its title on resume and hides the keyboard for its email field
 * on pause. Views are looked up through a per-fragment id cache that is emptied when the view
 * hierarchy is destroyed.
 */
package com.renvolio.energy.featureflag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.bills.ids.ResourceIds;
import com.renvolio.energy.common.BaseFragment;
import com.google.android.material.textfield.TextInputEditText;
import com.grppl.android.shell.CMBeon2.R;

import java.util.HashMap;

public final class ComponentsFragment extends BaseFragment {
  public static final Companion companion = new Companion();
  private HashMap viewCache;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_components, container, false);
  }

  @Override
  public void onPause() {
    getActivityCallbacks().hideKeyboard((TextInputEditText)findCachedView(ResourceIds.fragment_components_email));
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    getActivityCallbacks().showTitle(getString(R.string.components_title));
  }

  /**
   * Returns the cached view for an id, or looks it up in the current root and caches it; with no
   * root yet it returns null and caches nothing.
   */
  public View findCachedView(int paramInt) {
    if (viewCache == null)
      viewCache = new HashMap();
    View view1 = (View)viewCache.get(Integer.valueOf(paramInt));
    View view2 = view1;
    if (view1 == null) {
      view1 = getView();
      if (view1 == null)
        return null;
      view2 = view1.findViewById(paramInt);
      viewCache.put(Integer.valueOf(paramInt), view2);
    }
    return view2;
  }

  @Override
  public void clearViewCache() {
    if (viewCache != null)
      viewCache.clear();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing here keeps views of a destroyed hierarchy from being returned after the view is
    // recreated.
    clearViewCache();
  }

  public static final class Companion {
    private Companion() {}

    public final ComponentsFragment newInstance() {
      return new ComponentsFragment();
    }
  }
}
