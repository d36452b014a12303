/*
 * Shows the detail of one feed post. The feed id and type come from the launch intent, and the
 * loading request is supplied through a lazily created domain model. Results and UI actions arrive
 * over EventBus. When data loads, a square image pager is built from the loaded image paths, with
 * a "current/total" counter. A data error shows a dialog that closes the screen, and click events
 * lead to the supplier page, a chat, sharing, praise or an offer detail. The activity registers
 * with the default EventBus in onCreate and unregisters in onDestroy.
 */
package com.alibaba.wireless.microsupply.business.dynamic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaOOMImageView;
import com.alibaba.wireless.microsupply.BaseTitleActivity;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.supplier.detail.SupplierDetailActivity;
import com.alibaba.wireless.microsupply.business.dynamic.model.DynamicDetailModel;
import com.alibaba.wireless.microsupply.business.dynamic.model.FeedDetailResponse;
import com.alibaba.wireless.microsupply.business.dynamic.model.GoodsDynamicModel;
import com.alibaba.wireless.microsupply.share.ShareActivity;
import com.alibaba.wireless.microsupply.share.core.ShareArgs;
import com.alibaba.wireless.microsupply.detail.activity.OfferDetailActivity;
import com.alibaba.wireless.microsupply.business_v2.home.feeds.FeedsHelper;
import com.alibaba.wireless.microsupply.business_v2.home.feeds.item.AGoodsFeedsItemVM;
import com.alibaba.wireless.microsupply.business_v2.sdk.pojo.FeedsPraiseResponseData;
import com.alibaba.wireless.microsupply.common.ww.WXHelper;
import com.alibaba.wireless.microsupply.util.PhotoNavFixSchema;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.widget.dialog.CustomDialog;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class DynamicDetailTextActivity extends BaseTitleActivity implements ViewPager.OnPageChangeListener {

    /**
     * launch() stores these keys as a long and an int, but initViews also accepts both as strings.
     */
    public static final String KEY_FEED_ID = "feedId";
    public static final String KEY_FEED_TYPE = "feedType";

    private long feedId;
    private int feedType;
    private ViewPager viewPager;
    private List<String> image_paths = new ArrayList<String>();
    private ImageService imageService = ServiceManager.get(ImageService.class);
    private DynamicDetailModel dynamicDetailModel;
    private MyPagerAdapter myPagerAdapter;

    public static void launch(Activity activity, long feedId, int feedType) {
        Intent intent = new Intent(activity, DynamicDetailTextActivity.class);
        intent.putExtra(KEY_FEED_ID, feedId);
        intent.putExtra(KEY_FEED_TYPE, feedType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews touches only intent extras, not views, so it can run before setContentView.
        initViews();
        setContentView(R.layout.activity_dynamic_detail_text);
        // The guard prevents a second registration, which greenrobot EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected String getCommonTitle() {
        return "动态详情";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * With typed extras from launch(), the first block gets the id directly. If the id was passed
     * as a String, Bundle's getLongExtra returns the default -1, and the string branch parses it
     * instead. Example: feedId "123" with no type gives feedId 123 and feedType DYNAMIC_NEW. If
     * parsing throws, the assignments below are skipped and both fields keep their Java default of
     * 0.
     */
    private void initViews() {

        long lFeedId = -1;
        int lFeedType = 0;
        try {
            lFeedId = getIntent().getLongExtra(KEY_FEED_ID, -1);
            lFeedType = getIntent().getIntExtra(KEY_FEED_TYPE, AGoodsFeedsItemVM.DYNAMIC_NEW);
        } catch (Exception e) {
            //如果不是long型转换一次
        }
        try {
            if (lFeedId == -1) {
                String sFeedId = getIntent().getStringExtra(KEY_FEED_ID);
                String sFeedType = getIntent().getStringExtra(KEY_FEED_TYPE);
                if (TextUtils.isEmpty(sFeedType)) {
                    sFeedType = String.valueOf(AGoodsFeedsItemVM.DYNAMIC_NEW);
                }
                // sFeedType cannot be empty here because of the default set just above, so only
                // sFeedId decides whether parsing happens.
                if (!TextUtils.isEmpty(sFeedId) && !TextUtils.isEmpty(sFeedType)) {
                    lFeedId = Long.parseLong(sFeedId);
                    lFeedType = Integer.parseInt(sFeedType);
                }
            }
            feedId = lFeedId;
            feedType = lFeedType;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The model is built once, and the request captures feedId at that moment. This is why
     * initViews must already have run, as it does in onCreate.
     */
    @Override
    protected IDomainModel getDomainModel() {
        if (dynamicDetailModel == null) {
            MtopApi mtopApi = MtopApiManager.instance()
                    .getMtopRequest("mtop.alibaba.wireless.microsupply.feed.detail");
            mtopApi.responseClass = FeedDetailResponse.class;
            mtopApi.put("feedId", feedId);
            dynamicDetailModel = new DynamicDetailModel(mtopApi);
        }
        return dynamicDetailModel;
    }

    /**
     * Both a first load and a load-more rebuild the pager from the current paths. Only a first
     * load also posts a RESET RefreshEvent on the view model's own bus.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent data) {
        if (data.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD ||
                data.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE) {
            initViewPager();
        }
        if (data.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD) {
            if (dynamicDetailModel != null) {
                dynamicDetailModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
            }
        }
    }

    /**
     * image_paths is assigned the model's own list object, not a copy. The container is forced to
     * a square of screen-width sides. Each call creates a fresh adapter and resets the counter,
     * for example to "1/3" for three images.
     */
    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.vp_dynamicDetail);
        image_paths = dynamicDetailModel.dynamicDetailUIModel.paths;
        View fl_dynamicDetail = findViewById(R.id.fl_dynamicDetail);
        if (fl_dynamicDetail != null) {
            fl_dynamicDetail.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.getScreenWidth(), DisplayUtil.getScreenWidth()));
        }
        myPagerAdapter = new MyPagerAdapter(this);
        viewPager.setAdapter(myPagerAdapter);
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
        TextView tv_pager = (TextView) findViewById(R.id.tv_pager);
        tv_pager.setText("1/" + image_paths.size());
    }

    /**
     * Appending "" to getErrMsg() turns a null message into the text "null". Tapping the single
     * button finishes the activity.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent data) {
        super.onEvent(data);
        CustomDialog.showSingleButtonDialog(
                this,
                data.getErrMsg() + "",
                "知道了",
                new CustomDialog.DialogCallback() {
                    @Override
                    public void onPositive() {
                        finish();
                    }
                });
    }

    /**
     * Every method reads image_paths at call time, so the page count follows whichever list
     * initViewPager last assigned.
     */
    public class MyPagerAdapter extends PagerAdapter {
        public MyPagerAdapter(Context dynamicDetailActivity) {

        }

        @Override
        public int getCount() {
            return image_paths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Each page is an image sized to screen width in both directions. Tapping it opens the
         * photo preview at this page's index with the full path list. The cast to ArrayList throws
         * ClassCastException unless the model's paths list is an ArrayList at runtime.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int i) {
            AlibabaOOMImageView imageView = new AlibabaOOMImageView(DynamicDetailTextActivity.this);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            final int finalI = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoNavFixSchema.goPhotoPreViewActivity(DynamicDetailTextActivity.this, (ArrayList<String>) image_paths, null, finalI, 2);
                }
            });
            // The image is bound and the view added only when the index exists in the current
            // list.
            if (image_paths.size() > i) {
                imageService.bindImage(imageView, image_paths.get(i), DisplayUtil.getScreenWidth(), DisplayUtil.getScreenWidth());
                ((ViewPager) container).removeView(imageView);
                ((ViewPager) container).addView(imageView);
            }
            return imageView;
        }
    }

    /**
     * Only events without an XPath are handled here, dispatched by the id of the source view.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent data) {
        if (TextUtils.isEmpty(data.getXPath())) {
            int viewId = data.getSource().getId();
            if (viewId == R.id.btn_supplier_offer_detail) {
                gotoSupplierDdetail();
            } else if (viewId == R.id.btn_ww_offer_detail) {
                UTLog.pageButtonClick("moment_wangwwang");
                WXHelper.startWWTalkingPage(dynamicDetailModel.authorLoginId, "cyb_MomentDetail");
            } else if (viewId == R.id.btn_submit_offer_detail) {
                // Sharing passes the loaded description, the image paths and this feed's id and
                // type.
                gotoTransmit(dynamicDetailModel.dynamicDetailUIModel.description,
                        dynamicDetailModel.dynamicDetailUIModel.paths, feedId, feedType);
            } else if (viewId == R.id.ll_praise_offer_detail) {
                onPraiseClick();
            }
        }
    }

    /**
     * The praise request goes through the domain model with this feedId.
     */
    private void onPraiseClick() {
        new FeedsHelper.IPraiseCallback() {
            @Override
            public void onPraiseAnim() {
                Toast.makeText(DynamicDetailTextActivity.this, "activity onPraiseAnim", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(FeedsPraiseResponseData data) {
                Toast.makeText(DynamicDetailTextActivity.this, data.hadDone + " activity onSuccess " + data.praiseCount, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(String pageSource, String errorMessage) {
                Toast.makeText(DynamicDetailTextActivity.this, "activity onFail" + errorMessage, Toast.LENGTH_SHORT).show();

            }
        };
        ((DynamicDetailModel) getDomainModel()).actionPraise(this, feedId);
    }

    private void gotoTransmit(String text, List<String> path, long feedId, int feedTtpe) {
        ShareActivity.startPicShareActivity(this, text, path, null, new ShareArgs(feedId, feedTtpe, 3));
    }

    private void gotoSupplierDdetail() {
        Intent intent = new Intent(mActivity, SupplierDetailActivity.class);
        intent.putExtra("loginId", dynamicDetailModel.authorLoginId);
        startActivity(intent);
    }

    /**
     * The cast assumes the clicked item's data is a GoodsDynamicModel. Only offerStatus 0, 1 or 2
     * opens the offer detail, with offerId sent as a String. Any other status is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent data) {
        GoodsDynamicModel goodsDynamicModel = (GoodsDynamicModel) data.getListAdapter().getItemData();
        if (goodsDynamicModel != null) {
            int offerStatus = goodsDynamicModel.offerStatus;
            if (offerStatus == 0 || offerStatus == 1 || offerStatus == 2) {
                Intent intent = new Intent(this, OfferDetailActivity.class);
                intent.putExtra("offerId", String.valueOf(goodsDynamicModel.offerId));
                startActivity(intent);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * position is 0-based and shown 1-based. For example, position 2 of 5 images shows "3/5".
     */
    @Override
    public void onPageSelected(int position) {
        TextView tv_pager = (TextView) findViewById(R.id.tv_pager);
        tv_pager.setText((position + 1) + "/" + image_paths.size());

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Only the REFRESH action of the drag-to-refresh feature triggers a reload; all other actions
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        switch (event.getAction()) {
            case REFRESH:
                refresh();
                break;
            default:
                break;
        }
    }

    /**
     * Nothing is reloaded until getDomainModel has created the model.
     */
    private void refresh() {
        if (dynamicDetailModel != null) {
            loadData(false);
        }
    }
}
