package com.elsabex.organicreaction.activities;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.elsabex.organicreaction.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void resetPremium() {
        MainActivity.premium = false;
    }

    @Test
    public void startShowsThirteenTiles() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recyclerView);
        assertEquals(13, grid.getAdapter().getItemCount());
    }
}
