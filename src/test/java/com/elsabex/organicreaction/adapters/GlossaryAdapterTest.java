package com.elsabex.organicreaction.adapters;

import static com.elsabex.organicreaction.TestUtils.waitFor;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GlossaryAdapterTest {

    @Test
    public void filterEdges() throws Exception {
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        for (String abb : new String[]{"Me", "MeOH", "DMe"}) {
            HashMap<String, String> row = new HashMap<>();
            row.put("abb", abb);
            rows.add(row);
        }
        GlossaryAdapter adapter = new GlossaryAdapter(RuntimeEnvironment.getApplication(), rows);

        // A prefix longer than an abbreviation passes that entry over
        filter(adapter, "meo", 1);
        assertEquals("MeOH", adapter.getEntry(0).get("abb"));
        // An empty prefix, and the null with which the text field clears its filter, match all
        filter(adapter, "", 3);
        filter(adapter, "x", 0);
        filter(adapter, null, 3);
    }

    private void filter(final GlossaryAdapter adapter, String prefix, final int expected) throws Exception {
        adapter.getFilter().filter(prefix);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.getCount() == expected;
            }
        });
    }
}
