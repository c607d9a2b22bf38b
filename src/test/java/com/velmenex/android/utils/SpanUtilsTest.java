/*
 * Checks changeTextColorAndClick when one of the terms does not occur in the text.
 */
package com.velmenex.android.utils;

import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.view.View;

import com.velmenex.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The coloured, tappable terms of a text (the agreement popups, the news messages).
 */
@RunWith(RobolectricTestRunner.class)
public class SpanUtilsTest {

    @Test
    public void aLaterTermNotInTheTextKeepsTheEarlierTermsSpans() {
        ClickableSpan first = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }
        };
        ClickableSpan second = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }
        };
        // Span i goes with term i. 《隐私政策》 is absent from the text, so the second span has nowhere
        // to go.
        SpannableStringBuilder text = SpanUtils.changeTextColorAndClick(new ClickableSpan[]{first, second},
                "请阅读《用户协议》", R.color.blue0d79ff, new String[]{"《用户协议》", "《隐私政策》"});

        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        // "请阅读" is three characters long, so 《用户协议》 starts at index 3.
        assertEquals(3, text.getSpanStart(spans[0]));
    }
}
