/*
 * Loads glossary entries from the glossary.xml asset and turns each one into a map of strings. The
 * rows are sorted by abbreviation and shown in a RecyclerView. The toolbar gets a search box whose
 * suggestions come from the same row list. Both adapters share that one sorted list.
 * setupSearchToolbar is package-visible and reads the toolbar from the current content view, so
 * NameListActivity can call it again after switching layouts.
 */
package com.elsabex.organicreaction.activities;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.elsabex.organicreaction.R;
import com.elsabex.organicreaction.adapters.GlossaryAdapter;
import com.elsabex.organicreaction.adapters.GlossaryRecyclerAdapter;
import com.elsabex.organicreaction.models.AppUtils;
import com.elsabex.organicreaction.models.ReactionInfo;
import com.elsabex.organicreaction.parsers.GlossaryXmlParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

@SuppressLint("NewApi")
public class GlossaryActivity extends BaseActivity {

    /**
     * Filled once in onCreate and handed to both the list adapter and the autocomplete adapter.
     */
    private final ArrayList<HashMap<String, String>> glossaryRows = new ArrayList<>();
    /**
     * Stays empty if the asset cannot be read, which leaves the list and the suggestions empty.
     */
    private ArrayList<ReactionInfo> glossaryItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.glossary);
        setupToolbar();

        try {
            glossaryItems = GlossaryXmlParser.parse(getAssets().open("glossary.xml"));
        } catch (IOException exception) {
            exception.printStackTrace();
        }

        // Each row maps "abb" to the abbreviation, "name" to the name and "icon" to the image. Both
        // adapters receive these maps, so the keys must stay in step with them.
        for (int i = 0; i < glossaryItems.size(); i++) {
            HashMap<String, String> row = new HashMap<>();
            ReactionInfo word = glossaryItems.get(i);
            row.put("abb", word.getAbbreviation());
            row.put("name", word.getName());
            row.put("icon", word.getImageLocation());
            glossaryRows.add(row);
        }
        // Rows are sorted by "abb" ignoring case. A row with a null abbreviation would make the
        // sort throw.
        Collections.sort(glossaryRows, new Comparator<HashMap<String, String>>() {
            @Override
            public int compare(HashMap<String, String> o1, HashMap<String, String> o2) {
                return compareByAbbreviation(o1, o2);
            }

            // Ignoring case, "aq" sorts before "Br", and "Br" sorts before "cat".
            public int compareByAbbreviation(HashMap<String, String> feature1, HashMap<String, String> feature2) {
                String abb1 = feature1.get("abb");
                String abb2 = feature2.get("abb");
                return abb1.compareToIgnoreCase(abb2);
            }
        });

        RecyclerView rView = (RecyclerView) findViewById(R.id.glossary_list);
        // A layout without glossary_list skips the list, but the search box is still added.
        if (rView != null) {
            RecyclerView.LayoutManager mLayoutManager;
            // Tablets in landscape get two columns. Every other case gets a single-column list.
            if(AppUtils.isTablet(this) && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                mLayoutManager = new GridLayoutManager(this,2);
            else
                mLayoutManager = new LinearLayoutManager(this);
            rView.setLayoutManager(mLayoutManager);
            GlossaryRecyclerAdapter rViewAdapter = new GlossaryRecyclerAdapter(this, glossaryRows);
            rView.setAdapter(rViewAdapter);
        }

        setupSearchToolbar();
    }

    void setupSearchToolbar() {
        // Uses whichever R.id.toolbar the current content view holds, so it must be called after
        // setContentView.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        addSearchView(toolbar);
    }

    private void addSearchView(Toolbar toolbar) {
        View searchView;
        // Only tablets get a title view, added to the toolbar ahead of the search box.
        if(AppUtils.isTablet(this)) {
            TextView textView = (TextView) getLayoutInflater().inflate(R.layout.toolbar_title, null);
            if (textView != null) {
                toolbar.addView(textView);
            }
        }

        searchView = getLayoutInflater().inflate(R.layout.toolbar_searchview, null);
        toolbar.addView(searchView);

        final AutoCompleteTextView autoComplete = (AutoCompleteTextView) searchView.findViewById(R.id.toolbar_autocompletetextView);
        // On phones the dropdown is anchored to the whole toolbar and stretched to the full screen
        // width instead of the field's width.
        if(!AppUtils.isTablet(this)) {
            autoComplete.setDropDownAnchor(R.id.toolbar);
            autoComplete.setDropDownWidth(AppUtils.getScreenWidth(this));
        }
        GlossaryAdapter autoCompleteAdapter = new GlossaryAdapter(this, glossaryRows);
        autoComplete.setAdapter(autoCompleteAdapter);
        autoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a suggestion only clears the field here.
                autoComplete.setText(null);
            }
        });
    }
}
