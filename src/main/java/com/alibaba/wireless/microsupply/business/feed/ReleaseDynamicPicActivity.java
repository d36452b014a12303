/*
 * Composes and publishes a picture post: the user types a description, collects up to 9 local
 * images through a local broadcast receiver, can attach offers and fetch recommended copy for
 * them, and can toggle a pin flag. Pressing release runs on a background thread: it validates
 * input, compresses and uploads each image asynchronously, blocks on a CountDownLatch sized to the
 * image count that every upload callback counts down, then rebuilds the remote URL list in
 * selection order and sends the create-feed request. The release path shares selectedImgs, mapping
 * (original to compressed path), urls (compressed path to remote URL), uploadImgs and latch, so
 * the latch must exist before uploadImages starts any upload.
 */
package com.alibaba.wireless.microsupply.business.feed;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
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
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.feed.adapter.DynamicPicRecyclerViewAdapter;
import com.alibaba.wireless.microsupply.business.feed.listener.OnItemClickListener;
import com.alibaba.wireless.microsupply.business.feed.model.DynamicPicModel;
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
import com.alibaba.wireless.microsupply.util.FileUploader;
import com.alibaba.wireless.microsupply.util.ImageUtils;
import com.alibaba.wireless.microsupply.util.MediaUtils;
import com.alibaba.wireless.microsupply.util.PhotoNavFixSchema;
import com.alibaba.wireless.microsupply.util.UIUtil;
import com.alibaba.wireless.net.NetResult;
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
     * Request code for the offer chooser; onActivityResult routes results with this code to
     * updateData.
     */
    public static final int RESQUEST = 200;
    /**
     * onActivityResult treats a result with this code as coming from the recommended-copy screen
     * and applies its scene ids, offer id and text.
     */
    public static final int RESQUEST_INTELLIGENT = 201;
    /**
     * Static, so it is shared by every instance of this activity; initIntent stores each path from
     * the "images" extra as both key and value.
     */
    public static Map<String, String> images = new HashMap<>();
    protected EditText editText;
    protected Button btn_release_dynamic;
    protected DynamicPicModel dynamicPicModel;
    /**
     * Replaced on every release and counted down once per upload callback, whether the upload
     * failed or succeeded.
     */
    protected CountDownLatch latch;
    /**
     * Remote URLs sent with the post; onUploadSuccess appends in completion order, then handleData
     * rebuilds it in selection order.
     */
    protected ArrayList<String> uploadImgs = new ArrayList<String>();
    /**
     * The adapter gets this same list in initView, so adding a path here and calling
     * notifyDataSetChanged is what refreshes the grid; the 9-image limit is enforced by the
     * add-tile click and the picker receiver.
     */
    protected List<String> selectedImgs = new ArrayList<String>(9);
    /**
     * Offers linked to the post; their ids go into the created feed and they also seed the
     * recommended-copy request.
     */
    protected List<OfferDetail> offers = new ArrayList<OfferDetail>();
    protected LoadingDialog loadingDialog;
    private LinearLayout more_button;
    private TextView tv_goods_number;
    protected RelativeLayout rl_choose_goods;
    protected RelativeLayout rl_top;
    private RecyclerView pictureRecyclerView;
    protected ImageButton btnDynamicIntelligent;
    private DynamicPicRecyclerViewAdapter gridViewAdapter;

    private PopupWindow popupWindow = null;
    /**
     * Set from the recommended-copy result and passed back on the next launch of that screen.
     */
    private long selectedOfferId;
    private List<RecommendOfferData> recommendOfferDatas = new ArrayList<RecommendOfferData>();
    /**
     * Scene ids from the recommended-copy result, passed back on the next launch; may become null
     * if the result bundle lacks the key.
     */
    private List<String> selectedSceneIds = new ArrayList<String>();

    /**
     * initIntent runs first because initData reads dynamicPicModel; initView must precede
     * initListener, which attaches to the views it finds, and initData, which notifies the adapter
     * it creates. The receiver registered here is removed in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_dynamic_detail_pic);
        initIntent();
        initView();
        initListener();
        initData();
        IntentFilter mSelectedImageFilter = new IntentFilter();
        mSelectedImageFilter.addAction("ACTION_ADD");
        LocalBroadcastManager.getInstance(this).registerReceiver(mSelectedImageReceiver, mSelectedImageFilter);
    }

    private void initListener() {
        btn_release_dynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UTLog.pageButtonClick("postmoment_submit");
                // Disabling the button stops a second tap from starting a parallel release; every
                // exit path of releaseDyanmic turns it back on through enableReleaseButton.
                v.setEnabled(false);
                // releaseDyanmic blocks on latch.await until every upload reports back, so it must
                // not run on the UI thread.
                AliThreadPool.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        releaseDyanmic();
                    }
                });
            }
        });

        rl_choose_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.alibaba.action.ChooseGoodsPicActivity");
                intent.setPackage(getPackageName());
                // Current offers are converted to the chooser's model type and sent along; the
                // chosen list comes back to onActivityResult under RESQUEST.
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

        btnDynamicIntelligent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recommended copy is built from the attached offers, so with none attached only a
                // toast is shown.
                if (null == offers || offers.isEmpty()) {
                    Toast.makeText(ReleaseDynamicPicActivity.this, "请选择相关商品，系统才能生成推荐文案", Toast.LENGTH_SHORT).show();
                    return;
                }
                String content = editText.getText().toString().trim();
                // The copy screen's result replaces the description in updateEditContent, so
                // existing text triggers a confirmation popup first; an empty box goes straight to
                // the copy screen.
                if (!TextUtils.isEmpty(content)) {
                    popupWindow = PopupWindowUtil.show(ReleaseDynamicPicActivity.this, R.layout.v2_dynamic_ensure, R.id.btn_dynamic_ok, R.id.btn_dynamic_rethink, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The popup reference is cleared after dismissing so a later click
                            // builds a fresh one.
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
        });
    }

    /**
     * Rebuilds recommendOfferDatas from offers on each launch so it mirrors the current selection;
     * with no offers the previous list is left as it was and passed unchanged.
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
        // Replaces the list created at declaration, so offers always starts empty here.
        offers = new ArrayList<OfferDetail>();

        // Four columns; SpaceItemDecoration uses the same count of 4 to find the first column.
        final RecyclerView.LayoutManager layoutManager = new GridLayoutManager(ReleaseDynamicPicActivity.this, 4, RecyclerView.VERTICAL, false);
        gridViewAdapter = new DynamicPicRecyclerViewAdapter(selectedImgs);
        gridViewAdapter.setShowEnd(new DynamicPicRecyclerViewAdapter.OnClickEndShow() {
            @Override
            public void showEnd() {
                // Re-shows the last laid-out child, which hideEndView may have set to GONE.
                View view = pictureRecyclerView.getChildAt(pictureRecyclerView.getChildCount() - 1);
                if (view != null && view.getVisibility() != View.VISIBLE) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        });
        pictureRecyclerView.setLayoutManager(layoutManager);
        pictureRecyclerView.addItemDecoration(new SpaceItemDecoration(DisplayUtil.dipToPixel(6)));
        pictureRecyclerView.setAdapter(gridViewAdapter);
        pictureRecyclerView.setNestedScrollingEnabled(false);
        gridViewAdapter.setOnItemClickListener(new OnItemClickListener<String>() {
            @Override
            public void onClick(View view, String s, int position) {
                // "addPic" marks the adapter's add tile: at 9 or more images it shows a toast
                // instead of opening the picker; any other item opens the preview of selectedImgs
                // at the tapped position.
                if ("addPic".equals(s)) {
                    if (selectedImgs != null && selectedImgs.size() >= 9) {
                        ToastUtil.showToast("最多发送9张图片");
                    } else {
                        launchPickerActivity();
                    }
                } else {
                    PhotoNavFixSchema.goPhotoPreViewActivity(ReleaseDynamicPicActivity.this,
                            (ArrayList<String>) selectedImgs,
                            null,
                            position,
                            2);
                }
            }
        });

        // Assigned after the grid setup but before initListener runs, which is the first place it
        // is dereferenced.
        btnDynamicIntelligent = (ImageButton) findViewById(R.id.ib_dynamic_intelligent);
        UIUtil.showInputKeyboard(this, editText);
        DataTrack.getInstance().viewExpose("Page_ReleaseDynamicPic", "postmoment_Intelligenttext_add");
    }

    /**
     * Protected so subclasses can swap the picker; in this class picked paths are added by the
     * mSelectedImageReceiver registered in onCreate.
     */
    protected void launchPickerActivity() {
        MediaUtils.openPickFromPhotos();
    }

    @Override
    protected String getCommonTitle() {
        return "发布动态";
    }

    /**
     * Seeds the grid with images from a model passed in the intent; without one the grid starts
     * empty apart from the adapter's own tiles.
     */
    private void initData() {
        if (dynamicPicModel != null) {
            if (!CollectionUtil.isEmpty(dynamicPicModel.getImages())) {
                for (String url : dynamicPicModel.getImages()) {
                    selectedImgs.add(url);
                }
            }
        }
        gridViewAdapter.notifyDataSetChanged();
    }

    /**
     * A failed cast or read is only printed, leaving dynamicPicModel null, in which case
     * releaseTop does nothing and no pin flag is copied on release.
     */
    protected void initIntent() {
        try {
            dynamicPicModel = (DynamicPicModel) getIntent().getSerializableExtra("dynamicPicModel");
            List<String> temp = getIntent().getStringArrayListExtra("images");
            if (temp != null && temp.size() > 0) {
                for (int i = 0; i < temp.size(); i++) {
                    images.put(temp.get(i), temp.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private TextView tv_top;
    private CustomDialog customDialog;
    private LoadingDialog loadingTop;

    /**
     * Posted to the UI thread because releaseDyanmic and the request callback may call this from
     * other threads.
     */
    private void enableReleaseButton() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btn_release_dynamic.setEnabled(true);
            }
        });
    }

    protected void releaseDyanmic() {
        // Rejects both an empty description and one made only of whitespace.
        if (TextUtils.isEmpty(editText.getText().toString()) || TextUtils.isEmpty(editText.getText().toString().trim())) {
            ToastUtil.showToast("请填写描述！");
            enableReleaseButton();
            return;
        }
        if(CollectionUtil.isEmpty(selectedImgs)){
            ToastUtil.showToast("添加图片");
            enableReleaseButton();
            return ;
        }
        // View work is posted to the main handler because this method runs on a background thread.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                btn_release_dynamic.setEnabled(false);
                loadingDialog = LoadingDialog.show(ReleaseDynamicPicActivity.this, "正在发布中，请稍后...", false);
            }
        });
        // One count per selected image: with 3 images, await returns only after 3 callbacks
        // (success or error). It is created before uploadImages because the callbacks count down
        // this field.
        latch = new CountDownLatch(selectedImgs.size());
        try {
            uploadImages();
            latch.await();
            // Upload callbacks finish in any order, so handleData rebuilds uploadImgs from
            // selectedImgs to restore the user's order.
            handleData();
            List<Long> offerIds = new ArrayList<Long>();
            for (OfferDetail offerDetail : offers) {
                Long id = offerDetail.getId();
                offerIds.add(id);
            }
            DynamicPicModel dynamicPicModel = new DynamicPicModel();
            dynamicPicModel.setOfferIds(offerIds);
            dynamicPicModel.setDescription(editText.getText().toString());
            // Empty when no upload succeeded; the request is then skipped and the button
            // re-enabled.
            if (CollectionUtil.isEmpty(uploadImgs)) {
                ToastUtil.showToast("上传图片异常！请稍后再试！");
                enableReleaseButton();
                return;
            }
            dynamicPicModel.setImages(uploadImgs);
            // The pin flag lives on the intent's model, which releaseTop and the confirmation
            // dialog modify; a freshly composed post without that model is sent without copying
            // it.
            if (this.dynamicPicModel != null) {
                dynamicPicModel.setTop(this.dynamicPicModel.getTop());
            }
            FeedBO.createPicFeed(dynamicPicModel, new V5RequestListener<MtopAlibabaWirelessMicrosupplyFeedCreateResponseData>() {
                @Override
                public void onDataArrive(NetResult result) {
                    // The button is re-enabled on every response; the nested branches cover a null
                    // result, an API failure (toasted and logged with member id and error
                    // details), and a success whose response or data is null.
                    if (btn_release_dynamic != null) {
                        enableReleaseButton();
                    }
                    if (result == null) {
                        ToastUtil.showToast("请求异常，请稍后再试！");
                    } else {
                        boolean success = result.isApiSuccess();
                        if (success) {
                            MtopAlibabaWirelessMicrosupplyFeedCreateResponse response = (MtopAlibabaWirelessMicrosupplyFeedCreateResponse) result.getData();
                            if (response == null) {
                                ToastUtil.showToast("发布失败！");
                            } else {
                                MtopAlibabaWirelessMicrosupplyFeedCreateResponseData data = response.getData();
                                if (data != null) {
                                    ToastUtil.showToast("发布成功！");
                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                    }
                                    // A non-null data object counts as success and leads to the
                                    // share screen or home.
                                    goSuccessActivity(data);
                                } else {
                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                    }
                                    ToastUtil.showToast("发布失败");
                                }
                            }
                        } else {
                            ToastUtil.showToast(result.errCode + "," + result.errDescription);
                            HashMap<String,String> args = new HashMap<String,String>();
                            args.put("memberId",LoginStorage.getInstance().getMemberId());
                            args.put("errorMsg","errorCode=" + result.errCode + ",errorDes=" + result.errDescription);
                            UTLog.customEvent("picture_release_failed", args);
                        }
                    }
                }

                @Override
                public void onUIDataArrive(Object method, MtopAlibabaWirelessMicrosupplyFeedCreateResponseData mtopAlibabaWirelessMicrosupplyFeedCreateResponseData) {

                }

                @Override
                public void onUIProgress(Object method, String progress, int sum, int current) {

                }
            });
        } catch (InterruptedException e) {
            // An interrupted wait abandons the release; the finally block dismisses the loading
            // dialog on every path out of the try.
            Log.e("", "InterruptedException");
        } finally {
            if(loadingDialog != null){
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Original selected path to compressed file path, filled by uploadImages.
     */
    protected Map<String, String> mapping = new HashMap<String, String>();
    /**
     * Compressed file path to remote URL, filled by onUploadSuccess; it is keyed by the compressed
     * path because that is the path each wrapper uploads.
     */
    protected Map<String, String> urls = new HashMap<String, String>();

    /**
     * Follows each selected path through mapping and urls, skipping any link that is missing.
     * Example: selected [A, B], mapping A→a, B→b, urls holding only b gives uploadImgs = [url of
     * b]. With no URL at all it returns early and leaves uploadImgs untouched.
     */
    protected void handleData() {
        if(CollectionUtil.isEmpty(selectedImgs) || urls.size() <= 0 ){
            return ;
        }
        uploadImgs.clear();
        uploadImgs = new ArrayList<>();
        for (int i = 0; i < selectedImgs.size(); i++) {
            String path_big = selectedImgs.get(i);
            if(TextUtils.isEmpty(path_big)){
                continue;
            }
            String path_little = mapping.get(path_big);
            if(TextUtils.isEmpty(path_little) || !urls.containsKey(path_little)){
                continue;
            }
            uploadImgs.add(urls.get(path_little));
        }
    }

    /**
     * Both request codes read "key_selected_desc" from the result to pick the intelligent button's
     * background; a result without data is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        String editStr = data.getExtras().getString("key_selected_desc", "");
        if (resultCode == RESULT_OK) {
            if (requestCode == RESQUEST) {
                updateData(data);
                updateSelectedStatus(editStr, offers);
            } else if (requestCode == RESQUEST_INTELLIGENT) {
                updateIntelligentData(data);
                updateEditContent(data);
                updateSelectedStatus(editStr, offers);
            }
        }
    }

    /**
     * Replaces the whole description with the returned text and places the cursor at its end.
     */
    private void updateEditContent(Intent data) {
        if (null == data || null == editText) return;
        String content = data.getExtras().getString("key_selected_desc", "");
        editText.setText(content);
        editText.setSelection(content.length());

    }

    /**
     * First flag is whether any offer is attached, second whether the returned text is non-empty;
     * the four combinations pick one of four backgrounds.
     */
    private void updateSelectedStatus(String content, List<OfferDetail> offers) {
        if (offers != null && offers.size() > 0) {
            if (!TextUtils.isEmpty(content)) {
                setIntillgentSelected(true, true);
            } else {
                setIntillgentSelected(true, false);
            }
        } else {
            if (!TextUtils.isEmpty(content)) {
                setIntillgentSelected(false, true);
            } else {
                setIntillgentSelected(false, false);
            }
        }
    }

    private void setIntillgentSelected(boolean selected, boolean hasChanged) {
        if (btnDynamicIntelligent != null) {
            if (selected) {
                if (hasChanged) {
                    btnDynamicIntelligent.setBackgroundResource(R.drawable.btn_release_dynamic_intelligent_change_selected);
                } else {
                    btnDynamicIntelligent.setBackgroundResource(R.drawable.btn_release_dynamic_intelligent_selected);
                }
            } else {
                if (hasChanged) {
                    btnDynamicIntelligent.setBackgroundResource(R.drawable.btn_release_dynamic_intelligent_changed_normal);
                } else {
                    btnDynamicIntelligent.setBackgroundResource(R.drawable.btn_release_dynamic_intelligent_normal);
                }
            }
        }
    }

    /**
     * A conversion failure keeps the previous offers; the label then shows the size of whichever
     * list is in place, or 0 for an empty one.
     */
    private void updateData(Intent intent) {
        TextView textView = (TextView) findViewById(R.id.tv_goods_number);
        try {
            offers = ModelUtils.transferOfferModelToOfferDetailModel((List) intent.getSerializableExtra("offers"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (CollectionUtil.isEmpty(offers)) {
            textView.setText("已选 0 件");
        } else {
            textView.setText("已选" + offers.size() + "件");
        }
    }


    /**
     * Runs on the release thread. Each selected image is compressed and its original path mapped
     * to the result before an asynchronous upload starts; the upload callbacks fill urls and
     * uploadImgs and count down latch.
     */
    protected void uploadImages() {
        for (String file : selectedImgs) {
            //先进行图片压缩
            String tmpfile = ImageUtils.compressImage(file);
            mapping.put(file, tmpfile);
            final UploadFileWrapper wrapper = generateUploadFileWrapper(tmpfile, "mtopupload");
            if (wrapper != null) {
                new FileUploader().asyncUpload(FileUploader.FILE_UPLOAD_URL, LoginStorage.getInstance().getMemberId(), wrapper.path, wrapper.listener);
            }
        }

    }

    /**
     * The listener captures the wrapper it belongs to, so each callback records the outcome of its
     * own file; path is the compressed file, matching the values in mapping.
     */
    private UploadFileWrapper generateUploadFileWrapper(String path, String bizType) {
        final UploadFileWrapper wrapper = new UploadFileWrapper();
        wrapper.path = path;
        wrapper.listener = new FileUploader.FileUploadListener() {

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Each failed file still counts down once, so latch.await is not left waiting on
                // it.
                latch.countDown();
                if (Global.isDebug()) {
                    Log.e("ReleaseDynamicPicActivity", "Upload Error[what:" + errorCode + ", msg:" + errorMsg + "]");
                }
                HashMap<String,String> args = new HashMap<String, String>();
                args.put("memberId", LoginStorage.getInstance().getMemberId());
                args.put("errorMsg", "errorCode=" + errorCode + ",errorDes=" + errorMsg);
                UTLog.customEvent("upload_failed",args);
                // Marks the failure on the wrapper; retryCount is only incremented here and
                // printed in onStart's debug log.
                wrapper.ret = false;
                wrapper.retryCount++;
            }

            @Override
            public void onStart() {
                if (Global.isDebug()) {
                    Log.e("ReleaseDynamicPicActivity", "Start Upload path:" + wrapper.path + ", c:" + wrapper.retryCount);
                }
            }

            @Override
            public void onProgress(long length, long totalLength) {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onUploadSuccess(String url) {
                wrapper.ret = true;
                wrapper.url = url;
                // Keyed by the compressed path so handleData can find it through mapping.
                urls.put(wrapper.path, wrapper.url);
                uploadImgs.add(url);
                Log.d("ReleaseDynamicPicActivity", url);
                // Counted down after urls and uploadImgs are written, so the release thread sees
                // this file's result once await returns.
                latch.countDown();
            }
        };
        return wrapper;
    }

    /**
     * Per-file upload state shared between generateUploadFileWrapper, uploadImages and the
     * listener callbacks.
     */
    private static class UploadFileWrapper {
        public boolean ret;
        public String path;
        public String url;
        public FileUploader.FileUploadListener listener;
        public int retryCount;
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mSelectedImageReceiver);
        super.onDestroy();
    }
    /**
     * Accepts a path only if it is non-empty, fewer than 9 are selected, it does not contain
     * ".tcms.jpg" and it is not already selected.
     */
    private BroadcastReceiver mSelectedImageReceiver = new PhotoPickBroadcastManager.PhotoPickedReceiver() {
        @Override
        public void onPickedImage(String path, boolean isOriginal) {
            if(!TextUtils.isEmpty(path)) {
                int size = selectedImgs.size();
                if (size < 9) {
                    if(path.contains(".tcms.jpg")){
                        ToastUtil.showToast("您选择的图片有问题，请重新选择！");
                    }else if (!selectedImgs.contains(path)) {
                        selectedImgs.add(path);
                        gridViewAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.showToast("最多发送9张图片");
                }
            }
        }

        @Override
        public void onPickedImageArray(ArrayList<String> pickedImgList, boolean isOriginal) {
            // Each path passes through onPickedImage, so the cap applies per item: with 7 selected
            // and 4 picked, the first 2 are added and the other 2 each show the limit toast.
            if (pickedImgList != null && pickedImgList.size() > 0) {
                for (String path : pickedImgList) {
                    onPickedImage(path,isOriginal);
                }
            }
        }
    };

    /**
     * Hides the child at index itemCount - 1; getChildAt counts laid-out children, so this is the
     * last item only when every item is laid out.
     */
    private void hideEndView() {
        if(pictureRecyclerView == null || gridViewAdapter == null) return;
        int total = gridViewAdapter.getItemCount();
        View view = pictureRecyclerView.getChildAt(total - 1);
        if(view != null && view.getVisibility() != View.GONE){
            view.setVisibility(View.GONE);
        }
    }

    // 每行首列左边距为0，其余左、下边距为space
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.bottom = space;
            if (parent.getChildLayoutPosition(view) % 4 == 0) {
                outRect.left = 0;
            }
        }
    }

    private void backToHomeActivity() {
        Intent intent = new Intent(ReleaseDynamicPicActivity.this, HomeActivity.class);
        startActivity(intent);
    }

    /**
     * Null data or a missing feedId or imgUrl falls back to the home screen; otherwise the share
     * screen gets the description, the local images, a detail URL built from feedId and the
     * returned image URL.
     */
    private void goSuccessActivity(MtopAlibabaWirelessMicrosupplyFeedCreateResponseData data) {
        if (data == null) {
            //走动态首页
            backToHomeActivity();
        } else {
            String feedId = data.feedId;
            String imgUrl = data.imgUrl;
            if (TextUtils.isEmpty(feedId) || TextUtils.isEmpty(imgUrl)) {
                backToHomeActivity();
            } else {
                String shareUrl = "http://m.feedsite.example/wg/feeddetail.htm?feedType=2&feedId=" + feedId;
                ReleaseSuccessActivity.startPicShareActivity(ReleaseDynamicPicActivity.this, editText.getText()
                        .toString(), selectedImgs, shareUrl, imgUrl);
            }
        }
    }

    /**
     * Assignment stops at the first failure, so a bad scene-id value leaves selectedOfferId as it
     * was; a missing key gives null scene ids.
     */
    private void updateIntelligentData(Intent data) {
        if (null != data) {
            Bundle bundle = data.getExtras();
            if (null != bundle) {
                try {
                    selectedSceneIds = (List<String>) bundle.getSerializable("key_selected_selected_scene_ids");
                    selectedOfferId = bundle.getLong("key_selected_offer_id", 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * The pin flag uses 1 for pinned and 0 for not pinned, matching isTop.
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
     * Turning the pin off is immediate; turning it on first asks the server whether a pinned feed
     * already exists and shows a matching confirmation, and only its positive button sets the
     * flag. Without dynamicPicModel nothing happens.
     */
    private void releaseTop() {
        if (dynamicPicModel != null) {
            if (isTop()) {
                changeNoTop();
                setNoTop();
            } else {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        loadingTop = LoadingDialog.show(ReleaseDynamicPicActivity.this, "查询中，请稍等...", true);
                    }
                });
                FeedBO.getIsTop(new V5RequestListener<MtopAlibabaWirelessMicrosupplyFeedHastopfeedResponseData>() {
                    @Override
                    public void onUIDataArrive(Object o, MtopAlibabaWirelessMicrosupplyFeedHastopfeedResponseData data) {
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

    /**
     * Positive updates the icon and the flag before dismissing; negative only dismisses, so the
     * pin state stays off.
     */
    private void showDialog(String title) {
        customDialog = CustomDialog.showDialog(this, title, "取消", "确定", new CustomDialog.DialogCallback() {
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

    private boolean isTop() {
        return dynamicPicModel != null && dynamicPicModel.getTop() == 1;
    }

    /**
     * Shows a guide anchored to the intelligent button, offset 88dp from the left.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        GuideManager guideManager = new GuideManager();
        Rect rect = new Rect();
        rect.left = DisplayUtil.dipToPixel(88);
        rect.top = 0;
        guideManager.showWithoutLayer(R.id.ib_dynamic_intelligent, R.layout.dynamic_guide_without_layer, rect, ReleaseDynamicPicActivity.this, GuideManager.KEY_HOME_GDYNAMIC_PIC);
    }

}
