/*
 * Lists the user's tribes, requesting them from the tribe service on every resume and every
 * pull-to-refresh. Each tribe gets an upper-case pinyin sort key, the list is sorted and handed to
 * the adapter, and a footer shows the count. Header and row clicks go through two hooks that
 * return null here, so the base screen ignores them and subclasses decide where they lead. Success
 * and failure both end by swapping the adapter's list and hiding the loading layout.
 */
package com.alibaba.wireless.wangwang.ui2.tribe;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.model.TribeModel;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.service2.callback.UIWXResponseRunnable;
import com.alibaba.wireless.wangwang.ui2.ItemClick;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.share.CommandCallBackCreator;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.ui2.share.ICommandCallBack;
import com.alibaba.wireless.wangwang.ui2.widget.WWEmptyView;
import com.alibaba.wireless.wangwang.ui2.widget.contacts.BaseContactsRecycleView;
import com.alibaba.wireless.wangwang.ui2.widget.contacts.index.ContactsSectionIndexer;
import com.alibaba.wireless.wangwang.ui2.widget.recyclerview.AliRecyclerView;
import com.alibaba.wireless.wangwang.util.ChineseToPinyin;
import com.alibaba.wireless.widget.loadinglayout.Loading1688Layout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TribeListActivity extends WWBaseActivity {


    @Override
    protected String getCommonTitle() {
        return "旺旺群";
    }

    private TribeAdapter mAdapter;
    private BaseContactsRecycleView recyclerView;
    private Loading1688Layout loading;
    private View header;
    private View footer;
    private TextView contactsNum;
    private View.OnClickListener mSearchClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wave_activity_tribe_list);
        loading = (Loading1688Layout) this.findViewById(R.id.loading_layout);
        mAdapter = new TribeAdapter(this);

        // The search bar is inflated without a parent and attached as the adapter's custom header
        // rather than being part of the activity layout.
        header = LayoutInflater.from(this).inflate(R.layout.search_layout, null);
        mSearchClick = createHeaderClick();
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mSearchClick != null ) {
                    mSearchClick.onClick(v);
                }
            }
        });
        footer = LayoutInflater.from(this).inflate(
                R.layout.wave_home_contacts_list_footer, null);
        // The footer has no parent to supply layout params, so it is given full width and wrapped
        // height explicitly.
        footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contactsNum = (TextView)footer.findViewById(R.id.contacts_num);

        mAdapter.setCustomHeader(header);
        mAdapter.setCustomFooter(footer);
        recyclerView = (BaseContactsRecycleView)this.findViewById(R.id.tribe_listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        recyclerView.setFastScrollEnabled(true);
        recyclerView.setOnPullToRefreshListener(new AliRecyclerView.OnPullToRefreshListener(){

            @Override
            public void refresh() {
                startLoading();
            }
        });
        // Must run after recyclerView is assigned, since the empty view is created from it.
        createEmptyView();
        mICommandCallBack = createItemClick();
        // Each row click runs the subclass's command with the clicked tribe and the original data
        // carried by the launching intent.
        mAdapter.setItemClick(new ItemClick() {
            @Override
            public void onItemClick(int position, View view, IBaseData model) {
                if(mICommandCallBack != null ) {
                    mICommandCallBack.execute(position,view,model,CommandCallBackCreator.getExecuteOriginalData(getIntent()));
                }
            }
        });
    }

    private void startLoading() {
        WWServiceManager.getTribeService().getTribeListFromServer(new UIWXResponseRunnable<List<TribeModel>>() {
            @Override
            public void onSuccess(List<TribeModel> tribeList) {
                if (tribeList != null && !tribeList.isEmpty()) {
                    // Names starting with a latin letter sort by pinyin; everything else goes under "#"
                    for (TribeModel tribe : tribeList) {
                        String name = tribe.getTribeName();
                        // For example, a name whose pinyin upper-cases to "WANGWANG" keeps that
                        // key, while one starting with a digit, such as "123", becomes "#123".
                        String sortKey = ChineseToPinyin
                                .getPinyin(name).toUpperCase();
                        if ('A' <= sortKey.charAt(0)
                                && sortKey.charAt(0) <= 'Z') {
                            tribe.setItemSortKey(sortKey);
                        } else {
                            tribe.setItemSortKey("#" + sortKey);
                        }
                    }
                    // Ordering comes from TribeModel's own Comparable implementation, so every key
                    // set above must be in place before this call.
                    Collections.sort(tribeList);
                    onContactsLoadSuccess(tribeList);
                } else {
                    // An empty or null result is shown the same way as a server error: an empty
                    // list and the no-tribes footer text.
                    onContactsLoadFail(new ArrayList<TribeModel>());
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                onContactsLoadFail(new ArrayList<TribeModel>());
            }
        });
    }

    public View.OnClickListener createHeaderClick() {
        return null;
    }

    public ICommandCallBack createItemClick() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The loading layout is shown only here, not on pull-to-refresh, and each return to the
        // foreground refetches the whole list.
        loading.show();
        startLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * The footer reads "暂无旺旺群" (no tribes yet), and both callers pass an empty list.
     */
    private void onContactsLoadFail(List<TribeModel> tribeList) {
        contactsNum.setText("暂无旺旺群");
        mAdapter.setList(tribeList);
        mAdapter.notifyDataSetChanged();
        loading.hide();
    }

    public void onContactsLoadSuccess(List<TribeModel> tribeList) {
        // The section indexer is built only on the first successful load and kept afterwards, so
        // later reloads reuse the one made from the earlier list.
        if(recyclerView.getSectionIndexer() == null){
            ContactsSectionIndexer csi = new ContactsSectionIndexer<TribeModel>(
                    tribeList);
            recyclerView.setSectionIndexer(csi);
        }
        // With three tribes the footer reads "共3个旺旺群", three tribes in total.
        contactsNum.setText("共" + tribeList.size() + "个旺旺群");
        mAdapter.setList(tribeList);
        mAdapter.notifyDataSetChanged();
        loading.hide();
    }

    /**
     * Creates the recycler's default empty view only if none exists yet, then shows it with the
     * tribe image and the no-tribes text.
     */
    protected void createEmptyView(){
        if(mWWEmptyView == null) {
            mWWEmptyView = recyclerView.createDefaultEmptyView();
        }
        mWWEmptyView.setVisibility(View.VISIBLE);
        mWWEmptyView.setImage(getResources().getDrawable(R.drawable.wave_kongyemian_icon_wangwangqun));
        mWWEmptyView.setText("没有旺旺群");
    }

    private WWEmptyView mWWEmptyView;
    private ICommandCallBack mICommandCallBack;
}
