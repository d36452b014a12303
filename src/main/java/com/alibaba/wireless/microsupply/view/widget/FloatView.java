/*
 * Shows an 80dp image as a draggable floating window added through a WindowManager.
 * getWindowParams lazily builds the single LayoutParams object, seeded from InitDataPre under keys
 * prefixed by sense. It must be called before any touch reaches the view, since
 * updateViewPosition, absorbToEdge and savePosition all write into it. onTouchEvent tells a tap
 * from a drag: a tap calls the stored listener, while a drag moves the window, clamped vertically
 * by an optional Edge, and on release slides it to the nearer side. initFloatData sets the click
 * action and the image.
 */
package com.alibaba.wireless.microsupply.view.widget;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;

import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaGifView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.DisplayUtil;

public class FloatView extends AlibabaGifView {
    /**
     * Both keys are stored with sense prepended, so each sense value keeps its own position; sense
     * "home" reads "homeassistiveTouchX".
     */
    public static final String FLOATBUTTON_X ="assistiveTouchX";
    public static final String FLOATBUTTON_Y ="assistiveTouchY";
    /**
     * Offset of the finger inside the view at ACTION_DOWN; subtracting it keeps the grabbed point
     * under the finger while dragging.
     */
    private float mTouchX;
    private float mTouchY;
    /**
     * Last raw touch position, with y shifted up by the status bar height.
     */
    private float x;
    private float y;
    private float mStartX;
    private float mStartY;
    /**
     * Kept here instead of handed to View, so taps are dispatched only from onTouchEvent.
     */
    private OnClickListener mClickListener;
    private WindowManager windowManager;
    private WindowManager.LayoutParams mParams;
    private boolean isDrag = false;

    private int screenWidth;
    private int screenHeight;
    public String sense = "home";
    private boolean isAttache = false;

    /**
     * Vertical bounds for the dragged window; y is clamped so the view stays between getMinY and
     * getMaxY.
     */
    public interface Edge {
        int getMaxY();

        int getMinY();
    }

    private Edge edge;

    public void setEdge(Edge edge) {
        this.edge = edge;
    }

    public FloatView(Context context, WindowManager windowManager, String sense) {
        super(context);
        this.windowManager = windowManager;
        // Screen size is read once here and used for the default position and for edge snapping.
        this.screenWidth = this.windowManager.getDefaultDisplay().getWidth();
        this.screenHeight = this.windowManager.getDefaultDisplay().getHeight();
        this.sense = sense;
        setClickable(true);
        setMinimumWidth(DisplayUtil.dipToPixel(80.0f));
        setMaxWidth(DisplayUtil.dipToPixel(80.0f));
        setMinimumHeight(DisplayUtil.dipToPixel(80.0f));
        setMaxHeight(DisplayUtil.dipToPixel(80.0f));
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        mClickListener = l;
    }


    /**
     * Places the window's top-left at the finger minus the grab offset, then clamps y. Example:
     * finger at (500, 900), grabbed at (40, 30), height 200, Edge max 1000 and min 100: y = 870,
     * and 870 + 200 > 1000, so y = 800. The min check runs last, so it wins when the range is
     * shorter than the view.
     */
    private void updateViewPosition() {
        mParams.x = (int) (x - mTouchX);
        mParams.y = (int) (y - mTouchY);
        if (edge != null) {
            if (mParams.y + getHeight() > edge.getMaxY()) {
                mParams.y = edge.getMaxY() - getHeight();
            }
            if (mParams.y < edge.getMinY()) {
                mParams.y = edge.getMinY();
            }
        }
        // updateViewLayout needs the view to be added to the window manager, so the move is
        // skipped while detached; mParams still keeps the new position.
        if (isAttached()) {
            windowManager.updateViewLayout(this, mParams);
        }
    }

    /**
     * Returns the same instance on every call; the view is added with it, and later moves mutate
     * it in place.
     */
    public WindowManager.LayoutParams getWindowParams() {
        if (mParams == null) {
            mParams = new WindowManager.LayoutParams();
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            mParams.format = 1;
            mParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            mParams.gravity = Gravity.LEFT | Gravity.TOP;
            mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Without a stored value, x defaults to the screen width and y to three quarters down;
            // with height 1920, 1920 / 4 = 480, times 3 gives 1440.
            mParams.x = InitDataPre.getInstance().getInt(sense + FLOATBUTTON_X, screenWidth);
            mParams.y = InitDataPre.getInstance().getInt(sense + FLOATBUTTON_Y, 3 * (screenHeight / 4));
        }

        return mParams;
    }

    public boolean onTouchEvent(MotionEvent event) {
        Rect frame = new Rect();
        this.getWindowVisibleDisplayFrame(frame);
        // The top of the visible frame is taken as the status bar height, so y is measured from
        // below it rather than from the screen top.
        int statusBarHeight = frame.top;

        x = event.getRawX();
        y = event.getRawY() - statusBarHeight;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = event.getX();
                mTouchY = event.getY();
                mStartX = x;
                mStartY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDrag) {
                    updateViewPosition();
                } else {
                    // Drag starts once the finger is more than 20dp from the down point, compared
                    // as squared distances. At 2 pixels per dp the limit is 40px, so a move of
                    // (30, 30) gives 1800 > 1600 and starts dragging; the window first moves on
                    // the next event.
                    isDrag = Math.pow(mTouchX - event.getX(), 2) + Math.pow(mTouchY - event.getY(), 2) > Math
                            .pow(DisplayUtil.dipToPixel(20.0f), 2);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isDrag) {
                    updateViewPosition();
                    absorbToEdge();
                } else if (Math.abs(x - mStartX) <= getWidth() && Math.abs(y - mStartY) <= getHeight()) {
                    if (mClickListener != null) {
                        mClickListener.onClick(this);
                    }
                }
                isDrag = false;
                break;
            default:
                // Any other action, such as ACTION_CANCEL, ends a drag without snapping.
                isDrag = false;
                break;
        }
        return false;
    }

    /**
     * Width from the latest layout, used by absorbToEdge to find the view's centre and the
     * right-edge target.
     */
    private int drawableWidth;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        drawableWidth = getWidth();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttache = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        isAttache = false;
        super.onDetachedFromWindow();
    }

    /**
     * Both the attach flag and a parent are required before the window manager is touched.
     */
    public boolean isAttached() {
        return isAttache && getParent() != null;
    }

    // 悬浮框吸附到屏幕的左边、或右边
    @TargetApi(11)
    private void absorbToEdge() {
        // ValueAnimator exists only from API 11; on older devices the view stays where it was
        // dropped.
        if (Build.VERSION.SDK_INT < 11) {
            return;
        }
        // Snaps by the view's centre. With screen width 1080 and view width 160, x = 300 gives
        // centre 380 < 540, so x animates to 0; x = 600 gives centre 680, so x animates to 920.
        if (mParams.x > 0 && mParams.x + drawableWidth / 2 < screenWidth / 2) {
            final ValueAnimator animator = ValueAnimator.ofInt(mParams.x, 0);
            animator.setDuration(500);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mParams.x = (Integer) animation.getAnimatedValue();
                    if (isAttached()) {
                        windowManager.updateViewLayout(FloatView.this, mParams);
                    } else {
                        // If the view is detached mid-slide, the animation stops, x jumps to its
                        // target and is stored, so the saved position is the snapped one.
                        animator.cancel();
                        mParams.x = 0;
                        savePosition();
                    }
                }
            });
            animator.start();
        } else {
            if (mParams.x < screenWidth && mParams.x + drawableWidth / 2 >= screenWidth / 2) {
                final ValueAnimator animator = ValueAnimator.ofInt(mParams.x, screenWidth - drawableWidth);
                animator.setDuration(500);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        mParams.x = (Integer) animation.getAnimatedValue();
                        if (isAttached()) {
                            windowManager.updateViewLayout(FloatView.this, mParams);
                        } else {
                            animator.cancel();
                            mParams.x = screenWidth - drawableWidth;
                            savePosition();
                        }
                    }
                });
                animator.start();
            }
        }
    }

    /**
     * Requires mParams, so getWindowParams must have run.
     */
    public void savePosition() {
        InitDataPre.getInstance().setInt(sense + FLOATBUTTON_X, mParams.x);
        InitDataPre.getInstance().setInt(sense + FLOATBUTTON_Y, mParams.y);
    }

    public void remove() {
        // Removes and persists only while attached, so repeated calls do nothing.
        if (windowManager != null && isAttached()) {
            windowManager.removeView(FloatView.this);
            savePosition();
        }
    }

    /**
     * Last applied url and image, compared on each initFloatData call to skip redundant work.
     */
    public String url;
    public String img;

    public void initFloatData(final String url, String img, final Runnable click) {
        // The listener is rebuilt only for a non-empty url that differs from the last one, so a
        // new click runnable with an unchanged url is ignored. With a null click a tap navigates
        // to the url; otherwise it runs click.
        if (!TextUtils.isEmpty(url) && !url.equals(this.url)) {
            this.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (click == null) {
                        Nav.from(null).to(Uri.parse(url));
                    } else {
                        click.run();
                    }
                }
            });
            this.url = url;
        }
        if (!TextUtils.isEmpty(img) && !img.equals(this.img)) {
            ServiceManager.get(ImageService.class).bindImage(this, img);
            this.img = img;
        }
    }
}
