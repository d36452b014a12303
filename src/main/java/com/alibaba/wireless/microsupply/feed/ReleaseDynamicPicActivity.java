/*
 * Lets a user compose and publish a picture post made of a description, up to nine locally picked
 * images, related offers and an optional pin-to-top flag. Picked images arrive by local broadcast
 * into selectedImgs, which also backs the grid adapter, while chosen offers and a generated
 * description come back through onActivityResult. Publishing runs on a background thread:
 * uploadImages compresses each image and starts an asynchronous upload, and a CountDownLatch sized
 * to the image count blocks until every upload callback has fired. handleData then turns local
 * paths into remote URLs through mapping and urls before the create request is sent. On success
 * the result screen opens and this activity finishes.
 */
package com.alibaba.wireless.microsupply.feed;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.microsupply.BaseTitleNormalActivity;
import com.alibaba.wireless.microsupply.feed.adapter.DynamicPicRecyclerViewAdapter;
import com.alibaba.wireless.microsupply.feed.intelligentcopy.IntelligentDescActivity;
import com.alibaba.wireless.microsupply.feed.intelligentcopy.sdk.pojo.RecommendOfferData;
import com.alibaba.wireless.microsupply.feed.listener.OnItemClickListener;
import com.alibaba.wireless.microsupply.feed.model.DynamicPicModel;
import com.alibaba.wireless.microsupply.feed.model.OfferDetail;
import com.alibaba.wireless.microsupply.feed.mtop.FeedBO;
import com.alibaba.wireless.microsupply.feed.mtop.MtopAlibabaWirelessMicrosupplyFeedCreateResponse;
import com.alibaba.wireless.microsupply.feed.mtop.MtopAlibabaWirelessMicrosupplyFeedCreateResponseData;
import com.alibaba.wireless.microsupply.feed.mtop.MtopAlibabaWirelessMicrosupplyFeedHastopfeedResponseData;
import com.alibaba.wireless.microsupply.feed.released.ReleaseSuccessActivity;
import com.alibaba.wireless.microsupply.feed.utils.ModelUtils;
import com.alibaba.wireless.microsupply.feed.utils.PopupWindowUtil;
import com.alibaba.wireless.microsupply.util.FileUploader;
import com.alibaba.wireless.microsupply.util.ImageUtils;
import com.alibaba.wireless.microsupply.util.UIUtil;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.photopicker.util.PhotoNav;
import com.alibaba.wireless.photopicker.util.PhotoPickBroadcastManager;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.widget.dialog.CustomDialog;
import com.alibaba.wireless.widget.dialog.LoadingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class ReleaseDynamicPicActivity extends BaseTitleNormalActivity {
    /**
     * Request code for the offer-choosing screen; onActivityResult uses it to send the returned
     * offers to updateData.
     */
    public static final int RESQUEST = 200;
    /** 跳转到智能文案请求码 */
    public static final int RESQUEST_INTELLIGENT = 201;
    // 图片url
    protected ArrayList<String> uploadImgs = new ArrayList<>();
    protected Button btn_release_dynamic;
    protected EditText editText;
    protected ImageButton btnDynamicIntelligent;
    protected RelativeLayout rl_choose_goods;
    protected RelativeLayout rl_top;
    /**
     * Model passed in the intent when an existing post is re-edited, and null otherwise. When it
     * is null, releaseTop does nothing and the new post gets no top flag copied from it.
     */
    protected DynamicPicModel dynamicPicModel;
    /**
     * Local paths of the chosen images, capped at nine by the broadcast receiver and by
     * launchPickerActivity. The grid adapter holds this same list, so every change to it must be
     * followed by notifyDataSetChanged.
     */
    protected List<String> selectedImgs = new ArrayList<>(9);
    protected List<OfferDetail> offers = new ArrayList<OfferDetail>();
    protected LoadingDialog loadingDialog;
    /**
     * Created anew for each publish with one count per selected image. Each upload listener counts
     * it down once, on success or on error, so the await in releaseDyanmic returns only when every
     * upload has finished.
     */
    protected CountDownLatch latch;
    /**
     * Maps each local image path to its compressed file path; filled by uploadImages before the
     * uploads start.
     */
    protected Map<String, String> mapping = new HashMap<String, String>();
    /**
     * Maps a compressed file path to its uploaded URL and is filled only on upload success.
     * handleData joins mapping and urls so the URLs follow the order of selectedImgs.
     */
    protected Map<String, String> urls = new HashMap<String, String>();
    /**
     * Filled from the "images" intent extra, with each path as both key and value. Being static,
     * it is shared by all instances of this activity, and nothing here clears it.
     */
    public static Map<String, String> images = new HashMap<>();

    private PopupWindow popupWindow = null;
    private LoadingDialog loadingTop;
    private LinearLayout more_button;
    private TextView tv_goods_number;
    private TextView tv_top;
    private CustomDialog customDialog;
    private RecyclerView pictureRecyclerView;
    private DynamicPicRecyclerViewAdapter gridViewAdapter;

    /**
     * Rebuilt from offers, one entry per offer with its image URL and id, before each launch of
     * the description screen.
     */
    private List<RecommendOfferData> recommendOfferDatas = new ArrayList<>();
    /**
     * Offer id and scene ids returned by the description screen; they are passed back to it on the
     * next launch. The offer id defaults to 0 when the extra is absent.
     */
    private long selectedOfferId;
    private List<String> selectedSceneIds = new ArrayList<>();
    /**
     * Receives images chosen in the picker through the "ACTION_ADD" local broadcast registered in
     * onCreate. A path containing ".tcms.jpg" is rejected with a toast, duplicates are ignored,
     * and once nine paths are held each further path shows the limit toast. For example, with
     * seven images already chosen and an array of four arriving, the first two are added and the
     * last two each trigger the toast.
     */
    private final BroadcastReceiver mSelectedImageReceiver = new PhotoPickBroadcastManager.PhotoPickedReceiver() {
        @Override
        public void onPickedImage(String imagePath, boolean origin) {
            if (!TextUtils.isEmpty(imagePath)) {
                if (selectedImgs.size() < 9) {
                    if (imagePath.contains(".tcms.jpg")) {
                        ToastUtil.showToast("您选择的图片有问题，请重新选择！");
                        return;
                    }
                    if (selectedImgs.contains(imagePath)) {
                        return;
                    }
                    selectedImgs.add(imagePath);
                    gridViewAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast("最多发送9张图片");
                }
            }
        }

        @Override
        public void onPickedImageArray(ArrayList<String> arrayList, boolean origin) {
            // Each path goes through onPickedImage, so batch picks get the same filtering and the
            // same nine-image cap as single picks.
            if (arrayList != null && arrayList.size() > 0) {
                for (String image : arrayList) {
                    onPickedImage(image, origin);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_dynamic_detail_pic_cyb);
        // The order matters: initIntent loads dynamicPicModel, initView creates gridViewAdapter,
        // and initData needs both of them.
        initIntent();
        initView();
        initListener();
        initData();
        // The receiver is registered only after initView, because onPickedImage calls
        // gridViewAdapter.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_ADD");
        LocalBroadcastManager.getInstance(this).registerReceiver(mSelectedImageReceiver, intentFilter);
    }

    private void initListener() {
        btn_release_dynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UTLog.pageButtonClick("postmoment_submit");
                // The button is disabled at once so a second tap cannot start a parallel publish.
                // It is enabled again on each validation failure and when the create response
                // arrives.
                v.setEnabled(false);
                // releaseDyanmic blocks on latch.await, so it must run off the UI thread.
                AliThreadPool.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        releaseDyanmic();
                    }
                });
            }
        });

        // 选择相关商品
        rl_choose_goods.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Implicit action limited to this app's package. The current offers are converted
                // and passed along so the chooser starts from the existing selection; the result
                // comes back under RESQUEST.
                Intent i = new Intent();
                i.setAction("android.alibaba.action.ChooseGoodsPicActivity");
                i.setPackage(getPackageName());
                i.putExtra("offers", (Serializable) ModelUtils.transferOfferDetailToOfferModel(offers));
                startActivityForResult(i, RESQUEST);
            }
        });
        rl_top.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                releaseTop();
            }
        });

        btnDynamicIntelligent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //未选择相关商品
                if (offers == null || offers.isEmpty()) {
                    Toast.makeText(ReleaseDynamicPicActivity.this, "请选择相关商品，系统才能生成推荐文案", Toast.LENGTH_SHORT).show();
                } else {
                    // 判断是否已填写描述
                    if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
					//已有描述，弹出确认框
                        popupWindow = PopupWindowUtil.show(ReleaseDynamicPicActivity.this,
                                R.layout.v2_dynamic_ensure, R.id.btn_dynamic_ok, R.id.btn_dynamic_rethink, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popupWindow.dismiss();
                                        popupWindow = null;
                                        toIntelligentDescActivity();
                                        UTLog.pageButtonClick("postmoment_Intelligenttext_edit");
                                    }
                                });
                    } else {
                        toIntelligentDescActivity();
                        UTLog.pageButtonClick("postmoment_Intelligenttext_add");
                    }
                }
            }
        });
    }

    /**
     * Copies each offer's image URL and id into recommendOfferDatas in list order, then launches
     * the description screen with the last offer id and scene ids it returned.
     */
    private void toIntelligentDescActivity() {
        if (!CollectionUtil.isEmpty(offers)) {
            recommendOfferDatas.clear();
            for (int i = 0; i < offers.size(); i++) {
                RecommendOfferData data = new RecommendOfferData();
                data.setImgUrl(offers.get(i).getImageUrl());
                data.setOfferId(offers.get(i).getId());
                recommendOfferDatas.add(data);
            }
        }
        IntelligentDescActivity.launch(this, recommendOfferDatas, selectedOfferId, selectedSceneIds);
    }

    private void initView() {
        editText = (EditText) findViewById(R.id.editText);
        pictureRecyclerView = (RecyclerView) findViewById(R.id.recycler_picture);
        rl_choose_goods = (RelativeLayout) findViewById(R.id.rl_choose_goods);
        tv_goods_number = (TextView) findViewById(R.id.tv_goods_number);

        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        tv_top = (TextView) findViewById(R.id.tv_istop);

        btn_release_dynamic = (Button) findViewById(R.id.btn_release_dynamic);
        // Starts with a fresh empty offer list, replacing the field's initial list.
        offers = new ArrayList<>();

        // Four-column vertical grid; SpaceItemDecoration also assumes four columns when it drops
        // the left gap.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,4, GridLayoutManager.VERTICAL, false);
        gridViewAdapter = new DynamicPicRecyclerViewAdapter(selectedImgs);
        // Called by the adapter to make the last attached child visible again if it was hidden.
        gridViewAdapter.setShowEnd(new DynamicPicRecyclerViewAdapter.OnClickEndShow() {
            @Override
            public void showEnd() {
                View end = pictureRecyclerView.getChildAt(pictureRecyclerView.getChildCount() - 1);
                if (end != null) {
                    if (end.getVisibility() != View.VISIBLE) {
                        end.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        pictureRecyclerView.setLayoutManager(gridLayoutManager);
        pictureRecyclerView.addItemDecoration(new SpaceItemDecoration(DisplayUtil.dipToPixel(6)));
        pictureRecyclerView.setAdapter(gridViewAdapter);
        pictureRecyclerView.setNestedScrollingEnabled(false);
        gridViewAdapter.setOnItemClickListener(new OnItemClickListener<String>() {
            @Override
            public void onClick(View view, String s, int position) {
                // "addPic" is the adapter's item for the add tile. It opens the picker while fewer
                // than nine images are held; any other item opens the preview at its position.
                if ("addPic".equals(s)) {
                    if (selectedImgs == null || selectedImgs.size() < 9) {
                        launchPickerActivity();
                    } else {
                        ToastUtil.showToast("最多发送9张图片");
                    }
                } else {
                    PhotoNav.goPhotoPreViewActivity(ReleaseDynamicPicActivity.this, (ArrayList)selectedImgs, null, position, 2, null);
                }
            }
        });


        btnDynamicIntelligent = (ImageButton) findViewById(R.id.ib_dynamic_intelligent);

        //弹出软键盘
        UIUtil.showInputKeyboard(this, editText);
        // Records an exposure of the smart-description button for this page.
        DataTrack.getInstance().viewExpose("Page_ReleaseDynamicPic", "postmoment_Intelligenttext_add");
    }

    /**
     * Opens the picker only when external storage is mounted, and asks for no more than the free
     * slots. For example, with six images held, remainCount is 9 - 6 = 3.
     */
    protected void launchPickerActivity() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            int max = 9;
            int remainCount = max - selectedImgs.size();
            if (remainCount > 0) {
                PhotoNav.goPhotoPickActivity(this, 1, remainCount);
            }
        } else {
            ToastUtil.showToast("请插入SD卡");
        }
    }

    private void initData() {
        // 如果是重新编辑
        if (null != dynamicPicModel) {
            if(!CollectionUtil.isEmpty(dynamicPicModel.getImages())) {
                for(String url : dynamicPicModel.getImages()) {
                    selectedImgs.add(url);
                }
            }
        }

        // Refreshes the grid even when nothing was added, so the add tile is drawn.
        gridViewAdapter.notifyDataSetChanged();

    }

    /**
     * Reads the re-edit model and the "images" extra. A failed cast is caught and logged, which
     * can leave dynamicPicModel null.
     */
    protected void initIntent() {
        try {
            dynamicPicModel = (DynamicPicModel) getIntent().getSerializableExtra("dynamicPicModel");

            ArrayList<String> imageList = getIntent().getStringArrayListExtra("images");
            if (imageList != null && imageList.size() > 0) {
                for (int i = 0; i < imageList.size(); i++) {
                    images.put(imageList.get(i), imageList.get(i));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A post counts as pinned only when the model's top value is exactly 1.
     */
    private boolean isTop() {
        return dynamicPicModel != null && dynamicPicModel.getTop() == 1;
    }

    //已置顶则取消置顶；否则查询是否已有置顶动态，并提示替换或确认置顶
    private void releaseTop() {
        // Without a model there is nothing to pin, so taps are ignored.
        if (dynamicPicModel == null) {
            return;
        }

        // When the post is already pinned, the flag and icon are switched off locally with no
        // request.
        if (isTop()) {
            changeNoTop();
            setNoTop();
        } else {
            // Shows a blocking "querying" dialog while the server is asked whether another post is
            // already pinned. The answer picks which confirmation text showDialog displays; the
            // flag becomes 1 only if the user confirms.
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    loadingTop = LoadingDialog.show(ReleaseDynamicPicActivity.this, "查询中，请稍等...", true);
                }
            });

            FeedBO.getIsTop(new V5RequestListener<MtopAlibabaWirelessMicrosupplyFeedHastopfeedResponseData>() {
                @Override
                public void onUIDataArrive(Object requestId, MtopAlibabaWirelessMicrosupplyFeedHastopfeedResponseData data) {
                    if (loadingTop != null) {
                        loadingTop.dismiss();
                    }

                    if (data != null) {
                        if (data.getResult()) {
                            showDialog("已有被置顶的动态，是否替换？");
                        } else {
                            showDialog("打开置顶此动态会始终显示在您的主页最顶部");
                        }
                    } else {
                        // With no response data, the dialog is closed and the pin state stays as
                        // it was.
                        if (loadingTop != null) {
                            loadingTop.dismiss();
                        }
                    }
                }

                @Override
                public void onUIProgress(Object requestId, String stage, int progress, int total) {

                }

            });
        }
    }

    /**
     * Top-flag setters; releaseDyanmic copies this value from dynamicPicModel into the model it
     * sends.
     */
    private void setNoTop() {
        if (dynamicPicModel != null) {
            dynamicPicModel.setTop(0);
        }
    }

    private void setTop() {
        if (dynamicPicModel != null) {
            dynamicPicModel.setTop(1);
        }
    }

    /**
     * Switches the pin icon to its open or closed drawable; it changes only the look, not the
     * flag.
     */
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
     * Confirm dialog for pinning: the positive button sets both the icon and the flag, and the
     * negative button only dismisses. The close button is hidden, so one of the two buttons must
     * be used.
     */
    private void showDialog(String msg) {
        customDialog = CustomDialog.showDialog(this, msg,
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
        customDialog.dismissClosebtn();
    }

    /**
     * Runs on the UI thread because it is called from the background publish thread and from the
     * network callback.
     */
    protected void enableReleaseButton() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btn_release_dynamic.setEnabled(true);
            }
        });
    }

    /**
     * 在子线程发布动态
     */
    protected void releaseDyanmic() {
        // Rejects a description that is empty or contains only whitespace.
        if (TextUtils.isEmpty(editText.getText().toString()) || TextUtils.isEmpty(editText.getText().toString().trim())) {
            ToastUtil.showToast("请填写描述！");
            enableReleaseButton();
            return;
        }

        if (CollectionUtil.isEmpty(selectedImgs)) {
            ToastUtil.showToast("添加图片");
            enableReleaseButton();
            return;
        }
        // The loading dialog and the button state are changed through Handler_, not directly,
        // because this method runs in the background.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                btn_release_dynamic.setEnabled(false);
                loadingDialog = LoadingDialog.show(ReleaseDynamicPicActivity.this, "正在发布中，请稍后...", false);
            }
        });

        // One count per selected image; uploadImages starts every upload and returns, then await
        // waits for all the callbacks.
        latch = new CountDownLatch(selectedImgs.size());
        try {
            //上传图片
            uploadImages();
            latch.await();
            //处理图片url
            handleData();
            //获取offerIds
            List<Long> offerIds = new ArrayList<Long>();
            for (OfferDetail offer : offers) {
                offerIds.add(offer.getId());
            }
            DynamicPicModel model = new DynamicPicModel();
            model.setOfferIds(offerIds);
            model.setDescription(editText.getText().toString());
            // Empty when no upload succeeded; the post is then cancelled and the button enabled
            // again.
            if (CollectionUtil.isEmpty(uploadImgs)) {
                ToastUtil.showToast("上传图片异常！请稍后再试！");
                enableReleaseButton();
                return;
            }
            model.setImages(uploadImgs);
            // The top flag is carried over only when re-editing; a new post keeps the default of a
            // fresh model.
            if (dynamicPicModel != null) {
                model.setTop(dynamicPicModel.getTop());
            }

            FeedBO.createPicFeed(model, new V5RequestListener<MtopAlibabaWirelessMicrosupplyFeedCreateResponseData>() {
                @Override
                public void onDataArrive(NetResult netResult) {
                    // The button is enabled again whatever the outcome, so the user can retry
                    // after a failure.
                    if (btn_release_dynamic != null) {
                        enableReleaseButton();
                    }

                    if (netResult == null) {
                        ToastUtil.showToast("请求异常，请稍后再试！");
                        return;
                    }
                    // Success requires both an API success and non-null response data. Only then
                    // are the success toast and the success screen shown; a missing response or
                    // missing data shows a failure toast.
                    if (netResult.isApiSuccess()) {
                        MtopAlibabaWirelessMicrosupplyFeedCreateResponse response = (MtopAlibabaWirelessMicrosupplyFeedCreateResponse) netResult.getData();
                        if (response == null) {
                            ToastUtil.showToast("发布失败！");
                            return;
                        } else {
                            MtopAlibabaWirelessMicrosupplyFeedCreateResponseData result = response.getData();
                            if (result != null) {
                                ToastUtil.showToast("发布成功！");
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }

                                goSuccessActivity(result);
                            } else {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                                ToastUtil.showToast("发布失败");
                            }
                        }
                    } else {
                        // For an API failure the error code and description are shown and logged
                        // as a custom event with the member id.
                        ToastUtil.showToast(netResult.errCode + "," + netResult.errDescription);
                        Map<String, String> attr = new HashMap<String, String>();
                        attr.put("memberId", LoginStorage.getInstance().getMemberId());
                        attr.put("errorMsg", "errorCode=" + netResult.errCode + ",errorDes=" + netResult.errDescription);
                        UTLog.customEvent("picture_release_failed", attr);
                    }
                }

                @Override
                public void onUIDataArrive(Object requestId, MtopAlibabaWirelessMicrosupplyFeedCreateResponseData data) {

                }

                @Override
                public void onUIProgress(Object requestId, String stage, int progress, int total) {

                }
            });

        } catch (InterruptedException e) {
            Log.e("", "InterruptedException");
        } finally {
            // Runs on every exit from the try, including right after the create request is issued,
            // and also after an interrupted await.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Rebuilds uploadImgs in selectedImgs order by going from local path to compressed path
     * through mapping, then to URL through urls. Images whose upload failed are skipped. For
     * example, if [a, b, c] are selected and b failed, the result is [url(a'), url(c')]. When urls
     * is empty the list is left untouched.
     */
    protected void handleData() {
        if (!CollectionUtil.isEmpty(selectedImgs) && urls.size() > 0) {
            uploadImgs.clear();
            uploadImgs = new ArrayList<String>();
            for (int i = 0; i < selectedImgs.size(); i++) {
                String localpath = selectedImgs.get(i);
                if (!TextUtils.isEmpty(localpath)) {
                    String zipPath = mapping.get(localpath);
                    if (!TextUtils.isEmpty(zipPath) && urls.containsKey(zipPath)) {
                        uploadImgs.add(urls.get(zipPath));
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        final String selectedDesc = data.getExtras().getString("key_selected_desc", "");
        switch (resultCode) {
            case RESULT_OK:
                //到相关商品的返回
                if (requestCode == RESQUEST) {
                    updateData(data);
                    updateSelectedStatus(selectedDesc, offers);
                    //到智能文案
                } else if (requestCode == RESQUEST_INTELLIGENT) {
                    updateIntelligentData(data);
                    updateEditContent(data);
                    updateSelectedStatus(selectedDesc, offers);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the whole description with the returned text and moves the cursor to its end.
     */
    private void updateEditContent(Intent data) {
        if (data == null || editText == null) {
            return;
        }
        String selectedDesc = data.getExtras().getString("key_selected_desc", "");
        editText.setText(selectedDesc);
        editText.setSelection(selectedDesc.length());
    }

    /**
     * Picks one of four button backgrounds from two facts: whether any offers are chosen, and
     * whether the returned description is non-empty.
     */
    private void updateSelectedStatus(String selectedDesc, List<OfferDetail> offers) {
        if (offers != null && offers.size() > 0) {
            if (!TextUtils.isEmpty(selectedDesc)) {
                //修改过
                setIntillgentSelected(true, true);
            } else {
                //没有修改过
                setIntillgentSelected(true, false);
            }
        } else {
            if (!TextUtils.isEmpty(selectedDesc)) {
                setIntillgentSelected(false, true);
            } else {
                setIntillgentSelected(false, false);
            }
        }
    }

    private void setIntillgentSelected(boolean selected, boolean isChanged) {
        if (btnDynamicIntelligent != null) {
            if (selected) {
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

    /**
     * Replaces offers with the "offers" extra after conversion; if the conversion throws, the
     * previous offers are kept. Then it updates the "selected N items" label.
     */
    private void updateData(Intent i) {
        TextView tv_goods_number = (TextView) findViewById(R.id.tv_goods_number);
        try {
            List listOffers = (List) i.getSerializableExtra("offers");
            offers = ModelUtils.transferOfferModelToOfferDetailModel(listOffers);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (CollectionUtil.isEmpty(offers)) {
            tv_goods_number.setText("已选 0 件");
        } else {
            tv_goods_number.setText("已选" + offers.size() + "件");
        }
    }

    /**
     * 在子线程中上传图片
     */
    protected void uploadImages() {
        // Compresses each image, records local-to-compressed in mapping, and starts an
        // asynchronous upload of the compressed file. It returns before any upload finishes;
        // completion is signalled through latch.
        for (String image : selectedImgs) {
            String zipImage = ImageUtils.compressImage(image);
            mapping.put(image, zipImage);
            UploadFileWrapper path = generateUploadFileWrapper(zipImage, "mtopupload");
            if (path != null) {
                new FileUploader().asyncUpload("https://upload.example/album/ajax/image_upload_phone.json",
                        LoginStorage.getInstance().getMemberId(), path.path, path.listener);
            }
        }

    }

    /**
     * Builds a wrapper holding the compressed path and a listener that records the outcome. On
     * success the URL is stored in urls under the compressed path and appended to uploadImgs, and
     * each of onUploadSuccess and onError counts the latch down once.
     */
    private UploadFileWrapper generateUploadFileWrapper(String path, String tag) {
        final UploadFileWrapper wrapper = new UploadFileWrapper();
        wrapper.path = path;

        wrapper.listener = new FileUploader.FileUploadListener() {

            @Override
            public void onUploadSuccess(String url) {
                wrapper.ret = true;
                wrapper.url = url;
                urls.put(wrapper.path, wrapper.url);
                uploadImgs.add(url);
                Log.d("ReleaseDynamicPicActivity", url);
                latch.countDown();
            }

            @Override
            public void onProgress(long current, long max) {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onStart() {
                if (Global.isDebug()) {
                    Log.e("ReleaseDynamicPicActivity", "Start Upload path:" + wrapper.path + ", c:" + wrapper.retryCount);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Failure still counts down, so the publish thread is not left waiting; handleData
                // later skips this image because urls has no entry for it.
                latch.countDown();
                if (Global.isDebug()) {
                    Log.e("ReleaseDynamicPicActivity", "Upload Error[what:" + code + ", msg:" + msg + "]");
                }
                Map<String, String> attr = new HashMap<String, String>();
                attr.put("memberId", LoginStorage.getInstance().getMemberId());
                attr.put("errorMsg", "errorCode=" + code + ",errorDes=" + msg);
                UTLog.customEvent("upload_failed", attr);
                wrapper.ret = false;
                // The count is read only by the debug log in onStart.
                wrapper.retryCount++;
            }

        };

        return wrapper;
    }

    /**
     * Per-upload state shared between uploadImages and the listener's callbacks.
     */
    private static class UploadFileWrapper {
        public String path;
        public String url;
        public int retryCount;
        public boolean ret;
        public FileUploader.FileUploadListener listener;
    }

    @Override
    protected String getCommonTitle() {
        return "发布动态";
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mSelectedImageReceiver);
        super.onDestroy();
    }

    /**
     * Hides the child at the adapter's last index. It returns quietly when no child is attached at
     * that index, for example when it is scrolled off screen.
     */
    private void hideEndView() {
        if (pictureRecyclerView != null && gridViewAdapter != null) {
            int count = gridViewAdapter.getItemCount();
            View end = pictureRecyclerView.getChildAt(count -1);
            if (end == null) {
                return;
            }
            if (end.getVisibility() != View.GONE) {
                end.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens the home screen through an implicit action; used when the create response lacks what
     * the success screen needs.
     */
    private void backToHomeActivity() {
        Intent intent = new Intent();
        intent.setAction("android.alibaba.action.microsupply.home");
        startActivity(intent);
    }

    /**
     * Missing result data, feed id or image URL sends the user home instead. Otherwise a share
     * address is built from the feed id, and the success screen gets the description, the local
     * image paths, that address and the returned image URL before this activity finishes.
     */
    private void goSuccessActivity(MtopAlibabaWirelessMicrosupplyFeedCreateResponseData result) {
        if (result == null) {
            backToHomeActivity();
            return;
        }
        String feedId = result.feedId;
        String imgUrl = result.imgUrl;

        if (TextUtils.isEmpty(feedId) || TextUtils.isEmpty(imgUrl)) {
            backToHomeActivity();
            return;
        }

        String shareUrl = "http://m.shop.example/wg/feeddetail.htm?feedType=" + 2 + "&feedId=" + feedId;

        ReleaseSuccessActivity.startPicShareActivity(this, editText.getText().toString(), selectedImgs, shareUrl, imgUrl);
        finish();
    }


    /**
     * Reads the scene ids and offer id returned by the description screen; a failed cast is caught
     * and logged, leaving the older values.
     */
    private void updateIntelligentData(Intent data) {
        if (data == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        if (bundle == null) {
            return;
        }
        try {
            //场景id集合
            selectedSceneIds = (List<String>) bundle.getSerializable("key_selected_selected_scene_ids");
            //用于选中的offer
            selectedOfferId = bundle.getLong("key_selected_offer_id", 0l);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds `space` pixels below every cell and to the left of every cell except the first in each
     * row of four. For example, positions 4 and 8 get no left gap, while position 5 does.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = space;
            outRect.left = space;
            if (parent.getChildLayoutPosition(view) % 4 == 0) {
                outRect.left = 0;
            }
        }
    }


}
