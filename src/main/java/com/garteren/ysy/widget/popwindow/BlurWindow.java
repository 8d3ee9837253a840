/*
 * Full-screen popup that shows an inflated layout over a blurred image of a given view, with a
 * close button and one clickable item reported through a WindowCallback. init must run before
 * showMoreWindow. It sizes the window from the display metrics, inflates and attaches the layout,
 * and points the blurring view at the view to blur. Clicking the item dismisses the window, then
 * calls the callback with index 0 and a label.
 */
package com.garteren.ysy.widget.popwindow;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteren.ysy.R;
import com.garteren.ysy.callback.WindowCallback;
import com.ms_square.etsyblur.BlurringView;

public class BlurWindow extends PopupWindow implements View.OnClickListener {
    private WindowCallback windowCallback;
    private Handler mHandler = new Handler();
    private BlurringView blurringView;
    private Activity mContext;
    private TextView mTvFood;
    private int mWidth;
    private int mHeight, statusBarHeight;
    private RelativeLayout layout;
    private ImageView close;
    private View bgView;
    private int index = 0;

    public BlurWindow(Activity context) {
        mContext = context;
    }


    public void setWindowCallback(WindowCallback windowCallback) {
        this.windowCallback = windowCallback;
    }

    public void init(View view) {
        /*获取屏幕分辨率*/
        DisplayMetrics diaMetrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(diaMetrics);
        mWidth = diaMetrics.widthPixels;
        mHeight = diaMetrics.heightPixels;
        setWidth(mWidth);
        // The height is the display height plus 200 pixels, so 1920 becomes 2120. With clipping
        // turned off below, the window can extend past the bottom of the screen.
        setHeight(mHeight+200);
        layout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.dialog_no_vip_with_blur, null);
        setContentView(layout);

        setBackgroundDrawable(null);
        close = layout.findViewById(R.id.img_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        layout.findViewById(R.id.tv_food).setOnClickListener(this);
        blurringView = layout.findViewById(R.id.blurring_view);
        // Registers the passed view as the source that the blurring view draws blurred.
        blurringView.blurredView(view);
        this.setOutsideTouchable(false);
        setFocusable(false);
        this.setClippingEnabled(false);
    }

    /**
     * Looks up the platform dimension named navigation_bar_height and returns its size in pixels.
     */
    public int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }


    /**
     * 显示菜单
     *
     * @param parent
     */
    public void showMoreWindow(View parent) {

        showAtLocation(parent, Gravity.TOP, 0, 0);
    }

    @Override
    public void onClick(View v) {
        if (isShowing()) {
            dismiss();
        }
        switch (v.getId()) {
            case R.id.tv_food:
                // windowCallback is only assigned by setWindowCallback, so it must be set before
                // this item can be clicked.
                windowCallback.windowClick(0, "美食");
                break;
        }
    }

    /**
     * Multiplies by the system display density; for example, 8 dp at density 2.0 gives 16 px.
     */
    float fromDpToPx(float dp) {
        Resources resources = Resources.getSystem();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (dp * metrics.density);
    }
}
