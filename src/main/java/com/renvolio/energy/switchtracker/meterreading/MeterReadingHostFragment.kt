/*
 * Hosts one meter-reading input child fragment for the energy type given in its arguments, and
 * surrounds it with a back button, a torch toggle and, for DUAL only, a three-tab bar that
 * switches between dual, electricity and gas input. The current child is held in inputFragment and
 * the tab whose child is actually displayed in selectedTab. Whenever the child reports
 * isSubmittable, leaving the screen or switching tabs first goes through a data-loss dialog. The
 * torch is only turned on after the CAMERA permission is granted, with this fragment acting as the
 * permission listener. Dependencies are injected in onCreate, before init runs from onViewCreated.
 */
package com.renvolio.energy.switchtracker.meterreading

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.renvolio.energy.analytics.Tracker
import com.renvolio.energy.analytics.Tracker.ActionType
import com.renvolio.energy.analytics.Tracker.EventType
import com.renvolio.energy.analytics.Tracker.Label
import com.renvolio.energy.analytics.TrackingFacade
import com.renvolio.energy.common.AlertDialogFragment2
import com.renvolio.energy.common.BaseFragment
import com.renvolio.energy.meter.torch.TorchController
import com.renvolio.energy.misc.FuelType as Energy
import com.google.android.material.tabs.TabLayout
import com.grppl.android.shell.CMBeon2.R
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import javax.inject.Inject
import kotlinx.android.synthetic.main.custom_tab_meter_reading.view.*
import kotlinx.android.synthetic.main.fragment_meter_reading_host.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class MeterReadingHostFragment : BaseFragment(), PermissionListener {

    /**
     * Injected in onCreate and used by the torch button, the permission callbacks and
     * onDestroyView.
     */
    @Inject
    lateinit var torch: TorchController

    @Inject
    lateinit var tracker: Tracker

    /**
     * The child currently shown in the content container. It is set by showInputFragment and
     * setInputFragment. While it is null, back and tab switches go ahead without a dialog.
     */
    private var inputFragment: MeterReadingInputFragment? = null
    /**
     * The tab position whose child is displayed. It can differ from the TabLayout's own selection
     * while the confirm dialog is open, and it is used to ignore programmatic reselection and to
     * revert on cancel. Its starting value of 0 matches the DUAL tab.
     */
    private var selectedTab: Int = 0

    companion object {

        private const val ARG_ENERGY = "MeterReadingHostFragment.ARG_ENERGY"

        /**
         * Must be created through here, because onResume and init cast the argument to a non-null
         * Energy, which throws if it is absent.
         */
        fun newInstance(energy: Energy): MeterReadingHostFragment {
            return MeterReadingHostFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_ENERGY, energy)
                }
            }
        }
    }

    /**
     * Returns true only when a data-loss dialog was shown to consume the press.
     */
    override fun onBackPressed(): Boolean {
        return handleBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onViewCreated and onResume, which read torch and tracker.
        app.appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
        = inflater.inflate(R.layout.fragment_meter_reading_host, container, false)

    /**
     * Reached only after CAMERA is granted, so the torch and its "on" icon change together here
     * rather than in the click handler.
     */
    override fun onPermissionGranted(response: PermissionGrantedResponse?) {
        torch.turnOn()

        fragment_meter_reading_host_torch.setImageResource(R.drawable.ic_meter_reading_torch_on)
    }
    /**
     * On denial nothing changes: the torch stays off and the icon keeps its off image.
     */
    override fun onPermissionDenied(response: PermissionDeniedResponse?) {}
    override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest?, token: PermissionToken?) {
        // Continues the request so the system permission prompt is still shown instead of waiting
        // on a rationale.
        token?.continuePermissionRequest()
    }

    override fun onResume() {
        super.onResume()

        val energy = arguments?.getSerializable(ARG_ENERGY) as Energy
        // A page view is tracked on every resume, categorised by the energy type.
        tracker.trackPage(TrackingFacade.Companion.energyTypeToCategory(energy))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        init()
    }

    override fun onDestroyView() {
        // Switches the torch off when the view goes away, so it does not stay lit after the screen
        // closes.
        if (torch.isOn()) {
            torch.turnOff()
        }
        super.onDestroyView()
    }

    /**
     * When the child has submittable input, shows the exit dialog and returns true. Otherwise it
     * returns false so the caller carries on leaving.
     */
    private fun handleBackPressed(): Boolean {
        inputFragment?.let {
            if (it.isSubmittable()) {
                showExitDialog()

                return true
            }
        }

        return false
    }

    fun init() {
        activity?.window?.statusBarColor = resources.getColor(R.color.white)

        activityCallbacks.hideToolbar()

        val energy = arguments?.getSerializable(ARG_ENERGY) as Energy

        // Setup back button.
        fragment_meter_reading_host_back.onClick {
            // With nothing to lose, the back button finishes the whole activity rather than
            // popping this fragment.
            if (!handleBackPressed()) {
                activity?.finish()
            }
        }

        // Setup torch.
        setUpTorch()

        // Tabs are added for every energy type. For ELECTRICITY and GAS the bar is then hidden.
        setUpTabs()

        when (energy) {
            Energy.DUAL -> {
                // The listener is registered only for DUAL, so the hidden bars of the other types
                // never switch children.
                fragment_meter_reading_host_tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabReselected(tab: TabLayout.Tab?) {
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                    }

                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        tab?.let {
                            // selectTab also fires this callback, so equal positions are skipped.
                            // Example: showing tab 0, the user taps 2 and then cancels;
                            // selectTab(0) arrives here with 0 == selectedTab and does nothing.
                            if (it.position != selectedTab) {
                                // Positions follow the order of addTab in setUpTabs: 0 dual, 1
                                // electricity, 2 gas.
                                when (it.position) {
                                    // DUAL
                                    0 -> {
                                        tracker.newEvent(EventType.GENERIC_CLICK).apply {
                                            setActionType(ActionType.TOGGLE)
                                            setLabel(Label.DUAL)
                                            send()
                                        }

                                        // A fresh child is built on each switch, so input typed on
                                        // the previous tab is not carried over.
                                        switchInputFragment(MeterReadingInputFragment.newInstance(Energy.DUAL),
                                            "MeterReadingInputFragment", 0)
                                    }
                                    // ELECTRICITY
                                    1 -> {
                                        tracker.newEvent(EventType.GENERIC_CLICK).apply {
                                            setActionType(ActionType.TOGGLE)
                                            setLabel(Label.ELECTRICITY)
                                            send()
                                        }

                                        switchInputFragment(MeterReadingInputFragment.newInstance(Energy.ELECTRICITY),
                                            "MeterReadingInputFragment", 1)
                                    }
                                    // GAS
                                    2 -> {
                                        tracker.newEvent(EventType.GENERIC_CLICK).apply {
                                            setActionType(ActionType.TOGGLE)
                                            setLabel(Label.GAS)
                                            send()
                                        }

                                        switchInputFragment(MeterReadingInputFragment.newInstance(Energy.GAS),
                                            "MeterReadingInputFragment", 2)
                                    }
                                }
                            }
                        }
                    }
                })

                // Setup meter reading tab for DUAL.
                switchInputFragment(MeterReadingInputFragment.newInstance(Energy.DUAL),
                    "MeterReadingInputFragment", 0)
            }

            Energy.ELECTRICITY -> {
                // Only one energy applies, so there is no tab bar and no switch dialog, and the
                // child is shown directly.
                fragment_meter_reading_host_tabs.visibility = View.GONE

                // Setup meter reading input for ELECTRICITY.
                showInputFragment(MeterReadingInputFragment.newInstance(Energy.ELECTRICITY),
                    "MeterReadingInputFragment")
            }

            Energy.GAS -> {
                fragment_meter_reading_host_tabs.visibility = View.GONE

                // Setup meter reading input for GAS.
                showInputFragment(MeterReadingInputFragment.newInstance(Energy.GAS),
                    "MeterReadingInputFragment")
            }
        }
    }

    /**
     * Lets the current child be replaced from outside. The confirm dialog also uses it before
     * committing a switch.
     */
    fun setInputFragment(inputFragment: MeterReadingInputFragment?) {
        this.inputFragment = inputFragment
    }

    private fun setUpTorch() {
        // A tap while on turns the torch off at once. A tap while off only requests permission,
        // and the torch is turned on later in onPermissionGranted.
        fragment_meter_reading_host_torch.onClick {
            if (torch.isOn()) {
                torch.turnOff()
                fragment_meter_reading_host_torch.setImageResource(R.drawable.ic_meter_reading_torch)
            } else {
                requestCameraPermission()
            }
        }

        // The icon is set from the torch state only when a torch exists; otherwise the layout's
        // own image stays.
        if (torch.isAvailable()) {
            if (torch.isOn()) {
                fragment_meter_reading_host_torch.setImageResource(R.drawable.ic_meter_reading_torch_on)
            } else {
                fragment_meter_reading_host_torch.setImageResource(R.drawable.ic_meter_reading_torch)
            }
        }
    }

    private fun requestCameraPermission() {
        // On devices without a torch, the tap does nothing and no permission is requested.
        if (torch.isAvailable()) {
            Dexter.withActivity(activity)
                .withPermission(Manifest.permission.CAMERA)
                .withListener(this)
                .check()
        }
    }

    /**
     * The order of these calls defines the positions that onTabSelected switches on.
     */
    private fun setUpTabs() {
        fragment_meter_reading_host_tabs.addTab(fragment_meter_reading_host_tabs.newTab()
            .setCustomView(createTabView(R.string.account_type_both, R.drawable.selector_tab_meter_reading_dual)))
        fragment_meter_reading_host_tabs.addTab(fragment_meter_reading_host_tabs.newTab()
            .setCustomView(createTabView(R.string.account_type_electricity, R.drawable.selector_tab_meter_reading_electricity)))
        fragment_meter_reading_host_tabs.addTab(fragment_meter_reading_host_tabs.newTab()
            .setCustomView(createTabView(R.string.account_type_gas, R.drawable.selector_tab_meter_reading_gas)))
    }

    /**
     * Inflated against the tab bar for layout parameters but not attached (false), because
     * setCustomView attaches it.
     */
    private fun createTabView(@StringRes label: Int, @DrawableRes icon: Int): View {
        return LayoutInflater.from(context).inflate(R.layout.custom_tab_meter_reading, fragment_meter_reading_host_tabs,
            false).apply {
            custom_tab_icon?.setImageDrawable(ContextCompat.getDrawable(requireContext(), icon))
            custom_tab_text?.setText(label)
        }
    }

    /**
     * Selects the tab, replaces the content, and records the position last, so selectedTab only
     * changes once the new child is in place.
     */
    private fun showTabFragment(tabPosition: Int, fragment: MeterReadingInputFragment, tag: String) {
        fragment_meter_reading_host_tabs.selectTab(fragment_meter_reading_host_tabs.getTabAt(tabPosition))
        showInputFragment(fragment, tag)
        selectedTab = tabPosition
    }

    /**
     * Asks for confirmation only when a current child exists and is submittable. A missing child
     * or an empty form switches straight away.
     */
    private fun switchInputFragment(fragment: MeterReadingInputFragment, tag: String, tabPosition: Int) {
        inputFragment?.let {
            if (it.isSubmittable()) {
                showConfirmSwitchDialog(fragment, tabPosition)
            } else {
                showTabFragment(tabPosition, fragment, tag)
            }
        } ?: showTabFragment(tabPosition, fragment, tag)
    }

    private fun showInputFragment(fragment: Fragment, tag: String) {
        // The cast means any other fragment type throws here, so only input fragments may be
        // passed.
        inputFragment = fragment as MeterReadingInputFragment

        // replace keeps exactly one child in the container. The commit is asynchronous.
        childFragmentManager.beginTransaction()
            .replace(R.id.fragment_meter_reading_host_content, fragment, tag)
            .commit()
    }

    private fun showExitDialog() {
        // An incomplete-reading event is sent each time the exit dialog appears, before the user
        // chooses.
        tracker.newEvent(EventType.METER_READ).apply {
            setActionType(ActionType.METER_READ_INCOMPLETE)
            send()
        }

        createDataLossDialog().apply {
            setListener(object : AlertDialogFragment2.AlertDialogListener {
                override fun onButtonClicked(button: AlertDialogFragment2.DialogButton) {
                    when (button) {
                        // PRIMARY keeps the user on the screen and only tracks a cancel. SECONDARY
                        // tracks continue and finishes the activity, discarding the input.
                        AlertDialogFragment2.DialogButton.PRIMARY -> {
                            tracker.newEvent(EventType.GENERIC_CLICK).apply {
                                setActionType(ActionType.CANCEL)
                                send()
                            }
                        }
                        AlertDialogFragment2.DialogButton.SECONDARY -> {
                            tracker.newEvent(EventType.GENERIC_CLICK).apply {
                                setActionType(ActionType.CONTINUE)
                                send()
                            }

                            this@MeterReadingHostFragment.activity?.finish()
                        }
                    }
                }
            })
        }.show(parentFragmentManager, "AlertDialogFragment")
    }

    private fun showConfirmSwitchDialog(fragment: Fragment, tabPosition: Int) {
        tracker.newEvent(EventType.METER_READ).apply {
            setActionType(ActionType.METER_READ_INCOMPLETE)
            send()
        }

        createDataLossDialog().apply {
            // Not cancelable, so one of the two buttons must be chosen, and the tab bar is always
            // either reverted or committed.
            isCancelable = false

            setListener(object : AlertDialogFragment2.AlertDialogListener {
                override fun onButtonClicked(button: AlertDialogFragment2.DialogButton) {
                    when (button) {
                        AlertDialogFragment2.DialogButton.PRIMARY -> {
                            tracker.newEvent(EventType.GENERIC_CLICK).apply {
                                setActionType(ActionType.CANCEL)
                                send()
                            }

                            // The TabLayout already shows the tapped tab, so the stored tab is
                            // reselected. selectedTab is unchanged, so the listener ignores this.
                            this@MeterReadingHostFragment.fragment_meter_reading_host_tabs.selectTab(
                                this@MeterReadingHostFragment.fragment_meter_reading_host_tabs.getTabAt(selectedTab))
                        }
                        AlertDialogFragment2.DialogButton.SECONDARY -> {
                            tracker.newEvent(EventType.GENERIC_CLICK).apply {
                                setActionType(ActionType.CONTINUE)
                                send()
                            }

                            // Moves the bar to the target tab before selectedTab is updated. If
                            // this fires onTabSelected, the listener still sees the old position.
                            this@MeterReadingHostFragment.fragment_meter_reading_host_tabs.selectTab(
                                this@MeterReadingHostFragment.fragment_meter_reading_host_tabs.getTabAt(tabPosition))

                            (fragment as MeterReadingInputFragment).also {
                                // The tracked child is updated before the transaction, so a back
                                // press right after this checks the new child.
                                setInputFragment(it)
                            }

                            this@MeterReadingHostFragment.childFragmentManager
                                .beginTransaction()
                                .replace(R.id.fragment_meter_reading_host_content, fragment,
                                    this@MeterReadingHostFragment.tag)
                                .commit()

                            // Recorded after the replace. From now on, reselecting tabPosition is
                            // ignored by the listener.
                            selectedTab = tabPosition
                        }
                    }
                }
            })
        }.show(parentFragmentManager, "AlertDialogFragment")
    }

    /**
     * The exit and tab-switch dialogs share this text. Each caller adds its own listener, and only
     * the switch dialog is made non-cancelable.
     */
    private fun createDataLossDialog(): AlertDialogFragment2 {
        return AlertDialogFragment2.AlertDialogBuilder.create().apply {
            setTitle(getString(R.string.meter_reading_data_loss_popup_title))
            setMessage(getString(R.string.meter_reading_data_loss_popup_message))
            setPrimaryButtonText(getString(R.string.meter_reading_data_loss_popup_primary_button_text))
            setSecondaryButtonText(getString(R.string.meter_reading_data_loss_popup_secondary_button_text))
        }.build()
    }
}
