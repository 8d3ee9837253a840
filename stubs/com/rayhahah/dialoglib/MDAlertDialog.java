// Stand-in for the dialoglib library's MDAlertDialog: an android.app.Dialog with an optional
// title, the content text and a 取消 (left) and a 确定 (right) button that call the
// left-and-right listener, or close the dialog when there is none.
package com.rayhahah.dialoglib;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MDAlertDialog extends Dialog {

    private MDAlertDialog(final Builder builder) {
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
        root.addView(content);
        ButtonRow.add(root, this, "取消", "确定", builder.listener);
        setContentView(root);
        setCanceledOnTouchOutside(builder.touchOutside);
    }

    public static class Builder {
        private final Context context;
        private boolean titleVisible = true;
        private String titleText = "";
        private String contentText = "";
        private boolean touchOutside = true;
        private DialogInterface.OnLeftAndRightClickListener<MDAlertDialog> listener;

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

        /** The content's height as a share of the screen's; the content here takes what it needs. */
        public Builder setHeight(float height) {
            return this;
        }

        public Builder setOnclickListener(DialogInterface.OnLeftAndRightClickListener<MDAlertDialog> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean touchOutside) {
            this.touchOutside = touchOutside;
            return this;
        }

        public MDAlertDialog build() {
            return new MDAlertDialog(this);
        }
    }
}
