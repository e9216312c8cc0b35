// Stand-in for the old Google Places API (com.google.android.gms.location.places), which no registry
// serves any more. No Places service can be reached here: every autocomplete query completes at once
// with a NETWORK_ERROR status and no predictions.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.Collections;

public final class Places {

    public static final GeoDataApi GeoDataApi = new GeoDataApi() {
        @Override
        public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query,
                                                                                     LatLngBounds bounds, AutocompleteFilter filter) {
            return PendingResults.immediatePendingResult(new AutocompletePredictionBuffer(
                    new Status(CommonStatusCodes.NETWORK_ERROR, "Places service not available"),
                    Collections.<AutocompletePrediction>emptyList()));
        }
    };

    private Places() {
    }
}
