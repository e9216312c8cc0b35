// Stand-in for the old Google Places API (com.google.android.gms.location.places), which no registry
// serves any more. Autocomplete answers from a small place list (Saudi and Gulf cities and airports, with
// coordinates and English and Arabic names): the places whose English or Arabic name contains the query's
// text (case ignored), cities first, each described in the query's language; an empty query finds nothing.
package com.google.android.gms.location.places;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Unlike the Google Places API, whose autocomplete asks a remote service and completes its
 * PendingResult later, GeoDataApi here matches the query against the fixed PLACES table on the
 * calling thread and hands back an already-completed result that always reports SUCCESS; the
 * client and AutocompleteFilter arguments are ignored.
 */
public final class Places {

    /** Place types as the Places API numbers them. */
    static final int TYPE_AIRPORT = 2, TYPE_LOCALITY = 1009;

    /** Id, type, English name, Arabic name, English country, Arabic country, latitude, longitude. */
    static final Object[][] PLACES = {
            {"riyadh", TYPE_LOCALITY, "Riyadh", "الرياض", "Saudi Arabia", "السعودية", 24.7136, 46.6753},
            {"jeddah", TYPE_LOCALITY, "Jeddah", "جدة", "Saudi Arabia", "السعودية", 21.4858, 39.1925},
            {"mecca", TYPE_LOCALITY, "Mecca", "مكة المكرمة", "Saudi Arabia", "السعودية", 21.3891, 39.8579},
            {"medina", TYPE_LOCALITY, "Medina", "المدينة المنورة", "Saudi Arabia", "السعودية", 24.5247, 39.5692},
            {"dammam", TYPE_LOCALITY, "Dammam", "الدمام", "Saudi Arabia", "السعودية", 26.4207, 50.0888},
            {"khobar", TYPE_LOCALITY, "Khobar", "الخبر", "Saudi Arabia", "السعودية", 26.2172, 50.1971},
            {"abha", TYPE_LOCALITY, "Abha", "أبها", "Saudi Arabia", "السعودية", 18.2164, 42.5053},
            {"dubai", TYPE_LOCALITY, "Dubai", "دبي", "United Arab Emirates", "الإمارات", 25.2048, 55.2708},
            {"ruh", TYPE_AIRPORT, "King Khalid International Airport", "مطار الملك خالد الدولي", "Riyadh", "الرياض", 24.9576, 46.6988},
            {"jed", TYPE_AIRPORT, "King Abdulaziz International Airport", "مطار الملك عبدالعزيز الدولي", "Jeddah", "جدة", 21.6796, 39.1565},
            {"dmm", TYPE_AIRPORT, "King Fahd International Airport", "مطار الملك فهد الدولي", "Dammam", "الدمام", 26.4712, 49.7979},
            {"med", TYPE_AIRPORT, "Prince Mohammad bin Abdulaziz Airport", "مطار الأمير محمد بن عبدالعزيز", "Medina", "المدينة المنورة", 24.5534, 39.7051},
            {"dxb", TYPE_AIRPORT, "Dubai International Airport", "مطار دبي الدولي", "Dubai", "دبي", 25.2532, 55.3657},
    };

    public static final GeoDataApi GeoDataApi = new GeoDataApi() {
        @Override
        public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query,
                                                                                     LatLngBounds bounds, AutocompleteFilter filter) {
            String text = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
            boolean arabic = text.matches(".*\\p{InArabic}.*");
            List<AutocompletePrediction> cities = new ArrayList<>(), airports = new ArrayList<>();
            for (Object[] place : PLACES) {
                LatLng at = new LatLng((Double) place[6], (Double) place[7]);
                if (text.isEmpty() || !(((String) place[2]).toLowerCase(Locale.ROOT).contains(text) || ((String) place[3]).contains(text))
                        || (bounds != null && !bounds.contains(at))) {
                    continue;
                }
                (place[1].equals(TYPE_AIRPORT) ? airports : cities).add(prediction(place, arabic));
            }
            cities.addAll(airports);
            return PendingResults.immediatePendingResult(new AutocompletePredictionBuffer(
                    new Status(CommonStatusCodes.SUCCESS), cities));
        }
    };

    private static AutocompletePrediction prediction(final Object[] place, final boolean arabic) {
        return new AutocompletePrediction() {
            @Override
            public String getPlaceId() {
                return (String) place[0];
            }

            @Override
            public List<Integer> getPlaceTypes() {
                return Collections.singletonList((Integer) place[1]);
            }

            @Override
            public CharSequence getFullText(CharacterStyle matchStyle) {
                String name = (String) place[arabic ? 3 : 2];
                SpannableString text = new SpannableString(name + (arabic ? "، " : ", ") + place[arabic ? 5 : 4]);
                if (matchStyle != null) {
                    // The real API styles only the characters that matched the query, but this
                    // stub styles the whole name, starting at 0, whatever part of it matched.
                    text.setSpan(matchStyle, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                return text;
            }
        };
    }

    private Places() {
    }
}
