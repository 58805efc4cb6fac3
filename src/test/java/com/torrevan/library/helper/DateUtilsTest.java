/*
 * Plain JUnit checks, with no Android runtime, of DateUtils arithmetic and comparisons on dates
 * given as text with a pattern. The same class also checks the empty tests in CollectionUtils and
 * StringUtils.
 */
package com.torrevan.library.helper;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The date and empty-check rules the order, membership and list screens rest on.
 */
public class DateUtilsTest {

    private static final String DAY = "yyyy-MM-dd";

    @Test
    public void daysAndMonthsBetweenCountFromFirstToSecond() {
        // 2024 is a leap year: January 1 to December 1 is 335 days, plus 25 days to December 26,
        // which gives 360.
        assertEquals(360, DateUtils.daysBetween("2024-01-01", "2024-12-26", DAY));
        assertEquals(-1, DateUtils.daysBetween("2024-01-02", "2024-01-01", DAY));
        // An empty first date also gives -1, the same value as a span one day backwards.
        assertEquals(-1, DateUtils.daysBetween("", "2024-01-01", DAY));
        // From January 10, July 9 already counts 6 months while July 8 counts 5.
        assertEquals(6, DateUtils.monthsBetween("2024-01-10", "2024-07-09", DAY));
        assertEquals(5, DateUtils.monthsBetween("2024-01-10", "2024-07-08", DAY));
    }

    @Test
    public void shiftDateCountsBackwardsSoEndDatesUseNegativeDays() {
        // MemberProductChooseActivity: orderEndDay = shiftDate(orderStartDay, -30) lies 30 days on.
        assertEquals("2024-01-31", DateUtils.shiftDate("2024-01-01", -30, DAY));
        // A positive day count moves back: +1 from January 1 gives December 31 of the year before.
        assertEquals("2023-12-31", DateUtils.shiftDate("2024-01-01", 1, DAY));
        // Returns the earlier of the two dates as given.
        assertEquals("2024-03-01", DateUtils.getEarlierDate("2024-03-01", "2024-05-01", DAY));
    }

    @Test
    public void comparisonsTellNotBeforeFromStrictlyAfter() {
        // Equal dates are not-before but not after; the timed pattern shows that one second is
        // enough for isAfter.
        assertTrue(DateUtils.isDateNotBefore("2024-05-01", "2024-05-01", DAY));
        assertFalse(DateUtils.isAfter("2024-05-01", "2024-05-01", DAY));
        assertTrue(DateUtils.isAfter("2024-05-02 08:00:00", "2024-05-02 07:59:59", "yyyy-MM-dd HH:mm:ss"));
        assertTrue(DateUtils.isBeforeToday("2000-01-01", DAY));
        // Leap-year February has 29 days, and formatNumber pads a single digit to two.
        assertEquals(29, DateUtils.getDaysInMonth(2024, 2));
        assertEquals("05", DateUtils.formatNumber(5));
    }

    @Test
    public void emptyMeansNullOrNoElementsOrNoText() {
        // An empty string counts as empty here, but any other non-collection object does not;
        // StringUtils also treats the literal text "null" as empty.
        assertTrue(CollectionUtils.isEmpty(null));
        assertTrue(CollectionUtils.isEmpty(new ArrayList<String>()));
        assertTrue(CollectionUtils.isEmpty(""));
        assertFalse(CollectionUtils.isEmpty(Collections.singletonList("a")));
        assertFalse(CollectionUtils.isEmpty(new Object()));
        assertTrue(StringUtils.isEmpty("null"));
    }
}
