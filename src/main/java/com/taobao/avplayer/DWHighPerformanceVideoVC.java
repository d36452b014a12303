/*
 * Plays a video for a DWContext through a TextureVideoView and adds rules on top of it: start and
 * retry decisions keyed on the view's numeric state, URL normalization, and a stepped volume
 * fade-in. The constructor registers this object as the view's lifecycle listener, so the view's
 * start and play callbacks are what trigger the fade. mute and setVolume cancel any pending fade
 * step and set the base level, and destroy clears the shared handler. Most other IDWVideo calls
 * pass straight through to the view.
 */
package com.taobao.avplayer;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.taobao.avplayer.player.BaseVideoView;
import com.taobao.avplayer.player.TextureVideoView;
import com.taobao.taobaoavsdk.util.DWLogUtils;
import com.taobao.taobaoavsdk.util.TBAVNetworkUtils;

import java.net.URI;

class DWHighPerformanceVideoVC implements IDWVideo, IDWVideoLifecycleListener2{
    private DWContext mDWContext;
    private BaseVideoView mVideoView;
    /**
     * Target volume that the fade-in steps scale. It is set by setVolume and by unmuting.
     */
    private float mVolume;
    private boolean mMute;
    private Runnable mVolumeRun;
    /**
     * True while a fade-in is still owed. volumeFadeIn clears it when a fade starts, and muting
     * sets it again, so the next unmute or start fades once more.
     */
    private boolean mVolumeFadeIn = true;
    private int mFadeInCount = 0;
    /**
     * Bound to the looper of the thread that constructs this object; the fade steps run on it.
     */
    private Handler mHandler = new Handler();
    private RetryListener mRetryListener;

    DWHighPerformanceVideoVC(DWContext context, boolean isFeed) {
        mDWContext = context;
        // A token is passed to the view only when no ad is needed and a token exists.
        if (mDWContext.needAD() || TextUtils.isEmpty(mDWContext.getVideoToken())) {
            mVideoView = new TextureVideoView(mDWContext, true);
        } else {
            mVideoView = new TextureVideoView(mDWContext, true, mDWContext.getVideoToken());
        }
        // Feed videos loop by default; setVideoLoop can change this later.
        mVideoView.setLooping(isFeed);
        mVideoView.registerIVideoLifecycleListener(this);
    }

    /**
     * Ramps the volume in four steps 500 ms apart, after the caller has already set 20%. Step k
     * sets mVolume*(0.2+0.2k), so with mVolume 1.0 the steps give 0.4, 0.6, 0.8 and 1.0, reaching
     * full level about two seconds after the first post. Nothing happens when muted, when the
     * target is zero, or when a fade has already started since the last mute.
     */
    private void volumeFadeIn() {
        if (!mMute && mVolume != 0 && mVolumeFadeIn) {
            mVolumeFadeIn = false;
            mFadeInCount = 0;
            // The runnable is built once and reused, so mute and setVolume can cancel it by
            // reference.
            if (mVolumeRun == null) {
                mVolumeRun = new Runnable() {
                    @Override
                    public void run() {
                        mFadeInCount++;
                        mVideoView.setVolume(mVolume * (0.2f + mFadeInCount * 0.2f));
                        if (mFadeInCount < 4) {
                            mHandler.postDelayed(mVolumeRun, 500);
                        }
                    }
                };
            }
            mHandler.postDelayed(mVolumeRun, 500);
        }
    }

    View getView() {
        return mVideoView.getView();
    }

    BaseVideoView getBaseVideoView() {
        return mVideoView;
    }

    @Override
    public void toggleScreen() {

    }

    @Override
    public void startVideo() {
        // Without a token, states 1 and 2 are ignored; with a token, only state 1 is ignored.
        // Example: with a token set and state 2, both tests pass and startVideoInner runs.
        if ((!(mVideoView.getVideoState() == 1 || mVideoView.getVideoState() == 2) || !TextUtils.isEmpty(mDWContext.getVideoToken()))) {
            if (TextUtils.isEmpty(mDWContext.getVideoToken()) || mVideoView.getVideoState() != 1) {
                startVideoInner();
                return;
            }
        }

    }

    /**
     * Chooses between resuming and rewinding. States 5 and 8, or any token, go straight to
     * startVideo. State 4, or a recycled view whose state before release was 4, rewinds to 0 and
     * calls playVideo instead.
     */
    void startVideoInner() {
        if (mVideoView.getVideoState() == 5 || mVideoView.getVideoState() == 8 || !TextUtils.isEmpty(mDWContext.getVideoToken())) {
            mVideoView.startVideo();
        } else if (mVideoView.getVideoState() != 4 && (!mVideoView.isRecycled() || mVideoView.getStatebfRelease() != 4)) {
            mVideoView.startVideo();
        } else {
            // A recycled view is not seeked; its saved resume position is reset to 0 instead.
            if (mVideoView.isRecycled()) {
                mVideoView.setLastPosition(0);
            } else {
                mVideoView.seekTo(0);
            }
            playVideo();
        }
    }

    /**
     * These cache queries return false when there is no view.
     */
    public boolean isUseCache(){
        return mVideoView != null ? this.mVideoView.isUseCache():false;
    }

    public boolean isHitCache(){
        return  mVideoView != null ? this.mVideoView.isHitCache():false;
    }

    public boolean isCompleteHitCache(){
        return  mVideoView != null ? this.mVideoView.isCompleteHitCache():false;
    }

    @Override
    public int getSurfaceWidth() {
        return mVideoView.getSurfaceWidth();
    }

    @Override
    public int getSurfaceHeight() {
        return mVideoView.getSurfaceHeight();
    }

    /**
     * Normalizes the URL, then hands it to the view. An empty URL is logged and ignored.
     */
    void setVideoSource(String url, boolean isFeeds) {
        if (TextUtils.isEmpty(url)) {
            if (mDWContext != null) {
                DWLogUtils.e(mDWContext.mTlogAdapter,"setVideoSource## sorry  VideoSource is Empty  ");
            }
            return;
        }
        // Local paths are used as given, with no scheme fixing, no feed parameters and no monitor
        // data.
        if (mDWContext.mPlayContext.mLocalVideo) {
            mVideoView.setVideoPath(url);
            return;
        }
        if (url.startsWith("//")) {
            if (mDWContext.mConfigAdapter == null || mDWContext.mConfigAdapter.useHttpsSchemeForVideoUrl()) {
                url = "https:"+url;
            } else {
                url = "http:"+url;
            }
        }

        if (isFeeds) {
            try {
                url = appendRateAutoUri(url);
            } catch (Throwable e) {
                if (mDWContext != null) {
                    DWLogUtils.e(mDWContext.mTlogAdapter," URL illegal " + e.getMessage());
                }
            }
        }
        // Monitor data is set before the path.
        mVideoView.setMonitorData(mDWContext.getUTParams());
        mVideoView.setVideoPath(url);
    }

    public String appendRateAutoUri(String src) throws Exception{
        if (!"TBVideo".equals(mDWContext.getVideoSource())) {
            return src;
        }
        URI uri = new URI(src);
        StringBuilder builder = new StringBuilder(50);
        builder.append("SOS").append("=").append("Android");
        String netLevel = TBAVNetworkUtils.getNetworkType(mDWContext.mNetworkUtilsAdapter ,mDWContext.getActivity());
        if (!TextUtils.isEmpty(netLevel)) {
            builder.append("&").append("SNet").append("=").append(netLevel);
        }
        if (!TextUtils.isEmpty(mDWContext.mFrom)) {
            builder.append("&").append("SBizCode").append("=").append(mDWContext.mFrom);
        }
        String utdid = mDWContext.mConfigParamsAdapter != null ? mDWContext.mConfigParamsAdapter.getUtdid(mDWContext.getActivity()) : null;
        if (mDWContext.mConfigParamsAdapter != null && !TextUtils.isEmpty(utdid)) {
            // SRid is the current time in milliseconds directly followed by the id, with no
            // separator.
            builder.append("&").append("SRid").append("=").append(System.currentTimeMillis()).append(utdid);
        }
        String queryPart = uri.getRawQuery();
        // Building a URI from the query alone makes it quote characters that are not legal in a
        // query, and getRawQuery returns that quoted form.
        String appendPart = new URI(null, null, null, builder.toString(), null).getRawQuery();
        if (queryPart == null ) {
            queryPart = appendPart;
        } else {
            queryPart = queryPart + "&" + appendPart;
        }
        StringBuilder result = new StringBuilder();
        if (uri.getScheme() != null) {
            result.append(uri.getScheme()).append(':');
        }
        if (uri.getRawAuthority() != null) {
            result.append("//").append(uri.getRawAuthority());
        }
        if (uri.getRawPath() != null) {
            result.append(uri.getRawPath());
        }
        // '?' is always written because the appended part always contains at least SOS=Android.
        result.append('?').append(queryPart);
        if (uri.getRawFragment() != null) {
            result.append('#').append(uri.getRawFragment());
        }
        return result.toString();
    }

    /**
     * Cancels any pending fade step first. Muting sets the volume to 0 and re-arms the fade.
     * Unmuting resets the target to BaseVideoView.VOLUME_MULTIPLIER; if a fade is owed, it starts
     * at 20% and ramps at once only in state 1, otherwise a later start or play callback begins
     * the ramp.
     */
    public void mute(boolean mute) {
        mHandler.removeCallbacks(mVolumeRun);
        if (mute) {
            mVolumeFadeIn = true;
            mVideoView.setVolume(0f);
            this.mMute = mute;
        } else {
            mVolume = BaseVideoView.VOLUME_MULTIPLIER;
            this.mMute = mute;
            if (mVolumeFadeIn) {
                mVideoView.setVolume(mVolume * 0.2f);
                if (mVideoView.getVideoState() == 1) {
                    volumeFadeIn();
                }
            } else {
                mVideoView.setVolume(mVolume);
            }
        }
    }

    @Override
    public void setVolume(float volume) {
        mHandler.removeCallbacks(mVolumeRun);
        mVolume = volume;
        // While a fade is owed, a nonzero volume is applied at 20% and the later fade raises it.
        // Once a fade has started, the flag is false and the full value is applied at once, so a
        // setVolume call during a fade cancels the remaining steps and jumps to the target.
        if (mVolumeFadeIn && volume != 0) {
            mVideoView.setVolume(volume * 0.2f);
        } else {
            mVideoView.setVolume(volume);
        }
    }

    @Override
    public void setSysVolume(float volume) {
        mVideoView.setSysVolume(volume);
    }

    @Override
    public float getSysVolume() {
        return mVideoView.getSysVolume();
    }

    @Override
    public void playVideo() {
        mVideoView.playVideo();
    }

    @Override
    public void pauseVideo() {
        mVideoView.pauseVideo(false);
    }

    @Override
    public void asyncPrepareVideo() {
        mVideoView.asyncPrepare();
    }

    @Override
    public void seekTo(int seekTo) {
        mVideoView.seekTo(seekTo);
    }

    @Override
    public void instantSeekTo(int seekTo) {
        mVideoView.instantSeekTo(seekTo);
    }

    @Override
    public void closeVideo() {
        mVideoView.closeVideo();
    }

    @Override
    public int getDuration() {
        return mVideoView.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return mVideoView.getCurrentPosition();
    }

    @Override
    public int getVideoState() {
        return mVideoView.getVideoState();
    }

    /**
     * For a recycled view, reports the state saved before release.
     */
    @Override
    public int getVideoState2() {
        if (mVideoView.isRecycled()) {
            return mVideoView.getStatebfRelease();
        } else {
            return mVideoView.getVideoState();
        }
    }

    @Override
    public void retryVideo() {
        // && binds tighter than ||. A retry happens in state 3, when neither a URL nor a token is
        // set, or when a recycled view was in state 3 before release.
        if (mVideoView.getVideoState() == 3 || TextUtils.isEmpty(mDWContext.mPlayContext.getVideoUrl()) && TextUtils.isEmpty(mDWContext.getVideoToken()) || mVideoView.isRecycled() && mVideoView.getStatebfRelease() == 3) {
            if (mRetryListener != null) {
                mRetryListener.retry();
            }
            mVideoView.startVideo();
            // After the restart, a muted player is set back to 0.
            if (mMute) {
                mVideoView.setVolume(0f);
            }
        }
    }

    /**
     * The view's start and play callbacks both try the fade; the flag checked in volumeFadeIn
     * limits it to one run per mute cycle.
     */
    @Override
    public void onVideoStart() {
        volumeFadeIn();
    }

    @Override
    public void onVideoPlay() {
        volumeFadeIn();
    }

    @Override
    public void onVideoPause(boolean isComplete) {

    }

    @Override
    public void onVideoSeekTo(int i) {

    }

    @Override
    public void onVideoPrepared(Object info) {

    }

    @Override
    public void onVideoInfo(Object o, long infoType, long extra,long current,Object object) {

    }

    @Override
    public void onVideoScreenChanged(DWVideoScreenType screenType) {

    }

    @Override
    public void onVideoError(Object o, int errorType, int extra) {

    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onVideoProgressChanged(int current, int total, int decodeProgress) {

    }

    @Override
    public void onVideoClose() {

    }

    public void videoPlayError() {
        if (mVideoView != null) {
            mVideoView.videoPlayError();
        }
    }
    @Override
    public void setVideoLoop(boolean isLoop) {
        if (mVideoView != null) {
            mVideoView.setLooping(isLoop);
        }
    }
    public void setRetryListener(RetryListener retryListener) {
        mRetryListener = retryListener;
    }

    @Override
    public void registerIVideoLifecycleListener(IDWVideoLifecycleListener2 iLifecycleListener) {
        mVideoView.registerIVideoLifecycleListener(iLifecycleListener);
    }


    @Override
    public void registerIVideoPreCompleteListener(IDWVideoPreCompleteListener iVideoPreCompleteListener) {
        mVideoView.registerIVideoPreCompleteListener(iVideoPreCompleteListener);
    }

    @Override
    public void registerIVideoLoopCompleteListener(IDWVideoLoopCompleteListener iVideoLoopCompleteListener) {
        mVideoView.registerIVideoLoopCompleteListener(iVideoLoopCompleteListener);
    }

    @Override
    public void registerIDWVideoLayerListener(IDWVideoLayerListener iDWVideoLayerListener) {
        mVideoView.registerIDWVideoLayerListener(iDWVideoLayerListener);
    }

    /**
     * Called by retryVideo just before the view restarts.
     */
    interface RetryListener {
        void retry();
    }
    interface OnStartListener {
        void start();
    }

    /**
     * After destroying the view, removes every pending callback on the handler, including fade
     * steps.
     */
    public void destroy() {
        mVideoView.destroy();
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
