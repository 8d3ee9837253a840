/*
 * Wraps a PopupWindow. The nested builder gathers settings into one instance, and create() builds
 * the platform popup from them. The builder writes the outer class's private fields directly.
 * create() must therefore run before showAsDropDown, which uses the popup, and before dissmiss has
 * anything to close. Dimming goes through the host activity's window alpha: showAsDropDown lowers
 * it and the dismiss listener restores it.
 */
package com.garteren.ysy.widget.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A pop-up menu built with {@link PopupWindowBuilder}: its view, size and whether the screen
 * behind it darkens while it shows. A tap outside closes it.
 */
public class YsyPopWindow {
    private final Context context;
    private View contentView;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean backgroundDark;
    private PopupWindow popupWindow;

    private YsyPopWindow(Context context) {
        this.context = context;
    }

    private YsyPopWindow build() {
        // The last argument makes the popup focusable, so it takes key events such as back while
        // it shows.
        popupWindow = new PopupWindow(contentView, width, height, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // Restores full alpha on every dismissal, whether or not showAsDropDown lowered it.
        popupWindow.setOnDismissListener(() -> setBackgroundAlpha(1f));
        return this;
    }

    public YsyPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        if (backgroundDark) setBackgroundAlpha(0.5f);
        popupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    public void dissmiss() {
        if (popupWindow != null) popupWindow.dismiss();
    }

    private void setBackgroundAlpha(float alpha) {
        // Only an Activity has a window to change; with any other context the popup shows without
        // dimming.
        if (!(context instanceof Activity)) return;
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(params);
    }

    public static class PopupWindowBuilder {
        private final YsyPopWindow window;

        public PopupWindowBuilder(Context context) {
            window = new YsyPopWindow(context);
        }

        public PopupWindowBuilder setView(View view) {
            window.contentView = view;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            window.width = width;
            window.height = height;
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark(boolean dark) {
            window.backgroundDark = dark;
            return this;
        }

        public YsyPopWindow create() {
            return window.build();
        }
    }
}
