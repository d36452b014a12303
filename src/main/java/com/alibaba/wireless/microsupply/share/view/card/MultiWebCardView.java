/*
 * Shows a horizontal row of tabs above a web view, and picking a tab loads that tab's URL into the
 * web view. When a share channel is chosen, the web view is captured as a bitmap, saved to a file
 * on a background thread, and announced with a ShareToChannelEvent. setShareModel must be called
 * before init, because init builds the tabs from shareType.typeSubUrls. The tab adapter reports
 * the selected tab through SelectCallback while it binds rows, which sets selectShareType.
 * onChannelClick later copies that tab's key and model id into the shared ShareContext.
 */
package com.alibaba.wireless.microsupply.share.view.card;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.microsupply.share.R;
import com.alibaba.wireless.microsupply.share.core.ShareContext;
import com.alibaba.wireless.microsupply.share.event.ShareToChannelEvent;
import com.alibaba.wireless.microsupply.share.model.ShareDataResponseData.ShareType;
import com.alibaba.wireless.microsupply.share.util.CaptureUtil;
import com.alibaba.wireless.util.BitmapUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.dialog.LoadingDialog;
import com.alibaba.wireless.windvane.web.AliWebView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 具有多个链接的模板，在该模板中可以通过点击选择不同的分区。
 * 分区的切换通过URL来加载
 */
public class MultiWebCardView extends FrameLayout implements ICardView {

    private RecyclerView tab;
    private AliWebView webView;
    private ShareType shareType;
    /**
     * Holds the tab whose URL is currently loaded. It stays null until the selected row is first
     * bound, and compares by identity against the tab passed to the callback.
     */
    private ShareType selectShareType;

    private String cardName;
    protected ShareContext shareContext;

    public MultiWebCardView(@NonNull Context context) {
        super(context);
    }

    public MultiWebCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiWebCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(String cardName, ShareContext shareContext) {
        this.cardName = cardName;
        inflate(getContext(), R.layout.share_template_multi_web_layout, this);

        tab = (RecyclerView) findViewById(R.id.template_webView_tab);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        tab.setLayoutManager(linearLayoutManager);

        // Reading shareType.typeSubUrls here means shareType must already be set. The callback
        // compares by identity, so rebinding the same selected tab (for example, after scrolling
        // it back into view) does not reload the page.
        TabAdapter tabAdapter = new TabAdapter(shareType.typeSubUrls, new SelectCallback() {
            @Override
            public void select(ShareType shareType) {
                if (shareType == selectShareType) {
                    return;
                }
                // Called before loading so that the later capture in onChannelClick can draw the
                // whole page, not only the part visible on screen.
                AliWebView.enableSlowWholeDocumentDraw();
                webView.loadUrl(shareType.typeUrl);
                selectShareType = shareType;
            }
        });
        tab.setAdapter(tabAdapter);

        // Looking up the web view after setAdapter still works, because RecyclerView binds rows in
        // a later layout pass, after init has returned and webView is set.
        webView = (AliWebView) findViewById(R.id.template_webView);

        this.shareContext = shareContext;
    }

    public void setShareModel(ShareType shareInModel) {
        this.shareType = shareInModel;
    }

    @Override
    public void onChannelClick(final String channelName) {
        // The cast requires this view to have been inflated with an Activity context. The dialog
        // stays up until the capture fails or the share event is posted.
        final LoadingDialog mDownloadDialog = LoadingDialog.show((Activity) getContext(), "正在生成图片...", true);
        mDownloadDialog.show();

        // Sets type to 1 before capturing, whereas SimpleLinkCardView sets 3 for its link share.
        shareContext.type = 1;

        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {

                // The capture runs on the Handler_ 300 ms after the dialog is shown. A null bitmap
                // ends the flow with a toast, and no event is posted.
                final Bitmap screenShot = CaptureUtil.captureWebView(webView);

                if (screenShot == null) {
                    mDownloadDialog.dismiss();

                    ToastUtil.showToast("分享失败");

                } else {

                    // Writing the file runs on the pool thread. The bitmap is recycled once it is
                    // saved, so nothing may use it after that point.
                    AliThreadPool.runNow(new Runnable() {
                        @Override
                        public void run() {
                            String captureUrl = BitmapUtil.saveBitmapFile(screenShot, "1688_micro_supply");
                            ArrayList<String> captureUrls = new ArrayList<String>();
                            captureUrls.add(captureUrl);
                            screenShot.recycle();

                            // selectUrls always holds exactly one path, the saved screenshot.
                            shareContext.selectUrls = captureUrls;

                            // If no tab has been selected yet, the ShareContext shareType and
                            // shareModelId keep whatever values they held before.
                            if (selectShareType != null) {
                                shareContext.shareType = selectShareType.typeKey;
                                shareContext.shareModelId = selectShareType.shareModelId;
                            }
                            EventBus.getDefault().post(new ShareToChannelEvent(channelName));
                            mDownloadDialog.dismiss();
                        }
                    });

                }
            }
        }, 300);
    }

    @Override
    public void onStateChanged(boolean checked) {

    }

    /**
     * A click only records its position and rebinds every row. The actual selection and page load
     * happen in onBindViewHolder.
     */
    static class TabViewHolder extends RecyclerView.ViewHolder {

        TextView tab;
        TabAdapter adapter;
        ShareType tabItem;

        public TabViewHolder(View itemView, final TabAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            this.tab = (TextView) itemView.findViewById(R.id.tab_textview);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adapter.selectPosition = getAdapterPosition();
                    adapter.notifyDataSetChanged();
                }
            });

        }
    }

    interface SelectCallback {
        void select(ShareType shareType);
    }

    static class TabAdapter extends RecyclerView.Adapter<TabViewHolder> {

        /**
         * Starts at 0, so the first tab is selected and loaded on the first bind.
         */
        public int selectPosition = 0;
        public List<ShareType> tabs;
        private SelectCallback selectCallBack;

        public TabAdapter(List<ShareType> tabs, SelectCallback selectCallBack) {
            this.tabs = tabs;
            this.selectCallBack = selectCallBack;
        }

        @Override
        public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.share_template_multi_web_item, parent, false);
            return new TabViewHolder(v, this);
        }

        @Override
        public void onBindViewHolder(TabViewHolder holder, int position) {
            // Every bind of the selected row calls select again. The callback skips the load
            // when that tab is already the loaded one, such as on a scroll back.
            if (selectPosition == position) {
                holder.itemView.setSelected(true);
                selectCallBack.select(tabs.get(position));
            } else {
                holder.itemView.setSelected(false);
            }

            holder.tabItem = tabs.get(position);
            holder.tab.setText(tabs.get(position).typeName);
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows, so select is never called and the web view loads
            // nothing.
            return tabs == null ? 0 : tabs.size();
        }
    }

    @Override
    public String getCardViewName() {
        return cardName;
    }

    @Override
    public View getCardView() {
        return this;
    }
}
