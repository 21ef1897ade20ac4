/*
 * Picks and fills one of several dashboard tile layouts from the energy statistics held by the
 * user session, then makes the whole container open the same screen when tapped. loadTile calls
 * the container refresher and then bindTileContent, which walks a fixed order of checks (no stats,
 * unfinished questionnaire, missing consumption data, comparison percentage, similar-house value)
 * and calls exactly one show method. Each show method inflates its layout into the container and
 * records that tile's label in tileType, which the click handler reads and passes on with the
 * tracker. Month tiles turn "yyyy-MM" strings into month names for a two-bar chart, and neighbour
 * tiles slide two house images into place.
 */
package com.renvolio.energy.dashboard.tile

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.renvolio.energy.analytics.Tracker
import com.renvolio.energy.analytics.Tracker.Label.EON_SEE_COMPLETE_PROFILE
import com.renvolio.energy.analytics.Tracker.Label.EON_SEE_DEFAULT
import com.renvolio.energy.analytics.Tracker.Label.EON_SEE_NEIGBHBOURS
import com.renvolio.energy.analytics.Tracker.Label.EON_SEE_USAGE_MONTHS
import com.renvolio.energy.common.ActivityCallbacks
import com.renvolio.energy.common.UserSession
import com.renvolio.energy.common.widget.CircleProgressBar
import com.renvolio.energy.common.widget.DoubleProgressBar
import com.renvolio.energy.data.model.energystats.EnergyConsumption
import com.renvolio.energy.util.ContainerRefresher
import com.grppl.android.shell.CMBeon2.R
import timber.log.Timber
import org.jetbrains.anko.sdk27.coroutines.onClick
import java.text.DateFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.abs

class EonSeeTileHelper(
        private val context: Context,
        private val sessionManager: UserSession,
        private val activityProvider: ActivityCallbacks,
        private val tracker: Tracker) {

    /**
     * Label of the tile most recently inflated, null until the first bind. It is set only inside
     * this class and is read when the container is tapped.
     */
    var tileType: Tracker.Label? = null
        private set

    /**
     * Slides both houses up together, from one view height below their laid-out position to that
     * position, over 1000 ms and slowing toward the end. Both are made visible before the
     * animation starts.
     */
    private fun animateHouses(leftHouse: ImageView, rightHouse: ImageView) {
        leftHouse.visibility = View.VISIBLE
        rightHouse.visibility = View.VISIBLE

        // The start offset is the view's own height; if that height is still 0, the animation
        // starts and ends at 0 and nothing visibly moves.
        val leftAnimation = ObjectAnimator.ofFloat(leftHouse, "translationY", leftHouse.height.toFloat(), 0f).apply {
            duration = 1000
            interpolator = DecelerateInterpolator()
        }
        val rightAnimation = ObjectAnimator.ofFloat(rightHouse, "translationY", rightHouse.height.toFloat(), 0f).apply {
            duration = 1000
            interpolator = DecelerateInterpolator()
        }
        AnimatorSet().apply {
            playTogether(leftAnimation, rightAnimation)
            start()
        }
    }

    /**
     * Returns null for an empty list or for unparseable months. A single entry is returned as is,
     * because findLatestIndex gives 0 for lists shorter than two.
     */
    private fun findLatestConsumption(energyConsumption: List<EnergyConsumption>): EnergyConsumption? {
        if (energyConsumption.size > 0) {
            val latestIndex = findLatestIndex(energyConsumption)
            // A negative index means the months could not be parsed
            if (latestIndex >= 0 && energyConsumption.size > latestIndex) {
                return energyConsumption[latestIndex]
            }
        }
        return null
    }

    // Index of the more recent of the first two entries, or -1 if their months cannot be parsed
    private fun findLatestIndex(energyConsumption: List<EnergyConsumption>): Int =
            if (energyConsumption.size >= 2) {
                // Only entries 0 and 1 are compared and later entries are ignored. If entry 0
                // parses to a later month than entry 1 the result is 0, otherwise 1, so two equal
                // months give 1.
                val first = energyConsumption[0]
                val second = energyConsumption[1]

                val firstMonth = first.month
                val secondMonth = second.month

                val formatter = SimpleDateFormat("yyyy-MM", Locale.getDefault())
                try {
                    if (formatter.parse(firstMonth).after(formatter.parse(secondMonth))) 0 else 1
                } catch (e: ParseException) {
                    -1
                }
            } else 0

    /**
     * Turns a "yyyy-MM" string into the full month name for the default locale. The parsed Date's
     * zero-based month (0 for January) is used as the index into DateFormatSymbols().months.
     */
    private fun getMonthName(monthString: String): String {
        val formatter = SimpleDateFormat("yyyy-MM", Locale.getDefault())
        return try {
            val date = formatter.parse(monthString)
            val dateFormat = DateFormatSymbols()
            val months = dateFormat.months
            months[date.month]
        } catch (e: ParseException) {
            // An unparseable month is passed to Timber.e and the bar gets an empty label.
            Timber.e(e)
            ""
        }
    }

    /**
     * Gives the entry that findLatestConsumption did not pick, so the two bars show different
     * entries. It needs at least two entries and returns null otherwise.
     */
    private fun findOtherConsumption(energyConsumption: List<EnergyConsumption>): EnergyConsumption? {
        if (energyConsumption.size > 1) {
            val otherIndex = findOtherIndex(energyConsumption)
            if (energyConsumption.size > otherIndex) {
                return energyConsumption[otherIndex]
            }
        }
        return null
    }

    /**
     * Only a latest index of 0 gives 1; a latest index of 1 or -1 gives 0. With -1,
     * bindTileContent has already fallen back to the default tile before this runs.
     */
    private fun findOtherIndex(energyConsumption: List<EnergyConsumption>): Int =
            if (findLatestIndex(energyConsumption) == 0) 1 else 0

    /**
     * Shared by the three month-comparison tiles: it sets the label, inflates the two-bar layout
     * and passes the latest month as the first bar. Because attachToRoot is true, inflate returns
     * parent itself, so the returned view and later findViewById calls search the whole container.
     */
    private fun inflateEonSeeTile(parent: ViewGroup, firstMonth: String, firstMonthValue: Int, secondMonth: String, secondMonthValue: Int): View {
        tileType = EON_SEE_USAGE_MONTHS
        val tile = LayoutInflater.from(context).inflate(R.layout.tile_eon_see_variant_3, parent, true)
        val doublePb = tile.findViewById<DoubleProgressBar>(R.id.double_progressBar)

        doublePb.setBarData(getMonthName(firstMonth), firstMonthValue, getMonthName(secondMonth), secondMonthValue)

        return tile
    }

    /**
     * Shared by the three similar-house tiles. Both numbers are shown as absolute values, so a
     * usage of -120 reads as 120.
     */
    private fun inflateNeighboursTile(parent: ViewGroup, yourAverageUsage: Int, otherAverageUsage: Int): View {
        tileType = EON_SEE_NEIGBHBOURS
        val tile = LayoutInflater.from(context).inflate(R.layout.tile_eon_see_variant_4, parent, true)
        val youTextView = tile.findViewById<TextView>(R.id.tile_eon_see_variant_4_you)
        val similarTextView = tile.findViewById<TextView>(R.id.tile_eon_see_variant_4_similar)

        youTextView.text = context.getString(R.string.tile_eon_see_variant_4_you, abs(yourAverageUsage).toString())
        similarTextView.text = context.getString(R.string.tile_eon_see_variant_4_similar, abs(otherAverageUsage).toString())

        return tile
    }

    /**
     * True for non-null values of 0 or above and for -4 through -1; false for null and for
     * anything below -4. For example, -3 passes and leads to the negative-difference tile, while
     * -5 fails and moves the choice to the similar-house branch.
     */
    private fun isValidPercentage(percentage: Int?): Boolean =
            percentage != null && percentage > 0 || percentage == 0 ||
                    percentage != null && percentage >= -4 && percentage <= -1

    /**
     * Order matters here. An unfinished profile wins over any usage data, and every gap in the
     * data falls back to the default tile.
     */
    private fun bindTileContent(parent: ViewGroup) {
        val energyStats = sessionManager.getEnergyStats()

        when {
            energyStats == null -> showDefaultTile(parent)
            // A completion of 60 shows the profile tile with its ring at 60. A completion of 80 or
            // more, or a null value, moves on to the usage checks.
            energyStats.questionnaire != null
                    && energyStats.questionnaire.questionnaireCompletionPercentage != null
                    && energyStats.questionnaire.questionnaireCompletionPercentage < 80 ->
                showCompleteProfileTile(parent, energyStats.questionnaire.questionnaireCompletionPercentage)
            energyStats.energyData == null || energyStats.energyData.energyConsumption == null -> showDefaultTile(parent)
            else -> {
                // The comparison percentage drives the choice. From -4 upward it selects a
                // month-comparison tile; below -4 with a similar-house value present it selects a
                // neighbour tile; null, or below -4 without that value, gives the default tile.
                val comparisonPercentage = energyStats.energyData.energyConsumptionPercentage
                val comparisonValue = energyStats.energyData.similarHouseConsumption
                val firstMonthConsumption = findLatestConsumption(energyStats.energyData.energyConsumption)
                if (firstMonthConsumption != null) {
                    val firstMonthName = firstMonthConsumption.month
                    val firstMonthValue = firstMonthConsumption.yourEnergyUsage

                    if (isValidPercentage(comparisonPercentage)) {
                        val secondMonthConsumption = findOtherConsumption(energyStats.energyData.energyConsumption)
                        if (secondMonthConsumption != null) {
                            val secondMonthName = secondMonthConsumption.month
                            val secondMonthValue = secondMonthConsumption.yourEnergyUsage
                            // isValidPercentage has already excluded null, so the !! cannot throw,
                            // and the three cases together cover every value it accepts.
                            when {
                                comparisonPercentage!! > 0 -> showPositiveDiffTile(parent, firstMonthName, firstMonthValue, secondMonthName, secondMonthValue, comparisonPercentage)
                                comparisonPercentage == 0 -> showNoDiffTile(parent, firstMonthName, firstMonthValue, secondMonthName, secondMonthValue)
                                comparisonPercentage >= -4 && comparisonPercentage <= -1 -> showNegativeDiffTile(parent, firstMonthName, firstMonthValue, secondMonthName, secondMonthValue, comparisonPercentage)
                            }
                        } else showDefaultTile(parent)
                    } else if (comparisonValue != null && comparisonPercentage != null && comparisonPercentage < -4) {
                        // Compares the latest month's usage with the similar-house value: 120
                        // against 150 gives the below tile, 180 against 150 the above tile, and
                        // 150 against 150 the equal tile.
                        when {
                            firstMonthValue < comparisonValue -> showBelowSimilarTile(parent, firstMonthValue, comparisonValue)
                            firstMonthValue > comparisonValue -> showAboveSimilarTile(parent, firstMonthValue, comparisonValue)
                            else -> showEqualSimilarTile(parent, firstMonthValue, comparisonValue)
                        }
                    } else showDefaultTile(parent)
                } else showDefaultTile(parent)
            }
        }

        // tileType is read inside the lambda, so a tap passes on the label that is current at tap
        // time rather than when the handler was registered.
        parent.onClick { TileActions.openEonSee(activityProvider, tracker, tileType) }
    }

    /**
     * Sets the default label; every missing-data case in bindTileContent ends here.
     */
    private fun showDefaultTile(parent: ViewGroup) {
        tileType = EON_SEE_DEFAULT
        LayoutInflater.from(context).inflate(R.layout.tile_eon_see_variant_1, parent, true)
    }

    /**
     * The caller's check keeps the percentage under 80 here; it is drawn on a circular bar as a
     * float.
     */
    private fun showCompleteProfileTile(parent: ViewGroup, percentage: Int) {
        tileType = EON_SEE_COMPLETE_PROFILE
        val tile = LayoutInflater.from(context).inflate(R.layout.tile_eon_see_variant_2, parent, true)
        val customProgressBar = tile.findViewById<CircleProgressBar>(R.id.custom_progressBar)
        customProgressBar.setProgress(percentage.toFloat())
    }

    /**
     * The percentage is shown as given, so 12 becomes "12". The caller only reaches this for
     * values above 0.
     */
    private fun showPositiveDiffTile(parent: ViewGroup,
                                     firstMonthName: String, firstMonthValue: Int,
                                     secondMonthName: String, secondMonthValue: Int, percentage: Int?) {
        val tile = inflateEonSeeTile(parent, firstMonthName, firstMonthValue, secondMonthName, secondMonthValue)
        val summary: TextView = tile.findViewById(R.id.tile_eon_see_variant_3_desc)
        summary.text = context.getString(R.string.tile_eon_see_variant_3a_desc, percentage.toString())
    }

    private fun showNoDiffTile(parent: ViewGroup,
                               firstMonthName: String, firstMonthValue: Int,
                               secondMonthName: String, secondMonthValue: Int) {
        val tile = inflateEonSeeTile(parent, firstMonthName, firstMonthValue, secondMonthName, secondMonthValue)
        val summary: TextView = tile.findViewById(R.id.tile_eon_see_variant_3_desc)
        summary.setText(R.string.tile_eon_see_variant_3b_desc)
    }

    /**
     * Only reached for -4 to -1, and the sign is dropped, so -3 is shown as "3".
     */
    private fun showNegativeDiffTile(parent: ViewGroup,
                                     firstMonthName: String, firstMonthValue: Int,
                                     secondMonthName: String, secondMonthValue: Int, percentage: Int?) {
        val tile = inflateEonSeeTile(parent, firstMonthName, firstMonthValue, secondMonthName, secondMonthValue)
        val summary: TextView = tile.findViewById(R.id.tile_eon_see_variant_3_desc)
        summary.text = context.getString(R.string.tile_eon_see_variant_3c_desc, abs(percentage!!).toString())
    }

    /**
     * Gives the right house the red tall drawable and uses the "4a" title. The animation is posted
     * so that it runs on a later turn of the message loop, after the new views have had a chance
     * to be laid out and get a height.
     */
    private fun showBelowSimilarTile(parent: ViewGroup, yourAverageUsage: Int, otherAverageUsage: Int) {
        val tile = inflateNeighboursTile(parent, yourAverageUsage, otherAverageUsage)
        val descView = tile.findViewById<TextView>(R.id.tile_eon_see_variant_4_title)
        val leftHouseImage = tile.findViewById<ImageView>(R.id.tile_eon_see_variant_4_left_house)
        val rightHouseImage = tile.findViewById<ImageView>(R.id.tile_eon_see_variant_4_right_house)

        descView.setText(R.string.tile_eon_see_variant_4a_title)
        rightHouseImage.setImageResource(R.drawable.ic_tall_house_red)

        parent.post { animateHouses(leftHouseImage, rightHouseImage) }
    }

    /**
     * Mirrors the below case: the left house gets the red tall drawable and the title uses the
     * "4b" string.
     */
    private fun showAboveSimilarTile(parent: ViewGroup, yourAverageUsage: Int, otherAverageUsage: Int) {
        val tile = inflateNeighboursTile(parent, yourAverageUsage, otherAverageUsage)
        val descView = tile.findViewById<TextView>(R.id.tile_eon_see_variant_4_title)
        val leftHouseImage = tile.findViewById<ImageView>(R.id.tile_eon_see_variant_4_left_house)
        val rightHouseImage = tile.findViewById<ImageView>(R.id.tile_eon_see_variant_4_right_house)

        descView.setText(R.string.tile_eon_see_variant_4b_title)
        leftHouseImage.setImageResource(R.drawable.ic_tall_house_red)

        parent.post { animateHouses(leftHouseImage, rightHouseImage) }
    }

    /**
     * Leaves both images and the title as the layout defines them, and only starts the animation.
     */
    private fun showEqualSimilarTile(parent: ViewGroup, yourAverageUsage: Int, otherAverageUsage: Int) {
        val tile = inflateNeighboursTile(parent, yourAverageUsage, otherAverageUsage)
        val leftHouseImage = tile.findViewById<ImageView>(R.id.tile_eon_see_variant_4_left_house)
        val rightHouseImage = tile.findViewById<ImageView>(R.id.tile_eon_see_variant_4_right_house)

        parent.post { animateHouses(leftHouseImage, rightHouseImage) }
    }

    /**
     * Runs the container refresher before binding. Each bind inflates with attachToRoot true,
     * adding views to the container and registering a new click handler on it.
     */
    fun loadTile(container: ViewGroup) {
        ContainerRefresher.INSTANCE.refresh(container)
        bindTileContent(container)
    }
}
