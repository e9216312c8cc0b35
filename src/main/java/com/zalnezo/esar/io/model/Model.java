/*
 * Keeps app-wide state in one shared Model: search inputs, the filter, the account, trips, the
 * current and recently viewed cars, calendar selections, pricing maps, and flags that let one
 * screen see what another changed. Callers reach it through getInstance, which creates it on first
 * use and then returns the same object, so every value set here is seen by all later readers.
 * Collections start empty in the constructor, while single objects start null. Each setter stores
 * the given reference and each getter returns it, so changes to a returned list or map land in the
 * shared state directly.
 */
package com.zalnezo.esar.io.model;

import com.zalnezo.esar.ui.views.Calendar.CalendarCellView;
import com.zalnezo.esar.ui.views.Calendar.DayField;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("all")
public class Model {
    /**
     * Created lazily by getInstance; the constructor stays public, so new Model() makes a separate
     * object that getInstance never returns.
     */
    private static Model _instance;
    private Filter filter;
    private String place;
    private String from;
    private String until;
    /**
     * Starts at 99 from the constructor, not 0; the getter and setter do not restrict its range.
     */
    private int whatCalendar;
    private List<Images> carImage;
    private FilteredCars filteredCars;
    private Account account;
    private List<Trip> tripList;
    private OtherCarInfo otherCarInfo;
    private Car car;
    private List<Car> recentlyViewedCarList;
    private Car unPublishedCar;
    /**
     * Null until set; the constructor does not create a default location.
     */
    private LatLng deliveryAddress;
    private ArrayList<FeaturesForApi> additionalFeatureList;
    private ArrayList<FaqForApi> faqList;
    /**
     * Null until set; unlike modifiedTripBills, it holds a single object and not a list.
     */
    private TripCalculator tripCalculator;
    private List<FilteredCarInfo> searchCars;
    private List<Car> featuredCarList;
    private List<Car> recentDealsList;
    private List<Date> unavailableDates;
    /**
     * Date keys compare by exact millisecond value, so the same calendar day stored with different
     * times gives separate entries or misses on lookup.
     */
    private HashMap<Date, Integer> priceCustomDates;
    private HashMap<Date, DayField> datesWithAvailabilityAndPrice;
    private PickOn pickOn;
    /**
     * Defaults to false; no method here resets it after it is read, so it keeps its value until
     * setRestartCalendar is called again.
     */
    private boolean restartCalendar;
    private Trip singleTrip;
    /**
     * isCarDeleted and deletedCarId are set separately; the id keeps its last value when the flag
     * goes back to false.
     */
    private boolean isCarDeleted;
    private int deletedCarId;
    /**
     * The selected dates are kept as Strings next to the CalendarCellView objects for the same
     * selection. Each is set through its own setter, so nothing keeps a date and its view in step.
     */
    private String selectedStartDate, selectedEndDate;
    private CalendarCellView startCellView, endCellView;
    /**
     * An int field, so it reads 0 until setModifiedTripId is called.
     */
    private int modifiedTripId;
    private List<TripCalculator> modifiedTripBills;
    private boolean hidePrice;
    private Details carDetails;
    private boolean refreshCarList;

    public static Model getInstance() {
        if (_instance == null) {
            // Only the first call creates the instance; later calls return that same object.
            _instance = new Model();
        }
        return _instance;
    }

    public Model() {
        // Every collection, plus the Filter and PickOn objects, is created here so their getters
        // return non-null values until a setter replaces them; car, account, tripCalculator and
        // the other single objects stay null.
        filter = new Filter();
        whatCalendar = 99;
        carImage = new ArrayList<>();
        tripList = new ArrayList<>();
        recentlyViewedCarList = new ArrayList<>();
        additionalFeatureList = new ArrayList<>();
        faqList = new ArrayList<>();
        searchCars = new ArrayList<>();
        featuredCarList = new ArrayList<>();
        recentDealsList = new ArrayList<>();
        unavailableDates = new ArrayList<>();
        priceCustomDates = new HashMap<>();
        datesWithAvailabilityAndPrice = new HashMap<>();
        pickOn = new PickOn();
        // These explicit values match Java's defaults for boolean and int.
        isCarDeleted = false;
        deletedCarId = 0;
        modifiedTripBills = new ArrayList<>();
        hidePrice = false;
    }

    public Filter getFilter() {
        return filter;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getUntil() {
        return until;
    }

    public void setUntil(String until) {
        this.until = until;
    }

    public int getWhatCalendar() {
        return whatCalendar;
    }

    public void setWhatCalendar(int whatCalendar) {
        this.whatCalendar = whatCalendar;
    }

    public List<Images> getCarImage() {
        return carImage;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes the caller makes to that list
     * show up here.
     */
    public void setCarImage(List<Images> carImage) {
        this.carImage = carImage;
    }


    public FilteredCars getFilteredCars() {
        return filteredCars;
    }

    public void setFilteredCars(FilteredCars filteredCars) {
        this.filteredCars = filteredCars;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public List<Trip> getTripList() {
        return tripList;
    }

    public void setTripList(List<Trip> tripList) {
        this.tripList = tripList;
    }

    public OtherCarInfo getOtherCarInfo() {
        return otherCarInfo;
    }

    public void setOtherCarInfo(OtherCarInfo otherCarInfo) {
        this.otherCarInfo = otherCarInfo;
    }

    public Car getCar() {
        return car;
    }

    public void setCar(Car car) {
        this.car = car;
    }

    public List<Car> getRecentlyViewedCarList() {
        return recentlyViewedCarList;
    }

    public void setRecentlyViewedCarList(List<Car> recentlyViewedCarList) {
        this.recentlyViewedCarList = recentlyViewedCarList;
    }

    /**
     * Empties the existing list in place, so any caller holding the list from
     * getRecentlyViewedCarList sees it empty too. After setRecentlyViewedCarList(null), this call
     * throws NullPointerException.
     */
    public void clearCarList() {
        recentlyViewedCarList.clear();
    }

    public Car getUnPublishedCar() {
        return unPublishedCar;
    }

    public void setUnPublishedCar(Car unPublishedCar) {
        this.unPublishedCar = unPublishedCar;
    }


    public LatLng getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(LatLng deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public ArrayList<FeaturesForApi> getAdditionalFeatureList() {
        return additionalFeatureList;
    }

    public void setAdditionalFeatureList(ArrayList<FeaturesForApi> additionalFeatureList) {
        this.additionalFeatureList = additionalFeatureList;
    }

    /**
     * Clears in place like clearCarList; the list object itself is kept.
     */
    public void clearAdditionalList() {
        this.additionalFeatureList.clear();
    }

    public ArrayList<FaqForApi> getFaqList() {
        return faqList;
    }

    public void setFaqList(ArrayList<FaqForApi> faqList) {
        this.faqList = faqList;
    }

    public void clearFaqList() {
        faqList.clear();
    }

    public TripCalculator getTripCalculator() {
        return tripCalculator;
    }

    public void setTripCalculator(TripCalculator tripCalculator) {
        this.tripCalculator = tripCalculator;
    }

    public List<FilteredCarInfo> getSearchCars() {
        return searchCars;
    }

    public void setSearchCars(List<FilteredCarInfo> searchCars) {
        this.searchCars = searchCars;
    }

    public List<Car> getFeaturedCarList() {
        return featuredCarList;
    }

    public void setFeaturedCarList(List<Car> featuredCarList) {
        this.featuredCarList = featuredCarList;
    }

    public List<Car> getRecentDealsList() {
        return recentDealsList;
    }

    public void setRecentDealsList(List<Car> recentDealsList) {
        this.recentDealsList = recentDealsList;
    }

    public List<Date> getUnavailableDates() {
        return unavailableDates;
    }

    /**
     * The list passed in replaces the one built in the constructor; passing null makes
     * getUnavailableDates return null.
     */
    public void setUnavailableDates(List<Date> unavailableDates) {
        this.unavailableDates = unavailableDates;
    }

    public HashMap<Date, Integer> getPriceCustomDates() {
        return priceCustomDates;
    }

    public void setPriceCustomDates(HashMap<Date, Integer> priceCustomDates) {
        this.priceCustomDates = priceCustomDates;
    }

    public HashMap<Date, DayField> getDatesWithAvailabilityAndPrice() {
        return datesWithAvailabilityAndPrice;
    }

    public void setDatesWithAvailabilityAndPrice(HashMap<Date, DayField> datesWithAvailabilityAndPrice) {
        this.datesWithAvailabilityAndPrice = datesWithAvailabilityAndPrice;
    }

    public PickOn getPickOn() {
        return pickOn;
    }

    public void setPickOn(PickOn pickOn) {
        this.pickOn = pickOn;
    }

    public boolean isRestartCalendar() {
        return restartCalendar;
    }

    public void setRestartCalendar(boolean restartCalendar) {
        this.restartCalendar = restartCalendar;
    }

    public Trip getSingleTrip() {
        return singleTrip;
    }

    public void setSingleTrip(Trip singleTrip) {
        this.singleTrip = singleTrip;
    }

    public boolean isCarDeleted() {
        return isCarDeleted;
    }

    public void setCarDeleted(boolean carDeleted) {
        isCarDeleted = carDeleted;
    }

    public int getDeletedCarId() {
        return deletedCarId;
    }

    public void setDeletedCarId(int deletedCarId) {
        this.deletedCarId = deletedCarId;
    }


    public String getSelectedStartDate() {
        return selectedStartDate;
    }

    public void setSelectedStartDate(String selectedStartDate) {
        this.selectedStartDate = selectedStartDate;
    }

    public CalendarCellView getStartCellView() {
        return startCellView;
    }

    /**
     * Holds a view object from the calendar UI for as long as this shared Model keeps it, unless
     * it is set back to null.
     */
    public void setStartCellView(CalendarCellView startCellView) {
        this.startCellView = startCellView;
    }

    public CalendarCellView getEndCellView() {
        return endCellView;
    }

    public void setEndCellView(CalendarCellView endCellView) {
        this.endCellView = endCellView;
    }

    public String getSelectedEndDate() {
        return selectedEndDate;
    }

    public void setSelectedEndDate(String selectedEndDate) {
        this.selectedEndDate = selectedEndDate;
    }

    public List<TripCalculator> getModifiedTripBills() {
        return modifiedTripBills;
    }

    /**
     * Replaces the whole list of bills; the id stored by setModifiedTripId is separate and is not
     * checked against these bills.
     */
    public void setModifiedTripBills(List<TripCalculator> modifiedTripBills) {
        this.modifiedTripBills = modifiedTripBills;
    }

    public int getModifiedTripId() {
        return modifiedTripId;
    }

    /**
     * Takes a trip id as an int, not a Trip object, despite the parameter name.
     */
    public void setModifiedTripId(int modifiedTrip) {
        this.modifiedTripId = modifiedTrip;
    }

    public boolean isHidePrice() {
        return hidePrice;
    }

    public void setHidePrice(boolean hidePrice) {
        this.hidePrice = hidePrice;
    }

    public Details getCarDetails() {
        return carDetails;
    }

    public void setCarDetails(Details carDetails) {
        this.carDetails = carDetails;
    }

    public boolean isRefreshCarList() {
        return refreshCarList;
    }

    public void setRefreshCarList(boolean refreshCarList) {
        this.refreshCarList = refreshCarList;
    }
}
