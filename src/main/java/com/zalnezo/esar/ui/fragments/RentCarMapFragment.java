/*
 * Shows the cars in the shared Model's search results both as a horizontal card list and as pins
 * on a Google map, and keeps the two in step. When the list stops scrolling, the car most in view
 * is centred on the map and its marker's info window is opened. Tapping a marker scrolls the list
 * to the car at that marker's position. The map is built as a child SupportMapFragment when the
 * page becomes visible to the user, sometimes only after a location permission request is granted.
 * Once the map is ready, it zooms to the device's last location if that is permitted, then draws
 * one marker per car into markerHashMap, which the scroll listener later reads.
 */
package com.zalnezo.esar.ui.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.SearchFilteredCarsHandler;
import com.zalnezo.esar.io.model.FilteredCarInfo;
import com.zalnezo.esar.io.model.FilteredCars;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.ui.activities.OtherCarProfileActivity;
import com.zalnezo.esar.ui.adapters.RentCarSmallAdapter;
import com.zalnezo.esar.utils.LocationHelper;
import com.zalnezo.esar.utils.MapUtils;
import com.zalnezo.esar.utils.PermissionUtils;
import com.zalnezo.esar.utils.ViewUtils;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RentCarMapFragment extends BaseFragment implements
        RentCarSmallAdapter.onCarClickInterface,GoogleMap.OnMyLocationButtonClickListener
{

    /**
     * Request code for the location permission dialog, checked again in
     * onRequestPermissionsResult.
     */
    private static final int LOCATION_PERMISSION_REQUEST = 123;

    /**
     * After the loop in setMarkers, these hold the last car's coordinates, which are used to
     * centre the zoom-7 camera.
     */
    private double mLatitude, mLongitude;
    /**
     * Stays null until the getMapAsync callback runs, so the scroll listener must check it before
     * moving the camera.
     */
    private GoogleMap mMap;
    /**
     * Screen width in pixels, set in onCreate by getScreenWidth and used to measure how much of an
     * edge card shows; it stays 0 if no activity was attached.
     */
    private int width;
    private Model mModel;
    private LocationHelper locationHelper;
    RecyclerView.LayoutManager mLayoutManager;
    RecyclerView mCarRecyclerView;
    /**
     * Positions in this list are used as adapter positions in the scroll listener and the marker
     * click handler, so both must hold the same cars in the same order.
     */
    private List<FilteredCarInfo> mCarList = new ArrayList<>();
    private RentCarSmallAdapter mAdapter;
    /**
     * Maps a car id to its map marker; setMarkers fills it, and a repeated id overwrites the
     * earlier marker.
     */
    private HashMap<Integer, Marker> markerHashMap = new HashMap<>();
    private String startDate, endDate;
    private String city = "" ;
    /**
     * When this is non-null the search sends the airport and no city; when it is null the city is
     * sent instead.
     */
    private String airPort = null;

    public static RentCarMapFragment getInstance() {
        return new RentCarMapFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mModel = Model.getInstance();
        // The keys "city", "startDate", "endDate" and "airport" must match whatever the caller put
        // in the arguments Bundle; a missing key leaves that field null.
        if (getArguments() != null) {
            city = getArguments().getString("city");
            startDate = getArguments().getString("startDate");
            endDate = getArguments().getString("endDate");
            airPort = getArguments().getString("airport");
        }

        // The activity is normally attached by onCreate, so the screen width can be read here
        // before any scrolling happens.
        getScreenWidth();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rent_car_map, container, false);
        initView(view);

        // Created after initView, and used later by the map callback, the permission result and
        // the stop and destroy hooks.
        locationHelper = new LocationHelper(requireActivity(),null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    private void initView(View view)
    {
        mCarRecyclerView = view.findViewById(R.id.car_recycler_view);
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mCarRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mCarRecyclerView.setLayoutManager(mLayoutManager);

        // specify an adapter
        mCarList = mModel.getSearchCars();

        // The adapter gets the activity only through a WeakReference, and card clicks come back to
        // onCarClick.
        mAdapter = new RentCarSmallAdapter(new WeakReference<>(getActivity()),mCarList);
        mAdapter.setOnCarClickInterface(this);
        mCarRecyclerView.setAdapter(mAdapter);
        // On each scroll stop, picks one car, centres the map on it and snaps the list so that
        // car's card comes fully into view.
        mCarRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                switch (newState){
                    case RecyclerView.SCROLL_STATE_IDLE:
                        LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                        int middlePosition;
                        // Returns -1 (no position) when no card is fully on screen, for example
                        // when two wide cards are each partly cut off.
                        if(layoutManager.findFirstCompletelyVisibleItemPosition() != -1)
                            middlePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                        else {
                            // no item fully visible: pick whichever of the first/last shows more
                            int firstPosition = layoutManager.findFirstVisibleItemPosition();
                            int lastPosition = layoutManager.findLastVisibleItemPosition();
                            View firstVisiblePosition = layoutManager.findViewByPosition(firstPosition);
                            View lastVisiblePosition = layoutManager.findViewByPosition(lastPosition);
                            float firstVisibility,secondVisibility;
                            // In right-to-left layouts the cards run the other way, so the
                            // screen-width term moves to the first card. Left-to-right example:
                            // width 1080, first card 600 wide at x = -400 shows 200 px, last card
                            // at x = 700 shows 380 px, so the last card is chosen.
                            if(ViewUtils.isRTL()){
                                firstVisibility = width - Math.abs(firstVisiblePosition.getX());
                                secondVisibility = lastVisiblePosition.getWidth() - Math.abs(lastVisiblePosition.getX());
                            } else {
                                firstVisibility = firstVisiblePosition.getWidth() - Math.abs(firstVisiblePosition.getX());
                                secondVisibility = width - Math.abs(lastVisiblePosition.getX());
                            }
                            if (firstVisibility > secondVisibility)
                                middlePosition = firstPosition;
                            else
                                middlePosition = lastPosition;
                        }
                        // The chosen position indexes mCarList, and the coordinate strings must
                        // parse as doubles or parseDouble throws.
                        FilteredCarInfo car = mCarList.get(middlePosition);
                        CameraUpdate location = CameraUpdateFactory.newLatLngZoom(
                                new LatLng(Double.parseDouble(car.getLatitude()), Double.parseDouble(car.getLongitude())), 12);

                        // If the map is not ready yet, the camera move, the info window and the
                        // snap scroll are all skipped.
                        if (mMap == null) return;
                        mMap.animateCamera(location);
                        Marker marker = markerHashMap.get(car.getCarId());
                        // Opening the info window relies on the marker stored under this car id by
                        // setMarkers.
                        if (marker != null) marker.showInfoWindow();
                        // Scrolls the chosen card fully into view, so the list snaps to the same
                        // car the map shows.
                        mCarRecyclerView.smoothScrollToPosition(middlePosition);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        //user started scrolling recyclerview
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        //animating view to snapping point
                        break;
                }
            }
        });
    }

    private void getCars() {
        // Runs the filtered search and, on success, replaces the car list everywhere and redraws
        // the markers.
        SearchFilteredCarsHandler mHandler = new SearchFilteredCarsHandler(new NetworkHandler.ResponseListener<FilteredCars>(){
            @Override
            public void responseSuccess(FilteredCars response) {
                // The response is dropped if the fragment is detached or hidden, so the views are
                // never updated off screen.
                if (getActivity() != null && RentCarMapFragment.this.isAdded() && RentCarMapFragment.this.isVisible()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A response with null data leaves the current list and markers as
                            // they are.
                            if (response.getData() != null) {
                                Log.d("","");
                                mCarList.clear();
                                mCarList.addAll(response.getData());
                                // The list is written back to the Model because setMarkers and the
                                // marker click handler read the Model, not mCarList.
                                mModel.setSearchCars(mCarList);
                                mAdapter.setData(mCarList);
                                setMarkers();

                            }
                        }
                    });
                }
            }

            @Override
            public void fail(APIError error) {
                // On failure the API error message is shown as a short toast, but only while an
                // activity is attached.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), error.message(), Toast.LENGTH_SHORT).show();
                }
            }
        });



        // Only the city or the airport, the two dates and the airport are filled in; every other
        // filter argument is sent as null.
        mHandler.execute(RestManager.getInstance(getActivity()).getServiceNoHeader().searchFilteredCars
                (airPort == null ? city : null, startDate, endDate, null, null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        airPort));
    }

    /**
     * Each call puts a new SupportMapFragment into map_container, replacing any map there, and
     * mMap is reset when it loads.
     */
    private void setUpMapFragment() {
        FragmentManager fm = getChildFragmentManager();
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.map_container, mapFragment).commit();
        mapFragment.getMapAsync(googleMap ->
        {
            this.mMap = googleMap;
            // The my-location layer and the zoom to the user are used only with permission;
            // without it the map still gets its controls and markers.
            if (PermissionUtils.checkFragForLocationPermission(getContext()))
            {
                mMap.setMyLocationEnabled(true);
                // Zooms to level 15 on the last known device location.
                locationHelper.getMyLastLocation(myLocation->{
                    CameraUpdate location = CameraUpdateFactory.newLatLngZoom(
                            new LatLng(myLocation.getLatitude(), myLocation.getLongitude()), 15);
                    mMap.animateCamera(location);
                    return null;
                });
            }
            mMap.getUiSettings().setCompassEnabled(true);
            mMap.getUiSettings().setMyLocationButtonEnabled(true);
            // Markers are drawn only after the map exists, because setMarkers uses mMap directly.
            setMarkers();

        });
    }

    /**
     * Adds one pin per car from the Model, titled with the manufacturer and model names and keyed
     * by car id. The latitude and longitude strings must parse as doubles.
     */
    private void setMarkers()
    {
        for (int i = 0; i < mModel.getSearchCars().size(); i++)
        {
            mLatitude = Double.parseDouble(mModel.getSearchCars().get(i).getLatitude());
            mLongitude = Double.parseDouble(mModel.getSearchCars().get(i).getLongitude());
            String name = "";

            // Right-to-left layouts use the Arabic manufacturer name in the marker title.
            if (ViewUtils.isRTL())
                name = mModel.getSearchCars().get(i).getCarManufacturerArabic() + " "+ mModel.getSearchCars().get(i).getCarModel();
            else
                name = mModel.getSearchCars().get(i).getCarManufacturer() +" "+ mModel.getSearchCars().get(i).getCarModel();

            Marker marker = MapUtils.createMarker(getActivity(), mMap, mLatitude, mLongitude, name,
                    R.drawable.ic_pin);
            markerHashMap.put(mModel.getSearchCars().get(i).getCarId(), marker);
        }
        // With no cars there is no camera move and no marker click listener is set.
        if(mModel.getSearchCars().size()!=0)
        {
            // Centres on the last car's coordinates left in mLatitude and mLongitude, at zoom 7,
            // which is wider than the zoom 12 used when one car is picked.
            CameraUpdate location = CameraUpdateFactory.newLatLngZoom(
                    new LatLng(mLatitude, mLongitude), 7);
            mMap.animateCamera(location);
            mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    //get result and search in the list
                    double latitude = marker.getPosition().latitude;
                    double longitude = marker.getPosition().longitude;
                    // Finds a car by exact double equality between its parsed coordinates and the
                    // marker position; every match asks the list to scroll, so the highest
                    // matching index is requested last.
                    for (int i = 0; i < mModel.getSearchCars().size(); i++) {
                        if (Double.parseDouble(mModel.getSearchCars().get(i).getLatitude()) == latitude && Double.parseDouble(mModel.getSearchCars().get(i).getLongitude()) == longitude) {
                            mCarRecyclerView.smoothScrollToPosition(i);
                        }
                    }

                    // Returning false keeps the map's default action: the camera moves to the
                    // marker and its info window opens.
                    return false;
                }
            });
        }


    }

    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onResume() {
        super.onResume();
        Log.e("Nikola", "onResumeMap");
    }



    /**
     * Opens the tapped car's profile with the search dates passed in and marked as already chosen.
     */
    @Override
    public void onCarClick(int carId) {
        Intent intent = new Intent(getActivity(), OtherCarProfileActivity.class);
        intent.putExtra("car_id", carId);
        intent.putExtra("start", startDate);
        intent.putExtra("end", endDate);
        intent.putExtra("pre_selected_dates",true);
        startActivity(intent);
    }

    /**
     * Does nothing when no activity is attached, so width keeps its previous value.
     */
    private void getScreenWidth(){
        if(getActivity() == null)
            return;
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
    }

    /**
     * Sets up the map here rather than in onCreateView, so the map is built only when the page is
     * actually shown to the user.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded guards the adapter and the child fragment manager, which need the fragment to be
        // attached.
        if(isVisibleToUser && isAdded()){
            mAdapter.setData(Model.getInstance().getSearchCars());
            mCarList = Model.getInstance().getSearchCars();
            if(Model.getInstance().getFilter()!=null) {
                if (Model.getInstance().getFilter().getCounter() > 0) {
                    setUpMapFragment();
                } else {
                    setUpMapFragment();
                }
            }
            else {
                // With no filter and no cars, a missing location permission is requested first,
                // and the map is then set up only from onRequestPermissionsResult if the user
                // grants it.
                if(mCarList.size()==0)
                {
                    if(getActivity()!=null && !PermissionUtils.checkFragForLocationPermission(getActivity()))
                    {
                        requestPermissions(PermissionUtils.LOCATION_PERMISSIONS, LOCATION_PERMISSION_REQUEST);
                    }
                    else{
                        setUpMapFragment();
                    }
                }

                else{
                    setUpMapFragment();}

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tracking is stopped in both onStop and onDestroy, so it ends whichever of the two runs.
        locationHelper.stopLocationTracking();
    }

    @Override
    public void onStop() {
        super.onStop();
        locationHelper.stopLocationTracking();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Acts only on this fragment's request code with a first result of granted; a denial
        // leaves the map unbuilt.
        if (requestCode == LOCATION_PERMISSION_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            setUpMapFragment();
            // Starts location updates after the grant, once the map setup has begun.
            locationHelper.checkSettingsAndStartLocationUpdates();
        }
    }

    @Override
    public boolean onMyLocationButtonClick() {
        // Returning false keeps the default action of moving the camera to the user's location.
        return false;
    }
}
