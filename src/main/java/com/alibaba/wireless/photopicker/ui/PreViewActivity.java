/*
 * Shows a swipeable full-screen preview of local image paths or http/https URLs passed in the
 * launching intent, lets the user mark images as selected, and reports the result through
 * broadcasts before closing itself and the picker screen. onCreate reads the intent extras, wires
 * the views, and builds the pager only when the list is non-empty. handleData then seeds the
 * selection from the passed selected list or, when none is passed, from every image. mSelecthash
 * and mSelectedList hold the same selection and change together: the set answers membership checks
 * and the list keeps order for the broadcast. The integer preview mode picks commit behaviour, tap
 * behaviour and footer text, and a save button downloads the current image on a pool thread into
 * external storage.
 */
package com.alibaba.wireless.photopicker.ui;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.divinelib.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.photopicker.localphotoloader.LocalPhotoLoader;
import com.alibaba.wireless.photopicker.localphotoloader.Request;
import com.alibaba.wireless.photopicker.photoview.PhotoView;
import com.alibaba.wireless.photopicker.photoview.PhotoViewAttacher;
import com.alibaba.wireless.photopicker.util.FileUtil;
import com.alibaba.wireless.photopicker.util.PhotoPickBroadcastManager;
import com.alibaba.wireless.photopicker.util.PhotoPickStorageManager;
import com.alibaba.wireless.photopicker.util.TopicLocaL;
import com.alibaba.wireless.photopicker.view.PhotoPickerFooter;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;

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
import java.util.ArrayList;
import java.util.HashSet;

public class PreViewActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Extra key naming the PhotoPickStorageManager entry that holds the image list; only read when
     * USE_MEM_URLS is true.
     */
    public static final String USE_MEM_URLS_KEY = "USE_MEM_URLS_KEY";
    /**
     * Boolean extra; when true the image list comes from PhotoPickStorageManager instead of the
     * IMG_LIST extra.
     */
    public static final String USE_MEM_URLS = "USE_MEM_URLS";
    public static final String IMG_LIST = "imglist";
    /**
     * Index of the page to open first; handleIntent clamps it to the last page.
     */
    public static final String SHOW_INDEX = "show_index";
    /**
     * Parcelable list of TargetSize values read by index in step with the image list; a non-null
     * entry decides how large that page's image is loaded.
     */
    public static final String IMG_LIST_SIZE = "imglist_size";
    /**
     * Paths already selected when the screen opens; when this extra is absent, every image starts
     * selected.
     */
    public static final String IMG_LIST_HAS_SELECT = "imglist_has_select";
    public static final String XIEGANG = "/";
    /**
     * Duration in milliseconds of each header, footer and indicator show or hide animation.
     */
    private static final long ANI_TIME = 200;
    private ImagePagerAdapter mImagePagerAdapter;
    private ViewPager mImageViewPager;
    /**
     * All image paths or URLs in page order; mPosition indexes into it and the pager adapter holds
     * this same list object.
     */
    private ArrayList<String> mAllDataList ;
    private ArrayList<TopicLocaL.TargetSize> mAllDataSize;
    //判断是否隐藏和显示头部Header的标志
    private boolean mIsDecShow;
    //仅根据相册内的图片是否选中，判断最后是否可以继续添加图片
    private HashSet<String> mSelecthash = new HashSet<String>();
    /**
     * Selected paths in selection order, kept in step with mSelecthash; this list is what the
     * commit broadcast sends.
     */
    private ArrayList<String> mSelectedList;
    private Context mContext;
    /**
     * Index of the visible page; select, save and commit all act on the entry at this index.
     */
    private int mPosition;
    private TextView mPagerIndicatorView;
    private ImageView mBackView;
    private PhotoPickerFooter mPickerFooter;
    private RelativeLayout mHeaderlayout;
    /**
     * Read from the "preview_mode" extra, default 0: modes 0 and 1 allow selecting and show a
     * count, mode 2 hides the page indicator, mode 4 commits the current position, and taps close
     * the screen in modes 2 to 4.
     */
    private int mPreviewMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        mContext = this;
        // handleIntent must run before initView, because initView hands mPreviewMode to the footer
        // and uses it to hide the indicator.
        handleIntent();
        initView();

        // A missing or empty list closes the screen at once; handleData and every later index into
        // mAllDataList assume at least one entry.
        if (mAllDataList == null || mAllDataList.size() == 0) {
            finish();
        } else {
            handleData();
        }
    }

    private void handleIntent() {
        boolean ismemedata = getIntent().getBooleanExtra(USE_MEM_URLS, false);
        if (ismemedata) {
            String key = getIntent().getStringExtra(USE_MEM_URLS_KEY);
            // The cast is unchecked: whatever the storage manager holds under this key is used as
            // a list of strings, and a null result makes onCreate close the screen.
            mAllDataList = (ArrayList<String>)PhotoPickStorageManager.getInstance().getData(key);
        } else {
            mAllDataList = getIntent().getStringArrayListExtra(IMG_LIST);
        }

        mPosition = getIntent().getIntExtra(SHOW_INDEX, 0);
        // Moves a start index past the end back to the last page, e.g. SHOW_INDEX 7 with 5 images
        // gives page 4.
        if (mAllDataList != null && mPosition != 0 && mPosition >= mAllDataList.size()) {
            mPosition = mAllDataList.size() - 1;
        }
        mAllDataSize = getIntent().getParcelableArrayListExtra(IMG_LIST_SIZE);
        mSelectedList = getIntent().getStringArrayListExtra(IMG_LIST_HAS_SELECT);
        mPreviewMode = getIntent().getIntExtra("preview_mode", 0);
    }

    private void initView() {
        mBackView = (ImageView)findViewById(R.id.btn_back);
        mBackView.setOnClickListener(this);
        mImageViewPager = (ViewPager)findViewById(R.id.pager);
        mPagerIndicatorView = (TextView)findViewById(R.id.pager_selected);
        mHeaderlayout = (RelativeLayout)findViewById(R.id.preview_header);
        mPickerFooter = (PhotoPickerFooter)findViewById(R.id.picker_footer);
        mPickerFooter.initUIMode(this, true, mPreviewMode);
        if (mPreviewMode == 2) {
            mPagerIndicatorView.setVisibility(View.GONE);
        }
    }

    private void handleData() {
        // With no passed selection every image is selected up front, so an immediate commit sends
        // the whole list.
        if (mSelectedList == null) {
            mSelectedList = new ArrayList<String>();
            for (int i = 0; i < mAllDataList.size(); i++) {
                mSelecthash.add(mAllDataList.get(i));
                mSelectedList.add(mAllDataList.get(i));
            }
        } else {
            for (int i = 0; i < mSelectedList.size(); i++) {
                mSelecthash.add(mSelectedList.get(i));
            }
        }
        // Sets the commit label from the seeded selection before the pager is built.
        changeCommitText();

        mImagePagerAdapter = new ImagePagerAdapter(mAllDataList);
        mImageViewPager.setAdapter(mImagePagerAdapter);
        // The page-change listener is attached only afterwards, so the jump to the start page does
        // not reach it; the indicator and check icon are therefore refreshed by hand here and
        // below.
        mImageViewPager.setCurrentItem(mPosition);
        updatePagerIndicator();
        mImageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Keeps mPosition on the visible page so later select, save and commit actions use
                // the right entry.
                mPosition = position;
                updatePagerIndicator();
                refreshImage(mPosition);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        refreshImage(mPosition);
    }

    private void sendPickedPhoto() {
        // The third argument is true only in mode 0; after broadcasting, both the picker screen
        // and this screen are closed.
        boolean usemem = mPreviewMode == 0;
        PhotoPickBroadcastManager.sendPickedUrlListBroadcast(mContext, mSelectedList, usemem);
        PhotoPickActivity.finishSelf(mContext);
        finish();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_back){
            finish();
        }else if(v.getId() == R.id.btn_commit){
            switch (mPreviewMode) {
                case 0:
                case 1:
                    // With nothing selected, commit first toggles the current image, then posts
                    // the send 300 ms later on Handler_ instead of sending at once.
                    if(mSelectedList.size() == 0){
                        handleCheckAction();
                        Handler_.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sendPickedPhoto();
                            }
                        }, 300);
                    }else{
                        sendPickedPhoto();
                    }
                    break;
                case 4:
                    //发送当前位置而不是恢复原状态
                    PhotoPickBroadcastManager.sendActionPositionBroadcast(mContext, mPosition);
                    PhotoPickActivity.finishSelf(mContext);
                    finish();
                    break;
            }
        }else if(v.getId() == R.id.btn_select){
            handleCheckAction();
        }else if(v.getId() == R.id.btn_save_preview){
            // DownFile builds a java.net.URL from this entry, so a plain file path without a
            // scheme throws there and ends in the failure toast.
            saveBitmapToSystemPhoto(mAllDataList.get(mPosition));
        }
    }

    private void updatePagerIndicator() {
        // The page text is one-based, e.g. mPosition 2 of 5 images gives "3 / 5"; the same text
        // goes to the header indicator and to the footer.
        String pageIndicatorInfo =  (mPosition + 1) + " / " + mAllDataList.size();
        mPagerIndicatorView.setText(pageIndicatorInfo);
        mPickerFooter.updateIndicator(pageIndicatorInfo);
    }

    /**
     * 处理选中按钮的事件
     */
    private void handleCheckAction() {
        // Toggles the current page's entry: selected entries are removed, and others are added
        // unless the limit would be passed; each change is broadcast with the entry.
        String url = mAllDataList.get(mPosition);
        if (mSelecthash.contains(url)) {
            mSelecthash.remove(url);
            mSelectedList.remove(mAllDataList.get(mPosition));
            PhotoPickBroadcastManager.sendPhotoMidunSelectBroadcast(mContext, url);
        } else {
            // The limit counts the whole selection, including entries passed in, e.g. a limit of 3
            // with 3 selected gives 3 + 1 > 3, so the dialog shows and nothing changes.
            if (mSelecthash.size() + 1 > PhotoPickStorageManager.getInstance().getLastNum()) {
                //最大值提醒
                TopicLocaL.showMaxDialog(this);
            } else {
                mSelecthash.add(url);
                mSelectedList.add(mAllDataList.get(mPosition));
                PhotoPickBroadcastManager.sendPhotoMidSelectBroadcast(mContext, url);
            }
        }
        // Icon and label are refreshed after every branch, including a refused add.
        refreshImage(mPosition);
        changeCommitText();
    }


    /**
     * Picks the footer check icon from whether the page's entry is in mSelecthash; called on page
     * change, after each toggle and once at setup.
     */
    private void refreshImage (int position) {
        if (mSelecthash.contains(mAllDataList.get(position))) {
            mPickerFooter.getCheckBox().setImageDrawable(getResources().getDrawable(R.drawable.wave_check2));
        } else {
            mPickerFooter.getCheckBox().setImageDrawable(getResources().getDrawable(R.drawable.wave_check3));
        }
    }

    private String getCommitWords() {
        // Mode 1 uses a fixed literal with a trailing space, while every other mode uses the
        // string resource.
        return mPreviewMode == 1 ? "确认 ":getString(R.string.send);
    }



    /**
     * Only modes 0 and 1 update the label, e.g. 2 selected with a limit of 9 gives the commit
     * words followed by "2/9"; an empty selection shows the words alone.
     */
    private void changeCommitText () {
        if (mPreviewMode == 0 || mPreviewMode == 1) {
            if (mSelecthash.size() > 0) {
                mPickerFooter.updateCommitInfo(getCommitWords() + mSelecthash.size() + "/" + PhotoPickStorageManager.getInstance().getLastNum());
            } else {
                mPickerFooter.updateCommitInfo(getCommitWords());
            }
        }
    }

    private void saveBitmapToSystemPhoto(final String urlstr) {
        // Runs the download off the main thread; each toast inside DownFile is posted back through
        // Handler_.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                DownFile(urlstr);
            }
        });
    }

    private void DownFile(String urlstr) {
        if (TextUtils.isEmpty(urlstr)) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(R.string.save_fail);
                }
            });
        } else {
            // Saved images go into a fixed folder under the external storage root, created on
            // first use; if it still does not exist after mkdirs, nothing further happens.
            File appDir = new File(Environment.getExternalStorageDirectory(), "1688SaveImage");

            if (!appDir.exists()) {
                appDir.mkdirs();
            }
            if (appDir.exists()) {

                InputStream is = null;
                OutputStream os = null;
                boolean saved = false;

                // The file name comes from the current time in milliseconds, so each save writes a
                // new file.
                String fileName = System.currentTimeMillis() + ".jpg";
                File tempFile = new File(appDir, fileName);


                try {
                    URL url = new URL(urlstr);
                    //打开请求连接
                    URLConnection connection = url.openConnection();
                    // Connect and read each time out after 10 seconds; a timeout surfaces as an
                    // IOException and leaves saved false.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.connect();
                    is = new BufferedInputStream(connection.getInputStream());
                    os = new FileOutputStream(tempFile);
                    // Copies through a 10 KB buffer until read returns -1.
                    byte[] bytes = new byte[1024 * 10];
                    int length = -1;
                    while ((length = is.read(bytes)) != -1) {
                        os.write(bytes, 0, length);
                        os.flush();
                    }
                    // Set only after the full copy, so any exception on the way leaves saved
                    // false.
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
                    // Both streams are closed in finally whether or not the copy finished, and
                    // each close failure is caught on its own so the other stream still closes.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // A failed or partial download deletes the file and posts the failure toast.
                if (!saved) {
                    tempFile.delete();
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(R.string.save_fail);
                        }
                    });
                    return;
                }

                try {
                    // The media scanner is told about the file, and the success toast posted, only
                    // when FileUtil returns dimensions for it; an exception here posts the failure
                    // toast instead.
                    if (FileUtil.getBitmapDims(tempFile.getAbsolutePath()) != null) {
                        mContext.sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
                                + tempFile.getAbsolutePath())));
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(R.string.hase_save);
                            }
                        });
                    }
                } catch (Exception e) {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(R.string.save_fail);
                        }
                    });
                }
            }
        }
    }


    /**
     * Builds one page per entry of the list it was given, fitting each image to the screen and
     * loading it through ImageService for http/https strings or LocalPhotoLoader otherwise; each
     * page's tap listener acts on the activity's shared header, footer and mode state.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private ArrayList<String> images;
        private LayoutInflater inflater;

        ImagePagerAdapter(ArrayList<String> image) {
            this.images = image;
            inflater = getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
            final PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
            TopicLocaL.TargetSize size = null;
            String url = images.get(position);
            int height = DisplayUtil.getScreenHeight();
            int width = DisplayUtil.getScreenWidth();
            // A passed TargetSize takes precedence; otherwise only local entries are measured, and
            // a remote URL without a passed size keeps size null.
            if(mAllDataSize != null && mAllDataSize.get(position) != null){
                size = mAllDataSize.get(position);
                size = TopicLocaL.calculateTargetSize(width, height, size.mTargetw, size.mTargeth);
            }else if(!url.contains("http://") && !url.contains("https://")){
                BitmapFactory.Options options = new BitmapFactory.Options();
                // 只读取尺寸，避免OOM
                options.inJustDecodeBounds = true;
                options.inScaled = false;
                // With inJustDecodeBounds set, only outWidth and outHeight are filled and no
                // bitmap is kept in memory.
                BitmapFactory.decodeFile(images.get(position), options);
                int orgWidth = options.outWidth;
                int orgHeight = options.outHeight;
                size = TopicLocaL.calculateTargetSize(width, height, orgWidth, orgHeight);
            }
            int targetw = DisplayUtil.getScreenWidth(); //默认宽高均为屏幕宽度
            int targeth = DisplayUtil.getScreenWidth();
            // Either branch above may supply the fitted size; if neither did, the screen-width
            // square from the two lines above stays.
            if (size != null) {
                targetw = size.mTargetw;
                targeth = size.mTargeth;
            }
            // An empty entry gets an empty page with no loading started.
            if (!TextUtils.isEmpty(url)) {
                if(url.contains("http://") || url.contains("https://")){
                    ImageService imageService = ServiceManager.get(ImageService.class);
                    imageService.bindImage(imageView, images.get(position), R.drawable.wave_default_error, targetw, targeth);
                }else{
                    Request request = new Request.Builder(images.get(position), R.drawable.wave_default_error).setBitmapType(Request.ORIGINAL).resize(targetw, targeth).build();
                    LocalPhotoLoader.getInstance().intoView(imageView, request);
                }
            }
            // The page is added at index 0; the pager matches pages by the returned layout through
            // isViewFromObject, not by child order.
            view.addView(imageLayout, 0);


            PhotoViewAttacher.OnViewTapListener tapListener = new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    // In modes 0 and 1 a tap toggles the header, footer and indicator together and
                    // flips mIsDecShow; in modes 2, 3 and 4 it closes the screen.
                    switch (mPreviewMode) {
                        case 0:
                        case 1:
                            if(mIsDecShow){
                                headerViewHide();
                                footerViewHide();
                                pagerIndicatorViewHide();
                                mIsDecShow = false;
                            }else{
                                headerViewShow();
                                footerViewShow();
                                pagerIndicatorViewShow();
                                mIsDecShow = true;
                            }
                            break;
                        case 2:
                        case 3:
                        case 4:
                            PreViewActivity.this.finish();
                            break;
                    }
                }
            };
            imageView.setOnViewTapListener(tapListener);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager rebuild every page on a data-set change
            // instead of reusing existing views.
            return POSITION_NONE;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    @TargetApi(11)
    private void headerViewHide () {
        // Animates the header's Y to minus its own height so it sits fully above the top edge;
        // headerViewShow moves it back to 0.
        ObjectAnimator anim = ObjectAnimator.ofFloat(mHeaderlayout, "Y", mHeaderlayout.getHeight() * -1);
        anim.setDuration(ANI_TIME);
        anim.start();
    }

    @TargetApi(11)
    private void headerViewShow () {
        ObjectAnimator anim = ObjectAnimator.ofFloat(mHeaderlayout, "Y", 0);
        anim.setDuration(ANI_TIME);
        anim.start();
    }

    @TargetApi(11)
    private void footerViewShow() {
        // Fades only the alpha of the footer, the indicator and their counterparts below; their
        // positions do not change.
        ObjectAnimator anim = ObjectAnimator.ofFloat(mPickerFooter, "Alpha", 1);
        anim.setDuration(ANI_TIME);
        anim.start();
    }

    @TargetApi(11)
    private void footerViewHide() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(mPickerFooter, "Alpha", 0);
        anim.setDuration(ANI_TIME);
        anim.start();
    }

    @TargetApi(11)
    private void pagerIndicatorViewShow() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(mPagerIndicatorView, "Alpha", 1);
        anim.setDuration(ANI_TIME);
        anim.start();
    }

    @TargetApi(11)
    private void pagerIndicatorViewHide() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(mPagerIndicatorView, "Alpha", 0);
        anim.setDuration(ANI_TIME);
        anim.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the storage entry kept under this class's name when the screen is destroyed.
        PhotoPickStorageManager.getInstance().clearData(PreViewActivity.class.getName());
    }

}
