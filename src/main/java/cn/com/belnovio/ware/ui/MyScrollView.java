/*
 * A ScrollView that reports each scroll offset change to an optional listener. It declines to
 * intercept drags that are not mostly vertical, so horizontally scrolling children keep them. It
 * also offers every touch to a supplied GestureDetector before its own scrolling.
 * setGestureDetector must be called before any touch reaches onTouchEvent, because mDetector is
 * used there without a null check.
 */
package cn.com.belnovio.ware.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
	private OnScrollListener listener;
	private GestureDetector mDetector;
	/**
	 * The touch-down coordinates are the origin for the direction test in onInterceptTouchEvent.
	 * They are reset to zero when a gesture ends or is cancelled.
	 */
	private float mDownX = 0f;
	private float mDownY = 0f;

	public interface OnScrollListener {
		void onScroll(int l, int t, int oldl, int oldt);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		this.listener = listener;
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context) {
		super(context);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null) {
			listener.onScroll(l, t, oldl, oldt);
		}
	}

	public void setGestureDetector(GestureDetector mDetector) {
		this.mDetector = mDetector;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean b = true;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 记录手指按下时的坐标
			mDownX = ev.getX();
			mDownY = ev.getY();
			b = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDownX = 0f;
			mDownY = 0f;
			b = true;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			float dy = ev.getY() - mDownY;
			// 纵向滑
			if (Math.abs(dy) > Math.abs(dx)) {
				b = true;
			} else {
				// 横向滑
				b = false;
			}
			break;
		}
		// The view intercepts only when ScrollView itself would intercept and the direction test
		// allows it.
		return super.onInterceptTouchEvent(ev) && b;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// When the detector consumes an event, ScrollView does not see it, so that event causes no
		// scrolling.
		if (mDetector.onTouchEvent(e)) {
			return true;
		} else {
			return super.onTouchEvent(e);
		}
	}
}
