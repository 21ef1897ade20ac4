/*
 * Finds the emergency and join buttons by ID in the given root and attaches
 * DebouncingOnClickListener instances that call the fragment's matching handlers. The debouncing
 * listeners ignore clicks that arrive in quick succession, which keeps a fast double tap from
 * pushing the same child fragment twice.
 */
package com.renvolio.energy.contactus.offline;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.grppl.android.shell.CMBeon2.R;

public class OfflineContactFragment_ViewBinding implements Unbinder {
  public OfflineContactFragment_ViewBinding(final OfflineContactFragment target, View source) {
    View view;
    // Both views are required, so a layout missing either ID fails binding rather than leaving a
    // handler unattached.
    view = Utils.findRequiredView(source, R.id.contact_emergency, "method 'showContactEmergency'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showContactEmergency();
      }
    });
    view = Utils.findRequiredView(source, R.id.contact_join, "method 'showContactJoin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showContactJoin();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
