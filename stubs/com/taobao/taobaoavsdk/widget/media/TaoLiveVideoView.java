// Stand-in for the audio/video SDK's video view (not served): plays the given path with
// android.media.MediaPlayer on a TextureView and reports to the registered listeners.
package com.taobao.taobaoavsdk.widget.media;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.taobao.taolive.sdk.utils.VideoViewAdapter;

import java.util.concurrent.CopyOnWriteArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class TaoLiveVideoView extends FrameLayout implements TextureView.SurfaceTextureListener {

    public interface OnStartListener {
        void onStart(IMediaPlayer mp);
    }

    public interface OnPauseListener {
        void onPause(IMediaPlayer mp);
    }

    private final CopyOnWriteArrayList<IMediaPlayer.OnPreparedListener> preparedListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<IMediaPlayer.OnCompletionListener> completionListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<IMediaPlayer.OnErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<OnStartListener> startListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<OnPauseListener> pauseListeners = new CopyOnWriteArrayList<>();

    /** The player as the listeners see it. */
    private final IMediaPlayer mediaPlayer = new IMediaPlayer() {
    };

    private final TextureView textureView;
    private MediaPlayer player;
    private Surface surface;
    private String path;
    private boolean prepared;
    private boolean startWhenPrepared;
    private boolean muted;
    private int bufferPercent;

    public TaoLiveVideoView(Context context) {
        this(context, null);
    }

    public TaoLiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void initConfig(TaoLiveVideoViewConfig config) {
    }

    public void setConfigAdapter(VideoViewAdapter adapter) {
    }

    public void setLogAdapter(VideoViewAdapter adapter) {
    }

    public void setMonitorAdapter(VideoViewAdapter adapter) {
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        if (player != null) {
            player.setVolume(muted ? 0f : 1f, muted ? 0f : 1f);
        }
    }

    public void setVideoPath(String path) {
        this.path = path;
        releasePlayer();
        openVideo();
    }

    private void openVideo() {
        if (path == null || surface == null) {
            return;
        }
        player = new MediaPlayer();
        player.setSurface(surface);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                mp.setVolume(muted ? 0f : 1f, muted ? 0f : 1f);
                for (IMediaPlayer.OnPreparedListener l : preparedListeners) {
                    l.onPrepared(mediaPlayer);
                }
                if (startWhenPrepared) {
                    start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                for (IMediaPlayer.OnCompletionListener l : completionListeners) {
                    l.onCompletion(mediaPlayer);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                boolean handled = false;
                for (IMediaPlayer.OnErrorListener l : errorListeners) {
                    handled |= l.onError(mediaPlayer, what, extra);
                }
                return handled;
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                bufferPercent = percent;
            }
        });
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            for (IMediaPlayer.OnErrorListener l : errorListeners) {
                l.onError(mediaPlayer, -1, 0);
            }
        }
    }

    public void start() {
        if (player != null && prepared) {
            player.start();
            for (OnStartListener l : startListeners) {
                l.onStart(mediaPlayer);
            }
        } else {
            startWhenPrepared = true;
            if (player == null) {
                // after release(), start() plays the path again
                openVideo();
            }
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            for (OnPauseListener l : pauseListeners) {
                l.onPause(mediaPlayer);
            }
        }
    }

    public void seekTo(long position) {
        if (player != null && prepared) {
            player.seekTo((int) position);
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    public void release() {
        startWhenPrepared = false;
        releasePlayer();
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public int getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    public int getBufferPercentage() {
        return bufferPercent;
    }

    public void registerOnPreparedListener(IMediaPlayer.OnPreparedListener l) { preparedListeners.add(l); }
    public void unregisterOnPreparedListener(IMediaPlayer.OnPreparedListener l) { preparedListeners.remove(l); }
    public void registerOnCompletionListener(IMediaPlayer.OnCompletionListener l) { completionListeners.add(l); }
    public void registerOnErrorListener(IMediaPlayer.OnErrorListener l) { errorListeners.add(l); }
    public void unregisterOnErrorListener(IMediaPlayer.OnErrorListener l) { errorListeners.remove(l); }
    public void registerOnStartListener(OnStartListener l) { startListeners.add(l); }
    public void unregisterOnStartListener(OnStartListener l) { startListeners.remove(l); }
    public void registerOnPauseListener(OnPauseListener l) { pauseListeners.add(l); }
    public void unregisterOnPauseListener(OnPauseListener l) { pauseListeners.remove(l); }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        } else {
            openVideo();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
