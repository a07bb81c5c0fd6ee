/*
 * Shows the protection pages for the function named in the launching intent. It takes the
 * "selected function" extra, removes its whitespace, lowercases it, and probes drawables named
 * with that name plus "_protection_" and 1, 2, 3 and so on until one is missing. The ids it finds
 * go into drawableIds with keys from 0. They are then shown in a RecyclerView through
 * ImageAdapter: a two-column staggered grid on a tablet in landscape, and a single-column list
 * otherwise.
 */
package com.elsabex.organicreaction.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.SparseArray;

import com.elsabex.organicreaction.R;
import com.elsabex.organicreaction.adapters.ImageAdapter;
import com.elsabex.organicreaction.adapters.SpacingItemDecoration;
import com.elsabex.organicreaction.models.AppUtils;

import java.util.Locale;

public class ProtectionActivity extends GlossaryActivity {
    /**
     * The 1-based page suffix; after the loop it holds the first number that has no drawable.
     */
    private int pageIndex = 1;
    /**
     * Key k holds the drawable id of page k+1.
     */
    private final SparseArray<Integer> drawableIds = new SparseArray<>();

    /**
     * Method called on activity creation. Set the corresponding XML layout and setup layout items.
     *
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout is shared with the synthesis screen.
        setContentView(R.layout.synthesis_protection);

        // Configure Toolbar
        setupToolbar();
        setupSearchToolbar();

        // Example: "Alcohol Group" becomes "AlcoholGroup", so the first name probed is
        // "drawable/alcoholgroup_protection_1".
        String reactionInfo = getIntent().getStringExtra("selected function").replaceAll("\\s+","");

        //We are checking if drawables exists
        int drawableId;
        // getIdentifier returns 0 when no such resource exists, which ends the loop. The scan
        // stops at the first gap: if pages 1 and 3 exist but 2 does not, only page 1 is loaded.
        while ((drawableId = getResources().
                getIdentifier("drawable/"+ reactionInfo.toLowerCase(Locale.ROOT) + "_protection_" + pageIndex, "drawable", getPackageName())) != 0) {
        drawableId = getResources().getIdentifier("drawable/" + reactionInfo.toLowerCase(Locale.ROOT) + "_protection_" + pageIndex, "drawable", getPackageName());
        // Stores page 1 at key 0.
        drawableIds.put(pageIndex - 1, drawableId);
        pageIndex += 1;
    }

        // Configure Recycler
        RecyclerView imagesList = (RecyclerView) this.findViewById(R.id.synt_protect_list);
        // If the layout has no list view, the ids are collected but never shown.
        if (imagesList != null) {
        // Configure Layout Manager according to Device Type and Orientation
        imagesList.setLayoutManager(AppUtils.isTablet(this) &&
                this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                : new LinearLayoutManager(this));
        // Divide images in list by spaces
        imagesList.addItemDecoration(new SpacingItemDecoration(AppUtils.dpToPx(this, 3)));
        // Configure Adapter
        final ImageAdapter adapter = new ImageAdapter(this, this.drawableIds);
        // The adapter receives the id map filled by the loop above.
        imagesList.setAdapter(adapter);
        }
        }

}
