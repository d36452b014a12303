/*
 * Photo picker screen for sharing: it swaps in ShareImageGridAdapter, adds extra entries from the
 * launching intent to mAllImages, preselects a requested number of images and keeps the commit
 * button disabled while nothing is selected. handleIntent builds the image list from intent
 * extras, onCreate reads the display mode and preselection count, and selection changes go through
 * changeCommit to restyle the button.
 */
package com.alibaba.wireless.microsupply.share.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.share.R;
import com.alibaba.wireless.photopicker.model.Image;
import com.alibaba.wireless.photopicker.ui.PhotoPickActivity;
import com.alibaba.wireless.photopicker.view.ImageGridAdapter;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class SharePhotoPickActivity extends PhotoPickActivity{
    /**
     * 单独预览展示
     */
    public static final String TYPE_SELECT_ONLY = "select_only";
    /**
     * 预览分享跳转
     */
    public static final String TYPE_SELECT_AND_SHARE = "share";

    /**
     * Intent extra keys read in handleIntent; SUB_URLS names a string list while the other two
     * name single strings.
     */
    public static final String KEY_URLS_NAME = "key_name";

    public static final String SUB_URLS_NAME = "subname";

    public static final String SUB_URLS = "select_only";

    /**
     * Reads the "showType" extra for the mode and "selected_count" (default 0) for how many images
     * to preselect. In select-only mode the preview button is hidden. The title is pushed 50dp
     * from the left, which relies on its layout params being RelativeLayout params.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String type = intent.getStringExtra("showType");
        int needSelectCount = intent.getIntExtra("selected_count", 0);
        mPickerHeader.getBtnBackSend().setVisibility(View.VISIBLE);

        TextView titleView = mPickerHeader.getTitleNormal();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        layoutParams.leftMargin = DisplayUtil.dipToPixel(50);
        titleView.setLayoutParams(layoutParams);
        if(TYPE_SELECT_ONLY.equals(type)){
            mPickerFooter.getBtnPreview().setVisibility(View.GONE);
        }

        // Selects images in list order until the count is reached, skipping entries whose
        // isFullItem() is true. With a count of 2 and a list of [full, a, b, c], a and b are
        // selected. When nothing is requested, changeCommit(null) leaves the commit button
        // disabled.
        if(needSelectCount > 0 && mAllImages != null){
            // 选中需要的数量
            int count = 0;
            for (int i = 0; i < mAllImages.size(); i++) {
                if(count < needSelectCount){
                    if(!mAllImages.get(i).isFullItem()){
                        mImageAdapter.select(mAllImages.get(i));
                        count++;
                    }
                }
            }
            changeCommit(mImageAdapter.getAllSelect());
        }else{
            changeCommit(null);
        }
    }

    @Override
    protected ImageGridAdapter getImageAdapter(int maxCount, GridLayoutManager layoutManager) {
        return new ShareImageGridAdapter(this, maxCount, layoutManager);
    }

    /**
     * Adds entries after the base handling: the KEY_URLS_NAME string goes to the front as a
     * FULL_ITEM image, the SUB_URLS_NAME string goes to the end as a FULL_ITEM image, and each
     * string in the SUB_URLS list follows as a "url" image. With existing [p1, p2], key "A", sub
     * "B" and list [u1], the result is [A, p1, p2, B, u1]. Empty strings and an empty or missing
     * list add nothing.
     */
    @Override
    protected void handleIntent(){
        super.handleIntent();

        String showType = getIntent().getStringExtra(KEY_URLS_NAME);
        String subUrl = getIntent().getStringExtra(SUB_URLS_NAME);
        ArrayList<String> urls = getIntent().getStringArrayListExtra(SUB_URLS);
        if(!TextUtils.isEmpty(showType)){
            Image image = new Image(showType, "FULL_ITEM", System.currentTimeMillis());
            mAllImages.add(0, image);
        }
        if(!TextUtils.isEmpty(subUrl)){
            Image image = new Image(subUrl, "FULL_ITEM", System.currentTimeMillis());
            mAllImages.add(image);
        }
        if(urls != null && urls.size() > 0){
            Iterator<String> iterator = urls.iterator();
            while(iterator.hasNext()){
                String url = iterator.next();
                Image image = new Image(url, "url", System.currentTimeMillis());
                mAllImages.add(image);
            }
        }
    }

    /**
     * Runs the base handling, then disables the commit button with a grey background for a null or
     * empty selection and re-enables it with the title-bar drawable otherwise.
     */
    @Override
    protected void changeCommit(ArrayList<Image> arrayList) {
        super.changeCommit(arrayList);
        if(arrayList == null || arrayList.size() == 0){
            mPickerFooter.getBtnCommit().setEnabled(false);
            mPickerFooter.getBtnCommit().setBackgroundColor(Color.parseColor("#CCCCCC"));
        }else{
            mPickerFooter.getBtnCommit().setEnabled(true);
            mPickerFooter.getBtnCommit().setBackgroundResource(R.drawable.cyb_titlebar_bg);
        }
    }
}
