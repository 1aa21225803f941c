/*
 * A ListView that shares touch gestures with its parent. On touch-down it stops the parent from
 * intercepting. On a move that is clearly more horizontal than vertical it lifts that block so the
 * parent can take over. The last touch position is kept between events to measure each move.
 */
package cn.com.belnovio.ware.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class MyListView extends ListView{
	private int mLastX;
	private int mLastY;
	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public MyListView(Context context) {
		super(context);
		initView();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			//外层禁止使用
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX = x - mLastX;
			int deltaY = y - mLastY;
			// A move must be at least 5 pixels wider than it is tall. For example, dx 20 and dy 10
			// gives 20 > 15, so the parent may intercept; dx 12 and dy 10 gives 12 ≤ 15, so the
			// list keeps the gesture.
			if (Math.abs(deltaX) > Math.abs(deltaY) + 5) {
				//外层使用
				getParent().requestDisallowInterceptTouchEvent(false);
			}
		// ACTION_MOVE falls through into this case, which does nothing more.
		case MotionEvent.ACTION_UP:
			break;
		}
		// The position is saved on every event, including down. This makes the first move's delta
		// measured from the touch-down point.
		mLastX = x;
		mLastY = y;
		return super.dispatchTouchEvent(event);
	}

	private void initView() {
	}

	
}
