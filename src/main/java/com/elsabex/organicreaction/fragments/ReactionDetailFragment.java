/*
 * Shows a reaction diagram and, when one exists, its mechanism image with a label. The drawable
 * resource ids arrive as fragment arguments: newInstance stores them, onCreate reads them back and
 * onCreateView fills the layout.
 */
package com.elsabex.organicreaction.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsabex.organicreaction.R;
import com.elsabex.organicreaction.models.AppUtils;

public class ReactionDetailFragment extends Fragment {

    private int reactionId;
    private int mechanismId;

    /**
     * The keys must match those read in onCreate.
     */
    public static ReactionDetailFragment newInstance(int reactionId, int mechanismId) {
        Bundle args = new Bundle();
        args.putInt("reactionId", reactionId);
        args.putInt("mechanismId", mechanismId);
        ReactionDetailFragment fragment = new ReactionDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reactionId = getArguments().getInt("reactionId");
        mechanismId = getArguments().getInt("mechanismId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.name_list_reaction_fragment, container, false);
        ImageView reactionDiagram = (ImageView) view.findViewById(R.id.reaction);
        ImageView mechanismView = (ImageView) view.findViewById(R.id.mechanism);
        TextView mechanismLabel = (TextView) view.findViewById(R.id.view);
        reactionDiagram.setImageResource(reactionId);
        // A mechanismId of 0 means there is no mechanism, because 0 is not a valid resource id and
        // getInt also returns 0 for a missing key. The label turns INVISIBLE rather than GONE, so
        // it keeps its space in the layout.
        if (mechanismId != 0) {
            // On a phone, images taller than 2000 pixels are decoded at half size.
            mechanismView.setImageBitmap(AppUtils.decodeScaledBitmap(getActivity(), mechanismId));
            mechanismLabel.setVisibility(View.VISIBLE);
        } else {
            mechanismView.setImageDrawable(null);
            mechanismLabel.setVisibility(View.INVISIBLE);
        }
        return view;
    }

}
