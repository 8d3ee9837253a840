/*
 * Keeps its own copy of the photo list and shows it through an inner adapter on a three-column
 * grid. Each bind loads a photo's compressed path with GlideUtil or shows the add icon. Clicks are
 * told apart by comparing their position at tap time with the list size.
 */
package com.garteren.ysy.widget.exchange;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.rayhahah.rbase.utils.useful.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The picked photos in a grid of three columns, with an add cell after them while fewer than nine
 * are shown. Tapping a photo tells GridAdd.gridClick, tapping the add cell GridAdd.gridAdd.
 */
public class BGASortableNinePhotoLayout extends RecyclerView {
    private static final int MAX = 9;
    private final List<LocalMedia> data = new ArrayList<>();
    private GridAdd gridAdd;

    public interface GridAdd {
        void gridAdd();

        void deleteClick(int position);

        void gridClick(int position, View v);
    }

    public BGASortableNinePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, 3));
        setAdapter(new PhotoAdapter());
    }

    public void setGridAdd(GridAdd gridAdd) {
        this.gridAdd = gridAdd;
    }

    public void setData(List<LocalMedia> photos) {
        data.clear();
        // photos must not be null; the list is copied, so later changes to the caller's list are
        // not shown until setData is called again.
        data.addAll(photos);
        getAdapter().notifyDataSetChanged();
    }

    private class PhotoAdapter extends Adapter<ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            // Each cell is a square a quarter of the screen width, whatever the grid's own width.
            int size = parent.getResources().getDisplayMetrics().widthPixels / 4;
            image.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            ImageView image = (ImageView) holder.itemView;
            if (position < data.size()) {
                GlideUtil.load(image.getContext(), data.get(position).getCompressPath(), image);
                image.setContentDescription("photo");
            } else {
                image.setImageResource(android.R.drawable.ic_input_add);
                image.setContentDescription("add");
            }
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (gridAdd == null) return;
                    // Read at tap time rather than taken from the bound position, which may have
                    // moved since binding.
                    int at = holder.getAdapterPosition();
                    if (at < data.size()) {
                        gridAdd.gridClick(at, v);
                    } else {
                        gridAdd.gridAdd();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // For example, 3 photos give 4 items with the add cell at position 3, while 9 or more
            // photos give no add cell.
            return data.size() < MAX ? data.size() + 1 : data.size();
        }
    }
}
