/*
 * Lists name reactions in NameListFragment and shows the chosen one in ReactionDetailFragment. The
 * detail goes into a separate detail container when the layout has one, and otherwise replaces the
 * list. GlossaryActivity's onCreate runs first and loads the glossary rows. This class then
 * switches to its own layout and adds the toolbar and search box again, so suggestions still come
 * from the glossary rows.
 */
package com.elsabex.organicreaction.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.elsabex.organicreaction.R;
import com.elsabex.organicreaction.fragments.NameListFragment;
import com.elsabex.organicreaction.fragments.ReactionDetailFragment;
import com.elsabex.organicreaction.models.AppUtils;

public class NameListActivity extends GlossaryActivity implements NameListFragment.OnReactionSelectedListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.name_list);
        setupToolbar();

        setupSearchToolbar();

        if (findViewById(R.id.fragment_container) != null) {
            // After recreation the fragment manager restores the existing fragment, so adding a
            // new one would stack a duplicate.
            if (savedInstanceState != null) {
                return;
            }

            // Create an instance of NameListFragment
            NameListFragment firstFragment = new NameListFragment();

            // Add the fragment to the 'fragment_container' view
            getSupportFragmentManager().beginTransaction().
                    add(R.id.fragment_container, firstFragment).commit();
        }
    }

    @Override
    public void onReactionSelected(int reactionId, int mechanismId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The detail container only exists in the two-pane layout.
        if (findViewById(R.id.detail_fragment_container) != null) {
            // A detail container is present, so only the detail fragment is shown
            AppUtils.showDetailFragment(transaction, ReactionDetailFragment.newInstance(reactionId, mechanismId));
        } else {
            // Need to replace main fragment
            AppUtils.replaceMainFragment(transaction, ReactionDetailFragment.newInstance(reactionId, mechanismId));
        }
    }
}
