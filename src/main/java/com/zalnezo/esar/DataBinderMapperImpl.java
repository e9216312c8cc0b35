/*
 * Maps Android layout resource ids to androidx data binding classes and back. A layout id is first
 * turned by INTERNAL_LAYOUT_ID_LOOKUP into a local number from 1 to 34, and that number picks one
 * switch case. The case checks the view's tag against one exact string and builds the matching
 * binding, or throws if the tag differs. getLayoutId goes the other way, from a tag string to a
 * layout id, through InnerLayoutIdLookup. convertBrIdToString turns a binding variable id into its
 * name through InnerBrLookup. All tables are static and filled once, so the constants and both
 * layout tables must cover the same layouts.
 */
package com.zalnezo.esar;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalnezo.esar.databinding.ActivityMainBindingImpl;
import com.zalnezo.esar.databinding.ActivitySplashBindingImpl;
import com.zalnezo.esar.databinding.ActivityUserMessagesBindingImpl;
import com.zalnezo.esar.databinding.FragmentActivitiesBindingImpl;
import com.zalnezo.esar.databinding.FragmentDashboardBindingImpl;
import com.zalnezo.esar.databinding.FragmentMessagesBindingImpl;
import com.zalnezo.esar.databinding.FragmentSearchBindingImpl;
import com.zalnezo.esar.databinding.FragmentTripsBindingImpl;
import com.zalnezo.esar.databinding.FragmentUpdatedTripHistoryBindingImpl;
import com.zalnezo.esar.databinding.FragmentUpdatedYourCarsBindingImpl;
import com.zalnezo.esar.databinding.ItemCarListBindingImpl;
import com.zalnezo.esar.databinding.ItemCitySliderBindingImpl;
import com.zalnezo.esar.databinding.ItemMessagesBindingImpl;
import com.zalnezo.esar.databinding.ItemNotificationBindingImpl;
import com.zalnezo.esar.databinding.ItemPendingRequestBindingImpl;
import com.zalnezo.esar.databinding.ItemSheetListBindingImpl;
import com.zalnezo.esar.databinding.ItemTripBindingImpl;
import com.zalnezo.esar.databinding.ItemYourCarsBindingImpl;
import com.zalnezo.esar.databinding.SearchFragmentContentBindingImpl;
import com.zalnezo.esar.databinding.SideMenuGuestHeaderBindingImpl;
import com.zalnezo.esar.databinding.SideMenuHeaderBindingImpl;
import com.zalnezo.esar.databinding.WidgetBottomSheetListBindingImpl;
import com.zalnezo.esar.databinding.WidgetCarsListBindingImpl;
import com.zalnezo.esar.databinding.WidgetCityBindingImpl;
import com.zalnezo.esar.databinding.WidgetCitySliderBindingImpl;
import com.zalnezo.esar.databinding.WidgetEmptyBindingImpl;
import com.zalnezo.esar.databinding.WidgetMessagesListBindingImpl;
import com.zalnezo.esar.databinding.WidgetNotificationsListBindingImpl;
import com.zalnezo.esar.databinding.WidgetRequestsListBindingImpl;
import com.zalnezo.esar.databinding.WidgetSearchToolbarBindingImpl;
import com.zalnezo.esar.databinding.WidgetTitleDescriptionBindingImpl;
import com.zalnezo.esar.databinding.WidgetToolbarBindingImpl;
import com.zalnezo.esar.databinding.WidgetTripListBindingImpl;
import com.zalnezo.esar.databinding.WidgetYourCarsListBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Subclass of the data binding library's DataBinderMapper that holds every layout lookup for this
 * package. Its methods keep no per-instance state and read only static tables, so any number of
 * instances behave the same.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers start at 1 and not 0 because SparseIntArray.get returns 0 for a key it
   * does not hold. getDataBinder relies on that: a result of 0 means the layout is not one of
   * these, and a real layout can never be confused with that case.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_ACTIVITYSPLASH = 2;

  private static final int LAYOUT_ACTIVITYUSERMESSAGES = 3;

  private static final int LAYOUT_FRAGMENTACTIVITIES = 4;

  private static final int LAYOUT_FRAGMENTDASHBOARD = 5;

  private static final int LAYOUT_FRAGMENTMESSAGES = 6;

  private static final int LAYOUT_FRAGMENTSEARCH = 7;

  private static final int LAYOUT_FRAGMENTTRIPS = 8;

  private static final int LAYOUT_FRAGMENTUPDATEDTRIPHISTORY = 9;

  private static final int LAYOUT_FRAGMENTUPDATEDYOURCARS = 10;

  private static final int LAYOUT_ITEMCARLIST = 11;

  private static final int LAYOUT_ITEMCITYSLIDER = 12;

  private static final int LAYOUT_ITEMMESSAGES = 13;

  private static final int LAYOUT_ITEMNOTIFICATION = 14;

  private static final int LAYOUT_ITEMPENDINGREQUEST = 15;

  private static final int LAYOUT_ITEMSHEETLIST = 16;

  private static final int LAYOUT_ITEMTRIP = 17;

  private static final int LAYOUT_ITEMYOURCARS = 18;

  private static final int LAYOUT_SEARCHFRAGMENTCONTENT = 19;

  private static final int LAYOUT_SIDEMENUGUESTHEADER = 20;

  private static final int LAYOUT_SIDEMENUHEADER = 21;

  private static final int LAYOUT_WIDGETBOTTOMSHEETLIST = 22;

  private static final int LAYOUT_WIDGETCARSLIST = 23;

  private static final int LAYOUT_WIDGETCITY = 24;

  private static final int LAYOUT_WIDGETCITYSLIDER = 25;

  private static final int LAYOUT_WIDGETEMPTY = 26;

  private static final int LAYOUT_WIDGETMESSAGESLIST = 27;

  private static final int LAYOUT_WIDGETNOTIFICATIONSLIST = 28;

  private static final int LAYOUT_WIDGETREQUESTSLIST = 29;

  private static final int LAYOUT_WIDGETSEARCHTOOLBAR = 30;

  private static final int LAYOUT_WIDGETTITLEDESCRIPTION = 31;

  private static final int LAYOUT_WIDGETTOOLBAR = 32;

  private static final int LAYOUT_WIDGETTRIPLIST = 33;

  /**
   * The highest local number, 34, equals the number of layouts. The same count sets the starting
   * capacity of INTERNAL_LAYOUT_ID_LOOKUP and InnerLayoutIdLookup. A new layout needs a new number
   * here, an entry in both tables and a new switch case.
   */
  private static final int LAYOUT_WIDGETYOURCARSLIST = 34;

  /**
   * Keyed by the R.layout resource id, with the local number as the value. The ids are large
   * resource integers, so a sparse map is used rather than an array indexed by id. Capacity 34
   * holds every entry without growing.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(34);

  static {
    // Filled in the class's static initializer, so the table is complete before any getDataBinder
    // call can read it. Each layout appears once, which keeps every key mapped to exactly one
    // local number.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_messages, LAYOUT_ACTIVITYUSERMESSAGES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_activities, LAYOUT_FRAGMENTACTIVITIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dashboard, LAYOUT_FRAGMENTDASHBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_messages, LAYOUT_FRAGMENTMESSAGES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search, LAYOUT_FRAGMENTSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_trips, LAYOUT_FRAGMENTTRIPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_updated_trip_history, LAYOUT_FRAGMENTUPDATEDTRIPHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_updated_your_cars, LAYOUT_FRAGMENTUPDATEDYOURCARS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_car_list, LAYOUT_ITEMCARLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_city_slider, LAYOUT_ITEMCITYSLIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_messages, LAYOUT_ITEMMESSAGES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_notification, LAYOUT_ITEMNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_pending_request, LAYOUT_ITEMPENDINGREQUEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sheet_list, LAYOUT_ITEMSHEETLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_trip, LAYOUT_ITEMTRIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_your_cars, LAYOUT_ITEMYOURCARS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_fragment_content, LAYOUT_SEARCHFRAGMENTCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.side_menu_guest_header, LAYOUT_SIDEMENUGUESTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.side_menu_header, LAYOUT_SIDEMENUHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_bottom_sheet_list, LAYOUT_WIDGETBOTTOMSHEETLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_cars_list, LAYOUT_WIDGETCARSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_city, LAYOUT_WIDGETCITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_city_slider, LAYOUT_WIDGETCITYSLIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_empty, LAYOUT_WIDGETEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_messages_list, LAYOUT_WIDGETMESSAGESLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_notifications_list, LAYOUT_WIDGETNOTIFICATIONSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_requests_list, LAYOUT_WIDGETREQUESTSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_search_toolbar, LAYOUT_WIDGETSEARCHTOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_title_description, LAYOUT_WIDGETTITLEDESCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_toolbar, LAYOUT_WIDGETTOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_trip_list, LAYOUT_WIDGETTRIPLIST);
    // Last of the 34 entries. Any layout id left out of this block makes getDataBinder return null
    // for that layout instead of building a binding.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_your_cars_list, LAYOUT_WIDGETYOURCARSLIST);
  }

  /**
   * Builds the binding for a single root view. Unknown layout ids give null. A known id with a
   * null tag throws RuntimeException. A known id with the wrong tag throws
   * IllegalArgumentException. Only a known id with the exact expected tag gives a new binding
   * object, built from the component and view passed in.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // The lookup returns 0 for any layout id not put into the table. That 0 is never a valid case
    // label, so it acts as the "not ours" marker.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Skips all tag checks for foreign layouts, so they reach the final return null and never
    // throw here.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag is required before the switch, so a view inflated without one fails with a clear
      // message rather than being compared against every case.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case pairs one local number with one literal tag. The match uses String.equals on the
      // expected literal, so a non-String tag object never matches and falls to the throw.
      switch(localizedLayoutId) {
        // Worked example: for R.layout.activity_main the lookup gives 1. If the view's tag is
        // exactly "layout/activity_main_0", an ActivityMainBindingImpl is returned. Any other
        // non-null tag throws with that tag in the message.
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          // The message includes the received tag, so a wrong or stale tag can be seen directly in
          // the stack trace.
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERMESSAGES: {
          if ("layout/activity_user_messages_0".equals(tag)) {
            return new ActivityUserMessagesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_messages is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTACTIVITIES: {
          if ("layout/fragment_activities_0".equals(tag)) {
            return new FragmentActivitiesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_activities is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDASHBOARD: {
          if ("layout/fragment_dashboard_0".equals(tag)) {
            return new FragmentDashboardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dashboard is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMESSAGES: {
          if ("layout/fragment_messages_0".equals(tag)) {
            return new FragmentMessagesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_messages is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCH: {
          if ("layout/fragment_search_0".equals(tag)) {
            return new FragmentSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTRIPS: {
          if ("layout/fragment_trips_0".equals(tag)) {
            return new FragmentTripsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_trips is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUPDATEDTRIPHISTORY: {
          if ("layout/fragment_updated_trip_history_0".equals(tag)) {
            return new FragmentUpdatedTripHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_updated_trip_history is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUPDATEDYOURCARS: {
          if ("layout/fragment_updated_your_cars_0".equals(tag)) {
            return new FragmentUpdatedYourCarsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_updated_your_cars is invalid. Received: " + tag);
        }
        // Item layouts follow the same pattern as the screen layouts. For example,
        // R.layout.item_car_list gives 11 and needs the tag "layout/item_car_list_0".
        case  LAYOUT_ITEMCARLIST: {
          if ("layout/item_car_list_0".equals(tag)) {
            return new ItemCarListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_car_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCITYSLIDER: {
          if ("layout/item_city_slider_0".equals(tag)) {
            return new ItemCitySliderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_city_slider is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMESSAGES: {
          if ("layout/item_messages_0".equals(tag)) {
            return new ItemMessagesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_messages is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNOTIFICATION: {
          if ("layout/item_notification_0".equals(tag)) {
            return new ItemNotificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_notification is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPENDINGREQUEST: {
          if ("layout/item_pending_request_0".equals(tag)) {
            return new ItemPendingRequestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_pending_request is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSHEETLIST: {
          if ("layout/item_sheet_list_0".equals(tag)) {
            return new ItemSheetListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sheet_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTRIP: {
          if ("layout/item_trip_0".equals(tag)) {
            return new ItemTripBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_trip is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMYOURCARS: {
          if ("layout/item_your_cars_0".equals(tag)) {
            return new ItemYourCarsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_your_cars is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHFRAGMENTCONTENT: {
          if ("layout/search_fragment_content_0".equals(tag)) {
            return new SearchFragmentContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_fragment_content is invalid. Received: " + tag);
        }
        case  LAYOUT_SIDEMENUGUESTHEADER: {
          if ("layout/side_menu_guest_header_0".equals(tag)) {
            return new SideMenuGuestHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for side_menu_guest_header is invalid. Received: " + tag);
        }
        case  LAYOUT_SIDEMENUHEADER: {
          if ("layout/side_menu_header_0".equals(tag)) {
            return new SideMenuHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for side_menu_header is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETBOTTOMSHEETLIST: {
          if ("layout/widget_bottom_sheet_list_0".equals(tag)) {
            return new WidgetBottomSheetListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_bottom_sheet_list is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETCARSLIST: {
          if ("layout/widget_cars_list_0".equals(tag)) {
            return new WidgetCarsListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_cars_list is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETCITY: {
          if ("layout/widget_city_0".equals(tag)) {
            return new WidgetCityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_city is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETCITYSLIDER: {
          if ("layout/widget_city_slider_0".equals(tag)) {
            return new WidgetCitySliderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_city_slider is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETEMPTY: {
          if ("layout/widget_empty_0".equals(tag)) {
            return new WidgetEmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETMESSAGESLIST: {
          if ("layout/widget_messages_list_0".equals(tag)) {
            return new WidgetMessagesListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_messages_list is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETNOTIFICATIONSLIST: {
          if ("layout/widget_notifications_list_0".equals(tag)) {
            return new WidgetNotificationsListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_notifications_list is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETREQUESTSLIST: {
          if ("layout/widget_requests_list_0".equals(tag)) {
            return new WidgetRequestsListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_requests_list is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETSEARCHTOOLBAR: {
          if ("layout/widget_search_toolbar_0".equals(tag)) {
            return new WidgetSearchToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_search_toolbar is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETTITLEDESCRIPTION: {
          if ("layout/widget_title_description_0".equals(tag)) {
            return new WidgetTitleDescriptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_title_description is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETTOOLBAR: {
          if ("layout/widget_toolbar_0".equals(tag)) {
            return new WidgetToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_toolbar is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETTRIPLIST: {
          if ("layout/widget_trip_list_0".equals(tag)) {
            return new WidgetTripListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_trip_list is invalid. Received: " + tag);
        }
        // Last case, local number 34. A local number with no case here, for instance one added to
        // the table without a matching case, leaves the switch and returns null.
        case  LAYOUT_WIDGETYOURCARSLIST: {
          if ("layout/widget_your_cars_list_0".equals(tag)) {
            return new WidgetYourCarsListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_your_cars_list is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from INTERNAL_LAYOUT_ID_LOOKUP, since every listed case
    // either returns a binding or throws.
    return null;
  }

  /**
   * Variant that takes an array of views. A null or empty array returns null before any lookup.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked first so that views[0] below cannot fail on an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same layout table as the single-view method, so an unknown id again gives 0 and
    // then null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read. A known layout still throws if that tag is null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a tag string to its R.layout id. Returns 0 both for a null tag and for a
   * tag not in InnerLayoutIdLookup, so callers cannot tell those two cases apart by the result.
   */
  @Override
  public int getLayoutId(String tag) {
    // Handles null before the map lookup, so a null tag is answered the same way as an unknown
    // one.
    if (tag == null) {
      return 0;
    }
    // HashMap.get gives null for a missing key. The ternary below turns that into 0 instead of
    // unboxing null, which would throw NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding variable id into its name, for example 2 gives "model". SparseArray.get
   * returns null for an id outside 0 to 3, and that null is passed straight to the caller.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists other mappers to consult besides this one. It always returns a new one-element list
   * holding the base adapters mapper from the data binding library.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the binding variable names by id. As a nested static class it is initialized only when
   * first used, that is, on the first convertBrIdToString call.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      // Id 0 is "_all", and 1 to 3 are the named variables. Ids are dense from 0, so the sparse
      // array holds exactly four entries.
      sKeys.put(0, "_all");
      sKeys.put(1, "clickListener");
      sKeys.put(2, "model");
      sKeys.put(3, "position");
    }
  }

  /**
   * Holds the tag-to-layout-id table used by getLayoutId. It is initialized on first access,
   * separately from INTERNAL_LAYOUT_ID_LOOKUP.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keyed by the exact tag strings that the getDataBinder switch compares against, so the two
     * must stay identical for a layout to work both ways.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(34);

    static {
      // Worked example: getLayoutId("layout/activity_main_0") returns R.layout.activity_main.
      // Passing that id to getDataBinder then gives local number 1, which closes the loop.
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
      sKeys.put("layout/activity_user_messages_0", R.layout.activity_user_messages);
      sKeys.put("layout/fragment_activities_0", R.layout.fragment_activities);
      sKeys.put("layout/fragment_dashboard_0", R.layout.fragment_dashboard);
      sKeys.put("layout/fragment_messages_0", R.layout.fragment_messages);
      sKeys.put("layout/fragment_search_0", R.layout.fragment_search);
      sKeys.put("layout/fragment_trips_0", R.layout.fragment_trips);
      sKeys.put("layout/fragment_updated_trip_history_0", R.layout.fragment_updated_trip_history);
      sKeys.put("layout/fragment_updated_your_cars_0", R.layout.fragment_updated_your_cars);
      sKeys.put("layout/item_car_list_0", R.layout.item_car_list);
      sKeys.put("layout/item_city_slider_0", R.layout.item_city_slider);
      sKeys.put("layout/item_messages_0", R.layout.item_messages);
      sKeys.put("layout/item_notification_0", R.layout.item_notification);
      sKeys.put("layout/item_pending_request_0", R.layout.item_pending_request);
      sKeys.put("layout/item_sheet_list_0", R.layout.item_sheet_list);
      sKeys.put("layout/item_trip_0", R.layout.item_trip);
      sKeys.put("layout/item_your_cars_0", R.layout.item_your_cars);
      sKeys.put("layout/search_fragment_content_0", R.layout.search_fragment_content);
      sKeys.put("layout/side_menu_guest_header_0", R.layout.side_menu_guest_header);
      sKeys.put("layout/side_menu_header_0", R.layout.side_menu_header);
      sKeys.put("layout/widget_bottom_sheet_list_0", R.layout.widget_bottom_sheet_list);
      sKeys.put("layout/widget_cars_list_0", R.layout.widget_cars_list);
      sKeys.put("layout/widget_city_0", R.layout.widget_city);
      sKeys.put("layout/widget_city_slider_0", R.layout.widget_city_slider);
      sKeys.put("layout/widget_empty_0", R.layout.widget_empty);
      sKeys.put("layout/widget_messages_list_0", R.layout.widget_messages_list);
      sKeys.put("layout/widget_notifications_list_0", R.layout.widget_notifications_list);
      sKeys.put("layout/widget_requests_list_0", R.layout.widget_requests_list);
      sKeys.put("layout/widget_search_toolbar_0", R.layout.widget_search_toolbar);
      sKeys.put("layout/widget_title_description_0", R.layout.widget_title_description);
      sKeys.put("layout/widget_toolbar_0", R.layout.widget_toolbar);
      sKeys.put("layout/widget_trip_list_0", R.layout.widget_trip_list);
      sKeys.put("layout/widget_your_cars_list_0", R.layout.widget_your_cars_list);
    }
  }
}
