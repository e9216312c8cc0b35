/*
 * Holds one user's account record as plain mutable fields: identity and contact data, verification
 * and activity flags, rating and trip counters, notification choices, working hours and bank
 * details. It also holds nested FavoriteCar, Profile and Social objects. Every method either
 * returns or overwrites a single field. None validates input, derives one field from another or
 * keeps fields in step. Only getUserStars and getListedCars turn a missing value into zero; every
 * other object-typed getter, getWallet included, passes null through unchanged. No call order is
 * required.
 */
package com.zalnezo.esar.io.model;

@SuppressWarnings("unused")
public class Account {

    /**
     * Primitive int, so a new instance reports 0 until setId runs.
     */
    private int id;
    private String firstName;
    private String lastName;
    private String email;
    /**
     * Boxed Double, so an absent balance stays null, and getWallet returns it as is; callers that
     * unbox it must check for null first.
     */
    private Double wallet;
    private FavoriteCar favoriteCar;
    /**
     * Boolean fields named with an is prefix, like this one, get accessors without it
     * (isApprovedToDrive / setApprovedToDrive). Bean-style tools therefore name the property
     * approvedToDrive, while code that reads fields by name sees isApprovedToDrive, so keep both
     * names in mind when renaming.
     */
    private boolean isApprovedToDrive;
    /**
     * Stored and returned verbatim; nothing in this class checks or changes it.
     */
    private String token;
    private String countryCode;
    private String phoneNumber;
    private boolean isVerifiedPhone;
    private boolean isVerifiedEmail;
    private boolean isIdVerified;
    private boolean isUserActive;
    /**
     * Both timestamps are raw strings with no parsing or format check here, so any comparison or
     * date arithmetic has to parse them first.
     */
    private String creationDate;
    private String lastChange;
    private Profile profile;
    private Social social;
    private int reviewNumberAsRenter;
    private int reviewNumberAsOwner;
    /**
     * Boxed so a missing rating can be null; getUserStars maps that case to 0.0.
     */
    private Double userStars;
    private boolean facebookConnection;
    private long friendsCount;
    private boolean googleConnection;
    /**
     * Boxed Integer that stays null until setListedCars runs; getListedCars reports that state as
     * 0.
     */
    private Integer listedCars;
    private int tripsNumber;
    private int carTripsNumber;
    private boolean receiveSmsNotifications;
    private boolean receiveEmailPromotions;
    private boolean isTransmissionExpert;
    private String payment;
    /**
     * Working hours are free-form strings, and isWorkingTime is a separate stored flag that
     * setting the hours does not touch, so callers that change one must update the other
     * themselves.
     */
    private String workFromTime;
    private String workUntilTime;
    private boolean isWorkingTime;
    private String bankName;
    private String holderFullName;
    private String iban;
    private String accountNumber;
    /**
     * Set on its own rather than derived from bankName, iban or accountNumber, so it can disagree
     * with them if only one side is updated.
     */
    private boolean isBankAccount;


    public Double getWallet() {
        return wallet;
    }

    public void setWallet(Double wallet) {
        this.wallet = wallet;
    }

    public FavoriteCar getFavoriteCar() {
        return favoriteCar;
    }

    public int getReviewNumberAsRenter() {
        return reviewNumberAsRenter;
    }

    public void setReviewNumberAsRenter(int reviewNumberAsRenter) {
        this.reviewNumberAsRenter = reviewNumberAsRenter;
    }

    public int getReviewNumberAsOwner() {
        return reviewNumberAsOwner;
    }

    public void setReviewNumberAsOwner(int reviewNumberAsOwner) {
        this.reviewNumberAsOwner = reviewNumberAsOwner;
    }

    /**
     * Unboxes to a primitive double and returns 0.0 when userStars is null, whether never set or
     * set to null, instead of throwing. An unrated user and one rated exactly 0.0 therefore look
     * the same: a fresh Account gives 0.0, and after setUserStars(4.5) it gives 4.5.
     */
    public double getUserStars() {
        if (userStars == null)
            return 0.0;
        return userStars;
    }

    public void setUserStars(Double userStars) {
        this.userStars = userStars;
    }

    public void setFavoriteCar(FavoriteCar favoriteCar) {
        this.favoriteCar = favoriteCar;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public boolean isApprovedToDrive() {
        return isApprovedToDrive;
    }

    public void setApprovedToDrive(boolean approvedToDrive) {
        isApprovedToDrive = approvedToDrive;
    }

    public boolean isVerifiedPhone() {
        return isVerifiedPhone;
    }

    public void setVerifiedPhone(boolean verifiedPhone) {
        isVerifiedPhone = verifiedPhone;
    }

    public boolean isVerifiedEmail() {
        return isVerifiedEmail;
    }

    public void setVerifiedEmail(boolean verifiedEmail) {
        isVerifiedEmail = verifiedEmail;
    }

    public boolean isIdVerified() {
        return isIdVerified;
    }

    public void setIdVerified(boolean idVerified) {
        isIdVerified = idVerified;
    }


    public boolean isFacebookConnection() {
        return facebookConnection;
    }

    public void setFacebookConnection(boolean facebookConnection) {
        this.facebookConnection = facebookConnection;
    }

    public long getFriendsCount() {
        return friendsCount;
    }

    public void setFriendsCount(long friendsCount) {
        this.friendsCount = friendsCount;
    }

    public boolean isGoogleConnection() {
        return googleConnection;
    }

    public void setGoogleConnection(boolean googleConnection) {
        this.googleConnection = googleConnection;
    }

    /**
     * Returns 0 rather than null when no count was stored, so the Integer result is never null; a
     * fresh Account gives 0, and after setListedCars(3) it gives 3.
     */
    public Integer getListedCars() {
        if (listedCars == null)
            return 0;
        return listedCars;
    }

    /**
     * Takes a primitive int, so this setter can store any count, negatives included, but can never
     * put the field back to null.
     */
    public void setListedCars(int listedCars) {
        this.listedCars = listedCars;
    }

    public int getTripsNumber() {
        return tripsNumber;
    }

    public void setTripsNumber(int tripsNumber) {
        this.tripsNumber = tripsNumber;
    }

    public boolean isReceiveSmsNotifications() {
        return receiveSmsNotifications;
    }

    public void setReceiveSmsNotifications(boolean receiveSmsNotifications) {
        this.receiveSmsNotifications = receiveSmsNotifications;
    }

    public boolean isReceiveEmailPromotions() {
        return receiveEmailPromotions;
    }

    public void setReceiveEmailPromotions(boolean receiveEmailPromotions) {
        this.receiveEmailPromotions = receiveEmailPromotions;
    }

    public boolean isTransmissionExpert() {
        return isTransmissionExpert;
    }

    public void setTransmissionExpert(boolean transmissionExpert) {
        isTransmissionExpert = transmissionExpert;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public boolean isUserActive() {
        return isUserActive;
    }

    public void setUserActive(boolean userActive) {
        isUserActive = userActive;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getLastChange() {
        return lastChange;
    }

    public void setLastChange(String lastChange) {
        this.lastChange = lastChange;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public Social getSocial() {
        return social;
    }

    public void setSocial(Social social) {
        this.social = social;
    }

    public int getCarTripsNumber() {
        return carTripsNumber;
    }

    public void setCarTripsNumber(int carTripsNumber) {
        this.carTripsNumber = carTripsNumber;
    }

    public String getWorkFromTime() {
        return workFromTime;
    }

    public void setWorkFromTime(String workFromTime) {
        this.workFromTime = workFromTime;
    }

    public String getWorkUntilTime() {
        return workUntilTime;
    }

    public void setWorkUntilTime(String workUntilTime) {
        this.workUntilTime = workUntilTime;
    }

    public boolean isWorkingTime() {
        return isWorkingTime;
    }

    public void setWorkingTime(boolean workingTime) {
        isWorkingTime = workingTime;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getHolderFullName() {
        return holderFullName;
    }

    public void setHolderFullName(String holderFullName) {
        this.holderFullName = holderFullName;
    }

    public String getIban() {
        return iban;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public boolean isBankAccount() {
        return isBankAccount;
    }

    public void setBankAccount(boolean bankAccount) {
        isBankAccount = bankAccount;
    }
}
