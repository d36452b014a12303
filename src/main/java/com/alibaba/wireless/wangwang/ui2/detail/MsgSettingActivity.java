/*
 * A settings screen that shows and flips the message-notification switches: a master new-message
 * switch, chat sound and vibration, a persistent notification, system-message sound and vibration,
 * plus a handset-specific notification guide row. Stored values live in three places that must
 * stay in step: per-user flags in WXDataPreferences, system-message flags in IMessageService, and
 * plain keys in the default SharedPreferences. Each resume re-finds the views and then re-reads
 * every flag in bindData, so the screen always reflects the stores. A click reads the current
 * stored value, writes its opposite, and updates the icon. Some toggles then call bindData again
 * so the icons are re-rendered from what was actually stored.
 */
package com.alibaba.wireless.wangwang.ui2.detail;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.wireless.msg.messagev2.impl.MessageServiceImpl;
import com.alibaba.wireless.msg.messagev2.interfaces.IMessageService;
import com.alibaba.wireless.msg.messagev2.utils.MsgPreference;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.messagepush.WWNotifyUtils;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.ui2.widget.CustomDatePicker;

import java.lang.ref.WeakReference;

public class MsgSettingActivity extends WWBaseActivity implements View.OnClickListener {
    /**
     * Result codes that RefreshHandler expects to find in a message's obj field rather than in its
     * what field.
     */
    private static final int MSG_SETTING_SUCCESS = 25;
    private static final int MSG_SETTING_FAIL = 32;

    private Context mContext;
    private ImageView mdingImg, mshakeImg, mnewmsgImg, monlineImg, mSystemShake, mSystemDing;
    private RelativeLayout dingRelativeLayout, shakeRelativeLayout;
    private TextView wwTextView;
    private TextView sysTextView;
    private RelativeLayout sysDingRelativeLayout, sysShakeRelativeLayout;

    private View thirdNotifyContainer;
    private TextView thirdNotifyContent;

    /**
     * Quiet-hours bounds read at the end of bindData from MsgPreference, keyed by login id rather
     * than by the chat user id used for the other flags.
     */
    private int startTime;
    private int endTime;
    private CustomDatePicker datePickerDialog;
    /**
     * Default preferences of the application context, created when the activity is constructed.
     * The toggles write the keys is_OpenService, settingRing, ringOn and is_VibrationOn here,
     * alongside the matching WXDataPreferences flags.
     */
    private SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AppUtil.getApplication());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wave_activity_msg_setting);
        // Kept as the context passed to every WXDataPreferences and MsgPreference lookup below.
        mContext = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Views are looked up and listeners attached on every resume, not only in onCreate.
        // initView must run before bindData, because bindData dereferences the view fields it
        // fills.
        initView();
        bindData();
    }

    private void initView() {
        titleView.setTitle("消息提醒设置");
        thirdNotifyContainer = findViewById(R.id.wave_conversation_third_notify_config);
        thirdNotifyContent = (TextView) findViewById(R.id.wave_conversation_third_notify_text);
        mdingImg = (ImageView) findViewById(R.id.wave_ding_icon);
        mshakeImg = (ImageView) findViewById(R.id.wave_shake_icon);
        monlineImg = (ImageView) findViewById(R.id.wave_online_icon);
        mnewmsgImg = (ImageView) findViewById(R.id.wave_conversation_icon);
        mSystemShake = (ImageView) findViewById(R.id.wave_system_msg_shake_icon);
        mSystemDing = (ImageView) findViewById(R.id.wave_system_msg_ding_icon);
        findViewById(R.id.wave_conversation_config).setOnClickListener(this);
        findViewById(R.id.wave_conversation_third_notify_config).setOnClickListener(this);
        dingRelativeLayout = (RelativeLayout) findViewById(R.id.wave_conversation_ding_config);
        dingRelativeLayout.setOnClickListener(this);
        shakeRelativeLayout = (RelativeLayout) findViewById(R.id.wave_conversation_shake_config);
        shakeRelativeLayout.setOnClickListener(this);
        findViewById(R.id.wave_conversation_online_config).setOnClickListener(this);
        wwTextView = (TextView) findViewById(R.id.tv_ww);
        sysTextView = (TextView) findViewById(R.id.tv_system);
        sysDingRelativeLayout = (RelativeLayout) findViewById(R.id.wave_system_msg_ding_config);
        sysDingRelativeLayout.setOnClickListener(this);
        sysShakeRelativeLayout = (RelativeLayout) findViewById(R.id.wave_system_msg_shake_config);
        sysShakeRelativeLayout.setOnClickListener(this);
        findViewById(R.id.wave_msg_exception_monitor).setOnClickListener(this);
    }

    /**
     * Formats an hour range for display. Start 8 and end 22 gives a difference of -14, so the
     * plain form "8:00 ~ 22:00 >" is used. Start 22 and end 8 gives +14, so the end hour is marked
     * as next day. Equal hours give the all-day label.
     */
    private String transferTimeToString(int start, int end){
        int interval = start - end;
        if (interval<0){
            return start + ":00 ~ " + end + ":00 >";
        }else if (interval > 0){
            return start + ":00 ~ 次日" + end + ":00 >";
        }else {
            return "全天通知 >";
        }
    }

    /**
     * Re-renders every switch from storage. Chat flags are keyed by WXAliContext's user id, and
     * the quiet hours by LoginStorage's login id. It is called from onResume, after the toggles,
     * and from RefreshHandler.
     */
    private void bindData() {
        // The vendor checks run in the same order as in toTutorial, so the label shown matches the
        // guide that a tap opens. When no vendor matches, the row is hidden.
        if (PhoneInfo.isXiaomiLauncher()) {
            thirdNotifyContainer.setVisibility(View.VISIBLE);
            thirdNotifyContent.setText("小米手机通知设置");
        } else if (PhoneInfo.isHuaweiLauncher()) {
            thirdNotifyContainer.setVisibility(View.VISIBLE);
            thirdNotifyContent.setText("华为手机通知设置");
        } else if (PhoneInfo.isOPPO()) {
            thirdNotifyContainer.setVisibility(View.VISIBLE);
            thirdNotifyContent.setText("OPPO手机通知设置");
        } else if (PhoneInfo.isVivoLauncher()) {
            thirdNotifyContainer.setVisibility(View.VISIBLE);
            thirdNotifyContent.setText("VIVO手机通知设置");
        } else {
            thirdNotifyContainer.setVisibility(View.GONE);
        }

        // This replaces the listener that initView set on the same row. Taps on it therefore go to
        // toTutorial and never reach onClick.
        thirdNotifyContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toTutorial();
            }
        });

        if (WXDataPreferences.getInstance(mContext).getIfUserSettingSound(
                WXAliContext.getInstance().getUserId())) {
            mdingImg.setImageResource(R.drawable.wave_icon_kaiguan_open);
        } else {
            mdingImg.setImageResource(R.drawable.wave_icon_kaiguan_closed);
        }
        if (WXDataPreferences.getInstance(mContext).getIfUserSettingVibration(
                WXAliContext.getInstance().getUserId())) {
            mshakeImg.setImageResource(R.drawable.wave_icon_kaiguan_open);
        } else {
            mshakeImg.setImageResource(R.drawable.wave_icon_kaiguan_closed);
        }
        if (WXDataPreferences.getInstance(mContext).getKeepBackGroundOnline(
                WXAliContext.getInstance().getUserId())) {
            monlineImg.setImageResource(R.drawable.wave_icon_kaiguan_open);
        } else {
            monlineImg.setImageResource(R.drawable.wave_icon_kaiguan_closed);
        }

        // Whether the persistent-notification row appears depends only on WWNotifyUtils' default,
        // not on the stored keep-online flag.
        if (WWNotifyUtils.isDefaultShowFixedNotification()) {
            findViewById(R.id.wave_conversation_online_config).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.wave_conversation_online_config).setVisibility(View.GONE);
        }

        // The master switch controls the visibility of both sub-sections: the chat sound and
        // vibration rows and the system-message sound and vibration rows. Their own icons are
        // still set from their own flags.
        if (WXDataPreferences.getInstance(mContext).getIfTipWhenNewMsg(
                WXAliContext.getInstance().getUserId())) {
            mnewmsgImg.setImageResource(R.drawable.wave_icon_kaiguan_open);
            wwTextView.setVisibility(View.VISIBLE);
            dingRelativeLayout.setVisibility(View.VISIBLE);
            WXDataPreferences.getInstance(mContext).getWWSystemRing();
            MessageServiceImpl.getInstance().getIfSystemRing();
            shakeRelativeLayout.setVisibility(View.VISIBLE);

            sysTextView.setVisibility(View.VISIBLE);
            sysDingRelativeLayout.setVisibility(View.VISIBLE);
            sysShakeRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            mnewmsgImg.setImageResource(R.drawable.wave_icon_kaiguan_closed);
            wwTextView.setVisibility(View.GONE);
            dingRelativeLayout.setVisibility(View.GONE);
            shakeRelativeLayout.setVisibility(View.GONE);

            sysTextView.setVisibility(View.GONE);
            sysDingRelativeLayout.setVisibility(View.GONE);
            sysShakeRelativeLayout.setVisibility(View.GONE);
        }

        IMessageService messageService = MessageServiceImpl.getInstance();
        // When the service instance is null, both system icons show as on.
        if (messageService != null ? messageService.getMessageNotificationSound() : true) {
            mSystemDing.setImageResource(R.drawable.wave_icon_kaiguan_open);
        } else {
            mSystemDing.setImageResource(R.drawable.wave_icon_kaiguan_closed);
        }
        if (messageService != null ? messageService.getMessageNotificationVibrate() : true) {
            mSystemShake.setImageResource(R.drawable.wave_icon_kaiguan_open);
        } else {
            mSystemShake.setImageResource(R.drawable.wave_icon_kaiguan_closed);
        }


        startTime = MsgPreference.getInstance(mContext).getStartHour(LoginStorage.getInstance().getLoginId());
        endTime = MsgPreference.getInstance(mContext).getEndHour(LoginStorage.getInstance().getLoginId());
    }

    /**
     * Holds the activity only weakly, so the activity can be collected while messages are still
     * queued. A message that arrives after that is dropped.
     */
    private static class RefreshHandler extends Handler {
        private WeakReference<MsgSettingActivity> activityWeakReference;

        public RefreshHandler(MsgSettingActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityWeakReference == null) {
                return;
            }
            MsgSettingActivity msgSettingActivity = activityWeakReference.get();
            if (msgSettingActivity == null) {
                return;
            }
            // The message's obj must hold an Integer equal to one of the two result codes. Any
            // other value causes neither a refresh nor a toast.
            int what = (int) msg.obj;
            if (what == MSG_SETTING_SUCCESS) {
                // Any exception thrown by bindData is logged and swallowed instead of crashing the
                // handler.
                try {
                    msgSettingActivity.bindData();
                } catch (Exception e) {
                    Log.e("MsgSetting", "view is null");
                }
            }

            if (what == MSG_SETTING_FAIL) {
                Toast.makeText(msgSettingActivity.getApplicationContext(), "设置失败,请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onClick(View v) {
        // The id is tested against separate if blocks rather than a chain. Each view id matches
        // only one block, so only one toggle runs per click.
        int id = v.getId();

        if (id == R.id.wave_conversation_config) {
            String currentLoginUserId = WXAliContext.getInstance().getUserId();

            // The stored flag decides the direction. If it is on, everything is turned off, and
            // the reverse if it is off.
            if (WXDataPreferences.getInstance(mContext).getIfTipWhenNewMsg(currentLoginUserId)) {
                mnewmsgImg.setImageResource(R.drawable.wave_icon_kaiguan_closed);
                WXDataPreferences.getInstance(mContext).setIfTipWhenNewMsg(currentLoginUserId, false);
                UTLog.pageButtonClick("setting_btn_wangwang_RemindRingClose_click");

                findViewById(R.id.tv_ww).setVisibility(View.GONE);

                // Turning the master switch off also writes false to chat vibration and sound, to
                // system vibration and sound, and to is_OpenService and settingRing. A later
                // re-enable therefore starts with all of them off until the branch below sets
                // them.
                WXDataPreferences.getInstance(mContext).setInitUserSettingVibration(currentLoginUserId, false);
                WXDataPreferences.getInstance(mContext).setInitUserSettingSound(currentLoginUserId, false);

                findViewById(R.id.wave_conversation_ding_config).setVisibility(View.GONE);
                findViewById(R.id.wave_conversation_shake_config).setVisibility(View.GONE);

                IMessageService messageService = com.alibaba.wireless.msg.messagev2.impl.MessageServiceImpl.getInstance();
                messageService.setMessageNotificationVibrate(false);
                messageService.setMessageNotificationSound(false);
                findViewById(R.id.tv_system).setVisibility(View.GONE);
                findViewById(R.id.wave_system_msg_ding_config).setVisibility(View.GONE);
                findViewById(R.id.wave_system_msg_shake_config).setVisibility(View.GONE);
                SharedPreferences.Editor editor=settings.edit();
                editor.putBoolean("is_OpenService", false);
                editor.putBoolean("settingRing", false);
                editor.apply();

            } else {

                // Re-enabling forces every sub-switch back on, both in storage and in the icons.
                // Any sub-switch the user had turned off earlier is not restored.
                mnewmsgImg.setImageResource(R.drawable.wave_icon_kaiguan_open);
                WXDataPreferences.getInstance(mContext).setIfTipWhenNewMsg(currentLoginUserId, true);

                UTLog.pageButtonClick("setting_btn_wangwang_RemindRingOpen_click");

                findViewById(R.id.tv_ww).setVisibility(View.VISIBLE);
                dingRelativeLayout.setVisibility(View.VISIBLE);
                shakeRelativeLayout.setVisibility(View.VISIBLE);
                WXDataPreferences.getInstance(mContext).setInitUserSettingVibration(currentLoginUserId, true);
                WXDataPreferences.getInstance(mContext).setInitUserSettingSound(currentLoginUserId, true);

                ((ImageView) findViewById(R.id.wave_ding_icon)).setImageResource(R.drawable.wave_icon_kaiguan_open);
                WXDataPreferences.getInstance(mContext).getWWSystemRing();
                MessageServiceImpl.getInstance().getIfSystemRing();
                ((ImageView) findViewById(R.id.wave_shake_icon)).setImageResource(R.drawable.wave_icon_kaiguan_open);

                findViewById(R.id.tv_system).setVisibility(View.VISIBLE);
                findViewById(R.id.wave_system_msg_ding_config).setVisibility(View.VISIBLE);
                findViewById(R.id.wave_system_msg_shake_config).setVisibility(View.VISIBLE);

                IMessageService messageService = com.alibaba.wireless.msg.messagev2.impl.MessageServiceImpl.getInstance();
                messageService.setMessageNotificationVibrate(true);
                messageService.setMessageNotificationSound(true);
                ((ImageView) findViewById(R.id.wave_system_msg_shake_icon)).setImageResource(R.drawable.wave_icon_kaiguan_open);
                ((ImageView) findViewById(R.id.wave_system_msg_ding_icon)).setImageResource(R.drawable.wave_icon_kaiguan_open);

                SharedPreferences.Editor editor=settings.edit();
                editor.putBoolean("is_OpenService", true);
                editor.putBoolean("settingRing", true);
                editor.apply();

            }

        }

        // Flips chat sound in WXDataPreferences and mirrors it into the ringOn key. The bindData
        // call afterwards re-renders the icon from whatever getIfUserSettingSound now returns.
        if (id == R.id.wave_conversation_ding_config) {
            String currentLoginUserId = WXAliContext.getInstance().getUserId();
            if (WXDataPreferences.getInstance(mContext).getIfUserSettingSound(currentLoginUserId)) {
                mdingImg.setImageResource(R.drawable.wave_icon_kaiguan_closed);
                WXDataPreferences.getInstance(mContext).setInitUserSettingSound(currentLoginUserId, false);
                UTLog.pageButtonClick("setting_btn_wangwang_RemindRingClose_click");
                SharedPreferences.Editor editor=settings.edit();
                editor.putBoolean("ringOn", false);
                editor.apply();
            } else {
                mdingImg.setImageResource(R.drawable.wave_icon_kaiguan_open);
                WXDataPreferences.getInstance(mContext).setInitUserSettingSound(currentLoginUserId, true);
                UTLog.pageButtonClick("setting_btn_wangwang_RemindRingOpen_click");
                SharedPreferences.Editor editor=settings.edit();
                editor.putBoolean("ringOn", true);
                editor.apply();
            }
            bindData();
        }

        // Flips chat vibration in WXDataPreferences and mirrors it into is_VibrationOn, then
        // re-renders through bindData, as the sound toggle does.
        if (id == R.id.wave_conversation_shake_config) {
            String currentLoginUserId = WXAliContext.getInstance().getUserId();
            if (WXDataPreferences.getInstance(mContext).getIfUserSettingVibration(currentLoginUserId)) {
                mshakeImg.setImageResource(R.drawable.wave_icon_kaiguan_closed);
                WXDataPreferences.getInstance(mContext).setInitUserSettingVibration(currentLoginUserId, false);
                UTLog.pageButtonClick("setting_btn_wangwang_RemindShockClose_click");
                SharedPreferences.Editor editor=settings.edit();
                editor.putBoolean("is_VibrationOn", false);
                editor.apply();
            } else {
                mshakeImg.setImageResource(R.drawable.wave_icon_kaiguan_open);
                WXDataPreferences.getInstance(mContext).setInitUserSettingVibration(currentLoginUserId, true);
                UTLog.pageButtonClick("setting_btn_wangwang_RemindShockOpen_click");
                SharedPreferences.Editor editor=settings.edit();
                editor.putBoolean("is_VibrationOn", true);
                editor.apply();
            }
            bindData();
        }

        //常驻通知栏
        if (id == R.id.wave_conversation_online_config) {
            // Reads the flag with the application context from IMChannel rather than mContext. The
            // icon is set from the inverse of the old value. For example, true shows closed and
            // calls setNotificationFixed(false). bindData then redraws the icon from the stored
            // value.
            String currentUserId = WXAliContext.getInstance().getUserId();
            boolean keepBackGroundOnLine = WXDataPreferences.getInstance(IMChannel.getApplication()).getKeepBackGroundOnline(currentUserId);
            if (keepBackGroundOnLine) {
                monlineImg.setImageResource(R.drawable.wave_icon_kaiguan_closed);
            } else {
                monlineImg.setImageResource(R.drawable.wave_icon_kaiguan_open);
            }
            WWNotifyUtils.setNotificationFixed(!keepBackGroundOnLine);
            bindData();

        }
        // Toggles only when the service exists. There is no bindData call, so only this icon
        // changes and the row visibility is left as it was.
        if (id == R.id.wave_system_msg_ding_config) {
            IMessageService messageService = MessageServiceImpl.getInstance();
            if (messageService != null) {
                if (messageService.getMessageNotificationSound()) {
                    messageService.setMessageNotificationSound(false);
                    mSystemDing.setImageResource(R.drawable.wave_icon_kaiguan_closed);
                } else {
                    messageService.setMessageNotificationSound(true);
                    mSystemDing.setImageResource(R.drawable.wave_icon_kaiguan_open);
                }
            }

        }

        // Same as the system sound toggle, but for vibration. A null service makes the tap do
        // nothing.
        if (id == R.id.wave_system_msg_shake_config) {
            IMessageService messageService = MessageServiceImpl.getInstance();
            if (messageService != null) {
                if (messageService.getMessageNotificationVibrate()) {
                    messageService.setMessageNotificationVibrate(false);
                    mSystemShake.setImageResource(R.drawable.wave_icon_kaiguan_closed);
                } else {
                    messageService.setMessageNotificationVibrate(true);
                    mSystemShake.setImageResource(R.drawable.wave_icon_kaiguan_open);
                }
            }

        }
        if (id == R.id.wave_msg_exception_monitor) {
            WWNavUtil.goWWMsgException(this);
        }
    }

    /**
     * Opens the notification guide for the detected handset. When no vendor check matches, nothing
     * is opened; bindData hides the row in that case.
     */
    private void toTutorial() {
        if (PhoneInfo.isXiaomiLauncher()) {
            //xiaomi
            Nav.from(null).to(Uri.parse("https://guide.example/notify/xiaomi"));
        } else if (PhoneInfo.isHuaweiLauncher()) {
            //huawei
            Nav.from(null).to(Uri.parse("https://guide.example/notify/huawei"));
        } else if (PhoneInfo.isOPPO()) {
            //oppo
            Nav.from(null).to(Uri.parse("https://guide.example/notify/oppo"));
        } else if (PhoneInfo.isVivoLauncher()) {
            //vivo
            Nav.from(null).to(Uri.parse("https://guide.example/notify/vivo"));
        }
    }
}
