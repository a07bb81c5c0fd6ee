/*
 * Robolectric tests for the name-reaction screen, where a list fragment and a letter strip sit
 * beside each other. A tapped reaction opens a ReactionDetailFragment: on a phone it replaces the
 * list in fragment_container until back is pressed. On a large landscape screen it fills
 * detail_fragment_container while the list stays. showReaction does the tap and returns the
 * detail's view for the checks.
 */
package com.elsabex.organicreaction.activities;

import static com.elsabex.organicreaction.TestUtils.fragmentIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsabex.organicreaction.R;
import com.elsabex.organicreaction.fragments.NameListFragment;
import com.elsabex.organicreaction.fragments.ReactionDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class NameListActivityTest {

    @Test
    public void letterStripJumpsAndATapShowsTheReactionUntilBack() {
        NameListActivity activity = Robolectric.buildActivity(NameListActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Thirteen reactions are listed.
        assertEquals(13, list.getAdapter().getItemCount());

        LinearLayout strip = (LinearLayout) activity.findViewById(R.id.scrollbar);
        // The strip has one TextView per initial letter in list order, so its child count equals
        // the number of letters here.
        String letters = "ABCDFGMW";
        assertEquals(letters.length(), strip.getChildCount());
        for (int i = 0; i < letters.length(); i++) {
            assertEquals(letters.substring(i, i + 1), ((TextView) strip.getChildAt(i)).getText().toString());
        }
        // C: its first reaction, Cannizzaro, is the fifth
        strip.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());

        // Birch reduction has no mechanism
        View detail = showReaction(activity, 3, R.id.fragment_container);
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.view).getVisibility());
        ImageView reaction = (ImageView) detail.findViewById(R.id.reaction);
        assertEquals(R.drawable.name_birch, shadowOf(reaction.getDrawable()).getCreatedFromResId());
        // Back pops the detail fragment off the stack; after the looper runs, the list fragment is
        // in the container again.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragmentIn(activity, R.id.fragment_container) instanceof NameListFragment);

        // Position 4 has a mechanism, so the same area is visible and its image has a drawable.
        detail = showReaction(activity, 4, R.id.fragment_container);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.view).getVisibility());
        assertTrue(((ImageView) detail.findViewById(R.id.mechanism)).getDrawable() != null);
    }

    @Test
    @Config(qualifiers = "large-land")
    public void onATabletTheReactionShowsBesideTheList() {
        NameListActivity activity = Robolectric.buildActivity(NameListActivity.class).setup().get();
        showReaction(activity, 0, R.id.detail_fragment_container);
        assertTrue(fragmentIn(activity, R.id.fragment_container) instanceof NameListFragment);
    }

    /**
     * Taps the reaction at the position of the list and returns its detail, shown in the container.
     */
    private View showReaction(NameListActivity activity, int position, int containerId) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // The row must be laid out before findViewHolderForAdapterPosition can return it. The
        // second idle lets the fragment transaction started by the click finish before the
        // container is read.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = fragmentIn(activity, containerId);
        assertTrue(shown instanceof ReactionDetailFragment);
        return shown.getView();
    }
}
