/*
 * Holds one dashboard entry, made of a type, title, content, date string and an int image, and
 * offers a static helper that turns a timestamp into a countdown phrase. The helper reads the
 * current time from Calendar and never touches the instance fields, so it can be called without
 * any DashboardActivity object.
 */
package com.zalnezo.esar.io.model;

import java.util.Calendar;

import static java.util.Calendar.DAY_OF_MONTH;
import static java.util.Calendar.HOUR_OF_DAY;
import static java.util.Calendar.MINUTE;
import static java.util.Calendar.MONTH;
import static java.util.Calendar.SECOND;
import static java.util.Calendar.YEAR;

public class DashboardActivity {

    private String title;
    private String content;
    /**
     * date is stored as given; getTime takes its timestamp as an argument and does not read this
     * field.
     */
    private String date;
    private int image;
    private int type;

    /**
     * type comes first in the argument list, ahead of title; values are stored without checks.
     */
    public DashboardActivity(int type, String title, String content, String date, int image) {
        this.type = type;
        this.title = title;
        this.content = content;
        this.date = date;
        this.image = image;
    }

    // Expects "yyyy-MM-dd HH:mm:ss" and describes the difference to now in the largest unit that differs.
    public static String getTime(String tripEndDate) {

        // Every branch below assigns remainingTime, so the method never returns this empty
        // starting value.
        String remainingTime = "";
        // input and now are reused at each level: each nested step overwrites them with the next
        // field, so whichever else branch runs subtracts the values of the field that differed.
        int input, now;

        // Calendar.getInstance uses the default time zone, so the same input string can give
        // different phrases on devices set to different zones.
        Calendar cal = Calendar.getInstance();

        now = cal.get(YEAR);
        // Fields are parsed only as far as needed: if the year differs, the rest of the string is
        // never read. A string too short for the field being read throws
        // StringIndexOutOfBoundsException, and non-digits there throw NumberFormatException.
        input = Integer.parseInt(tripEndDate.substring(0, 4));
        if (input - now == 0) {
            // Calendar.MONTH counts from 0, so 1 is added to match the 01 to 12 month in the
            // string.
            now = cal.get(MONTH) + 1;
            input = Integer.parseInt(tripEndDate.substring(5, 7));

            if (input - now == 0) {
                now = cal.get(DAY_OF_MONTH);
                input = Integer.parseInt(tripEndDate.substring(8, 10));

                if (input - now == 0) {
                    now = cal.get(HOUR_OF_DAY);
                    input = Integer.parseInt(tripEndDate.substring(11, 13));

                    if (input - now == 0) {
                        now = cal.get(MINUTE);
                        input = Integer.parseInt(tripEndDate.substring(14, 16));

                        if (input - now == 0) {
                            now = cal.get(SECOND);
                            input = Integer.parseInt(tripEndDate.substring(17, 19));

                            // Example: with all other fields equal, seconds of 45 in the string
                            // against 40 now give 5 and "5 seconds to respond".
                            int time = input - now;
                            if (time == 0) {
                                remainingTime = "Just now";
                            } else {
                                if (time == 1) {
                                    remainingTime = "A second to respond";
                                } else {
                                    remainingTime = String.valueOf(time) + " seconds to respond";
                                }
                            }

                        } else {
                            // Seconds play no part once the minute differs: 10:31:05 against
                            // 10:30:59 gives 1 and "a minute to respond", although the two are
                            // only six seconds apart.
                            int time = input - now;

                            if (time == 1) {
                                remainingTime = "a minute to respond";
                            } else {
                                remainingTime = String.valueOf(time) + " minutes to respond.";
                            }
                        }
                    } else {
                        int time = input - now;

                        if (time == 1) {
                            remainingTime = "A hour to respond.";
                        } else {
                            remainingTime = String.valueOf(time) + " hours to respond";
                        }
                    }
                } else {
                    // Days are compared as day-of-month numbers only after year and month match,
                    // so this difference stays between -30 and 30.
                    int time = input - now;

                    if (time == 1) {
                        remainingTime = "A day to respond.";
                    } else {
                        remainingTime = String.valueOf(time) + " days to respond.";
                    }
                }

            } else {

                // Months are counted as calendar months whatever the days are: the 31st of one
                // month against the 1st of the next gives 1 and "A month to respond."
                int time = input - now;

                if (time == 1) {
                    remainingTime = "A month to respond.";
                } else {
                    remainingTime = String.valueOf(time) + " months to respond.";
                }
            }
        } else {

            // Only a difference of exactly 1 picks the singular phrase; any other value, negative
            // included, is written out as a number, so a year field one below the current year
            // gives "-1 years to respond."
            int time = input - now;

            if (time == 1) {
                remainingTime = "A year to respond.";
            } else {
                remainingTime = String.valueOf(time) + " years to respond.";
            }
        }

        return remainingTime;

    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
