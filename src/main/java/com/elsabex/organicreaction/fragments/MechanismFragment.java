/*
 * Shows a mechanism image for a pair of drawable resource ids passed in as fragment arguments, and
 * on phones the reaction diagram and its caption as well. newInstance packs both ids into a
 * Bundle, onCreate reads them back, and onCreateView fills the inflated layout with them.
 */
package com.elsabex.organicreaction.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elsabex.organicreaction.R;
import com.elsabex.organicreaction.models.AppUtils;

import java.util.Objects;

public class MechanismFragment extends Fragment {

    private int mechanismId;
    private int reactionId;

    /**
     * The ids travel in the arguments Bundle because the framework re-creates fragments through
     * the no-argument constructor. The keys must match those read in onCreate.
     */
    public static MechanismFragment newInstance(int reactionId, int mechanismId) {
        Bundle args = new Bundle();
        args.putInt("reactionId", reactionId);
        args.putInt("mechanismId", mechanismId);
        MechanismFragment fragment = new MechanismFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        assert getArguments() != null;
        // If a key is missing, Bundle.getInt returns 0.
        reactionId = getArguments().getInt("reactionId");
        mechanismId = getArguments().getInt("mechanismId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mechanism_fragment, container, false);
        // On a tablet the reaction stays in the list beside it, so only the mechanism is shown.
        if (!AppUtils.isTablet(Objects.requireNonNull(getActivity()))) {
            ImageView reactionDiagram = (ImageView) view.findViewById(R.id.reaction);
            // reactionId is used directly as a drawable resource id.
            reactionDiagram.setImageResource(reactionId);
            reactionDiagram.setVisibility(View.VISIBLE);
            view.findViewById(R.id.text).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.reaction).setVisibility(View.GONE);
            view.findViewById(R.id.text).setVisibility(View.GONE);
        }
        ImageView mechanismView = (ImageView) view.findViewById(R.id.mechanism);
        // decodeScaledBitmap decodes at half size (inSampleSize 2) only on a non-tablet whose
        // image is taller than 2000 pixels. For example, a 2400-pixel-tall image comes out 1200
        // pixels tall on a phone and full size on a tablet.
        Bitmap scaledBitmap = AppUtils.decodeScaledBitmap(Objects.requireNonNull(getActivity()),
                mechanismId);
        mechanismView.setImageBitmap(scaledBitmap);
        return view;
    }

}
