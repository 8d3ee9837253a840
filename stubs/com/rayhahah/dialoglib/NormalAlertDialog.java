// Stand-in for the dialoglib library's NormalAlertDialog: an android.app.Dialog with an optional
// title, the content text and, in single mode, one 确定 button that calls the single listener;
// otherwise a left and a right button (their words and the right one's colour set by the caller)
// that call the left-and-right listener, or close the dialog when there is none.
package com.rayhahah.dialoglib;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NormalAlertDialog extends Dialog {

    private NormalAlertDialog(final Builder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 40, 40, 20);
        if (builder.titleVisible) {
            TextView title = new TextView(builder.context);
            title.setText(builder.titleText);
            root.addView(title);
        }
        TextView content = new TextView(builder.context);
        content.setText(builder.contentText);
        content.setGravity(Gravity.CENTER);
        root.addView(content);
        if (builder.singleMode) {
            Button button = new Button(builder.context);
            button.setText("确定");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (builder.singleListener != null) {
                        builder.singleListener.clickSingleButton(NormalAlertDialog.this, v);
                    } else {
                        dismiss();
                    }
                }
            });
            root.addView(button);
        } else {
            Button right = ButtonRow.add(root, this, builder.leftText, builder.rightText, builder.leftAndRightListener);
            if (builder.rightColor != 0) {
                right.setTextColor(builder.context.getResources().getColor(builder.rightColor));
            }
        }
        setContentView(root);
        setCanceledOnTouchOutside(builder.touchOutside);
        Window window = getWindow();
        if (window != null && builder.width > 0) {
            window.setLayout((int) (builder.context.getResources().getDisplayMetrics().widthPixels * builder.width),
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public static class Builder {
        private final Context context;
        private boolean titleVisible = true;
        private String titleText = "";
        private String contentText = "";
        private boolean singleMode;
        private DialogInterface.OnSingleClickListener<NormalAlertDialog> singleListener;
        private boolean touchOutside = true;
        private float width;
        private String leftText = "取消";
        private String rightText = "确定";
        private int rightColor;
        private DialogInterface.OnLeftAndRightClickListener<NormalAlertDialog> leftAndRightListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitleVisible(boolean visible) {
            titleVisible = visible;
            return this;
        }

        public Builder setTitleText(String text) {
            titleText = text;
            return this;
        }

        public Builder setContentText(String text) {
            contentText = text;
            return this;
        }

        /** One button instead of two. */
        public Builder setSingleMode(boolean singleMode) {
            this.singleMode = singleMode;
            return this;
        }

        public Builder setSingleListener(DialogInterface.OnSingleClickListener<NormalAlertDialog> listener) {
            singleListener = listener;
            return this;
        }

        public Builder setLeftButtonText(String text) {
            leftText = text;
            return this;
        }

        public Builder setRightButtonText(String text) {
            rightText = text;
            return this;
        }

        /** The right button's words' colour, a colour resource. */
        public Builder setRightButtonTextColor(int colorRes) {
            rightColor = colorRes;
            return this;
        }

        public Builder setOnclickListener(DialogInterface.OnLeftAndRightClickListener<NormalAlertDialog> listener) {
            leftAndRightListener = listener;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean touchOutside) {
            this.touchOutside = touchOutside;
            return this;
        }

        /** The width as a share of the screen width. */
        public Builder setWidth(float width) {
            this.width = width;
            return this;
        }

        public NormalAlertDialog build() {
            return new NormalAlertDialog(this);
        }
    }
}
