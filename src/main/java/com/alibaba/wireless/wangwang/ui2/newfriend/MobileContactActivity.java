/*
 * Shows the phone-book contacts that have matching accounts. Contacts load through
 * MobileContactService, and this screen hands them to a MobileAdapter. onCreate builds the list
 * and registers dataChangedListener before the first refresh, so the loaded result reaches the
 * adapter. The same listener is removed in onDestroy. Pull-to-refresh calls the same refresh.
 */
package com.alibaba.wireless.wangwang.ui2.newfriend;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.listener.DataChangedListener;
import com.alibaba.wireless.wangwang.model.MobileModel;
import com.alibaba.wireless.wangwang.service2.contact.MobileContactService;
import com.alibaba.wireless.wangwang.service2.helper.AddFriendHelper;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.widget.WWEmptyView;
import com.alibaba.wireless.wangwang.ui2.widget.contacts.BaseContactsRecycleView;
import com.alibaba.wireless.wangwang.ui2.widget.contacts.index.ContactsSectionIndexer;
import com.alibaba.wireless.wangwang.ui2.widget.recyclerview.AliRecyclerView;
import com.alibaba.wireless.widget.loadinglayout.Loading1688Layout;

import java.util.List;

public class MobileContactActivity extends WWBaseActivity {
    private MobileAdapter mAdapter;
    /**
     * Created during construction with this activity as context, before onCreate runs, and passed
     * to the adapter for add-contact requests.
     */
    private AddFriendHelper mHelper = new AddFriendHelper(this);
    private BaseContactsRecycleView recyclerView;
    private Loading1688Layout loading;
    private WWEmptyView mWWEmptyView;

    @Override
    protected String getCommonTitle() {
        // Fixed title, "Mobile contacts".
        return "手机联系人";
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.wave_activity_mobile_contact);
        loading = (Loading1688Layout) findViewById(R.id.loading_layout);
        mAdapter = new MobileAdapter(this, mHelper);
        recyclerView = (BaseContactsRecycleView) findViewById(R.id.tribe_listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        recyclerView.setFastScrollEnabled(true);

        recyclerView.setOnPullToRefreshListener(new AliRecyclerView.OnPullToRefreshListener() {
            @Override
            public void refresh() {
                MobileContactActivity.this.refresh();
            }
        });
        createEmptyView();
        // Registering before the first refresh lets the listener receive the result of that call.
        MobileContactService.getInstance().registerDataChangedListener(dataChangedListener);
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the singleton service stops calling into this destroyed activity.
        MobileContactService.getInstance().removerDataChangedListener(dataChangedListener);
    }

    /**
     * Receives service updates. Only refresh acts on them; loadMore and clear do nothing.
     */
    private DataChangedListener dataChangedListener = new DataChangedListener() {

        @Override
        public void refresh(Object data) {
            List<MobileModel> list = MobileContactService.getInstance().getResultContacts();
            // The section indexer is built once, from the first non-empty result, and kept for
            // every later refresh.
            if (list != null && list.size() > 0 && recyclerView.getSectionIndexer() == null) {
                // no section indexer yet
                ContactsSectionIndexer infoIndexer = new ContactsSectionIndexer(list);
                recyclerView.setSectionIndexer(infoIndexer);
            }
            // The adapter gets the service's list reference directly, which may be null or empty.
            mAdapter.setList(list);
            mAdapter.notifyDataSetChanged();
            // The loading layout hides on every refresh callback, whether or not contacts came
            // back.
            loading.hide();
        }

        @Override
        public void loadMore(Object data) {
        }

        @Override
        public void clear(Object data) {

        }
    };

    private void refresh() {
        MobileContactService.getInstance().refresh();
    }

    protected void createEmptyView() {
        String str = "通讯录中没有匹配的旺旺";
        // Reuses an existing empty view, so calling this again only resets its image and text.
        if (this.mWWEmptyView == null) {
            this.mWWEmptyView = recyclerView.createDefaultEmptyView();
        }
        mWWEmptyView.setImage(getResources().getDrawable(R.drawable.wave_kongyemian_icon_shouji));
        mWWEmptyView.setText(str);
    }

}
