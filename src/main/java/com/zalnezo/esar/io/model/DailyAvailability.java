/*
 * Describes one day's availability with a day string, two flags and two time strings, all set by
 * the constructor and each replaceable through its setter. Nothing ties the flags to each other or
 * to the times: always and never can both be true at once, and the time strings are kept whether
 * or not either flag is set.
 */
package com.zalnezo.esar.io.model;

public class DailyAvailability {

    private String day;
    private boolean always;
    private boolean never;
    /**
     * firstTime and secondTime are plain strings with no format or ordering check, so a secondTime
     * earlier than firstTime is stored as given.
     */
    private String firstTime;
    private String secondTime;

    /**
     * Arguments are stored in the order given with no validation; passing both flags as true is
     * accepted.
     */
    public DailyAvailability(String day, boolean always, boolean never, String firstTime, String secondTime) {
        this.day = day;
        this.always = always;
        this.never = never;
        this.firstTime = firstTime;
        this.secondTime = secondTime;
    }

    public boolean isAlways() {
        return always;
    }

    public void setAlways(boolean always) {
        this.always = always;
    }

    public boolean isNever() {
        return never;
    }

    public void setNever(boolean never) {
        this.never = never;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(String firstTime) {
        this.firstTime = firstTime;
    }

    public String getSecondTime() {
        return secondTime;
    }

    public void setSecondTime(String secondTime) {
        this.secondTime = secondTime;
    }

}
