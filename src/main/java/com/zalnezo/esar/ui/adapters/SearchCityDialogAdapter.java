/*
 * Shows place-autocomplete suggestions for typed text in a RecyclerView and reports which
 * suggestion was tapped. The Filter from getFilter calls getAutocomplete, which blocks on a Places
 * GeoDataApi query, copies each prediction into a PlaceAutocomplete and releases the prediction
 * buffer. publishResults then swaps that list into resultList and refreshes the rows.
 * onBindViewHolder reads resultList and hands the same list, with the tapped position, to the
 * PlaceAutoCompleteInterface given at construction. If the GoogleApiClient is not connected when
 * filtering runs, the query yields null and the list empties.
 */
package com.zalnezo.esar.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnezo.esar.R;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SearchCityDialogAdapter extends RecyclerView.Adapter<SearchCityDialogAdapter.ViewHolder> implements Filterable {

    private final Context mContext;

    /**
     * Holds one prediction copied out of the prediction buffer, so it stays usable after the
     * buffer is released; toString returns the description, which is the prediction's styled full
     * text.
     */
    public class PlaceAutocomplete {
        public CharSequence placeId;
        private final List<Integer> typeList;
        public CharSequence description;

        PlaceAutocomplete(CharSequence placeId, List<Integer> typeList, CharSequence description) {
            this.placeId = placeId;
            this.typeList = typeList;
            this.description = description;
        }

        @Override
        public String toString() {
            return description.toString();
        }
    }

    /**
     * Stays null until the first filter pass publishes, and goes back to null when a pass yields
     * no list; getItemCount reports null as zero items.
     */
    private ArrayList<PlaceAutocomplete> resultList;
    private GoogleApiClient mGoogleApiClient;
    private LatLngBounds mBounds;
    /**
     * Passed unchanged to every autocomplete query to narrow which kinds of places come back.
     */
    private AutocompleteFilter mPlaceFilter;
    private PlaceAutoCompleteInterface mListener;

    public SearchCityDialogAdapter(Context context, GoogleApiClient mGoogleApiClient, LatLngBounds mBounds,
                                   AutocompleteFilter mPlaceFilter, PlaceAutoCompleteInterface listener) {
        this.mContext = context;
        this.mGoogleApiClient = mGoogleApiClient;
        this.mBounds = mBounds;
        this.mPlaceFilter = mPlaceFilter;
        this.mListener = listener;
    }

    @Override
    public SearchCityDialogAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_search_city_dialog, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Interface to set an item click listener
     */
    public interface PlaceAutoCompleteInterface {
        void onPlaceClick(ArrayList<PlaceAutocomplete> mResultList, int position);
    }

    @Override
    public void onBindViewHolder(SearchCityDialogAdapter.ViewHolder viewHolder, final int position) {
        // Binds only when position indexes into the current list; otherwise the holder keeps
        // whatever it showed before.
        if (resultList.size() > 0 && position < resultList.size()) {
            viewHolder.mCityTextView.setText(resultList.get(position).description);
            viewHolder.mParentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hands over the whole list plus the position captured at bind time, so the
                    // listener looks up the tapped item itself.
                    mListener.onPlaceClick(resultList, position);
                }
            });
        }
    }

    /**
     * @return result count
     */
    @Override
    public int getItemCount() {
        return resultList != null ? resultList.size() : 0;
    }

    /**
     * Filter the search bar
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                if (constraint != null) {
                    ArrayList<PlaceAutocomplete> list = getAutocomplete(constraint);
                    if (list != null) {
                        filterResults.values = list;
                        filterResults.count = list.size();
                    }
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults filterResults) {
                // A null constraint keeps the old list but still refreshes; otherwise the new list
                // replaces it wholesale, or null when the query failed or the client was offline.
                if (constraint != null) {
                    resultList = filterResults != null ? (ArrayList<PlaceAutocomplete>) filterResults.values : null;
                }
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Query autocomplete predictions for the given text
     */
    private ArrayList<PlaceAutocomplete> getAutocomplete(CharSequence constraint) {
        // Returns null both when the client is not connected and when the query status is not a
        // success; callers treat null as no results.
        if (mGoogleApiClient.isConnected()) {
            Log.i("", "Starting autocomplete query for: " + constraint);

            // Submit the query to the autocomplete API and retrieve a PendingResult that will
            // contain the results when the query completes.
            PendingResult<AutocompletePredictionBuffer> results = Places.GeoDataApi.getAutocompletePredictions(mGoogleApiClient, constraint.toString(), null, mPlaceFilter);

            // Wait for predictions, set the timeout.
            AutocompletePredictionBuffer autocompletePredictions = results.await(60, TimeUnit.SECONDS);
            // await above blocks this worker thread for up to 60 seconds, and this status tells
            // whether the query succeeded.
            final Status status = autocompletePredictions.getStatus();
            if (!status.isSuccess()) {
                Toast.makeText(mContext, "Error contacting API: " + status.toString(), Toast.LENGTH_SHORT).show();
                Log.e("", "Error getting autocomplete prediction API call: " + status.toString());

                // The buffer is released on the error path too, before returning null.
                autocompletePredictions.release();
                return null;
            }

            Log.i("", "Query completed. Received " + autocompletePredictions.getCount() + " predictions.");

            // Copy the results into our own data structure, because we can't hold onto the buffer.
            // AutocompletePrediction objects encapsulate the API response (place ID and description).
            Iterator<AutocompletePrediction> iterator = autocompletePredictions.iterator();
            // Sized from the buffer count so the copy loop does not need to grow it; this local
            // list shadows the field and only reaches it through publishResults.
            ArrayList<PlaceAutocomplete> resultList = new ArrayList<>(autocompletePredictions.getCount());
            while (iterator.hasNext()) {
                AutocompletePrediction prediction = iterator.next();
                // Get the details of this prediction and copy it into a new PlaceAutocomplete object.
                resultList.add(new PlaceAutocomplete(prediction.getPlaceId(), prediction.getPlaceTypes(), prediction.getFullText(new CharacterStyle() {
                    @Override
                    public void updateDrawState(TextPaint tp) {
                        tp.setColor(Color.WHITE);
                    }
                })));
            }

            // Release the buffer now that all data has been copied.
            autocompletePredictions.release();
            return resultList;
        }
        Log.e("", "Google API client is not connected for autocomplete query.");
        return null;
    }

    /**
     * Looks up the row views once per inflated row, so binding only sets text and the click
     * listener.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mCityTextView;
        private ImageView mIconImageView;
        private LinearLayout mParentLayout;

        public ViewHolder(View view) {
            super(view);
            mCityTextView = view.findViewById(R.id.city_item);
            mIconImageView = view.findViewById(R.id.icon_image_view);
            mParentLayout = view.findViewById(R.id.search_city_parent_layout);
        }
    }
}
