/*
 * Checks DateTimeUtils: conversion between day-month-year user order and year-month-day server
 * order, reading of Arabic-Indic digits, and the shift of midnight to one minute past.
 */
package com.zalnezo.esar.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateTimeUtilsTest {

    @Test
    public void userAndServerFormatsConvertBothWaysAndArabicDigitsAreRead() {
        assertEquals("2027-02-12 10:30:00", DateTimeUtils.fullUserFormatToServer("12-02-2027 10:30:00"));
        assertEquals("12-02-2027 10:30:00", DateTimeUtils.fullServerToFullUser("2027-02-12 10:30:00"));
        assertEquals("2027-02-12 10:30:00", DateTimeUtils.fullUserFormatToServer("١٢-٠٢-٢٠٢٧ ١٠:٣٠:٠٠"));
    }

    @Test
    public void midnightBecomesOneMinutePastInTheGivenFormat() {
        // true reads and writes server order and false user order. Any time other than 00:00:00
        // comes back unchanged.
        assertEquals("2027-02-12 00:01:00", DateTimeUtils.checkIfIsMidnight("2027-02-12 00:00:00", true));
        assertEquals("12-02-2027 00:01:00", DateTimeUtils.checkIfIsMidnight("12-02-2027 00:00:00", false));
        assertEquals("2027-02-12 09:00:00", DateTimeUtils.checkIfIsMidnight("2027-02-12 09:00:00", true));
    }
}
