/*
 * Fragment that shows the home follow feed, or a search variant chosen by the "search" argument,
 * backed by GoodsFeedsVM. onCreate registers a local photo-pick receiver and the default EventBus,
 * and onDestroy undoes both, so the @Subscribe handlers receive events only between those two
 * calls. Data events pass through onDataEvent, which in non-search mode handles an empty
 * successful load itself by mounting an empty-state header in the TRecyclerView. Click, share,
 * image and banner events are routed to view-model actions, and image previews pass the tapped
 * item through PhotoPickStorageManager under PreViewActivity's class name.
 */
package com.alibaba.wireless.microsupply.business_v2.home.feeds;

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
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.detail.SupplierDetailActivity;
import com.alibaba.wireless.microsupply.business.homepage.HomeRefreshEvent;
import com.alibaba.wireless.microsupply.business.share.ShareEvent;
import com.alibaba.wireless.microsupply.business_v2.home.HomeGoodsQueryHelper;
import com.alibaba.wireless.microsupply.business_v2.home.Home_v2Adapter;
import com.alibaba.wireless.microsupply.business_v2.home.feeds.item.AGoodsFeedsItemVM;
import com.alibaba.wireless.microsupply.business_v2.home.feeds.item.GoodsFeedsDinamicItemVM;
import com.alibaba.wireless.microsupply.business_v2.home.feeds.item.GoodsFeedsGoodsItemVm;
import com.alibaba.wireless.microsupply.business_v2.sdk.pojo.FeedsPraiseResponseData;
import com.alibaba.wireless.microsupply.business_v2.sdk.pojo.GoodsTLListItemData;
import com.alibaba.wireless.microsupply.business_v2.sdk.pojo.GoodsTLListResponseData;
import com.alibaba.wireless.microsupply.business_v2.search.ASearchFrag;
import com.alibaba.wireless.microsupply.mvvm.view.IView;
import com.alibaba.wireless.microsupply.spacex.home.HomeSpaceXDataChangedEvent;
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
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class GoodsFeedsFrag extends ASearchFrag<GoodsFeedsVM> implements HomeGoodsQueryHelper.OnGoodsQueryCallback, Home_v2Adapter.IHomePageStatistics {

	/**
	 * Created lazily on the first empty result, attached once as a list header and reused
	 * afterwards; once it exists, loading events are suppressed while the data is empty.
	 */
	private FrameLayout emptyView;

	/**
	 * Reads back the item that the NineImageHorizontalItemEvent handler stored before opening the
	 * preview and opens that item's detail page; nothing happens if the stored object is missing
	 * or of another type.
	 */
	private PhotoPickBroadcastManager.PhotoPickedReceiver photoPickedReceiver = new PhotoPickBroadcastManager.PhotoPickedReceiver() {
		@Override
		public void onClickedPosition(int position) {
			Object obj = PhotoPickStorageManager.getInstance().getTempData(PreViewActivity.class.getName());
			if (obj != null && obj instanceof AGoodsFeedsItemVM) {
				getViewModel().launchDetail(GoodsFeedsFrag.this.getActivity(), ((AGoodsFeedsItemVM) obj));
			}
		}
	};


	public static GoodsFeedsFrag newInstance(boolean search) {
		Bundle args = new Bundle();
		// The flag is kept in the arguments under the key "search" so it survives fragment
		// re-creation.
		args.putBoolean("search", search);
		GoodsFeedsFrag fragment = new GoodsFeedsFrag();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_ADD_ARRAY");
		filter.addAction("ACTION_POSITION");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(photoPickedReceiver, filter);
		// Registering the same subscriber twice makes EventBus throw, so the check guards against
		// a repeated onCreate.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Mirrors the registrations in onCreate so neither the receiver nor the bus keeps this
		// fragment after it is destroyed.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(photoPickedReceiver);
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		pageLeave();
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
		// Picks the same empty-layout variant as initEmptyView, so the layout and its binding stay
		// in step.
		return getViewModel().emptyHasSet() ? R.layout.v2_home_feeds_empty_setting : R.layout.v2_home_feeds_empty;
	}

	@Override
	public void onDataEvent(IView.DataEvent event) {


		// After detach getActivity() returns null, and the event is dropped entirely.
		if (getActivity() != null) {
			if ((event instanceof IView.DataLoadingEvent) && getViewModel().emptyData() && emptyView != null) {
				//已有空view的时候不在显示骨架屏
				return;
			}

			// Only non-search mode builds its own empty view; search mode always falls through to
			// the base class.
			if (!supportSearch() && event instanceof IView.DataSuccessEvent) {
				if (getViewModel().emptyData()) {
					View emptyView_ = null;
					if (emptyView == null) {
						emptyView = new FrameLayout(getActivity());
					}
					// Three cases: a default query with an empty-state setting shows the server
					// image, a default query without one shows the text tips, and any other query
					// shows the has-relation layout with no binding.
					if (getViewModel().getModel().isDefQuery() && getViewModel().emptyHasSet()) {
						emptyView_ = View.inflate(getActivity(), R.layout.v2_home_feeds_empty_setting, null);
						setSettingEmpty(emptyView_);
					} else if (getViewModel().getModel().isDefQuery()) {
						emptyView_ = View.inflate(getActivity(), R.layout.v2_home_feeds_empty, null);
						setNorEmpty(emptyView_);
					} else {
						emptyView_ = View.inflate(getActivity(), R.layout.v2_home_feeds_empty_hasrelation, null);
					}


					// Clearing first means repeated empty results replace the content instead of
					// stacking it.
					emptyView.removeAllViews();
					emptyView.addView(emptyView_, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					// The header is added only once; its height copies the recycler's current
					// height so the empty view fills the visible list area.
					if (emptyView.getParent() == null) {
						TRecyclerView tRecyclerView = (TRecyclerView) findViewById(R.id.tRecyclerView);
						emptyView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tRecyclerView.getHeight()));
						tRecyclerView.addHeaderView(emptyView);
					}
					emptyView.setVisibility(View.VISIBLE);
					// Because the return below skips super.onDataEvent, the list's own bus is told
					// here that data loaded and that the refresh result is empty.
					getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
					getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.EMPTY));
					return;
				} else {
					if (emptyView != null) {
						// A non-empty result only hides the header, which stays attached for
						// reuse.
						emptyView.setVisibility(View.GONE);
					}
				}
			}
			super.onDataEvent(event);
		}

	}

	@Override
	protected void initEmptyView(View emptyView_) {
		if (getViewModel().emptyHasSet()) {
			setSettingEmpty(emptyView_);
		} else {
			setNorEmpty(emptyView_);
		}

	}

	/**
	 * Binds the configured image, and a tap opens the Ali app when jumpUrl equals one fixed scheme
	 * URL, or otherwise navigates to jumpUrl. Both callers invoke it only when emptyHasSet() is
	 * true.
	 */
	private void setSettingEmpty(View emptyView_) {
		ImageView imageView = (ImageView) emptyView_.findViewById(R.id.home_follow_empty);
		String jumpUrl = getViewModel().getModel().getEmptySetting().jumpUrl;
		String imgUrl = getViewModel().getModel().getEmptySetting().imageUrl;
		ImageService service = (ImageService) ServiceManager.get(ImageService.class);
		service.bindImage(imageView, imgUrl);
		emptyView_.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Navigation errors are logged; debug builds rethrow them, while release builds
				// swallow them.
				try {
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

	private void setNorEmpty(View emptyView_) {

		// Without response data the inflated layout keeps its default texts and no button listener
		// is attached.
		if (getViewModel().getModel().getData() == null || getViewModel().getModel().getData().getData() == null) {
			return;
		}

		GoodsTLListResponseData goodsTLListResponseData = getViewModel().getModel().getData().getData();
		TextView textViewMainTip = (TextView) emptyView_.findViewById(R.id.follow_nodata_main_text);
		TextView textViewSubTip = (TextView) emptyView_.findViewById(R.id.follow_nodata_sub_text);
		Button button = (Button) emptyView_.findViewById(R.id.attention_no_data_to_market);

		// Only identify 0 and 1 change the texts; any other value leaves them as inflated, but the
		// button listener is still set below.
		if (goodsTLListResponseData.identify == 0) {
			//文本提示是否已关注供货商
			if (!goodsTLListResponseData.hasRelation) {
				textViewMainTip.setText("你还没有关注的微供商");
				textViewSubTip.setVisibility(View.VISIBLE);
				button.setText("去微供市场");
			} else {
				textViewMainTip.setText("你的供货商还没有发布任何商品");
				textViewSubTip.setVisibility(View.GONE);
				button.setVisibility(View.GONE);
			}

		} else if (goodsTLListResponseData.identify == 1) {
			//文本提示没有任何货源
			textViewMainTip.setText("您还没有任何货源");
			textViewSubTip.setVisibility(View.GONE);
			button.setText("去手机阿里找微商专供");
		}
		// Set in every branch, including the one that hides the button.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getViewModel().openAliApp(getActivity());
			}
		});
	}

	@Override
	public void pageLeave() {
		UTLog.pageLeave(getActivity());
	}

	@Override
	public void pageEnter() {
		// Reported under the page name "HomeFollow"; pageLeave is called from onDestroy.
		UTLog.pageEnter(getActivity(), "HomeFollow");
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEvent(ClickEvent clickEvent) {

		// Only clicks inside the list are handled, and the item data must be an AGoodsFeedsItemVM.
		// The handler dispatches on the view id, and each match returns.
		if ("$list".equals(clickEvent.getXPath())) {
			int viewId = clickEvent.getSource().getId();
			final View view = clickEvent.getSource();

			AGoodsFeedsItemVM goodsFeedsItemVM = null;
			if (clickEvent.getItemData() instanceof AGoodsFeedsItemVM) {
				goodsFeedsItemVM = (AGoodsFeedsItemVM) clickEvent.getItemData();
			}
			if (goodsFeedsItemVM == null) {
				return;
			}


			// The avatar and the supplier name both log a type-specific click and open the
			// supplier page by the item's supplierLoginId.
			if (viewId == R.id.img_avatar || viewId == R.id.txt_supplier_name) {

				if (goodsFeedsItemVM instanceof GoodsFeedsDinamicItemVM) {
					UTLog.pageButtonClick(FeedsTLog.CLICK_FEED_COMPANY);
				} else if (goodsFeedsItemVM instanceof GoodsFeedsGoodsItemVm) {
					UTLog.pageButtonClick(FeedsTLog.CLICK_COMPANY);
				}

				SupplierDetailActivity.launch(getActivity(), ((GoodsTLListItemData) goodsFeedsItemVM.getData()).supplierLoginId);
				return;
			}

			if (viewId == R.id.btn_forward) {
				getViewModel().forward(getActivity(), goodsFeedsItemVM, clickEvent.getPosition());
				return;
			}
			if (viewId == R.id.tv_video_forBk) {
				getViewModel().launchDetail(getActivity(), goodsFeedsItemVM);
				return;
			}

			// The callback animates imgLike inside the clicked item view and toasts a non-empty
			// failure message.
			if (viewId == R.id.btn_like) {
				getViewModel().actionPraise(getActivity(), goodsFeedsItemVM, new FeedsHelper.IPraiseCallback() {
					@Override
					public void onPraiseAnim() {
						View praiseView = view.findViewById(R.id.imgLike);
						if (praiseView != null) {
							Animation scale_feed = AnimationUtils.loadAnimation(getContext(), R.anim.scale_big_small);
							praiseView.startAnimation(scale_feed);
						}
					}

					@Override
					public void onSuccess(FeedsPraiseResponseData data) {
					}

					@Override
					public void onFail(String code, String message) {
						// The callback may arrive after the fragment has detached, so the toast is
						// shown only while an activity exists.
						if (getActivity() != null && !TextUtils.isEmpty(message)) {
							ToastUtil.show(getActivity(), "" + message);
						}
					}
				});
				return;
			}

		}
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEvent(ListItemClickEvent listItemClickEvent) {
		// A tap on the whole item opens its detail page.
		if (listItemClickEvent.getListAdapter().getItemData() instanceof AGoodsFeedsItemVM) {
			AGoodsFeedsItemVM itemData = (AGoodsFeedsItemVM) listItemClickEvent.getListAdapter().getItemData();
			getViewModel().launchDetail(getActivity(), itemData);
		}
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEvent(ShareEvent event) {
		// Only page 0 is handled. The position is bounds-checked first: with 5 items, position 5
		// is skipped, yet FORWARD is still posted.
		if (event.page == 0) {

			AGoodsFeedsItemVM gfItemVM = null;

			if (getViewModel().getOBListField().get() != null
					&& getViewModel().getOBListField().get().size() > event.position) {
				Object model = ((List) getViewModel().getOBListField().get()).get(event.position);
				// List entries are ViewModelPOJO wrappers, and the feed item is their pojo.
				if (model instanceof ViewModelPOJO && ((ViewModelPOJO) model).getPojo() instanceof AGoodsFeedsItemVM) {
					gfItemVM = (AGoodsFeedsItemVM) ((ViewModelPOJO) model).getPojo();
				}
			}
			if (gfItemVM != null) {
				gfItemVM.setForward(true);
			}
			EventBus.getDefault().post(new HomeRefreshEvent(HomeRefreshEvent.FORWARD));
		}
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEvent(NineImageHorizontalItemEvent clickEvent) {
		if (clickEvent.data != null && clickEvent.data instanceof AGoodsFeedsItemVM) {
			AGoodsFeedsItemVM goodsFeedsItemVM = (AGoodsFeedsItemVM) clickEvent.data;
			// The "more" tile opens the detail page; any other image stores the item for
			// photoPickedReceiver and opens the preview at the tapped position.
			if (clickEvent.isMoreItem()) {
				getViewModel().launchDetail(getActivity(), goodsFeedsItemVM);
			} else {
				PhotoPickStorageManager.getInstance().setTempData(PreViewActivity.class.getName(), clickEvent.data);
				PhotoNavFixSchema.goPhotoPreViewActivity(getActivity(), clickEvent.getTargetImageUrls(), null, clickEvent.position, 4);
			}

		}
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEvent(OpenURLActionEvent openURLActionEvent) {
		if (openURLActionEvent.getItemData() != null && openURLActionEvent.getItemData() instanceof ViewModel) {
			ViewModel vm = (ViewModel) openURLActionEvent.getItemData();
			// Only banner items are handled, and an empty jumpUrl is ignored.
			if (vm != null && vm.getDataModel() instanceof GoodsFeedsBannerItemVM) {
				GoodsFeedsBannerItemVM goodsFeedsBannerItemVM = (GoodsFeedsBannerItemVM) vm.getDataModel();
				if (!TextUtils.isEmpty(goodsFeedsBannerItemVM.jumpUrl)) {
					Nav.from(null).to(Uri.parse(goodsFeedsBannerItemVM.jumpUrl));
				}
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEvent(HomeSpaceXDataChangedEvent spaceXDataChangedEvent) {
		// Reloads the banner and notifies the sync manager; any error is logged and swallowed, so
		// the bus handler never throws.
		try {
			getViewModel().loadBannerData();
			getViewModel().notifySyncManager();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEvent(HomeRefreshEvent clickEvent) {
		// Only follow-refresh events reload the list.
		if (clickEvent.isFollowRefresh()) {
			loadData();
		}
	}
}
