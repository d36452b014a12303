/*
 * Shows an offer's detail web page inside a pull-to-refresh web view and lets the user save a
 * long-pressed image to the device gallery. getMainView inflates the view once and keeps the inner
 * web view. onDataArrive then configures that web view and loads the detail URL, so it changes
 * nothing if the view has not been created first. A long press on an image stores its address in
 * mUrl and adds a save item to the context menu. Choosing that item asks for storage permission,
 * downloads the image on a worker thread and reports the outcome with toasts posted to the main
 * handler.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.pager;

import android.Manifest;
import android.app.Activity;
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

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.microsupply.detail.R;
import com.alibaba.wireless.microsupply.detail.dxdetail.model.DXOfferDetailData;
import com.alibaba.wireless.microsupply.detail.util.PagerPullRefreshUtil;
import com.alibaba.wireless.microsupply.detail.widget.MyWebViewClient;
import com.alibaba.wireless.microsupply.detail.widget.PullToRefreshWebView;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.photopicker.util.FileUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.windvane.util.UriUtils;
import com.alibaba.wireless.windvane.web.AliWebView;
import com.uc.webview.export.WebResourceResponse;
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

/**
 * @Desc 详情
 */
public class DXDetailPager extends Pager<DXOfferDetailData> {

    /**
     * Inner web view taken from the pull-to-refresh layout; it stays null until getMainView runs,
     * and every use checks for null.
     */
    private AliWebView mExtendedWebView;
    /**
     * Image address from the latest long press on an image; the context-menu listener writes it
     * and the save item reads it, so a save uses the most recently pressed image.
     */
    private String mUrl;
    /**
     * Millisecond time when the first image request was seen; zero means none yet, and once it is
     * set the web view client does not change it again.
     */
    private long startLoadImageTime;
    public DXDetailPager(Context context) {
        super(context);
    }

    @Override
    public String getTitle() {
        // Falls back to the default tab title when no title was set, as with pagers from
        // DXPagerCreator.createDetailPager.
        return TextUtils.isEmpty(mTitle)?"详情" : mTitle;
    }

    @Override
    public View getMainView() {
        // The view is built once and reused, so mExtendedWebView and all later web view setup stay
        // tied to this first instance.
        if (mMainView == null) {
            Log.i("Pager", getClass() + "createMainView");
            PullToRefreshWebView refreshView = (PullToRefreshWebView) LayoutInflater.from(mContext).inflate(R.layout.cbu_detail_webview, null);
            mExtendedWebView = refreshView.getRefreshableView().getRealWebView();
            if (mExtendedWebView != null) {
                mExtendedWebView.setIsPop(false);
            }
            PagerPullRefreshUtil.addCustomFooter(refreshView, "上拉加载下一页");
            PagerPullRefreshUtil.addCustomHeader(refreshView, "下拉，返回商品基本信息");
            mMainView = refreshView;
        }
        return mMainView;
    }

    @Override
    protected void onDataArrive(DXOfferDetailData offerDetailData) {
        super.onDataArrive(offerDetailData);
        // Without detail data the page is left as it is; otherwise timers are resumed so scripts
        // in a previously paused web view run again before the new page loads.
        if(offerDetailData!=null&&offerDetailData.getDetailModel()!=null) {
            if (mExtendedWebView != null) {
                mExtendedWebView.resumeTimers();
            }
            // The offer id is appended as a further query parameter, so the detail URL is expected
            // to already contain a query: p?x=1 with offer id 42 gives p?x=1&__offerKey__=42.
            String url = offerDetailData.getDetailModel().getDetailUrl()
                    + "&__offerKey__=" + offerDetailData.getDetailModel().getOfferId();
            if (mExtendedWebView != null) {
                // Settings, the client and both listeners are applied again on every data arrival;
                // they enable scripts and DOM storage and allow pinch zoom without on-screen zoom
                // buttons.
                mExtendedWebView.getSettings().setDomStorageEnabled(true);
                mExtendedWebView.getSettings().setJavaScriptEnabled(true);
                mExtendedWebView.getSettings().setAppCacheEnabled(true);
                mExtendedWebView.getSettings().setCacheMode(-1);
                mExtendedWebView.getSettings().setUseWideViewPort(true);
                mExtendedWebView.getSettings().setLoadWithOverviewMode(true);
                mExtendedWebView.getSettings().setSupportZoom(true);
                mExtendedWebView.getSettings().setBuiltInZoomControls(true);
                mExtendedWebView.getSettings().setDisplayZoomControls(false);
                mExtendedWebView.setWebViewClient(new MyWebViewClient(mContext) {

                    @Override
                    protected WebResourceResponse processImageWithFresco(WebView webView, String url) {
                        // 记录第一张图片开始加载的时间
                        if (startLoadImageTime > 0) {
                            // Once an image has been seen, requests skip the MIME check and go
                            // straight to the parent handling.
                            return super.processImageWithFresco(webView, url);
                        }
                        // The MIME type is derived from the URL itself; only a type starting with
                        // image sets the start time, and every request is still passed to the
                        // parent handling.
                        String mime = UriUtils.getMime(url, UriUtils.urlStringToSimpleUriPartIndexes(url));
                        if(mime != null && mime.startsWith("image")){
                            startLoadImageTime = System.currentTimeMillis();
                        }
                        return super.processImageWithFresco(webView, url);
                    }

                });
                mExtendedWebView.getCoreView().setOnLongClickListener(null);
                // Saves only for the item carrying the save title; any other item returns false so
                // the menu's default handling continues.
                final MenuItem.OnMenuItemClickListener handler = new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if(item.getTitle() == "保存到手机"){
                            saveBitMapBeforePermission(mUrl);
                            return true;
                        }
                        return false;
                    }
                };
                mExtendedWebView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                    @Override
                    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                        // Reacts only to the web view itself; its hit-test result tells what kind
                        // of content was pressed.
                        if (mExtendedWebView == v) {
                            WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                            if (null == result)
                                return;
                            int type = result.getType();
                            // 5: 图片, 8: 带链接的图片
                            if (type == 5
                                    || type == 8) { // 处理长按事件需要的数据

                                // Stored here because the click handler has no access to the hit
                                // result and reads the address from this field instead.
                                mUrl = result.getExtra();
                                menu.setHeaderTitle("提示");
                                MenuItem b1 = menu.add(0, v.getId(), 0, "保存到手机");
                                b1.setOnMenuItemClickListener(handler);
                            }
                        }
                    }
                });
                mExtendedWebView.loadUrl(url);
            }
        }
    }

    /**
     * If storage write permission is granted, the save runs. If it is denied, a toast is shown
     * when the system would show a rationale, and otherwise the user is sent to the settings
     * screen. The denial branch casts mContext to Activity, so this pager must be created with an
     * Activity context.
     */
    private void saveBitMapBeforePermission(final String urlstr){
        PermissionHelper.buildPermissionTask(AppUtil.getApplication(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .setDescStr("为了使用图片保存服务，需要获得存储权限")
                .setCancellable(true)
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        saveBitmapToSystemPhoto(urlstr);
                    }
                })
                .setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        if (PermissionHelper.shouldShowRequestPermissionRationale((Activity)mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast("缺少必要权限");
                                }
                            });
                        } else {
                            // 直接进入设置界面进行授权
                            PermissionHelper.requestPermissionViaSettingScreen((Activity)mContext, "未取得您的存储权限。请在应用权限设置中打开权限。", true);
                        }
                    }
                }).execute();;
    }

    private void saveBitmapToSystemPhoto(final String urlstr){
        // Runs the download on the thread pool so network and file work stay off the UI thread,
        // which is why DownFile posts every toast through the main handler.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                DownFile(urlstr);
            }
        });
    }

    /**
     * Downloads the image into a folder under the public DCIM directory and reports success or
     * failure with a toast; an empty address fails at once.
     */
    private void DownFile(String urlstr) {
        if (TextUtils.isEmpty(urlstr)) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast("保存失败");
                }
            });
            return;
        }
        // The file name is the current millisecond count plus .jpg, so saves made in different
        // milliseconds do not overwrite each other.
        String temp = System.currentTimeMillis() + ".jpg";
        // DCIM/1688_micro_supply
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "1688_micro_supply");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // If the folder could not be created, the method returns without showing a toast.
        if (!dir.exists()) {
            return;
        }
        File file = new File(dir, temp);
        InputStream in = null;
        OutputStream out = null ;
        // Set only after the whole stream has been copied; any exception leaves it false.
        boolean ok = false;
        try{
            URL url = new URL(urlstr);
            URLConnection urlconnection = url.openConnection();
            // Connecting and reading each time out after 10 seconds; a timeout raises an
            // IOException and ends as a failed save.
            urlconnection.setConnectTimeout(10 * 1000);
            urlconnection.setReadTimeout(10 * 1000);
            urlconnection.connect();
            in = new BufferedInputStream(urlconnection
                    .getInputStream());
            out = new FileOutputStream(file);
            int len = -1;
            // Copies in 10 KB chunks until read returns -1 at the end of the stream; a 25 KB image
            // takes reads of 10, 10 and 5 KB.
            byte[] b = new byte[1024 * 10];
            while ((len = in.read(b)) != -1) {
                out.write(b, 0, len);
                out.flush();
            }
            ok = true;
        } catch (final MalformedURLException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            // Both streams are closed whether or not the copy finished, each in its own try so
            // that a failing close does not skip the other.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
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

        if (!ok) {
            // Removes the partly written file so no broken image is left in the folder.
            file.delete();
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast("保存失败");
                }
            });
            return;
        }

        try {
            // Reads the saved file's bitmap dimensions; an exception from this call or from the
            // broadcast below is reported as a failed save.
            FileUtil.getBitmapDims(file.getAbsolutePath());

            // 通知图库更新
            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast("保存成功");
                }
            });
        } catch (Exception e) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast("保存失败");
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(!isStart()){

        }
    }

    @Override
    public String getKey() {
        // This is the same key DXPagerCreator matches to choose this pager.
        return "cyb_detail";
    }
}
