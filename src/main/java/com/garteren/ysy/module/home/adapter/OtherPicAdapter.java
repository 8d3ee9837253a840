/*
 * Keeps its own copy of the photo list and shows one extra trailing cell, so the item count is
 * always one more than the number of photos. Each position is judged a photo or the upload cell by
 * comparing it with the list's size. Taps on either kind go back to the single listener passed to
 * the constructor.
 */
package com.garteren.ysy.module.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garteren.ysy.R;
import com.garteren.ysy.module.home.bean.ImageBean;
import com.garteren.ysy.utils.Utils;
import com.rayhahah.rbase.utils.useful.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Another user's album: one cell per photo (a play mark on a video's cover), then one more cell
 * inviting the user to upload photos. Taps go to the listener.
 */
public class OtherPicAdapter extends RecyclerView.Adapter<OtherPicAdapter.Holder> {

    /**
     * These are the callbacks for the two kinds of cell: the upload cell, and a photo with its
     * position and the tapped view.
     */
    public interface OnAddItemClickListener {
        void onItemAddClick();

        void photoClick(int position, View v);
    }

    private final OnAddItemClickListener listener;
    private final List<ImageBean> data = new ArrayList<>();

    public OtherPicAdapter(OnAddItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the given list into the adapter's own, so later changes to the caller's list do not
     * show. A null list leaves only the upload cell.
     */
    public void setData(List<ImageBean> images) {
        data.clear();
        if (images != null) {
            data.addAll(images);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list, not a copy, so changing it without a notify call leaves the
     * grid out of step with it.
     */
    public List<ImageBean> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        // With no photos the count is 1, the upload cell alone. With three photos it is 4, and
        // position 3 is the upload cell.
        return data.size() + 1;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_pic, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        boolean isAdd = position >= data.size();
        holder.add.setVisibility(isAdd ? View.VISIBLE : View.GONE);
        holder.pic.setVisibility(isAdd ? View.GONE : View.VISIBLE);
        // Cells are recycled, so each binding hides the play mark first; otherwise a reused cell
        // could keep a mark from an earlier video.
        holder.play.setVisibility(View.GONE);
        if (isAdd) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemAddClick();
                }
            });
            return;
        }
        ImageBean bean = data.get(position);
        GlideUtil.load(holder.itemView.getContext(), bean.getImg(), holder.pic);
        // A video id of "0", or one that Utils.isNullString judges null, means a plain photo; only
        // other ids show the play mark.
        if (!"0".equals(bean.getVideo_id()) && !Utils.isNullString(bean.getVideo_id())) {
            holder.play.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it stays correct after items move. It can
                // be NO_POSITION while the layout is updating.
                listener.photoClick(holder.getAdapterPosition(), v);
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView pic;
        final ImageView play;
        final View add;

        Holder(View itemView) {
            super(itemView);
            pic = itemView.findViewById(R.id.img_pic);
            play = itemView.findViewById(R.id.img_play);
            add = itemView.findViewById(R.id.tv_add);
        }
    }
}
