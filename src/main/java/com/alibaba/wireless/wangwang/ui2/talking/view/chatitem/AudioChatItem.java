/*
 * Chat row for a voice message. bindData adds a duration label, a bubble sized by duration, and
 * tap and long-press handlers on top of the base row. A tap toggles playback: isPlayingCurrent
 * compares the message content with mPlayingSound, and the row then either stops the player and
 * resets the icon, or starts the animation and sound through playAnim. mPlayingSound, viewanim and
 * mMediaManager are the state that playAnim, stopVoice and the completion callbacks share. The
 * MediaManager is created on first play and discarded by stopVoice.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view.chatitem;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.talking.event.LongClickEvent;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.alibaba.wireless.wangwang.ui2.util.MediaManager;
import com.alibaba.wireless.wangwang.ui2.util.MessageUtil;

import de.greenrobot.event.EventBus;

public class AudioChatItem extends BaseChatItem{
    public LinearLayout voiceLinearLayout;

    public TextView secondsTV;

    public View lengthView;

    /**
     * Content of the message this item last started; an empty string after completion or null
     * after stopVoice both mean nothing is playing.
     */
    private String mPlayingSound;

    /**
     * View currently showing the play animation, kept so the next play can restore its static icon
     * first.
     */
    private View viewanim;
    private MediaManager mMediaManager;

    public AudioChatItem(View itemView) {
        super(itemView);
    }

    @Override
    public void initView() {
        super.initView();
        voiceLinearLayout = (LinearLayout) itemView.findViewById(R.id.wave_voice_view);
        secondsTV = (TextView) itemView.findViewById(R.id.recorder_time);
        lengthView = itemView.findViewById(R.id.wave_recorder_length);


    }

    @Override
    public void bindData(final TalkingMessageModel talkingMessageModel) {
        super.bindData(talkingMessageModel);

        final Message messageModel = talkingMessageModel.getMessageModel();

        // Duration is shown with a trailing double quote, so 12 becomes 12".
        secondsTV.setText(messageModel.getPlayTime() + "\"");
        final ViewGroup.LayoutParams params = lengthView.getLayoutParams();

        // Screen width is read from the application's default display rather than from the parent,
        // so the bubble is sized against the whole screen.
        WindowManager wm = (WindowManager) AppUtil.getApplication().getSystemService(Context.WINDOW_SERVICE);
        //创建一个显示metrics 对象
        DisplayMetrics outMetrics = new DisplayMetrics();
        //从默认显示器中获取显示参数保存到outMetrics对象中
        wm.getDefaultDisplay().getMetrics(outMetrics);

        int width = (int) (outMetrics.widthPixels * 0.4f);// 根据我们界面上最大和最小的录音来定
        int minPx = (int) (outMetrics.widthPixels * 0.15f);// 最小的距离

        // Width grows linearly with play time: 15% of the screen as a base plus 40% per 60
        // seconds. On a 1080 px screen, minPx is 162 and width is 432, so a 30 second clip gets
        // 162 + 432 / 60 * 30 = 378 px. No upper clamp is applied here.
        params.width = (int) (minPx + (float) width / 60 * messageModel.getPlayTime());
        lengthView.setLayoutParams(params);
        lengthView.setSoundEffectsEnabled(false);
        lengthView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The content string identifies the audio: tapping the bubble whose content is
                // playing stops it, and tapping any other bubble starts it. The animation view is
                // looked up inside the tapped bubble.
                if (isPlayingCurrent(talkingMessageModel.getMessageModel().getContent())){
                    stopVoice();
                    stopVioceAnim(talkingMessageModel.getMessageModel(),v.findViewById(R.id.id_recorder_anim));
                } else {
                    playAnim(talkingMessageModel.getMessageModel(),v.findViewById(R.id.id_recorder_anim));

                }
            }
        });

        lengthView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                EventBus.getDefault().post(new LongClickEvent(talkingMessageModel));
                // Returning true consumes the long press, so no click follows when the finger
                // lifts.
                return true;
            }
        });





    }


    private void playAnim(final Message message,View animView) {
        // Messages without content are ignored; nothing starts and mPlayingSound keeps its value.
        if (TextUtils.isEmpty(message.getContent())) {
            return;
        }
        mPlayingSound = message.getContent();
        if (mMediaManager == null) {
            // The cast requires the animation view's context to be an Activity; any other context
            // throws ClassCastException.
            mMediaManager = new MediaManager((Activity) animView.getContext());
        }

        // Sent and received messages differ only in their drawables: right-hand for sent,
        // left-hand for received, for both the static icon and the animation.
        if (MessageUtil.isSendMessage(message)) {
            // Restores the static icon on the view that was animating before, then moves the
            // animation to the new view.
            if (viewanim != null) {
                viewanim.setBackgroundResource(R.drawable.wave_yuyin_right);
                viewanim = null;
            }

            viewanim = animView;
            viewanim.setBackgroundResource(R.drawable.wave_voice_play_right);
            // The cast assumes the play drawable is an animation list, and the resulting
            // AnimationDrawable does not run until start is called.
            AnimationDrawable rightDrawable = (AnimationDrawable) viewanim.getBackground();
            rightDrawable.start();


            mMediaManager.playSound(message.getContent(), new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Clearing the content lets the next tap replay instead of stopping. The icon
                    // reset applies to whatever view viewanim refers to when playback ends.
                    mPlayingSound = "";
                    viewanim.setBackgroundResource(R.drawable.wave_yuyin_right);
                }
            });

        } else {
            if (viewanim != null) {
                viewanim.setBackgroundResource(R.drawable.wave_yuyin_left);
                viewanim = null;
            }

            viewanim = animView;
            viewanim.setBackgroundResource(R.drawable.wave_voice_play_left);
            AnimationDrawable leftDrawable = (AnimationDrawable) viewanim.getBackground();
            leftDrawable.start();

            mMediaManager.playSound(message.getContent(), new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mPlayingSound = "";
                    viewanim.setBackgroundResource(R.drawable.wave_yuyin_left);
                }
            });

        }
    }


    /**
     * Returns true only when both strings are non-empty and equal; null or empty input gives
     * false.
     */
    public boolean isPlayingCurrent(String audioUrl) {
        if (TextUtils.isEmpty(audioUrl)) {
            return false;
        }
        if (TextUtils.isEmpty(mPlayingSound)) {
            return false;
        }
        if (mPlayingSound.equals(audioUrl)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stops, releases and drops the player, so the next playAnim builds a new MediaManager; does
     * nothing when no player exists.
     */
    public void stopVoice() {
        if (mMediaManager != null) {
            mMediaManager.stop();
            mMediaManager.release();
            mPlayingSound = null;
            mMediaManager = null;
        }
    }

    /**
     * Applies the same sent/received rule as playAnim to restore the static icon; a null view is
     * ignored.
     */
    private void stopVioceAnim(Message message, View animView) {
        if (animView == null) {
            return;
        }
        if (MessageUtil.isSendMessage(message)) {
            animView.setBackgroundResource(R.drawable.wave_yuyin_right);
        } else {
            animView.setBackgroundResource(R.drawable.wave_yuyin_left);
        }
    }

}
