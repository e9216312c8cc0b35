/*
 * Declares the app's HTTP API as a Retrofit service interface, so Retrofit generates the code that
 * builds and sends each request. Each method stands for one request to a relative "v1/..." path.
 * Its annotations say where each argument goes: path segment, query string, url-encoded form
 * field, multipart part or JSON body. Each method returns a ServiceCall typed with what the reply
 * is read into, most often the shared Response wrapper around a model, a list of models, a String
 * or nothing. The interface holds no state and enforces no call order, but its groups form flows:
 * account and phone setup, the stepwise car-listing editor, pricing and availability, trip quoting
 * and booking, the trip lifecycle, messaging and reviews.
 */
package com.zalnezo.esar.io.network;

import com.zalnezo.esar.io.model.Account;
import com.zalnezo.esar.io.model.Car;
import com.zalnezo.esar.io.model.CarImage;
import com.zalnezo.esar.io.model.CarManufacturer;
import com.zalnezo.esar.io.model.CarTransmission;
import com.zalnezo.esar.io.model.ChangeEmailResponse;
import com.zalnezo.esar.io.model.Chat;
import com.zalnezo.esar.io.model.ChooseCar;
import com.zalnezo.esar.io.model.Details;
import com.zalnezo.esar.io.model.Earning;
import com.zalnezo.esar.io.model.FilteredCars;
import com.zalnezo.esar.io.model.Message;
import com.zalnezo.esar.io.model.MessageFromReview;
import com.zalnezo.esar.io.model.NewTrip;
import com.zalnezo.esar.io.model.Notification;
import com.zalnezo.esar.io.model.Payment;
import com.zalnezo.esar.io.model.PriceCustom;
import com.zalnezo.esar.io.model.PriceForDay;
import com.zalnezo.esar.io.model.ProfileData;
import com.zalnezo.esar.io.model.Requests;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.model.Trip;
import com.zalnezo.esar.io.model.TripCalculator;
import com.zalnezo.esar.io.model.TripData;
import com.zalnezo.esar.io.model.TripImages;
import com.zalnezo.esar.io.model.TripImagesData;
import com.zalnezo.esar.io.model.YourFavoriteCars;
import com.zalnezo.esar.io.model.YourOwnReviews;
import com.zalnezo.esar.io.network.util.ServiceCall;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit implements this interface at runtime, and each method must carry exactly one HTTP
 * method annotation. The paths start without a slash, so they resolve relative to the base URL,
 * which therefore has to end in a slash for "v1" to be appended rather than replace its last
 * segment. Because the methods return ServiceCall instead of Retrofit's Call, the Retrofit
 * instance needs a call adapter factory that produces ServiceCall.
 */
public interface Endpoints {


    /**
     * All six values go as url-encoded form fields. Retrofit leaves out a String field whose value
     * is null, while the boolean is always sent, so email_promotions=false still appears in the
     * body.
     */
    @FormUrlEncoded
    @POST("v1/registration")
    ServiceCall<Response<Account>> registration(@Field("first_name") String firstName,
                                @Field("last_name") String lastName,
                                @Field("phone_number") String phoneNumber,
                                @Field("email") String email,
                                @Field("password") String password,
                                @Field("email_promotions") boolean emailPromotion);

    /**
     * Posts to the same endpoint as googleRegistration, but with friends_count and app_id in place
     * of accessToken. The int count is always sent, so an unknown count goes out as "0" rather
     * than being omitted.
     */
    @FormUrlEncoded
    @POST("v1/social-registration")
    ServiceCall<Response<Account>> socialRegistration(@Field("first_name") String firstName,
                                                      @Field("last_name") String lastName,
                                                      @Field("email") String email,
                                                      @Field("social_id") String socialId,
                                                      @Field("picture_url") String imageUrl,
                                                      @Field("email_promotions") boolean email_promotions,
                                                      @Field("is_facebook") boolean is_facebook,
                                                      @Field("is_google") boolean is_google,
                                                      @Field("friends_count") int friends_count,
                                                      @Field("app_id") String app_id);

    /**
     * Uses the same endpoint as socialRegistration and adds accessToken. Both is_facebook and
     * is_google are primitives and always sent, so the caller chooses which flag is true; nothing
     * here stops both from being true or both false.
     */
    @FormUrlEncoded
    @POST("v1/social-registration")
    ServiceCall<Response<Account>> googleRegistration(@Field("accessToken") String accessToken,
                                                      @Field("first_name") String first_name,
                                                      @Field("last_name") String last_name,
                                                      @Field("email") String email,
                                                      @Field("social_id") String social_id,
                                                      @Field("picture_url") String picture_url,
                                                      @Field("email_promotions") boolean email_promotions,
                                                      @Field("is_facebook") boolean is_facebook,
                                                      @Field("is_google") boolean is_google);

    /**
     * The credentials travel in the form body, not the URL. The reply is read into the same
     * Response<Account> shape that the registration calls return.
     */
    @FormUrlEncoded
    @POST("v1/login")
    ServiceCall<Response<Account>> logIn(@Field("email") String email,
                                                  @Field("password") String password);

    @FormUrlEncoded
    @POST("v1/phone ")
    ServiceCall<Response<String>> phone(@Field("sms_token") String sms_token);

    /**
     * The number and the country code are sent as two separate fields. This request calls the
     * number field "phone_number", while updateMobile sends it as "phone".
     */
    @FormUrlEncoded
    @POST("v1/add_mobile_phone")
    ServiceCall<Response<String>> addMobile(@Field("phone_number") String phone_number,
                                            @Field("country_code") String country_code);

    @FormUrlEncoded
    @POST("v1/forgot_password")
    ServiceCall<Response<String>> forgotPassword(@Field("email") String email);

    /**
     * Both copies of the new password are sent. Nothing in this interface compares them before the
     * request goes out.
     */
    @FormUrlEncoded
    @POST("v1/new_password")
    ServiceCall<Response<String>> newPassword(@Field("new_password") String new_password,
                                              @Field("new_password_confirmation") String new_password_confirmation);

    /**
     * The reply type is Response<Void>, so only the wrapper's own fields carry meaning and any
     * data part is left empty.
     */
    @FormUrlEncoded
    @POST("v1/email-token")
    ServiceCall<Response<Void>> emailToken(@Field("verify_token") String token);

    /**
     * A GET with no parameters, so nothing in the request's parameters names the user being logged
     * out.
     */
    @GET("v1/logout")
    ServiceCall<Response<String>> logOut();

    /**
     * The int id fills the {user_id} segment. It can never be null, so the path is always
     * complete, e.g. 15 becomes "v1/account/15".
     */
    @GET("v1/account/{user_id}")
    ServiceCall<Response<Account>> getAccount(@Path("user_id") int user_id);

    /**
     * Same path as getCarsWithPrice, but never sends the include query.
     */
    @GET("v1/car")
    ServiceCall<Response<List<Car>>> getCars();

    @GET("v1/featured-slider")
    ServiceCall<Response<List<Car>>> featuredSlider();

    @GET("v1/all-cars")
    ServiceCall<Response<List<Car>>> getAllCars();

    /**
     * The city is a path segment and is percent-encoded, e.g. "New York" becomes "New%20York" and
     * a "/" becomes "%2F", so it stays one segment. A null city makes Retrofit throw
     * IllegalArgumentException while building the request.
     */
    @GET("v1/deals-mobile/{city}")
    ServiceCall<Response<List<Car>>> getDealsAroundMobile(@Path("city") String city);

    @GET("v1/recent-deals")
    ServiceCall<Response<List<Car>>> getRecentDeals();

    /**
     * Unlike searchFilteredCars, this search is a form POST. Dates are passed as plain strings
     * whose format is not checked here.
     */
    @FormUrlEncoded
    @POST("v1/search-citycar")
    ServiceCall<Response<List<Car>>> searchCarByCity(@Field("city") String city,
                                                     @Field("start_date") String start_date,
                                                     @Field("end_date") String end_date);


    /**
     * Every filter is optional: Retrofit drops any query whose value is null, including the boxed
     * Integers. For example, cityName "Lyon", pageNumber 2 and everything else null produce
     * "v1/web-search?city=Lyon&page=2". The reply is read straight into FilteredCars, not into the
     * Response wrapper.
     */
    @GET("v1/web-search")
    ServiceCall<FilteredCars> searchFilteredCars(@Query("city") String cityName,
                                       @Query("start_date") String start_date,
                                       @Query("end_date") String end_date,
                                       @Query("manufacturer") String manufacturer,
                                       @Query("minYear") String minYear,
                                       @Query("maxYear") String maxYear,
                                       @Query("transmission") String transmission,
                                       @Query("category") String carType,
                                       @Query("vehicleType") String vehicleType,
                                       @Query("color") String vehicleColor,
                                       @Query("bookInstantly") String instantBooking,
                                       @Query("hybrid") String hybrid,
                                       @Query("bike") String bikerack,
                                       @Query("drive") String allDrive,
                                       @Query("childSeat") String childSeat,
                                       @Query("gps") String gps,
                                       @Query("skiRack") String skiRack,
                                       @Query("bluetooth") String bluetooth,
                                       @Query("petFriendly") String petFriendly,
                                       @Query("heatedSeat") String heatedseats,
                                       @Query("usb") String usbPorts,
                                       @Query("ventilatedSeat") String ventilatedSeats,
                                       @Query("audioInput") String audioInput,
                                       @Query("convertible") String convertible,
                                       @Query("sunroof") String sunRoof,
                                       @Query("tollPass") String tollpass,
                                       @Query("delivery") String delivery,
                                       @Query("page") Integer pageNumber,
                                       @Query("min_price") Integer min,
                                       @Query("max_price") Integer max,
                                       @Query("sort") String sort,
                                       @Query("airport") String airport);


    /**
     * A POST whose only argument is a query, e.g. car 9 gives "v1/favorite-car?car_id=9". Retrofit
     * sends an empty body, because POST requires one. Removing a favorite passes the id in the
     * path instead.
     */
    @POST("v1/favorite-car")
    ServiceCall<Response<Account>> setFavorite(@Query("car_id") int car_id);

    /**
     * Passes the car id in the path, unlike setFavorite, which sends it as a query. Both calls
     * read the reply as Response<Account>.
     */
    @DELETE("v1/favorite-car/{car_id}")
    ServiceCall<Response<Account>> deleteFavorite(@Path("car_id") int car_id);

    @GET("v1/favorite-car")
    ServiceCall<Response<List<YourFavoriteCars>>> getFavoriteCars();

    @GET("v1/recently-viewed")
    ServiceCall<Response<List<Car>>> getRecentlyViewedCars();

    /**
     * Reviews about one car, keyed by its id in the path.
     */
    @GET("v1/review-car/{car_id}")
    ServiceCall<Response<List<YourOwnReviews>>> getReviewsForCar(@Path("car_id") int carId);

    /**
     * Takes no argument, so the request itself does not say whose reviews from owners are listed.
     * getReviewsFromOwnersById names the user explicitly.
     */
    @GET("v1/from-owners")
    ServiceCall<Response<List<YourOwnReviews>>> getReviewsFromOwners();

    @GET("v1/from-renters")
    ServiceCall<Response<List<YourOwnReviews>>> getReviewsFromRenters();

    /**
     * Same review shape as getReviewsFromOwners, but for the user id given in the path.
     */
    @GET("v1/owner-review/{user_id}")
    ServiceCall<Response<List<YourOwnReviews>>> getReviewsFromOwnersById(@Path("user_id") int userId);

    /**
     * The renter-side counterpart of getReviewsFromOwnersById, also returning YourOwnReviews
     * items.
     */
    @GET("v1/renter-review/{user_id}")
    ServiceCall<Response<List<YourOwnReviews>>> getReviewsFromRentersById(@Path("user_id") int userId);

    /**
     * Returns the chat list. The messages inside one chat come from getSingleChatMessages with
     * that chat's id.
     */
    @GET("v1/messages")
    ServiceCall<Response<List<Chat>>> getMessages();

    /**
     * Messages of a single chat, chosen by chat_id in the path.
     */
    @GET("v1/messages/{chat_id}")
    ServiceCall<Response<List<Message>>> getSingleChatMessages(@Path("chat_id") int chat_id);

    /**
     * A PUT on the same path as getSingleChatMessages with no body, so Retrofit sends an empty
     * one. It reads back the same message list shape.
     */
    @PUT("v1/messages/{chat_id}")
    ServiceCall<Response<List<Message>>> putMessages(@Path("chat_id") int chat_id);

    /**
     * The message id is a long, unlike the int ids elsewhere. With a Void result the reply body is
     * not converted into any model.
     */
    @POST("v1/messages/{message_id}")
    ServiceCall<Void> readMessage(@Path("message_id") long message_id);

    @Multipart
    @POST("v1/messages")
    ServiceCall<Response<List<Message>>> sendNewMessage(@Part("chat_id") RequestBody chat_id,
                                            @Part("message") RequestBody message_string,
                                            @Part MultipartBody.Part image);

    /**
     * Only the new address is sent. The reply has its own ChangeEmailResponse shape rather than
     * Account.
     */
    @FormUrlEncoded
    @POST("v1/update-email")
    ServiceCall<Response<ChangeEmailResponse>> changeEmail(@Field("email") String new_email);

    /**
     * A plain GET with no arguments. The reply is a Response wrapping a String.
     */
    @GET("v1/resend_sms")
    ServiceCall<Response<String>> resendSms();

    /**
     * Moves the listing editor one step back for the car in the path. It sends car_phase as a form
     * field and returns the updated Car.
     */
    @FormUrlEncoded
    @POST("v1/back/{car_id}")
    ServiceCall<Response<Car>> goBack(@Path("car_id") int car_id,
                                      @Field("car_phase") int car_phase);

    /**
     * The forward step mirrors goBack with the same two values, but returns Void, so no Car comes
     * back. A caller that needs the car's new state can fetch it again, for example with
     * getCarById.
     */
    @FormUrlEncoded
    @POST("v1/next/{car_id}")
    ServiceCall<Void> next(@Path("car_id") int car_id,
                             @Field("car_phase") int car_phase);

    @GET("v1/resend_verification_email")
    ServiceCall<Void> resendVerificationMail();

    /**
     * Sends only the SMS code. The verified state comes back inside the Account in the reply.
     */
    @FormUrlEncoded
    @POST("v1/verify-phone")
    ServiceCall<Response<Account>> verifyNewPhone(@Field("sms_code") String sms_code);

    /**
     * All three settings are primitive booleans and are always sent. A caller changing one must
     * still supply values for the other two.
     */
    @FormUrlEncoded
    @PUT("v1/account/{user_id}")
    ServiceCall<Response<Account>> updateAccount(@Path("user_id") int user_id,
                                                  @Field("sms_notifications") boolean sms_notifications,
                                                  @Field("email_promotions") boolean email_promotions,
                                                  @Field("transmission_expert") boolean transmission_expert);

    /**
     * A url-encoded PUT. Either name field is omitted from the body when its argument is null.
     */
    @FormUrlEncoded
    @PUT("v1/profile-name")
    ServiceCall<Response<Account>> updateUserName(@Field("first_name") String first_name,
                                                  @Field("last_name") String last_name);

    /**
     * Uses the field name "phone", while addMobile sends "phone_number". The country code is sent
     * separately.
     */
    @FormUrlEncoded
    @POST("v1/update-phone")
    ServiceCall<Response<String>> updateMobile(@Field("phone") String phone,
                                               @Field("country_code") String country_code);

    /**
     * A DELETE on the same path that getAccount reads and updateAccount writes. It returns Void,
     * so no body is parsed.
     */
    @DELETE("v1/account/{user_id}")
    ServiceCall<Void> deleteUser(@Path("user_id") int user_id);

    /**
     * A POST to the same account path as deleteUser, but the id is a String here. It is
     * percent-encoded as one segment, so "a/b" becomes "a%2Fb". delete_account is always sent.
     */
    @FormUrlEncoded
    @POST("v1/account/{user_id}")
    ServiceCall<Void> deleteAccount(@Path("user_id") String id,
                             @Field("delete_account") boolean delete_account);


    /**
     * Both times are plain strings whose format is not checked here. A null value drops that field
     * from the form.
     */
    @FormUrlEncoded
    @POST("v1/working-time")
    ServiceCall<Response<Account>> postWorkingTime(@Field("from_time") String from_time,
                                                   @Field("until_time") String until_time);

    @POST("v1/bank-account")
    @FormUrlEncoded
    ServiceCall<Response<Account>> postBankAccount(@Field("bank_name") String bank_name,
                                                   @Field("holder_name") String holder_name,
                                                   @Field("iban") String iban,
                                                   @Field("account_number") String account_number);

    /**
     * Uploads one file part. The reply is read as ProfileData, while postDriverLicence reads
     * Account.
     */
    @POST("v1/profile-image/{user_id}")
    @Multipart
    ServiceCall<Response<ProfileData>> postProfileImage(@Path("user_id") int user_id,
                                                      @Part MultipartBody.Part file);

    /**
     * Same upload shape as postProfileImage, a single unnamed file part with the user id in the
     * path, but the reply is read as Response<Account>.
     */
    @POST("v1/driver-licence/{user_id}")
    @Multipart
    ServiceCall<Response<Account>> postDriverLicence(@Path("user_id") int user_id,
                                                      @Part MultipartBody.Part file);

    /**
     * The date of birth is split into three text parts, dayOB, monthOB and yearOB. Retrofit writes
     * the parts in parameter order, so the file comes last. Any null part is skipped.
     */
    @POST("v1/id-card/{user_id}")
    @Multipart
    ServiceCall<Response<Account>> postIdCard(@Path("user_id") int user_id,
                                              @Part("first_name") RequestBody first_name,
                                              @Part("last_name") RequestBody last_name,
                                              @Part("dayOB") RequestBody dayOB,
                                              @Part("monthOB") RequestBody monthOB,
                                              @Part("yearOB") RequestBody yearOB,
                                              @Part MultipartBody.Part file);

    /**
     * All five profile fields are Strings, and a null one is left out of the body entirely rather
     * than sent as empty.
     */
    @FormUrlEncoded
    @PUT("v1/profile/{user_id}")
    ServiceCall<Response<ProfileData>> updateProfile(@Path("user_id") int user_id,
                                                   @Field("works") String works,
                                                   @Field("school") String school,
                                                   @Field("address") String address,
                                                   @Field("language") String language,
                                                   @Field("about_me") String about_me);


    /**
     * The car id is a boxed Long: a null value makes Retrofit throw IllegalArgumentException for
     * the path, while a null real_odometer is simply omitted. The field set is the same as
     * postCar's; only the path id is added.
     */
    @PUT("v1/car/{car_id}")
    @FormUrlEncoded
    ServiceCall<Response<Car>> putCar(@Path("car_id") Long car_id,
                           @Field("long_location") String long_location,
                           @Field("lat_location") String lat_location,
                           @Field("car_city") String car_city,
                           @Field("car_manufacturer") String car_manufacturer,
                           @Field("car_model") String car_model,
                           @Field("car_model_id") String car_model_id,
                           @Field("production_year") String production_year,
                           @Field("trim") String trim,
                           @Field("style") String style,
                           @Field("car_transmission") String car_transmission,
                           @Field("brended") boolean brended,
                           @Field("car_value") String car_value,
                           @Field("car_odometer") String car_odometer,
                           @Field("real_odometer") Long real_odometer);

    /**
     * Same path as getCars plus an include query. With include null the query is dropped and the
     * request is identical to getCars.
     */
    @GET("v1/car")
    ServiceCall<Response<List<Car>>> getCarsWithPrice(@Query("include") String include);

    /**
     * Reads one car by its int id in the path.
     */
    @GET("v1/car/{car_id}")
    ServiceCall<Response<Car>> getCarById(@Path("car_id") int car_id);

    /**
     * Sends the same fields as putCar, without a car id. brended is always sent, and null Strings
     * or a null real_odometer are left out.
     */
    @POST("v1/car")
    @FormUrlEncoded
    ServiceCall<Response<Car>> postCar(@Field("long_location") String long_location,
                                       @Field("lat_location") String lat_location,
                                       @Field("car_city") String car_city,
                                       @Field("car_manufacturer") String car_manufacturer,
                                       @Field("car_model") String car_model,
                                       @Field("car_model_id") String car_model_id,
                                       @Field("production_year") String production_year,
                                       @Field("trim") String trim,
                                       @Field("style") String style,
                                       @Field("car_transmission") String car_transmission,
                                       @Field("brended") boolean brended,
                                       @Field("car_value") String car_value,
                                       @Field("car_odometer") String car_odometer,
                                       @Field("real_odometer") Long real_odometer);

    /**
     * Each call uploads one image part for the car in the path, so several images take several
     * calls.
     */
    @POST("v1/car-images/{car_id}")
    @Multipart
    ServiceCall<Response<CarImage>> postCarImages(@Path("car_id") int car_id,
                                                      @Part MultipartBody.Part file);

    /**
     * A DELETE with the image chosen by query. For example, car 7 and image 42 give
     * "v1/delete-images/7?image_id=42".
     */
    @DELETE("v1/delete-images/{car_id}")
    ServiceCall<Void> deleteCarImage(@Path("car_id") int car_id,
                                      @Query("image_id") int image_id);

    /**
     * The five booleans, three pick-up options and two trip-length flags, are always sent. The
     * three String settings are omitted when null.
     */
    @FormUrlEncoded
    @PUT("v1/book-instantly/{car_id}")
    ServiceCall<Response<Car>> putBookInstantly(@Path("car_id") int car_id,
                                     @Field("on_car_location") boolean on_car_location,
                                     @Field("on_airport") boolean on_airport,
                                     @Field("on_guest_location") boolean on_guest_location,
                                     @Field("adv_notice") String adv_notice,
                                     @Field("short_trip") String short_trip,
                                     @Field("long_trip") String long_trip,
                                     @Field("weekend_trip") boolean weekend_trip,
                                     @Field("long_term_trip") boolean long_term_trip);

    /**
     * The same endpoint as putAutomaticCarPrice, but this one also sends the two discount ints.
     * Those are primitives, so 0 is sent as "0", not omitted.
     */
    @FormUrlEncoded
    @PUT("v1/car-price/{car_id}")
    ServiceCall<Response<List<PriceCustom>>> putManualPrice(@Path("car_id") int car_id,
                                                   @Field("is_automatic_price") boolean is_automatic_price,
                                                   @Field("price") int price,
                                                   @Field("discount_week") int discount_week,
                                                   @Field("discount_month") int discount_month);

    /**
     * Sets a price for a date range. Both dates are strings and the price is an int, so it is
     * always present.
     */
    @FormUrlEncoded
    @PUT("v1/custom-price/{car_id}")
    ServiceCall<Response<List<PriceCustom>>> putCustomPrice(@Path("car_id") int car_id,
                                                   @Field("price_from_date") String price_from_date,
                                                   @Field("price_until_date") String price_until_date,
                                                   @Field("custom_price") int custom_price);

    /**
     * Not form-encoded: the JsonObject is written as the request body by whatever converter the
     * Retrofit instance uses. The caller therefore chooses every JSON key.
     */
    @PUT("v1/delivery-airports/{car_id}")
    ServiceCall<Response<Car>> putDeliveryAndAirports(@Path("car_id") int car_id,
                                                              @Body JsonObject object);

    /**
     * price_per_km is a float converted to text, e.g. 0.5f becomes "0.5" and 2f becomes "2.0". The
     * km limits are Strings and are omitted when null.
     */
    @FormUrlEncoded
    @POST("v1/car-restriction/{car_id}")
    ServiceCall<Response<Car>> postCarRestriction(@Path("car_id") int car_id,
                                                      @Field("km_per_day") String km_per_day,
                                                      @Field("km_per_week") String km_per_week,
                                                      @Field("km_per_month") String km_per_month,
                                                      @Field("price_per_km") float price_per_km);

    /**
     * The PUT form of postCarRestriction, with the same fields plus an int id of the restriction,
     * which is always sent.
     */
    @FormUrlEncoded
    @PUT("v1/car-restriction/{car_id}")
    ServiceCall<Response<Car>> putCarRestriction(@Path("car_id") int car_id,
                                                 @Field("id") int id,
                                      @Field("km_per_day") String km_per_day,
                                      @Field("km_per_week") String km_per_week,
                                      @Field("km_per_month") String km_per_month,
                                      @Field("price_per_km") float price_per_km);

    /**
     * Sends one int deposit for the car in the path.
     */
    @FormUrlEncoded
    @POST("v1/deposit/{car_id}")
    ServiceCall<Response<Car>> setDeposit(@Path("car_id") int car_id,
                                          @Field("deposit") int deposit);

    /**
     * Quotes a trip for the car without booking it. airportId is a boxed Integer, so passing null
     * leaves airport_id out of the form. The three pick-up flags are always sent.
     */
    @POST("v1/trip-calculator/{car_id}")
    @FormUrlEncoded
    ServiceCall<Response<TripCalculator>> postTripCalculator(@Path("car_id") int car_id,
                                                             @Field("price_from_date") String price_from_date,
                                                             @Field("price_until_date") String price_until_date,
                                                             @Field("pick_on_airport") boolean pick_on_airport,
                                                             @Field("pick_on_car_location") boolean pick_on_car_location,
                                                             @Field("pick_on_guest_location") boolean pick_on_guest_location,
                                                             @Field("airport_id") Integer airportId,
                                                             @Field("long_location") String long_location,
                                                             @Field("lat_location") String lat_location
                                                                 );

    /**
     * Hits the same trip-calculator endpoint as postTripCalculator, adding promo_code and wallet
     * but no airport or location fields.
     */
    @POST("v1/trip-calculator/{car_id}")
    @FormUrlEncoded
    ServiceCall<Response<TripCalculator>> applyPromotion(@Path("car_id") int car_id,
                                                             @Field("price_from_date") String price_from_date,
                                                             @Field("price_until_date") String price_until_date,
                                                             @Field("pick_on_airport") boolean pick_on_airport,
                                                             @Field("pick_on_car_location") boolean pick_on_car_location,
                                                             @Field("pick_on_guest_location") boolean pick_on_guest_location,
                                                             @Field("promo_code") String promo_code,
                                                             @Field("wallet") boolean wallet);

    /**
     * An overload without wallet. Java picks between the two versions by the arguments given;
     * without wallet this one sends no wallet field at all.
     */
    @POST("v1/trip-calculator/{car_id}")
    @FormUrlEncoded
    ServiceCall<Response<TripCalculator>> applyPromotion(@Path("car_id") int car_id,
                                                         @Field("price_from_date") String price_from_date,
                                                         @Field("price_until_date") String price_until_date,
                                                         @Field("pick_on_airport") boolean pick_on_airport,
                                                         @Field("pick_on_car_location") boolean pick_on_car_location,
                                                         @Field("pick_on_guest_location") boolean pick_on_guest_location,
                                                         @Field("promo_code") String promo_code);

    /**
     * Books the car. Its fields overlap postTripCalculator's and add message, i_agree, promo_code,
     * is_web, payment_method, phone and name. i_agree and is_web are primitives and always sent,
     * while a null airportId or null String drops that field.
     */
    @POST("v1/trip/{car_id}")
    @FormUrlEncoded
    ServiceCall<Response<NewTrip>> confirmTrip(@Path("car_id") int car_id,
                                                  @Field("price_from_date") String price_from_date,
                                                  @Field("price_until_date") String price_until_date,
                                                  @Field("pick_on_airport") boolean pick_on_airport,
                                                  @Field("pick_on_car_location") boolean pick_on_car_location,
                                                  @Field("pick_on_guest_location") boolean pick_on_guest_location,
                                                  @Field("message") String message,
                                                  @Field("i_agree") boolean i_agree,
                                                  @Field("airport_id") Integer airportId,
                                                  @Field("long_location") String long_location,
                                                  @Field("lat_location") String lat_location,
                                                  @Field("promo_code") String promo_code,
                                                  @Field("is_web") boolean is_web,
                                                  @Field("payment_method") String payment_method,
                                                  @Field("phone") String phone,
                                                  @Field("name") String name
                                                  );

    /**
     * Keyed by trip id rather than car id. It sends the same fields as confirmTrip except
     * payment_method, phone and name.
     */
    @POST("v1/finish-update/{trip_id}")
    @FormUrlEncoded
    ServiceCall<Response<NewTrip>> confirmUpdateTrip(@Path("trip_id") int trip_id,
                                               @Field("price_from_date") String price_from_date,
                                               @Field("price_until_date") String price_until_date,
                                               @Field("pick_on_airport") boolean pick_on_airport,
                                               @Field("pick_on_car_location") boolean pick_on_car_location,
                                               @Field("pick_on_guest_location") boolean pick_on_guest_location,
                                               @Field("message") String message,
                                               @Field("i_agree") boolean i_agree,
                                               @Field("airport_id") Integer airportId,
                                               @Field("long_location") String long_location,
                                               @Field("lat_location") String lat_location,
                                               @Field("promo_code") String promo_code,
                                               @Field("is_web") boolean is_web
    );

    /**
     * The path value here is labelled id, not car_id as in postCarUnavailable. The same id-keyed
     * path is used by deleteCarUnavailable.
     */
    @PUT("v1/car-unavailable/{id}")
    @FormUrlEncoded
    ServiceCall<Response<Car>> putCarUnavailable(@Path("id") int id,
                                         @Field("unavailable_from") String unavailable_from,
                                         @Field("unavailable_until") String unavailable_until);

    /**
     * Adds a blocked date range for the car in the path. Both bounds are strings.
     */
    @POST("v1/car-unavailable/{car_id}")
    @FormUrlEncoded
    ServiceCall<Response<Car>> postCarUnavailable(@Path("car_id") int car_id,
                                                 @Field("unavailable_from") String unavailable_from,
                                                 @Field("unavailable_until") String unavailable_until);

    /**
     * A DELETE on the same id-keyed path as putCarUnavailable, with no body.
     */
    @DELETE("v1/car-unavailable/{id}")
    ServiceCall<Response<Car>> deleteCarUnavailable(@Path("id") int id);

    /**
     * Multipart. Retrofit writes the parts in parameter order, so the file sits between the amount
     * and the dates. A null RequestBody or file is skipped rather than sent empty.
     */
    @POST("v1/insurance/{car_id}")
    @Multipart
    ServiceCall<Response<Car>> postInsurance(@Path("car_id") int car_id,
                                               @Part("policy_number") RequestBody policy_number,
                                               @Part("detectable_amount") RequestBody detectable_amount,
                                               @Part MultipartBody.Part file,
                                               @Part("expiration_date") RequestBody expiration_date,
                                             @Part("date_of_issue") RequestBody date_of_issue);

    /**
     * Same parts as postInsurance, but keyed by an id in the path and posted to the
     * insurance-updateExisting endpoint.
     */
    @POST("v1/insurance-updateExisting/{id}")
    @Multipart
    ServiceCall<Response<Car>> updateExistingInsurance(@Path("id") int id,
                                             @Part("policy_number") RequestBody policy_number,
                                             @Part("detectable_amount") RequestBody detectable_amount,
                                             @Part MultipartBody.Part file,
                                             @Part("expiration_date") RequestBody expiration_date,
                                                       @Part("date_of_issue") RequestBody date_of_issue);


    /**
     * Same parts again, keyed by car id on the insurance-update path.
     */
    @POST("v1/insurance-update/{car_id}")
    @Multipart
    ServiceCall<Response<Car>> updateInsurance(@Path("car_id") int car_id,
                                               @Part("policy_number") RequestBody policy_number,
                                               @Part("detectable_amount") RequestBody detectable_amount,
                                               @Part MultipartBody.Part file,
                                               @Part("expiration_date") RequestBody expiration_date,
                                               @Part("date_of_issue") RequestBody date_of_issue);

    /**
     * Multipart version of this endpoint, with location, registration fields and a file. Any null
     * part is skipped.
     */
    @POST("v1/update-location/{car_id}")
    @Multipart
    ServiceCall<Response<Car>> updateLocation(@Path("car_id") int car_id,
                                               @Part("long_location") RequestBody long_location,
                                               @Part("lat_location") RequestBody lat_location,
                                               @Part("car_city") RequestBody car_city,
                                              @Part("parking_details") RequestBody parking_details,
                                              @Part("key_hand_off") RequestBody key_hand_off,
                                               @Part("country") RequestBody country,
                                               @Part("state") RequestBody state,
                                               @Part("city") RequestBody city,
                                               @Part("licence_plate") RequestBody licence_plate,
                                               @Part("expiration_date") RequestBody expiration_date,
                                               @Part("date_of_issue") RequestBody date_of_issue,
                                               @Part MultipartBody.Part file);


    /**
     * Same path as updateLocation, but form-encoded with only the five location fields and no
     * file.
     */
    @POST("v1/update-location/{car_id}")
    @FormUrlEncoded
    ServiceCall<Response<Car>> updateOnlyLocation(@Path("car_id") int car_id,
                         @Field("long_location") String long_location,
                         @Field("lat_location") String lat_location,
                         @Field("car_city") String car_city,
                         @Field("parking_details") String parking_details,
                         @Field("key_hand_off") String key_hand_off);

    /**
     * car_id is a boxed Integer, so null makes Retrofit throw while building the path. Every
     * feature flag is a text RequestBody rather than a boolean, and null ones are skipped. The
     * part named "sunroof" comes from the parameter roof.
     */
    @POST("v1/car-feature/{car_id}")
    @Multipart
    ServiceCall<Response<Car>> postCarFeature(@Path("car_id") Integer car_id,
                                              @Part("country") RequestBody country,
                                           @Part("state") RequestBody state,
                                           @Part("city") RequestBody city,
                                           @Part("licence_plate") RequestBody licence_plate,
                                           @Part("expiration_date") RequestBody expiration_date,
                                              @Part("date_of_issue") RequestBody date_of_issue,
                                           @Part MultipartBody.Part file,
                                           @Part("car_description") RequestBody car_description,
                                           @Part("hybrid") RequestBody hybrid,
                                           @Part("bike_rack") RequestBody bike_rack,
                                           @Part("all_drive") RequestBody all_drive,
                                           @Part("child_seat") RequestBody child_seat,
                                           @Part("gps") RequestBody gps,
                                           @Part("ski_rack") RequestBody ski_rack,
                                           @Part("bluetooth") RequestBody bluetooth,
                                           @Part("usb") RequestBody usb,
                                           @Part("ventilated_seat") RequestBody ventilated_seat,
                                           @Part("audio_input") RequestBody audio_input,
                                           @Part("convertible") RequestBody convertible,
                                           @Part("toll_pass") RequestBody toll_pass,
                                           @Part("sunroof") RequestBody roof,
                                           @Part("pet_friendly") RequestBody pet_friendly,
                                           @Part("heated_seats") RequestBody heated_seats);

    /**
     * Removes one feature by id, with the id in the form body and the car in the path. The updated
     * Car comes back.
     */
    @POST("v1/delete-feature/{car_id}")
    @FormUrlEncoded
    ServiceCall<Response<Car>> deleteFeature(@Path("car_id") int car_id,
                                             @Field("feature_id") int feature_id);

    /**
     * The same request as deleteFeature, but with Void, so the reply body is not read into a Car.
     */
    @POST("v1/delete-feature/{car_id}")
    @FormUrlEncoded
    ServiceCall<Void> deleteCarFeatureByCarId(@Path("car_id") int car_id,
                                             @Field("feature_id") int feature_id);

    /**
     * The form field is named "carFaq_id" with that exact capitalisation.
     */
    @POST("v1/delete-carfaq/{car_id}")
    @FormUrlEncoded
    ServiceCall<Void> deleteCarFaqByCarId(@Path("car_id") int car_id,
                                             @Field("carFaq_id") int carfaq_id);

    /**
     * A DELETE with only the car id. The reply is still read as a Car.
     */
    @DELETE("v1/delete-listing/{car_id}")
    ServiceCall<Response<Car>> deleteListing(@Path("car_id") int car_id);

    /**
     * Not form-encoded: the Details object is converted into the request body by the Retrofit
     * instance's converter.
     */
    @PUT("v1/car-details/{car_id}")
    ServiceCall<Response<Car>> updateCarDetails(@Path("car_id") int car_id,
                                              @Body Details details);

    /**
     * A PUT with no body parameters, so Retrofit sends an empty body.
     */
    @PUT("v1/car-finish/{car_id}")
    ServiceCall<Response<Car>> finishCar(@Path("car_id") int car_id);

    /**
     * Despite the "post" in its name, this sends a PUT. notice and the two trip settings are
     * Strings that are omitted when null.
     */
    @FormUrlEncoded
    @PUT("v1/car-notice/{car_id}")
    ServiceCall<Response<Car>> postNotice(@Path("car_id") int car_id,
                                                   @Field("notice") String notice,
                                                   @Field("short_trip") String shortTrip,
                                                   @Field("long_trip") String longTrip);

    /**
     * Keyed by trip bill id, and reads a Payment. The cancel counterpart returns Void.
     */
    @GET("v1/payment-success/{trip_bill_id}")
    ServiceCall<Response<Payment>> getPaymentSuccess(@Path("trip_bill_id") int trip_bill_id);

    /**
     * A GET on the cancel path, with no reply model.
     */
    @GET("v1/payment-cancel/{trip_bill_id}")
    ServiceCall<Void> getPaymentRejected(@Path("trip_bill_id") int trip_bill_id);

    /**
     * No arguments. It returns the list of cars as stored by the server.
     */
    @GET("v1/unfinished-cars")
    ServiceCall<Response<List<Car>>> getUnfinishedCar();

    /**
     * No arguments, reading a list of Trip.
     */
    @GET("v1/trip")
    ServiceCall<Response<List<Trip>>> getTrips();

    /**
     * Trips for the car given in the path.
     */
    @GET("v1/trip-car/{car_id}")
    ServiceCall<Response<List<Trip>>> getTripsByCarId(@Path("car_id") int car_id);

    /**
     * Lists a trip's images. Uploads go to the same path through POST and deletes through DELETE.
     */
    @GET("v1/trip-images/{trip_id}")
    ServiceCall<Response<List<TripImages>>> getTripImages(@Path("trip_id") int trip_id);

    /**
     * Uploads one image part. The reply is read straight into TripImagesData, without the Response
     * wrapper.
     */
    @POST("v1/trip-images/{trip_id}")
    @Multipart
    ServiceCall<TripImagesData> postTripImages(@Path("trip_id") int trip_id,
                                                    @Part MultipartBody.Part file);

    /**
     * Removes one trip image selected by the image_id query, e.g. "v1/trip-images/3?image_id=8".
     */
    @DELETE("v1/trip-images/{trip_id}")
    ServiceCall<Void> deleteTripImage(@Path("trip_id") int trip_id,
                                     @Query("image_id") int image_id);

    /**
     * The same request as postTripImages, but with Void, so the reply is not parsed.
     */
    @POST("v1/trip-images/{trip_id}")
    @Multipart
    ServiceCall<Void> uploadTripImage(@Path("trip_id") int trip_id,
                                        @Part MultipartBody.Part file);

    /**
     * No arguments, reading a list of Trip.
     */
    @GET("v1/renter-trip")
    ServiceCall<Response<List<Trip>>> getRenterTrips();

    /**
     * The path mixes camel case ("bookedTrips") with the hyphenated style used elsewhere and must
     * be kept exactly.
     */
    @GET("v1/bookedTrips")
    ServiceCall<Response<List<Trip>>> getBookedTrips();

    /**
     * Returns Requests items. Single items are fetched through getSingleRequest.
     */
    @GET("v1/activity-request")
    ServiceCall<Response<List<Requests>>> getRequests();

    /**
     * Returns Notification items. Single items are fetched through getSingleNotification.
     */
    @GET("v1/activity-notification")
    ServiceCall<Response<List<Notification>>> getNotifications();

    /**
     * No arguments. The single-trip form adds a trip id to this path.
     */
    @GET("v1/owner-trip")
    ServiceCall<Response<List<Trip>>> getOwnerTrips();

    /**
     * Lists cars of the user whose id is in the path.
     */
    @GET("v1/user-car/{user_id}")
    ServiceCall<Response<List<Car>>> getUserCarsById(@Path("user_id") int user_id);

    /**
     * Reads another user's Account by id. getAccount uses a different path.
     */
    @GET("v1/other-user/{user_id}")
    ServiceCall<Response<Account>> getOtherUser(@Path("user_id") int user_id);

    /**
     * The five reason flags are always sent as booleans, and the reason text is omitted when null.
     * One field name is "remove-block", with a hyphen.
     */
    @FormUrlEncoded
    @POST("v1/report/{car_id}")
    ServiceCall<Response<String>> postReport(@Path("car_id") int car_id,
                                         @Field("inappropriate") boolean inappropriate,
                                         @Field("misleading") boolean misleading,
                                         @Field("remove-block") boolean remove_block,
                                         @Field("spam") boolean spam,
                                         @Field("other") boolean other,
                                         @Field("reason") String reason);

    /**
     * Reads the custom prices set through putCustomPrice for the same car.
     */
    @GET("v1/custom-price/{car_id}")
    ServiceCall<Response<List<PriceCustom>>> getCustomPrices(@Path("car_id") int car_id);

    /**
     * Though named get, this is a form POST carrying one date string.
     */
    @FormUrlEncoded
    @POST("v1/price/{car_id}")
    ServiceCall<Response<PriceForDay>> getPriceForDay(@Path("car_id") int car_id,
                                                      @Field("date") String date);

    /**
     * The same endpoint as putManualPrice, but without the discount fields, which are therefore
     * absent from the form.
     */
    @FormUrlEncoded
    @PUT("v1/car-price/{car_id}")
    ServiceCall<Response<List<PriceCustom>>> putAutomaticCarPrice(@Path("car_id") int car_id,
                                                          @Field("is_automatic_price") boolean is_automatic_price,
                                                          @Field("price") int price);
    /**
     * stars is sent as a String, so its format is whatever the caller passes.
     */
    @FormUrlEncoded
    @POST("v1/review-message")
    ServiceCall<Response<MessageFromReview>> postReview(@Field("review_id") int review_id,
                                             @Field("review_message") String review_message,
                                             @Field("stars") String stars);

    /**
     * Reads the ProfileData that updateProfile and postProfileImage also return.
     */
    @GET("v1/profile/{user_id}")
    ServiceCall<Response<ProfileData>> getProfile(@Path("user_id") int user_id);

    /**
     * A single owner trip, wrapped in Response<Trip>.
     */
    @GET("v1/owner-trip/{trip_id}")
    ServiceCall<Response<Trip>> getOwnerTripById(@Path("trip_id") int trip_id);

    /**
     * The renter-side counterpart of getOwnerTripById.
     */
    @GET("v1/renter-trip/{trip_id}")
    ServiceCall<Response<Trip>> getRenterTripById(@Path("trip_id") int trip_id);

    /**
     * Reads the reply straight into TripData, unlike the Response-wrapped trip reads above.
     */
    @GET("v1/trip/{trip_id}")
    ServiceCall<TripData> getTripById(@Path("trip_id") int trip_id);

    /**
     * A PUT with no body on the same path that getTripById reads. The reply is TripData.
     */
    @PUT("v1/trip/{trip_id}")
    ServiceCall<TripData> acceptTripById(@Path("trip_id") int trip_id);

    /**
     * A POST with no body, so Retrofit sends an empty one. It pairs with tripModifyReject.
     */
    @POST("v1/accept-modify/{trip_id}")
    ServiceCall<TripData> tripModifyAccept(@Path("trip_id") int trip_id);

    /**
     * Same shape as tripModifyAccept, on the reject-modify path.
     */
    @POST("v1/reject-modify/{trip_id}")
    ServiceCall<TripData> tripModifyReject(@Path("trip_id") int trip_id);

    /**
     * A PUT with no body. Its finish counterpart has the same shape.
     */
    @PUT("v1/trip-start/{trip_id}")
    ServiceCall<TripData> startTripById(@Path("trip_id") int trip_id);

    /**
     * A PUT with no body on the trip-finish path.
     */
    @PUT("v1/trip-finish/{trip_id}")
    ServiceCall<TripData> finishTripById(@Path("trip_id") int trip_id);

    /**
     * Six reason flags are always sent, and reason is dropped when null. The reply is TripData.
     */
    @FormUrlEncoded
    @POST("v1/trip-cancel/{trip_id}")
    ServiceCall<TripData> cancelTripById(@Path("trip_id") int trip_id,
                                         @Field("promotions") boolean promotions,
                                         @Field("unavailable") boolean unavailable,
                                         @Field("repair") boolean repair,
                                         @Field("guest_cancel") boolean guest_cancel,
                                         @Field("uncomfortable") boolean uncomfortable,
                                         @Field("other") boolean other,
                                         @Field("reason") String reason);

    /**
     * car_status and the optional dates and feedback are Strings that are omitted when null. The
     * six reason flags are always sent.
     */
    @FormUrlEncoded
    @POST("v1/car-status/{car_id}")
    ServiceCall<Response<Car>> changeCarStatus(@Path("car_id") int car_id,
                                               @Field("car_status") String car_status,
                                               @Field("have_no_car") boolean have_no_car,
                                               @Field("safety_concerns") boolean safety_concerns,
                                               @Field("not_earning_enough") boolean not_earning_enough,
                                               @Field("too_much_work") boolean too_much_work,
                                               @Field("negative_experience") boolean negative_experience,
                                               @Field("other_reason") boolean other_reason,
                                               @Field("feedback") String feedback,
                                               @Field("start_date") String start_date,
                                               @Field("end_date") String end_date);

    /**
     * No arguments, reading one Earning.
     */
    @GET("v1/earnings")
    ServiceCall<Response<Earning>> getEarnings();

    /**
     * activity_id is a boxed Long, so null makes Retrofit throw while building the path. The reply
     * is not parsed.
     */
    @GET("v1/activity-notification/{activity_id}")
    ServiceCall<Void> getSingleNotification(@Path("activity_id") Long activity_id);

    /**
     * Same shape as getSingleNotification, on the activity-request path.
     */
    @GET("v1/activity-request/{activity_id}")
    ServiceCall<Void> getSingleRequest(@Path("activity_id") Long activity_id);

//    car start

    @FormUrlEncoded
    @POST("v1/choose-car")
    ServiceCall<Response<ArrayList<ChooseCar>>> selectCar(@Field("manufacturer") String manufacturer,
                                               @Field("year") String year,
                                               @Field("model") String model,
                                               @Field("transmission") String transmission);

    /**
     * Lists every manufacturer without filtering.
     */
    @GET("v1/manufacturer")
    ServiceCall<Response<List<CarManufacturer>>> getManufacturers();

    /**
     * The year is a path segment String, percent-encoded if it holds unusual characters.
     */
    @GET("v1/choose-manufacturer/{year}")
    ServiceCall<Response<List<CarManufacturer>>> selectManufacturer(@Path("year") String year);

    /**
     * Narrows by manufacturer and year and returns plain model names.
     */
    @FormUrlEncoded
    @POST("v1/choose-model")
    ServiceCall<Response<ArrayList<String>>> selectModel(@Field("manufacturer") String manufacturer,
                                              @Field("year") String year);

    /**
     * Adds the model to the manufacturer and year filters and returns CarTransmission items.
     */
    @FormUrlEncoded
    @POST("v1/choose-transmission")
    ServiceCall<Response<ArrayList<CarTransmission>>> selectTransmission(@Field("manufacturer") String manufacturer,
                                                      @Field("year") String year,
                                                      @Field("model") String model);


    //car end

    @POST("v1/trip-update/{trip_id}")
    @FormUrlEncoded
    ServiceCall<Response<List<TripCalculator>>> modifyTrip(@Path("trip_id") int trip_id,
                                                    @Field("price_from_date") String price_from_date,
                                                    @Field("price_until_date") String price_until_date,
                                                    @Field("pick_on_airport") boolean pick_on_airport,
                                                    @Field("pick_on_car_location") boolean pick_on_car_location,
                                                    @Field("pick_on_guest_location") boolean pick_on_guest_location,
                                                    @Field("airport_id") Integer airport_id,
                                                    @Field("long_location") String long_location,
                                                    @Field("lat_location") String lat_location);


}
