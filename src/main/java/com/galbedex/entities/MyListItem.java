package com.galbedex.entities;

import android.view.LayoutInflater;
import android.view.View;

/**
 * Lets a list item build or refill its own row view from a recycled view and an inflater.
 */
public interface MyListItem {
    View fillView(View convertView, LayoutInflater inflater);
}
