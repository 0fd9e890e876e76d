/*
 * Unit tests that pin the exact numbers the HmTooUtils, SpeedNetUtils and RamAndRomUtils helpers
 * return, so any change to their rounding or mapping shows up here first.
 */
package com.jaltevia.tool.utilstool;

import static org.junit.Assert.assertEquals;

import com.jaltevia.tool.ui.mvp.model.SpeedNetBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Formatting and scaling rules that the screens print through. */
@RunWith(RobolectricTestRunner.class)
public class FormatRulesTest {

    @Test
    public void hmTooUtilsRoundsSubtractsDividesAndFindsUrls() {
        assertEquals(3.14, HmTooUtils.round2(3.14159), 0);
        assertEquals(2.68, HmTooUtils.round2(2.675001), 0);
        // The result must be exactly 1.0, which plain double subtraction (1.0000000000000002) does
        // not give.
        assertEquals(1.0, HmTooUtils.subtract(2.2, 1.2), 0);
        assertEquals(0.33f, HmTooUtils.divto(1, 3, 2), 0);
        assertEquals(0.67f, HmTooUtils.divto(2, 3, 2), 0);
        assertEquals("https://v.douyin.example/AbC12/", HmTooUtils.findUrlByStr("看看 https://v.douyin.example/AbC12/ 复制"));
        assertEquals("", HmTooUtils.findUrlByStr("no link here"));
        // Type 9 gives an empty name, while type 2 gives a name four characters longer than the
        // plain timestamp name.
        assertEquals("", HmTooUtils.getTimeStampFileName(9));
        assertEquals(HmTooUtils.getTimeStampFileName().length() + 4, HmTooUtils.getTimeStampFileName(2).length());
    }

    @Test(expected = IllegalArgumentException.class)
    public void divtoRefusesNegativeScale() {
        HmTooUtils.divto(1, 3, -1);
    }

    @Test
    public void speedMapsOntoTheDialBetweenTicks() {
        SpeedNetBean zero = SpeedNetUtils.speed(0);
        // The dial starts at 135 degrees and value is always angle − 135. For 20, 281.25 − 135 =
        // 146.25; above the top tick, 1000 is clamped to 405 and 270.
        assertEquals(135, zero.angle, 0);
        assertEquals(0, zero.value, 0);
        SpeedNetBean tick = SpeedNetUtils.speed(50);
        assertEquals(303.75, tick.angle, 1e-9);
        SpeedNetBean between = SpeedNetUtils.speed(20);
        assertEquals(281.25, between.angle, 1e-9);
        assertEquals(146.25, between.value, 1e-9);
        SpeedNetBean over = SpeedNetUtils.speed(1000);
        assertEquals(405, over.angle, 0);
        assertEquals(270, over.value, 0);
    }

    @Test
    public void formatFileSizePicksA1024BasedUnit() {
        assertEquals("512B", RamAndRomUtils.formatFileSize(512, true, true));
        // The second argument decides rounding: 1536 bytes is 1.5K unrounded and 2K rounded. With
        // the third argument false, as in the last line, the unit is left off.
        assertEquals("1.5K", RamAndRomUtils.formatFileSize(1536, false, true));
        assertEquals("2K", RamAndRomUtils.formatFileSize(1536, true, true));
        assertEquals("3M", RamAndRomUtils.formatFileSize(3L * 1048576, true, true));
        assertEquals("2.5", RamAndRomUtils.formatFileSize(5L * 1073741824 / 2, false, false));
    }
}
