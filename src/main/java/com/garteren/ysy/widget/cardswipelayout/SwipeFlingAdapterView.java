/*
 * Shared state ties the parts together: activeCard marks the one card that may still be thrown,
 * and topCardListener drives it. refillPosted makes any number of adapter changes, exits or
 * setSelectView(null) calls collapse into a single rebuild, run later through post. Each rebuild
 * throws away all cards and asks the adapter for new views, so per-card state lasts only until the
 * next refill.
 */
package com.garteren.ysy.widget.cardswipelayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * A stack of cards drawn from an Adapter, item 0 on top (at most MAX_VISIBLE shown). The top card
 * follows the finger and flies out to the side it is dragged past a quarter of the width, or is
 * thrown out by getTopCardListener().selectLeft()/selectRight(). When it has left, the fling
 * listener hears removeFirstObjectInAdapter(), onLeftCardExit/onRightCardExit with the card's item
 * and, when few are left, onAdapterAboutToEmpty with how many; the stack is rebuilt from the
 * adapter afterwards. A tap on the top card reaches the OnItemClickListener.
 */
public class SwipeFlingAdapterView extends FrameLayout {
    private static final int MAX_VISIBLE = 3;
    /**
     * When an exit leaves this many items or fewer in the adapter, onAdapterAboutToEmpty is
     * called.
     */
    private static final int MIN_ADAPTER_STACK = 6;

    public interface onFlingListener {
        void removeFirstObjectInAdapter();

        void onLeftCardExit(Object dataObject);

        void onRightCardExit(Object dataObject);

        void onAdapterAboutToEmpty(int itemsInAdapter);

        void onScroll(float scrollProgressPercent);
    }

    public interface OnItemClickListener {
        void onItemClicked(int itemPosition, Object dataObject);
    }

    private Adapter adapter;
    private onFlingListener flingListener;
    private OnItemClickListener onItemClickListener;
    private View activeCard;
    private FlingCardListener topCardListener;
    private boolean refillPosted;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            postRefill();
        }

        @Override
        public void onInvalidated() {
            postRefill();
        }
    };

    private final Runnable refill = new Runnable() {
        @Override
        public void run() {
            // The flag is cleared before rebuilding, so changes made during the rebuild queue
            // another one.
            refillPosted = false;
            refill();
        }
    };

    public SwipeFlingAdapterView(Context context) {
        super(context);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            // The old adapter stops notifying this view, so its changes no longer cause rebuilds.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        postRefill();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setFlingListener(onFlingListener flingListener) {
        this.flingListener = flingListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** The card taken as the top one; null drops it, so the stack is built again from the adapter. */
    public void setSelectView(View view) {
        activeCard = view;
        if (view == null) {
            postRefill();
        }
    }

    /** The thrower of the top card; it throws its own card once, later calls do nothing. */
    public FlingCardListener getTopCardListener() {
        if (topCardListener == null) {
            // Before the first rebuild there is no card, so this listener's throws return at once,
            // and callers never get null.
            topCardListener = new FlingCardListener(null, null);
        }
        return topCardListener;
    }

    // The stack is rebuilt after the current callback: a listener that changes the adapter while
    // hearing of an exit still talks to the card that left.
    private void postRefill() {
        if (!refillPosted) {
            refillPosted = true;
            post(refill);
        }
    }

    private void refill() {
        removeAllViews();
        // Clearing activeCard first makes any listener from the old stack fail its card check, so
        // it cannot throw.
        activeCard = null;
        topCardListener = null;
        int count = adapter == null ? 0 : adapter.getCount();
        // Cards are added from the deepest up, so item 0 is added last and drawn above the others;
        // with 5 items, i runs 2, 1, 0.
        for (int i = Math.min(count, MAX_VISIBLE) - 1; i >= 0; i--) {
            // convertView is always null, so every rebuild gets new views from the adapter.
            View card = adapter.getView(i, null, this);
            addView(card, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (i == 0) {
                activeCard = card;
                topCardListener = new FlingCardListener(card, adapter.getItem(0));
                card.setOnTouchListener(topCardListener);
            } else {
                // the cards below peek out, a little smaller
                card.setScaleX(1f - 0.05f * i);
                // For example, the card at i = 2 is scaled to 0.9 and moved 48 dp down, and the
                // one at i = 1 to 0.95 and 24 dp.
                card.setScaleY(1f - 0.05f * i);
                card.setTranslationY(24 * i * getResources().getDisplayMetrics().density);
            }
        }
    }

    /** Moves one card with the finger and throws it out to the left or the right. */
    public class FlingCardListener implements View.OnTouchListener {
        private final View card;
        private final Object dataObject;
        private boolean thrown;
        private float downX;
        private float downY;
        private boolean dragging;

        FlingCardListener(View card, Object dataObject) {
            this.card = card;
            this.dataObject = dataObject;
        }

        public void selectLeft() {
            throwOut(true, 200);
        }

        public void selectRight() {
            throwOut(false, 200);
        }

        private void throwOut(final boolean left, long duration) {
            // The card check also stops a listener whose card was replaced by a rebuild or by
            // setSelectView.
            if (card == null || thrown || card != activeCard) {
                return;
            }
            thrown = true;
            // 1.5 times the larger of the two widths, plus 1, moves the card well past the edge: a
            // width of 1080 moves it 1621 px.
            float distance = Math.max(getWidth(), card.getWidth()) * 1.5f + 1;
            card.animate().translationX(left ? -distance : distance).rotation(left ? -20 : 20)
                    .setDuration(duration).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            removeView(card);
                            activeCard = null;
                            if (flingListener != null) {
                                // The adapter is told to drop its first item, then the exit side
                                // hears this card's item, and only then is the count read. It
                                // therefore counts after any removal the listener made: 7 items
                                // less one gives 6, so onAdapterAboutToEmpty(6).
                                flingListener.removeFirstObjectInAdapter();
                                if (left) {
                                    flingListener.onLeftCardExit(dataObject);
                                } else {
                                    flingListener.onRightCardExit(dataObject);
                                }
                                int remaining = adapter == null ? 0 : adapter.getCount();
                                if (remaining <= MIN_ADAPTER_STACK) {
                                    flingListener.onAdapterAboutToEmpty(remaining);
                                }
                            }
                            // nothing changed in the adapter: show the rest of the stack anyway
                            postRefill();
                        }
                    }).start();
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (thrown) {
                return true;
            }
            // Computed before the switch; on ACTION_DOWN it uses the previous press and is not
            // used.
            float dx = event.getRawX() - downX;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    dragging = false;
                    // getParent() is this layout's parent; asking it not to intercept keeps an
                    // enclosing scroller from taking the drag, and returning true from the press
                    // brings the later events here.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    // Passing the touch slop on either axis turns the gesture from a possible tap
                    // into a drag for the rest of it.
                    if (Math.abs(dx) > slop || Math.abs(event.getRawY() - downY) > slop) {
                        dragging = true;
                    }
                    card.setTranslationX(dx);
                    card.setTranslationY(event.getRawY() - downY);
                    // The card tilts 20 degrees when dragged a full width; max(1) avoids dividing
                    // by a zero width.
                    card.setRotation(dx / Math.max(1, getWidth()) * 20);
                    if (flingListener != null) {
                        // The drag is reported as a share of the throw distance, clamped to -1..1:
                        // width 800 gives a threshold of 200, so dx 100 reports 0.5 and dx -300
                        // reports -1.
                        flingListener.onScroll(Math.max(-1f, Math.min(1f, dx / threshold())));
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    // A gesture that never passed the slop counts as a tap only when a click
                    // listener is set; otherwise it goes through the throw test below.
                    if (!dragging && onItemClickListener != null) {
                        onItemClickListener.onItemClicked(0, dataObject);
                    } else if (Math.abs(dx) > threshold()) {
                        // A drag to the left throws left, here in 150 ms instead of the 200 ms
                        // used by selectLeft and selectRight.
                        throwOut(dx < 0, 150);
                    } else {
                        card.animate().translationX(0).translationY(0).rotation(0).setDuration(150).start();
                        if (flingListener != null) {
                            flingListener.onScroll(0);
                        }
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    card.animate().translationX(0).translationY(0).rotation(0).setDuration(150).start();
                    return true;
                default:
                    return true;
            }
        }

        private float threshold() {
            // A quarter of the layout width, and at least 1, so the onScroll share never divides
            // by 0.
            return Math.max(1, getWidth() / 4f);
        }
    }
}
