package com.elsabex.organicreaction.activities;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.transition.Explode;
import android.transition.Fade;

import com.elsabex.organicreaction.R;
import com.elsabex.organicreaction.fragments.MechanismFragment;
import com.elsabex.organicreaction.fragments.ReactionListFragment;
import com.elsabex.organicreaction.models.AppUtils;

/**
 * NewApi is suppressed because replaceFragment uses API 21 transitions, and onReactionSelected
 * only calls it from LOLLIPOP up.
 */
@SuppressLint({ "NewApi", "InflateParams" })
public class ReactionActivity extends GlossaryActivity
        implements ReactionListFragment.OnReactionSelectedListener {
    // Assigned in onCreate only when the layout has fragment_container. replaceFragment relies on
    // it being set.
    private FragmentManager fragmentManager;

    /**
     * Method called on activity creation. Set the corresponding XML layout and setup views. If the
     * fragment container exists, the method loads the ReactionListFragment.
     *
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reaction);

        // Configure Toolbar
        this.setupToolbar();
        this.setupSearchToolbar();

        // Check that the activity is using the layout version with the fragment_container
        if (this.findViewById(R.id.fragment_container) != null) {
            this.fragmentManager = this.getSupportFragmentManager();

            // However, if we're being restored from a previous state, then we don't need to do
            // anything and should return or else we could end up with overlapping fragments.
            if (savedInstanceState != null) {
                return;
            }

            // Create a new Fragment to be placed in the activity layout
            final Fragment reactionListFragment = new ReactionListFragment();

            // Add the fragment to the 'fragment_container'
            this.fragmentManager.beginTransaction()
                                .add(R.id.fragment_container, reactionListFragment)
                                .commit();
        }
    }

    /**
     * Called when a reaction is selected in the list. Shows its mechanism.
     *
     * @param reactionId drawable id of the reaction
     * @param mechanismId drawable id of its mechanism
     */
    @Override
    public void onReactionSelected(final int reactionId, final int mechanismId) {
        final FragmentTransaction trans = this.getSupportFragmentManager().beginTransaction();
        // Below API 21 the mechanism is shown through AppUtils without transitions. From API 21
        // replaceFragment animates the switch.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Show in the detail container if the layout has one
            if (this.findViewById(R.id.detail_fragment_container) != null) {
                AppUtils.showDetailFragment(trans, MechanismFragment.newInstance(reactionId, mechanismId));
            } else {
                AppUtils.replaceMainFragment(trans, MechanismFragment.newInstance(reactionId, mechanismId));
            }
        } else {
            this.replaceFragment(reactionId, mechanismId);
        }
    }

    /**
     * Method to Replace MechanismFragment using the Explode/Fade Transitions available in API 21+
     *
     * @param reactionId drawable id of the reaction
     * @param mechanismId drawable id of its mechanism
     */

    private void replaceFragment(final int reactionId, final int mechanismId) {
        // Nothing is committed once the activity has been destroyed.
        if(this.isDestroyed()) return;

        // The fragment held in fragment_container gets the Explode exit. This needs
        // fragmentManager, which is only set when the layout has that container.
        final Fragment reactionListFragment = this.fragmentManager
                .findFragmentById(R.id.fragment_container);

        // A new MechanismFragment is built for every selection, so no earlier state is reused.
        final Fragment mechFragment = MechanismFragment.newInstance(reactionId,
                mechanismId);
        final FragmentTransaction trans = this.fragmentManager.beginTransaction();

        reactionListFragment.setExitTransition(new Explode());
        mechFragment.setEnterTransition(new Fade());
        // A null return transition means the mechanism leaves without animation when going back.
        mechFragment.setReturnTransition(null);

        // Two-pane layouts keep the list visible. Single-pane layouts swap the list out.
        if (this.findViewById(R.id.detail_fragment_container) != null) {
            // The layout has a detail container: show the mechanism there
            trans.replace(R.id.detail_fragment_container, mechFragment);
        } else {
            // Otherwise replace the list and add it to the back stack
            trans.replace(R.id.fragment_container, mechFragment);
            trans.addToBackStack(null);
        }
        trans.commit();
    }
}
