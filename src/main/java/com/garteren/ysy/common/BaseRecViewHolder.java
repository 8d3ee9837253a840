/*
 * Plain RecyclerView view holder that only passes the item view to the base class.
 */
package com.garteren.ysy.common;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseRecViewHolder extends RecyclerView.ViewHolder{
    public BaseRecViewHolder(View itemView) {
        super(itemView);
    }
}
