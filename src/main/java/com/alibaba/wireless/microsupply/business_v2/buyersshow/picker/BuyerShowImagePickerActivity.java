/*
 * Hosts a picker with one or two pages where the user ticks up to MAC_COUNT images, then either
 * downloads them to external storage or hands them back through a broadcast. launch packs the
 * caller's image list into a BuyerShowImagesResponse extra. onCreate reads that extra and offerId,
 * builds the pages and registers two receivers that onDestroy unregisters. The goods page shows
 * the passed-in images and is always present; a buyer-show page is added only when offerId is not
 * -1. selectedImage is the one shared selection: ImagePickerFrag reports ticks through the
 * callback methods, and the preview screen reports changes through local broadcasts that are
 * mirrored into every page fragment.
 */
package com.alibaba.wireless.microsupply.business_v2.buyersshow.picker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.microsupply.BaseTitleNormalActivity;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business_v2.buyersshow.sdk.pojo.BuyerShowImagesResponse;
import com.alibaba.wireless.microsupply.business_v2.buyersshow.sdk.pojo.BuyerShowImagesResponseData;
import com.alibaba.wireless.microsupply.common.image.ImageDownloadHelper;
import com.alibaba.wireless.microsupply.view.widget.TabAdapter;
import com.alibaba.wireless.photopicker.ui.PhotoPickActivity;
import com.alibaba.wireless.photopicker.ui.PreViewActivity;
import com.alibaba.wireless.photopicker.util.PhotoNav;
import com.alibaba.wireless.photopicker.util.PhotoPickBroadcastManager;
import com.alibaba.wireless.photopicker.util.PhotoPickStorageManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.dialog.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片点击页面
 */

public class BuyerShowImagePickerActivity extends BaseTitleNormalActivity implements ImagePickerFrag.OnImagePickerCallback {
    /**
     * Upper bound on selectedImage, enforced in onImageAdd; a tick at the limit shows the max
     * dialog instead of adding.
     */
    private static final int MAC_COUNT = 9;

    private TextView txtPickerCount;
    private RelativeLayout rlTabContainer;
    private TextView txtTab01;
    private TextView txtTab02;
    private View markNew;
    private ViewPager viewPager;
    private TabAdapter adapter;

    private BuyerShowImagesResponse data;
    private long offerId;
    /**
     * Ordered list of selected image URLs read by the counter, forward, downloadImage and the
     * preview; remove drops the first equal entry only.
     */
    private ArrayList<String> selectedImage = new ArrayList<String>();

    /**
     * Receives add and remove changes made in the preview screen (registered locally for
     * ACTION_MID_ADD and ACTION_MID_REMOVE) and routes both into updateImage.
     */
    private BroadcastReceiver mDataChangeReceiver = new PhotoPickBroadcastManager.PhoteSelectMiddleChangeReceiver() {

        @Override
        public void removePhotoUrl(String url) {
            updateImage(url, false);
        }

        @Override
        public void addPhotoUrl(String url) {
            updateImage(url, true);
        }

        // Applies a preview-side change to selectedImage, refreshes the counter, then tells every
        // ImagePickerFrag page to tick or untick the same URL so the grids match the preview.
        private void updateImage(String image, boolean add) {
            if(add){
                selectedImage.add(image);
            }else{
                selectedImage.remove(image);
            }

            setPickerCount(selectedImage.size());

            // Adapter entries that are null or not ImagePickerFrag are skipped.
            if(!CollectionUtil.isEmpty(adapter.getItems())){
                for(int i=0; i<adapter.getItems().size(); i++){
                    Fragment fg = adapter.getItems().get(i);
                    if(fg != null && fg instanceof ImagePickerFrag){
                        ((ImagePickerFrag)fg).setImageSelected(image, add);
                    }
                }
            }
        }
    };


    // 外部启动方法
    public static void launch(Activity from, List<String> images, long offerId) {
        // A null list becomes empty, so the goods page still opens with no images instead of
        // failing in addAll.
        List<String> buyershowImages = images;
        if (images == null) {
            buyershowImages = new ArrayList<String>();
        }
        Intent intent = new Intent(from, BuyerShowImagePickerActivity.class);
        // The list is wrapped in a fresh response object so it can travel as a Parcelable extra;
        // the cast selects the Parcelable overload of putExtra.
        BuyerShowImagesResponse data = new BuyerShowImagesResponse();
        data.setData(new BuyerShowImagesResponseData());
        data.getData().images = new ArrayList<String>();
        data.getData().images.addAll(buyershowImages);
        intent.putExtra("data", (android.os.Parcelable) data);
        // Passing -1 means no offer, which hides the tab strip and leaves out the buyer-show page
        // (see getTabs and isBuyershow).
        intent.putExtra("offerId", offerId);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_buyer_picker);

        // Without an intent or a data extra there is nothing to show, so the screen closes before
        // any view is bound or receiver registered.
        if (getIntent() == null) {
            finish();
        } else {
            data = getIntent().getParcelableExtra("data");
            // A missing offerId extra defaults to -1 and is treated like "no offer".
            offerId = getIntent().getLongExtra("offerId", -1);
            if (data == null) {
                finish();
            } else {
                bindView();

                IntentFilter filter = new IntentFilter();
                filter.addAction("ACTION_MID_ADD");
                filter.addAction("ACTION_MID_REMOVE");
                // Registered with the local manager, so only in-process broadcasts from the
                // preview reach it.
                LocalBroadcastManager.getInstance(this).registerReceiver(mDataChangeReceiver, filter);

                IntentFilter filterfinish = new IntentFilter();
                filterfinish.addAction("finish_self_activity");
                // Registered globally, unlike the data receiver; onDestroy unregisters each
                // receiver with the manager it was registered with.
                registerReceiver(mFinishReceiver, filterfinish);
            }
        }
    }

    private void bindView() {
        rlTabContainer = (RelativeLayout) findViewById(R.id.rl_tab_container);
        // The tab strip is only useful when a second page exists.
        rlTabContainer.setVisibility(offerId == -1 ? View.GONE : View.VISIBLE);

        markNew = findViewById(R.id.mark_new);
        // The "new" marker stays visible until the user first opens the buyer-show page; the flag
        // lives in SharedPreferences (see setNew and isNew).
        if(!isNew()){
            markNew.setVisibility(View.GONE);
        }

        txtPickerCount = (TextView) findViewById(R.id.txt_picker_count);
        // The selection starts empty, so the counter starts at zero.
        setPickerCount(0);

        View.OnClickListener tabOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tags set below hold the page index as an Integer; toString plus parseInt
                // turns it back into an int, e.g. tag 1 selects page 1 and logs the tab click.
                int index = Integer.parseInt(v.getTag().toString());
                if(index == 1){
                    UTLog.pageButtonClick("share_buyersshow_tab_click");
                }
                viewPager.setCurrentItem(index);
            }
        };

        txtTab01 = (TextView) findViewById(R.id.txt_tab_01);
        // Matches the ViewPager's default page 0.
        txtTab01.setSelected(true);
        txtTab01.setTag(0);
        txtTab01.setOnClickListener(tabOnClickListener);

        txtTab02 = (TextView) findViewById(R.id.txt_tab_02);
        txtTab02.setTag(1);
        txtTab02.setOnClickListener(tabOnClickListener);

        ArrayList<TabAdapter.MenuItem> tabItems = getTabs();
        // getTabs adds the goods page unconditionally, so the list has at least one item here.
        if (tabItems.size() == 0) {
            finish();
        } else {
            adapter = new TabAdapter(getSupportFragmentManager(), tabItems);
            viewPager = (ViewPager) findViewById(R.id.pager);
            viewPager.setAdapter(adapter);
            // Keeps both page fragments alive while off-screen, so the loop in updateImage can
            // reach both and their selections survive switching tabs.
            viewPager.setOffscreenPageLimit(2);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                public void onPageSelected(int position) {
                    // The tab highlight follows the page whether the change came from a swipe or a
                    // tab click.
                    txtTab01.setSelected(position == Integer.parseInt(txtTab01.getTag().toString()));
                    txtTab02.setSelected(position == Integer.parseInt(txtTab02.getTag().toString()));
                    // Opening the buyer-show page clears the marker and stores false, so it does
                    // not return on later visits.
                    if(position == 1){
                        if(markNew.getVisibility() == View.VISIBLE){
                            setNew(false);
                            markNew.setVisibility(View.GONE);
                        }
                    }
                    if(position == 1){
                        UTLog.viewExpose("share_buyersshow_tab_show");
                    }
                }

                public void onPageScrollStateChanged(int state) {
                }
            });

            findViewById(R.id.btn_down).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadImage();
                }
            });
            findViewById(R.id.btn_forward).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    forward();
                }
            });

            // The hint belongs to the buyer-show page; INVISIBLE keeps its layout space so the
            // rest of the screen does not shift.
            if(!isBuyershow()){
                View view = findViewById(R.id.buyer_law_hint);
                if(view != null){
                    view.setVisibility(View.INVISIBLE);
                }
            }
        }

    }

    @Override
    protected String getCommonTitle() {
        return "选择图片";
    }

    /**
     * With an empty selection only a toast is shown; otherwise the selected URL list is broadcast
     * and the photo-pick flow is closed through PhotoPickActivity.finishSelf.
     */
    private void forward() {
        if (selectedImage.size() == 0) {
            ToastUtil.showToast("未选择图片");
        } else {
            PhotoPickBroadcastManager.sendPickedUrlListBroadcast(this, selectedImage, false);
            PhotoPickActivity.finishSelf(this);
        }
    }

    private void downloadImage() {
        if (selectedImage != null && selectedImage.size() > 0) {
            // Files go into a "1688SaveImage" folder under the external storage root.
            final String imageDir = Environment.getExternalStorageDirectory() + File.separator + "1688SaveImage";
            final LoadingDialog loadingDialog = LoadingDialog.show(BuyerShowImagePickerActivity.this, "图片下载中，请稍后。。。", true);
            // The batch download runs on a pool thread so the UI thread is not blocked; the
            // loading dialog is dismissed after either outcome.
            AliThreadPool.runNow(new Runnable() {
                @Override
                public void run() {
                    ImageDownloadHelper helper = new ImageDownloadHelper(selectedImage);
                    boolean result = helper.batchDownload(imageDir);
                    if (result) {
                        ToastUtil.showToast("图片下载成功");
                    } else {
                        ToastUtil.showToast("图片下载失败");
                    }
                    loadingDialog.dismiss();
                }
            });
        } else {
            ToastUtil.showToast("未选择图片");
        }
    }

    /**
     * Closes this screen when a global "finish_self_activity" broadcast arrives.
     */
    BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("finish_self_activity".equals(action)) {
                BuyerShowImagePickerActivity.this.finish();
            }
        }
    };

    /**
     * Fills the count into the string resource and renders it as HTML; if anything throws, a
     * plain-text fallback is used, e.g. count 3 gives "已选择 3 张".
     */
    private void setPickerCount(int count) {
        try {
            txtPickerCount.setText(Html.fromHtml(String.format(getResources().getString(R.string.buyer_picker_count), count)));
        } catch (Throwable e) {
            txtPickerCount.setText(String.format("已选择 %d 张", count));
        }
    }

    /**
     * The goods page goes first (index 0) and the buyer-show page second (index 1), matching the
     * txtTab01/txtTab02 tags and TO_GOODS/TO_BUYER_SHOW. Each getInstance call builds a new
     * fragment from the activity's current data or offerId.
     */
    private ArrayList<TabAdapter.MenuItem> getTabs() {
        ArrayList<TabAdapter.MenuItem> tabItems = new ArrayList<TabAdapter.MenuItem>();
        TabAdapter.MenuItem item = new TabAdapter.MenuItem() {
            @Override
            public String getName() {
                return "商家商品图片";
            }

            @Override
            public Fragment getInstance() {
                return ImagePickerFrag.newGoodsInstance(data);
            }
        };
        tabItems.add(item);
        if (offerId != -1) {
            TabAdapter.MenuItem item1 = new TabAdapter.MenuItem() {
                @Override
                public String getName() {
                    return "商家精选买家秀";
                }

                @Override
                public Fragment getInstance() {
                    return ImagePickerFrag.newBuyerShowInstance(offerId);
                }
            };
            tabItems.add(item1);
        }
        return tabItems;
    }

    /**
     * Same -1 test that decides whether getTabs adds the buyer-show page.
     */
    private boolean isBuyershow() {
        return offerId != -1;
    }

    @Override
    public boolean onImageAdd(String image) {
        boolean result = true;
        if (selectedImage.size() >= MAC_COUNT) {
            PhotoNav.showMaxDialog(this, MAC_COUNT);
            result = false;
        } else {
            selectedImage.add(image);
            setPickerCount(selectedImage.size());
        }
        return result;
    }

    @Override
    public void onImageRemove(String image) {
        // Removing a URL that is not in the list leaves it unchanged, but the counter is refreshed
        // anyway.
        selectedImage.remove(image);
        setPickerCount(selectedImage.size());
    }

    @Override
    public void onImagePre(ArrayList<String> list, String image) {
        // Finds where the tapped image sits in the list; with duplicates the last match wins, and
        // if there is no match the preview starts at 0.
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(list.get(i)) && list.get(i).equals(image)) {
                index = i;
            }
        }
        // 选中的列表
        ArrayList<String> selectresult = this.selectedImage;
        // 传递图片列表作为内存缓存
        PhotoPickStorageManager.getInstance().setData(PhotoPickActivity.class.getName(), list);
        // The preview reads the image list from the memory cache under the PhotoPickActivity
        // class-name key and also receives the current selection, the start index and a limit of
        // 9.
        Intent intent = new Intent(this, PreViewActivity.class);
        intent.putExtra("preview_mode", 1);
        intent.putExtra("USE_MEM_URLS", true);
        intent.putExtra("imglist_has_select", selectresult);
        intent.putExtra("USE_MEM_URLS_KEY", PhotoPickActivity.class.getName());
        intent.putExtra("show_index", index);
        intent.putExtra("max_count", 9);
        startActivity(intent);
    }

    /**
     * Stores the flag under "isNew" in the private "BuyerShow" preferences; apply writes it
     * asynchronously.
     */
    public void setNew(boolean value){
        SharedPreferences sharedPreferences = getSharedPreferences("BuyerShow", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isNew",value);
        editor.apply();
    }

    public boolean isNew(){
        SharedPreferences sharedPreferences = getSharedPreferences("BuyerShow",Context.MODE_PRIVATE);
        // Defaults to true, so the marker shows until setNew(false) has been stored.
        return sharedPreferences.getBoolean("isNew",true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mDataChangeReceiver);
        unregisterReceiver(mFinishReceiver);
    }
}
