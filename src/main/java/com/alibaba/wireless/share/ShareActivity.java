/*
 * Shows a share sheet for a ShareModel taken from the launching intent. On create it normalizes
 * the model's URLs, renders the share card and asks the server for a short link and then a token,
 * while a spinner covers the card. It lists channels read from a bundled JSON asset, keeping only
 * apps installed on the device. A channel tap arrives as a ShareEvent on the EventBus. For
 * native-URL models the picture is first swapped for a cached or freshly uploaded remote address,
 * then storage permission is requested before handleOnClick maps the channel to a code. share then
 * shows the tip, may copy the token, and after one second hands off to ShareHelper and closes. All
 * of these steps read and change the one shareModel field.
 */
package com.alibaba.wireless.share;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.AlibabaAnimBaseLibActivity;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.share.adapter.ShareRecyclerAdapter;
import com.alibaba.wireless.share.event.ShareEvent;
import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.log.ShareLogTypeCode;
import com.alibaba.wireless.microsupply.util.FileUploader;
import com.alibaba.wireless.share.model.ShareButtonModel;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.ma.mtop.GenShareUrlResponseData;
import com.alibaba.wireless.share.mtop.ShareRequestApi;
import com.alibaba.wireless.share.util.ClipboardUtil;
import com.alibaba.wireless.share.util.UploadUtil;
import com.alibaba.wireless.share.util.UrlUtil;
import com.alibaba.wireless.share.view.card.ShareCardLayout;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppBaseUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.HttpsUtil;
import com.alibaba.wireless.util.NetWorkUtils;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.microsupply.view.widget.HorizontalRecyclerView;
import com.alibaba.wireless.widget.view.recyclerview.RecyclerViewDivider;
import com.alibaba.wireless.windvane.AliWvAppMgr;
import com.alibaba.wireless.windvane.web.AliWebView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShareActivity extends AlibabaAnimBaseLibActivity {

    private static final String TAG = "ShareActivity";
    private View backgroundView;
    private HorizontalRecyclerView socialRecyclerView;
    private TextView shareTipTv;
    private View shareTipView;
    // 卡片容器
    private ShareCardLayout cardLayout;
    // 分享数据
    private ShareModel shareModel;
    // 分享渠道
    private int shareType;
    // 转圈圈
    private CommonAssembleView channelAssembleView;
    /**
     * Holds the latest tap so the permission callbacks, which run after an asynchronous dialog or
     * upload, can still find it; a newer event replaces an older one.
     */
    private ShareEvent currentEvent;
    private View line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_layout);
        // Order matters: initViews hands shareModel to the card and starts the short-URL request,
        // so the model must be read first, and bindDatas needs the recycler view found by
        // initViews.
        initIntent();
        initViews();
        bindDatas();
        // Registering the same subscriber twice makes EventBus throw, so the check keeps a
        // repeated onCreate path from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ShareHelper.init();
    }

    /**
     * 获取sharemodel
     */
    private void initIntent() {
        Intent intent = getIntent();
        // With no extras shareModel stays null, and handleShareModel returns at once.
        if (intent.getExtras() != null) {
            shareModel = (ShareModel) intent.getSerializableExtra("shareModel");
        }
        handleShareModel(shareModel);
    }

    /**
     * 处理ShareModel
     */
    private void handleShareModel(ShareModel shareModel) {
        if (shareModel == null) {
            return;
        }
        // 只有非nativeUrl的情况下才替换
        if (!shareModel.isNativeUrl()) {
            // 替换https
            String shareUrl = shareModel.getShareUrl();
            String sharePicUrl = shareModel.getSharePicUrl();
            String webUrl = shareModel.getWebUrl();
            // Only non-empty URLs are rewritten; null or empty ones are left exactly as they came
            // in.
            if (!TextUtils.isEmpty(shareUrl)) {
                shareModel.setShareUrl(HttpsUtil.fixUrlSchema(shareUrl));
            }

            if (!TextUtils.isEmpty(sharePicUrl)) {
                shareModel.setSharePicUrl(HttpsUtil.fixUrlSchema(sharePicUrl));
            }

            if (!TextUtils.isEmpty(webUrl)) {
                shareModel.setWebUrl(HttpsUtil.fixUrlSchema(webUrl));
            }

            // 使用token时，图片也带上token
            if (shareModel.isUseToken()) {
                shareModel.setImgWithToken(true);
            }
        }
    }

    /**
     * 分享渠道
     */
    private void bindDatas() {
        try {
            // A missing or malformed asset ends in one of the catches below, so the adapter is
            // never set and the channel row stays empty.
            JSONObject jsonObject = JSON.parseObject(ShareUtils.readAssets(this, "share.json"));
            if (jsonObject != null) {
                ShareRecyclerAdapter adapter = new ShareRecyclerAdapter(this);
                socialRecyclerView.setAdapter(adapter);
                // If share_channels is not an array, the cast throws ClassCastException, which the
                // generic catch logs.
                JSONArray shareChannels = (JSONArray) jsonObject.get("share_channels");
                if (shareChannels != null) {
                    List<ShareButtonModel> shareButtonModelList = JSON.parseArray(shareChannels.toString(), ShareButtonModel.class);
                    // 需要删除的
                    List<ShareButtonModel> removeList = new ArrayList<>();
                    // 获取设备上已经安装的
                    Map<String, ResolveInfo> shareAppMap = ShareHelper.getShareAppMap(this);
                    // Fixed channels skip the install check entirely: they stay unless the model
                    // is a native URL. Any other channel whose package name is not a key in
                    // shareAppMap is dropped. For example, a non-fixed button whose app is not
                    // installed ends up in removeList.
                    for (ShareButtonModel button : shareButtonModelList) {
                        if (button.isFixChannel()) { // 固定渠道在nativeUrl时不显示
                            if (shareModel != null && shareModel.isNativeUrl()) {
                                removeList.add(button);
                            }
                            continue;
                        }
                        // 要显示的渠道在shareAppMap中不存在，则删除
                        if (!shareAppMap.containsKey(button.getPackageName())) {
                            removeList.add(button);
                        }
                    }

                    // Removals are collected first because removing from the list inside the
                    // for-each loop would throw ConcurrentModificationException; removeAll then
                    // drops the instances gathered above.
                    shareButtonModelList.removeAll(removeList);
                    adapter.setList(shareButtonModelList);
                    socialRecyclerView.bringToFront();
                }

            }
        } catch (JSONException e) {
            Log.e(TAG, "json parse error");
        } catch (Exception e) {
            Log.e(TAG, "other Exception");
        }
    }

    private void initViews() {
        backgroundView = findViewById(R.id.share_background);
        socialRecyclerView = (HorizontalRecyclerView) findViewById(R.id.share_social_recyleview);
        // Separates channel items with a 15dp white divider.
        socialRecyclerView.addItemDecoration(new RecyclerViewDivider(this, 1, DisplayUtil.dipToPixel(15.0F), getResources().getColor(R.color.white)));
        // 点击背景关闭
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shareTipView = findViewById(R.id.share_tip_layout);
        shareTipTv = (TextView) findViewById(R.id.share_tip_tv);

        channelAssembleView = (CommonAssembleView) findViewById(R.id.share_offer_progress_layout);
        // The spinner stays up until one of the token callbacks in getShareToken dismisses it.
        channelAssembleView.show("com.alibaba.wireless.widget.view.AlibabaLoadingView");
        // 添加卡片
        cardLayout = (ShareCardLayout) findViewById(R.id.share_card_view);
        // 设置数据
        if (!cardLayout.setData(shareModel)) {
            // On this path getShortUrl is not called, so no network request starts for a card that
            // could not be built.
            shareError();
            finish();
        } else {
            // 获取短链
            getShortUrl();
        }
    }

    /**
     * Runs only after a successful short-URL response. Both callbacks dismiss the spinner and draw
     * the QR code from whatever URL and token shareModel holds at that moment. On failure the
     * token is whatever it was before, possibly null.
     */
    private void getShareToken() {
        ShareRequestApi.generateToken(shareModel, new ShareCallBack() {

            @Override
            public void onSuccess(Object... result) {
                channelAssembleView.dismiss();
                if (result != null && result.length > 0) {
                    String tokenContent = (String) result[0];
                    if (!TextUtils.isEmpty(tokenContent)) {
                        // 保存口令内容
                        shareModel.setTokenContent(tokenContent);
                        // 保存token
                        shareModel.setToken(ShareHelper.getZhiToken(tokenContent, ShareConfig.getTokenLength()));
                    }
                }
                cardLayout.setQrImageData(shareModel.getShareUrl(), shareModel.getToken());
            }

            @Override
            public void onFail() {
                channelAssembleView.dismiss();
                // 显示张二维码
                cardLayout.setQrImageData(shareModel.getShareUrl(), shareModel.getToken());
            }
        });
    }

    /**
     * Used when the card cannot be built or the short link fails; the toast tells the user and the
     * activity closes.
     */
    private void shareError() {
        ToastUtil.showToast("分享出错了，请稍后再试试～");
        finish();
    }

    /**
     * 获取短链
     */
    private void getShortUrl() {
        // 处理分享url的格式
        initShareModel();
        if (NetWorkUtils.isAvailable(this)) {
            // The request sends the URL as normalized by initShareModel. On a successful result
            // the server's short URL replaces it and the token is fetched next. A null response or
            // a failed generation result closes the activity through shareError.
            ShareRequestApi.requestShortUrl(shareModel.getShareUrl(), shareModel.getFromWhere(), shareModel.getBusinessId(), new ShareRequestListener<GenShareUrlResponseData>() {
                @Override
                public void onUIDataArrive(Object caller, GenShareUrlResponseData data) {
                    if (data != null && data.isGenResult()) {
                        shareModel.setShareUrl(data.getShareUrl());
                        getShareToken();
                    } else {
                        shareError();
                    }
                }

                @Override
                public void onUIProgress(Object caller, String source, int progressType, int percent) {

                }
            });
        } else {
            // Without a network the sheet closes at once instead of showing a card with no link.
            ToastUtil.showToast("无法连接服务器，请检查网络");
            finish();
        }
    }

    /**
     * 初始化分享对象
     */
    private void initShareModel() {
        // Newlines are removed before trimming, so a title like " Sale\nToday " becomes
        // "SaleToday".
        String shareTitle = shareModel.getShareTitle();
        String shareContent = shareModel.getShareContent();
        if (!TextUtils.isEmpty(shareTitle)) {
            shareModel.setShareTitle(shareTitle.replace("\n", "").trim());
        }
        if (!TextUtils.isEmpty(shareContent)) {
            shareModel.setShareContent(shareContent.replace("\n", "").trim());
        }
        String shareUrl = shareModel.getShareUrl();
        if (!TextUtils.isEmpty(shareUrl)) {
            try {
                // url解码
                String decode = URLDecoder.decode(shareUrl, "UTF-8");
                // 保留#后面到&之前的部分
                String objpriceseptid = "";
                try {
                    // The fragment is cut out before formatting so it can be put back on the end
                    // of the formatted URL.
                    if (decode.contains("#")) {
                        objpriceseptid = decode.substring(decode.indexOf("#"), decode.length());
                        if (!TextUtils.isEmpty(objpriceseptid) && objpriceseptid.contains("&")) {
                            objpriceseptid = objpriceseptid.substring(0, objpriceseptid.indexOf("&"));
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "handle '#' error");
                }
                String formatUrl = UrlUtil.formatUrl(decode);
                // If formatting yields an empty string, shareUrl keeps its original, still-encoded
                // value.
                if (!TextUtils.isEmpty(formatUrl)) {
                    if (!TextUtils.isEmpty(objpriceseptid)) {
                        formatUrl = formatUrl + objpriceseptid;
                    }
                    shareModel.setShareUrl(formatUrl);
                }
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, "UnsupportedEncodingException", e);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "IllegalArgumentException", e);
            }
        }
    }

    /**
     * 收到分享事件后，必要时先上传图片，再处理点击
     *
     * @param shareEvent
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ShareEvent shareEvent) {
        // Runs on the main thread by subscription. Events that arrive with no model are ignored.
        if (shareModel == null || shareEvent == null) {
            return;
        }
        // Saved before any upload starts so that checkPermissionBeforeHandleClick can reach it
        // from the upload callbacks.
        currentEvent = shareEvent;
        // nativeUrl的时候
        if (shareModel.isNativeUrl()) {
            // 本地缓存的已上传图片地址
            String url = getUrl(shareModel.getSharePicUrl());
            // 要上传的图片地址
            final String willUploadUrl = shareModel.getSharePicUrl();
            // Cache hit: picture URL, share URL and the picture list all point at the same remote
            // address, and the upload is skipped.
            if (!TextUtils.isEmpty(url)) {
                List<String> picUrls = new ArrayList<>();
                picUrls.add(url);
                shareModel.setSharePicUrl(url);
                shareModel.setShareUrl(url);
                shareModel.setSharePicUrls(picUrls);
                checkPermissionBeforeHandleClick();
                return;
            }
            // Nothing to upload: the user is told and the sheet stays open so another channel can
            // be tried.
            if (TextUtils.isEmpty(willUploadUrl)) {
                ToastUtil.showToast("分享链接为空，请检查传入链接url！");
                return;
            }
            FileUploader.FileUploadListener uploadListener = new FileUploader.FileUploadListener() {

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onProgress(long bytesCurrentWritten, long bytesTotalExpectedWrite) {
                    super.onProgress(bytesCurrentWritten, bytesTotalExpectedWrite);
                }

                @Override
                public void onError(int errorCode, String msg) {
                    super.onError(errorCode, msg);
                    // A failed upload still lets the share go ahead, using
                    // ShareConfig.defaultPicUrl in all three picture and link fields.
                    List<String> picUrls = new ArrayList<>();
                    picUrls.add(ShareConfig.defaultPicUrl);
                    // 上传失败时使用默认图片
                    shareModel.setSharePicUrl(ShareConfig.defaultPicUrl);
                    shareModel.setShareUrl(ShareConfig.defaultPicUrl);
                    shareModel.setSharePicUrls(picUrls);
                    checkPermissionBeforeHandleClick();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onUploadSuccess(String url) {
                    // An empty URL on success leaves the model untouched but still goes on to the
                    // permission step.
                    if (!TextUtils.isEmpty(url)) {
                        List<String> picUrls = new ArrayList<>();
                        picUrls.add(url);
                        shareModel.setSharePicUrl(url);
                        shareModel.setShareUrl(url);
                        shareModel.setSharePicUrls(picUrls);
                        // 将上传的图片地址保存到本地
                        SharedPrefsUtil.putString(AppBaseUtil.getApplication(), willUploadUrl, url);
                    }
                    checkPermissionBeforeHandleClick();
                }

            };
            UploadUtil.uploadImage(willUploadUrl, uploadListener);
        } else {
            // Non-native models need no picture swap and go straight to the permission check.
            checkPermissionBeforeHandleClick();
        }
    }

    /**
     * 从本地获取url
     *
     * @param nativeUrl native上传的图片url
     * @return 已缓存的上传后地址
     */
    private String getUrl(String nativeUrl) {
        // Returning null for an empty input makes onEvent skip the cache path and reach the upload
        // or empty-URL check.
        if (TextUtils.isEmpty(nativeUrl)) {
            return null;
        }
        return SharedPrefsUtil.getString(AppBaseUtil.getApplication(), nativeUrl);
    }


    /**
     * Maps the tapped button's display name to a channel code by comparing it with fixed name
     * strings, logging a click first when fromWhere is non-null. A name that matches no branch
     * keeps the default code 9. Afterwards it may save the card image, starts the share, sets the
     * poplayer statics, counts the share and notifies the web layer.
     */
    private void handleOnClick(ShareEvent shareEvent) {
        ShareButtonModel shareButtonModel = shareEvent.getShareButtonModel();
        if (shareButtonModel == null) {
            return;
        }
        String channelName = shareButtonModel.getName();
        shareType = 9;
        if ("微信好友".equals(channelName)) {
            String fromWhere = shareModel.getFromWhere();
            if (fromWhere != null) {
                UTLog.pageButtonClickExt(ShareLogTypeCode.SHARE_WECHAT + fromWhere, shareModel.getShareUrl());
            }
            // Only two branches also write the code into the model through setShareType; the
            // others set the local field alone.
            shareModel.setShareType(1);
            shareType = 1;
        } else if ("朋友圈".equals(channelName)) {
            String fromWhere = shareModel.getFromWhere();
            if (fromWhere != null) {
                UTLog.pageButtonClickExt(ShareLogTypeCode.SHARE_WECHAT_TIMELINE + fromWhere);
            }
            shareModel.setShareType(2);
            shareType = 2;
        } else if ("QQ".equals(channelName)) {
            String fromWhere = shareModel.getFromWhere();
            if (fromWhere != null) {
                UTLog.pageButtonClickExt(ShareLogTypeCode.SHARE_QQ + fromWhere);
            }
            shareType = 3;
        } else if ("QQ空间".equals(channelName)) {
            shareType = 4;
            String fromWhere = shareModel.getFromWhere();
            if (fromWhere != null) {
                UTLog.pageButtonClickExt("share_qzone_1688_android_" + fromWhere);
            }
        } else if ("新浪微博".equals(channelName)) {
            String fromWhere = shareModel.getFromWhere();
            if (fromWhere != null) {
                UTLog.pageButtonClickExt(ShareLogTypeCode.SHARE_SINA_MICROBLOG + fromWhere);
            }
            shareType = 6;
        } else if ("钉钉".equals(channelName)) {
            String fromWhere = shareModel.getFromWhere();
            if (fromWhere != null) {
                UTLog.pageButtonClickExt(ShareLogTypeCode.SHARE_DINGDING + fromWhere);
            }
            shareType = 5;
        } else if ("二维码".equals(channelName)) {
            String fromWhere = shareModel.getFromWhere();
            if (fromWhere != null) {
                UTLog.pageButtonClickExt(ShareLogTypeCode.SHARE_QR_CODE + fromWhere);
            }
            shareType = 16;
        } else if ("复制链接".equals(channelName) || "复制口令".equals(channelName)) {
            String fromWhere = shareModel.getFromWhere();
            if (fromWhere != null) {
                UTLog.pageButtonClickExt(ShareLogTypeCode.SHARE_COPY_URL + fromWhere);
            }
            shareType = 9;
        } else if ("短信".equals(channelName)) {
            String fromWhere = shareModel.getFromWhere();
            if (fromWhere != null) {
                UTLog.pageButtonClickExt(ShareLogTypeCode.SHARE_MESSAGE + fromWhere);
            }
            shareType = 7;
        } else if ("存至相册".equals(channelName)) {
            String fromWhere = shareModel.getFromWhere();
            if (fromWhere != null) {
                UTLog.pageButtonClickExt("share_savealbum_1688_android_" + fromWhere);
            }
            shareType = 17;
        }
        // 保存卡片图片
        if (shareButtonModel.isSavePic()) {
            Uri picUri = cardLayout.save();
            if (picUri == null) {
                ToastUtil.showToast("图片生成失败");
            } else {
                shareModel.setSharePicUri(picUri);
            }
        }
        // 分享
        if (shareType != 17) {
            checkTokenBeforeShare(shareButtonModel.getTip());
        } else {
            share(shareButtonModel.getTip(), false);
        }
        // 是否显示poplayer
        if (shareButtonModel.isCanShowPoplayer()) {
            // These statics are written only for buttons that allow a poplayer and are left
            // untouched otherwise.
            SharePoplayerUtil.businessId = shareModel.getBusinessId();
            SharePoplayerUtil.scene = shareModel.getFromWhere();
        }
        // 分享计数
        ShareRequestApi.requestShareAddCount();
        // The web layer is notified only when a WindVane context with a base web view exists.
        if (AliWvAppMgr.getInstance().getAliWvContext() != null) {
            AliWebView baseWebview = AliWvAppMgr.getInstance().getAliWvContext().getBaseWebview();
            if (baseWebview != null) {
                // 通知JS分享项被点击
                WVStandardEventCenter.postNotificationToJS(baseWebview, "ShareItemClicked", null);
            }
        }
    }

    /**
     * 是否需要请求token，或者直接分享
     *
     * @param tip
     */
    private void checkTokenBeforeShare(final String tip) {
        if (shareModel == null) {
            return;
        }

        // A token fetched earlier by getShareToken is reused. Only when none is stored is a new
        // one requested.
        if (TextUtils.isEmpty(shareModel.getTokenContent())) {
            // 调用mtop请求token
            ShareRequestApi.generateToken(shareModel, new ShareCallBack() {
                @Override
                public void onSuccess(Object... result) {
                    // An empty or missing result counts as failure; shareFailed shows a toast and
                    // closes the activity.
                    if (result == null || !(result.length > 0)) {
                        shareFailed();
                        return;
                    }
                    String tokenContent = (String) result[0];
                    if (!TextUtils.isEmpty(tokenContent)) {
                        // 保存口令内容
                        shareModel.setTokenContent(tokenContent);
                        // 保存token
                        shareModel.setToken(ShareHelper.getZhiToken(tokenContent, ShareConfig.getTokenLength()));
                        // share touches views, so it is posted through Handler_ rather than run
                        // inside the callback.
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                share(tip, true);
                            }
                        });
                    } else {
                        shareFailed();
                    }
                }

                @Override
                public void onFail() {
                    shareFailed();
                }
            });
        } else {
            share(tip, true);
        }
    }

    /**
     * Swaps the channel row for the tip text. Then, after a fixed delay, it calls ShareHelper with
     * the model and the shareType current at that time, and closes.
     */
    private void share(String tip, boolean copyToken) {
        socialRecyclerView.setVisibility(View.INVISIBLE);
        shareTipTv.setVisibility(View.VISIBLE);
        shareTipTv.setText(tip);
        // 口令复制到剪切板中和缓存起来
        if (shareModel != null && copyToken) {
            String content = shareModel.getTokenContent();
            SharedPrefsUtil.putString(AppUtil.getApplication(), "tokens", content);
            ClipboardUtil.setClipboardText(AppUtil.getApplication(), content);
        }

        // 延迟一秒分享
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                ShareHelper.share(ShareActivity.this, shareModel, shareType);
                finish();
            }
        }, 1000);
    }

    /**
     * Reached when token generation fails or returns nothing, so no share is attempted.
     */
    private void shareFailed() {
        ToastUtil.showToast("口令生成失败，请重新尝试");
        finish();
    }

    /**
     * Public with a View parameter so it can be bound as a click handler. With a model whose
     * fromWhere is null, the concatenation logs the text "null".
     */
    public void closeBtnOnclick(View view) {
        String fromWhere = shareModel == null ? "" : shareModel.getFromWhere();
        // 点击取消按钮
        UTLog.pageButtonClickExt(ShareLogTypeCode.SHARE_CANCLE + fromWhere);
        finish();
    }


    @Override
    protected void onDestroy() {
        // Unregistering stops EventBus from holding this finished activity and delivering taps to
        // it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Clears the exit animation for every close path, including the ones started from
        // callbacks.
        overridePendingTransition(0, 0);
    }

    /**
     * Asks for the storage permission, which the card-image save relies on. If granted, the saved
     * currentEvent is handled. If denied, the user is sent toward the app settings screen. The
     * dialog is tied to this activity.
     */
    private void checkPermissionBeforeHandleClick() {
        // 权限请求
        PermissionHelper.buildPermissionTask(AppUtil.getApplication(),
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})
                .setDescStr("为帮助您使用图片分享功能，您需要授权我们使用您的存储权限，拒绝后采源宝将无法为您提供该项服务。")
                .setButtonColor(Color.parseColor("#FF6000"))
                .setCancellable(true)
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        // The event may be null if permission is granted without any tap having
                        // arrived.
                        if (currentEvent != null) {
                            handleOnClick(currentEvent);
                        }
                    }
                }).setTaskOnPermissionDenied(new Runnable() {
            @Override
            public void run() {
                PermissionHelper.requestPermissionViaSettingScreen(ShareActivity.this,
                        "未取得您的存储权限。请在应用权限设置中打开权限。", true);
            }
        }).setDialogMode(this).execute();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 0 is forwarded to PermissionHelper; results with any other code are
        // ignored here.
        if (requestCode == 0) {
            PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从权限设置页返回后重新检查权限
        if (requestCode == 123) {
            checkPermissionBeforeHandleClick();
        }
    }
}
