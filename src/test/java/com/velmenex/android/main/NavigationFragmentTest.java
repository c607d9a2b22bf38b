package com.velmenex.android.main;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.velmenex.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The older first-start guide page (NavigationFragment). Nothing in the app shows it (the start path uses
 * NavigationNewFragment), so the test hosts it in a plain activity: only its last page offers the start button,
 * which ends the guide.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationFragmentTest {

    private static View page(int type, NavigationFragment.OnPageFinishListener listener) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NavigationFragment fragment = new NavigationFragment();
        fragment.setType(type);
        fragment.setOnPageFinishListener(listener);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    @Test
    public void onlyTheLastPageEndsTheGuide() {
        final int[] finished = {0};
        assertEquals(View.GONE, page(0, () -> finished[0]++).findViewById(R.id.img_start).getVisibility());

        View last = page(3, () -> finished[0]++).findViewById(R.id.img_start);
        assertEquals(View.VISIBLE, last.getVisibility());
        assertTrue(last.performClick());
        assertEquals(1, finished[0]);
    }
}
