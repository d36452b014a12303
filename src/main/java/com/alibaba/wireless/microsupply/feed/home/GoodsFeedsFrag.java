/*
 * Fragment that shows the supplier goods feed list through GoodsFeedsVM and sends the user's
 * actions on the list to that view model. It subscribes to the default EventBus for item clicks,
 * share results, image-grid taps, banner URL actions, SpaceX data changes and refresh requests. It
 * also listens for local photo-picker broadcasts, so a tap inside the photo preview can open the
 * previewed item's detail. When a load succeeds with no items and search is off, it builds its own
 * empty-state view and adds it as a list header instead of passing the event on. The empty view
 * depends on whether the query is the default one and whether a guide setting exists. Page enter
 * and leave tracking follows both resume/pause and the user-visible hint.
 */
package com.alibaba.wireless.microsupply.feed.home;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.microsupply.business.homepage.HomeRefreshEvent;
import com.alibaba.wireless.microsupply.feed.R;
import com.alibaba.wireless.microsupply.feed.helper.HomeGoodsQueryHelper;
import com.alibaba.wireless.microsupply.feed.home.item.AGoodsFeedsItemVM;
import com.alibaba.wireless.microsupply.feed.home.item.GoodsFeedsDinamicItemVM;
import com.alibaba.wireless.microsupply.feed.home.item.GoodsFeedsGoodsItemVm;
import com.alibaba.wireless.microsupply.feed.home.pojo.GoodsTLListItemData;
import com.alibaba.wireless.microsupply.feed.home.pojo.GoodsTLListResponseData;
import com.alibaba.wireless.microsupply.feed.model.FeedsPraiseResponseData;
import com.alibaba.wireless.microsupply.feed.spacex.HomeSpaceXDataChangedEvent;
import com.alibaba.wireless.microsupply.fragment.search.ASearchFrag;
import com.alibaba.wireless.microsupply.mvvm.view.IView;
import com.alibaba.wireless.microsupply.share.ShareEvent;
import com.alibaba.wireless.microsupply.supplier.detail.SupplierDetailActivity;
import com.alibaba.wireless.microsupply.supplier.my.SupplierListActivity;
import com.alibaba.wireless.microsupply.util.PhotoNavFixSchema;
import com.alibaba.wireless.microsupply.view.sync.NineImageHorizontalItemEvent;
import com.alibaba.wireless.mvvm.dynamic.event.OpenURLActionEvent;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.ViewModel;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.photopicker.ui.PreViewActivity;
import com.alibaba.wireless.photopicker.util.PhotoPickBroadcastManager;
import com.alibaba.wireless.photopicker.util.PhotoPickStorageManager;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.List;

/**
 * description : 供应商动态Frag
 */
public class GoodsFeedsFrag extends ASearchFrag<GoodsFeedsVM> implements HomeGoodsQueryHelper.OnGoodsQueryCallback {

    /**
     * Puts the flag into the fragment arguments under "search" before returning the instance, so
     * the framework keeps it when it recreates the fragment.
     */
    public static GoodsFeedsFrag newInstance(boolean support) {
        Bundle data = new Bundle();
        data.putBoolean("search", support);
        GoodsFeedsFrag feedsFrag = new GoodsFeedsFrag();
        feedsFrag.setArguments(data);
        return feedsFrag;
    }

    /**
     * Created lazily for the empty state. Once added as a list header it is reused: it is emptied
     * and refilled on each empty result and hidden when data arrives.
     */
    private FrameLayout emptyView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lazyLoad = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_ADD_ARRAY");
        intentFilter.addAction("ACTION_POSITION");
        // Registers for the photo picker's add-array and position actions. The receiver must be
        // unregistered in onDestroy through the same LocalBroadcastManager.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(photoPickedReceiver, intentFilter);
        // The isRegistered guard keeps EventBus from rejecting a second registration of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports page enter when the activity resumes. pageEnter itself skips the call when this
        // fragment is not the visible tab.
        pageEnter();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can be called before the fragment is attached, so tracking is skipped
        // while there is no activity.
        if (getActivity() != null) {
            if (isVisibleToUser) {
                pageEnter();
            } else {
                DataTrack.getInstance().pageLeave(getActivity());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports leave only when visible, matching pageEnter. A tab already left through
        // setUserVisibleHint(false) is therefore not reported as left a second time.
        if (getUserVisibleHint() && getActivity() != null) {
            DataTrack.getInstance().pageLeave(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in onCreate. Otherwise the receiver and the EventBus
        // subscriber would keep this destroyed fragment reachable.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.photoPickedReceiver);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected int inflatLayoutRes() {
        if (supportSearch()) {
            return R.layout.v2_search_frag_lay;
        } else {
            return R.layout.v2_home_feeds_lay;
        }
    }

    @Override
    protected GoodsFeedsVM createViewModel() {
        return new GoodsFeedsVM();
    }

    @Override
    public void onGoodsQuery(Integer tagId, Integer feedType) {
        getViewModel().loadData(tagId, feedType);
    }

    @Override
    protected int emptyLayoutId() {
        // Picks the guide layout when the view model reports an empty setting and the plain layout
        // otherwise. initEmptyView then fills in whichever layout was inflated.
        if (getViewModel().emptyHasSet()) {
            return R.layout.v2_home_feeds_empty_setting;
        } else {
            return R.layout.v2_home_feeds_empty;
        }
    }

    @Override
    public void onDataEvent(IView.DataEvent dataEvent) {
        if (getActivity() == null) {
            return;
        }

        // While a load runs over an empty list that already shows the custom empty view, the
        // loading event is dropped, so no loading state covers that view.
        if (dataEvent instanceof IView.DataLoadingEvent) {
            if (getViewModel().emptyData()) { // 空加载的时候不提示
                if (emptyView != null) {
                    return;
                }
            }
        }


        // Only the non-search page uses the header-based empty view. Search pages fall through to
        // the base class for every event.
        if (!supportSearch()) {
            if (dataEvent instanceof IView.DataSuccessEvent) {
                if (getViewModel().emptyData()) {
                    if (emptyView == null) {
                        emptyView = new FrameLayout(getActivity());
                    }
                    View vContent = null;
                    // 有关系，提示应该是两种，如果是热，没发布商品；如果不是热点，没有加载到数据，需要加载带有引导。
                    if (getViewModel().getModel().isDefQuery() && getViewModel().emptyHasSet()) {
                        // 有关系，有引导
                        vContent = View.inflate(getActivity(), R.layout.v2_home_feeds_empty_setting, null);
                        setSettingEmpty(vContent);
                    } else if (getViewModel().getModel().isDefQuery()) {
                        // 有关系，没引导，用默认的引导
                        vContent = View.inflate(getActivity(), R.layout.v2_home_feeds_empty, null);
                        setNorEmpty(vContent);
                    } else {
                        // 过滤查询，提示没有相关信息
                        vContent = View.inflate(getActivity(), R.layout.v2_home_feeds_empty_hasrelation, null);
                    }
                    // Clears the previous content, so repeated empty results replace the inner
                    // view rather than stacking them.
                    emptyView.removeAllViews();
                    emptyView.addView(vContent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    // The container is attached only once. It gets the recycler's current height,
                    // so a list 1200px tall gets a 1200px header and the empty content fills the
                    // visible area.
                    if (emptyView.getParent() == null) {
                        TRecyclerView tRecyclerView = (TRecyclerView) findViewById(R.id.tRecyclerView);
                        emptyView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tRecyclerView.getHeight()));
                        tRecyclerView.addHeaderView(emptyView);
                    }
                    emptyView.setVisibility(View.VISIBLE);
                    // Tells the list's assembled features that the load finished and signals an
                    // empty refresh. It then returns without calling super, so the base class
                    // never handles this success event.
                    getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
                    getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.EMPTY));
                    return;
                } else {
                    // Non-empty data only hides the header, so a later empty result can show it
                    // again without adding it a second time.
                    if (emptyView != null) {
                        emptyView.setVisibility(View.GONE);
                    }
                }
            }
        }
        super.onDataEvent(dataEvent);
    }

    @Override
    protected void initEmptyView(View view) {
        if (getViewModel().emptyHasSet()) {
            // 显示引导页
            setSettingEmpty(view);
        } else {
            // 显示关注页
            setNorEmpty(view);
        }
    }

    /**
     * 设置引导页
     *
     * @param view
     */
    private void setSettingEmpty(View view) {
        // Binds the guide image and makes the whole view clickable. The values come from the
        // model's empty setting, which is built from the current SpaceX guide data.
        ImageView ivGuide = (ImageView) view.findViewById(R.id.home_follow_empty);
        final String jumpUrl = getViewModel().getModel().getEmptySetting().jumpUrl;
        String imgUrl = getViewModel().getModel().getEmptySetting().imageUrl;
        ImageService imageService = ServiceManager.get(ImageService.class);
        imageService.bindImage(ivGuide, imgUrl);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转，无线入口单独处理
                try {
                    // One fixed jump URL is sent to openAliApp instead of Nav. Every other URL is
                    // parsed and opened through Nav.
                    if ("wireless1688://wgoffer.m.1688.com/weigong".equals(jumpUrl)) {
                        getViewModel().openAliApp(getActivity());
                    } else {
                        Nav.from(null).to(Uri.parse(jumpUrl));
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    if (Global.isDebug()) {
                        throw e;
                    }
                }
            }
        });
    }

    /**
     * @param view 设置默认空页面
     */
    private void setNorEmpty(View view) {

        // With no response yet, the layout keeps its default texts and the button gets no
        // listener.
        if (getViewModel().getModel().getData() == null || getViewModel().getModel().getData().getData() == null) {
           return;
        }
        final GoodsTLListResponseData data = getViewModel().getModel().getData().getData();
        TextView tv_main = (TextView) view.findViewById(R.id.follow_nodata_main_text);
        TextView tv_sub = (TextView) view.findViewById(R.id.follow_nodata_sub_text);
        Button btCheck = (Button) view.findViewById(R.id.attention_no_data_to_market);
        // For identify 0 the text depends on hasRelation. Without relations, the follow prompt
        // shows with its subtitle and a market button; with relations, the subtitle and button are
        // hidden. identify 1 shows the no-source prompt. Any other value leaves the layout texts
        // unchanged.
        if (data.identify == 0) {
            if (!data.hasRelation) {
                tv_main.setText("你还没有关注的微供商");
                tv_sub.setVisibility(View.VISIBLE);
                btCheck.setText("去微供市场");
            } else {
                tv_main.setText("你的供货商还没有发布任何商品");
                tv_sub.setVisibility(View.GONE);
                btCheck.setVisibility(View.GONE);
            }
        } else if (data.identify == 1) {
            tv_main.setText("您还没有任何货源");
            tv_sub.setVisibility(View.GONE);
            btCheck.setText("去手机阿里找微商专供");
        }
        // The listener is attached in every branch, including the one that hid the button.
        btCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewModel().openAliApp(getActivity());
            }
        });
    }

    /**
     * Reacts to the preview's position broadcast. The clicked position is ignored: it reads the
     * item that the NineImageHorizontalItemEvent handler stored under the PreViewActivity class
     * name and opens that item's detail.
     */
    private PhotoPickBroadcastManager.PhotoPickedReceiver photoPickedReceiver = new PhotoPickBroadcastManager.PhotoPickedReceiver() {
        @Override
        public void onClickedPosition(int position) {
            Object obj = PhotoPickStorageManager.getInstance().getTempData(PreViewActivity.class.getName());
            if (obj != null && obj instanceof AGoodsFeedsItemVM) {
                getViewModel().launchDetail(getActivity(), (AGoodsFeedsItemVM) obj);
            }
        }
    };

    public void pageEnter() {
        // Guarded like setUserVisibleHint, so hidden or detached fragments report nothing.
        if (getUserVisibleHint() && getActivity() != null) {
            UTLog.pageEnter(getActivity(), "HomeFollow");
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        // Only clicks coming from list items carry an item view model. The id of the clicked view
        // then picks the action.
        if ("$list".equals(event.getXPath())) {
            final int source = event.getSource().getId();
            final View view = event.getSource();
            AGoodsFeedsItemVM dataModel = null;
            if (event.getItemData() instanceof AGoodsFeedsItemVM) {
                dataModel = (AGoodsFeedsItemVM) event.getItemData();
            }
            if (dataModel != null) {

                if (dataModel.getData().isRankBlack()) { // 黑名单内，不可点击
                    return;
                }
                // The avatar and the supplier name both open the supplier detail. Tracking uses a
                // different button name for dynamic items and for goods items.
                if (source == R.id.img_avatar || source == R.id.txt_supplier_name) {
                    if (dataModel instanceof GoodsFeedsDinamicItemVM) {
                        UTLog.pageButtonClick("home_feed_company");
                    } else if (dataModel instanceof GoodsFeedsGoodsItemVm) {
                        UTLog.pageButtonClick("home_offer_company");
                    }
                    SupplierDetailActivity.launch(getActivity(), dataModel.getData().supplierLoginId);
                } else if (source == R.id.btn_forward) {
                    // Tracks the share with the feed id, then passes the event position to
                    // forward. The ShareEvent handler below finds the item by its position field.
                    HashMap<String, String> param = new HashMap<>();
                    if (dataModel.getData() != null) {
                        param.put("feedId", dataModel.getData().feedId + "");
                    }
                    UTLog.pageButtonClickExt("home_moment_share", param);

                    getViewModel().forward(getActivity(), dataModel, event.getPosition());
                } else if (source == R.id.tv_video_forBk) {
                    getViewModel().launchDetail(getActivity(), dataModel);
                } else if (source == R.id.btn_like) {
                    // onSuccess does nothing. The animation callback scales the like icon inside
                    // the clicked item view. A failure shows the server message as a toast only
                    // when the message is non-empty and the fragment is still attached.
                    getViewModel().actionPraise(getActivity(), dataModel, new FeedsHelper.IPraiseCallback() {
                        @Override
                        public void onSuccess(FeedsPraiseResponseData data) {

                        }

                        @Override
                        public void onPraiseAnim() {
                            // 点赞动画
                            View vLike = view.findViewById(R.id.imgLike);
                            if (vLike != null) {
                                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_big_small);
                                vLike.startAnimation(animation);
                            }
                        }

                        @Override
                        public void onFail(String errCode, String errMsg) {
                            if (getActivity() != null && !TextUtils.isEmpty(errMsg)) {
                                ToastUtil.show(getActivity(), errMsg + "");
                            }
                        }
                    });
                }
            }
        }
        // Checked separately from the $list branch, so any click event named toSupplier opens the
        // supplier list.
        if ("toSupplier".equals(event.getEvent())) {
            Intent intent = new Intent(getActivity(), SupplierListActivity.class);
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        // Feed items open their detail unless blacklisted. Resource items open their URL and track
        // the adapter position, and are skipped when they have no URL.
        if (event.getListAdapter().getItemData() instanceof AGoodsFeedsItemVM) {
            AGoodsFeedsItemVM itemData = (AGoodsFeedsItemVM) event.getListAdapter().getItemData();
            if (itemData.getData().isRankBlack()) { // 黑名单内，不可点击
                return;
            }
            getViewModel().launchDetail(getActivity(), itemData);
        } else if (event.getListAdapter().getItemData() instanceof HomeResourceItemVM) {
            HomeResourceItemVM itemData = (HomeResourceItemVM) event.getListAdapter().getItemData();
            if (!TextUtils.isEmpty(itemData.url)) {
                HashMap<String, String> param = new HashMap<>();
                param.put("pos", event.getListAdapter().itemPosition() + "");
                UTLog.pageButtonClickExt("home_feeds_live_click", param);
                Nav.from(getActivity()).to(Uri.parse(itemData.url));
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ShareEvent event) {
        // Only shares reported for page 0 are handled here.
        if (event.page != 0) {
            return;
        }
        // 关注页转发后，直接加1
        AGoodsFeedsItemVM model = null;
        // The position is checked against the observable list, and the stored ViewModelPOJO is
        // unwrapped to reach the feed item. For example, position 3 in a 2-item list leaves model
        // null, and the refresh event is still posted.
        if (getViewModel().getOBListField().get() != null && getViewModel().getOBListField().get().size() > event.position) {
            Object o = getViewModel().getOBListField().get().get(event.position);
            if (o instanceof ViewModelPOJO) {
                ViewModelPOJO vm = (ViewModelPOJO) o;
                if (vm.getPojo() instanceof AGoodsFeedsItemVM) {
                    model = (AGoodsFeedsItemVM) vm.getPojo();
                }
            }
        }
        if (model != null) {
            model.setForward(true);
        }
        // Posts a forward refresh on the default bus whether or not the item was found.
        EventBus.getDefault().post(new HomeRefreshEvent(HomeRefreshEvent.FORWARD));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(NineImageHorizontalItemEvent event) {
        if (event.data != null && event.data instanceof AGoodsFeedsItemVM) {
            AGoodsFeedsItemVM data = (AGoodsFeedsItemVM) event.data;
            if (data.getData().isRankBlack()) { // 黑名单内，不可点击
                return;
            }
            // The "more" cell opens the detail. Any other image stores the item as temporary data
            // under the PreViewActivity class name, so photoPickedReceiver can find it again, then
            // opens the preview at the tapped index.
            if (event.isMoreItem()) {
                getViewModel().launchDetail(getActivity(), data);
            } else {
                PhotoPickStorageManager.getInstance().setTempData(PreViewActivity.class.getName(), event.data);
                PhotoNavFixSchema.goPhotoPreViewActivity(getActivity(), event.getTargetImageUrls()
                        , null, event.position, 4);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(OpenURLActionEvent event) {
        // Only banner items with a non-empty jump URL navigate. Other view models are ignored.
        if (event.getItemData() != null && event.getItemData() instanceof ViewModel) {
            ViewModel dataModel = (ViewModel) event.getItemData();
            if (dataModel != null && dataModel.getDataModel() instanceof GoodsFeedsBannerItemVM) {
                GoodsFeedsBannerItemVM vm = (GoodsFeedsBannerItemVM) dataModel.getDataModel();
                if (!TextUtils.isEmpty(vm.jumpUrl)) {
                    Nav.from(null).to(Uri.parse(vm.jumpUrl));
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(HomeSpaceXDataChangedEvent event) {
        // Reloads the banners when SpaceX data changes. Errors are printed and swallowed so they
        // never reach the event bus.
        try {
            getViewModel().loadBannerData();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(HomeRefreshEvent event) {
        // Reloads the whole list only for follow refresh requests.
        if (event.isFollowRefresh()) {
            loadData();
        }
    }
}
