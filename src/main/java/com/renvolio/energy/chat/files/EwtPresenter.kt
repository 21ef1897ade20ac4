/*
 * Works out a wait-time status for up to three screen placements (hero, CTA 1, CTA 2) on a
 * background thread and reports each one through the matching listener callback. fetchEWT first
 * answers async placements with ANYTIME, then loads a Threshold config from the session cache, a
 * POST request or a bundled asset, in that order, and saves it back into the session.
 * notifyListener then checks each non-async placement against special closing days and today's
 * opening hours. If it is open, it fetches the live wait time for the placement's matching EWT
 * entry and ranks it against that entry's min and max thresholds. The callbacks run on the doAsync
 * background thread, not the main thread.
 */
package com.renvolio.energy.chat.files

import android.content.Context
import com.renvolio.energy.chat.data.model.ewt.EWT
import com.renvolio.energy.chat.data.model.ewt.SingleEWT
import com.renvolio.energy.chat.data.model.ewt.Threshold
import com.renvolio.energy.common.UserSession
import com.renvolio.energy.contact.ContactCategory
import com.renvolio.energy.format.ChatUtilsKt.readToString
import com.google.gson.Gson
import com.grppl.android.shell.CMBeon2.BuildConfig
import com.grppl.android.shell.CMBeon2.R
import timber.log.Timber
import org.jetbrains.anko.doAsync
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

class EwtPresenter(
    private val context: Context,
    private val listener: EwtService.EwtListener,
    private val sme: Boolean,
    contactItem: ContactCategory,
    private val sessionManager: UserSession
): EwtService {


    /**
     * Null or async data produces no callback here, because fetchEWT has already answered async
     * placements. The checks run in this order: special closing gives CLOSED, outside opening
     * hours gives CLOSED, no wait-time response gives EWT_UNAVAILABLE, and otherwise
     * getAvailability chooses the status.
     */
    private fun notifyListener(data: EwtService.EwtData?, threshold: Threshold, placement: EwtService.EwtPlacement) {
        data?.let {
            if (!it.isAsync) {
                if (!isSpecialClosed(threshold)) {
                    if (isOpenNow(threshold)) {
                        val ewt = fetchEwt(it, threshold)
                        if (ewt != null) {
                            val availability = getAvailability(it, ewt, threshold)
                            // The minutes value is passed on only for TIME_IN_MINUTES; for every
                            // other status the callback gets null.
                            val time = if (availability == EwtService.EwtStatus.TIME_IN_MINUTES) {
                                ewt.ewt
                            } else {
                                null
                            }
                            when(placement) {
                                EwtService.EwtPlacement.HERO -> listener.onHeroEWTResult(availability,  time)
                                EwtService.EwtPlacement.CTA_1 -> listener.onCta1EWTResult(availability,  time)
                                EwtService.EwtPlacement.CTA_2 -> listener.onCta2EWTResult(availability,  time)
                            }
                        } else {
                            // fetchEwt returned null, either because no EWT entry matches the
                            // endpoint key or because the request or its parsing failed.
                            when(placement) {
                                EwtService.EwtPlacement.HERO -> listener.onHeroEWTResult(EwtService.EwtStatus.EWT_UNAVAILABLE)
                                EwtService.EwtPlacement.CTA_1 -> listener.onCta1EWTResult(EwtService.EwtStatus.EWT_UNAVAILABLE)
                                EwtService.EwtPlacement.CTA_2 -> listener.onCta2EWTResult(EwtService.EwtStatus.EWT_UNAVAILABLE)
                            }
                        }
                    }
                    else {
                        when(placement) {
                            EwtService.EwtPlacement.HERO -> listener.onHeroEWTResult(EwtService.EwtStatus.CLOSED)
                            EwtService.EwtPlacement.CTA_1 -> listener.onCta1EWTResult(EwtService.EwtStatus.CLOSED)
                            EwtService.EwtPlacement.CTA_2 -> listener.onCta2EWTResult(EwtService.EwtStatus.CLOSED)
                        }
                    }
                } else {
                    when(placement) {
                        EwtService.EwtPlacement.HERO -> listener.onHeroEWTResult(EwtService.EwtStatus.CLOSED)
                        EwtService.EwtPlacement.CTA_1 -> listener.onCta1EWTResult(EwtService.EwtStatus.CLOSED)
                        EwtService.EwtPlacement.CTA_2 -> listener.onCta2EWTResult(EwtService.EwtStatus.CLOSED)
                    }
                }
            }
        }
    }

    /**
     * Expects "HH:mm" and returns today's date at that local time with seconds and milliseconds
     * zeroed, e.g. "09:30" becomes today at 09:30:00.000. Input with no colon or with non-numeric
     * parts throws.
     */
    private fun parseTime(time: String): Date {
        val split = time.split(":")
        return GregorianCalendar().apply {
            set(GregorianCalendar.HOUR_OF_DAY, split[0].toInt())
            set(GregorianCalendar.MINUTE, split[1].toInt())
            set(GregorianCalendar.SECOND, 0)
            set(GregorianCalendar.MILLISECOND, 0)
        }.time
    }

    private fun fetchEwt(data: EwtService.EwtData, threshold: Threshold): SingleEWT? {

        // releaseMock builds swap the base URL for api_url plus "genesys".
        var url = context.getString(R.string.genesys_url)
        if (BuildConfig.BUILD_TYPE == "releaseMock") {
            url = context.getString(R.string.api_url) + "genesys"
        }
        // Returns before any network call if no entry matches. The query uses the matched entry's
        // endpoint value, not the placement's key.
        val ewt = findEwt(data.endpoint, threshold) ?: return null
        url += "/2/ewt/ewt3?vq=${ewt.endpoint}"
        try {
            // Blocking GET; any exception is logged and the method falls through to return null.
            val infoResponse = URL(url).readText()
            Timber.d("EWT: %s", infoResponse)
            return Gson().fromJson(infoResponse, SingleEWT::class.java)
        } catch (e: Exception) {
            Timber.e(e)
        }
        return null
    }

    /**
     * Picks the first entry whose key equals the endpoint key, so with duplicate keys the first
     * one wins. The result is null if the list is null or nothing matches.
     */
    private fun findEwt(endpoint: EwtService.ChatEndpoint, threshold: Threshold): EWT? {
        return threshold.eWT?.firstOrNull { it.key == endpoint.key }
    }

    /**
     * Example with min 2 and max 10: a wait of 5 gives TIME_IN_MINUTES, 2 or 1 gives AVAILABLE,
     * and 10 or 12 gives UNAVAILABLE. A missing min, max or wait time also gives UNAVAILABLE.
     */
    private fun getAvailability(data: EwtService.EwtData, ewt: SingleEWT, threshold: Threshold): EwtService.EwtStatus {
        if (!isSpecialClosed(threshold)) {
            if (isOpenNow(threshold)) {
                return if (isWithinAvailability(data.endpoint, ewt, threshold)) {
                    EwtService.EwtStatus.TIME_IN_MINUTES
                } else if (isAvailable(data.endpoint, ewt, threshold)) {
                    EwtService.EwtStatus.AVAILABLE
                } else {
                    EwtService.EwtStatus.UNAVAILABLE
                }
            } else {
                return EwtService.EwtStatus.CLOSED
            }
        } else {
            return EwtService.EwtStatus.CLOSED
        }
    }

    /**
     * The network is reached only when the session holds no threshold. Storing the result back
     * means later calls reuse it.
     */
    private fun loadThreshold(): Threshold? {
        var threshold: Threshold? = sessionManager.threshold

        if (threshold == null) {
            try {
                val url = context.getString(R.string.api_url)
                // POST sent with no request body.
                val connection = (URL(url + "GetEWTThreshold").openConnection() as HttpURLConnection).apply {
                    requestMethod = "POST"
                }
                val inputStream = connection.inputStream
                val thresholdResponse = readToString(inputStream)
                Timber.d("EWT: %s", thresholdResponse)
                threshold = Gson().fromJson(thresholdResponse, Threshold::class.java)
            } catch (e: Exception) {
                Timber.e(e)
                // The asset read sits outside the try, so a failure here propagates out of
                // loadThreshold.
                val stream = context.assets.open("threshold_default.json")
                val thresholdResponse = readToString(stream)
                threshold = Gson().fromJson(thresholdResponse, Threshold::class.java)
            }
        }
        sessionManager.threshold = threshold
        return threshold
    }

    /**
     * Takes the first closing entry for the current year, then looks for a day whose date string
     * equals today in yyyy-MM-dd form.
     */
    private fun isSpecialClosed(threshold: Threshold): Boolean {
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        val todayDate = dateFormat.format(Date())
        return threshold.specialClosingHours?.firstOrNull { it.year == currentYear }?.days?.firstOrNull { it.date == todayDate } != null
    }

    /**
     * Both bounds are exclusive, so a wait exactly equal to min or max fails this check.
     */
    private fun isWithinAvailability(endpoint: EwtService.ChatEndpoint, ewt: SingleEWT, threshold: Threshold): Boolean {
        val availabilityThresholdMin = findEwt(endpoint, threshold)?.availabilityThresholdMin
        val availabilityThresholdMax = findEwt(endpoint, threshold)?.availabilityThresholdMax
        val ewtTime = ewt.ewt
        return availabilityThresholdMin != null &&
                availabilityThresholdMax != null &&
                ewtTime != null &&
                ewtTime > availabilityThresholdMin &&
                ewtTime < availabilityThresholdMax
    }

    /**
     * True when the wait is at or below the minimum, meaning it is short enough to show as simply
     * available.
     */
    private fun isAvailable(endpoint: EwtService.ChatEndpoint, ewt: SingleEWT, threshold: Threshold): Boolean {
        val availabilityThresholdMin = findEwt(endpoint, threshold)?.availabilityThresholdMin
        val availabilityThresholdMax = findEwt(endpoint, threshold)?.availabilityThresholdMax
        val ewtTime = ewt.ewt
        return availabilityThresholdMin != null &&
                availabilityThresholdMax != null &&
                ewtTime != null &&
                ewtTime <= availabilityThresholdMin
    }

    /**
     * Strict comparison, so the exact start or end instant counts as outside.
     */
    private fun isBetween(start: Date, end: Date): Boolean {
        val now = Date()
        return now.after(start) && now.before(end)
    }

    /**
     * Today's English weekday name (e.g. "Monday") is matched against the sme or residential day
     * list. A missing day, start or finish is treated as closed. If finish is earlier than start,
     * this never returns true, since no moment is both after start and before finish.
     */
    private fun isOpenNow(threshold: Threshold): Boolean {
        val todayName = dayFormat.format(Date())
        val days = if (sme) {
            threshold.openingHours?.sme
        } else {
            threshold.openingHours?.residential
        }
        val openingDay = days?.firstOrNull { it.day == todayName }
        val startHours = openingDay?.start
        val finishHours = openingDay?.finish
        if (startHours != null && finishHours != null) {
            return isBetween(parseTime(startHours), parseTime(finishHours))
        }
        return false
    }

    /**
     * Entry point for callers. All work, including the blocking network calls, runs inside
     * doAsync.
     */
    override fun fetchEWT(hero: EwtService.EwtData?, cta1: EwtService.EwtData?, cta2: EwtService.EwtData?) {

        doAsync {

            // Async placements are answered at once with ANYTIME and need no threshold or network
            // call.
            if (hero?.isAsync == true) listener.onHeroEWTResult(EwtService.EwtStatus.ANYTIME)
            if (cta1?.isAsync == true) listener.onCta1EWTResult(EwtService.EwtStatus.ANYTIME)
            if (cta2?.isAsync == true) listener.onCta2EWTResult(EwtService.EwtStatus.ANYTIME)

            // Nothing left to fetch when every placement is absent or async
            if ( hero?.isAsync != false && cta1?.isAsync != false && cta2?.isAsync != false) return@doAsync

            // If no threshold can be obtained, each non-async placement gets EWT_UNAVAILABLE. Null
            // placements get no callback at all.
            val threshold = loadThreshold()
            if (threshold !=  null) {
                notifyListener(hero, threshold, EwtService.EwtPlacement.HERO)
                notifyListener(cta1, threshold, EwtService.EwtPlacement.CTA_1)
                notifyListener(cta2, threshold, EwtService.EwtPlacement.CTA_2)
            } else {
                if (hero?.isAsync == false) listener.onHeroEWTResult(EwtService.EwtStatus.EWT_UNAVAILABLE)
                if (cta1?.isAsync == false) listener.onCta1EWTResult(EwtService.EwtStatus.EWT_UNAVAILABLE)
                if (cta2?.isAsync == false) listener.onCta2EWTResult(EwtService.EwtStatus.EWT_UNAVAILABLE)
            }
        }
    }

    /**
     * Each access builds a new formatter, so no SimpleDateFormat instance is shared across doAsync
     * threads. Locale.ENGLISH keeps day names and dates independent of the device locale.
     */
    companion object {
        private val dateFormat: SimpleDateFormat get() = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        private val dayFormat: SimpleDateFormat get() = SimpleDateFormat("EEEE", Locale.ENGLISH)
    }
}
