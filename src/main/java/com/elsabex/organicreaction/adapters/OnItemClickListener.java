/*
 * Defines the callback through which MainMenuAdapter rows report the tapped view and its adapter
 * position.
 */
package com.elsabex.organicreaction.adapters;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
