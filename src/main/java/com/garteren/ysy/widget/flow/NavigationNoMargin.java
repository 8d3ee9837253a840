/*
 * A title bar view that inflates a fixed layout into itself, reads its title, texts, icons and
 * right-hand text colour from XML attributes, and then wires the child views. The constructors
 * call init to inflate and read attributes, and onFinishInflate later finds the children, applies
 * the stored values and registers this view as their click listener. Clicks on the left controls
 * go to one listener and clicks on the right button to another. The setters change the children
 * directly, so most of them need onFinishInflate to have run first.
 */
package com.garteren.ysy.widget.flow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteren.ysy.R;
import com.rayhahah.rbase.utils.useful.GlideUtil;

public class NavigationNoMargin extends RelativeLayout implements View.OnClickListener {

    private Drawable mLeftImgDb;
    private Drawable mRightImgDb;
    private String mRightStr;
    private String mLeftStr;
    private int rightColor;
    private int bgColor;

    private String mTitleStr;
    private View mRootView;

    private View.OnClickListener mLeftClick, mRightClick;
    private NavigationClickListener clickListener;
    private ImageView mLeftView;
    private ImageView mRightImg;
    private TextView mRightText;
    private TextView mLeftText;
    private TextView mTitle;

    public NavigationNoMargin(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public NavigationNoMargin(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * A view built in code is never inflated from XML, so onFinishInflate is called here to find
     * and wire the children; without this call the child fields stay null.
     */
    public NavigationNoMargin(Context context) {
        super(context);
        init(context, null);
        onFinishInflate();
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with attachToRoot set to true returns the root, so mRootView is this view
        // itself and all the child lookups search its subtree.
        mRootView = LayoutInflater.from(context).inflate(R.layout.navigation_layout_nomargin, this, true);
        if (attrs != null) {
            // Black is the fallback right-hand text colour when the attribute is absent; with no
            // attrs at all, rightColor stays 0, which is a fully transparent colour.
            int color = context.getResources().getColor(R.color.black);
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NavigationLayout);
            if (ta != null) {
                mTitleStr = ta.getString(R.styleable.NavigationLayout_title);
                rightColor = ta.getColor(R.styleable.NavigationLayout_right_color,
                        color);
                mLeftImgDb = ta.getDrawable(R.styleable.NavigationLayout_left_src);
                mRightImgDb = ta.getDrawable(R.styleable.NavigationLayout_right_drawable);
                mRightStr = ta.getString(R.styleable.NavigationLayout_right_txt);
                mLeftStr = ta.getString(R.styleable.NavigationLayout_left_txt);
                // The TypedArray is recycled only after every value has been copied into a field,
                // because it cannot be read again after this call.
                ta.recycle();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // In the layout editor preview, the method returns before any child is found, so the child
        // fields stay null and the setters with null checks do nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE && this.isInEditMode())
            return;

        mLeftView = mRootView.findViewById(R.id.left);
        mLeftView.setOnClickListener(this);
        if (mLeftImgDb != null) {
            mLeftView.setImageDrawable(mLeftImgDb);
        }

        mRootView.findViewById(R.id.right_btn).setOnClickListener(this);
        mRootView.findViewById(R.id.left_btn).setOnClickListener(this);

        mTitle = (TextView) mRootView.findViewById(R.id.title);
        mTitle.setText(mTitleStr);

        mRightText = (TextView) mRootView.findViewById(R.id.right_txt);
        mRightText.setText(mRightStr);
        mRightText.setTextColor(rightColor);

        mRightImg = mRootView.findViewById(R.id.right);
        // A null drawable clears the image, so the right icon is empty unless right_drawable was
        // set.
        mRightImg.setImageDrawable(mRightImgDb);

        mLeftText = (TextView) mRootView.findViewById(R.id.left_txt);
        mLeftText.setText(mLeftStr);
    }


    @Override
    public void onClick(View v) {
        // Both the left icon and the left button go to the same left listener, and clicks are
        // dropped when no listener has been set.
        switch (v.getId()) {
            case R.id.left:
                if (null != mLeftClick) {
                    mLeftClick.onClick(v);
                }
                break;
            case R.id.left_btn:
                if (null != mLeftClick) {
                    mLeftClick.onClick(v);
                }
                break;
            case R.id.right_btn:
                if (null != mRightClick) {
                    mRightClick.onClick(v);
                }
                break;
        }
    }

    public void setLeftImg(int resId) {
        if (null != mLeftView) {
            mLeftView.setImageResource(resId);
        }
    }

    public void setTitle(String title) {
        if (null != mTitle) {
            mTitle.setText(title);
        }
    }

    /**
     * The colour is stored and also applied at once; this throws if called before onFinishInflate
     * has found the right text view.
     */
    public void setRightColor(int color) {
        rightColor = color;
        mRightText.setTextColor(color);
    }

    public void setBgColor(int color) {
        bgColor = color;
        mRootView.setBackgroundColor(color);
    }

    public void setLeftClick(View.OnClickListener mLeftClick) {
        this.mLeftClick = mLeftClick;
    }

    public void setRightClick(View.OnClickListener mRightClick) {
        this.mRightClick = mRightClick;
    }

    public void hideLeft(boolean hide) {
        if (hide) {
            mLeftView.setVisibility(View.GONE);
        } else {
            mLeftView.setVisibility(View.VISIBLE);
        }
    }

    public void hideRight(boolean hide) {
        if (hide) {
            mRightText.setVisibility(View.GONE);
        } else {
            mRightText.setVisibility(View.VISIBLE);
        }
    }

    public void hideRightImg(boolean hide) {
        if (hide) {
            mRightImg.setVisibility(View.GONE);
        } else {
            mRightImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Despite the parameter name, true makes the right text visible and false hides it.
     */
    public void showRightText(boolean hide) {
        if (hide) {
            mRightText.setVisibility(View.VISIBLE);
        } else {
            mRightText.setVisibility(View.GONE);
        }
    }

    /**
     * Left text and left icon are swapped: true shows the text and hides the icon, and false does
     * the reverse, so only one of them is visible at a time.
     */
    public void showLeftText(boolean hide) {
        if (hide) {
            mLeftText.setVisibility(View.VISIBLE);
            mLeftView.setVisibility(View.GONE);
        } else {
            mLeftText.setVisibility(View.GONE);
            mLeftView.setVisibility(View.VISIBLE);
        }
    }

    public void hideRightImgBackground() {
        // Passing resource 0 removes the background.
        mRightImg.setBackgroundResource(0);
    }

    public void setLeftText(String text) {
        mLeftText.setText(text);
    }

    public void setRightText(String text) {
        mRightText.setText(text);
    }

    public void setRightBackground(int resId) {
        mRightImg.setBackgroundResource(resId);
    }

    /**
     * The string is handed to GlideUtil.loadSimple with the right image view as its target, while
     * the int overload below sets a drawable resource directly.
     */
    public void setrRightImg(String resId) {
        if (mRightImg != null) {
            GlideUtil.loadSimple(getContext(), resId, mRightImg);
        }
    }

    public void setrRightImg(int resId) {
        if (mRightImg != null) {
            mRightImg.setImageResource(resId);
        }
    }

    public void setNavigationClickLister(NavigationClickListener listener) {
        this.clickListener = listener;
    }

    public interface NavigationClickListener {
        void leftClick();

        void rightClick();
    }

}
