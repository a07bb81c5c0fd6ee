/*
 * Robolectric test for the synthesis and protection screens of one group. Each screen shows that
 * group's pages as images in a list, in order. start() opens a screen with the group in its
 * intent. assertPages checks the number of rows and, row by row, which drawable resource each
 * image was loaded from.
 */
package com.elsabex.organicreaction.activities;

import static com.elsabex.organicreaction.TestUtils.bindRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.elsabex.organicreaction.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SynthesisProtectionTest {

    @Test
    public void synthesisAndProtectionShowTheGroupsPagesInOrder() {
        // Alcohol has three synthesis pages and two protection pages, expected in ascending order.
        assertPages(start(SynthesisActivity.class), R.drawable.alcohol_synthesis_1,
                R.drawable.alcohol_synthesis_2, R.drawable.alcohol_synthesis_3);
        assertPages(start(ProtectionActivity.class), R.drawable.alcohol_protection_1,
                R.drawable.alcohol_protection_2);
    }

    private Activity start(Class<? extends Activity> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("selected function", "Alcohol");
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private void assertPages(Activity activity, int... pages) {
        assertNotNull(activity.findViewById(R.id.toolbar_autocompletetextView));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.synt_protect_list);
        // The row count must equal the number of expected pages, so an extra or missing page fails
        // here.
        assertEquals(pages.length, list.getAdapter().getItemCount());
        for (int i = 0; i < pages.length; i++) {
            ImageView page = (ImageView) bindRow(list, i).findViewById(R.id.image);
            // The image holds a BitmapDrawable, and the bitmap's shadow records the resource it
            // was decoded from. That resource id is compared with the expected page at index i.
            assertEquals(pages[i], shadowOf(((BitmapDrawable) page.getDrawable()).getBitmap()).getCreatedFromResId());
        }
    }
}
