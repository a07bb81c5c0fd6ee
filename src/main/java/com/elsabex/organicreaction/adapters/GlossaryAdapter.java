/*
 * Shows glossary entries, which are maps with "abb", "name" and "icon" keys, in a list widget and
 * narrows them to those whose abbreviation starts with the typed text, ignoring case. Rows are
 * served from filteredItems, which at first is the very list held in allItems. GlossaryFilter
 * scans allItems on a background thread, and publishResults then replaces filteredItems with the
 * match list on the UI thread before notifying the list. getView reuses recycled rows and finds
 * their child views through ViewHolderCache, which keeps a per-row SparseArray in the view's tag.
 */
package com.elsabex.organicreaction.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsabex.organicreaction.R;

import java.util.ArrayList;
import java.util.HashMap;

public class GlossaryAdapter extends BaseAdapter implements Filterable {

    private final Context context;
    private final ArrayList<HashMap<String, String>> allItems;
    /**
     * Every position refers to this list. Each filter run replaces it with a new list and never
     * edits it in place, so allItems always keeps every entry.
     */
    private ArrayList<HashMap<String, String>> filteredItems;

    public GlossaryAdapter(Context context, ArrayList<HashMap<String, String>> items) {
        this.context = context;
        // Both fields hold the caller's list until the first filter result is published, so
        // changes the caller makes to that list show up in both.
        this.allItems = filteredItems = items;
    }

    @Override
    public int getCount() {
        return filteredItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an id names a different entry after filtering.
        return position;
    }

    public HashMap<String, String> getEntry(int position) {
        return filteredItems.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // A row is inflated only when no recycled row is handed in, and a recycled row already
            // carries its filled tag cache.
            convertView = LayoutInflater.from(context).inflate(R.layout.glossary_item, parent, false);
        }

        TextView txtAbb = ViewHolderCache.findView(convertView, R.id.abb);
        TextView txtName = ViewHolderCache.findView(convertView, R.id.name);
        ImageView imgIcon = ViewHolderCache.findView(convertView, R.id.icon);

        HashMap<String, String> entry = getEntry(position);
        txtAbb.setText(entry.get("abb"));
        txtName.setText(": " + entry.get("name"));

        // getIdentifier looks up a drawable by the name stored under "icon" and returns 0 when no
        // drawable of that name exists.
        int iconId = convertView.getContext().getApplicationContext().getResources().getIdentifier(entry.get("icon"), "drawable", convertView.getContext().getApplicationContext().getPackageName());
        if (iconId != 0) {
            imgIcon.setImageResource(iconId);
        } else {
            // The image must be cleared, because a recycled row may still show the icon of the
            // entry it displayed before.
            imgIcon.setImageDrawable(null);
        }

        return convertView;
    }

    @Override
    public Filter getFilter() {
        // A new filter is made on each call, but every filter reads allItems and writes
        // filteredItems of this adapter.
        return new GlossaryFilter();
    }

    private class GlossaryFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {

            // The text field clears its filter with a null constraint, which counts as empty.
            String filterString = charSequence == null ? "" : charSequence.toString();
            FilterResults results = new FilterResults();

            // Filtering always starts from the full list, so shortening the typed text brings back
            // entries that were hidden before.
            final ArrayList<HashMap<String, String>> list = allItems;

            int count = list.size();
            final ArrayList<HashMap<String, String>> nlist = new ArrayList<>(count);

            String filterAbbreviation;

            for (int i = 0; i < count; i++) {
                filterAbbreviation = list.get(i).get("abb");
                // The length check keeps substring in range. An empty filter matches every entry,
                // and "me" matches "MeOH" and "Me" but not "DMe".
                if (filterString.length() <= filterAbbreviation.length() && filterString.equalsIgnoreCase(filterAbbreviation.substring(0, filterString.length()))) {
                    nlist.add(allItems.get(i));
                }
            }

            results.values = nlist;
            results.count = nlist.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The cast holds because performFiltering always stores an ArrayList of entry maps in
            // values.
            filteredItems = (ArrayList<HashMap<String, String>>) results.values;

            // When nothing matches, the list is told its data is invalid rather than changed.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    /**
     * The cache takes over the row view's tag, so anything else stored in that tag would fail the
     * SparseArray cast in findView.
     */
    public static class ViewHolderCache {

        @SuppressWarnings("unchecked")
        public static <T extends View> T findView(View view, int id) {

            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<>();
                view.setTag(viewHolder);
            }

            View cacheView = viewHolder.get(id);
            if (cacheView == null) {
                cacheView = view.findViewById(id);
                // A view that is not found is stored as null, and the next call looks it up again
                // because get returns null.
                viewHolder.put(id, cacheView);
            }

            return (T) cacheView;
        }
    }
}
