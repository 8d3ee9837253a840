// Stand-in for the dialoglib library's CustomDialog: an android.app.Dialog that shows the caller's
// own view, built with CustomDialog.Builder (size, gravity, cancel rules and a slide-up animation).
package com.rayhahah.dialoglib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class CustomDialog extends Dialog {

    private CustomDialog(Builder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (builder.view.getParent() instanceof ViewGroup) {
            ((ViewGroup) builder.view.getParent()).removeView(builder.view);
        }
        setContentView(builder.view);
        setCancelable(builder.cancel);
        setCanceledOnTouchOutside(builder.touchOutside);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(builder.gravity);
            int width;
            if (builder.dialogType == 1) {
                // Type 1: the view keeps its own width.
                width = WindowManager.LayoutParams.WRAP_CONTENT;
            } else if (builder.itemWidth > 0) {
                width = (int) (builder.context.getResources().getDisplayMetrics().widthPixels * builder.itemWidth);
            } else {
                width = WindowManager.LayoutParams.MATCH_PARENT;
            }
            int height = builder.itemHeight > 0
                    ? (int) (builder.context.getResources().getDisplayMetrics().heightPixels * builder.itemHeight)
                    : WindowManager.LayoutParams.WRAP_CONTENT;
            window.setLayout(width, height);
            if (builder.animation == 1) {
                // Animation 1: slides in from the bottom edge and out again.
                window.setWindowAnimations(android.R.style.Animation_InputMethod);
            }
        }
    }

    public static class Builder {
        private final Context context;
        private View view;
        private boolean touchOutside = true;
        private boolean cancel = true;
        private float itemWidth;
        private float itemHeight;
        private int gravity = Gravity.CENTER;
        private int animation;
        private int dialogType;

        public Builder(Context context) {
            this.context = context;
        }

        /** The dialog's content. */
        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        /** Whether a touch outside the dialog closes it. */
        public Builder setTouchOutside(boolean touchOutside) {
            this.touchOutside = touchOutside;
            return this;
        }

        /** Whether the back key closes the dialog. */
        public Builder setCancel(boolean cancel) {
            this.cancel = cancel;
            return this;
        }

        /** The width as a share of the screen width (0.76f = 76%); by default the full width. */
        public Builder setItemWidth(float itemWidth) {
            this.itemWidth = itemWidth;
            return this;
        }

        /** Where the dialog sits on the screen, a Gravity value. */
        /** The height as a share of the screen height (0.4f = 40%); by default the view's own height. */
        public Builder setItemHeight(float itemHeight) {
            this.itemHeight = itemHeight;
            return this;
        }

        public Builder setDialogGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /** 1 slides the dialog in from the bottom; 0 (the default) uses the window's own animation. */
        public Builder setAnimation(int animation) {
            this.animation = animation;
            return this;
        }

        /** 1 lets the view keep its own width instead of the item width. */
        public Builder setDialogType(int dialogType) {
            this.dialogType = dialogType;
            return this;
        }

        public CustomDialog build() {
            if (view == null) {
                throw new IllegalStateException("CustomDialog.Builder needs setView(View)");
            }
            return new CustomDialog(this);
        }
    }
}
