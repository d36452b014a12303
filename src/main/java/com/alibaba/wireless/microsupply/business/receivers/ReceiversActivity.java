/*
 * Lists the user's receiver addresses and lets them be searched, added, edited and deleted, or
 * lets one be picked and sent back to the calling screen. Intent extras choose the mode: type 0
 * manages the list and type 1 selects from it. The full list is paged by ReceiversModel through
 * the address-list API, with offsetId as the cursor. A search replaces the model's list with a
 * single page of results and sets showType, which turns load-more off. Add and edit happen in
 * ReceiversEditActivity and return through onActivityResult, which patches the model in place. Bus
 * handlers on the main thread drive the empty view and the refresh footer after each load.
 */
package com.alibaba.wireless.microsupply.business.receivers;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.microsupply.BaseTitleActivity;
import com.alibaba.wireless.microsupply.business.order.mtop.recognize.RecognizeResult;
import com.alibaba.wireless.microsupply.business.receivers.model.ReceiversModel;
import com.alibaba.wireless.microsupply.business.receivers.mtop.ReceiversResponse;
import com.alibaba.wireless.microsupply.business.receivers.mtop.SearchResponse;
import com.alibaba.wireless.microsupply.trade.R;
import com.alibaba.wireless.microsupply.util.UIUtil;
import com.alibaba.wireless.microsupply.view.sync.AfterTextChangeEvent;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.view.RedDotImageView;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;
import com.taobao.uikit.utils.DialogUtil;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class ReceiversActivity extends BaseTitleActivity {
    /**
     * Intent extra key; a value of 1 shows the bottom button that returns to the caller without
     * choosing a row.
     */
    public static String FROM_OD_MANIFEST = "fromOdManifest";
    /**
     * Request code for ReceiversEditActivity, checked again in onActivityResult.
     */
    public static int RECEIVER_EDIT_TYPE = 1;
    /**
     * Intent extra key for the screen mode stored in type.
     */
    public static String RECEIVER_TYPE = "receiver_type";
    private ReceiversModel homeModel;
    Button noDataButton;
    TextView noDataText;
    private View noDataView;
    /**
     * Position the caller passed as request_position; it is echoed back unchanged in every result
     * intent.
     */
    private int position;
    /**
     * 0 means manage (a row tap edits it), 1 means select (a row tap returns it); any other value
     * makes a plain row tap do nothing.
     */
    private int type = 0;
    /**
     * 0 while the paged full list is shown, 1 while search results are shown; it gates load-more
     * and chooses the empty-view text.
     */
    private int showType = 0;
    /**
     * Incremented on every search, including an empty one, so a response can tell whether a newer
     * search has started since it was sent.
     */
    private int searchSeq = 0;
    private int fromOdManifest = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Intent extras are read before super.onCreate, so type, position and fromOdManifest
        // already hold their final values during base-class setup as well as in the checks below.
        handlerIntent();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receivers);
        noDataView = findViewById(R.id.no_data_layout);
        noDataButton = (Button)noDataView.findViewById(R.id.no_data_button);
        noDataText = (TextView)noDataView.findViewById(R.id.no_data_text);
        noDataButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit type 1 is add, so no item is passed and the position is 0.
                goEdit(1, null, 0);
            }
        });
        final EditText input = (EditText)findViewById(R.id.search_edit);
        input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one press of Enter runs one search instead of
                // two.
                if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){
                    String text = input.getText().toString();
                    search(text);
                    return true;
                }
                return false;
            }
        });

        // In manage mode the cleared more button is reused as an add button; in select mode it is
        // hidden.
        titleView.clearMoreMenu();
        if (type == 0) {
            RedDotImageView addReceiver = (RedDotImageView)titleView.findViewById(R.id.v5_common_more_btn);
            addReceiver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goEdit(1, null, 0);
                }
            });
            addReceiver.setImageResource(R.drawable.icon_add_cyb);
        } else {
            titleView.setMoreBtnVisibility(View.GONE);
        }
        View addReceiverBtn = findViewById(R.id.add_receiver_btn);
        if (fromOdManifest == 1) {
            addReceiverBtn.setVisibility(View.VISIBLE);
            addReceiverBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //返回
                    Intent intent = getIntent();
                    // Finishes with RESULT_OK carrying request_position but no
                    // request_receiver_key, unlike a row tap in selection mode.
                    intent.putExtra("request_position", position);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        } else {
            addReceiverBtn.setVisibility(View.GONE);
        }
        titleView.findViewById(R.id.v5_common_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before going back so it does not stay open over the
                // previous screen.
                UIUtil.hideInputKeyboard(ReceiversActivity.this);
                onBackPressed();
            }
        });
    }

    private void search(String keyword) {
        // Example: typing "a" then "ab" sends seq 1 and then seq 2; if the reply for seq 1 arrives
        // late, searchSeq is already 2 and that reply is dropped.
        final int seq = ++searchSeq;
        // An empty keyword leaves search mode and reloads the paged list; since searchSeq was
        // still incremented, any search reply still in flight is ignored.
        if (TextUtils.isEmpty(keyword)) {
            showType = 0;
            loadData(false);
        } else {
            MtopApi api = MtopApiManager.instance().getMtopRequest("com.alibaba.china.microsupply.mtop.api.searchReceiverAddress");
            api.put("keyword", keyword);
            NetRequest request = new NetRequest(api, SearchResponse.class);
            ServiceManager.get(NetService.class)
                    .asynConnect(request, new NetDataListener() {
                        @Override
                        public void onDataArrive(NetResult netResult) {
                            if (seq != searchSeq) {
                                return;
                            }
                            if (netResult.isSuccess() && netResult.isApiSuccess()) {
                                showType = 1;
                                // offsetId is reset to 0 so the CommonAssembleEvent handler treats
                                // the results as a first page and does not show the no-more-data
                                // toast.
                                homeModel.getApi().put("offsetId", 0l);
                                homeModel.list.resultList=((SearchResponse) netResult.getData()).getData().result;
                                // Search results come as one page, so the list is marked last;
                                // load-more is also blocked by showType being 1.
                                homeModel.list.last = true;
                                homeModel.setData(homeModel.list);
                                // Posting ON_DATA_LOAD sends the new list through the same
                                // empty-view and footer logic as a normal load.
                                homeModel.getViewModel().getEventBus().post(new CommonAssembleEvent(
                                        CommonAssembleEvent.Action.ON_DATA_LOAD));
                            } else {
                                ToastUtil.showToast(netResult.errDescription);
                            }
                        }

                        @Override
                        public void onProgress(String s, int i, int i1) {

                        }
                    });
        }

    }

    /**
     * Linear scan by addressId that skips null rows and returns -1 when the list is null or has no
     * match. Finding the row at reply time, not at press time, still works if a search or reload
     * replaced the list while the delete request was in flight.
     */
    private int indexOfAddress(long addressId) {
        List<RecognizeResult> items = homeModel.list.resultList;
        if (items == null) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            RecognizeResult item = items.get(i);
            if (item != null && item.addressId == addressId) {
                return i;
            }
        }
        return -1;
    }

    private void handlerIntent() {
        // Missing extras default to position 0, manage mode and no return button.
        position = getIntent().getIntExtra("request_position", 0);
        type = getIntent().getIntExtra(RECEIVER_TYPE, 0);
        fromOdManifest = getIntent().getIntExtra(FROM_OD_MANIFEST, 0);
    }

    @Override
    protected String getCommonTitle() {
        // Type 0 gets the management title; every other type gets the selection title.
        if (type == 0) {
            return "管理收件人";
        } else {
            return "选择收件人";
        }
    }


    @Override
    protected IDomainModel getDomainModel() {
        // Created once and reused; the same model instance backs the list for the whole life of
        // the activity.
        if (homeModel == null) {
            MtopApi api = MtopApiManager.instance().getMtopRequest("com.alibaba.china.microsupply.mtop.api.getReceiverAddressList");
            api.responseClass = ReceiversResponse.class;
            homeModel = new ReceiversModel(api);
        }
        return homeModel;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final ListItemClickEvent event) {
        if (event.isLongClick()) {
            //长按操作
            final RecognizeResult senderItem = (RecognizeResult)event.getListAdapter().getItemData();
            // addressId is captured at long press, so delete still targets this row after the
            // dialog closes.
            final long addressId = senderItem.addressId;
            final List<String> menu = new ArrayList<String>();
            menu.add("修改");
            menu.add("删除");
            // Menu index 0 edits the row and index 1 deletes it, matching the order in which the
            // entries were added above.
            DialogUtil.showPopUpDialog(this, menu,
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                            switch (which) {
                                case 0:
                                    //修改
                                    goEdit(2, senderItem, event.getListAdapter().itemPosition());
                                    break;
                                case 1:
                                    //删除操作
                                    MtopApi api = MtopApiManager.instance().getMtopRequest("com.alibaba.china.microsupply.mtop.api.deleteReceiverAddress");
                                    api.put("addressId", addressId);
                                    NetRequest request = new NetRequest(api, MtopResponseData.class);
                                    ServiceManager.get(NetService.class)
                                            .asynConnect(request, new NetDataListener() {
                                                @Override
                                                public void onDataArrive(NetResult netResult) {
                                                    if (netResult.isSuccess() && netResult.isApiSuccess()) {
                                                        ToastUtil.showToast("删除成功");
                                                        // A result of -1 means the row is no longer in the
                                                        // shown list, for example after a new search, so
                                                        // nothing is removed locally.
                                                        int index = indexOfAddress(addressId);
                                                        if (index >= 0) {
                                                            homeModel.remove(index);
                                                        }
                                                    } else {
                                                        ToastUtil.showToast(netResult.errDescription);
                                                    }
                                                }

                                                @Override
                                                public void onProgress(String s, int i, int i1) {
                                                }
                                            });
                                    break;
                            }
                        }
                    });
        } else {
            // RecognizeResult must implement Parcelable for the casts used when this item is put
            // into an intent.
            RecognizeResult senderItem = (RecognizeResult)event.getListAdapter().getItemData();
            if (type == 1) {//选择收件人
                Intent intent = getIntent();
                // The chosen receiver and the caller's position are returned together so the
                // caller knows which slot to fill.
                intent.putExtra("request_receiver_key", (android.os.Parcelable) senderItem);
                intent.putExtra("request_position", this.position);
                setResult(RESULT_OK, intent);
                finish();
                return;
            }
            if (type == 0) {//编辑收件人
                goEdit(2, senderItem, event.getListAdapter().itemPosition());
            }
        }
    }

    /**
     * Edit type 1 adds and 2 modifies; the edit screen reports back in onActivityResult under
     * RECEIVER_EDIT_TYPE.
     */
    private void goEdit(int editType, RecognizeResult senderItem, int position) {
        Intent intent = new Intent(this, ReceiversEditActivity.class);
        intent.putExtra("edit_type", editType);
        intent.putExtra("edit_item", (android.os.Parcelable) senderItem);
        intent.putExtra("edit_position", position);
        startActivityForResult(intent, RECEIVER_EDIT_TYPE);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(AfterTextChangeEvent event) {
        if (event.getSource().getId() == R.id.search_edit) {
            // Every text change starts a search, in addition to the Enter key; the sequence check
            // in search discards replies that arrive out of order.
            search(event.s.toString());
        }

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        switch (event.getAction()) {
            case LOAD_MORE://加载更多
                // Load-more runs only for the paged full list, because search results are always a
                // single page.
                if (showType == 0) {
                    loadMore();
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        if (event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD ||
                event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE) {
            // The view is only set in onCreate, so events that arrive before that are ignored.
            if (noDataView == null) {
                return;
            }
            if (homeModel.isNoData()) {
                noDataView.setVisibility(View.VISIBLE);

                // An empty full list offers an add button, while an empty search result shows only
                // a message.
                if (showType == 0) {
                    noDataButton.setVisibility(View.VISIBLE);
                    noDataButton.setText("添加收件人");
                    noDataText.setText("你还没有收件人");
                } else if (showType == 1) {
                    noDataButton.setVisibility(View.GONE);
                    noDataText.setText("没有搜到结果哦");
                }

                homeModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
            } else {
                noDataView.setVisibility(View.GONE);
                if (homeModel.isLastPage) {
                    homeModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                    // offsetId is 0 for a first page or a search result, so the toast appears only
                    // after a load-more reaches the end.
                    long offset = Long.parseLong(homeModel.getApi().get("offsetId").toString());
                    if (offset != 0) {
                        ToastUtil.showToast("亲，没有更多数据了");
                    }
                } else {
                    homeModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
                }
            }
        } else if (event.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
            //重试加载
            loadData(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent event) {
        // Any data error is turned into a NO_DATA action so the assembled list view shows its
        // no-data state.
        homeModel.getViewModel().getEventBus().post(new CommonAssembleEvent(
                CommonAssembleEvent.Action.NO_DATA));
    }

    @Override
    protected void formatLoadMoreMtopApi(MtopApi mtopApi) {
        // Paging uses a cursor: the next request asks for items after the model's latestId, not
        // for a page number.
        mtopApi.put("offsetId", homeModel.latestId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RECEIVER_EDIT_TYPE && resultCode == RESULT_OK) {
            // Missing extras default to edit type 1 (add) at position 0.
            int edit_type = data.getIntExtra("edit_type", 1);
            int edit_position = data.getIntExtra("edit_position", 0);
            RecognizeResult senderItem = (RecognizeResult) data.getParcelableExtra("edit_item");
            switch (edit_type) {
                case 1:
                    //add
                    boolean first = homeModel.isNoData();
                    // The item is inserted locally at the position the edit screen returned,
                    // without a request to the server.
                    homeModel.add(edit_position, senderItem);
                    if (first) {
                        loadData(true);
                    }
                    break;
                case 2:
                    //modify
                    homeModel.modify(edit_position, senderItem);
                    break;
                case 3:
                    //delete
                    homeModel.remove(edit_position);
                    break;
            }
        }
    }
}
