/*
 * Plays an animated GIF on a transparent surface kept on top. Construction reads XML attributes,
 * opens the GIF from a raw resource, an asset path or a network URL, and decodes it once into a
 * Movie. onMeasure and onLayout derive mScale, mLeft and mTop. A Timer task uses these every 30ms
 * on its own thread to draw the frame for the elapsed time. startGif starts the timer and, with
 * gifCallBack, schedules progress and finish messages through Handler_. stopGif or
 * surfaceDestroyed set mDestroyed, and the next tick cancels the timer and drops the movie.
 */
package com.alibaba.wireless.microsupply.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.alibaba.wireless.microsupply.view.sync.GifViewEvent;
import com.alibaba.wireless.microsupply.widget.R;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.IOUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * GIF动画 渲染view
 * 目前支持assets、资源及网络读取GIF数据。
 */

public class GifSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Overwritten in initView with a timestamp and the identity hash so each instance gets its
     * own handler tag.
     */
    private String GIF_VIEW_MESSAGES_TAG = "gif_view_messages";
    //定义3个GIF来源
    private final int MOVIE_LOAD_TYPE_RESOURCE = 0x00;//资源
    private final int MOVIE_LOAD_TYPE_ASSETS = 0x01;//assets
    private final int MOVIE_LOAD_TYPE_NET = 0x02;//网络
    /**
     * Used as the cycle length when the Movie reports a duration of 0.
     */
    private final int DEFAULT_MOVIE_DURATION = 10001;

    /**
     * Holds -1 when gifLoadType is absent, which matches no source and leaves mMovie null.
     */
    private int mMovieLoadType;//加载类型
    private Movie mMovie;

    private SurfaceHolder mSurfaceHolder;

    private InputStream mInputStream = null;

    /**
     * Written on the main thread and read by the timer thread; stopGif sets it and startGif clears
     * it.
     */
    private boolean mDestroyed;
    /**
     * Created on the first startMovie and taken by every tick.
     */
    private Lock mLock;
    private TimerTask mTimerTask;
    private Timer mTimer;
    /**
     * Set once a non-looping run finishes its first cycle.
     */
    private boolean mDrawLock;

    /**
     * 0 until the first tick; it is assigned only in updateAnimationTime while 0, so elapsed time
     * keeps counting from the first tick.
     */
    private long mMovieStart;

    private int mMeasuredMovieWidth;
    private int mMeasuredMovieHeight;

    private float scaleH = 1.0f;
    private float scaleW = 1.0f;

    private float mScale;
    private float mLeft;
    private float mTop;

    /**
     * Position within one cycle in milliseconds, recomputed each tick.
     */
    private int mCurrentAnimationTime = 0;

    private boolean mIsCallBack = false; //是否回调监听
    /**
     * Delays in milliseconds for the processing (10001) and finish (10002) messages.
     */
    private int mProcessTime;
    private int mFinishTime;
    private boolean mFill = false;
    private boolean mIsLoop = false;//是否是循环播放

    public GifSurfaceView(Context context) {
        this(context, null);
    }

    public GifSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public GifSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // The tag keys this view's callback and delayed messages in Handler_.
        GIF_VIEW_MESSAGES_TAG = "-" + System.currentTimeMillis() + "-" + System.identityHashCode(this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GifView);
        mMovieLoadType = typedArray.getInteger(R.styleable.GifView_gifLoadType, -1);//读取加载类型
        mFill = typedArray.getBoolean(R.styleable.GifView_gifFill, false);
        int resource = typedArray.getResourceId(R.styleable.GifView_gifSrc, -1);//资源加载方式
        String inputStreamStr = typedArray.getString(R.styleable.GifView_gifPath);//assets或网络加载方式
        if (!mIsCallBack) {
            mIsCallBack = typedArray.getBoolean(R.styleable.GifView_gifCallBack, false);
            mProcessTime = typedArray.getInt(R.styleable.GifView_gifProcess, 0);
            mFinishTime = typedArray.getInt(R.styleable.GifView_gifFinish, 0);
        }
        mIsLoop = typedArray.getBoolean(R.styleable.GifView_gifLoop, false);
        // All attributes are read before the TypedArray is recycled, since it must not be used
        // afterwards.
        typedArray.recycle();
        switch (mMovieLoadType) {
            case MOVIE_LOAD_TYPE_RESOURCE:
                if (resource != -1) {
                    mInputStream = getResources().openRawResource(resource);
                }
                break;
            case MOVIE_LOAD_TYPE_ASSETS:
                try {
                    if (!TextUtils.isEmpty(inputStreamStr)) {
                        mInputStream = context.getAssets().open(inputStreamStr);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case MOVIE_LOAD_TYPE_NET:
                try {
                    if (!TextUtils.isEmpty(inputStreamStr)) {
                        // A network source is fetched and decoded during construction, on the
                        // constructing thread.
                        URL url = new URL(inputStreamStr);
                        mInputStream = url.openConnection().getInputStream();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        // Without a stream, mMovie stays null: startGif returns false and onMeasure falls back to
        // the suggested minimum size.
        if (mInputStream == null) {
            new Exception("GifSurfaceView the Movie InputStream is null");
        } else {
            // The Movie keeps the decoded data, so the stream is closed right away and the field
            // cleared.
            mMovie = Movie.decodeStream(mInputStream);
            IOUtils.close(mInputStream);
            mInputStream = null;
        }
        // Without gifFinish, the finish message fires after one cycle; a 2400ms GIF sends it after
        // 2400ms.
        if (mFinishTime <= 0 && mMovie != null) {
            mFinishTime = mMovie.duration();
        }
        mSurfaceHolder = this.getHolder();
        mSurfaceHolder.addCallback(this);
        // Top z-order with a transparent format lets pixels that are cleared each frame show what
        // lies behind.
        this.setZOrderOnTop(true);
        mSurfaceHolder.setFormat(PixelFormat.TRANSPARENT);
    }

    /**
     * Each scale factor is set only when its spec is bounded and the movie overflows or mFill is
     * on; otherwise it keeps its previous value. With fill the larger factor wins, otherwise the
     * smaller. With fill, a 300x300 spec
     * and a 100x150 movie give 3 and 2, so mScale is 3.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMovie != null) {
            int movieWidth = mMovie.width();
            int movieHeight = mMovie.height();
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
                if (mFill || movieWidth > maximumWidth) {
                    scaleH = (float) maximumWidth / movieWidth;
                }
            }
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int maximumHeight = MeasureSpec.getSize(heightMeasureSpec);
                if (mFill || movieHeight > maximumHeight) {
                    scaleW = (float) maximumHeight / movieHeight;
                }
            }
            mScale = mFill ? Math.max(scaleH, scaleW) : Math.min(scaleH, scaleW);
            if (mFill) {
                // With fill, the view takes the full spec size and the scaled movie overflows it;
                // onLayout centres the overflow.
                mMeasuredMovieWidth = MeasureSpec.getSize(widthMeasureSpec);
                mMeasuredMovieHeight = MeasureSpec.getSize(heightMeasureSpec);
            } else {
                // Without fill, the view shrinks to the scaled movie. A 400x300 movie with an
                // exact width of 200 and an unspecified height gives scaleH 0.5 while scaleW keeps
                // 1.0, so mScale is 0.5 and the view is 200x150.
                mMeasuredMovieWidth = (int) (movieWidth * mScale);
                mMeasuredMovieHeight = (int) (movieHeight * mScale);
            }
            setMeasuredDimension(mMeasuredMovieWidth, mMeasuredMovieHeight);
        } else {
            setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mMovie != null) {
            // With fill, the offset is minus half the overflow. For a 300x300 view and a 100x150
            // movie at scale 3 the drawn movie is 300x450, so mLeft is 0 and mTop is -75, cutting
            // 75px from the top and from the bottom.
            if (mFill) {
                mLeft = ((mMovie.width() * mScale) - mMeasuredMovieWidth) / 2.0f;
                if ((mMovie.width() * mScale) >= mMeasuredMovieWidth) {
                    mLeft = -mLeft;
                }
                mTop = ((mMovie.height() * mScale) - mMeasuredMovieHeight) / 2.0f;
                if ((mMovie.height() * mScale) >= mMeasuredMovieHeight) {
                    mTop = -mTop;
                }
            } else {
                // Without fill, the scaled movie is centred in the laid-out size, which can differ
                // from the measured one.
                mLeft = (getWidth() - mMeasuredMovieWidth) / 2.0f;
                mTop = (getHeight() - mMeasuredMovieHeight) / 2.0f;
            }
        }
    }

    public boolean startGif() {
        // Does nothing and returns false without a decoded movie; clearing mDestroyed lets the
        // fresh timer draw again.
        if (mMovie != null) {
            mDestroyed = false;
            setVisibility(View.VISIBLE);
            startMovie();
            if (mIsCallBack) {
                // The callback is registered before the delayed messages are sent, so both reach
                // it.
                Handler_.getInstance().setCallback(new Handler_.HandlerCallback(GIF_VIEW_MESSAGES_TAG) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case 10001:
                                //processing
                                EventBus.getDefault().post(new GifViewEvent(10001));
                                break;
                            // Finish posts its event and then stops playback, which hides the view
                            // and ends the timer on its next tick.
                            case 10002:
                                //finish
                                EventBus.getDefault().post(new GifViewEvent(10002));
                                //停止
                                stopGif();
                                break;
                            default:
                                break;
                        }
                    }
                });
                Handler_.getInstance().sendEmptyMessageDelayed(10001, mProcessTime, GIF_VIEW_MESSAGES_TAG);
                Handler_.getInstance().sendEmptyMessageDelayed(10002, mFinishTime, GIF_VIEW_MESSAGES_TAG);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clears pending messages for this tag. mDestroyed makes the next timer tick release the
     * timer and movie.
     */
    public void stopGif() {
        Handler_.getInstance().onDestroy(GIF_VIEW_MESSAGES_TAG);
        setVisibility(View.GONE);
        mDestroyed = true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Playback stops when the surface is destroyed, so the timer does not keep drawing to a
        // surface that no longer exists.
        stopGif();
    }


    private void startMovie() {
        // Any earlier timer and task are cancelled first, so only one timer draws at a time; the
        // lock survives restarts.
        if (mLock == null) {
            mLock = new ReentrantLock();
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();
        if (mTimerTask != null) mTimerTask.cancel();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Each tick's checks and drawing run under the lock.
                mLock.lock();
                try {
                    if ((mDrawLock && !mDestroyed) || mMovie == null) {
                        // Once mDrawLock is set after a non-looping run ends, every tick returns
                        // here without drawing until the view is stopped.
                        return;
                    }
                    // After stopGif, the tick releases the timer from inside its own task instead
                    // of drawing.
                    if (mDestroyed == false) {
                        onMovieDraw();
                    } else {
                        onDestroyed();
                    }
                } finally {
                    mLock.unlock();
                }
            }
        };
        mTimer.schedule(mTimerTask, 0, 30);
    }

    private void onMovieDraw() {
        int movieTime = mCurrentAnimationTime;
        updateAnimationTime();
        // A non-looping movie ends when the cycle position wraps: with a 1000ms duration, a
        // previous time of 980 and a new one of 10 mean a full cycle passed. Nothing is drawn, and
        // the hide is posted to the main thread because view visibility must change on the UI
        // thread.
        if (!mIsLoop && movieTime > mCurrentAnimationTime) { //自循环是否结束
            if (!mDrawLock) {
                mDrawLock = true;
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(GONE);//播放结束，隐藏布局
                    }
                });
            }
        } else {
            // lockCanvas can return null, so both the drawing and unlockCanvasAndPost check the
            // canvas.
            Canvas canvas = mSurfaceHolder.lockCanvas();
            try {
                Surface surface = mSurfaceHolder.getSurface();
                if (surface != null && surface.isValid()) {
                    synchronized (mSurfaceHolder) {
                        if (canvas != null && mMovie != null) {
                            Paint paint = new Paint();
                            // CLEAR wipes the previous frame to transparent before the new one is
                            // drawn.
                            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                            canvas.drawPaint(paint);
                            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
                            mMovie.setTime(mCurrentAnimationTime);
                            canvas.save(Canvas.MATRIX_SAVE_FLAG);
                            canvas.scale(mScale, mScale);
                            // The offsets are in view pixels but drawing happens after scaling, so
                            // they are divided by mScale; an mTop of -75 at scale 3 becomes -25 in
                            // movie pixels.
                            mMovie.draw(canvas, mLeft / mScale, mTop / mScale);
                            canvas.restore();
                        }
                    }
                }
            } finally {
                if (canvas != null && mSurfaceHolder != null) {
                    mSurfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }

    /**
     * 更新动画当前时间
     */
    private void updateAnimationTime() {
        // Elapsed uptime since the first tick, modulo the duration: start 5000, now 7300 and
        // duration 1000 give 300.
        long now = SystemClock.uptimeMillis();
        if (mMovieStart == 0) {
            mMovieStart = now;
        }
        int dur = mMovie.duration();
        if (dur == 0) {
            dur = DEFAULT_MOVIE_DURATION;
        }
        mCurrentAnimationTime = (int) ((now - mMovieStart) % dur);
    }

    /**
     * Runs on the timer thread. Cancelling its own task and timer stops further ticks, and nulling
     * mMovie makes a later startGif return false.
     */
    private void onDestroyed() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mMovie = null;
    }

}
