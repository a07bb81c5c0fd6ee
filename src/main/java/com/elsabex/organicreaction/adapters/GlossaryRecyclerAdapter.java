/*
 * Shows the same "abb"/"name"/"icon" glossary maps in a RecyclerView and filters them by a
 * case-insensitive abbreviation prefix. Rows are bound from filteredItems, which at first is the
 * same list as allItems. GlossaryRecyclerFilter builds a match list from allItems away from the UI
 * thread. publishResults swaps that list in, so getItemCount and onBindViewHolder see the result
 * only after it is published. GlossaryViewHolder looks up the three child views once for each
 * inflated row.
 */
package com.elsabex.organicreaction.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsabex.organicreaction.R;

import java.util.ArrayList;
import java.util.HashMap;

public class GlossaryRecyclerAdapter extends RecyclerView.Adapter<GlossaryRecyclerAdapter.GlossaryViewHolder> implements Filterable {

    private final Context context;
    private final ArrayList<HashMap<String, String>> allItems;
    private ArrayList<HashMap<String, String>> filteredItems;

    public GlossaryRecyclerAdapter(Context context, ArrayList<HashMap<String, String>> items) {
        this.context = context;
        // Both fields share the caller's list until a filter result replaces filteredItems.
        this.allItems = filteredItems = items;
    }

    @Override
    public GlossaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.glossary_item, parent, false);
        return new GlossaryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(GlossaryViewHolder holder, final int position) {
        // set properties of the view
        HashMap<String, String> entry = filteredItems.get(position);
        holder.abbreviation.setText(entry.get("abb"));
        String name = ": " + entry.get("name");
        holder.name.setText(name);

        // no icon is shown when the drawable is not found
        int iconId = context.getResources().getIdentifier(entry.get("icon"), "drawable", context.getPackageName());
        if (iconId != 0) {
            // Here getIdentifier has found a drawable named by the entry's "icon" value. When none
            // exists, the else branch runs instead.
            holder.icon.setImageResource(iconId);
        } else {
            // The image is cleared so that a recycled holder does not keep the previous entry's
            // icon.
            holder.icon.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    @Override
    public Filter getFilter() {
        return new GlossaryRecyclerFilter();
    }

    public static class GlossaryViewHolder extends RecyclerView.ViewHolder {

        public final TextView abbreviation;
        public final TextView name;
        public final ImageView icon;

        public GlossaryViewHolder(View view) {
            super(view);
            this.abbreviation = (TextView)view.findViewById(R.id.abb);
            this.name = (TextView)view.findViewById(R.id.name);
            this.icon = (ImageView)view.findViewById(R.id.icon);
        }
    }

    private class GlossaryRecyclerFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {

            String filterString = charSequence.toString();
            FilterResults results = new FilterResults();

            // Every filter run reads the full list, so deleting typed characters brings back
            // hidden entries.
            final ArrayList<HashMap<String, String>> list = allItems;

            int count = list.size();
            final ArrayList<HashMap<String, String>> nlist = new ArrayList<>(count);

            String filterAbbreviation;

            for (int i = 0; i < count; i++) {
                filterAbbreviation = list.get(i).get("abb");
                // Checking the length keeps substring in range. With "ac", the abbreviation "Ac2O"
                // gives "Ac", which matches. "A" is skipped because it is shorter than the typed
                // text.
                if (charSequence.length() <= filterAbbreviation.length() && filterString.equalsIgnoreCase(filterAbbreviation.substring(0, filterString.length()))) {
                    nlist.add(allItems.get(i));
                }
            }

            results.values = nlist;
            results.count = nlist.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The shown count is taken before the list is swapped, so an empty result removes
            // every shown row.
            int shownCount = getItemCount();
            // The cast holds because performFiltering always stores an ArrayList of entry maps in
            // values.
            filteredItems = (ArrayList<HashMap<String, String>>) results.values;

            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeRemoved(0, shownCount);
            }
        }
    }
}
