/*
 * Feeds a RecyclerView that appears endless. It reports Integer.MAX_VALUE items and maps each
 * position back onto the award list with a modulo, so scrolling never reaches an end. Each row
 * shows an avatar loaded by Glide, a nickname and an earnings line. The list is held by reference,
 * so a caller that changes it must notify the adapter itself.
 */
package com.garteren.ysy.module.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garteren.ysy.R;
import com.garteren.ysy.module.mine.bean.AwardListEntity;

import java.util.List;

/**
 * The inviters' earnings for the self-scrolling list, as UserRevenueRankeAdapter shows a row, over
 * and over (the list goes round).
 */
public class AutoPollAdapter extends RecyclerView.Adapter<AutoPollAdapter.Holder> {
    private final Context mContext;
    private final List<AwardListEntity.DataBean> mData;

    public AutoPollAdapter(Context context, List<AwardListEntity.DataBean> data) {
        mContext = context;
        mData = data;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView userImage;
        final TextView userName;
        final TextView rankNumber;

        Holder(View view) {
            super(view);
            userImage = view.findViewById(R.id.user_image);
            userName = view.findViewById(R.id.user_name);
            rankNumber = view.findViewById(R.id.rank_number);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_ranke, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // For example, with 5 awards, position 12 shows award 12 % 5 = 2, so the rows repeat in
        // order. The size is never 0 here, because getItemCount returns 0 for an empty list and no
        // row is then bound.
        AwardListEntity.DataBean item = mData.get(position % mData.size());
        Glide.with(mContext).load(item.getAvatar()).into(holder.userImage);
        holder.userName.setText(item.getNickname());
        holder.rankNumber.setText("获得" + item.getReason() + item.getNumber() + "元");
    }

    @Override
    public int getItemCount() {
        return mData.isEmpty() ? 0 : Integer.MAX_VALUE;
    }
}
