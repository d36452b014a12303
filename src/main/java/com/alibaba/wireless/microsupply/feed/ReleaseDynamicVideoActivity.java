/*
 * Lets the user describe a recorded or already uploaded video, attach up to ten products,
 * optionally pin the post and publish it as a feed. onCreate copies the launch intent's extras
 * into a DynamicVideoModel; that model is then changed by the pin toggle and read when publishing.
 * The product chooser and the recommended-copy screen report back through onActivityResult, which
 * updates the offer list, the remembered copy choices, the text box and the copy button's
 * background. Publishing first uploads the local video through TaopaiCenter when no video id was
 * passed in, then creates the feed on the server and opens the share screen or the home screen.
 */
package com.alibaba.wireless.microsupply.feed;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.microsupply.BaseTitleNormalActivity;
import com.alibaba.wireless.microsupply.feed.intelligentcopy.IntelligentDescActivity;
import com.alibaba.wireless.microsupply.feed.intelligentcopy.sdk.pojo.RecommendOfferData;
import com.alibaba.wireless.microsupply.feed.model.DynamicVideoModel;
import com.alibaba.wireless.microsupply.feed.model.OfferDetail;
import com.alibaba.wireless.microsupply.feed.mtop.FeedBO;
import com.alibaba.wireless.microsupply.feed.mtop.MtopAlibabaWirelessMicrosupplyFeedCreateResponse;
import com.alibaba.wireless.microsupply.feed.mtop.MtopAlibabaWirelessMicrosupplyFeedCreateResponseData;
import com.alibaba.wireless.microsupply.feed.mtop.MtopAlibabaWirelessMicrosupplyFeedHastopfeedResponseData;
import com.alibaba.wireless.microsupply.feed.released.ReleaseSuccessActivity;
import com.alibaba.wireless.microsupply.feed.utils.ModelUtils;
import com.alibaba.wireless.microsupply.feed.utils.PopupWindowUtil;
import com.alibaba.wireless.microsupply.util.UIUtil;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.video.publish.impl.TaopaiCenter;
import com.alibaba.wireless.video.publish.impl.VideoUplpadLister;
import com.alibaba.wireless.video.publish.model.VideoModel;
import com.alibaba.wireless.video.shortvideo.VideoPlayActivity;
import com.alibaba.wireless.widget.dialog.CustomDialog;
import com.alibaba.wireless.widget.dialog.LoadingDialog;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.taopai.business.share.model.ShareVideoInfo;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReleaseDynamicVideoActivity extends BaseTitleNormalActivity {

    /**
     * Request codes that onActivityResult uses to tell a product-chooser result from a
     * recommended-copy result.
     */
    public static final int RESQUEST = 200;//获取商品数据
    public static final int RESQUEST_INTELLIGENT = 201;//跳转到智能推荐文案界面

    private RelativeLayout rl_video_detail;
    private RelativeLayout rl_choose_goods;
    private RelativeLayout rl_top;
    private Button btn_release_dynamic;
    private EditText editText;
    private TextView tv_goods_number;
    private TextView tv_top;
    /**
     * Built by initIntent from the launch extras; the pin toggle changes its top flag, and
     * publishing fills in offer ids, description and upload results before sending it.
     */
    private DynamicVideoModel dynamicVideoModel;//跳转过来传递的model
    private ImageService imageService = ServiceManager.get(ImageService.class);//智能显示图片的service
    /**
     * Held in a field so that the confirm button's click handler can dismiss the popup it belongs
     * to.
     */
    private PopupWindow popupWindow = null;
    private ImageView title_back;
    private TextView title_content;
    private LinearLayout more_button;
    private ImageButton btnDynamicIntelligent;
    /**
     * 加载对话框
     */
    private LoadingDialog loadingDialog;

    // 缩略图重要控件
    private AlibabaImageView coverImageView;
    //本次选择的商品，可删除可添加
    public List<OfferDetail> offers;
    private CustomDialog customDialog;
    /**
     * Shown through a posted Runnable, so it is assigned later than the pin query is sent; the
     * response handler therefore checks it for null before dismissing.
     */
    private LoadingDialog loadingTop;
    /*
     * 智能推荐文案数据源相关属性
     */
    private List<RecommendOfferData>  recommendOfferDatas = new ArrayList<RecommendOfferData>();
    /**
     * Choices returned by the recommended-copy screen and sent back to it on the next launch, so
     * that screen can reopen with the same scene ids and offer; only updateIntelligentData changes
     * them.
     */
    private List<String> selectedSceneIds = new ArrayList<String>();
    private long selectedOfferId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: initView must look up the views before initListener attaches handlers to
        // them and before initData sets the cover image on coverImageView.
        setContentView(R.layout.activity_release_dynamic_detail_video_cyb);
        initIntent();
        initView();
        initListener();
        initData();

    }
    /**
     * Reads the launch extras. A videoId of 0, which is also the default when the extra is absent,
     * later makes publishing upload the local file first. The size comes from File.length(), which
     * gives 0 for a missing file. Any exception is only logged, so the model may be only partly
     * filled.
     */
    private void initIntent() {
       try {
           dynamicVideoModel = new DynamicVideoModel();
           String filePath = getIntent().getStringExtra("filePath");
           if (!TextUtils.isEmpty(filePath)) {
               dynamicVideoModel.setFilePath(filePath);
               File file = new File(filePath);
               dynamicVideoModel.setSize(file.length());
           }
           dynamicVideoModel.setVideoId(getIntent().getLongExtra("videoId",0L));
           dynamicVideoModel.setImageurl(getIntent().getStringExtra("coverImageurl"));
           dynamicVideoModel.setLoaclImageurl(getIntent().getStringExtra("localCoverImageurl"));
           dynamicVideoModel.setVideoUrl(getIntent().getStringExtra("videoUrl"));
           dynamicVideoModel.setDuration(getIntent().getIntExtra("duration",0));
       }catch (Exception e) {
           Log.d("ReleaseDynamicVideoActivity","init intent failed");
       }
    }

    private void initListener() {
        //发布动态按钮
        btn_release_dynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UTLog.pageButtonClick("postmoment_submit");
                releaseDyanmic();
            }
        });
        //选择商品
        rl_choose_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Implicit action limited to this app's own package; the current offers are
                // converted to serializable models so the chooser can show what is already
                // selected, and its answer comes back under RESQUEST.
                intent.setAction("android.alibaba.action.ChooseGoodsActivity");
                intent.setPackage(getPackageName());
                intent.putExtra("offers", (Serializable) ModelUtils.transferOfferDetailToOfferModel(offers));
                startActivityForResult(intent, RESQUEST);
            }
        });

        rl_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseTop();
            }
        });

        rl_video_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the local recording when there is one and falls back to the remote video
                // url; with neither, the tap does nothing.
                String url = dynamicVideoModel.getFilePath();
                if (TextUtils.isEmpty(url)) {
                    url = dynamicVideoModel.getVideoUrl();
                }
                if (!TextUtils.isEmpty(url)) {
                    goVideoPre(url);
                }
            }
        });

        btnDynamicIntelligent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Recommended copy needs products to work from. If the description box already
                // holds text, a confirm popup appears first because the chosen copy will replace
                // that text.
                if (offers==null||offers.isEmpty()) {
                    Toast.makeText(ReleaseDynamicVideoActivity.this, "请选择相关商品，系统才能生成推荐文案", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                    popupWindow = PopupWindowUtil.show(ReleaseDynamicVideoActivity.this, R.layout.v2_dynamic_ensure, R.id.btn_dynamic_ok, R.id.btn_dynamic_rethink, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 点击确定后弹框消失
                            popupWindow.dismiss();
                            popupWindow = null;
                            toIntelligentDescActivity();
                            UTLog.pageButtonClick("postmoment_Intelligenttext_edit");
                        }
                    });
                }else {
                    toIntelligentDescActivity();
                    UTLog.pageButtonClick("postmoment_Intelligenttext_add");
                }

            }
        });
    }
    
    /**
     * Rebuilds recommendOfferDatas from the current offers, keeping only image url and id, then
     * opens the copy screen together with the previously chosen offer id and scene ids. The click
     * handler has already rejected an empty offer list, so on that path the list is always
     * rebuilt.
     */
    private void toIntelligentDescActivity(){
        if(!CollectionUtil.isEmpty(offers)){
            recommendOfferDatas.clear();
            for (int i = 0; i < offers.size(); i++) {
                RecommendOfferData data = new RecommendOfferData();
                data.setImgUrl(offers.get(i).getImageUrl());
                data.setOfferId(offers.get(i).getId());
                recommendOfferDatas.add(data);
            }
        }
        IntelligentDescActivity.launch(this,recommendOfferDatas,selectedOfferId,selectedSceneIds);
    }

    /**
     * Passes either a local file path or a remote url under the same "videoUrl" key; the player
     * screen receives no hint about which one it is.
     */
    public void goVideoPre(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            Intent intent = new Intent(getApplicationContext(), VideoPlayActivity.class);
            Bundle bundle = new Bundle();

            bundle.putCharSequence("videoUrl", filePath);
            intent.putExtras(bundle);
            startActivity(intent);

        }
    }

    /**
     * Picks the cover in this order: the remote cover url through the image service, else the
     * local cover file wrapped as a file scheme, else a micro-size frame taken straight from the
     * video. For example, a freshly recorded clip with no cover extras gets its thumbnail from
     * filePath. ThumbnailUtils returns null when it cannot read the video, which leaves the view
     * without a bitmap.
     */
    private void initData() {
        //判断传递过来的属性是否为空
        if (dynamicVideoModel == null) {
            return;
        }

        String url = dynamicVideoModel.getImageurl();
        if (TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(dynamicVideoModel.getLoaclImageurl())) {
                coverImageView.setImageUrl(SchemeInfo.wrapFile(dynamicVideoModel.getLoaclImageurl()));
            }else {
                String videoUrl;
                if (TextUtils.isEmpty(dynamicVideoModel.getFilePath())) {
                    videoUrl = dynamicVideoModel.getVideoUrl();
                }else {
                    videoUrl = dynamicVideoModel.getFilePath();
                }

                Bitmap iconBitmap = ThumbnailUtils.createVideoThumbnail(videoUrl, MediaStore.Images.Thumbnails.MICRO_KIND);
                coverImageView.setImageBitmap(iconBitmap);
            }

        } else {
            imageService.bindImage(coverImageView, url);
        }
        // Empty list so that the publish checks and the chooser conversion work before any product
        // has been picked.
        offers = new ArrayList<OfferDetail>();
    }

    private void initView() {
        editText = (EditText) findViewById(R.id.editText);
        rl_video_detail = (RelativeLayout) findViewById(R.id.rl_video_detail);
        rl_choose_goods = (RelativeLayout) findViewById(R.id.rl_choose_goods);
        tv_goods_number = (TextView) findViewById(R.id.tv_goods_number);
        rl_top = (RelativeLayout)findViewById(R.id.rl_top);
        tv_top = (TextView)findViewById(R.id.tv_istop);
        btn_release_dynamic = (Button) findViewById(R.id.btn_release_dynamic);
        coverImageView = (AlibabaImageView) findViewById(R.id.ig_release_dynamic_detail_bkg);
        btnDynamicIntelligent = (ImageButton) findViewById(R.id.ib_dynamic_intelligent);

        // Opens the keyboard at once so the user can start typing the description.
        UIUtil.showInputKeyboard(this, editText);
        DataTrack.getInstance().viewExpose("Page_ReleaseDynamicPic", "postmoment_Intelligenttext_add");
    }

    /**
     * The model stores pinning as an int: 1 means pinned, and every other value counts as not
     * pinned.
     */
    private boolean isTop() {
        if (dynamicVideoModel != null) {
            return dynamicVideoModel.getTop() == 1;
        }
        return false;
    }

    private void setTop() {
        if (dynamicVideoModel != null) {
            dynamicVideoModel.setTop(1);
        }
    }

    private void setNoTop() {
        if (dynamicVideoModel != null) {
            dynamicVideoModel.setTop(0);
        }
    }

    /**
     * Unpinning is local and immediate. Pinning first asks the server whether another feed is
     * already pinned, then shows a confirm dialog with a matching message; the flag becomes 1 only
     * when the user confirms. If the server returns null data, only the loading dialog is closed
     * and the flag stays 0.
     */
    private void releaseTop() {
        if (dynamicVideoModel == null) {
            return;
        }


        if (isTop()) {
            changeNoTop();
            setNoTop();
        } else {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    loadingTop = LoadingDialog.show(ReleaseDynamicVideoActivity.this, "查询中，请稍后...", true);
                }
            });

            FeedBO.getIsTop(new V5RequestListener<MtopAlibabaWirelessMicrosupplyFeedHastopfeedResponseData>() {
                @Override
                public void onUIProgress(Object callbackContext, String msg, int code, int percent) {

                }

                @Override
                public void onUIDataArrive(Object callbackContext, MtopAlibabaWirelessMicrosupplyFeedHastopfeedResponseData data) {
                    if (loadingTop != null) {
                        loadingTop.dismiss();
                    }
                    if (data != null) {
                        if (data.getResult()) {
                            showDialog("已有被置顶的动态，是否替换？");
                        } else {
                            showDialog("打开置顶此动态会始终显示在您的主页最顶部");
                        }
                    }else {
                        if (loadingTop != null) {
                            loadingTop.dismiss();
                        }
                    }
                }
            });


        }
    }

    private void changeTop() {
        if (tv_top != null) {
            tv_top.setBackgroundResource(R.drawable.icon_top_open);
        }
    }

    private void changeNoTop() {
        if (tv_top != null) {
            tv_top.setBackgroundResource(R.drawable.icon_top_closed);
        }
    }

    /**
     * Both pin messages lead to the same outcome: confirming switches the icon and sets the flag
     * to 1, and cancelling changes nothing. The close button is hidden, so the user must pick one
     * of the two buttons.
     */
    private void showDialog(String message) {
        customDialog = CustomDialog.showDialog(this, message, "取消", "确定", new CustomDialog.DialogCallback() {
            @Override
            public void onPositive() {
                changeTop();
                setTop();
                customDialog.dismiss();
            }

            @Override
            public void onNegative() {
                customDialog.dismiss();
            }
        });
        customDialog.dismissClosebtn();
    }

    /**
     * Rejects a blank or whitespace-only description, and rejects more than 10 products (11
     * selected gives the "at most 10" toast). While the loading dialog is showing, the publish
     * button stays disabled; the dismiss and cancel listeners re-enable it, so any path that
     * closes the dialog also restores the button.
     */
    private void releaseDyanmic() {
        if (TextUtils.isEmpty(editText.getText().toString()) || TextUtils.isEmpty(editText.getText().toString().trim())) {
            ToastUtil.showToast("请填写描述！");
            return;
        }


        if (offers.size() < 0) {
            return;
        }
        if (offers.size() > 10) {
            ToastUtil.showToast("至多选择10个商品绑定！");
            return;
        }

        if (dynamicVideoModel != null) {
            btn_release_dynamic.setEnabled(false);
            loadingDialog = LoadingDialog.show(this, "正在发布中，请稍后...", true);//加载框
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            btn_release_dynamic.setEnabled(true);
                        }
                    });
                }
            });

            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            btn_release_dynamic.setEnabled(true);
                        }
                    });
                }
            });

            // The offer ids are copied before any upload starts, but the description is read again
            // inside the upload callback, so text typed while the upload runs is what gets
            // published.
            long videoId = dynamicVideoModel.getVideoId();
            final List<Long> offerids = new ArrayList<Long>();
            for (OfferDetail offer : offers) {
                offerids.add(offer.getId());
            }

            // A videoId of 0 means the video is not on the server yet. It is uploaded from its
            // local path first, and the returned cover url, file id and file url are copied into
            // the model before the feed is created with cover type 1. A video that already has an
            // id is published directly with cover type 2.
            if (videoId == 0L) {
                VideoModel videoModel = new VideoModel();
                videoModel.duration = dynamicVideoModel.getDuration();
                videoModel.localCoverImageUrl = dynamicVideoModel.getLoaclImageurl();
                videoModel.localFilePath = dynamicVideoModel.getFilePath();

                TaopaiCenter.upload(videoModel, new VideoUplpadLister() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onComplete(ShareVideoInfo shareVideoInfo) {
                        dynamicVideoModel.setOfferIds(offerids);
                        dynamicVideoModel.setDescription(editText.getText().toString());
                        dynamicVideoModel.setTop(dynamicVideoModel.getTop());
                        dynamicVideoModel.setSize(dynamicVideoModel.getSize());

                        dynamicVideoModel.setImageurl(shareVideoInfo.coverUrl);
                        dynamicVideoModel.setFileId(shareVideoInfo.fileId);
                        dynamicVideoModel.setFileUrl(shareVideoInfo.fileUrl);

                        //发布到服务端
                        releaseToServer(dynamicVideoModel, 1);

                    }

                    @Override
                    public void onError() {
                        // A failed upload only closes the loading dialog, which re-enables the
                        // button; no message is shown to the user.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });

            }else {//发布到服务端
                dynamicVideoModel.setOfferIds(offerids);
                dynamicVideoModel.setDescription(editText.getText().toString());
                dynamicVideoModel.setTop(dynamicVideoModel.getTop());
                dynamicVideoModel.setVideoId(dynamicVideoModel.getVideoId());
                dynamicVideoModel.setSize(dynamicVideoModel.getSize());

                //发布到服务端
                releaseToServer(dynamicVideoModel, 2);
            }


        }
    }

    /**
     * 发布到服务端
     */
    private void releaseToServer(DynamicVideoModel dynamicVideoModel, int coverType) {
        // The result is handled in onDataArrive with the raw NetResult, and onUIDataArrive is left
        // empty. Outcomes: no result re-enables the button on the UI thread and shows a retry
        // toast. An API success with a missing response or missing data shows a failure toast. A
        // full success shows a toast and moves on to goSuccessActivity. An API failure shows the
        // error code and description and logs them with the member id as a custom event.
        FeedBO.createVideoFeed(dynamicVideoModel, new V5RequestListener<MtopAlibabaWirelessMicrosupplyFeedCreateResponseData>() {
            @Override
            public void onUIProgress(Object callbackContext, String msg, int code, int percent) {

            }

            @Override
            public void onUIDataArrive(Object callbackContext, MtopAlibabaWirelessMicrosupplyFeedCreateResponseData data) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            btn_release_dynamic.setEnabled(true);
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                        }
                    });
                }
                if (netResult == null) {
                    ToastUtil.showToast("请求异常，请稍后再试！");
                } else if (netResult.isApiSuccess()) {
                    MtopAlibabaWirelessMicrosupplyFeedCreateResponse response = (MtopAlibabaWirelessMicrosupplyFeedCreateResponse) netResult.getData();
                    if (response == null) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        ToastUtil.showToast("发布失败！");
                        return;
                    }
                    MtopAlibabaWirelessMicrosupplyFeedCreateResponseData dataData = response.getData();
                    if (dataData != null) {

                        ToastUtil.showToast("发布成功！");
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        goSuccessActivity(dataData);
                    } else {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        ToastUtil.showToast("发布失败");
                    }
                } else {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    ToastUtil.showToast(netResult.errCode + "," + netResult.errDescription);
                    Map<String, String> errorMap = new HashMap<String, String>();
                    errorMap.put("memberId", LoginStorage.getInstance().getMemberId());
                    errorMap.put("errorMsg", "errorCode=" + netResult.errCode + ",errorDes=" + netResult.errDescription);
                    UTLog.customEvent("video_release_failed", errorMap);
                }

            }
        });
    }

    /**
     * 跳转到分享成功界面
     *  @param dataData
     */
    private void goSuccessActivity(MtopAlibabaWirelessMicrosupplyFeedCreateResponseData dataData) {
        // Logs the new feed id as a click event. If the feed id or image url is empty, it opens
        // the home screen and leaves this screen open. Otherwise it builds the feed detail page
        // address from the feed id, opens the share screen with the description, the local video
        // path (or the remote url when there is none) and the image, and closes this screen.
        if (dataData == null) {
            backToHomeActivity();
            return;
        }
        String feedId = dataData.feedId;
        String imgUrl = dataData.imgUrl;

        Map<String, String> map = new HashMap<String, String>();
        map.put("feedId", feedId);
        UTLog.pageButtonClickExt("postmoment_release_success", map);

        if (TextUtils.isEmpty(feedId) || TextUtils.isEmpty(imgUrl)) {
            backToHomeActivity();
        } else {
            String url = "http://m.shop.example/wg/feeddetailvideo.htm?feedType=2&feedId=" + feedId;
            String localVideoUrl = dynamicVideoModel.getFilePath();
            if (TextUtils.isEmpty(localVideoUrl)) {
                localVideoUrl = dynamicVideoModel.getVideoUrl();
            }
            ReleaseSuccessActivity.startVideoShareActivity(this, editText.getText().toString(), localVideoUrl, url, imgUrl);
            finish();
        }

    }

    /**
     * 回到首页
     */
    private void backToHomeActivity() {
        // Implicit action with no package set, so the system resolves which screen handles it.
        Intent intent = new Intent();
        intent.setAction("android.alibaba.action.microsupply.home");
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned description text is read for both request codes because it decides the copy
        // button's look. When the extras lack the key, the text is empty and the button shows its
        // not-edited variant.
        if (data==null) {
            return ;
        }
        String descContentText = data.getExtras().getString("key_selected_desc", "");
        if (resultCode == RESULT_OK) {
            if (requestCode == RESQUEST) {//商品数据选择后的返回
                // After the chooser returns, the offers are replaced first so that the button
                // state reflects the new selection.
                updateData(data);
                updateSelectedStatus(descContentText,offers);
            } else if(requestCode == RESQUEST_INTELLIGENT){
                // After the copy screen returns, its choices are stored and its chosen text
                // replaces the description before the button state is updated.
                updateIntelligentData(data);
                updateEditContent(data);
                updateSelectedStatus(descContentText,offers);
            }
        }
    }
    
    /**
     * Maps two conditions onto the copy button's four backgrounds: whether any product is
     * selected, and whether the returned description text is non-empty.
     */
    private void updateSelectedStatus(String descContentText,List<OfferDetail> offerDetail){
            if(offerDetail!=null && offerDetail.size()>0){//已选商品
                if(!TextUtils.isEmpty(descContentText)){//创意或者编辑文案按钮选中态
                    setIntillgentSelected(true, true);
                }else{
                    setIntillgentSelected(true, false);
                }
            }else{
                if(!TextUtils.isEmpty(descContentText)){//编辑文案按钮选中态
                    setIntillgentSelected(false, true);
                }else{
                    setIntillgentSelected(false, false);
                }
            }
    }
    
    /**
     * Replaces the whole description with the chosen copy and puts the cursor at its end; for a
     * 12-character copy the selection index is 12.
     */
    private void updateEditContent(Intent data){
        if(data!=null && editText!=null) {
            Bundle bundle = data.getExtras();
            String descContentText = bundle.getString("key_selected_desc" ,"");
            editText.setText(descContentText);
            editText.setSelection(descContentText.length());
        }
    }
    
    /**
     * The scene-id list is cast without a type check. A missing key sets the list to null, and a
     * failed cast is caught and printed, which leaves the earlier list and offer id in place.
     */
    private void updateIntelligentData(Intent data){
        if(data==null) return;
        Bundle bundle = data.getExtras();
        if(bundle==null) return;
        try {
            selectedSceneIds = (List<String>) bundle.getSerializable("key_selected_selected_scene_ids");
            selectedOfferId = bundle.getLong("key_selected_offer_id" ,0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Products selected with edited copy gives the "change selected" look; products alone gives
     * "selected"; copy without products gives "changed normal"; neither gives "normal".
     */
    private void setIntillgentSelected(boolean isGoodsSelected,boolean isDescEdited){
        if(btnDynamicIntelligent!=null){
            if(isGoodsSelected){
                if(isDescEdited){
                    btnDynamicIntelligent.setBackgroundResource(R.drawable.btn_release_dynamic_intelligent_change_selected);
                }else{
                    btnDynamicIntelligent.setBackgroundResource(R.drawable.btn_release_dynamic_intelligent_selected);
                }
            }else{
                if(isDescEdited){
                    btnDynamicIntelligent.setBackgroundResource(R.drawable.btn_release_dynamic_intelligent_changed_normal);
                }else{
                    btnDynamicIntelligent.setBackgroundResource(R.drawable.btn_release_dynamic_intelligent_normal);
                }
            }

        }
    }

    /**
     * 更新已选商品及数量显示
     */
    private void updateData(Intent data) {
        // If the returned list cannot be converted, the exception is printed and the previous
        // offers are kept; the count label is then refreshed from whatever list remains.
        try {
            List offerModels = (List) data.getSerializableExtra("offers");
            offers = ModelUtils.transferOfferModelToOfferDetailModel(offerModels);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (CollectionUtil.isEmpty(offers)) {
            // An empty or null list shows a count of zero; three products show "已选 3 件".
            tv_goods_number.setText("已选 0 件");
        } else {
            tv_goods_number.setText("已选 " + offers.size() + " 件");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected String getCommonTitle() {
        // Title text passed to the base activity's title bar.
        return "发布动态";
    }
}
