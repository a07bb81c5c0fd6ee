/*
 * Shows the synthesis pages for the function named in the launching intent. The "selected
 * function" extra is stripped of whitespace and lowercased, then drawables named with that name
 * plus "_synthesis_" and 1, 2, 3 and so on are looked up until one does not exist. The ids found
 * are stored in drawableIds from key 0 and handed to an ImageAdapter. A RecyclerView shows them as
 * a two-column staggered grid on a tablet in landscape, or as a single column otherwise.
 */
package com.elsabex.organicreaction.activities;

import android.annotation.SuppressLint;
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

@SuppressLint({ "NewApi", "InflateParams" })
public class SynthesisActivity extends GlossaryActivity {
    // Key k holds the drawable id for page k+1.
    private final SparseArray<Integer> drawableIds = new SparseArray<>();
    // The 1-based suffix of the next page to probe; after the loop it is one past the last page
    // found.
    private int pageIndex = 1;

        /**
         * Method called on activity creation. Set the corresponding XML layout and setup layout
         * items.
         *
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // This layout is shared with the protection screen and provides the same list id.
            setContentView(R.layout.synthesis_protection);

            // Configure Toolbar
            this.setupToolbar();
            this.setupSearchToolbar();

            // Example: "Amine Group" becomes "AmineGroup", so the first name probed is
            // "drawable/aminegroup_synthesis_1".
            String reactionInfo = getIntent().getStringExtra("selected function").replaceAll("\\s+","");

            //We are checking if drawables exists
            int drawableId;
            // A result of 0 from getIdentifier means no such drawable and ends the scan. Numbering
            // must be unbroken: if pages 1, 2 and 4 exist, only pages 1 and 2 are loaded.
            while ((drawableId = getResources().
                    getIdentifier("drawable/"+ reactionInfo.toLowerCase(Locale.ROOT) + "_synthesis_" + pageIndex, "drawable", getPackageName())) != 0) {
                drawableId = getResources().getIdentifier("drawable/" + reactionInfo.toLowerCase(Locale.ROOT) + "_synthesis_" + pageIndex, "drawable", getPackageName());
                // Shifts the 1-based page number to a 0-based key, so page 1 sits at key 0.
                drawableIds.put(pageIndex - 1, drawableId);
                pageIndex += 1;
            }

            // Configure Recycler
            RecyclerView imagesList = (RecyclerView) this.findViewById(R.id.synt_protect_list);
            // Without a list view in the layout, nothing is displayed.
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
                // With no pages found, the adapter receives an empty map.
                imagesList.setAdapter(adapter);
            }
        }

}
