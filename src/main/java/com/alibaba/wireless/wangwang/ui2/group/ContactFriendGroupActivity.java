/*
 * Shows the user's friend groups in an expandable list with a total-contact footer, and loads user
 * profiles in batches as the user expands groups and scrolls through them. On resume and on
 * pull-to-refresh, loadData calls getAllGroupData, which reads local groups and places each friend
 * into the group with the matching id; refreshUI then updates the footer, the adapter and the
 * empty view. Expanding a group sets mGroupPosition, and scroll events for that group update
 * mVisibleChildFirst. When scrolling stops, getProfile requests up to STEP profiles starting at
 * the first child index not yet requested. The indexes already requested are kept per group in
 * mLoadedModel, which is cleared on every reload so that requests start over against the new
 * lists.
 */
package com.alibaba.wireless.wangwang.ui2.group;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.listener.RangeDataChangeListener;
import com.alibaba.wireless.wangwang.model.GroupModel;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.ui2.widget.WWEmptyView;
import com.alibaba.wireless.wangwang.ui2.widget.pulltorefresh.PtrFrameLayout;
import com.alibaba.wireless.wangwang.ui2.widget.pulltorefresh.PtrHandler;
import com.alibaba.wireless.wangwang.ui2.widget.pulltorefresh.PtrIndicator;
import com.alibaba.wireless.wangwang.ui2.widget.pulltorefresh.PtrUIHandler;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.widget.loadinglayout.Loading1688Layout;
import com.alibaba.wireless.widget.loadinglayout.PtrLoading1688Head;

import java.util.ArrayList;
import java.util.List;

/**
 * 平铺分组页
 * 
 */
public class ContactFriendGroupActivity extends WWBaseActivity {

	private List<GroupModel> mGroupData;
	private ContactExpandableListAdapter mExpandableListAdapter;
	private TextView mFooterView;
	private WXExpandableListView mExpandableListView;
	private Loading1688Layout mLoading;
	private WWEmptyView mWWEmptyView;
	/**
	 * True when the current load came from a pull; refreshUI then ends the pull animation instead
	 * of hiding the loading layout.
	 */
	public boolean mIsRefresh;
	public PtrFrameLayout mPtrFrameLayout;
	private OnPullToRefreshListener mOnPullToRefreshListener;
	private Context mContext;
	private PtrLoading1688Head mHeaderLayout;
	/**
	 * Index of the last expanded group; scroll callbacks for any other group are ignored.
	 */
	private int mGroupPosition;
	/**
	 * First visible child index within mGroupPosition; it becomes 0 when a group is expanded or
	 * when onScroll reports -1.
	 */
	private int mVisibleChildFirst;
	/**
	 * Batch size for profile requests and width of the window scanned in getProfile.
	 */
	private static final int STEP = 20;
	/**
	 * One SparseArray per group, keyed by child index; a non-null entry means that child's profile
	 * was already requested. It is built lazily by getProfile.
	 */
	private ArrayList<SparseArray> mLoadedModel;

	/**
	 * Requests profiles for the given users and does nothing for a null or empty list. Each
	 * returned user's head path is copied into matching users in mGroupData, and a range change
	 * triggers an adapter refresh.
	 */
	private void noProFile(List<UserModel> userModel) {
		if (userModel == null || userModel.size() == 0)
			return;
		List<String> userIds = new ArrayList<String>();
		for (int i = 0; i < userModel.size(); i++) {
			userIds.add(userModel.get(i).getFullUserId());
		}

		WWServiceManager.getContactService().getUsersProfiles(userIds, new RangeDataChangeListener() {

			@Override
			public void notifyItemChange(Object entity) {
				// The cast selects the UserModel overload below, which is an overload rather than
				// an override.
				this.notifyItemChange((UserModel) entity);
			}

			public void notifyItemChange(UserModel user) {
				for (int i = 0; i < mGroupData.size(); i++) {
					if (CollectionUtil.isEmpty(mGroupData.get(i).getUserModelList()))
						continue;
					for (int k = 0; k < mGroupData.get(i).getUserModelList().size(); k++) {
						// The loop does not stop at a match, so a user listed in several groups is
						// updated in each of them.
						if (mGroupData.get(i).getUserModelList().get(k).getFullUserId().equals(user.getFullUserId())) {
							mGroupData.get(i).getUserModelList().get(k).setHeadPath(user.getHeadPath());
						}
					}
				}
			}

			@Override
			public void notifyRangeChange(List objectList) {
				// The adapter refresh is posted through Handler_ instead of being run directly
				// inside the service callback.
				Handler_.getInstance().post(new Runnable() {
					@Override
					public void run() {
						mExpandableListAdapter.notifyDataSetChanged();
					}
				});
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wave_expand_listview);
		mContext = this;
		initView();
		enablePullToRefresh();
	}

	/**
	 * Sets up the pull header, forwards pull states to the header animation, and starts
	 * loadData(true) when a refresh begins.
	 */
	public void enablePullToRefresh() {
		mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.pull_to_refresh_head);
		if (mHeaderLayout == null) {
			mHeaderLayout = new PtrLoading1688Head(this);
		}
		mHeaderLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mPtrFrameLayout.setHeaderView(mHeaderLayout);
		mPtrFrameLayout.autoRefresh(false);
		mPtrFrameLayout.setRatioOfHeaderHeightToRefresh(1.0f);
		mPtrFrameLayout.disableWhenHorizontalMove(true);
		mPtrFrameLayout.setPullToRefresh(false);
		mPtrFrameLayout.addPtrUIHandler(new PtrUIHandler() {
			@Override
			public void onUIReset(PtrFrameLayout frame) {
			}

			@Override
			public void onUIRefreshPrepare(PtrFrameLayout frame) {
			}

			@Override
			public void onUIRefreshBegin(PtrFrameLayout frame) {
				mHeaderLayout.refreshing();
			}

			@Override
			public void onUIRefreshComplete(PtrFrameLayout frame) {
				mHeaderLayout.reset();
			}

			@Override
			public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
				mHeaderLayout.pulling(ptrIndicator.getCurrentPosY());
			}
		});
		mPtrFrameLayout.setPtrHandler(new PtrHandler() {

			// Returns whether the content can still scroll toward its top. Below API 14 this is
			// worked out from the list's first visible position and the first child's top compared
			// with the top padding; otherwise canScrollVertically(-1) is used.
			public boolean canChildScrollUp(View view) {
				boolean result = true;

				if (Build.VERSION.SDK_INT < 14) {

					if (view instanceof AbsListView) {
						final AbsListView absListView = (AbsListView) view;
						result = absListView.getChildCount() > 0 && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0).getTop() < absListView.getPaddingTop());

					} else {
						result = view.getScrollY() > 0;
					}
				} else {
					result = view.canScrollVertically(-1);
				}
				return result;
			}

			public boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
				return !canChildScrollUp(content);
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Tests the first AbsListView child of the content if there is one, so a pull only
				// starts when that list is scrolled to its top.
				AbsListView mainlistview = getMainListView(content);
				if (mainlistview != null) {
					return checkContentCanBePulledDown(frame, mainlistview, header);
				} else {
					return checkContentCanBePulledDown(frame, content, header);
				}
			}

			private AbsListView getMainListView(View content) {
				if (content instanceof ViewGroup) {
					ViewGroup fatherview = (ViewGroup) content;
					for (int i = 0; i < fatherview.getChildCount(); i++)
						if (fatherview.getChildAt(i) instanceof AbsListView) {
							return (AbsListView) fatherview.getChildAt(i);
						}
				}
				return null;
			}

			@Override
			public void onRefreshBegin(final PtrFrameLayout frame) {
				mOnPullToRefreshListener.refresh();
			}
		});
		mOnPullToRefreshListener = new OnPullToRefreshListener() {
			@Override
			public void refresh() {
				loadData(true);
			}
		};
	}

	/**
	 * 刷新完成
	 */
	public void refreshComplete() {
		// Does nothing unless a refresh is running, so it can be called after a non-pull load.
		if (mPtrFrameLayout != null && mPtrFrameLayout.isRefreshing()) {
			mPtrFrameLayout.refreshComplete();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Dropping the request marks makes the next getProfile request profiles again for the
		// reloaded data.
		mLoadedModel = null;
		loadData(false);
	}

	/**
	 * Example: mVisibleChildFirst is 5, indexes 0 to 19 are already marked, and the group has 30
	 * children. The scan finds fetchfirst = 20; 30 - 20 = 10 is not greater than 20, so
	 * subList(20, 30) is requested, and addInLoaded marks 20 to 39.
	 */
	private void getProfile() {
		if (mLoadedModel == null) {
			mLoadedModel = new ArrayList<SparseArray>();
			// The list is sized to the group count at creation time and is recreated only after
			// mLoadedModel is set back to null.
			for (int i = 0; i < mGroupData.size(); i++) {
				mLoadedModel.add(new SparseArray());
			}
		}
		if (!(mGroupPosition < mGroupData.size()))
			return;
		if (mGroupData.get(mGroupPosition) == null)
			return;
		if (mGroupData.get(mGroupPosition).getUserModelList() == null)
			return;
		if (mGroupData.get(mGroupPosition).getUserModelList().size() == 0)
			return;
		ArrayList<UserModel> currentchild = (ArrayList<UserModel>) mGroupData.get(mGroupPosition).getUserModelList();
		SparseArray currentloaded = mLoadedModel.get(mGroupPosition);
		int fetchfirst = -1;
		for (int i = 0; i < STEP; i++) {

			if (currentloaded.get(mVisibleChildFirst + i) == null) {
				fetchfirst = mVisibleChildFirst + i;
				break;
			}
		}
		// Nothing is fetched when all STEP indexes from mVisibleChildFirst are already marked, or
		// when the first unmarked index lies past the last child.
		if (fetchfirst == -1 || fetchfirst > currentchild.size() - 1)
			;
		else {
			List<UserModel> userModels;
			if (currentchild.size() - fetchfirst > STEP) {
				Log.i("userModels", "fetchfirst >setp " + fetchfirst + " end " + (fetchfirst + STEP - 1));
				userModels = currentchild.subList(fetchfirst, fetchfirst + STEP);
			} else {
				Log.i("userModels", "fetchfirst " + fetchfirst + " end " + (currentchild.size() - 1));
				userModels = currentchild.subList(fetchfirst, currentchild.size());
			}
			// Marks the whole STEP window, even beyond the end of the list, so a partial final
			// batch is not requested again.
			addInLoaded(currentchild, currentloaded, fetchfirst, fetchfirst + STEP - 1);
			noProFile(userModels);
		}
	}

	/**
	 * Marks indexes first to end inclusive. It returns without marking when the list is null or
	 * empty, when current is null, or when the list has fewer than end - first elements.
	 */
	private void addInLoaded(List<UserModel> allchild, SparseArray current, int first, int end) {
		if (allchild == null)
			return;
		if (allchild.size() == 0)
			return;
		if (allchild.size() < end - first)
			return;
		if (current == null)
			return;
		for (int i = first; i <= end; i++) {
			// The stored value is irrelevant; getProfile only checks whether an entry is non-null.
			current.put(i, i);
		}

	}

	/**
	 * Wires the footer, the empty view, the adapter and the listeners that drive getProfile and
	 * open a user's info page.
	 */
	private void initView() {
		LayoutInflater motion = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View footer = motion.inflate(R.layout.wave_common_footer_view, null);
		mFooterView = (TextView) footer.findViewById(R.id.textView);
		mExpandableListView = (WXExpandableListView) findViewById(R.id.contacts_listview);
		// 设置显示全部联系人条数
		mExpandableListView.addFooterView(footer);
		mLoading = (Loading1688Layout) findViewById(R.id.loading_layout);
		mWWEmptyView = (WWEmptyView) findViewById(R.id.empty_view);
		mWWEmptyView.setText(getString(R.string.Contract_List_Null_Info_Text));
		mExpandableListAdapter = new ContactExpandableListAdapter(this);
		findViewById(R.id.dumy_group_item).setVisibility(View.GONE);
		mExpandableListView.setDumyGroupView(null);
		mExpandableListView.setDivider(null);
		mExpandableListView.setOnScrollListener(new WXExpandableListView.LocalOnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Profiles are requested only when scrolling stops, not on every scroll frame.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					getProfile();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, final int groupPosition, final int childPosition) {
				Log.i("onScroll", firstVisibleItem + "  " + visibleItemCount + "  " + totalItemCount + "  " + groupPosition + " " + childPosition);
				if (mGroupPosition != groupPosition)
					return;
				mVisibleChildFirst = childPosition == -1 ? 0 : childPosition;
			}
		});
		mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int group) {
				Log.i("Dumy", " onGroupExpand " + group);
				// Expanding a group selects it, resets the visible window to its first child and
				// requests the first batch.
				mExpandableListView.setSelectedGroup(group);
				mExpandableListAdapter.selectPosition(group);
				mGroupPosition = group;
				mVisibleChildFirst = 0;
				getProfile();
				Log.i("onScroll", "onGroupExpand " + group);
			}
		});
		mExpandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			@Override
			public void onGroupCollapse(int group) {
				Log.i("Dumy", " onGroupCollapse " + group);
				mExpandableListAdapter.unSelectPosition(group);
			}
		});
		mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Checks every step for null before opening the user page; returning false leaves
				// the click unconsumed.
				if ((mGroupData != null) && (mGroupData.get(groupPosition) != null) && (mGroupData.get(groupPosition).getUserModelList() != null)
						&& (mGroupData.get(groupPosition).getUserModelList().get(childPosition) != null)) {
					UserModel usermodel = mGroupData.get(groupPosition).getUserModelList().get(childPosition);
					WWNavUtil.startActivityToUserInfo(mContext, usermodel.getFullUserId());
				}
				return false;
			}
		});
		mExpandableListView.setAdapter(mExpandableListAdapter);

	}

	// 显示空点提示
	private void showEmptyView() {
		mWWEmptyView.setVisibility(View.VISIBLE);
	}

	// 隐藏空点提示
	private void hideEmptyView() {
		mWWEmptyView.setVisibility(View.GONE);
	}

	// 判断返回的分组数据是否为空
	private boolean isGroupIsEmpty(List<GroupModel> data) {
		boolean isEmpty = false;
		if (data == null || data.size() == 0) {
			isEmpty = true;
		} else {
			int sum = 0;
			for (int i = 0; i < data.size(); i++) {
				if ((data.get(i) == null) || (data.get(i).getUserModelList() == null)) {
					continue;
				} else {
					sum = sum + data.get(i).getUserModelList().size();
				}
			}
			if (sum == 0) {
				isEmpty = true;
			}
		}
		return isEmpty;
	}

	/**
	 * Does nothing when not logged in. It loads data synchronously on the calling thread and shows
	 * the loading layout only for non-pull loads.
	 */
	private void loadData(boolean isPullload) {
		if (WXAliContext.isLogin()) {
			// 标识是否为刷新
			mIsRefresh = isPullload;
			if (!mIsRefresh) {
				showLoading();
			}
			refreshUI(getAllGroupData());
		}
	}

	/**
	 * 获取好友以及分组信息
	 */
	private List<GroupModel> getAllGroupData() {
		// When there are no local groups, the friend merge is skipped and the result is returned
		// as it is, possibly null.
		List<GroupModel> mAllGroupData = WWServiceManager.getGroupService().getGroupsAndFriendsFromLocal();
		if (!CollectionUtil.isEmpty(mAllGroupData)) {
			/* 添加分组信息,利用allFriends和groupId来作用 */
			WWServiceManager.getContactService().refreshContactList(false);
			List<UserModel> allfriendresult = WWServiceManager.getContactService().getAllFriendList();
			for (int i = 0; i < allfriendresult.size(); i++) {
				for (int k = 0; k < mAllGroupData.size(); k++) {
					// A friend is added to every group whose id equals the friend's group id,
					// appended to that group's current list, which is created when null.
					if (allfriendresult.get(i).getGroupId() == mAllGroupData.get(k).getId()) {
						List<UserModel> userlist = mAllGroupData.get(k).getUserModelList();
						if (userlist == null) {
							userlist = new ArrayList<UserModel>();
						}
						userlist.add(allfriendresult.get(i));
						mAllGroupData.get(k).setUserModelList(userlist);
					}
				}
			}
		}
		return mAllGroupData;
	}

	// 刷新UI
	private void refreshUI(final List<GroupModel> data) {
		// For null or empty data the progress indicator is closed and the empty view is shown.
		if (CollectionUtil.isEmpty(data)) {
			if (!mIsRefresh) {
				finishLoading();
			} else {
				refreshComplete();
			}
			showEmptyView();
		} else {
			if (!mIsRefresh) {
				finishLoading();
			} else {
				refreshComplete();
			}
			// 隐藏空页
			hideEmptyView();
			if (isGroupIsEmpty(data)) {
				showEmptyView();
			} else {
				hideEmptyView();
				String showNumStr = AppUtil.getApplication().getString(R.string.all_contact_num);
				int sum = 0;
				// Example: groups with 3 users, a null list and 5 users give sum = 8, which is
				// formatted into the footer text.
				for (int i = 0; i < data.size(); i++) {
					if ((data.get(i) == null) || (data.get(i).getUserModelList() == null)) {
						continue;
					} else {
						sum = sum + data.get(i).getUserModelList().size();
					}
				}
				showNumStr = String.format(showNumStr, sum);
				mFooterView.setText(showNumStr);
				mGroupData = data;
				// Cleared because the stored indexes refer to the previous lists.
				mLoadedModel = null;
				mExpandableListAdapter.setList(mGroupData);
				mExpandableListAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Posted through Handler_, like finishLoading, rather than touching the view directly.
	 */
	protected void showLoading() {
		Handler_.getInstance().post(new Runnable() {
			@Override
			public void run() {
				mLoading.show();
			}
		});
	}

	protected void finishLoading() {
		Handler_.getInstance().post(new Runnable() {
			@Override
			public void run() {
				mLoading.hide();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected String getCommonTitle() {
		return getString(R.string.friend_contact);
	}

	/**
	 * Invoked when a pull refresh begins; the only implementation here calls loadData(true).
	 */
	public interface OnPullToRefreshListener {
		/**
		 * 刷新
		 */
		public void refresh();
	}

}
