/*
 * Fills a dashboard container with one of four tile layouts, chosen from the overall saving in the
 * current billing account's energy tracker summary. A click on the container is then set to open
 * either the energy tracker or the contact screen. loadTile is the entry point: it first hands the
 * container to ContainerRefresher, then inflates the chosen tile into it.
 */
package com.renvolio.energy.dashboard.tile

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.renvolio.energy.analytics.Tracker
import com.renvolio.energy.common.ActivityCallbacks
import com.renvolio.energy.common.UserSession
import com.renvolio.energy.common.widget.CircleProgressBar
import com.renvolio.energy.navigation.NavigationDestination
import com.renvolio.energy.util.ContainerRefresher
import com.grppl.android.shell.CMBeon2.R

class EnergyTrackerTileHelper(
        private val context: Context,
        private val sessionManager: UserSession,
        private val activityProvider: ActivityCallbacks,
        private val tracker: Tracker
) {

    private fun loadEnergyTrackerTileView(container: ViewGroup) {
        // Starts as the tracker and switches to contact only when the saving can't be read, so the
        // click listener set below matches the tile that was shown.
        var navigationOption = NavigationDestination.TRACKER

        val trackerModel = sessionManager.getEnergyTrackerGraph(sessionManager.currentBillingAccount)
        // Null when the model, summary or saving is missing or the text is not a number: "12.5"
        // gives 12.5f, while "n/a" gives null and leads to the error tile.
        val overallSaving = trackerModel?.summary?.overallSaving?.toFloatOrNull()
        if (overallSaving != null) {
            // A positive saving shows the decrease tile, a negative one the increase tile
            when {
                overallSaving > 0f -> showDecreaseTile(container, overallSaving)
                // Negated so the progress bar always gets a positive amount, for example -8.0
                // becomes 8.0.
                overallSaving < 0f -> showIncreaseTile(container, -overallSaving)
                else -> showEqualTile(container)
            }
        } else {
            showErrorTile(container)
            navigationOption = NavigationDestination.CONTACT
        }

        container.setOnClickListener {
            // The else branch only satisfies the when; this method assigns only TRACKER or
            // CONTACT.
            when(navigationOption) {
                NavigationDestination.TRACKER -> TileActions.openEnergyTracker(activityProvider, tracker)
                NavigationDestination.CONTACT -> TileActions.openContact(activityProvider, tracker)
                else -> Unit
            }
        }
    }

    private fun showErrorTile(container: ViewGroup) {
        LayoutInflater.from(context).inflate(R.layout.tile_tracker_sme_error, container, true)
    }

    private fun showDecreaseTile(container: ViewGroup, percentage: Float) {
        // With attachToRoot true, inflate returns the container itself, so findViewById searches
        // the whole container.
        val decrease = LayoutInflater.from(context).inflate(R.layout.tile_tracker_sme_decrease, container, true)
        val progressBar = decrease.findViewById<CircleProgressBar>(R.id.custom_progressBar)
        progressBar.setProgress(percentage)
    }

    private fun showEqualTile(container: ViewGroup) {
        LayoutInflater.from(context).inflate(R.layout.tile_tracker_sme_equal, container, true)
    }

    private fun showIncreaseTile(container: ViewGroup, percentage: Float) {
        val increase = LayoutInflater.from(context).inflate(R.layout.tile_tracker_sme_increase, container, true)
        val progressBar = increase.findViewById<CircleProgressBar>(R.id.custom_progressBar)
        progressBar.setProgress(percentage)
    }

    fun loadTile(container: ViewGroup) {
        // The container goes to ContainerRefresher before any tile layout is added to it.
        ContainerRefresher.INSTANCE.refresh(container)
        loadEnergyTrackerTileView(container)
    }
}
