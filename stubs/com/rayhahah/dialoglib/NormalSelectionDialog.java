// Stand-in for the dialoglib library's NormalSelectionDialog: an android.app.Dialog listing the
// items given by setDatas(), one row each, and a cancel button below them. Clicking a row calls
// the item listener with the row's position; cancel dismisses.
package com.rayhahah.dialoglib;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NormalSelectionDialog extends Dialog {

    private final Builder builder;
    private final LinearLayout items;
    private List<String> datas = new ArrayList<>();

    private NormalSelectionDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        items = new LinearLayout(builder.context);
        items.setOrientation(LinearLayout.VERTICAL);
        root.addView(items);
        TextView cancel = row(builder.cancelText);
        cancel.setTextColor(builder.cancelTextColor);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel);
        setContentView(root);
        setCanceledOnTouchOutside(builder.touchOutside);
        Window window = getWindow();
        if (window != null) {
            window.setLayout((int) (builder.context.getResources().getDisplayMetrics().widthPixels * builder.itemWidth),
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView row(String text) {
        TextView row = new TextView(builder.context);
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.itemTextSize);
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (builder.itemHeight * builder.context.getResources().getDisplayMetrics().density)));
        return row;
    }

    /** The items, one row each, in this order. */
    public NormalSelectionDialog setDatas(List<String> datas) {
        this.datas = datas;
        items.removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            final int position = i;
            TextView row = row(datas.get(i));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (builder.itemListener != null) {
                        builder.itemListener.onItemClick(NormalSelectionDialog.this, v, position);
                    }
                }
            });
            items.addView(row);
        }
        return this;
    }

    public List<String> getDatas() {
        return datas;
    }

    public static class Builder {
        private final Context context;
        private int itemHeight = 44;
        private float itemWidth = 0.9f;
        private int itemTextSize = 14;
        private int cancelTextColor = 0xFF333333;
        private String cancelText = "取消";
        private boolean touchOutside = true;
        private DialogInterface.OnItemClickListener<NormalSelectionDialog> itemListener;

        public Builder(Context context) {
            this.context = context;
        }

        /** This dialog shows no title either way. */
        public Builder setlTitleVisible(boolean visible) {
            return this;
        }

        /** The row height, in dp. */
        public Builder setItemHeight(int itemHeight) {
            this.itemHeight = itemHeight;
            return this;
        }

        /** The dialog's width as a part of the screen's. */
        public Builder setItemWidth(float itemWidth) {
            this.itemWidth = itemWidth;
            return this;
        }

        /** The row text size, in sp. */
        public Builder setItemTextSize(int itemTextSize) {
            this.itemTextSize = itemTextSize;
            return this;
        }

        public Builder setCancelTextColor(int cancelTextColor) {
            this.cancelTextColor = cancelTextColor;
            return this;
        }

        public Builder setCancleButtonText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setOnItemListener(DialogInterface.OnItemClickListener<NormalSelectionDialog> itemListener) {
            this.itemListener = itemListener;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean touchOutside) {
            this.touchOutside = touchOutside;
            return this;
        }

        public NormalSelectionDialog build() {
            return new NormalSelectionDialog(this);
        }
    }
}
