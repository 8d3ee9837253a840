// Stand-in for the dialoglib library's MDEditDialog: an android.app.Dialog with a title, a text
// field holding the content text, and 取消 (left) and 确定 (right) buttons that call the listener.
package com.rayhahah.dialoglib;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MDEditDialog extends Dialog {
    private final EditText editText;

    private MDEditDialog(final Builder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 40, 40, 20);
        TextView title = new TextView(builder.context);
        title.setText(builder.titleText);
        root.addView(title);
        editText = new EditText(builder.context);
        editText.setText(builder.contentText);
        root.addView(editText);
        LinearLayout buttons = new LinearLayout(builder.context);
        Button left = new Button(builder.context);
        left.setText("取消");
        Button right = new Button(builder.context);
        right.setText("确定");
        buttons.addView(left);
        buttons.addView(right);
        root.addView(buttons);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.listener != null) builder.listener.clickLeftButton(MDEditDialog.this, v);
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.listener != null) builder.listener.clickRightButton(MDEditDialog.this, v);
            }
        });
        setContentView(root);
        setCanceledOnTouchOutside(builder.touchOutside);
    }

    /** The text in the field. */
    public String getEditTextContent() {
        return editText.getText().toString();
    }

    public static class Builder {
        private final Context context;
        private String titleText = "";
        private String contentText = "";
        private boolean touchOutside = true;
        private DialogInterface.OnLeftAndRightClickListener<MDEditDialog> listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitleText(String text) {
            titleText = text;
            return this;
        }

        public Builder setContentText(String text) {
            contentText = text;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean touchOutside) {
            this.touchOutside = touchOutside;
            return this;
        }

        public Builder setOnclickListener(DialogInterface.OnLeftAndRightClickListener<MDEditDialog> listener) {
            this.listener = listener;
            return this;
        }

        public MDEditDialog build() {
            return new MDEditDialog(this);
        }
    }
}
