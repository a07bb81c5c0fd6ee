/*
 * Builds the main menu as parallel arrays of titles and icon ids indexed by position, and reports
 * taps to an OnItemClickListener with the adapter position. getItemViewType marks four fixed
 * positions as locked (type 1) unless the premium flag was true at construction or at the last
 * refreshUnlockState call, or the day-trial preference is set. onBindViewHolder uses that type to
 * give locked icons the blocked background. refreshUnlockState reads the premium flag again and
 * rebinds every row.
 */
package com.elsabex.organicreaction.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsabex.organicreaction.R;
import com.elsabex.organicreaction.activities.MainActivity;

public class MainMenuAdapter extends RecyclerView.Adapter<MainMenuAdapter.MainMenuViewHolder> {

    private final Context context;
    private final String[] titles;
    private final int[] iconIds;
    /**
     * This is a copy of MainActivity.premium taken at construction, and it follows later changes
     * only after refreshUnlockState.
     */
    private boolean unlocked;
    private OnItemClickListener listener;

    public MainMenuAdapter(Context context, String[] titles, int[] iconIds, OnItemClickListener listener) {
        this.context = context;
        this.titles = titles;
        this.iconIds = iconIds;
        this.unlocked = MainActivity.premium;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The preferences are read on every call, so a newly set trial flag takes effect on the
        // next bind without a refresh.
        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.pref_app), Context.MODE_PRIVATE);

        // If the app is not unlocked and the day trial flag is not set
        if (!unlocked && !prefs.getBoolean(context.getString(R.string.is_day_try), false)) {
            // these positions are locked
            if (position == 5 || position == 8 || position == 9 || position == 11) {
                return 1; // protected or locked
            }
        }

        return 0; // not protected or unlocked
    }

    @Override
    public MainMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item, parent, false);
        return new MainMenuViewHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(MainMenuViewHolder holder, final int position) {
        // set properties of the view
        holder.title.setText(titles[position]);
        // Because the count comes from titles, iconIds needs at least as many entries as titles.
        holder.icon.setImageResource(iconIds[position]);

        // if position is needed to be protected
        if (getItemViewType(position) == 1) {
            holder.icon.setBackgroundResource(R.drawable.button_shape_blocked);
        }
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    public void refreshUnlockState() {
        this.unlocked = MainActivity.premium;
        // A full rebind is needed because each row's lock state depends on the value just read.
        notifyDataSetChanged();
    }

    public static class MainMenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView title;
        public ImageView icon;
        private OnItemClickListener listener;

        MainMenuViewHolder(View view, OnItemClickListener listener) {
            super(view);

            this.title = (TextView)view.findViewById(R.id.title);
            this.icon = (ImageView)view.findViewById(R.id.icon);

            view.setOnClickListener(this);
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the data is
            // changing, and that value is passed on unchanged.
            listener.onItemClick(view, getAdapterPosition());
        }
    }
}
