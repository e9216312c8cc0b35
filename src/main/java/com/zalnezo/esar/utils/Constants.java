package com.zalnezo.esar.utils;

import android.content.Context;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.model.Destination;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Fixed values of the app: spinner lists (each with an Arabic-Indic twin shown in Arabic; a picked value
 * goes back to the server through ViewUtils.hindiToArabic, so every item is a plain number),
 * trip durations, destinations, rule pages, payment titles and countries, and notification titles.
 */
public class Constants {

    /**
     * Holds only static values and is never instantiated.
     */
    private Constants() {
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // YEARS OF PRODUCTION
    /////////////////////////////////////////////////////////////////////////////////////////////////

    /** Oldest year of production offered. */
    public static final int FIRST_YEAR = 1990;

    /**
     * Years of production, FIRST_YEAR up to next year (model years), oldest first.
     * Kept in ascending order and mutable: ManufacturerTransmissionAndYearsList sorts this very list in place.
     */
    public static final List<String> yearList = buildYearList();

    /** yearList with Arabic-Indic digits, same order. */
    public static final List<String> yearListHindi = toHindi(yearList);

    private static List<String> buildYearList() {
        // Computed once when the class loads. The list ends at the device's year plus one and is
        // not refreshed while the process lives, so it holds (current year + 2 - FIRST_YEAR)
        // items. A device clock set to a wrong year shifts the last item.
        int lastYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        List<String> years = new ArrayList<>();
        for (int year = FIRST_YEAR; year <= lastYear; year++) {
            years.add(String.valueOf(year));
        }
        return years;
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // PRICING
    /////////////////////////////////////////////////////////////////////////////////////////////////

    /** Weekly discount in percent, 0-50 (automatic pricing uses 15). */
    public static final List<String> weeklyDiscountList = numbers(0, 50);
    /**
     * Wrapped read-only here. toHindi itself returns a mutable list, which is why yearListHindi
     * stays changeable. Index i holds the same number as index i of weeklyDiscountList, so a
     * spinner position maps between the two lists.
     */
    public static final List<String> weeklyDiscountHindi = Collections.unmodifiableList(toHindi(weeklyDiscountList));

    /** Monthly discount in percent, 0-70 (automatic pricing uses 25). */
    public static final List<String> monthlyDiscountList = numbers(0, 70);
    public static final List<String> monthlyDiscountHindi = Collections.unmodifiableList(toHindi(monthlyDiscountList));

    /**
     * Fee per extra kilometre, whole part in SR: 0-3. The last item (3) allows no decimal part
     * (DistanceIncludedActivity forces the second spinner to 0), so the highest fee is 3.0 SR.
     */
    public static final List<String> deliveryFeeList = numbers(0, 3);
    /**
     * Same positions as deliveryFeeList, so index 3 is the capped last whole part in both lists.
     */
    public static final List<String> deliveryFeeListArabic = Collections.unmodifiableList(toHindi(deliveryFeeList));

    /** Fee per extra kilometre, first decimal digit: 0-9 (1.5 SR = "1" + "5"). */
    public static final List<String> deliveryFeeListSecondDigit = numbers(0, 9);
    public static final List<String> deliveryFeeListArabicSecondDigit = Collections.unmodifiableList(toHindi(deliveryFeeListSecondDigit));

    /** Shortest trip, in days, for which delivery to the guest is free: 0-30 (0 = delivery is never free). */
    public static final List<String> freeDeliveryDays = numbers(0, 30);
    public static final List<String> freeDeliveryDaysHindi = Collections.unmodifiableList(toHindi(freeDeliveryDays));

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // TRIP DURATION
    /////////////////////////////////////////////////////////////////////////////////////////////////

    /** Duration value of "any duration" (no limit). */
    public static final int ANY_TRIP_DURATION = 99;

    /**
     * Trip duration values the server stores for a car's shortest / longest trip (the English items of
     * R.array.shortest_trip and R.array.longest_trip) to their length in days; "Any" = ANY_TRIP_DURATION.
     * A value that is missing or unknown reads as ANY_TRIP_DURATION, so callers may unbox the result.
     */
    public static final HashMap<String, Integer> tripDurationHashMap = new HashMap<String, Integer>() {
        {
            // ANY_TRIP_DURATION (99) is above the longest fixed value (90 days), so "Any" always
            // compares as the longest trip.
            put("Any", ANY_TRIP_DURATION);
            put("1 day", 1);
            put("2 days", 2);
            put("3 days", 3);
            put("4 days", 4);
            put("5 days", 5);
            put("6 days", 6);
            put("1 week", 7);
            put("2 weeks", 14);
            put("3 weeks", 21);
            put("1 month", 30);
            put("2 months", 60);
            put("3 months", 90);
        }

        // Only get() has the fallback. containsKey and iteration still see just the 13 entries
        // above. A null key also yields ANY_TRIP_DURATION.
        @Override
        public Integer get(Object key) {
            Integer days = super.get(key);
            return days != null ? days : ANY_TRIP_DURATION;
        }
    };

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // DESTINATIONS AND RULES
    /////////////////////////////////////////////////////////////////////////////////////////////////

    /** The 7 destination tiles (English name is the city searched). */
    public static final List<Destination> destinationList = Collections.unmodifiableList(Arrays.<Destination>asList(
            new DestinationItem("Riyadh", "الرياض", R.drawable.riyad),
            new DestinationItem("Jeddah", "جدة", R.drawable.jeddah_horizontal),
            new DestinationItem("Dubai", "دبي", R.drawable.dubai_new),
            new DestinationItem("Dammam", "الدمام", R.drawable.destination_dammam),
            new DestinationItem("Makkah", "مكة المكرمة", R.drawable.destination_makkah),
            new DestinationItem("Madinah", "المدينة المنورة", R.drawable.destination_madinah),
            new DestinationItem("Al Khobar", "الخبر", R.drawable.destination_khobar)
    ));

    /** Backgrounds of the 5 owner rule pages (left-to-right layout). */
    public static final List<Integer> ruleImagesNormal = Collections.unmodifiableList(Arrays.asList(
            R.drawable.rules_page_1,
            R.drawable.rules_page_2,
            R.drawable.rules_page_3,
            R.drawable.rules_page_4,
            R.drawable.rules_page_5
    ));

    /** Backgrounds of the 5 owner rule pages (Arabic, right-to-left layout). */
    public static final List<Integer> ruleImagesArabic = Collections.unmodifiableList(Arrays.asList(
            R.drawable.rules_page_1_ar,
            R.drawable.rules_page_2_ar,
            R.drawable.rules_page_3_ar,
            R.drawable.rules_page_4_ar,
            R.drawable.rules_page_5_ar
    ));

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // PAYMENT
    /////////////////////////////////////////////////////////////////////////////////////////////////

    // Countries listed first in the billing country spinner (the first one is preselected).
    private static final String[] FIRST_COUNTRIES = {"SA", "AE", "KW", "BH", "QA", "OM"};

    /**
     * Billing country codes (ISO 3166-1 alpha-2, sent as is to the payment gateway):
     * Saudi Arabia and the other Gulf states first, then every other country in alphabetical order.
     */
    public static List<String> getCountryIsoCodeList(Context context) {
        // Arrays.asList is fixed-size, so it is copied into an ArrayList before the other codes
        // are appended. The order of FIRST_COUNTRIES is kept, with "SA" first.
        List<String> codes = new ArrayList<>(Arrays.asList(FIRST_COUNTRIES));
        String[] isoCountries = Locale.getISOCountries();
        // Sorted by code, not by country name, so "DE" comes before "ES" whatever the display
        // language.
        Arrays.sort(isoCountries);
        for (String code : isoCountries) {
            // Skips the six codes already placed first, so none appears twice.
            if (!codes.contains(code)) {
                codes.add(code);
            }
        }
        return codes;
    }

    /**
     * Name titles of the billing holder, sent as is to the payment gateway (so they stay in English).
     */
    public static List<String> getTitles(Context context) {
        // A new mutable list on each call, so a caller may change it without affecting other
        // callers. "Mr" is the first item.
        return new ArrayList<>(Arrays.asList("Mr", "Mrs", "Ms", "Miss", "Dr"));
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // NOTIFICATIONS
    /////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Title of every activity notification type (owner side below 1000, renter side from 1000),
     * in the language of the context. An unknown type has no entry.
     */
    public static HashMap<Integer, String> getNotificationsTitle(Context context) {
        // Built on each call, so the titles follow the context's current language. A renter type
        // is the owner type plus 1000 for the same event (130 accepted, 1130 your accepted). 150,
        // 340, 1150 and 1340 all share one cancel title, and 1010 reuses the text of 10.
        HashMap<Integer, String> titles = new HashMap<>();
        titles.put(10, context.getString(R.string.pending_trip));
        titles.put(20, context.getString(R.string.modify_trip));
        titles.put(130, context.getString(R.string.accepted_trip));
        titles.put(140, context.getString(R.string.canceled_trip));
        titles.put(150, context.getString(R.string.trip_canceled_title));
        titles.put(160, context.getString(R.string.upcoming_trip));
        titles.put(170, context.getString(R.string.car_created));
        titles.put(180, context.getString(R.string.car_listed));
        titles.put(190, context.getString(R.string.car_unlisted));
        titles.put(200, context.getString(R.string.car_snoozed));
        titles.put(210, context.getString(R.string.car_deleted));
        titles.put(220, context.getString(R.string.trip_started));
        titles.put(230, context.getString(R.string.trip_finished));
        titles.put(240, context.getString(R.string.trip_modification_accepted));
        titles.put(250, context.getString(R.string.trip_modification_rejected));
        titles.put(260, context.getString(R.string.you_declined_trip));
        titles.put(270, context.getString(R.string.declined_trip_change));
        titles.put(280, context.getString(R.string.welcome_to_esar));
        titles.put(290, context.getString(R.string.insurance_expires_soon));
        titles.put(300, context.getString(R.string.registration_expires));
        titles.put(310, context.getString(R.string.driver_licence_expires));
        titles.put(320, context.getString(R.string.id_expires));
        titles.put(330, context.getString(R.string.trip_ends_tomorrow));
        titles.put(340, context.getString(R.string.trip_canceled_title));
        titles.put(1010, context.getString(R.string.pending_trip));
        titles.put(1020, context.getString(R.string.your_modify_trip));
        titles.put(1130, context.getString(R.string.your_accepted_trip));
        titles.put(1140, context.getString(R.string.your_canceled_trip));
        titles.put(1150, context.getString(R.string.trip_canceled_title));
        titles.put(1160, context.getString(R.string.your_upcoming_trip));
        titles.put(1220, context.getString(R.string.your_trip_started));
        titles.put(1230, context.getString(R.string.your_trip_finished));
        titles.put(1240, context.getString(R.string.trip_modification_accepted));
        titles.put(1250, context.getString(R.string.trip_modification_rejected));
        titles.put(1260, context.getString(R.string.declined_trip));
        titles.put(1270, context.getString(R.string.your_declined_trip_change));
        titles.put(1330, context.getString(R.string.your_trip_ends_tomorrow));
        titles.put(1340, context.getString(R.string.trip_canceled_title));
        return titles;
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // HELPERS
    /////////////////////////////////////////////////////////////////////////////////////////////////

    // from..to (inclusive) as strings, read-only.
    private static List<String> numbers(int from, int to) {
        // Gives an empty list when from is greater than to. For example, numbers(0, 3) gives "0",
        // "1", "2", "3".
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(String.valueOf(i));
        }
        return Collections.unmodifiableList(list);
    }

    // The same items with Arabic-Indic digits, in a new (mutable) list.
    private static List<String> toHindi(List<String> source) {
        // One item per source item in the same order, so positions match between a list and its
        // twin.
        List<String> list = new ArrayList<>(source.size());
        for (String item : source) {
            list.add(ViewUtils.arabicToHindiNoLocaleCheck(item));
        }
        return list;
    }

    /**
     * A destination tile with fixed values (Destination itself is a read-only model).
     */
    private static final class DestinationItem extends Destination {
        /**
         * Fixed at construction; the getters only return these fields.
         */
        private final String englishName;
        private final String arabicName;
        private final int drawable;

        DestinationItem(String englishName, String arabicName, int drawable) {
            this.englishName = englishName;
            this.arabicName = arabicName;
            this.drawable = drawable;
        }

        @Override
        public String getEnglishName() {
            return englishName;
        }

        @Override
        public String getArabicName() {
            return arabicName;
        }

        @Override
        public int getDrawable() {
            return drawable;
        }
    }
}
