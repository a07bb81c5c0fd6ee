/*
 * Tests GlossaryActivity. It checks the up button, that every row binds in abbreviation order,
 * ignoring case, and the first row's name and icon. It also checks that typing in the toolbar
 * search suggests entries whose abbreviation starts with the text, ignoring case, and that picking
 * a suggestion clears the field.
 */
package com.elsabex.organicreaction.activities;

import static com.elsabex.organicreaction.TestUtils.bindRow;
import static com.elsabex.organicreaction.TestUtils.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.elsabex.organicreaction.R;
import com.elsabex.organicreaction.adapters.GlossaryAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GlossaryActivityTest {

    @Test
    public void glossaryIsSortedByAbbreviationAndSearchSuggestsByPrefix() throws Exception {
        GlossaryActivity activity = Robolectric.buildActivity(GlossaryActivity.class).setup().get();
        // A non-zero result means the home-as-up display option is set.
        assertNotEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.glossary_list);
        // The order ignores case: "iPr" comes before "LDA" and "mCPBA" before "Me". A
        // case-sensitive order would put the lowercase entries after "TMS".
        String[] sorted = {"Ac", "Boc", "DCM", "DMSO", "Et", "iPr", "LDA", "mCPBA", "Me", "MeOH", "NBS",
                "Ph", "THF", "TMS"};
        assertEquals(sorted.length, list.getAdapter().getItemCount());
        for (int i = 0; i < sorted.length; i++) {
            // bindRow builds each holder directly, so every row is checked whether or not the list
            // laid it out.
            assertEquals(sorted[i], ((TextView) bindRow(list, i).findViewById(R.id.abb)).getText().toString());
        }
        View first = bindRow(list, 0);
        // The name is shown with a leading ": " after the abbreviation.
        assertEquals(": Acetyl", ((TextView) first.findViewById(R.id.name)).getText().toString());
        ImageView icon = (ImageView) first.findViewById(R.id.icon);
        assertEquals(R.drawable.glossary_group, shadowOf(icon.getDrawable()).getCreatedFromResId());

        final AutoCompleteTextView search = (AutoCompleteTextView) activity.findViewById(R.id.toolbar_autocompletetextView);
        final GlossaryAdapter suggestions = (GlossaryAdapter) search.getAdapter();
        // Mixed case on purpose: "mE" matches "Me" and "MeOH" but not "mCPBA", whose second letter
        // differs.
        search.setText("mE");
        // Filtering runs off the main thread and publishes through the main looper, which waitFor
        // idles until two suggestions arrive.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return suggestions.getCount() == 2;
            }
        });
        assertEquals("Me", suggestions.getEntry(0).get("abb"));
        assertEquals("MeOH", suggestions.getEntry(1).get("abb"));

        search.showDropDown();
        ListPopupWindow dropDown = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        // Picking the second suggestion leaves the search field empty.
        dropDown.performItemClick(1);
        assertEquals("", search.getText().toString());
    }
}
