/*
 * Shows one detail tab as a pull-to-refresh list rendered by a Cybertron SDK instance. The
 * constructor builds that instance and registers this pager as its render listener. When page data
 * arrives, the tab URL and its query parameters go to renderByUrl, and the SDK's onViewCreated
 * callback places the rendered recycler view inside the refresh container. getMainView must have
 * run before that callback, since mRefreshView is only assigned there.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.pager;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.RecyclerViewSDKInstance;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.microsupply.detail.R;
import com.alibaba.wireless.microsupply.detail.dxdetail.model.DXOfferDetailData;
import com.alibaba.wireless.microsupply.detail.util.PagerPullRefreshUtil;
import com.alibaba.wireless.microsupply.detail.widget.PullToRefreshRecyclerView;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * 通用cybertron的pager
 */
public class DXCommonPager extends Pager<DXOfferDetailData> implements ICTRenderListener{

    final private String mTabKey;
    final private String mTabUrl;
    private CTSDKInstance mCTSDKInstance;

    private PullToRefreshRecyclerView mRefreshView;


    public DXCommonPager(Context context, String key, String url) {
        super(context);
        mTabKey = key;
        mTabUrl = url;
        PageContext pageContext = new PageContext(context);
        pageContext.utInfo.useNewExpose = true;
        mCTSDKInstance = new RecyclerViewSDKInstance(pageContext);
        mCTSDKInstance.registerRenderListener(this);
    }

    @Override
    public String getKey() {
        return mTabKey;
    }


    @Override
    public View getMainView() {
        // The view is built lazily and cached in mMainView, so later calls return the same view
        // and the footer and header are added only once.
        if (mMainView == null) {
            mMainView = LayoutInflater.from(mContext).inflate(R.layout.qx_detail_czlp_recommend_listview, null);
            mRefreshView = (PullToRefreshRecyclerView) mMainView.findViewById(R.id.pull_refresh_list);
            PagerPullRefreshUtil.addCustomFooter(mRefreshView, "上拉加载下一页");
            PagerPullRefreshUtil.addCustomHeader(mRefreshView, "下拉，返回上一页");
        }
        return mMainView;
    }

    @Override
    protected void onDataArrive(DXOfferDetailData dataObject) {
        super.onDataArrive(dataObject);
        // Rendering is skipped when the payload is null or the tab has no URL; this method uses
        // the payload only for that null check and renders from the URL fixed at construction.
        if (dataObject != null && !TextUtils.isEmpty(mTabUrl)) {
            mCTSDKInstance.renderByUrl(mTabKey ,mTabUrl, parseUrlParam(), "");
        }

    }

    /**
     * Maps each query name of the tab URL to its decoded value; for example, ?a=1&b=2 gives {a=1,
     * b=2}. For a repeated key getQueryParameter returns the first value, so ?a=1&a=2 gives a=1,
     * and a URL with no query gives an empty map.
     */
    private HashMap<String, String> parseUrlParam() {
        Uri uri = Uri.parse(mTabUrl);
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        HashMap<String, String> params = new HashMap<>(queryParameterNames.size());
        if (!CollectionUtil.isEmpty(queryParameterNames)) {
            Iterator<String> paramsIterator = queryParameterNames.iterator();
            while (paramsIterator.hasNext()) {
                String key = paramsIterator.next();
                String value = uri.getQueryParameter(key);
                params.put(key, value);
            }
        }
        return params;
    }

    @Override
    public String getTitle() {
        // Falls back to the fixed label when no title was set or it is empty.
        return TextUtils.isEmpty(mTitle)?"推荐":mTitle;
    }

    @Override
    public void onViewCreated(CTSDKInstance ctsdkInstance, View childView) {
        // Only a TRecyclerView child is wired into the refresh container; any other view is
        // ignored. The list gets 48 dp of top padding and a grey background, and clipping is
        // turned off on both the list and the container so children can draw outside their bounds.
        if (childView instanceof TRecyclerView) {
            TRecyclerView recyclerView = (TRecyclerView) childView;
            recyclerView.setPadding(0, DisplayUtil.dipToPixel(48), 0, 0);
            recyclerView.setBackgroundColor(Color.parseColor("#eeeeee"));
            mRefreshView.setRefreshableView(recyclerView);
            recyclerView.setClipChildren(false);
            mRefreshView.setClipChildren(false);
        }
    }

    /**
     * The exception, refresh-success and render-success callbacks are no-ops here, so render
     * errors produce no visible reaction from this pager.
     */
    @Override
    public void onException(CTSDKInstance ctsdkInstance, String s, String s1) {

    }

    @Override
    public void onRefreshSuccess(CTSDKInstance ctsdkInstance, int i, int i1) {

    }

    @Override
    public void onRenderSuccess(CTSDKInstance ctsdkInstance, int i, int i1) {

    }
}
