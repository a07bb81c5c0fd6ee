/*
 * Shows one scaled bitmap per entry of bitmapIds in a RecyclerView. Each row holds a single
 * ImageView that is filled at bind time by decoding through AppUtils.decodeScaledBitmap with the
 * adapter's context.
 */
package com.elsabex.organicreaction.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elsabex.organicreaction.R;
import com.elsabex.organicreaction.models.AppUtils;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

    private final Context context;
    /**
     * Values are read with get(position) while the count comes from size(), so the keys are read
     * as if they run from 0 to size()-1.
     */
    private final SparseArray<Integer> bitmapIds;

    public ImageAdapter(Context context, SparseArray<Integer> bitmapIds) {
        this.context = context;
        this.bitmapIds = bitmapIds;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item, parent, false);
        return new ImageViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ImageViewHolder holder, final int position) {
        // Get element from your data set at this position (int: image ID)
        holder.image.setImageBitmap(AppUtils.decodeScaledBitmap(this.context, bitmapIds.get(position)));
    }

    @Override
    public int getItemCount() {
        // The item count is the number of mappings, not the highest key.
        return bitmapIds.size();
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        public final ImageView image;

        public ImageViewHolder(View view) {
            super(view);
            // The view is looked up once per inflated row and reused each time the holder is bound
            // again.
            this.image = (ImageView)view.findViewById(R.id.image);
        }
    }
}
