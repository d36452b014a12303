/*
 * A CompoundButton that draws its own track and sliding cursor at the right edge, with the button
 * text laid out to its left. onMeasure fixes the switch width to the minimum width and the height
 * to the track's intrinsic height. onLayout places the track rectangle by vertical gravity, and
 * onDraw paints the track and the cursor at mCursorPosition. Touch moves from idle to down to
 * dragging once the slop is exceeded, and dragging slides the cursor within [0, scroll range]. On
 * release, a fling or the halfway mark picks the new checked state, and setChecked snaps the
 * cursor to either end.
 */
package com.alibaba.wireless.widget.component;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.CompoundButton;

import com.alibaba.wireless.divinelib.R;
import com.alibaba.wireless.util.DisplayUtil;

public class Switch extends CompoundButton {

	private static final int TOUCH_MODE_IDLE = 0;
	private static final int TOUCH_MODE_DOWN = 1;
	private static final int TOUCH_MODE_DRAGGING = 2;
	
    private static final int[] CHECKED_STATE_SET = {
        android.R.attr.state_checked
    };
	
    private final Drawable mCursorBgDrawable;
    private final Drawable mCursorBgOnDrawable;
    private final Drawable mCursorBgOffDrawable;
    private final Drawable mCursorDrawable;
    private final int mSwitchMinWidth;
    private final int mTouchSlop;
    private float mTouchX;
    private float mTouchY;
    private int mTouchMode;
    /**
     * Cursor offset in pixels from the track's left edge: 0 when unchecked, getThumbScrollRange()
     * when checked.
     */
    private float mCursorPosition;
    private final VelocityTracker mVelocityTracker = VelocityTracker.obtain();
    private final int mMinFlingVelocity;
    private int mSwitchWidth;
    private int mSwitchHeight;
	/**
	 * Track rectangle in view coordinates, computed in onLayout and used by onDraw.
	 */
	private int mSwitchLeft;
	private int mSwitchTop;
	private int mSwitchBottom;
	private int mSwitchRight;

    public Switch(Context context) {
        this(context, null);
    }

    public Switch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Switch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Switch, defStyle,
                R.style.Widget_CompoundButton_Switch);
        mCursorBgOnDrawable = getResources().getDrawable(R.drawable.v5_icon_open);
        mCursorBgOffDrawable = getResources().getDrawable(R.drawable.v5_icon_closed);
        mCursorBgDrawable = a.getDrawable(R.styleable.Switch_cursor_background);
        mCursorDrawable = a.getDrawable(R.styleable.Switch_cursor);
        mSwitchMinWidth = a.getDimensionPixelSize(R.styleable.Switch_switch_MinWidth, 0);
        a.recycle();
        ViewConfiguration config = ViewConfiguration.get(context);
        mTouchSlop = config.getScaledTouchSlop();
        mMinFlingVelocity = config.getScaledMinimumFlingVelocity();
        refreshDrawableState();
        // Syncs the cursor with the checked state from XML. onLayout recomputes it once the width
        // is known.
        setChecked(isChecked());
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Set before super.onMeasure because getCompoundPaddingRight adds mSwitchWidth, so the
        // text is measured with room left for the track.
        mSwitchWidth = mSwitchMinWidth;
        int cursorBgHeight = mCursorBgDrawable.getIntrinsicHeight();
        mSwitchHeight = cursorBgHeight;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int measuredHeight = getMeasuredHeight();
        if (measuredHeight < cursorBgHeight) {
        	// getMeasuredWidthAndState exists only from API 11, so older versions fall back to the
        	// plain width.
        	if (Build.VERSION.SDK_INT < 11){
                setMeasuredDimension(getMeasuredWidth(), mSwitchHeight);
        	} else {
        		setMeasuredDimension(getMeasuredWidthAndState(), mSwitchHeight);
        	}
        }
    }

    // The whole view counts as the cursor's touch area.
    private boolean hitCursor(float x, float y) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mVelocityTracker.addMovement(ev);
        // getActionMasked needs API 8.
        final int action = Build.VERSION.SDK_INT < 8?ev.getAction():ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                final float x = ev.getX();
                final float y = ev.getY();
                // Only the start point is recorded. The event still reaches super, which tracks
                // the press and a possible click.
                if (isEnabled() && hitCursor(x, y)) {
                    mTouchMode = TOUCH_MODE_DOWN;
                    mTouchX = x;
                    mTouchY = y;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                switch (mTouchMode) {
                    case TOUCH_MODE_IDLE: {
                        break;
                    }
                    case TOUCH_MODE_DOWN: {
                        final float x = ev.getX();
                        final float y = ev.getY();
                        if (Math.abs(x - mTouchX) > mTouchSlop ||
                                Math.abs(y - mTouchY) > mTouchSlop) {
                            mTouchMode = TOUCH_MODE_DRAGGING;
                            // Stops scrolling parents from taking over the gesture once a
                            // horizontal or vertical drag begins.
                            getParent().requestDisallowInterceptTouchEvent(true);
                            mTouchX = x;
                            mTouchY = y;
                            return true;
                        }
                        break;
                    }
                    case TOUCH_MODE_DRAGGING: {
                        final float x = ev.getX();
                        final float dx = x - mTouchX;
                        // Clamped to the scroll range. For example, with range 40, position 30 and
                        // dx 15: min(45, 40) gives 40.
                        float newPos = Math.max(0,
                                Math.min(mCursorPosition + dx, getThumbScrollRange()));
                        if (newPos != mCursorPosition) {
                            mCursorPosition = newPos;
                            mTouchX = x;
                            invalidate();
                        }
                        return true;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // A finished drag is consumed here so super does not also treat the gesture as a
                // click. Otherwise a tap falls through and super toggles the state.
                if (mTouchMode == TOUCH_MODE_DRAGGING) {
                    stopDrag(ev);
                    return true;
                }
                mTouchMode = TOUCH_MODE_IDLE;
                mVelocityTracker.clear();
                break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Gives super a cancel copy of the event, so it drops its press state and performs no click
     * after a drag.
     */
    private void cancelSuperTouch(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    private void stopDrag(MotionEvent ev) {
        mTouchMode = TOUCH_MODE_IDLE;
        // Only a real ACTION_UP on an enabled view commits; a cancel restores the current state.
        final boolean commitChange = ev.getAction() == MotionEvent.ACTION_UP && isEnabled();
        cancelSuperTouch(ev);
        if (commitChange) {
            // Velocity is in pixels per second. A fling faster than the system minimum decides the
            // state by direction, with rightward meaning checked.
            mVelocityTracker.computeCurrentVelocity(1000);
            final float xvel = mVelocityTracker.getXVelocity();
            boolean newState;
            if (Math.abs(xvel) > mMinFlingVelocity) {
                newState = xvel > 0;
            } else {
                newState = getTargetCheckedState();
            }
            animateThumbToCheckedState(newState);
        } else {
            animateThumbToCheckedState(isChecked());
        }
    }

    /**
     * Calls setChecked directly, so the cursor jumps to the end without intermediate frames.
     */
    private void animateThumbToCheckedState(boolean newCheckedState) {
        setChecked(newCheckedState);
    }

    /**
     * Halfway test with integer division. With range 40, a position of 20 or more means checked;
     * with range 41, the threshold is also 20.
     */
    private boolean getTargetCheckedState() {
        return mCursorPosition >= getThumbScrollRange() / 2;
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // A state change from a tap, a drag or code always snaps the cursor to one end.
        mCursorPosition = checked ? getThumbScrollRange() : 0;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mCursorPosition = isChecked() ? getThumbScrollRange() : 0;
        // The track hugs the right edge inside the padding; its left edge is mSwitchWidth before
        // that.
        final int right2 = getWidth() - getPaddingRight();
        final int left2 = right2 - mSwitchWidth;
        switch (getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
            // Any gravity other than center-vertical or bottom is treated as top.
            default:
            case Gravity.TOP: {
                final int top2 = getPaddingTop();
                final int bottom2 = top2 + mSwitchHeight;
                mSwitchLeft = left2;
                mSwitchTop = top2;
                mSwitchBottom = bottom2;
                mSwitchRight = right2;
                break;
            }
            case Gravity.CENTER_VERTICAL: {
                // Centers within the padded area. For example, padding 0, height 60 and switch
                // height 30 give top 15 and bottom 45.
                final int top2 = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2 -
                        mSwitchHeight / 2;
                final int bottom2 = top2 + mSwitchHeight;
                mSwitchLeft = left2;
                mSwitchTop = top2;
                mSwitchBottom = bottom2;
                mSwitchRight = right2;
                break;
            }
            case Gravity.BOTTOM: {
                final int bottom2 = getHeight() - getPaddingBottom();
                final int top2 = bottom2 - mSwitchHeight;
                mSwitchLeft = left2;
                mSwitchTop = top2;
                mSwitchBottom = bottom2;
                mSwitchRight = right2;
                break;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mCursorBgDrawable.setBounds(mSwitchLeft, mSwitchTop, mSwitchRight, mSwitchBottom);
        mCursorBgDrawable.draw(canvas);
        canvas.save();
        // Rounds the cursor position to the nearest pixel. The cursor is then inset by 1dp on each
        // side.
        int thumbPos = (int) (mCursorPosition + 0.5f);
        int left = mSwitchLeft + thumbPos + DisplayUtil.dipToPixel(1f);
        int right = mSwitchLeft + thumbPos + mCursorDrawable.getIntrinsicWidth() - DisplayUtil.dipToPixel(1f) ;
        // While dragging, paint the opposite state's background on the side the cursor uncovers.
        if (mTouchMode == TOUCH_MODE_DRAGGING) {
        	final Drawable thumb = isChecked() ? mCursorBgOffDrawable : mCursorBgOnDrawable;
            if (isChecked()) {
                // When checked, the off background runs from the cursor to the track's right end.
                // When unchecked, the on background runs from the track's left end to the cursor.
                thumb.setBounds(left, mSwitchTop, mSwitchRight, mSwitchBottom);
            } else {
                thumb.setBounds(mSwitchLeft, mSwitchTop, right, mSwitchBottom);
            }
            thumb.draw(canvas);
        }
        // The cursor is drawn last so it covers both backgrounds, with a 2dp gap from the track's
        // top.
        mCursorDrawable.setBounds(left, mSwitchTop + DisplayUtil.dipToPixel(2f), 
        		right, mSwitchBottom);
        mCursorDrawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getCompoundPaddingRight() {
        // Reserves the switch width on the right, so the text never overlaps the track.
        int padding = super.getCompoundPaddingRight() + mSwitchWidth;
        return padding;
    }

    /**
     * Returns 0 while mCursorDrawable is null, which includes setChecked calls made from the super
     * constructor before the fields are assigned. Otherwise, for example, a switch width of 100
     * and a cursor width of 40 give 60.
     */
    private int getThumbScrollRange() {
        if (mCursorDrawable == null) {
            return 0;
        }
        return mSwitchWidth - mCursorDrawable.getIntrinsicWidth();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so the checked state can be merged in.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Pushes the view's pressed, checked and other states to the track and cursor, so their
        // state-list images follow the switch.
        int[] myDrawableState = getDrawableState();
        if (mCursorBgDrawable != null) {
            mCursorBgDrawable.setState(myDrawableState);
        }
        if (mCursorDrawable != null) {
            mCursorDrawable.setState(myDrawableState);
        }
        invalidate();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Lets the view accept invalidation requests from the track and cursor drawables as well
        // as its own.
        return super.verifyDrawable(who) || (who == mCursorBgDrawable)
                || (who == mCursorDrawable);
    }

}
