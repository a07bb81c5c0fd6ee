/*
 * Shows the products of one functional group as buttons placed around a radial menu. The group
 * name arrives in the "selected function" intent extra. It is matched, ignoring case, against the
 * entries parsed from the reaction_with.xml asset. Each item string of the matching entry becomes
 * one inflated button. Its icon is looked up by a drawable name built from the item text, and
 * tapping the icon opens ReactionActivity with that name and the group name with whitespace
 * removed.
 */
package com.elsabex.organicreaction.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsabex.organicreaction.R;
import com.elsabex.organicreaction.models.AppUtils;
import com.elsabex.organicreaction.models.RadialButtonLayout;
import com.elsabex.organicreaction.models.ReactionData;
import com.elsabex.organicreaction.parsers.ReactionXmlParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("InflateParams")
public class CircleMenuActivity extends BaseActivity {

	/**
	 * This default entry stays in use when no parsed entry matches the selected function.
	 */
	private ReactionData mReactionData = new ReactionData();
    private ArrayList<ReactionData> mReactionDatas = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_menu);

        LayoutInflater inflater = LayoutInflater.from(this);

        setupToolbar();

        final String selectedFunction = getIntent().getStringExtra("selected function");

        try {
            // If the asset cannot be read, the list stays empty, so no entry matches.
            mReactionDatas = ReactionXmlParser.parse(getAssets().open("reaction_with.xml"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The loop never breaks, so when several entries match, the last one wins.
        for(int i = 0; i < mReactionDatas.size(); i++) {
            if(mReactionDatas.get(i).getName().equalsIgnoreCase(selectedFunction)) {
                mReactionData = mReactionDatas.get(i);
            }
        }

		// The SparseArray is keyed by position, so key i holds the same string as
		// getItems().get(i).
		SparseArray<String> items = new SparseArray<>();
		for (int i = 0; i < mReactionData.getItems().size(); i++) {
			items.put(i, mReactionData.getItems().get(i));
		}

		// Prepare the Radial Menu layout parameters
		FrameLayout.LayoutParams itemParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);

		View[] views = new View[mReactionData.getItems().size()];

		for (int i = 0; i < mReactionData.getItems().size(); i++) {

			View fab = inflater.inflate(R.layout.custom_fab, null);

			TextView productName = (TextView) fab.findViewById(R.id.product_name);
			ImageView productImage = (ImageView) fab.findViewById(R.id.product_icon);
			// Every "/" becomes a line break for display. On phones, "Carboxylic acid" is also
			// shortened to "Carbox ac" so it fits.
			String productText = items.get(i).replace("/", "\n");
            if(AppUtils.isTablet(this))
		        productName.setText(productText);
            else
            productName.setText(productText.replace("Carboxylic acid", "Carbox ac"));

			// The drawable name is the item lower-cased, with all whitespace and slashes removed.
			// For example, "Acyl chloride/Ester" becomes "acylchlorideester". The same name is
			// passed on as the "product" extra.
			final String itemname = items.get(i).toLowerCase(Locale.ROOT).replaceAll("\\s+","")
					.replaceAll("/","");

			// getIdentifier returns 0 when no drawable has this name.
			int id = getResources().getIdentifier("drawable/" + itemname, "drawable", getPackageName());
			productImage.setImageResource(id);

            // When the smaller screen side reported by AppUtils is at most 500, the icon is cut
            // down to 25dp square.
            if(AppUtils.getSmallerScreenSide(this) <= 500) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) productImage.getLayoutParams();
                params.width = AppUtils.dpToPx(this, 25);
                params.height = AppUtils.dpToPx(this, 25);
                productImage.setLayoutParams(params);
            }

			productImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(CircleMenuActivity.this, ReactionActivity.class);
					intent.putExtra("product", itemname);
                    // Whitespace is removed from the group name passed on, so "Aldehyde Ketone"
                    // becomes "AldehydeKetone".
                    intent.putExtra("selected function", selectedFunction.replaceAll("\\s+",""));
                    startActivity(intent);
				}
			});

			views[i] = fab;
			// Every button shares one wrap-content LayoutParams instance.
			views[i].setLayoutParams(itemParams);
		}

		RadialButtonLayout menuLayout = (RadialButtonLayout) findViewById(R.id.centerActionButton);
		if(menuLayout != null) {
            // Each run of whitespace in the title becomes a line break, so "Aldehyde Ketone" is
            // shown on two lines.
            menuLayout.setTitle(selectedFunction.replaceAll("\\s+","\n"));
			menuLayout.setViews(views);
			// Called after setViews, so the layout places the views it was just given.
			menuLayout.arrangeButtons();
		}
	}
}
