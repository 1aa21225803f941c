/*
 * Lets a caller react to taps on a TextView's left or right compound drawable. On finger-up, it
 * sends the touch to onRight or onLeft when its x falls inside that icon's width plus the side
 * padding, and consumes the event. Every other event returns false so the TextView handles it as
 * usual.
 */
package cn.com.belnovio.ware.util;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 监听 TextView 左右两侧图标的点击
 */
public class DrawableUtil {

    public DrawableUtil(TextView textView, final OnDrawableListener listener) {
        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_UP) return false;
                Drawable[] drawables = ((TextView) v).getCompoundDrawables();
                Drawable left = drawables[0], right = drawables[2];
                // Right is tested first, so it wins if the two zones overlap. Example: width 300,
                // right padding 10, icon 40 wide, so x ≥ 250 hits the right icon.
                if (right != null && event.getX() >= v.getWidth() - v.getPaddingRight() - right.getBounds().width()) {
                    listener.onRight(v, right);
                    return true;
                }
                if (left != null && event.getX() <= v.getPaddingLeft() + left.getBounds().width()) {
                    listener.onLeft(v, left);
                    return true;
                }
                return false;
            }
        });
    }

    public interface OnDrawableListener {
        void onLeft(View v, Drawable left);

        void onRight(View v, Drawable right);
    }
}
