/*
 * Shows all reactions in a list, with a letter strip that jumps to the first reaction starting
 * with each letter. onCreateView loads entries from ReactionRepository and copies name, icon and
 * mechanism into maps for NameListAdapter. It then builds letterIndex and fills the strip with one
 * TextView per letter. onClick reads the clicked letter's text and scrolls the layout manager to
 * the stored position. The listener handed to the adapter is the activity kept by onAttach, which
 * the fragment lifecycle runs before onCreateView.
 */
package com.elsabex.organicreaction.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsabex.organicreaction.R;
import com.elsabex.organicreaction.adapters.NameListAdapter;
import com.elsabex.organicreaction.parsers.ReactionRepository;
import com.elsabex.organicreaction.models.ReactionEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class NameListFragment extends Fragment
        implements View.OnClickListener {

    /**
     * Kept across view re-creation, so onCreateView clears it before refilling. Otherwise entries
     * would be added twice.
     */
    private final ArrayList<HashMap<String, String>> items = new ArrayList<>();
    private LinearLayout scrollbar;
    private OnReactionSelectedListener listener;
    /**
     * Maps a first letter to the list position of the first entry with that letter. LinkedHashMap
     * keeps letters in the order they are first seen, and that order sets the order of the strip.
     */
    private Map<String, Integer> letterIndex;
    private LinearLayoutManager layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.name_list_fragment, container,
                false);
        ArrayList<ReactionEntry> entries = new ReactionRepository(getActivity()).loadReactions();
        items.clear();
        for (int i = 0; i < entries.size(); i++) {
            HashMap<String, String> item = new HashMap<>();
            ReactionEntry entry = entries.get(i);
            item.put("name", entry.getName());
            item.put("icon", entry.getIcon());
            item.put("mechanism", entry.getMechanism());
            items.add(item);
        }

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        scrollbar = (LinearLayout) view.findViewById(R.id.scrollbar);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter receives the listener set in onAttach together with the item maps.
        RecyclerView.Adapter adapter = new NameListAdapter(listener, items);
        recyclerView.setAdapter(adapter);

        // Must run before populateScrollbar, which reads the keys of letterIndex.
        buildLetterIndex(entries);
        populateScrollbar();

        return view;
    }

    /**
     * Create an index to bind each letter in the list to a position.
     *
     * @param reactionEntries a list of {@code ReactionEntry} objects.
     */
    private void buildLetterIndex(ArrayList<ReactionEntry> reactionEntries) {
        letterIndex = new LinkedHashMap<>();

        // Example: the names "Aldol", "Arndt", "Beckmann" give A→0 and B→2, since only the first
        // position of each letter is stored. Letters are compared as they stand, so "a" and "A"
        // would be separate keys.
        for (int i = 0; i < reactionEntries.size(); i++) {
            String reactionName = reactionEntries.get(i).getName();
            // Every name must be non-empty, or substring throws.
            String letter = reactionName.substring(0, 1);

            // Add the letter to the index if it does not exist
            if (letterIndex.get(letter) == null)
                letterIndex.put(letter, i);
        }
    }

    /**
     * Fill the scrollbar with as many letters as there are in the {@code Map} built by
     * {@code buildLetterIndex()}.
     */
    @SuppressLint("InflateParams")
    private void populateScrollbar() {
        // The copied key set keeps the letterIndex insertion order.
        ArrayList<String> sectionList = new ArrayList<>(letterIndex.keySet());

        for (int i = 0; i < sectionList.size(); i++) {
            // Inflated without a parent, so the strip's addView supplies the layout params.
            TextView section = (TextView) getActivity()
                    .getLayoutInflater()
                    .inflate(R.layout.scrollbar_item, null);
            section.setText(sectionList.get(i));
            // All letters share this fragment as their click handler, and onClick tells them apart
            // by their text.
            section.setOnClickListener(this);
            scrollbar.addView(section);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that is not an Activity leaves listener unset.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            try {
                // When the activity does not implement the interface, the cast fails and is
                // rethrown with a message naming the activity.
                this.listener = (OnReactionSelectedListener) activity;
            } catch (final ClassCastException e) {
                throw new ClassCastException(activity.toString() + " must implement OnReactionSelectedListener");
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The view is one of the letter TextViews added by populateScrollbar. Scrolling with
        // offset 0 puts that entry at the top.
        TextView txtView = (TextView) view;
        // Scroll the list to the first entry starting with the clicked letter
        layoutManager.scrollToPositionWithOffset(letterIndex.get(txtView.getText()), 0);
    }

    /**
     * Implemented by the host activity. It receives the drawable ids of the chosen reaction and
     * its mechanism.
     */
    public interface OnReactionSelectedListener {
        void onReactionSelected(int reactionId, int mechanismId);
    }

}
