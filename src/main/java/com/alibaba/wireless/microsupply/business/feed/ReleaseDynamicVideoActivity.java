/*
 * Screen for publishing a video post: the user writes a description, optionally attaches goods and
 * optionally pins the post. onCreate copies the launch extras into dynamicVideoModel, binds the
 * views and click handlers, then loads the cover image. Publishing validates the input and then
 * branches: with no videoId it first uploads the local file through VideoService, then both paths
 * send the model to FeedBO.createVideoFeed. Results from the goods chooser and the
 * description-suggestion screen come back through onActivityResult, which rewrites offers, the
 * selected scene and offer ids, the text and the suggestion button's background. The handlers
 * share dynamicVideoModel and offers; initData must have replaced offers with a list before
 * publishing, because the publish path reads offers without a null check.
 */
package com.alibaba.wireless.microsupply.business.feed;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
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
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.feed.model.DynamicVideoModel;
import com.alibaba.wireless.microsupply.business.feed.model.OfferDetail;
import com.alibaba.wireless.microsupply.business.feed.mtop.FeedBO;
import com.alibaba.wireless.microsupply.business.feed.mtop.MtopAlibabaWirelessMicrosupplyFeedCreateResponse;
import com.alibaba.wireless.microsupply.business.feed.mtop.MtopAlibabaWirelessMicrosupplyFeedCreateResponseData;
import com.alibaba.wireless.microsupply.business.feed.mtop.MtopAlibabaWirelessMicrosupplyFeedHastopfeedResponseData;
import com.alibaba.wireless.microsupply.business.feed.utils.ModelUtils;
import com.alibaba.wireless.microsupply.business.feed.utils.PopupWindowUtil;
import com.alibaba.wireless.microsupply.business.home.HomeActivity;
import com.alibaba.wireless.microsupply.business.home.fragment.GuideManager;
import com.alibaba.wireless.microsupply.business_v2.feed.intelligentcopy.IntelligentDescActivity;
import com.alibaba.wireless.microsupply.business_v2.feed.intelligentcopy.sdk.pojo.RecommendOfferData;
import com.alibaba.wireless.microsupply.business_v2.feed.released.ReleaseSuccessActivity;
import com.alibaba.wireless.microsupply.util.UIUtil;
import com.alibaba.wireless.microsupply.util.VideoUtils;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.video.shortvideo.VideoPlayActivity;
import com.alibaba.wireless.video.shortvideo.VideoUploadCallback;
import com.alibaba.wireless.video.shortvideo.constant.VideoResponseStatusConstant;
import com.alibaba.wireless.video.shortvideo.mtop.MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData;
import com.alibaba.wireless.video.shortvideo.mtop.TaobaoSvideoGetVideoDetailResponseData;
import com.alibaba.wireless.video.shortvideo.service.VideoResponseListener;
import com.alibaba.wireless.video.shortvideo.service.VideoService;
import com.alibaba.wireless.widget.dialog.CustomDialog;
import com.alibaba.wireless.widget.dialog.LoadingDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReleaseDynamicVideoActivity extends BaseTitleNormalActivity {
    private RelativeLayout rl_video_detail;
    private RelativeLayout rl_choose_goods;
    private RelativeLayout rl_top;
    private TextView title_content;
    private TextView tv_goods_number;
    private TextView tv_top;
    private EditText editText;
    private Button btn_release_dynamic;
    private CustomDialog customDialog;
    /**
     * Single model for the post being built: filled from the intent, given its pin flag by the pin
     * dialog, and filled with the upload results before it is sent to the server.
     */
    private DynamicVideoModel dynamicVideoModel;
    private LoadingDialog loadingDialog;
    /**
     * Kept apart from loadingDialog: this spinner covers only the query for an existing pinned
     * post, while loadingDialog covers publishing.
     */
    private LoadingDialog loadingTop;
    private LinearLayout more_button;
    private ImageView title_back;
    private AlibabaImageView coverImageView;//背景图层
    private ImageService imageService = ServiceManager.get(ImageService.class);
    private VideoService videoService = ServiceManager.get(VideoService.class);

    /**
     * Request code for the goods chooser; onActivityResult treats a result under it as a new offer
     * selection.
     */
    public static final int RESQUEST = 200;
    /**
     * Request code onActivityResult checks for results that carry the chosen description, scene
     * ids and offer id.
     */
    public static final int RESQUEST_INTELLIGENT = 201;
    private ImageButton btnDynamicIntelligent;
    /**
     * Kept in a field so the popup's own confirm handler can dismiss it; it is reset to null
     * afterwards.
     */
    private PopupWindow popupWindow = null;

    /**
     * Offer and scene choices from the last description-suggestion result, passed back into the
     * next launch so those choices carry over.
     */
    private long selectedOfferId;
    private List<RecommendOfferData> recommendOfferDatas = new ArrayList<>();
    private List<String> selectedSceneIds = new ArrayList<>();

    /**
     * Goods attached to the post; null until initData sets an empty list, then replaced by each
     * chooser result in updateData.
     */
    public List<OfferDetail> offers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initIntent must build dynamicVideoModel before initData reads it, and
        // initView must look up the views before initListener attaches handlers to them.
        setContentView(R.layout.activity_release_dynamic_detail_video);
        initIntent();
        initView();
        initListener();
        initData();
    }

    private void initIntent() {
        // The model is created first, so it is non-null even when reading an extra throws and the
        // catch below only logs.
        try {
            dynamicVideoModel = new DynamicVideoModel();
            String filePath = getIntent().getStringExtra("filePath");
            // A missing path leaves size unset; a path that names no file gives a length of 0 from
            // File.length.
            if (!TextUtils.isEmpty(filePath)) {
                dynamicVideoModel.setFilePath(filePath);
                File file = new File(filePath);
                dynamicVideoModel.setSize(file.length());
            }
            dynamicVideoModel.setVideoInfo(getIntent().getStringExtra("title"));
            // A missing videoId extra reads as 0, which the publish and playback code treat as a
            // video that has no server id yet.
            dynamicVideoModel.setVideoId(getIntent().getLongExtra("videoId", 0));
            dynamicVideoModel.setImageurl(getIntent().getStringExtra("coverImageurl"));
            dynamicVideoModel.setVideoUrl(getIntent().getStringExtra("videoUrl"));
        } catch (Exception e) {
            Log.d("ReleaseDynamicVideoActivity", "init intent failed");
        }
    }

    private void initListener() {
        //发表按钮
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
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction("android.alibaba.action.ChooseGoodsActivity");
                intent.setPackage(getPackageName());
                // The current offers are converted and sent to the chooser; its result returns
                // under RESQUEST and is read by updateData.
                intent.putExtra("offers", (Serializable) ModelUtils.transferOfferDetailToOfferModel(offers));
                ReleaseDynamicVideoActivity.this.startActivityForResult(intent, RESQUEST);
            }
        });

        // Tapping the pin row toggles the pin state through releaseTop.
        rl_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                releaseTop();
            }
        });

        rl_video_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 本地还有值，优先从本地播放
                String videoUrl = dynamicVideoModel.getFilePath();
                if (TextUtils.isEmpty(videoUrl))
                {
                    videoUrl = dynamicVideoModel.getVideoUrl();
                }

                if (!TextUtils.isEmpty(videoUrl)) {
                    goVideoPre(videoUrl);
                } else {
                    // 如果本地URL为空，则从服务器获取
                    long videoId = dynamicVideoModel.getVideoId();
                    if (videoId != 0) {
                        VideoResponseListener videoResponseListener = new VideoResponseListener() {
                            @Override
                            public void onProgress(String token, int currentSize, int totalSize) {

                            }

                            @Override
                            public void onDataArrive(MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData mtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData) {
                                // Only a success status has playable URLs; any other status shows
                                // a "still transcoding, try later" toast.
                                int status = mtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData.getData().getStatus();
                                if (status == VideoResponseStatusConstant.STATUS_SUCCESS) {
                                    String mp4UrlJson = mtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData.getData().getMp4Urls();
                                    // The MP4 URL is taken from the JSON list first; when that
                                    // gives nothing, the real-time URL is used, and if both are
                                    // empty the user is told the video does not exist.
                                    String url = VideoUtils.getPathByJson(mp4UrlJson);
                                    if (TextUtils.isEmpty(url)) {
                                        url = mtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData.getData().getRealTimeUrl();
                                    }
                                    if (!TextUtils.isEmpty(url)) {
                                        goVideoPre(url);
                                    } else {
                                        ToastUtil.showToast("视频获取失败,当前视频不存在！");
                                    }
                                } else {
                                    ToastUtil.showToast("视频转码中，请稍后再试！");
                                }
                            }

                            @Override
                            public void onDataArrive(TaobaoSvideoGetVideoDetailResponseData taobaoSvideoGetVideoDetailResponseData) {

                            }
                        };
                        videoService.getVideoDetailMicroSupply(videoId, videoResponseListener);
                    }
                }
            }
        });

        btnDynamicIntelligent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Suggestions are built from the attached goods, so the button does nothing but
                // show a toast when none are chosen.
                if (offers == null || offers.isEmpty()) {
                    Toast.makeText(ReleaseDynamicVideoActivity.this, "请选择相关商品，系统才能生成推荐文案", Toast.LENGTH_SHORT).show();
                    return;
                }
                String editContent = editText.getText().toString().trim();
                // When text is already typed, a confirm popup appears first, because the chosen
                // suggestion later replaces the whole text in updateEditContent. Empty text goes
                // straight to the suggestion screen.
                if (!TextUtils.isEmpty(editContent)) {
                    popupWindow = PopupWindowUtil.show(ReleaseDynamicVideoActivity.this, R.layout.v2_dynamic_ensure, R.id.btn_dynamic_ok, R.id.btn_dynamic_rethink, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            popupWindow = null;
                            toIntelligentDescActivity();
                            // The two tracking events tell replacing existing text apart from
                            // adding text to an empty box.
                            UTLog.pageButtonClick("postmoment_Intelligenttext_edit");
                        }
                    });
                } else {
                    toIntelligentDescActivity();
                    UTLog.pageButtonClick("postmoment_Intelligenttext_add");
                }
            }
        });
    }

    /**
     * Both callers are in the click handler above, which has already returned when offers is
     * empty, so the list is always rebuilt here. Clearing it first stops goods from an earlier
     * launch being added twice.
     */
    private void toIntelligentDescActivity() {
        //跳转到智能文案
        if (!CollectionUtil.isEmpty(offers)) {
            recommendOfferDatas.clear();
            for (int index = 0, size = offers.size(); index < size; index++) {
                RecommendOfferData data = new RecommendOfferData();
                data.setImgUrl(offers.get(index).getImageUrl());
                data.setOfferId(offers.get(index).getId());
                recommendOfferDatas.add(data);
            }
        }
        IntelligentDescActivity.launch(this, recommendOfferDatas, selectedOfferId, selectedSceneIds);
    }

    /**
     * Empty paths are ignored; otherwise the path, local or remote, goes to the player under the
     * "videoUrl" key.
     */
    public void goVideoPre(String videoPath) {
        // 判断路径是否为空
        if (!TextUtils.isEmpty(videoPath)) {
            // 播放视频
            Intent videoIntent = new Intent(getApplicationContext(), VideoPlayActivity.class);
            Bundle videoBundle = new Bundle();
            videoBundle.putCharSequence("videoUrl", videoPath);
            videoIntent.putExtras(videoBundle);
            startActivity(videoIntent);
        }
    }

    private void initData() {
        if (dynamicVideoModel != null) {
            String imgUrl = dynamicVideoModel.getImageurl();
            if (TextUtils.isEmpty(imgUrl)) {
                if (TextUtils.isEmpty(dynamicVideoModel.getFilePath())) {
                    imgUrl = dynamicVideoModel.getVideoUrl();
                } else {
                    imgUrl = dynamicVideoModel.getFilePath();
                }
                if (!TextUtils.isEmpty(imgUrl))
                {
                    if (!imgUrl.startsWith("http") && !imgUrl.startsWith("file"))
                    {
                        imgUrl = "file://" + imgUrl;
                    }
                }
            }
            imageService.bindImage(coverImageView, imgUrl);
            // Set here so the count checks and the offer-id loop in releaseDyanmic have a list
            // even when no goods are ever chosen.
            offers = new ArrayList<>();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Shows a guide anchored to the suggestion button, shifted 88dp in the x direction, under
        // the KEY_HOME_GDYNAMIC key.
        GuideManager guideManager = new GuideManager();
        Rect offsetRect = new Rect();
        offsetRect.left = DisplayUtil.dipToPixel(88f);
        offsetRect.top = 0;
        guideManager.showWithoutLayer(R.id.ib_dynamic_intelligent, R.layout.dynamic_guide_without_layer, offsetRect, this, GuideManager.KEY_HOME_GDYNAMIC);
    }

    private void initView() {
        editText = (EditText) findViewById(R.id.editText);
        rl_video_detail = (RelativeLayout) findViewById(R.id.rl_video_detail);
        rl_choose_goods = (RelativeLayout) findViewById(R.id.rl_choose_goods);
        tv_goods_number = (TextView) findViewById(R.id.tv_goods_number);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        tv_top = (TextView) findViewById(R.id.tv_istop);
        btn_release_dynamic = (Button) findViewById(R.id.btn_release_dynamic);
        coverImageView = (AlibabaImageView) findViewById(R.id.ig_release_dynamic_detail_bkg);
        btnDynamicIntelligent = (ImageButton) findViewById(R.id.ib_dynamic_intelligent);
        // Opens the soft keyboard on the description box as soon as the views are bound.
        UIUtil.showInputKeyboard(this, editText);
        DataTrack.getInstance().viewExpose("Page_ReleaseDynamicPic", "postmoment_Intelligenttext_add");
    }

    @Override
    protected String getCommonTitle() {
        // Title shown by the base title activity.
        return "发布动态";
    }


    // 当前是否已置顶
    private boolean isTop() {
        // The model stores the pin state as an int; only 1 counts as pinned, so 0 or any other
        // value reads as not pinned.
        boolean isTop = false;
        if (dynamicVideoModel != null) {
            isTop = dynamicVideoModel.getTop() == 1 ? true : false;
        }
        return isTop;
    }

    //置顶
    private void setTop() {
        if (dynamicVideoModel != null) {
            dynamicVideoModel.setTop(1);
        }
    }

    //不置顶
    private void setNoTop() {
        if (dynamicVideoModel != null) {
            dynamicVideoModel.setTop(0);
        }
    }

    //置顶
    private void releaseTop() {
        // Unpinning is local only: the icon and flag are cleared at once. Pinning first asks the
        // server whether another post is already pinned, and the flag is set only when the user
        // confirms in showDialog.
        if (dynamicVideoModel != null) {
            if (isTop()) {
                //取消置顶
                changeNoTop();
                setNoTop();

            } else {
                //置顶
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        loadingTop = LoadingDialog.show(ReleaseDynamicVideoActivity.this, "查询中，请稍后...", true);
                    }
                });
                FeedBO.getIsTop(new V5RequestListener<MtopAlibabaWirelessMicrosupplyFeedHastopfeedResponseData>() {
                    @Override
                    public void onUIDataArrive(Object object, MtopAlibabaWirelessMicrosupplyFeedHastopfeedResponseData res) {
                        if (loadingTop != null) {
                            loadingTop.dismiss();
                        }
                        if (res != null) {
                            // true means another pinned post exists, so the dialog asks whether to
                            // replace it; false gives the plain explanation text. Either way the
                            // pin is applied only on confirm.
                            boolean isTop = res.getResult();
                            if (isTop) {//如果已存在置顶动态
                                showDialog("已有被置顶的动态，是否替换？");
                            } else {//不存在置顶
                                showDialog("打开置顶此动态会始终显示在您的主页最顶部");
                            }
                        } else {
                            if (loadingTop != null) {
                                loadingTop.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onUIProgress(Object o, String s, int i, int i1) {

                    }
                });
            }
        }
    }

    //开启置顶
    private void changeTop() {
        if (tv_top != null) {
            tv_top.setBackgroundResource(R.drawable.icon_top_open);
        }
    }

    //关闭置顶
    private void changeNoTop() {
        if (tv_top != null) {
            tv_top.setBackgroundResource(R.drawable.icon_top_closed);
        }
    }

    //动态是否置顶确认框
    private void showDialog(String title) {
        // Positive updates both the icon and the model's top flag; negative just closes, so the
        // pin state stays as it was.
        customDialog = CustomDialog.showDialog(this,
                title,
                "取消", "确定", new CustomDialog.DialogCallback() {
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
    }

    private void releaseDyanmic() {
        //描述不能为空
        if (!TextUtils.isEmpty(editText.getText().toString()) && !TextUtils.isEmpty(editText.getText().toString().trim())) {
            //判断offer数是否超过了限制
            if (offers.size() >= 0) {
                // At most 10 goods may be attached, e.g. 11 chosen shows the limit toast and sends
                // nothing.
                if (offers.size() <= 10) {
                    if (dynamicVideoModel != null) {

                        //点击按钮后变为不可点击
                        btn_release_dynamic.setEnabled(false);

                        //显示loading_dialog
                        loadingDialog = LoadingDialog.show(ReleaseDynamicVideoActivity.this, "正在发布中，请稍后...", true);
                        // Cancelling the loading dialog re-enables the button, but it does not
                        // stop an upload or request already running.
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

                        // The id picks the path: 0 means the local file must be uploaded first
                        // (type 1); any other id publishes against the existing video (type 2).
                        long videoId = dynamicVideoModel.getVideoId();
                        new DynamicVideoModel();

                        //商品id
                        Long id;
                        // Final so the upload callback can read it; the ids keep the order of
                        // offers.
                        final ArrayList<Long> offerIds = new ArrayList<Long>();
                        for (OfferDetail offerDetail : offers) {
                            id = offerDetail.getId();
                            offerIds.add(id);
                        }
                        // videoId 为0时需先上传视频
                        if (videoId == 0 ) {
                            VideoService videoService = ServiceManager.get(VideoService.class);
                            // Uploads the local file with the title from the intent as its info;
                            // the model is finished and sent only after the upload succeeds.
                            videoService.uploadVideo(dynamicVideoModel.getFilePath(), dynamicVideoModel.getVideoInfo(),
                                    new VideoUploadCallback() {
                                        @Override
                                        public void onSuccess(String msg, String fileId, String fileUrl, String coverUrl) {
                                            dynamicVideoModel.setOfferIds(offerIds);
                                            // The text is read when the upload finishes, so edits
                                            // made during the upload are included.
                                            dynamicVideoModel.setDescription(editText.getText().toString());
                                            dynamicVideoModel.setTop(dynamicVideoModel.getTop());
                                            dynamicVideoModel.setTs(dynamicVideoModel.getTs());
                                            dynamicVideoModel.setSgn(dynamicVideoModel.getSgn());
                                            dynamicVideoModel.setFileType("MP4");
                                            dynamicVideoModel.setFileName(dynamicVideoModel.getFileName());
                                            dynamicVideoModel.setGroupId(dynamicVideoModel.getGroupId());
                                            dynamicVideoModel.setVideoInfo(dynamicVideoModel.getVideoInfo());
                                            // The upload message becomes the file name.
                                            dynamicVideoModel.setFileName(msg);
                                            dynamicVideoModel.setSize(dynamicVideoModel.getSize());
                                            // Empty cover, file id and URL from the upload are
                                            // stored as "" so the model never carries null for
                                            // them.
                                            dynamicVideoModel.setImageurl(TextUtils.isEmpty(coverUrl) ? "" : coverUrl);
                                            dynamicVideoModel.setFileId(TextUtils.isEmpty(fileId) ? "" : fileId);
                                            dynamicVideoModel.setFileUrl(TextUtils.isEmpty(fileUrl) ? "" : fileUrl);
                                            releaseToServer(dynamicVideoModel, 1);
                                        }

                                        @Override
                                        public void onFail(int errorCode, String errorInfo) {
                                            if (loadingDialog != null) {
                                                loadingDialog.dismiss();
                                            }
                                            enableReleaseButton();
                                            ToastUtil.showToast(errorCode + "," + errorInfo);
                                        }
                                    });
                        } else {
                            dynamicVideoModel.setOfferIds(offerIds);
                            // Existing server video: no upload is needed, only the goods, the
                            // description and the pin flag are added before sending.
                            dynamicVideoModel.setDescription(editText.getText().toString());
                            dynamicVideoModel.setTop(dynamicVideoModel.getTop());
                            dynamicVideoModel.setVideoId(dynamicVideoModel.getVideoId());
                            dynamicVideoModel.setSize(dynamicVideoModel.getSize());
                            releaseToServer(dynamicVideoModel, 2);
                        }
                    }
                } else {
                    ToastUtil.showToast("至多选择10个商品绑定！");
                }
            }

        } else {
            ToastUtil.showToast("请填写描述！");
        }
    }

    private void enableReleaseButton() {
        // Posted to the UI thread so the upload and network callbacks can call it whatever thread
        // they run on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btn_release_dynamic.setEnabled(true);
            }
        });
    }

    //向服务器发起发布动态的请求
    private void releaseToServer(final DynamicVideoModel shortVideoReleaseModelRelease, int type) {
        // The outcome is handled in onDataArrive from the raw NetResult; onUIDataArrive has no
        // body here.
        FeedBO.createVideoFeed(shortVideoReleaseModelRelease, new V5RequestListener<MtopAlibabaWirelessMicrosupplyFeedCreateResponseData>() {
            @Override
            public void onUIDataArrive(final Object aLong, final MtopAlibabaWirelessMicrosupplyFeedCreateResponseData feedCreateResponse) {
            }

            @Override
            public void onDataArrive(NetResult netResult) {
                // Failure cases re-enable the release button. It is posted with runOnUiThread.
                if (netResult == null) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    enableReleaseButton();
                    ToastUtil.showToast("请求异常，请稍后再试！");
                } else {
                    // API success still needs a response object with data before the post counts
                    // as published.
                    boolean isSuccess = netResult.isApiSuccess();
                    if (isSuccess) {
                        MtopAlibabaWirelessMicrosupplyFeedCreateResponse response = (MtopAlibabaWirelessMicrosupplyFeedCreateResponse) netResult.getData();
                        MtopAlibabaWirelessMicrosupplyFeedCreateResponseData data;
                        if (response == null) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            enableReleaseButton();
                            ToastUtil.showToast("发布失败！");
                        } else {
                            data = response.getData();
                            if (data != null) {
                                // Only on full success does the flow leave this screen; the button
                                // stays disabled since the post is already created.
                                ToastUtil.showToast("发布成功！");
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                                goSuccessActivity(data);
                            } else {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                                ToastUtil.showToast("发布失败");
                            }
                        }
                    } else {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        enableReleaseButton();
                        // API failure shows the server code and description and logs them, with
                        // the member id, as a custom tracking event.
                        ToastUtil.showToast(netResult.errCode + "," + netResult.errDescription);
                        HashMap<String, String> params = new HashMap<>();
                        params.put("memberId", LoginStorage.getInstance().getMemberId());
                        params.put("errorMsg", "errorCode=" + netResult.errCode + ",errorDes=" + netResult.errDescription);
                        UTLog.customEvent("video_release_failed", params);
                    }
                }
            }

            @Override
            public void onUIProgress(Object aLong, String s, int i, int i1) {

            }
        });
    }

    //跳转至发布动态成功页面
    private void goSuccessActivity(MtopAlibabaWirelessMicrosupplyFeedCreateResponseData data) {
        // A null result sends the user home; otherwise the post is shared only when both feedId
        // and the returned imgUrl are present, and the home screen is the fallback.
        if (data == null) {
            backToHomeActivity();
        } else {
            String feedId = data.feedId;
            String videoUrl = data.imgUrl;

            //埋点上报feedId
            HashMap<String, String> params = new HashMap<>();
            // The new feed id is sent with the success tracking event even when it turns out
            // empty.
            params.put("feedId", feedId);
            UTLog.pageButtonClickExt("postmoment_release_success", params);

            if (!TextUtils.isEmpty(feedId) && !TextUtils.isEmpty(videoUrl)) {
                // The share link is built from the new feed id with a fixed feed type of 2.
                String shareUrl = "http://m.shop.example/wg/feeddetailvideo.htm?feedType=2&feedId=" + feedId;//拼接分享的URL
                String localVideoPath = dynamicVideoModel.getFilePath();
                // 本地还有值，优先从本地播放
                if (TextUtils.isEmpty(localVideoPath)) {
                    localVideoPath = dynamicVideoModel.getVideoUrl();
                }
                ReleaseSuccessActivity.startVideoShareActivity(this, editText.getText().toString(), localVideoPath, shareUrl, videoUrl);
            } else {
                backToHomeActivity();
            }
        }
    }

    private void backToHomeActivity() {
        // Opens the home screen; this activity itself is not finished here.
        Intent intent = new Intent(ReleaseDynamicVideoActivity.this, HomeActivity.class);
        startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // The chosen description is read for both request codes; it decides the suggestion
            // button's look in updateSelectedStatus.
            String intelligentDesc = data.getExtras().getString("key_selected_desc", "");
            if (resultCode == RESULT_OK) {
                // A goods result refreshes offers and the count label; a suggestion result stores
                // the scene and offer ids and replaces the text. Both then update the button
                // background.
                if (requestCode == RESQUEST) {
                    updateData(data);
                    updateSelectedStatus(intelligentDesc, offers);
                } else if (requestCode == ReleaseDynamicVideoActivity.RESQUEST_INTELLIGENT) {
                    updateIntelligentData(data);
                    updateEditContent(data);
                    updateSelectedStatus(intelligentDesc, offers);
                }
            }
        }
    }

    private void updateSelectedStatus(String intelligentDesc, List<OfferDetail> offers) {
        // Two flags choose one of four backgrounds: goods attached and a description returned.
        // E.g. goods chosen with an empty description gives the plain selected background.
        if (offers != null && offers.size() > 0) {
            if (!TextUtils.isEmpty(intelligentDesc)) {
                setIntillgentSelected(true, true);
            } else {
                setIntillgentSelected(true, false);
            }
        } else {
            if (!TextUtils.isEmpty(intelligentDesc)) {
                setIntillgentSelected(false, true);
            } else {
                setIntillgentSelected(false, false);
            }
        }
    }

    private void updateEditContent(Intent data) {
        if (data != null && editText != null) {
            String intelligentDesc = data.getExtras().getString("key_selected_desc", "");
            // Replaces the whole text and puts the cursor at the end, e.g. a 12-character
            // description leaves the cursor at index 12.
            editText.setText(intelligentDesc);
            editText.setSelection(intelligentDesc.length());
        }
    }

    private void updateIntelligentData(Intent data) {
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // If the cast or lookup throws, the earlier scene ids and offer id are kept.
                try {
                    selectedSceneIds = (List<String>) bundle.getSerializable("key_selected_selected_scene_ids");
                    selectedOfferId = bundle.getLong("key_selected_offer_id", 0L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void setIntillgentSelected(boolean isPeddingSelected, boolean isChanged) {
        if (btnDynamicIntelligent != null) {
            // Pending-selected means goods are attached; changed means a description was returned.
            if (isPeddingSelected) {
                if (isChanged) {
                    btnDynamicIntelligent.setBackgroundResource(R.drawable.btn_release_dynamic_intelligent_change_selected);
                } else {
                    btnDynamicIntelligent.setBackgroundResource(R.drawable.btn_release_dynamic_intelligent_selected);
                }
            } else {
                if (isChanged) {
                    btnDynamicIntelligent.setBackgroundResource(R.drawable.btn_release_dynamic_intelligent_changed_normal);
                } else {
                    btnDynamicIntelligent.setBackgroundResource(R.drawable.btn_release_dynamic_intelligent_normal);
                }
            }
        }
    }

    // 获取选中商品
    private void updateData(Intent data) {
        try {
            // If the conversion throws, offers keeps its earlier value and the label below shows
            // that list's count.
            offers = ModelUtils.transferOfferModelToOfferDetailModel((List) data.getSerializableExtra("offers"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null or empty result shows a count of 0; otherwise the label shows the number of
        // attached goods.
        if (CollectionUtil.isEmpty(offers)) {
            tv_goods_number.setText("已选 0 件");
        } else {
            tv_goods_number.setText("已选 " + offers.size() + " 件");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
