/*
 * Shows one reaction image per drawable id in reactionIds, each row with a mechanism button. The
 * button is visible only when a drawable named mechanism_<type>_<subtype>_<n> exists, where n is
 * the position counted from 1. A click casts the hosting Activity to
 * ReactionListFragment.OnReactionSelectedListener and passes it the reaction id and the mechanism
 * id.
 */
package com.elsabex.organicreaction.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.elsabex.organicreaction.R;
import com.elsabex.organicreaction.fragments.ReactionListFragment;
import com.elsabex.organicreaction.models.AppUtils;

import java.util.ArrayList;
import java.util.Locale;

public class ReactionAdapter extends RecyclerView.Adapter<ReactionAdapter.ReactionViewHolder> {

    /**
     * Set only inside the click handler, from the activity.
     */
    private ReactionListFragment.OnReactionSelectedListener listener;
    private final Activity activity;
    private final ArrayList<Integer> reactionIds;
    private final String reactionType;
    private final String reactionSubtype;

    public ReactionAdapter(Activity activity, ArrayList<Integer> reactionIds, String reactionType, String reactionSubtype) {
        this.activity = activity;
        this.reactionIds = reactionIds;
        this.reactionType = reactionType;
        this.reactionSubtype = reactionSubtype;
    }

    @Override
    public ReactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.reaction_listitem, parent, false);
        return new ReactionViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ReactionViewHolder holder, final int position) {
        // Get element from your data set at this position (int: image ID)
        holder.image.setImageBitmap(AppUtils.decodeScaledBitmap(this.activity, reactionIds.get(position)));

        // generate image id of related mechanism and extract the int (id) associated with it.
        String mechanismImage = reactionType.toLowerCase(Locale.ROOT) + "_" + reactionSubtype.toLowerCase(Locale.ROOT) + "_" + String.valueOf(position + 1);
        // The lookup returns 0 when no such drawable exists, and the button is then hidden.
        final int mechanism = this.activity.getResources().getIdentifier("drawable/mechanism_" + mechanismImage, "drawable", this.activity.getPackageName());

        if (mechanism != 0) {
            holder.mechanismButton.setVisibility(View.VISIBLE);
            holder.mechanismButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The cast happens at click time. An activity that does not implement the
                        // interface causes a ClassCastException with a clearer message.
                        listener = (ReactionListFragment.OnReactionSelectedListener) activity;
                        // The position and mechanism id are captured when the row is bound, so the
                        // click reports the entry bound at that time.
                        listener.onReactionSelected(reactionIds.get(position), mechanism);
                    } catch (ClassCastException cce) {
                        throw new ClassCastException(activity.toString() + " must implement OnReactionSelectedListener");
                    }
                }
            });
        } else {
            // there is no mechanism available
            holder.mechanismButton.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return reactionIds.size();
    }

    public static class ReactionViewHolder extends RecyclerView.ViewHolder {

        public final ImageView image;
        public final Button mechanismButton;

        ReactionViewHolder(View view) {
            super(view);
            this.image = (ImageView)view.findViewById(R.id.reaction);
            this.mechanismButton = (Button)view.findViewById(R.id.buttonMechanism);
        }
    }
}
