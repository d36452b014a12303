/*
 * Renders the offer's main product page from a layout protocol through a page SDK instance, then
 * moves the rendered list into this pager's pull-to-refresh container. The constructor creates the
 * SDK instance and registers this pager as its render listener. onDataArrive builds parameters and
 * starts rendering, and the SDK then calls onViewCreated with the result. getMainView must run
 * before onViewCreated or scrollToTop, since both use mRefreshView, and addScrollListener must be
 * called before the view is created for its listener to be attached.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.pager;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.microsupply.detail.R;
import com.alibaba.wireless.microsupply.detail.dxdetail.event.DXFloatEvent;
import com.alibaba.wireless.microsupply.detail.dxdetail.model.DXOfferDetailData;
import com.alibaba.wireless.microsupply.detail.util.PagerPullRefreshUtil;
import com.alibaba.wireless.microsupply.detail.widget.PullToRefreshRecyclerView;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class DXMainPager extends Pager<DXOfferDetailData> implements ICTRenderListener {

    private PullToRefreshRecyclerView mRefreshView;
    private RecyclerView.OnScrollListener listener;
    private CTSDKInstance mSDKInstance;
    private DXOfferDetailData mOfferData;

    public DXMainPager(Context context) {
        super(context);
        PageContext pageContext = new PageContext(context);
        // The page context shares the default event bus, the same bus that onViewCreated later
        // posts the bottom view on.
        pageContext.attachEventBus(EventBus.getDefault());
        pageContext.utInfo.useNewExpose = true;
        mSDKInstance = new PageSDKInstance(pageContext);
        mSDKInstance.registerRenderListener(this);
    }

    @Override
    public String getTitle() {
        return TextUtils.isEmpty(mTitle)?"商品" : mTitle;
    }

    @Override
    public View getMainView() {
        if (mMainView == null) {
            mMainView = LayoutInflater.from(mContext).inflate(R.layout.qx_detail_main_listview, null);
            mRefreshView = (PullToRefreshRecyclerView)mMainView.findViewById(R.id.pull_refresh_list);
            PagerPullRefreshUtil.addCustomFooter(mRefreshView, "上拉加载下一页");
        }
        return mMainView;
    }

    @Override
    protected void onDataArrive(DXOfferDetailData offerDetailData) {
        super.onDataArrive(offerDetailData);
        mOfferData = offerDetailData;
        // The data is stored even when rendering is skipped because it is null or has no layout
        // protocol.
        if (offerDetailData == null || TextUtils.isEmpty(offerDetailData.getLayoutProtocol())) {
            return;
        }


        Map<String, String> params = new HashMap<>();
        if (offerDetailData.getTempModel() != null) {
            // Flattens the template model into string pairs through a JSON round trip; fields a=1
            // and b=true become "1" and "true", and a null value becomes "null".
            JSONObject tmp = JSONObject.parseObject(JSON.toJSONString(offerDetailData.getTempModel()));
            for (Map.Entry<String, Object> entry : tmp.entrySet()) {
                params.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // These are put after the template values, so they override any keys of the same name from
        // the model.
        params.put("disable_refresh", "true");
        params.put("enable_loadmore", "false");

        mSDKInstance.render(offerDetailData.getLayoutProtocol(), params, "");
    }

    public void addScrollListener(RecyclerView.OnScrollListener listener) {
        // The listener is only kept here and is attached in onViewCreated, so setting it after the
        // list was created does not attach it.
        this.listener = listener;
    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        if(view == null) return;
        RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.cybertron_recyclerView);
        ViewGroup rootView = (ViewGroup)view.findViewById(R.id.cybertron_bottom);
        try{
            // A view that still has a parent cannot be added to another ViewGroup, so both views
            // are detached first. A view whose lookup returned null is skipped.
            if (recyclerView != null) {
                ViewGroup container = (ViewGroup) recyclerView.getParent();
                container.removeView(recyclerView);
            }

            if (rootView != null) {
                ViewGroup bottomContainer = (ViewGroup) rootView.getParent();
                bottomContainer.removeView(rootView);
            }
        }catch (Exception ex){

        }
        // A null list or any other list type fails this check and is not moved into the container.
        if (recyclerView instanceof TRecyclerView) {
            mRefreshView.setRefreshableView(recyclerView);
            mRefreshView.setClipChildren(false);
            recyclerView.setClipChildren(false);
            recyclerView.addOnScrollListener(this.listener);
        }

        if(rootView!=null){
            // Reads the offer id from the hosting Activity's intent, so mContext must be an
            // Activity; the bottom view is handed to the event bus for a subscriber to place.
            String offerId = ((Activity)mContext).getIntent().getStringExtra("offerId");
            EventBus.getDefault().post(new DXFloatEvent(offerId, rootView));
        }
    }

    @Override
    public void onRefreshSuccess(CTSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRenderSuccess(CTSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(CTSDKInstance instance, String errorCode, String errorMsg) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mSDKInstance!=null){
            // Also destroys the SDK instance created in the constructor.
            mSDKInstance.onDestroy();
        }
    }

    @Override
    public void scrollToTop() {
        mRefreshView.getRefreshableView().smoothScrollToPosition(0);
    }

    @Override
    public String getKey() {
        return "cyb_product";
    }
}
