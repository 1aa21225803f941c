/*
 * Red rounded count badge shown over another view. The constructor styles the text, starts the
 * badge hidden, then puts a FrameLayout in the target's place, using its index and layout params.
 * That container holds the target at full size with the badge on top. setBadgePosition then places
 * the badge using FrameLayout gravity and margins, and show and hide toggle visibility.
 */
package cn.com.belnovio.ware.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.belnovio.ware.util.DisplayUtils;

/**
 * 目标控件上的数字角标：把目标控件包进一个 FrameLayout（占用其原来的位置和布局参数），角标盖在上面
 */
public class BadgeView extends TextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private View target;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        // Side padding plus a 16 dp minimum width keep a one-digit count round while longer counts
        // widen the badge.
        int pad = DisplayUtils.dp2px(context, 5);
        setPadding(pad, 0, pad, 0);
        setMinWidth(DisplayUtils.dp2px(context, 16));
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setTypeface(Typeface.DEFAULT_BOLD);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.RED);
        bg.setCornerRadius(DisplayUtils.dp2px(context, 8));
        setBackgroundDrawable(bg);
        // Starts hidden; show must be called before the badge appears.
        setVisibility(GONE);

        // The target must already be attached to a ViewGroup parent, or this cast and the
        // following calls fail.
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        // The target must be removed first, because a view that still has a parent cannot be added
        // to the new container.
        parent.removeView(target);
        FrameLayout container = new FrameLayout(context);
        // Inserting at the old index with the old params keeps the target's place and size in its
        // parent.
        parent.addView(container, index, lp);
        container.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Must come after the badge is added to the container, because setBadgePosition casts its
        // layout params to FrameLayout.LayoutParams.
        setBadgePosition(POSITION_TOP_RIGHT);
    }

    /**
     * Any value not matched below falls through to top right.
     */
    public void setBadgePosition(int position) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        // Margins are reset so that an offset from an earlier centre placement does not carry over
        // to another position.
        lp.setMargins(0, 0, 0, 0);
        switch (position) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.TOP | Gravity.LEFT;
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                break;
            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                // 图片控件：角标中心放在居中图标的右上角，不盖住图标
                Drawable icon = target instanceof ImageView ? ((ImageView) target).getDrawable() : null;
                if (icon != null) {
                    // Example: a 48x48 icon gives leftMargin 24 and bottomMargin 24, shifting the
                    // badge 24 px right and 24 px up. That lands on the icon's top-right corner
                    // when the icon is drawn centred at its intrinsic size.
                    lp.leftMargin = icon.getIntrinsicWidth() / 2;
                    lp.bottomMargin = icon.getIntrinsicHeight() / 2;
                }
                break;
            default:
                lp.gravity = Gravity.TOP | Gravity.RIGHT;
        }
        setLayoutParams(lp);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
