/*
 * Robolectric checks of the StringUtils helpers for display names, file sizes, prices and
 * half-step rounding, and of its shared input filters applied to a real EditText.
 */
package com.torrevan.library.helper;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The text rules the member lists, file sizes, prices, star ratings and the rename field rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StringUtilsTest {

    @Test
    public void aNameIsTheTrueNameElseTheMaskedPhoneUnlessItIsOnesOwn() {
        // A non-empty name wins; otherwise the phone shows with its middle four digits masked
        // unless it equals the third argument, in which case it shows in full; a phone of "0"
        // gives an empty string.
        assertEquals("王芳", StringUtils.getDisplayName("王芳", "13812345678", "13900000000"));
        assertEquals("138****5678", StringUtils.getDisplayName("", "13812345678", "13900000000"));
        assertEquals("13812345678", StringUtils.getDisplayName(null, "13812345678", "13812345678"));
        assertEquals("", StringUtils.getDisplayName("", "0", "13900000000"));
    }

    @Test
    public void sizesAndPricesKeepTwoDecimalsAndStarsRoundUpToHalves() {
        // Below 1024 bytes the size stays in whole bytes; above that it divides by 1024 for each
        // unit and keeps two decimals, so 1536 / 1024 gives 1.50KB.
        assertEquals("500B", StringUtils.formatFileSize(500));
        assertEquals("1.50KB", StringUtils.formatFileSize(1536));
        assertEquals("2.00MB", StringUtils.formatFileSize(2L * 1024 * 1024));
        // 1610612736 / 1024^3 = 1.5, shown as 1.50GB.
        assertEquals("1.50GB", StringUtils.formatGigabytes(1610612736L));
        assertEquals("0.50", StringUtils.formatPrice(0.5));
        assertEquals(2.5, StringUtils.toDouble("2.3"), 0);
        assertEquals(3.0, StringUtils.toDouble("2.6"), 0);
    }

    @Test
    public void theNameFieldRefusesSymbolsAndStopsAtTwentyCharacters() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        // Digits, Chinese characters and "-" pass, "#" is dropped, and text stops at 20
        // characters; input that is turned away leaves the current text as it was.
        field.setFilters(StringUtils.inputFilters);
        field.setText("第1课-复习");
        field.append("#");
        assertEquals("第1课-复习", field.getText().toString());
        field.setText("12345678901234567890");
        field.append("1");
        assertEquals("12345678901234567890", field.getText().toString());
    }
}
