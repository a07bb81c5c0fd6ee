/*
 * Lists reaction names from maps with "name", "icon" and "mechanism" keys. When a row is tapped,
 * its holder turns the tapped entry's "icon" and "mechanism" strings into drawable ids and passes
 * both to NameListFragment.OnReactionSelectedListener. Each holder shares the adapter's items list
 * and picks its entry by the current adapter position at the time of the click, not at bind time.
 */
package com.elsabex.organicreaction.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsabex.organicreaction.R;
import com.elsabex.organicreaction.fragments.NameListFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter class for NameListFragment
 */

public class NameListAdapter extends RecyclerView.Adapter<NameListAdapter.NameViewHolder> {

    private final NameListFragment.OnReactionSelectedListener listener;
    private final ArrayList<HashMap<String, String>> items;

    public NameListAdapter(NameListFragment.OnReactionSelectedListener listener, ArrayList<HashMap<String, String>> items) {
        this.listener = listener;
        this.items = items;
    }

    @Override
    public NameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.name_list_item, parent, false);
        // The parent's context is stored in the holder and used later to look up drawable ids on
        // click.
        return new NameViewHolder(view, parent.getContext(), listener, items);
    }

    @Override
    public void onBindViewHolder(NameViewHolder holder, int position) {
        // set properties of the view
        HashMap<String, String> entry = items.get(position);
        // Only the name is bound, and icon and mechanism are resolved when the row is clicked.
        holder.name.setText(entry.get("name"));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public class NameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final TextView name;
        private final Context context;
        private final NameListFragment.OnReactionSelectedListener listener;
        private final ArrayList<HashMap<String, String>> items;

        public NameViewHolder(View view, Context context, NameListFragment.OnReactionSelectedListener listener, ArrayList<HashMap<String, String>> items) {
            super(view);
            this.name = (TextView) view.findViewById(R.id.name);
            this.context = context;
            this.listener = listener;
            this.items = items;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // get icon and mechanism ID
            int image = context.getResources().getIdentifier(items.get(getAdapterPosition()).get("icon"), "drawable", context.getApplicationContext().getPackageName());
            int mechanism = context.getResources().getIdentifier(items.get(getAdapterPosition()).get("mechanism"), "drawable", context.getApplicationContext().getPackageName());

            // pass the image and mechanism IDs to the listener
            listener.onReactionSelected(image, mechanism);
        }
    }
}
