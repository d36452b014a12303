/*
 * Shows the signed-in user's friends as a list to pick a share target from. onCreate runs
 * initViews, then bindData, then loadData: loadData registers for EventBus and asks the contact
 * service to refresh, and onEvent later pulls the friend list, gives each contact a sort key,
 * sorts the list and fills the adapter or shows the empty state. Tapping a contact builds a
 * callback from the class stored in the "call_back" intent extra and runs it with the share data
 * read from the same intent. Layout changes and scroll-idle ask the service which visible users
 * need their profiles refreshed.
 */
package com.alibaba.wireless.wangwang.ui2.sharecontact;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.listener.RangeDataChangeListener;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.service2.event.ContactChangeEvent;
import com.alibaba.wireless.wangwang.ui2.ItemClick;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.home.contactimp.ContactsAdapter;
import com.alibaba.wireless.wangwang.ui2.share.CommandCallBackCreator;
import com.alibaba.wireless.wangwang.ui2.share.ExecuteOriginalData;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.ui2.share.ICommandCallBack;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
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

public class ShareContactActivity extends WWBaseActivity {
    /**
     * Inflated list header holding the search and group entries; the adapter shows it above the
     * contacts.
     */
    private ViewGroup header;
    /**
     * Inflated list footer; its contactsNum text shows the contact count or the empty message.
     */
    private ViewGroup footer;
    private View mSearchHeader;
    private View mTribeHeader;
    private BaseContactsRecycleView recyclerView;
    private ContactsAdapter mAdapter;
    private TextView contactsNum;
    private Loading1688Layout loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initViews creates the header and recyclerView that bindData wires,
        // bindData creates mAdapter, and loadData starts the refresh last so onEvent always finds
        // a built adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_layout);
        initViews();
        bindData();
        loadData();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initViews() {
        titleView.setTitle(getString(R.string.all_people));
        header = (ViewGroup) getLayoutInflater().inflate(R.layout.wave_home_contacts_list_header, null);
        mSearchHeader = header.findViewById(R.id.search);
        mTribeHeader = header.findViewById(R.id.tribe_layout);
        footer = (ViewGroup) getLayoutInflater().inflate(R.layout.wave_home_contacts_list_footer, null);
        // Inflated with a null parent, so the footer gets explicit full-width params here.
        footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contactsNum = (TextView) footer.findViewById(R.id.contacts_num);
        onlyShowSearchAndTribleInHeader();
        loading = (Loading1688Layout) findViewById(R.id.loading_layout);
        recyclerView = (BaseContactsRecycleView) findViewById(R.id.contacts_listview);
        // A layout pass, such as the first one after data arrives, refreshes the visible profiles,
        // since no scroll-idle event fires then.
        recyclerView.mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                refreshVisibleItem();
            }
        });
    }

    private void onlyShowSearchAndTribleInHeader() {
        // Only children from index 2 up to, but not including, the last child are touched; e.g.
        // with 6 children, indices 2 to 4 are set, and only the search and group views among them
        // stay visible.
        for (int i = 2; i < header.getChildCount() - 1; i++) {
            if (!header.getChildAt(i).equals(mSearchHeader) && !header.getChildAt(i).equals(mTribeHeader)) {
                header.getChildAt(i).setVisibility(View.GONE);
            } else {
                header.getChildAt(i).setVisibility(View.VISIBLE);
            }
        }
    }

    private void bindData() {
        mSearchHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share data is read from the intent at click time and passed on to the search
                // screen.
                ExecuteOriginalData originalData = CommandCallBackCreator.getExecuteOriginalData(getIntent());
                WWNavUtil.goSearchForShare(ShareContactActivity.this,originalData);
            }
        });
        mTribeHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExecuteOriginalData originalData = CommandCallBackCreator.getExecuteOriginalData(getIntent());
                WWNavUtil.goShareByTribleContact(ShareContactActivity.this,originalData);
            }
        });

        mAdapter = new ContactsAdapter(this);
        mAdapter.setCustomHeader(header);
        mAdapter.setCustomFooter(footer);
        mAdapter.setItemClick(new ItemClick() {
            @Override
            public void onItemClick(int position, View view, IBaseData model) {
                // The intent carries a Class under "call_back"; if CommandCallBackCreator returns
                // null for it, tapping a contact does nothing.
                Class classType = (Class) getIntent().getSerializableExtra("call_back");
                ICommandCallBack callBack = CommandCallBackCreator.createCallBack(classType);
                if (callBack != null)
                    callBack.execute(position, view, model, CommandCallBackCreator.getExecuteOriginalData(getIntent()));
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        recyclerView.setFastScrollEnabled(true);
        recyclerView.setHasFixedSize(false);
        // With no item animator, notifyDataSetChanged redraws rows without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setOnPullToRefreshListener(new AliRecyclerView.OnPullToRefreshListener() {
            @Override
            public void refresh() {
                // Pull-to-refresh passes true where the first load passes false; the list is
                // redrawn only when onEvent receives a ContactChangeEvent.
                WWServiceManager.getContactService().refreshContactList(true);
            }
        });
        recyclerView.addOnScrollListener(scrollListener);
    }

    public void loadData() {
        // The check keeps a single registration if this public method is called again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The spinner stays until onContactsLoadSuccess or onContactsLoadFail hides it.
        loading.show();
        WWServiceManager.getContactService().refreshContactList(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != recyclerView) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void onContactsLoadFail(List<UserModel> contactsModels) {
        // Receives a null list when signed out or an empty one otherwise, and shows the "no
        // contacts" text in the footer.
        mAdapter.setList(contactsModels);
        contactsNum.setText("暂无联系人");
        mAdapter.notifyDataSetChanged();
        loading.hide();
    }

    public void onContactsLoadSuccess(List<UserModel> contactsModels) {
        // The section indexer is built once, from the first non-empty list; later loads keep that
        // indexer.
        if (recyclerView.getSectionIndexer() == null) {
            ContactsSectionIndexer sectionIndexer = new ContactsSectionIndexer(contactsModels);
            recyclerView.setSectionIndexer(sectionIndexer);
        }
        // E.g. 12 contacts gives "共12个联系人".
        contactsNum.setText("共" + contactsModels.size() + "个联系人");
        mAdapter.setList(contactsModels);
        mAdapter.notifyDataSetChanged();
        loading.hide();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ContactChangeEvent event) {
        List<UserModel> contactsModels = null;
        // When not signed in the list stays null and the fail path runs.
        if (WXAliContext.isLogin()) {
            contactsModels = WWServiceManager.getContactService().getAllFriendList();
        }
        if (contactsModels != null && !contactsModels.isEmpty()) {
            for (UserModel model : contactsModels) {
                String name = model.getNickName();
                // The first character is computed only when missing, from the nickname or, if that
                // is empty, from a name derived from the user id, and is stored on the model for
                // later loads.
                if (TextUtils.isEmpty(model.getFirstChar())) {
                    if (TextUtils.isEmpty(name)) {
                        name = WXAliUtil.getName(model.getUserId());
                    }
                    model.setFirstChar(ChineseToPinyin.getPinyin(name));
                }
                // Keys starting with A–Z are used as is, anything else gets a "#" prefix; e.g.
                // "zhang" becomes "ZHANG" and "3ab" becomes "#3AB".
                String sortKey = model.getFirstChar().toUpperCase();
                if ('A' <= sortKey.charAt(0) && sortKey.charAt(0) <= 'Z') {
                    model.setItemSortKey(sortKey);
                } else {
                    model.setItemSortKey("#" + sortKey);
                }
            }
            // Sorts with UserModel's own ordering after every model has its sort key.
            Collections.sort(contactsModels);
            onContactsLoadSuccess(contactsModels);
        } else {
            onContactsLoadFail(contactsModels);
        }
    }

    public void refreshVisibleItem() {
        // Reads the visible position range, asks the adapter for the user ids in it, and lets the
        // contact service decide which profiles to refresh.
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = mLayoutManager.findFirstVisibleItemPosition();
        int last = mLayoutManager.findLastVisibleItemPosition();
        List userIdMap = mAdapter.getVisibleUserId(first, last);
        WWServiceManager.getContactService().getNeedRefreshUsersProfiles(userIdMap, new RangeDataChangeListener() {
            @Override
            public void notifyItemChange(Object data) {
                notifyItemChange((UserModel) data);
            }

            public void notifyItemChange(UserModel data) {
            }

            @Override
            public void notifyRangeChange(List rangeData) {
                // The redraw is posted through Handler_ instead of running in the listener's call.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Refreshes visible profiles only when scrolling stops, not on every scroll step; onDestroy
     * removes it.
     */
    private RecyclerView.OnScrollListener scrollListener
            = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                refreshVisibleItem();
            }
        }
    };
}
