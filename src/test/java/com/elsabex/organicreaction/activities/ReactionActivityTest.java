/*
 * Robolectric tests for the reaction screen of one group and one product, chosen by the intent
 * extras set in start(). The list shows the matching reactions. A row's Mechanism button opens a
 * MechanismFragment: on a phone it replaces the list in fragment_container until back. On a large
 * landscape screen it shows in detail_fragment_container beside the list, without its own reaction
 * image and text. showMechanism taps the first row's button and returns the fragment's view.
 */
package com.elsabex.organicreaction.activities;

import static com.elsabex.organicreaction.TestUtils.bindRow;
import static com.elsabex.organicreaction.TestUtils.fragmentIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.elsabex.organicreaction.R;
import com.elsabex.organicreaction.fragments.MechanismFragment;
import com.elsabex.organicreaction.fragments.ReactionListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ReactionActivityTest {

    @Test
    public void onAPhoneTheMechanismReplacesTheListUntilBack() {
        ReactionActivity activity = start();
        // The screen's toolbar carries an autocomplete text field.
        assertNotNull(activity.findViewById(R.id.toolbar_autocompletetextView));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // For Alcohol to aldehydeketone the list holds two reactions.
        assertEquals(2, list.getAdapter().getItemCount());
        // Only the first reaction has a mechanism
        assertEquals(View.GONE, bindRow(list, 1).findViewById(R.id.buttonMechanism).getVisibility());

        View mechanism = showMechanism(activity, R.id.fragment_container);
        // On a phone the mechanism view shows its own reaction image and text along with the
        // mechanism drawable.
        assertEquals(View.VISIBLE, mechanism.findViewById(R.id.reaction).getVisibility());
        assertEquals(View.VISIBLE, mechanism.findViewById(R.id.text).getVisibility());
        assertNotNull(((ImageView) mechanism.findViewById(R.id.mechanism)).getDrawable());

        // After back is pressed and the looper runs, the list fragment is back in the container.
        // Its RecyclerView is looked up again because the returned fragment may have built a new
        // view, and it must still hold two rows.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragmentIn(activity, R.id.fragment_container) instanceof ReactionListFragment);
        list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "large-land")
    public void onATabletTheMechanismShowsBesideTheList() {
        ReactionActivity activity = start();
        View mechanism = showMechanism(activity, R.id.detail_fragment_container);
        // In the two-pane layout the same view hides its reaction image and text.
        assertEquals(View.GONE, mechanism.findViewById(R.id.reaction).getVisibility());
        assertEquals(View.GONE, mechanism.findViewById(R.id.text).getVisibility());
        assertTrue(fragmentIn(activity, R.id.fragment_container) instanceof ReactionListFragment);
    }

    /**
     * "selected function" names the group and "product" names the product; together they choose
     * which reactions the list loads.
     */
    private ReactionActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReactionActivity.class)
                .putExtra("selected function", "Alcohol")
                .putExtra("product", "aldehydeketone");
        return Robolectric.buildActivity(ReactionActivity.class, intent).setup().get();
    }

    /**
     * Taps the first reaction's Mechanism button and returns the mechanism's view, shown in the
     * container.
     */
    private View showMechanism(ReactionActivity activity, int containerId) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Row 0 is laid out right after setup, so its holder can be found without scrolling.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.buttonMechanism).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = fragmentIn(activity, containerId);
        assertTrue(shown instanceof MechanismFragment);
        return shown.getView();
    }
}
