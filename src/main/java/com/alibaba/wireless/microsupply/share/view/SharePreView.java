/*
 * Shows a list of share cards as swipeable pages with one styled tab per card, a title and a close
 * button, all inflated into this view. Callers must call setData after construction: it wires the
 * close button to finish the given activity, hands the cards to the pager adapter, links the tabs
 * to the pager, styles every tab and selects the first. Tab changes go through
 * ShareTabSelectedListener, which restyles the tab, moves the pager, writes the selected card's
 * name into the shared ShareContext.cardType and tells the card its new state. Channel clicks are
 * forwarded to whichever card's tab is selected.
 */
package com.alibaba.wireless.microsupply.share.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.biz.TabView;
import com.alibaba.wireless.dpl.component.tab.listener.OnTabSelectedListener;
import com.alibaba.wireless.microsupply.share.R;
import com.alibaba.wireless.microsupply.share.core.ShareContext;
import com.alibaba.wireless.microsupply.share.view.adapter.SharePagerAdapter;
import com.alibaba.wireless.microsupply.share.view.card.ICardView;
import com.alibaba.wireless.microsupply.share.view.card.VideoCardView;
import com.alibaba.wireless.microsupply.share.view.listener.OnChannelClickListener;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.List;

public class SharePreView extends FrameLayout implements OnChannelClickListener {

    protected ViewPager mViewPager;
    protected DPLTabLayout mTabLayout;
    protected SharePagerAdapter mAdapter;
    private TextView title;
    /**
     * Set only in setData; the tab listener and onChannelClick write to it, so they depend on
     * setData having run first.
     */
    private ShareContext shareContext;
    private Activity parent;
    private View blackBottom;
    private View closeBtn;

    public SharePreView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SharePreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SharePreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The layout is inflated into this view itself, and the adapter starts with no cards until
     * setData supplies them.
     */
    private void init(Context context) {
        inflate(context,R.layout.share_pre_view_layout,this);

        mTabLayout = (DPLTabLayout) findViewById(R.id.preview_tablayout);
        title = (TextView) findViewById(R.id.preview_title);
        blackBottom = findViewById(R.id.pre_bottom);
        mViewPager = (ViewPager) findViewById(R.id.preview_viewpager);
        closeBtn = findViewById(R.id.close);
        mAdapter = new SharePagerAdapter(context);
    }

    public void setData(final Activity parent,List<ICardView> cardViews,final ShareContext shareContext){
        this.parent = parent;
        this.shareContext = shareContext;
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                parent.finish();
            }
        });
        // The adapter is given its list before it is attached to the pager, so the pager's first
        // page count already matches the cards.
        mAdapter.setData(cardViews);
        mViewPager.setAdapter(mAdapter);

        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setOnTabSelectedListener(new ShareTabSelectedListener());
        // Called after setupWithViewPager because it looks up one tab per card by index; it gives
        // index 0 the selected look to match the selectTab(0) that follows.
        setTabLayoutStyle(cardViews);
        // 默认选中第一个
        mTabLayout.selectTab(0);

        // Only when share data with a model exists is the title filled in and the bottom view
        // hidden; otherwise the layout's defaults stay.
        if(shareContext.shareData != null && shareContext.shareData.model != null){
            title.setText(shareContext.shareData.model.title);
            blackBottom.setVisibility(GONE);
        }
    }


    /**
     * Selects the tab of the first VideoCardView in list order, e.g. cards [image, video, video]
     * select tab 1; with no video card, or before setData (count is 0), nothing changes.
     */
    public void anchorToVideo(){
        for(int i = 0; i < mAdapter.getCount(); i++){
            if(mAdapter.getCardViews().get(i) instanceof VideoCardView){
                mTabLayout.selectTab(i);
                break;
            }
        }

    }


    private void setTabLayoutStyle(List<ICardView> cardViews) {
        // Sizes are given in dp and converted to pixels for this screen.
        mTabLayout.setTabLayoutHeight(DisplayUtil.dipToPixel(30));
        mTabLayout.setTabMode(0);
        mTabLayout.setSelectedTabIndicatorHeight(0);
        mTabLayout.setTabPaddingStart(DisplayUtil.dipToPixel(12));
        mTabLayout.setTabPaddingEnd(DisplayUtil.dipToPixel(12));

        for (int i = 0; i < cardViews.size(); i++) {
            setTabStyle(i, i == 0);
        }
    }

    /**
     * Reuses the tab's existing custom view, or inflates a new one using the tab view only for
     * layout params without attaching it; the view is then restyled and set on the tab. It runs
     * once per tab at setup and again on every select, unselect and reselect, so after the first
     * call the same view is reused.
     */
    private void setTabStyle(int position, boolean selected) {
        Tab tab = mTabLayout.getTabAt(position);
        TabView parent = mTabLayout.getTabViewByIndex(position);
        View customView = tab.getCustomView();

        if (customView == null) {
            customView = LayoutInflater.from(getContext()).inflate(R.layout.share_tab_layout, parent, false);
        }

        TextView textView = (TextView) customView.findViewById(R.id.tab_textview);
        View selectedIcon = customView.findViewById(R.id.tab_icon);

        if(selected){
            textView.setTypeface(null, Typeface.BOLD);
            textView.setTextColor(Color.parseColor("#FF2A5C"));
            selectedIcon.setVisibility(VISIBLE);
            textView.setSelected(true);
        }else {
            textView.setTypeface(null, Typeface.NORMAL);
            textView.setTextColor(Color.parseColor("#999999"));
            selectedIcon.setVisibility(GONE);
            selectedIcon.setSelected(false);
            textView.setSelected(false);
        }

        // The label comes from the card at the same index in the adapter list, which is the list
        // the pages are built from, so tab i and page i name the same card.
        textView.setText(mAdapter.getCardViews().get(position).getCardViewName());
        textView.setTextSize(13);

        tab.setCustomView(customView);
    }

    /**
     * The clicked position is not used; the channel title goes to the card of the selected tab,
     * and cardType is refreshed from that card first so it matches the card doing the sharing.
     */
    @Override
    public void onChannelClick(int position, String title) {
        ICardView iCardView = mAdapter.getCardViews().get(mTabLayout.getSelectedTabPosition());
        shareContext.cardType = iCardView.getCardViewName();
        iCardView.onChannelClick(title);
    }

    /**
     * Keeps styling, pager position, ShareContext.cardType and each card's selected state in step
     * with the tab strip.
     */
    public class ShareTabSelectedListener implements OnTabSelectedListener {

        @Override
        public void onTabSelected(final Tab tab) {
            int position = tab.getPosition();
            setTabStyle(position, true);
            mViewPager.setCurrentItem(position);
            // After any selection, cardType holds the name of the last selected card.
            shareContext.cardType = mAdapter.getCardViews().get(position).getCardViewName();
            mAdapter.getCardViews().get(position).onStateChanged(true);
        }

        @Override
        public void onTabUnselected(Tab tab) {
            int position = tab.getPosition();
            setTabStyle(position, false);
            mAdapter.getCardViews().get(position).onStateChanged(false);
        }

        @Override
        public void onTabReselected(Tab tab) {
            int position = tab.getPosition();
            setTabStyle(position, true);
        }
    }
}
