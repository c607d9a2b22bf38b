package com.velmenex.android.biz;

import com.velmenex.android.bean.WtPx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The user's points as the score query gives them: the total of the score and the given score. */
@RunWith(RobolectricTestRunner.class)
public class WtPxTest {

    @Test
    public void anEmptyOrMissingPartCountsAsZeroInTheTotal() {
        assertEquals("15", total("12", "3"));
        assertEquals("12", total("12", ""));
        assertEquals("3", total(null, "3"));
        assertEquals("", total("", ""));
    }

    private static String total(String score, String scoreGive) {
        WtPx px = new WtPx();
        px.setScore(score);
        px.setScoreGive(scoreGive);
        return px.getTotalScore();
    }
}
