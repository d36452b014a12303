/*
 * Contacts tab page: a sectioned, fast-scrollable friend list with a header of shortcuts and a
 * footer showing the contact count. onCreateView builds the views, and onActivityCreated adds the
 * scroll listener and registers with EventBus. Each ContactChangeEvent rereads the friend list
 * from the contact service, derives first letters and sort keys, sorts the list and hands it to
 * the adapter, or shows the empty state. When scrolling stops or the list lays out again, the ids
 * of the visible rows go to the contact service, and a redraw is posted if it reports changed
 * profiles. AppMonitor timers for the page start in onCreate and are closed in onResume and
 * onEvent.
 */
package com.alibaba.wireless.wangwang.ui2.home.fragment;

import android.annotation.TargetApi;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.listener.RangeDataChangeListener;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.service2.event.ContactChangeEvent;
import com.alibaba.wireless.wangwang.service2.helper.MessageCountHelper;
import com.alibaba.wireless.wangwang.ui2.ItemClick;
import com.alibaba.wireless.wangwang.ui2.home.contactimp.ContactsAdapter;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.ui2.widget.RedDot;
import com.alibaba.wireless.wangwang.ui2.widget.contacts.BaseContactsRecycleView;
import com.alibaba.wireless.wangwang.ui2.widget.contacts.index.ContactsSectionIndexer;
import com.alibaba.wireless.wangwang.ui2.widget.recyclerview.AliRecyclerView;
import com.alibaba.wireless.wangwang.util.ChineseToPinyin;
import com.alibaba.wireless.wangwang.util.WXAliUtil;
import com.alibaba.wireless.widget.loadinglayout.Loading1688Layout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Collections;
import java.util.List;

public class ContactsFrag extends Fragment implements View.OnClickListener{

    private ContactsAdapter mAdapter;
    private Loading1688Layout loading;
    private BaseContactsRecycleView recyclerView;

    private RedDot newFriendRedDot;
    private View header;
    private View footer;
    private TextView contactsNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // onCreateInitTime ends in onResume, and totalTime ends in onEvent only for events whose
        // shouldMonitor() is true.
        AppMonitor.Stat.begin("WangWang", "Page_ContactList", "totalTime");
        AppMonitor.Stat.begin("WangWang", "Page_ContactList", "onCreateInitTime");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mContentView = inflater.inflate(R.layout.wave_frag_contacts, null);
        // initViews must run first, because bindData uses the header, footer and recyclerView that
        // it assigns.
        initViews(mContentView, inflater);
        bindData();

        return mContentView;
    }

    /**
     * addOnLayoutChangeListener needs API level 11.
     */
    @TargetApi(value = 11)
    private void initViews(View view, LayoutInflater inflater) {

        //1.初始化header、footer
        header = inflater.inflate(R.layout.wave_home_contacts_list_header, null);
        // Inflating with a null parent drops the layout's root params, so the footer is given
        // explicit MATCH_PARENT width and WRAP_CONTENT height.
        footer = inflater.inflate(R.layout.wave_home_contacts_list_footer, null);
        footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 2.header中的小红点
        newFriendRedDot = (RedDot) header.findViewById(R.id.new_friends_red_dot);
        //3.footer中的联系人个数
        contactsNum = (TextView) footer.findViewById(R.id.contacts_num);

        //4.加载页
        loading = (Loading1688Layout) view.findViewById(R.id.loading_layout);
        //5.展示列表
        recyclerView = (BaseContactsRecycleView) view.findViewById(R.id.contacts_listview);
        //布局变化时刷新可见item
        recyclerView.mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                refreshVisibleItem();
            }
        });
    }

    private void bindData() {
        //业务功能点击事件
        header.findViewById(R.id.tribe_layout).setOnClickListener(this);
        header.findViewById(R.id.stranger_layout).setOnClickListener(this);
        header.findViewById(R.id.new_friends_layout).setOnClickListener(this);
        header.findViewById(R.id.group_layout).setOnClickListener(this);
        header.findViewById(R.id.search_layout).setOnClickListener(this);

        //添加adapter
        mAdapter = new ContactsAdapter(getActivity());
        // The adapter takes the header and footer as extra rows, which is why getVisibleUserId
        // subtracts one for the header.
        mAdapter.setCustomHeader(header);
        mAdapter.setCustomFooter(footer);
        mAdapter.setItemClick(new ItemClick() {
            @Override
            public void onItemClick(int position, View view, IBaseData model) {
                WWNavUtil.startActivityToUserInfo(getActivity(), model.getID());
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);

        recyclerView.setFastScrollEnabled(true);
        recyclerView.setHasFixedSize(false);
        // With no item animator, notifyDataSetChanged redraws without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.addScrollerTopIcon(BitmapFactory.decodeResource(getResources(), R.drawable.wave_icon_search_index), "搜");
        // Pull to refresh calls refreshContactList with true, while onResume passes false.
        recyclerView.setOnPullToRefreshListener(new AliRecyclerView.OnPullToRefreshListener() {
            @Override
            public void refresh() {
                //刷新接口
                WWServiceManager.getContactService().refreshContactList(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // None of the header shortcuts respond unless the user is logged in.
        if(!WXAliContext.isLogin())
            return;

        int i = v.getId();
        if (i == R.id.tribe_layout) {
            WWNavUtil.goTribeList(getActivity());
        } else if (i == R.id.new_friends_layout) {
            WWNavUtil.goNewFriend(getActivity());
        } else if (i == R.id.stranger_layout) {
            WWNavUtil.goStarnger(getActivity());
        } else if (i == R.id.group_layout) {
            WWNavUtil.goFriendGroup(getActivity());
        } else if(i == R.id.search_layout){
            WWNavUtil.goSearch(getActivity());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Added here and removed in onDestroy.
        recyclerView.addOnScrollListener(scrollListener);

        // EventBus throws when the same subscriber registers twice, so registration is checked
        // first.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // The new-friends red dot starts with the current count of unread add-contact messages.
        newFriendRedDot.setNum(MessageCountHelper.getInstance().getWWAddContactUnreadMsgNum(), true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The loading layout is hidden only by onContactsLoadSuccess or onContactsLoadFail, so
        // while it is still refreshing the list has never been filled; the first-load timer ends
        // and a load is requested.
        if(loading.isRefreshing()){
            AppMonitor.Stat.end("WangWang", "Page_ContactList", "onCreateInitTime");
            WWServiceManager.getContactService().refreshContactList(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(recyclerView != null)
            recyclerView.removeOnScrollListener(scrollListener);
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * contactsList may be null (not logged in) or empty; the adapter is given it as is and the
     * footer shows the empty text.
     */
    private void onContactsLoadFail(List<UserModel> contactsList){
        contactsNum.setText("暂无联系人");
        mAdapter.setList(contactsList);
        mAdapter.notifyDataSetChanged();

        loading.hide();
    }

    public void onContactsLoadSuccess(List<UserModel> contactsList) {

        // The section indexer is built only once, from the first list loaded; later loads keep it.
        if(recyclerView.getSectionIndexer() == null){
            ContactsSectionIndexer indexer = new ContactsSectionIndexer<>(contactsList);
            recyclerView.setSectionIndexer(indexer);
        }
        // For example, 12 contacts show as "共12个联系人".
        contactsNum.setText("共"+contactsList.size()+"个联系人");
        mAdapter.setList(contactsList);
        mAdapter.notifyDataSetChanged();

        loading.hide();
    }

    // 联系人变化
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ContactChangeEvent event) {
        // contacts stays null when not logged in, which sends the event down the failure path.
        List<UserModel> contacts = null;
        if(WXAliContext.isLogin())
            contacts = WWServiceManager.getContactService().getAllFriendList();

        if (contacts != null && !contacts.isEmpty()) {
            for (UserModel model : contacts) {
                String realName = model.getNickName();
                // A missing first char is computed from the pinyin of the nickname, or of the name
                // derived from the user id, and stored on the model so later events reuse it.
                if (TextUtils.isEmpty(model.getFirstChar())) {
                    realName = TextUtils.isEmpty(realName) ? WXAliUtil.getName(model.getUserId()) : realName;
                    model.setFirstChar(ChineseToPinyin.getPinyin(realName));
                }

                // Keys that start with a letter are kept as is: "zhang" becomes "ZHANG". Anything
                // else gets a "#" prefix: "3abc" becomes "#3ABC".
                String firstStr = model.getFirstChar().toUpperCase();
                if ('A' <= firstStr.charAt(0) && firstStr.charAt(0) <= 'Z') {
                    model.setItemSortKey(firstStr);
                } else {
                    model.setItemSortKey("#" + firstStr);
                }
            }

            // 排序
            Collections.sort(contacts);

            onContactsLoadSuccess(contacts);
            // Both branches close the timers only for events flagged by shouldMonitor().
            if(event.shouldMonitor()){
                AppMonitor.Stat.end("WangWang", "Page_ContactList", "onDataRenderTime");
                AppMonitor.Stat.end("WangWang", "Page_ContactList", "totalTime");
            }
        } else {
            onContactsLoadFail(contacts);

            if(event.shouldMonitor()){
                AppMonitor.Stat.end("WangWang", "Page_ContactList", "onDataRenderTime");
                AppMonitor.Stat.end("WangWang", "Page_ContactList", "totalTime");
            }
        }
    }

    /**
     * 监听RecycleView滚动
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if(newState == RecyclerView.SCROLL_STATE_IDLE){
                refreshVisibleItem();
            }
        }
    };

    /**
     * 刷新可见item
     */
    public void refreshVisibleItem(){
        // The cast matches the LinearLayoutManager set in bindData.
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // With no visible rows both positions are -1; getVisibleUserId then clamps start to 0
        // above end and returns an empty list.
        int first = mLayoutManager.findFirstVisibleItemPosition();
        int last = mLayoutManager.findLastVisibleItemPosition();
        List<String> userIdMap = mAdapter.getVisibleUserId(first, last);
        // A single-item change is not acted on. A non-empty range redraws the whole list through a
        // Runnable posted to Handler_ instead of inside the callback.
        WWServiceManager.getContactService().getNeedRefreshUsersProfiles(userIdMap, new RangeDataChangeListener<UserModel>() {
            @Override
            public void notifyItemChange(UserModel item) {

            }

            @Override
            public void notifyRangeChange(List<UserModel> items) {
                if(items != null && items.size() > 0){
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }
}
