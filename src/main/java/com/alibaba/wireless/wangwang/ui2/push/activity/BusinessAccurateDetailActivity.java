/*
 * Shows one supplier's message feed in a pull-to-refresh list with a pinned header. onCreate reads
 * the supplier id and title from the Intent, builds the title menu and the list, then asks for the
 * first page. loadData sends each request through RequestService. Its callback turns the returned
 * models into SystemMessage rows and posts them to the adapter through Handler_. Pull-down clears
 * the rows and starts again from offset 0, while pull-up uses the last row's modified time as the
 * next offset.
 */
package com.alibaba.wireless.wangwang.ui2.push.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.microsupply.BaseTitleActivity;
import com.alibaba.wireless.msg.activity.SystemMessageListAdapter;
import com.alibaba.wireless.msg.db.MessageDAO;
import com.alibaba.wireless.msg.model.ChannelDefine;
import com.alibaba.wireless.msg.model.SystemMessage;
import com.alibaba.wireless.msg.support.MessageCenterBO;
import com.alibaba.wireless.msg.util.TypeUtil;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.support.model.BaseModelSupport;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.app.IApp;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.push.model.BuesinessDetailModel;
import com.alibaba.wireless.wangwang.ui2.push.mtop.response.GetMessageInfoListResponse;
import com.alibaba.wireless.wangwang.ui2.talking.request.RequestService;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.wangwang.util.LoginStorage;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.alibaba.wireless.widget.layout.WWDataChangeController;
import com.alibaba.wireless.widget.pulltorefresh.PinnedHeaderListView;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshPinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

public class BusinessAccurateDetailActivity extends BaseTitleActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, SystemMessageListAdapter.OnItemSelectedChangedListener {

    /**
     * Intent extra keys read in handleIntent; whoever starts this screen puts the supplier id and
     * an optional title under them.
     */
    public static final String KEY_SUPPLIER_ID = "supplierId";
    public static final String KEY_TITLE = "title";
    private String supplierId;   //当前的supplierId
    private PullToRefreshPinnedHeaderListView mPullToRefreshPinnedHeaderListView;
    private PinnedHeaderListView mListView;
    private SystemMessageListAdapter mMessageListAdapter;//消息列表Adapter
    private Button mBtnDelete;
    private ChannelDefine mChannelDefine;
    private RelativeLayout mMessageDeleteView;
    private boolean isLoadingMessage;//判断当前是否处于Loading状态
    /**
     * Number of messages asked for in every request, for the first page and for each pull-up page
     * alike.
     */
    private int mPageSize = 6;
    /**
     * Offset sent with the first page; loadMessages and pull-down set it to 0, while pull-up sends
     * the last row's time instead.
     */
    private long mOffsetId = 0l;
    private String mTitle;//标题栏的文字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, because initView reads mTitle for the title bar and the menu
        // links read supplierId.
        handleIntent();//处理传入的参数
        setContentView(R.layout.business_accurate_detail);
        initView();
        loadMessages();
    }

    private void handleIntent() {
        supplierId = getIntent().getStringExtra(KEY_SUPPLIER_ID);
        mTitle = getIntent().getStringExtra(KEY_TITLE);
        // Both a missing extra and an empty string fall back to the default title text.
        if(TextUtils.isEmpty(mTitle)) mTitle = "消息详情";
    }

    private void initView() {


        titleView.setTitle(mTitle);
        titleView.clearMoreMenu();
        // The first menu entry opens the chat main screen through an implicit action; setPackage
        // limits the match to activities in this app's own package.
        MenuInfo menuInfo = new MenuInfo(1002, R.drawable.wave_popup_icon_wangwang, "消息", new MenuInfo.MenuClickListener() {
            @Override
            public void OnClickListener(int noticeType) {
                UTLog.pageButtonClick("TitleMore_Wangwang");
                UTLog.pageButtonClick("Message_shopmessagelist_moremenu_message");
                Intent intent = new Intent("android.alibaba.action.WXMainActivity");
                intent.setPackage(BusinessAccurateDetailActivity.this.getPackageName());
                startActivity(intent);
            }
        });
        // The red-point counts are copied once, when the menu is built; nothing here updates them
        // afterwards.
        menuInfo.setNoRedPointNum(WWDataChangeController.getNoRedPointNum());
        menuInfo.setRedPointNum(WWDataChangeController.getRedPointNum());
        titleView.addMoreModel(menuInfo);

        titleView.addMoreModel(new MenuInfo("供应商店铺", R.drawable.wave_popup_icon_ziliao, 0, new MenuInfo.MenuClickListener() {
            @Override
            public void OnClickListener(int noticeType) {
                // Uri.encode escapes the supplier id so characters such as spaces or '&' can't
                // break the query string, e.g. "a b" becomes "a%20b".
                Uri uri = Uri.parse("http://wgsupplier.m.1688.com/page/index.htm?loginId=" + Uri.encode(supplierId));
                Navn.from().to(uri);
                UTLog.pageButtonClick("Message_shopmessagelist_moremenu_shop");
            }
        }));

        titleView.addMoreModel(new MenuInfo(1001, R.drawable.v6_titleview_icon_home, "首页",
                new MenuInfo.MenuClickListener() {
                    @Override
                    public void OnClickListener(int noticeType) {
                        // The home Intent comes from the IApp service registered in the bundle
                        // context, not from a class named here.
                        IApp app = (IApp) ApplicationBundleContext
                                .getInstance().getService(IApp.class);
                        Intent intent = app.getHomeIntent();
                        BusinessAccurateDetailActivity.this.startActivity(intent);
                        UTLog.pageButtonClick("Message_shopmessagelist_moremenu_home");
                    }
                }));




        mPullToRefreshPinnedHeaderListView = (PullToRefreshPinnedHeaderListView) findViewById(R.id.common_ptr_listview);

        /**
         * 设置PinnerHead 布局
         */
        mListView = mPullToRefreshPinnedHeaderListView.getRefreshableView();
        // Inflated with the list as parent but attachToRoot false, so the list's layout params
        // apply without adding the view as a child; the list draws it as the pinned header.
        View pinnerHead = getLayoutInflater().inflate(R.layout.v5_message_list_pinner_head, mListView, false);
        mListView.setPinnedHeaderView(pinnerHead);//设置PinerHead
        mMessageDeleteView = (RelativeLayout) findViewById(R.id.layout_delete_view_msg_center);
        mBtnDelete = (Button) mMessageDeleteView.findViewById(R.id.btn_delete_msg_center);
        mBtnDelete.setOnClickListener(this);

        //初始化MessageListAdapter
        mMessageListAdapter = new SystemMessageListAdapter(this, this);
        mListView.setAdapter(mMessageListAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);//设置OnScrollListener
        mListView.setOnItemLongClickListener(this);

        /**
         * 设置刷新和加载更多的回调方法
         */
        if (mPullToRefreshPinnedHeaderListView != null) {
            mPullToRefreshPinnedHeaderListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

                @Override
                public void onPullDownToRefresh() {
                    // Resetting the offset and clearing the adapter before the request means the
                    // reply rebuilds the list from the first page.
                    mOffsetId = 0l;
                    mMessageListAdapter.clearDatas();
                    loadData(supplierId,mOffsetId,mPageSize);
                }


                @Override
                public void onPullUpToRefresh() {
                    // Pull-up pages by time: the last row's timeModified, which
                    // transformTosysModel fills from publishTime, is sent as the offset. With no
                    // rows, or a null last row, no request is made.
                    List<SystemMessage> existedMessages = mMessageListAdapter.getList();
                    if (existedMessages != null && existedMessages.size() - 1 >= 0) {
                        if (existedMessages.get(existedMessages.size() - 1) != null)
                            loadData(supplierId,existedMessages.get(existedMessages.size()-1).getTimeModified(),mPageSize);
                    }
                }
            });
        }
    }


    /**
     * 从头加载第一页消息
     */
    private void loadMessages() {
        // Used only on the first load from onCreate; it shares loadData with pull-down but leaves
        // the adapter's rows alone.
        mOffsetId = 0l;
        loadData(supplierId,mOffsetId,mPageSize);
    }

    private void loadData(String supplierId, long offsetId, int pageSize) {
        // One request per page. The callback does the view work inside Runnables posted through
        // Handler_, not directly in the callback.
        RequestService.requestBusinessDetail(supplierId, offsetId, pageSize, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // A null result ends the callback without touching the list.
                if (netResult == null) return;
                GetMessageInfoListResponse netData = (GetMessageInfoListResponse) netResult.getData();

                // An empty page shows the empty view and a toast only when the request succeeded.
                // A failed request (no payload) only ends the refresh. The empty view is displayed
                // only while the adapter has no rows.
                if (netData == null || netData.getData() == null || CollectionUtil.isEmpty(netData.getData().getModelList())) {
                    if(netResult.isSuccess()){
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                mListView.setEmptyView(findViewById(R.id.v5_message_list_emptyview));
                            }
                        });
                        ToastUtil.showToast("没有更多数据了！");
                    }
                    // Posted whether or not the request succeeded, so the pull indicator stops on
                    // empty pages and on failures.
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            mPullToRefreshPinnedHeaderListView.onRefreshComplete();
                        }
                    });
                    return;
                }

                // The list is final so the posted Runnable can capture it; it can't be null here,
                // since the empty case returned above.
                final List<SystemMessage> systemMessages = transformTosysModel(netData.getData().getModelList());

                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // Hands the page to the adapter, stops the refresh indicator and turns the
                        // head sections back on, in that order, inside one posted task.
                        mMessageListAdapter.echoList(systemMessages);
                        mPullToRefreshPinnedHeaderListView.onRefreshComplete();
                        mMessageListAdapter.setHideHeadSection(false);
                    }
                });


            }

            @Override
            public void onProgress(String o, int i, int i1) {

            }
        });
    }

    /**
     * Maps each BuesinessDetailModel to a SystemMessage in list order. It returns null for a null
     * or empty input, otherwise a new list of the same size.
     */
    private List<SystemMessage> transformTosysModel(List<BuesinessDetailModel> modelList) {
        if (CollectionUtil.isEmpty(modelList)) return null;
        List<SystemMessage> systemMessages = new ArrayList<SystemMessage>();
        for (BuesinessDetailModel model : modelList) {
            SystemMessage systemMessage = new SystemMessage();
            systemMessage.setTimeModified(model.getPublishTime());//发布时间
            systemMessage.setContent(model.getMessageInfo());//消息内容
            systemMessage.setTitle(model.getMessageTitle());//消息标题
            systemMessage.setDetailUrl(model.getFeedUrl());//消息的链接地址
            systemMessage.setMessageId(model.getId());//此处用的是一条详细动态消息的ID
            systemMessages.add(systemMessage);
        }

        return systemMessages;
    }


    /**
     * implement Interface OnItemClickListener
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Reading the item through parent.getAdapter() keeps position matched to the adapter the
        // list actually uses.
        SystemMessage systemMessage = (SystemMessage) parent.getAdapter().getItem(position);
        String url = systemMessage.getDetailUrl();
        // A row with a null or empty link opens nothing, but the click is still logged below.
        if(!TextUtils.isEmpty(url)){
            Navn.from(AppUtil.getApplication()).to(Uri.parse(url));
        }
        UTLog.pageButtonClick("Message_shopmessagelist_message_click");
    }


    /**
     * implement Interface OnItemLongClickListener
     */

    @Override
    public boolean onItemLongClick(AdapterView<?> listView, View convertView,
                                   int position, long id) {
        // While isLoadingMessage is set the long press is consumed and nothing else runs; the
        // other path also returns true, so a long press never falls through to a click.
        if (isLoadingMessage) {
            return true;
        }
        SystemMessage channelMessage = (SystemMessage) listView.getAdapter().getItem(position);
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    /**
     * implementation of OnScrollListener
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }


    /**
     * implement Interface View.OnClickListener
     */
    @Override
    public void onClick(View view) {
        // The delete button is the only view whose clicks are handled here.
        if (view.getId() == R.id.btn_delete_msg_center) {
            // Captured as a final list so the background Runnable deletes exactly the rows
            // selected at click time.
            final List<SystemMessage> selectedItems = mMessageListAdapter.getSelectedItems();
            if (selectedItems.size() > 0) {
                // Deletion from storage runs on a pool thread only when a channel definition is
                // set. A "PERSIST" store type deletes through MessageDAO; any other type removes
                // the messages by the logged-in user's id.
                if (mChannelDefine != null) {
                    AliThreadPool.runNow(new Runnable() {
                        @Override
                        public void run() {
                            trackDeleteMessages(selectedItems);
                            if (TypeUtil.isContainType("PERSIST", mChannelDefine
                                    .getStoreType())) {
                                MessageDAO.instance().deleteMessage(selectedItems);
                            } else {
                                MessageCenterBO.instance().removeMessageByIds(
                                        LoginStorage.getInstance().getUserId(), selectedItems);
                            }
                        }
                    });
                }
                // Rows leave the adapter at once on the calling thread, without waiting for the
                // background deletion to finish.
                mMessageListAdapter.deleteSelectedItems(selectedItems);
            }
        }
    }


    /**
     * 选中项变化时，无选中项则置灰删除按钮
     */
    @Override
    public void onItemSelectedStateChanged() {
        final int count = mMessageListAdapter.getSelectedItemsCount();
        // Any count above zero enables the button, so it can't be pressed with an empty selection.
        mBtnDelete.setEnabled(count > 0);
    }


    /**
     * 收集待删除消息的ID
     */
    private void trackDeleteMessages(List<SystemMessage> messages) {
        List<Long> messageIds = new ArrayList<Long>();
        for (SystemMessage message : messages) {
            messageIds.add(message.getMessageId());
        }

    }

    @Override
    protected IDomainModel getDomainModel() {
        // Returns a new BaseModelSupport on each call; no instance is kept by this activity.
        return new BaseModelSupport();
    }

    @Override
    protected String getCommonTitle() {
        // Returns the title chosen in handleIntent: the Intent's title, or the default text when
        // that is missing or empty.
        return mTitle;
    }



}
