/*
 * Lists the numbered drawables for the function and product named in the host activity's intent.
 * onCreateView looks up lowercase names of the form drawable/function_product_n, collecting ids
 * from n = imageIndex upward until one is missing, then hands them to ReactionAdapter.
 */
package com.elsabex.organicreaction.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elsabex.organicreaction.R;
import com.elsabex.organicreaction.adapters.ReactionAdapter;

import java.util.ArrayList;
import java.util.Locale;

public class ReactionListFragment
        extends Fragment {

    private final ArrayList<Integer> drawableIds = new ArrayList<>();
    /**
     * Advanced past each drawable found, so a later onCreateView resumes numbering where this one
     * stopped.
     */
    private int imageIndex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.reaction_fragment, container, false);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Both extras must be present, since their toLowerCase calls need non-null strings.
        String product = getActivity().getIntent().getStringExtra("product");
        String funct = getActivity().getIntent().getStringExtra("selected function");
        int index = imageIndex;

        // Collect the numbered drawables of the selected function and product until one is missing
        int id;
        // getIdentifier returns 0 when no such resource exists, which ends the loop. For example,
        // with alkene_alcohol_1 and _2 present but _3 missing, two ids are kept. Locale.ROOT keeps
        // the lowercasing independent of the device locale.
        while ((id = getResources().getIdentifier(
                "drawable/" + funct.toLowerCase(Locale.ROOT) + "_" + product.toLowerCase(Locale.ROOT) + "_" + String.valueOf(index),
                "drawable", getActivity().getPackageName())) != 0) {
            drawableIds.add(id);
            imageIndex++;
            index++;
        }

        ReactionAdapter adapter = new ReactionAdapter(getActivity(), drawableIds, funct, product);

        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setAdapter(adapter);
        return view;
    }

    public interface OnReactionSelectedListener {
        void onReactionSelected(int reactionId, int mechanismId);
    }

}
