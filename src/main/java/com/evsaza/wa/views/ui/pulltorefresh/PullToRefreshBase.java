package com.evsaza.wa.views.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Wraps a scrollable view. Dragging it down past PULL_DISTANCE_DP while it shows its top, or up
 * while it shows its bottom, asks the listener to refresh; further pulls are ignored until
 * onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permits(boolean fromStart) {
            return this == BOTH || this == (fromStart ? PULL_FROM_START : PULL_FROM_END);
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int PULL_DISTANCE_DP = 60;

    private final T mRefreshableView;
    private final int mTouchSlop;
    private final float mPullDistance;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mOnRefreshListener;
    private boolean mRefreshing;
    private float mDownY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullDistance = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
        mRefreshableView = createRefreshableView(context);
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context);

    /**
     * Children declared inside this view in a layout belong to the refreshable view.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) mRefreshableView).addView(child, index, params);
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    public final void onRefreshComplete() {
        mRefreshing = false;
    }

    /**
     * A pull past the edge was released: from the top edge when fromStart, else from the bottom.
     * Starts a refresh if the mode allows that edge and none is running.
     */
    public final void onPulled(boolean fromStart) {
        if (mRefreshing || !mMode.permits(fromStart) || mOnRefreshListener == null) {
            return;
        }
        mRefreshing = true;
        if (fromStart) {
            mOnRefreshListener.onPullDownToRefresh(this);
        } else {
            mOnRefreshListener.onPullUpToRefresh(this);
        }
    }

    /**
     * True when a drag by dy can pull: down while the view shows its top, up while it shows its
     * bottom.
     */
    private boolean canPull(float dy) {
        boolean fromStart = dy > 0;
        return !mRefreshing && mMode.permits(fromStart)
                && !mRefreshableView.canScrollVertically(fromStart ? -1 : 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
            return false;
        }
        float dy = event.getY() - mDownY;
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(dy) > mTouchSlop && canPull(dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dy = event.getY() - mDownY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The view follows the finger at half speed while pulled.
                mRefreshableView.setTranslationY(canPull(dy) ? dy / 2 : 0);
                break;
            case MotionEvent.ACTION_UP:
                mRefreshableView.setTranslationY(0);
                if (Math.abs(dy) > mPullDistance && canPull(dy)) {
                    onPulled(dy > 0);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mRefreshableView.setTranslationY(0);
                break;
        }
        return true;
    }
}
