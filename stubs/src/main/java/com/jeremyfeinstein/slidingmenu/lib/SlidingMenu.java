/* Stand-in for the SlidingMenu library's SlidingMenu view, written for this project from the apps' calls; not the original library. */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A view holding a menu (behind) and the content (above). When the menu shows, the content is
 * moved right so that only the behind offset of it stays in view; when the menu is hidden the
 * content covers it. No animation.
 */
public class SlidingMenu extends FrameLayout {

    /** A rightward swipe starting at the content's left margin opens the menu. */
    public static final int TOUCHMODE_MARGIN = 0;
    /** Touch never opens the menu. */
    public static final int TOUCHMODE_NONE = 1;

    private static final int MARGIN_DP = 24;

    private final FrameLayout behind;
    private final FrameLayout above;
    private final int touchSlop;

    private boolean menuShowing;
    private int behindOffset;
    private int shadowWidth;
    private Drawable shadowDrawable;
    private float fadeDegree;
    private int touchModeAbove = TOUCHMODE_MARGIN;

    // Touch state: a swipe that may open the menu, or a touch on the content that closes it.
    private boolean opening;
    private boolean closing;
    private float downX;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        behind.setVisibility(View.INVISIBLE);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    /** Puts the view shown above the menu. */
    public void setContent(View view) {
        above.removeAllViews();
        above.addView(view, layoutParamsOf(view));
    }

    /** Puts the view of the menu itself. */
    public void setMenu(View view) {
        behind.removeAllViews();
        behind.addView(view, layoutParamsOf(view));
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        shadowDrawable = getContext().getDrawable(resId);
        invalidate();
    }

    /** How much of the content stays in view while the menu shows. */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        LayoutParams params = (LayoutParams) behind.getLayoutParams();
        params.rightMargin = behindOffset;
        behind.setLayoutParams(params);
        applyState();
    }

    /** Kept only: without an opening animation there is nothing to fade. */
    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    /** Shows the menu when it is hidden, hides it when it shows. */
    public void toggle() {
        setMenuShowing(!menuShowing);
    }

    private void setMenuShowing(boolean showing) {
        menuShowing = showing;
        applyState();
    }

    private void applyState() {
        behind.setVisibility(menuShowing ? View.VISIBLE : View.INVISIBLE);
        above.setTranslationX(menuShowing ? Math.max(0, getWidth() - behindOffset) : 0);
        invalidate();
    }

    private float contentLeft() {
        return above.getLeft() + above.getTranslationX();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyState();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadowDrawable != null && shadowWidth > 0) {
            int left = (int) contentLeft();
            shadowDrawable.setBounds(left - shadowWidth, above.getTop(), left, above.getBottom());
            shadowDrawable.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return handleTouch(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return handleTouch(event) || opening || closing;
    }

    /** Returns true once the gesture belongs to the menu rather than to the content's views. */
    private boolean handleTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            closing = menuShowing && downX >= contentLeft();
            opening = !menuShowing && touchModeAbove == TOUCHMODE_MARGIN
                    && downX - contentLeft() <= marginWidth();
            return closing;
        case MotionEvent.ACTION_MOVE:
        case MotionEvent.ACTION_UP:
            if (opening && event.getX() - downX > touchSlop) {
                opening = false;
                setMenuShowing(true);
                return true;
            }
            if (closing && event.getActionMasked() == MotionEvent.ACTION_UP) {
                closing = false;
                setMenuShowing(false);
                return true;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                opening = false;
            }
            return closing;
        case MotionEvent.ACTION_CANCEL:
            opening = false;
            closing = false;
            return false;
        default:
            return closing;
        }
    }

    private float marginWidth() {
        return Math.max(shadowWidth, MARGIN_DP * getResources().getDisplayMetrics().density);
    }

    private static LayoutParams layoutParamsOf(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof LayoutParams) {
            return (LayoutParams) params;
        }
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
}
