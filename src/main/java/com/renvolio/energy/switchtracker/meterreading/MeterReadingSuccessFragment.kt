/*
 * Shows the confirmation screen after a meter reading, taking its title, icon and analytics label
 * from the fuel type in its arguments. newInstance stores that fuel type in the argument bundle.
 * onCreate injects the tracker, and onViewCreated then calls initView, which reads the fuel type
 * back, fills the views, logs the page view and wires the button. Pressing the button sends a
 * navigation event with the chosen label and finishes the host activity.
 */
package com.renvolio.energy.switchtracker.meterreading

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renvolio.energy.analytics.Tracker
import com.renvolio.energy.common.BaseFragment
import com.renvolio.energy.misc.FuelType as Energy
import com.grppl.android.shell.CMBeon2.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_meter_reading_success.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.imageResource

class MeterReadingSuccessFragment : BaseFragment() {

  @Inject
  lateinit var tracker: Tracker

  /**
   * Called from onViewCreated because it writes to the inflated views, and it needs the tracker
   * that onCreate has already injected.
   */
  private fun initView() {
    initTrace().start()
    activity?.window?.statusBarColor = resources.getColor(R.color.turquoise)
    tracker.trackPage(Tracker.PageName.THANK_YOU)

    // The click handler below captures this variable, so the event it sends carries whatever label
    // the fuel-type branch set.
    var label: Tracker.Label? = null
    // The fragment must be built by newInstance: the cast is non-null, so a missing argument makes
    // it throw.
    val energy = arguments?.getSerializable(MeterReadingSuccessFragment.ARG_ENERGY) as Energy
    when (energy) {
      Energy.ELECTRICITY -> {
        fragment_meter_reading_success_title.text =
            getString(R.string.meter_reading_success_electricity_title)
        fragment_meter_reading_success_energy.imageResource = R.drawable.ic_meter_reading_success_electricity
        label = Tracker.Label.ELECTRICITY
      }
      Energy.GAS -> {
        fragment_meter_reading_success_title.text =
            getString(R.string.meter_reading_success_gas_title)
        fragment_meter_reading_success_energy.imageResource = R.drawable.ic_meter_reading_success_gas
        label = Tracker.Label.GAS
      }
      Energy.DUAL -> {
        fragment_meter_reading_success_title.text =
            getString(R.string.meter_reading_success_dual_title)
        fragment_meter_reading_success_energy.imageResource = R.drawable.ic_meter_reading_success_dual
        label = Tracker.Label.DUAL
      }
    }

    fragment_meter_reading_success_button.onClick {
      val event: Tracker.EventBuilder = tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK)
      event.setActionType(Tracker.ActionType.OK_THANK_YOU)
      event.setLabel(label)
      event.send()
      activity?.finish()
    }
    initTrace().stop()
  }

  /** Marks initView as a section of the system trace. */
  private fun initTrace() = object {
    // Each call to initTrace builds a new object, but sections nest on the calling thread, so the
    // stop call in initView still closes the section that start opened.
    fun start() = android.os.Trace.beginSection("MeterReadingSuccessFragment.initView")
    fun stop() = android.os.Trace.endSection()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    app.appComponent.inject(this)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_meter_reading_success, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initView()
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  companion object Factory {

    /**
     * Key that newInstance writes the fuel type under and initView reads it back from.
     */
    private const val ARG_ENERGY = "MeterReadingSuccessFragment.ARG_ENERGY"

    fun newInstance(energy: Energy): MeterReadingSuccessFragment {
      val fragment = MeterReadingSuccessFragment()
      fragment.arguments = Bundle()
      fragment.arguments?.putSerializable(
        MeterReadingSuccessFragment.ARG_ENERGY,
        energy
      )
      return fragment
    }
  }
}
