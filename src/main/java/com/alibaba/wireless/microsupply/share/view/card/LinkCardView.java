/*
 * Shows an offer as an editable share card (title, description, price and three thumbnails) and
 * turns the edited fields into a server-side share link before sharing or previewing. init copies
 * the offer data into the views and into the fields that make up the request payload. Edits set
 * hasChange. createOrUpdatePreView then sends a create request when there is no hashKey yet and an
 * update request otherwise, and runs the pending action only after the server succeeds.
 * setExtraInfo has to run before init for its layout choice to take effect, because init inflates
 * layoutResID. Photo selection returns through a local broadcast receiver that is registered when
 * the picker is launched.
 */
package com.alibaba.wireless.microsupply.share.view.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.microsupply.common.MtopApiConst;
import com.alibaba.wireless.microsupply.share.R;
import com.alibaba.wireless.microsupply.share.activity.SharePhotoPickActivity;
import com.alibaba.wireless.microsupply.share.core.ShareContext;
import com.alibaba.wireless.microsupply.share.event.ShareToChannelEvent;
import com.alibaba.wireless.microsupply.share.model.ShareContentRebuildResponse;
import com.alibaba.wireless.microsupply.share.model.ShareContentRebuildResponseData;
import com.alibaba.wireless.microsupply.share.model.ShareLinkCreateResponse;
import com.alibaba.wireless.microsupply.share.model.ShareLinkCreateResponseData;
import com.alibaba.wireless.microsupply.share.model.ShareLinkUpdateResponse;
import com.alibaba.wireless.microsupply.share.view.dialog.ShareEditDialog;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.photopicker.util.PhotoPickBroadcastManager;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.dialog.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LinkCardView extends BasePriceCardView implements View.OnClickListener, ICardView {

    private TextView titleText;
    private TextView content;
    private TextView picCount;
    private TextView priceText;
    private AlibabaImageView pic1;
    private AlibabaImageView pic2;
    private AlibabaImageView pic3;
    /**
     * Main-image URLs sent as mainImages; init fills it from the offer, and each picker result
     * rebuilds it.
     */
    private List<String> mainPic = new ArrayList<>();
    /**
     * Detail-image URLs sent as details, built the same way as mainPic.
     */
    private List<String> contentPic = new ArrayList<>();
    /**
     * Null until the first create request returns a result; after that every request is an update
     * keyed by this value.
     */
    private String hashKey = null;

    private String title;
    private String description;
    private String price;
    /**
     * Starts true, so the first share or preview always goes to the server; it is cleared only
     * after a successful create or update.
     */
    private boolean hasChange = true;

    /**
     * When false, the card uses the alternate layout, skips all server requests, takes the link
     * from originData and shows the price divided by 1.3.
     */
    private boolean editable = true;

    private int layoutResID = R.layout.share_template_link_layout;

    private PhotoPickedReceiver mReceiver;

    public LinkCardView(@NonNull Context context) {
        super(context);
    }

    public LinkCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A missing "editable" key makes getBoolean return null, and unboxing that into the primitive
     * field throws.
     */
    public void setExtraInfo(JSONObject extraInfo) {
        if(extraInfo != null) {
            editable = extraInfo.getBoolean("editable");
            if(editable) {
                layoutResID = R.layout.share_template_link_layout;
            } else {
                layoutResID = R.layout.share_template_link_koc_layout;
            }
        }
    }

    @Override
    public void init(String columnName, ShareContext shareContext) {
        super.init(columnName, shareContext);
        // Inflating must come before the findViewById calls below, which look up children of the
        // inflated layout.
        inflate(getContext(), layoutResID, this);

        titleText = (TextView) findViewById(R.id.share_title);
        content = (TextView) findViewById(R.id.share_content);
        picCount = (TextView) findViewById(R.id.pic_num);
        priceText = (TextView) findViewById(R.id.share_price);
        pic1 = (AlibabaImageView) findViewById(R.id.pic_1);
        pic2 = (AlibabaImageView) findViewById(R.id.pic_2);
        pic3 = (AlibabaImageView) findViewById(R.id.pic_3);

        findViewById(R.id.title_edit).setOnClickListener(this);
        findViewById(R.id.pic_num).setOnClickListener(this);
        findViewById(R.id.content_retry).setOnClickListener(this);
        findViewById(R.id.content_edit).setOnClickListener(this);
        findViewById(R.id.share_preview).setOnClickListener(this);

        initPriceView();
        if(shareContext.offerData != null) {
            titleText.setText(shareContext.offerData.title);
            content.setText(shareContext.offerData.description);
            picCount.setText("共" + shareContext.offerData.allImageCount() + "张");

            ImageService imageService = ServiceManager.get(ImageService.class);
            // Only slots with a URL are bound, so an offer with fewer than three images leaves the
            // extra thumbnails unbound.
            if(shareContext.offerData.getImageUrlByIndex(0) != null) {
                imageService.bindImage(pic1, shareContext.offerData.getImageUrlByIndex(0));
            }

            if(shareContext.offerData.getImageUrlByIndex(1) != null) {
                imageService.bindImage(pic2, shareContext.offerData.getImageUrlByIndex(1));
            }

            if(shareContext.offerData.getImageUrlByIndex(2) != null) {
                imageService.bindImage(pic3, shareContext.offerData.getImageUrlByIndex(2));
            }

            // The payload lists start as the offer's full main and detail image sets until the
            // picker narrows them.
            mainPic.addAll(shareContext.offerData.mainImages);
            contentPic.addAll(shareContext.offerData.detailImages);

            title = shareContext.offerData.title;
            description = shareContext.offerData.description;
            // When offerData is null, title and description stay null and both image lists stay
            // empty, and those values are what a later request sends.
            initPriceData();
        }

    }

    @Override
    public void onChannelClick(final String channel) {

        Runnable loadDataRunnable = new Runnable() {
            @Override
            public void run() {
                // Link-share fields are filled from the current edits; the share text reuses the
                // title, and linkPic keeps its earlier value when the first thumbnail has no URL.
                shareContext.type = 3;
                shareContext.linkTitle = title;
                shareContext.content = title;
                shareContext.linkContent = description;
                if(!TextUtils.isEmpty(pic1.getImageUrl()))
                    shareContext.linkPic = pic1.getImageUrl();
                shareContext.selectUrls = shareContext.picUrls;

                EventBus.getDefault().post(new ShareToChannelEvent(channel));
            }
        };

        // 可编辑时先创建或更新链接
        if(editable) {
            // The share event is posted only from the success callback, so a failed or empty
            // server response shares nothing.
            createOrUpdatePreView(loadDataRunnable);
        } else {
            if (shareContext.originData != null) {
                // The non-editable card reuses the existing link URL and shares at once without a
                // server call.
                shareContext.linkUrl = shareContext.originData.linkUrl;
            }
            loadDataRunnable.run();
        }
    }



    @Override
    protected void priceGone() {
        priceText.setVisibility(View.INVISIBLE);
        // Clearing the stored price makes the next create or update send an empty price.
        price = "";
        hasChange = true;
    }

    @Override
    protected void priceShow() {
        priceText.setVisibility(View.VISIBLE);
        hasChange = true;
    }

    @Override
    protected void setPriceContent(double price) {
        // Example: with editable false, 13.0 becomes 10.0 and is shown as "10.00"; with editable
        // true, 9.5 is shown as "9.50", and that same string is stored in price for the request.
        double v_price= editable ? price : price/1.3;
        DecimalFormat decimalFormat= new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));//构造方法的字符格式这里如果小数不足2位,会以0补足.
        String p = decimalFormat.format(v_price);//format 返回的是字符串
        int index = p.indexOf(".");
        // Leaves the shown text and the stored price untouched when the formatted value has no
        // '.'. US symbols are used, so the decimal separator is always '.'.
        if(index < 0 || index >= p.length()) {
            return;
        }
        priceText.setText(String.format("￥%s 起", p));
        this.price = p;
        hasChange = true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.title_edit) {
            // hasChange is set as soon as the dialog opens, even if the user then cancels it.
            showTitleEditDialog();
            hasChange = true;
        } else if(v.getId() == R.id.content_edit){
            showContentEditDialog();
            hasChange = true;
        } else if(v.getId() == R.id.content_retry){
            if(editable) {
                // Regenerated text arrives asynchronously and replaces the description through
                // editContent.
                contentRebuild();
                hasChange = true;
            }
        } else if(v.getId() == R.id.pic_num) {
            // When offerData is null the picker does not open, but hasChange is still set.
            gotoPicSelect();
            hasChange = true;
        } else if(v.getId() == R.id.share_preview) {
            if(!editable) {
                // The non-editable preview opens the stored link directly; it does nothing when
                // originData is absent.
                if (shareContext.originData != null) {
                    shareContext.linkUrl = shareContext.originData.linkUrl;
                    Nav.from(null).to(Uri.parse(shareContext.linkUrl));
                }
                return;
            }
            // The editable preview first makes sure the link exists and matches the current edits,
            // then opens shareContext.linkUrl.
            createOrUpdatePreView(new Runnable() {
                @Override
                public void run() {
                    Nav.from(null).to(Uri.parse(shareContext.linkUrl));
                }
            });
        }
    }


    private void createOrUpdatePreView(final Runnable runnable) {
        // With no edits since the last successful request, the action runs at once with the
        // linkUrl already set.
        if(!hasChange) {
            runnable.run();
            return;
        }

        // The context must be an Activity, both for this cast and for the isFinishing checks in
        // the callbacks.
        final LoadingDialog loadingDialog = LoadingDialog.show((Activity) getContext(), "请稍后。。。", true);

        // 创建或更新预览
        MtopApi mtopApi;
        NetRequest request;
        NetDataListener netDataListener;
        if(TextUtils.isEmpty(hashKey)) {
            mtopApi = MtopApiConst.apiDefine("mtop.1688.wl.microsupply.forward.create");
            request = new NetRequest(mtopApi, ShareLinkCreateResponse.class);

            netDataListener = new NetDataListener() {
                @Override
                public void onDataArrive(NetResult netResult) {
                    if(netResult.isSuccess() && netResult.isApiSuccess()) {
                        ShareLinkCreateResponseData data = ((ShareLinkCreateResponse)netResult.getData()).getData();
                        if(!TextUtils.isEmpty(data.result)) {
                            hashKey = data.result;
                            // The link is the offer URL with the returned key appended. The action
                            // runs before hasChange is cleared.
                            shareContext.linkUrl = shareContext.offerData.url + hashKey;
                            runnable.run();
                            // If the API succeeds but returns an empty result, no action runs, no
                            // toast is shown and hasChange stays true.
                            hasChange = false;
                        }
                    } else {
                        ToastUtil.showToast(netResult.errDescription);
                    }

                    // The dialog is dismissed on every response path, but only while the activity
                    // is still alive.
                    if(!((Activity)getContext()).isFinishing()) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onProgress(String rid, int current, int max) {

                }
            };
        } else {
            mtopApi = MtopApiConst.apiDefine("mtop.1688.wl.microsupply.forward.update");
            mtopApi.put("hashKey", hashKey);
            request = new NetRequest(mtopApi, ShareLinkUpdateResponse.class);
            netDataListener = new NetDataListener() {
                @Override
                public void onDataArrive(NetResult netResult) {
                    if(netResult.isSuccess() && netResult.isApiSuccess()) {
                        // The update counts only when the returned flag is true; a false flag
                        // closes the dialog without running the action or showing a message.
                        if (((ShareLinkUpdateResponse)netResult.getData()).getData().result) {
                            runnable.run();
                            hasChange = false;
                        }
                    } else {
                        ToastUtil.showToast(netResult.errDescription);
                    }
                    if(!((Activity)getContext()).isFinishing()) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onProgress(String rid, int current, int max) {

                }
            };
        }

        // These parameters are added after the create or update API has been chosen, so both
        // requests carry the same payload. The request is sent as an asynchronous POST.
        mtopApi.put("offerId", shareContext.offerId);
        mtopApi.put("title", title);
        mtopApi.put("description", description);
        mtopApi.put("mainImages", mainPic);
        mtopApi.put("details", contentPic);
        mtopApi.put("price", price);
        request.setMethodPost(true);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(request, netDataListener);
    }

    private void contentRebuild() {
        // Asks the server to generate new share text for the offer. This does not touch hasChange
        // itself; the click handler sets it.
        MtopApi mtopApi = MtopApiConst.apiDefine("mtop.1688.wl.microsupply.forward.gentext");
        mtopApi.put("offerId", shareContext.offerId);
        NetRequest request = new NetRequest(mtopApi, ShareContentRebuildResponse.class);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if(netResult.isSuccess() && netResult.isApiSuccess()) {
                    final ShareContentRebuildResponseData data = ((ShareContentRebuildResponse)netResult.getData()).getData();
                    if(!TextUtils.isEmpty(data.result))
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                editContent(data.result);
                            }
                        });

                    // The success toast is shown even when the result is empty and nothing
                    // changed.
                    ToastUtil.showToast("更换成功");
                } else {
                    ToastUtil.showToast("更换失败");
                }

            }

            @Override
            public void onProgress(String rid, int current, int max) {

            }
        });
    }

    private void gotoPicSelect() {
        Intent intent = new Intent(getContext(), SharePhotoPickActivity.class);
        if (shareContext.offerData != null) {
            // The picker receives the main and detail images as two named groups, and both the
            // maximum and the preselected count are set to the offer's total image count.
            intent.putStringArrayListExtra("key_image_urls", shareContext.offerData.mainImages);
            intent.putStringArrayListExtra("select_only", shareContext.offerData.detailImages);
            intent.putExtra("key_name", "商品主图：");
            intent.putExtra("subname", "详情介绍图片：");
            intent.putExtra("pick_mode", 3);
            intent.putExtra("max_count", shareContext.offerData.allImageCount());
            intent.putExtra("showType", "select_only");
            intent.putExtra("selected_count", shareContext.offerData.allImageCount());
            getContext().startActivity(intent);

            if (mReceiver == null) {
                mReceiver = new PhotoPickedReceiver();
            }
            // Any earlier registration is dropped before registering again. The picked-result
            // callback or detaching the view unregisters it.
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
            IntentFilter filter = new IntentFilter();
            filter.addAction("ACTION_ADD_ARRAY");
            // The receiver listens for the picker's array broadcast only while a pick is pending.
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, filter);
        }
    }

    private void showTitleEditDialog() {
        ShareEditDialog dialog = new ShareEditDialog((Activity) getContext(), "修改商品名称", " ", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, true, new ShareEditDialog.EditDialogCallback() {
            @Override
            public void onPositive(String s) {
                titleText.setText(s);
                // The view and the title field are updated together, so the next request sends
                // what the user sees.
                title = s;
            }
        });
        dialog.show(titleText.getText().toString());
    }

    private void showContentEditDialog() {
        ShareEditDialog dialog = new ShareEditDialog((Activity) getContext(), "修改分享文案", " ", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, true, new ShareEditDialog.EditDialogCallback() {
            @Override
            public void onPositive(String s) {
                editContent(s);
            }
        });
        dialog.show(content.getText().toString());
    }

    /**
     * Keeps the shown text and the description field in step; both the edit dialog and content
     * regeneration go through here.
     */
    private void editContent(String input) {
        content.setText(input);
        description = input;
    }

    @Override
    public View getCardView() {
        return this;
    }

    @Override
    public String getCardViewName() {
        return "分享链接";
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
        }
    }

    /**
     * Applies one picker result to the thumbnails and the payload image lists, then stops
     * listening.
     */
    private class PhotoPickedReceiver extends PhotoPickBroadcastManager.PhotoPickedReceiver {

        @Override
        public void onPickedImageArray(ArrayList<String> array, boolean isAll) {
            if (array == null || array.size() == 0) {
                // An empty or null result keeps the previous thumbnails and image lists.
                return;
            }
            ImageService imageService = ServiceManager.get(ImageService.class);
            // Only as many thumbnails as there are picked URLs are rebound; the remaining slots
            // keep their old images.
            if(array.size() > 0 && array.get(0) != null) {
                imageService.bindImage(pic1, array.get(0));
            }

            if(array.size() > 1 && array.get(1) != null) {
                imageService.bindImage(pic2, array.get(1));
            }

            if(array.size() > 2 && array.get(2) != null) {
                imageService.bindImage(pic3, array.get(2));
            }

            mainPic.clear();
            contentPic.clear();
            // Working copies are consumed as matches are found, so a repeated URL is counted no
            // more often than it appears in the offer. URLs found in neither list are dropped.
            // Example: main [a,b], detail [c], picked [c,a,x] gives mainPic [a], contentPic [c]
            // and a count of 2.
            List<String> main = new ArrayList<>(shareContext.offerData.mainImages);
            List<String> content = new ArrayList<>(shareContext.offerData.detailImages);
            for(String url : array) {
                if(main.contains(url)) {
                    main.remove(url);
                    mainPic.add(url);
                } else if (content.contains(url)){
                    content.remove(url);
                    contentPic.add(url);
                }
            }
            int total = mainPic.size() + contentPic.size();
            // hasChange is not set here because the click that opened the picker already set it.
            picCount.setText("共" + total + "张");

            LocalBroadcastManager.getInstance(LinkCardView.this.getContext()).unregisterReceiver(mReceiver);
        }
    }
}
