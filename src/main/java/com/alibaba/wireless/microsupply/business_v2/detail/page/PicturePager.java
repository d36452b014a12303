/*
 * Shows offer detail content in a web view held by a pull-to-refresh layout, and lets a long-press
 * on an image save that image to external storage. getMainView builds the layout once and keeps
 * its web view, which onDataArrive then configures and loads, so the view must be created before
 * data arrives. A context-menu listener stores the pressed image address in mUrl, and the menu
 * item hands it to a pool thread that downloads the file and posts result toasts back through
 * Handler_. onCreate opens a diagnostic path that onDataArrive records phases on and marks
 * successful.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.page;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;

import com.alibaba.wireless.common.util.diagnose.base.DiagnoseMonitor;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseProperties;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.OfferDetailData;
import com.alibaba.wireless.microsupply.business_v2.detail.util.Constant;
import com.alibaba.wireless.microsupply.business_v2.detail.util.PagerPullRefreshUtil;
import com.alibaba.wireless.microsupply.business_v2.detail.widget.DetailExtendedWebView;
import com.alibaba.wireless.microsupply.business_v2.detail.widget.MyWebViewClient;
import com.alibaba.wireless.microsupply.business_v2.detail.widget.PullToRefreshWebView;
import com.alibaba.wireless.photopicker.util.FileUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.windvane.web.AliWebView;
import com.uc.webview.export.WebView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

public class PicturePager extends Pager<OfferDetailData> {
    /**
     * Fallback page loaded when the model gives no detail URL; the detail address is passed to it
     * as the url query parameter.
     */
    private static final String URL = "http://view.m.shop.example/cms/native/offerdetail.html";
    /**
     * Set only in getMainView and cleared in onDestroy, so onDataArrive needs getMainView to have
     * run first and the page not to be destroyed.
     */
    private AliWebView mExtendedWebView;
    /**
     * Written by the context-menu listener on each long-press over an image and read later by the
     * menu click handler.
     */
    private String mUrl;
    private DPath picturePath;

    PicturePager(Context context){
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Cancels any path left by an earlier onCreate before a new one replaces it.
        DiagnoseMonitor.cancelPath(picturePath);
        picturePath = DiagnoseMonitor.instance().getDPath("path_pic","page_mainpager","module_offerdetail");
        DiagnoseMonitor.instance().startPhase(picturePath,"phase_pager_oncreate");
    }

    @Override
    public String getKey() {
        return Constant.DETAIL;
    }

    @Override
    public View getMainView() {
        if(Global.isDebug())
            Log.i("Pager",getClass()+"getMainView");
        // Built once and reused by later calls; the cached layout keeps the same web view.
        if(mMainView == null){
            Log.i("Pager",getClass()+"createMainView");
            PullToRefreshWebView layout = (PullToRefreshWebView) LayoutInflater.from(mContext).inflate(R.layout.cyb_detail_webview,null);
            DetailExtendedWebView centerview = layout.getRefreshableView();
            mExtendedWebView = centerview.getRealWebView();
            mExtendedWebView.setIsPop(false);
            PagerPullRefreshUtil.addCustomHeader(layout,"下拉返回");
            mMainView = layout;
        }
        return mMainView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onDataArrive(OfferDetailData data) {
        super.onDataArrive(data);

        DiagnoseMonitor.instance().startPhase(picturePath,"phase_data_arrive");


        // Timers are resumed here because loading a new page relies on them running.
        mExtendedWebView.resumeTimers();
        String url = mData.getDataModel().getDetailUrl();
        // The same Properties object is reported twice, first with the raw URL only and then with
        // the final url added.
        Properties properties = new DiagnoseProperties();
        properties.put("getComDetailUrl",url);
        DiagnoseMonitor.instance().diagnose(picturePath,"phase_data_arrive",properties);
        // An empty detail URL switches to the fixed fallback page with a url parameter appended.
        if(TextUtils.isEmpty(url)) {
            url = mData.getDataModel().getDetailUrl();
            url = URL + "?url=" + url;
        }

        properties.put("url",url);
        DiagnoseMonitor.instance().diagnose(picturePath,"phase_data_arrive",properties);
        // Settings and listeners are reapplied on each data arrival, before the URL is loaded.
        mExtendedWebView.getSettings().setDomStorageEnabled(true);
        mExtendedWebView.getSettings().setJavaScriptEnabled(true);
        mExtendedWebView.getSettings().setAppCacheEnabled(true);
        mExtendedWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mExtendedWebView.getSettings().setUseWideViewPort(true);
        mExtendedWebView.getSettings().setLoadWithOverviewMode(true);

        mExtendedWebView.getSettings().setSupportZoom(true); //支持缩放
//缩放操作
        mExtendedWebView.getSettings().setBuiltInZoomControls(true); //设置显示缩放按钮
        mExtendedWebView.getSettings().setDisplayZoomControls(false); //不显示缩放按钮
        mExtendedWebView.setWebViewClient(new MyWebViewClient(mContext));
        // Clears the core view's long-click listener, leaving long-presses to the context-menu
        // listener below.
        mExtendedWebView.getCoreView().setOnLongClickListener(null);
        MenuItem.OnMenuItemClickListener handler = new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Matches the item by its title string, the same text used when the item is added
                // in onCreateContextMenu.
                if (item.getTitle() == "保存到手机") {
                    saveBitmapToSystemPhoto(mUrl);
                    return true;
                } else {
                    return false;
                }
            }
        };
        mExtendedWebView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Only menus for this page's own web view are handled; the hit test reports what
                // lies under the press.
                if (mExtendedWebView == v) {
                    WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                    if (null == result)
                        return;
                    int type = result.getType();
                    // image or image inside a link
                    if (type == 5
                            || type == 8) {
                        // Keeps the image address for the click handler, because the menu item
                        // carries no URL itself.
                        mUrl = result.getExtra();
                        menu.setHeaderTitle("提示");
                        menu.add(0, v.getId(), 0, "保存到手机")
                                .setOnMenuItemClickListener(handler);
                    }
                }

            }
        });
        mExtendedWebView.loadUrl(url);
        // Marks the diagnostic path successful once loading has been started, without waiting for
        // the page to finish.
        DiagnoseMonitor.instance().pathSuccess(picturePath);
    }

    @Override
    public String getTitle() {
        // Uses the fixed default title whenever mTitle is null or empty.
        return TextUtils.isEmpty(mTitle)?"详情":mTitle;
    }

    @Override
    public void onDestroy() {
        // The null check lets onDestroy run safely even if getMainView was never called or the
        // page was already destroyed.
        if(mExtendedWebView != null){
            mExtendedWebView.destroy();
            mExtendedWebView = null;
        }
        super.onDestroy();
    }

    private void saveBitmapToSystemPhoto(final String urlstr) {
        // The download runs off the calling thread, so every user feedback in DownFile is posted
        // back through Handler_.
        AliThreadPool.runNow(new Runnable() {
            public void run() {
                DownFile(urlstr);
            }
        });
    }
    private void DownFile(String urlstr) {
        // A press that never stored an image address ends with a failure toast and no network
        // call.
        if(TextUtils.isEmpty(urlstr)){
            Handler_.getInstance().post(new Runnable() {
                public void run() {
                    ToastUtil.showToast(R.string.save_fail);
                }
            });
            return;
        }
        File file = new File(Environment.getExternalStorageDirectory(), "1688SaveImage");
        // If the folder still does not exist after mkdirs, the method returns silently with no
        // toast.
        if (!file.exists()) file.mkdirs();//创建存放文件路径
        if (file.exists()) {
            // The name comes from the current time in milliseconds, so two saves in the same
            // millisecond would write to the same file.
            String f_name = System.currentTimeMillis() + ".jpg";
            File file2 = new File(file, f_name);


            InputStream in = null;
            OutputStream out = null;
            boolean saved = false;
            try {
                URL url = new URL(urlstr);
                URLConnection conn = url.openConnection();
                // Connect and read each time out after 10000 ms; a timeout is an IOException and
                // ends in the failure branch.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.connect();
                in = new BufferedInputStream(
                        conn.getInputStream());
                out = new FileOutputStream(file2);
                // Copies in 10 KB chunks until read returns -1, flushing after each write.
                byte[] buf = new byte[1024 * 10];
                int len = 0;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                    out.flush();
                }
                // Set only after the whole stream has been copied; any exception leaves it false.
                saved = true;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Both streams are closed in finally, whether or not the copy succeeded.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (!saved) {
                // Removes the partial or empty file so a failed save leaves nothing behind.
                file2.delete();
                Handler_.getInstance().post(new Runnable() {
                    public void run() {
                        ToastUtil.showToast(R.string.save_fail);
                    }
                });
                return;
            }
            try {
                // A success toast and media scan follow only when the saved file can be read as a
                // bitmap; if no dimensions come back, the file stays on disk with no toast.
                if (FileUtil.getBitmapDims(file2.getAbsolutePath()) != null) {
                    // Asks the media scanner to index the new file so it shows up in the system
                    // gallery.
                    mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file2.getAbsolutePath())));
                    Handler_.getInstance().post(new Runnable() {
                        public void run() {
                            ToastUtil.showToast(R.string.hase_save);
                        }
                    });
                }
            } catch (Exception e) {
                // Any exception from the bitmap check or the broadcast is reported with the
                // failure toast.
                Handler_.getInstance().post(new Runnable() {
                    public void run() {
                        ToastUtil.showToast(R.string.save_fail);
                    }
                });
            }
        }
    }

}
