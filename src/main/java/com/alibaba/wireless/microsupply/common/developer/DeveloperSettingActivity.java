/*
 * Developer settings screen. onCreate shows a warning dialog, writes environment, channel,
 * location, build time, disk space and version code into a status text, and fills a ListView from
 * getSettingDatas through MyAdapter. Each row is a SettingModel that is either a toggle or an
 * action. A toggle's OnSettingChangeListener receives the requested state and returns the state to
 * display, while an action runs a task such as opening a screen, clearing webview caches or
 * showing CPS data. The environment radio group and the relogin button appear only while AliConfig
 * reports environment switching as open, and one toggle shows or hides them live.
 */
package com.alibaba.wireless.microsupply.common.developer;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import anetwork.channel.config.NetworkConfigCenter;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.microsupply.GlobalConfig_;
import com.alibaba.wireless.microsupply.feed.entrance.DynamicEntranceActivity;
import com.alibaba.wireless.microsupply.launch.R;
import com.alibaba.wireless.microsupply.util.AppUtils;
import com.alibaba.wireless.roc.debug.DinamicSettings;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.ut.extra.cps.CpsStore;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.IOUtils;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.VersionUtil;
import com.alibaba.wireless.windvane.sp.WVSp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DeveloperSettingActivity extends AlibabaBaseLibActivity {

    private static final String TAG = "DeveloperSettingActivity";
    private MyAdapter mAdapter;
    private ListView mSettingList;
    private TextView mSystemStatus;
    private TextView mBarrierSetting;
    private TextView mWangWangLogin;
    private TextView killSelf;
    private LinearLayout changeEnv;
    /**
     * Last environment picked in the radio group; it starts at 0 and keeps its previous value when
     * a checked id matches none of the three buttons.
     */
    private int env;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.a_developer_setting_layout);

        setTitle("开发者选项");
        showTipDialog();
        LocateInfo locateInfo = LocateManager.getLastLocation();
        // Formats the last known location as city,district,street(latitude,longitude) for the
        // status text.
        String address = locateInfo.getCity()+","+locateInfo.getDistrict()+","+locateInfo.getStreet()+"("+locateInfo.getLatitude()+","+locateInfo.getLongtitude()+")";

        mSystemStatus = (TextView) findViewById(R.id.systemstatus);
        mSystemStatus.setText("系统状态:\t" + AliConfig.getENV_KEY() + "      渠道号:\t" + AppUtils.getChannelCode(AppUtil.getApplication()) + "\n" +
                "位置:\t" + address + "\n" +
                "打包时间:\t" + GlobalConfig_.PACKAGE_TIME + "\n" +
                "磁盘空间:\t" + IOUtils.getSpaceInfo() + "\n" +
                "Versioncode:\t" + VersionUtil.getVersionCode(this));


        mSettingList = (ListView) findViewById(R.id.d_setting_list);
        mAdapter = new MyAdapter();
        mSettingList.setAdapter(mAdapter);

        /**
         * 强制切换环境
         */
        changeEnv = (LinearLayout) findViewById(R.id.changeEnv);
        RadioGroup envGroup = (RadioGroup) findViewById(R.id.EnvGroup);
        // Looks up the radio button whose resource name is Env plus the current env key, so a key
        // of 1 resolves R.id.Env1 and the running environment starts checked.
        int id = getResources().getIdentifier("Env"+AliConfig.getENV_KEY(),"id",getPackageName());
        envGroup.check( id );
        envGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the three buttons to environments 0, 1 and 2 and applies the choice at once
                // through AliConfig.changeEnv.
                if (checkedId == R.id.Env0) env = 0;
                else if (checkedId == R.id.Env1) env = 1;
                else if (checkedId == R.id.Env2) env = 2;
                AliConfig.changeEnv(env);

            }
        });
        killSelf = (TextView) findViewById(R.id.killself);
        killSelf.setOnClickListener(new View.OnClickListener() {
            @TargetApi(19)
            @Override
            public void onClick(View v) {
                // The listener is added before logout is called. When its weedout callback fires,
                // it opens this app's system details page with a toast asking the user to kill the
                // process so the switched environment takes effect. The other callbacks do
                // nothing.
                AliMemberHelper.getService().addLoginListener(new LoginListener() {
                    @Override
                    public void weedout() {
                        Intent intent = new Intent();
                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", AppUtil.getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                        ToastUtil.showToast("请杀进程保证切换环境成功");
                    }

                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void success() {

                    }

                    @Override
                    public void failured() {

                    }

                    @Override
                    public boolean isOnlyCallback() {
                        return false;
                    }
                });
                AliMemberHelper.getService().logout();
            }
        });
        // Shown only when environment switching is open; the openENVChanged toggle can change
        // their visibility later.
        if (AliConfig.isOpenEnivChanged()) {
            changeEnv.setVisibility(View.VISIBLE);
            killSelf.setVisibility(View.VISIBLE);
        }
    }

    private List<SettingModel> getSettingDatas() {
        // Rows appear on screen in the order they are added to datas at the end of this method,
        // not in the order they are built here.
        List<SettingModel> datas = new ArrayList<SettingModel>();

        SettingModel toastClickLog = new SettingModel("打点提示", AliSettings.TOAST_CLICK_LOG, new OnSettingChangeListener() {

            @Override
            public boolean handler(boolean result) {
                // Updates the in-memory flag and stores it in InitDataPre under TOAST_CLICK_LOG.
                AliSettings.TOAST_CLICK_LOG = result;
                InitDataPre.getInstance().setBoolean("TOAST_CLICK_LOG", result);
                return result;
            }
        });

        SettingModel systemDebug = new SettingModel("系统调试开关", AliSettings.isDebug(), new OnSettingChangeListener() {

            @Override
            public boolean handler(boolean result) {
                // Sets debug in both AliSettings and Global and stores it under SYS_IS_DEBUG.
                AliSettings.setDebug(result);
                Global.setDebug(result);
                InitDataPre.getInstance().setBoolean("SYS_IS_DEBUG", result);
                return result;
            }
        });

        // 首页灰度开关
        SettingModel homeDebug = new SettingModel("首页灰度开关(打开表示灰度)", AliSettings.TAO_SDK_DEBUG, new OnSettingChangeListener() {

            @Override
            public boolean handler(boolean result) {
                // Returns the field just written, so the row shows the requested state.
                AliSettings.TAO_SDK_DEBUG = result;
                Global.setGray(result);
                InitDataPre.getInstance().setBoolean("TAOBAO_IS_DEBUG", result);

                return AliSettings.TAO_SDK_DEBUG;
            }
        });

        // mtop spdy 开关
        SettingModel mtopSpdySwitcher = new SettingModel("MTOP SPDY(" + (NetworkConfigCenter.isSpdyEnabled() ? "使用中" : "未使用") + ")",
                NetworkConfigCenter.isSpdyEnabled(), new OnSettingChangeListener() {

            @Override
            public boolean handler(boolean result) {
                // Turns HTTPS validation, SPDY and SSL on or off together and records the choice
                // under MTOP_SPDY_SWITCHER. The 使用中/未使用 label is computed once when the rows are
                // built, so it stays the same until the list is rebuilt.
                InitDataPre.getInstance().setBoolean("MTOP_SPDY_SWITCHER", result);
                NetworkConfigCenter.setHttpsValidationEnabled(result);
                NetworkConfigCenter.setSpdyEnabled(result);
                NetworkConfigCenter.setSSLEnabled(result);
                return result;
            }
        });

        // mtop spdy 强制降级到https
        SettingModel mtopHttpsSwitcher = new SettingModel("MTOP SPDY 降级到HTTPS，抓包需安装证书，(" + (NetworkConfigCenter.isSpdyEnabled() ? "未降级" : "已降级") + ")",
                NetworkConfigCenter.isSpdyEnabled(), new OnSettingChangeListener() {

            @Override
            public boolean handler(boolean result) {
                // Like the SPDY switch but leaves SSL unchanged. Its start state and label also
                // read isSpdyEnabled, so both rows start in the same position.
                InitDataPre.getInstance().setBoolean("MTOP_HTTPS_SWITCHER", result);
                NetworkConfigCenter.setHttpsValidationEnabled(result);
                NetworkConfigCenter.setSpdyEnabled(result);
                return result;
            }
        });
        // 是否需要强制切换运行环境
        SettingModel openENVChanged = new SettingModel("环境切换开关#new#", AliConfig.isOpenEnivChanged(), new OnSettingChangeListener() {

            @Override
            public boolean handler(boolean result) {
                // Only shows or hides the environment controls and stores nothing. The row's start
                // state is read from AliConfig.isOpenEnivChanged each time the rows are built.
                changeEnv.setVisibility(result ? View.VISIBLE : View.GONE);
                killSelf.setVisibility(result ? View.VISIBLE : View.GONE);
                return result;
            }
        });
        // Unlike most toggles here, this one takes its start state from InitDataPre, defaulting to
        // off when no value is stored.
        boolean isAppMonitorSwitcherOpen = InitDataPre.getInstance().getBoolean("APPMONITOR_SWITCHER", false);
        SettingModel appMonitorSwitch = new SettingModel("AppMonitor日志开关", isAppMonitorSwitcherOpen, new OnSettingChangeListener() {
            @Override
            public boolean handler(boolean result) {
                InitDataPre.getInstance().setBoolean("APPMONITOR_SWITCHER", result);
                AppMonitor.enableLog(result);
                return result;
            }
        });
        InitDataPre.getInstance().getBoolean("MTOP_HTTPS_SWITCHER", false);

        //SpaceX彩蛋入口
        SettingModel spaceXTransfer = new SettingModel("spaceX彩蛋", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts the activity in this package that handles the SPACEX action. If none
                // resolves, the exception is printed and nothing opens.
                try {
                    Intent intent = new Intent("android.intent.action.SPACEX");
                    intent.setPackage(AppUtil.getPackageName());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

// webview https强制开关
        SettingModel forceHttpsSwitch = new SettingModel("webview https强制开关", WVSp.getInstance().getForceHttps(), new OnSettingChangeListener() {
            @Override
            public boolean handler(boolean result) {
                // Ignores the requested value and flips the stored flag instead; the row then
                // shows whatever setForceHttps returns.
                boolean forceHttps = WVSp.getInstance().getForceHttps();

                return WVSp.getInstance().setForceHttps(!forceHttps);
            }

        });

// webview release包debug开关
        SettingModel webviewRelaseDebugSwitch = new SettingModel("webview 在release包的debug开关", WVSp.getInstance().isReleaseDebugable(), new OnSettingChangeListener() {
            @Override
            public boolean handler(boolean result) {
                // Same pattern as the force-HTTPS row: the stored release-debug flag is flipped,
                // and the setter's return value is displayed.
                boolean releasedebug = WVSp.getInstance().isReleaseDebugable();

                return WVSp.getInstance().setReleaseDebugable(!releasedebug);
            }

        });
        // 短视频入口
        SettingModel shortVideoEntrance = new SettingModel("短视频入口", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转
                Intent intent = new Intent(AppUtil.getApplication(), DynamicEntranceActivity.class);
                // Opens DynamicEntranceActivity with an intent built on the application context.
                startActivity(intent);
            }
        });
        SettingModel clearWebCache = new SettingModel("清空webview缓存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清空webview 缓存
                clearWebViewCache();
                // clearWebViewCache runs synchronously on this thread, so the deletion has already
                // happened by the time the toast appears.
                Toast.makeText(mActivity, "正在清空webview缓存", Toast.LENGTH_SHORT).show();
            }
        });


        //pa离线包-是否使用了缓存
        SettingModel intercept = new SettingModel("webview 是否不使用缓存（pa包&加速）", WVSp.getInstance().isStopIntercept(), new OnSettingChangeListener() {
            @Override
            public boolean handler(boolean result) {
                // Flips the stored stop-intercept flag rather than writing result, then returns
                // the requested value. The icon matches the stored flag only while both started
                // from the same value, which they do because the start state reads
                // isStopIntercept.
                boolean intercept = WVSp.getInstance().isStopIntercept();
                WVSp.getInstance().setStopIntercept(!intercept);
                return result;
            }
        });
        SettingModel wwToken = new SettingModel("登陆cookie ecode写入", InitDataPre.getInstance().getBoolean("LOGIN_ECODE"), new OnSettingChangeListener() {
            @Override
            public boolean handler(boolean result) {
                // Same pattern for LOGIN_ECODE: the stored boolean is toggled and the requested
                // value is displayed.
                boolean logined = InitDataPre.getInstance().getBoolean("LOGIN_ECODE");
                InitDataPre.getInstance().setBoolean("LOGIN_ECODE",!logined);
                return result;
            }
        });

        SettingModel cpsVersion = new SettingModel("CPS版本信息", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    CpsStore cpsStore = new CpsStore();
                    // Four lines of CPS state, each a label followed by the value read from a
                    // newly created CpsStore.
                    String[] msgStr = {
                            "cps e -->"+cpsStore.getCps(),
                            "cps 缓存时间 -->"+cpsStore.getCacheTime(),
                            "cps 缓存有效时长 -->"+cpsStore.getCacheInterval(),
                            "cps 缓存是否有效 -->"+cpsStore.inCacheTime()
                    };

                    Dialog dialog = new Dialog(DeveloperSettingActivity.this);
                    dialog.setCanceledOnTouchOutside(false);
                    // Measures with an AT_MOST spec of 500dp, so the list never grows taller than
                    // that inside the dialog.
                    ListView listView = new ListView(DeveloperSettingActivity.this) {
                        @Override
                        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                            //此方法设置listView 的高度
                            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DisplayUtil.dipToPixel(500), MeasureSpec.AT_MOST));
                        }
                    };
                    listView.setAdapter(new ArrayAdapter<String>(DeveloperSettingActivity.this, android.R.layout.simple_list_item_1, msgStr) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            // Restyles each default row with a white background, black 15sp text
                            // and a fixed 30dp height.
                            View v = super.getView(position, convertView, parent);

                            v.setBackgroundColor(Color.WHITE);
                            TextView textView = (TextView) v;
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                            textView.setTextColor(Color.BLACK);

                            ViewGroup.LayoutParams lp = v.getLayoutParams();
                            lp.height = DisplayUtil.dipToPixel(30);

                            return v;
                        }
                    });

                    dialog.setTitle("CPS版本信息");
                    dialog.setContentView(listView);
                    dialog.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        /**
         * dinamic debug 开关
         */
        SettingModel isDinamicToolOpen = new SettingModel("dinamic debug工具", DinamicSettings.isDinamicToolOpen, new OnSettingChangeListener() {

            @Override
            public boolean handler(boolean result) {
                // Writes the static DinamicSettings flag and returns it, so the row shows the new
                // value; nothing is stored in InitDataPre.
                DinamicSettings.isDinamicToolOpen = result;
                return DinamicSettings.isDinamicToolOpen;
            }
        });

        datas.add(intercept);
        datas.add(forceHttpsSwitch);
        datas.add(webviewRelaseDebugSwitch);
        datas.add(toastClickLog);
        datas.add(systemDebug);
        datas.add(homeDebug);
        datas.add(mtopSpdySwitcher);
        datas.add(mtopHttpsSwitcher);
        datas.add(openENVChanged);
        datas.add(appMonitorSwitch);
        datas.add(isDinamicToolOpen);
        datas.add(wwToken);
        datas.add(spaceXTransfer);
        datas.add(shortVideoEntrance);
        datas.add(clearWebCache);
        datas.add(cpsVersion);

        return datas;
    }

    private void showTipDialog() {
        // The positive button has no listener and only closes the dialog, while 退出 finishes the
        // whole settings screen.
        new AlertDialog.Builder(this)
                .setTitle("彩蛋提醒")
                .setMessage("以下设置为开发者相关设置，随意设置可能会浪费您的流量和电量，三思而后行~_~")
                .setPositiveButton("确定", null)
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create()
                .show();
    }


    /**
     * Caches the two child views of a row so a recycled row skips findViewById.
     */
    private static class ViewHolder {
        public TextView textView;
        public ImageView imageView;
    }

    /**
     * One row of the screen. A toggle has checkItem true plus result and onSettingChangeListener,
     * and an action has checkItem false plus onClickListener only. getView reads just the fields
     * of the kind the row is.
     */
    private static class SettingModel {
        private String text;
        private boolean result;
        private boolean checkItem = true;
        private OnSettingChangeListener onSettingChangeListener;
        private View.OnClickListener onClickListener;

        public SettingModel(String text, boolean result, OnSettingChangeListener changeListener) {
            this.text = text;
            this.result = result;
            onSettingChangeListener = changeListener;
        }

        public SettingModel(String text, View.OnClickListener onClickListener) {
            super();
            this.text = text;
            checkItem = false;
            this.onClickListener = onClickListener;
        }
    }

    /**
     * Receives the state the user asked for and returns the state the row should show, which may
     * differ from the request.
     */
    private interface OnSettingChangeListener {
        public boolean handler(boolean result);
    }

    private class MyAdapter extends BaseAdapter {
        private List<SettingModel> mDatas;

        public MyAdapter() {
            // Rows are built once, when onCreate creates the adapter, so every toggle's start
            // state is read only at that moment.
            mDatas = getSettingDatas();
        }

        @Override
        public int getCount() {

            return mDatas.size();
        }

        @Override
        public SettingModel getItem(int position) {

            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Inflates a new row only when no recycled view is given, and stores its holder in the
            // tag for later reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.a_developer_setting_item, null);
                holder = new ViewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.textView);
                holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final SettingModel item = getItem(position);
            if (item.checkItem) {
                final ViewHolder tempHolder = holder;
                // Clears any compound drawables and row listener a recycled view may carry.
                convertView.setOnClickListener(null);
                holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.textView.setText(item.text);
                if (item.result) {
                    holder.imageView.setBackgroundResource(R.drawable.icon_open);
                } else {
                    holder.imageView.setBackgroundResource(R.drawable.icon_closed);
                }
                // A new listener is attached on every bind and captures this item and holder, so a
                // click acts on the row currently shown even in a recycled view.
                holder.imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Asks the handler for the negated state and keeps what it returns. For
                        // example, result false calls handler(true), and a true return stores true
                        // and switches the icon to icon_open.
                        item.result = item.onSettingChangeListener.handler(!item.result);
                        if (item.result) {
                            tempHolder.imageView.setBackgroundResource(R.drawable.icon_open);
                        } else {
                            tempHolder.imageView.setBackgroundResource(R.drawable.icon_closed);
                        }
                    }
                });
            } else {
                // Action rows clear the toggle icon and its listener, and take clicks on the whole
                // row instead.
                holder.textView.setText(item.text);
                holder.imageView.setBackgroundResource(0);
                holder.imageView.setOnClickListener(null);
                convertView.setOnClickListener(item.onClickListener);
            }

            return convertView;
        }

    }

    private void clearWebViewCache() {
        // Database deletion failures are printed and do not stop the folder cleanup that follows.
        try {
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Clears two folders: webcache under the files directory and webviewCache under the cache
        // directory, each only if it exists.
        File timeStampDir = new File(getFilesDir().getAbsolutePath() + "/webcache");
        final File appCacheDir = new File(getCacheDir().getAbsolutePath() + "/webviewCache");
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }
        if (timeStampDir.exists()) {
            deleteFile(timeStampDir);
        }

    }

    /**
     * Deletes depth-first. Children go first because java.io.File.delete fails on a directory that
     * still has entries, and the final delete then removes the file or the now-empty directory.
     */
    private void deleteFile(File file) {

        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                // listFiles returns null when the directory cannot be read
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        this.deleteFile(files[i]);
                    }
                }
            }
            file.delete();
        }
    }

}
