/*
 * Picks today's price for a CarModel from its custom price entries, each with an optional start
 * and end day. getDailyPrice compares today against each entry's range in list order and hands the
 * first match to getPrice, which formats it for display.
 */
package com.zalnezo.esar.utils

import com.zalnezo.esar.network.apis.main.models.CarModel
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Exposes getDailyPrice as a property that is recomputed on every read, and the JvmName fixes the
 * getter name Java callers see.
 */
@get:JvmName("dailyPrice") val CarModel.dailyPrice get() = getDailyPrice()

fun CarModel.getDailyPrice(): String {
    val targetTime = Date()
    var date = targetTime
    val ymdFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)

    try {
        // Formatting and then parsing with the day-only pattern drops the time of day, so date is
        // midnight today and can equal a parsed boundary exactly.
        date = ymdFormat.parse(ymdFormat.format(targetTime)) ?: Date()
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    customPrice?.data.orEmpty().forEachIndexed { index, _ ->
        val targetFrom = customPrice?.data?.get(index)?.priceFrom?.let {
            val from = customPrice?.data!![index].priceFrom.orEmpty()
            ymdFormat.parse(from)
        }
        val targetTo = customPrice?.data?.get(index)?.priceUntil?.let {
            val to = customPrice?.data!![index].priceUntil.orEmpty()
            ymdFormat.parse(to)
        }
        // An entry with only priceUntil matches up to and including that day, one with only
        // priceFrom matches from that day on, and one with neither never matches.
        if (targetFrom == null && targetTo != null && (date.before(targetTo) || date == targetTo)) {
            return getPrice(index)
        } else if (targetTo == null && targetFrom != null && (date.after(targetFrom) || date == targetFrom)) {
            return getPrice(index)
        } else if (targetTo != null && targetFrom != null) {
            if (date.after(targetFrom) && date.before(targetTo)) {
                return getPrice(index)
            } else if (date == targetFrom || date == targetTo) {
                return getPrice(index)
            }
        }
    }
    // Reached when no entry covers today, or when customPrice or its data is null.
    return ""
}

// A price of 0 means the custom price text is shown instead
private fun CarModel.getPrice(index: Int) =
    if (customPrice?.data?.get(index)?.price == 0) {
        // When ViewUtils.isRTL() is true, the text is passed through
        // ViewUtils.arabicToHindiNoLocaleCheck before it is returned.
        if (ViewUtils.isRTL()) ViewUtils.arabicToHindiNoLocaleCheck(customPrice!!.data!![index].customPrice.toString())
        else customPrice!!.data!![index].customPrice.toString()
    } else if (ViewUtils.isRTL()) ViewUtils.arabicToHindiNoLocaleCheck(customPrice?.data?.get(index)?.price.toString())
    else customPrice?.data?.get(index)?.price.toString()
