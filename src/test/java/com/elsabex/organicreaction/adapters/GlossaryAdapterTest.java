/*
 * Robolectric tests for the glossary's filtering, in both its list adapter and its RecyclerView
 * adapter. Both adapters get the same three rows from rows(). Filtering runs asynchronously, so
 * each check waits with waitFor until the adapter's count reaches the expected value instead of
 * reading it right away.
 */
package com.elsabex.organicreaction.adapters;

import static com.elsabex.organicreaction.TestUtils.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GlossaryAdapterTest {

    @Test
    public void filterEdges() throws Exception {
        GlossaryAdapter adapter = new GlossaryAdapter(RuntimeEnvironment.getApplication(), rows());

        // A prefix longer than an abbreviation passes that entry over
        filter(adapter, "meo", 1);
        // Only MeOH starts with "meo" when case is ignored. "Me" is shorter than the prefix, and
        // "DMe" starts with another letter.
        assertEquals("MeOH", adapter.getEntry(0).get("abb"));
        // An empty prefix, and the null with which the text field clears its filter, match all
        filter(adapter, "", 3);
        // No abbreviation starts with x, so the count drops to zero.
        filter(adapter, "x", 0);
        filter(adapter, null, 3);
    }

    @Test
    public void recyclerFilterMatchingNothingEmptiesTheShownList() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Without an item animator, removed rows leave the layout at once; an animation would keep
        // them attached and the child count above zero.
        list.setItemAnimator(null);
        final GlossaryRecyclerAdapter adapter = new GlossaryRecyclerAdapter(activity, rows());
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        // All three rows are laid out before filtering.
        assertEquals(3, list.getChildCount());

        adapter.getFilter().filter("x");
        // The filter publishes its result later, so the test waits until the adapter reports no
        // items. It then idles the looper so the list lays out the empty state.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.getItemCount() == 0;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getChildCount());
    }

    private ArrayList<HashMap<String, String>> rows() {
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        // The three abbreviations differ in length and first letter. This lets one prefix match
        // one, all or none of them.
        for (String abb : new String[]{"Me", "MeOH", "DMe"}) {
            HashMap<String, String> row = new HashMap<>();
            row.put("abb", abb);
            row.put("icon", "glossary_group");
            rows.add(row);
        }
        return rows;
    }

    private void filter(final GlossaryAdapter adapter, String prefix, final int expected) throws Exception {
        // filter returns before results arrive, and waitFor polls until getCount equals the
        // expected value.
        adapter.getFilter().filter(prefix);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.getCount() == expected;
            }
        });
    }
}
