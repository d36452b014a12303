/*
 * Shows the offer's images in a square, endlessly swiping pager with a current/total index label,
 * and opens a photo preview when an image is tapped. createView inflates and sizes the layout; the
 * first refreshUI builds a BannerPageAdapter over a small pool of reusable item views and attaches
 * the page listener. The adapter maps each pager position to a pooled view by position modulo the
 * pool size and to an image by position modulo the image count. The listener uses the same image
 * mapping to update the label.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.component.imagebanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.util.PhotoNavFixSchema;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.widget.SafeViewPager;

import java.util.ArrayList;
import java.util.List;

public class ImageBannerComponent extends BaseComponet<ImageBannerData> {

    private SafeViewPager mViewPager;
    private BannerPageAdapter mBannerAdapter;
    private View mContainerView;
    private TextView mIndexView;
    /**
     * Pool of inflated item views reused across pages; its size, not the image count, decides
     * which view a position gets.
     */
    private ArrayList<View> mImageViewList;

    private static final int MAX_INIT_VIEW = 3;

    public ImageBannerComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        mContainerView = LayoutInflater.from(mContext).inflate(R.layout.cyb_detail_banner, null);

        // Setting the height to the screen width makes the banner square.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenWidth());

        mContainerView.setLayoutParams(params);
        mViewPager = (SafeViewPager) mContainerView.findViewById(R.id.banner_viewpager);
        mIndexView = (TextView) mContainerView.findViewById(R.id.index);
        return mContainerView;
    }

    @Override
    public void refreshUI() {
        super.refreshUI();

        // The adapter, views and listener are set up only on the first refresh; the label starts
        // at 1 because the pager opens on position 0.
        if (mBannerAdapter == null) {
            mBannerAdapter = new BannerPageAdapter(createHeaderImageView());
            mViewPager.setAdapter(mBannerAdapter);
            mViewPager.addOnPageChangeListener(new MyOnPageChangeListener());
            mIndexView.setText("1/"+mData.getOfferImgList().size());
        }

    }

    /**
     * Inflates 3 views for two or more images, so neighbour pages never share a view; 1 image gives 1.
     */
    private ArrayList<View> createHeaderImageView() {
        int num = mData.getOfferImgList().size();
        mImageViewList = new ArrayList<View>();
        int viewnum;
        if (num > 1) {
            viewnum = MAX_INIT_VIEW;
        } else {
            viewnum = num;
        }
        for (int i = 0; i < viewnum; i++) {
            mImageViewList.add(LayoutInflater.from(mContext).inflate(R.layout.cyb_detail_banner_item, null));
        }
        return mImageViewList;
    }

    private int getDataPosition(int position){
        return getRealPosition(position,mData.getOfferImgList().size());
    }

    /**
     * Wraps a pager position into a pool or list index by remainder, e.g. position 7 with size 3
     * gives 1; size 0 returns 0 so there is no division by zero.
     */
    private int getRealPosition(int position,int size){
        if(size==0){
            return 0;
        }else{
            int dataposition = position%size;
            if(dataposition<0){
                dataposition = size + position;
            }
            return dataposition;
        }
    }

    public  class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            Log.i("ImageBannerComponent","onPageSelected "+position);
            UTLog.pageButtonClick("offerdetail_mainpic_slide");
            // E.g. position 4 with 3 images maps to index 1, so the label reads 2/3.
            int index = getDataPosition(position);
            mIndexView.setText(index+1+"/"+mData.getOfferImgList().size());
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    public  class BannerPageAdapter extends PagerAdapter {

        private List<? extends View> mViews;
        public BannerPageAdapter(List<? extends View> views) {
            mViews = views;
        }
        @Override
        public int getCount() {
            // Zero pages when there are no views or images, one page for a single view, and
            // otherwise Integer.MAX_VALUE so swiping never reaches an end.
            return mViews==null || mViews.size()==0 || mData==null || mData.getOfferImgList()==null || mData.getOfferImgList().size()==0?0 : mViews.size()==1?1:Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Nothing is removed here; instead, instantiateItem detaches a pooled view from its
         * previous parent before reusing it.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // With three views and two images, position 3 uses view 0 but shows image 1.
            final int viewposition = getViewPosition(position);
            View view = mViews.get(viewposition);
            ViewParent vp = view.getParent();
            // A pooled view may still be attached from an earlier page, and Android throws when
            // adding a view that already has a parent, so it is detached first.
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(view);
            }

            container.addView(view);

            bindUIandEvent(getDataPosition(position), view);
            return view;
        }

        private int getViewPosition(int position){
            return getRealPosition(position, mViews.size());
        }

        private void bindUIandEvent(final int realposition, View view) {
            if (mData == null) {
                return ;
            }
            AlibabaImageView imageimage = (AlibabaImageView) ((ViewGroup) view).findViewById(R.id.image);
            ImageService imageService = ServiceManager.get(ImageService.class);

            // Half the screen width is passed for both size arguments.
            imageService.bindImage(imageimage, mData.getOfferImgList().get(realposition), DisplayUtil.getScreenWidth()/2,DisplayUtil.getScreenWidth()/2);

            // The listener captures the data index, so a tap previews the image this page
            // currently shows.
            imageimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotoPreViewImage(realposition);
                }
            });
        }

        private void gotoPreViewImage(final int position) {
            UTLog.pageButtonClick("offerdetail_mainpic_click");
            // Builds a fresh list of all image URLs so the preview can page through every image,
            // starting at the tapped one.
            ArrayList<String> bigurls = new ArrayList<String>();
            for (int i = 0; i < mData.getOfferImgList().size(); i++) {
                bigurls.add(mData.getOfferImgList().get(i));
            }

            PhotoNavFixSchema.goPhotoPreViewActivity(mContext,bigurls,null,position,2);
        }
    }
}
