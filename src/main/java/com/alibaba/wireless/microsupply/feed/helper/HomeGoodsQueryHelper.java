/*
 * Runs the home feed's filter panel: three toggle buttons for starred suppliers, goods and
 * dynamics, plus reset and query buttons. The panel is inflated into mLayQuery on the first open
 * or close. The query button turns the toggles into two nullable Integers for
 * OnGoodsQueryCallback. lastValue snapshots the toggles whenever they are reset or applied, and
 * onQueryOpen restores that snapshot, so toggles changed without pressing query are dropped on
 * reopen.
 */
package com.alibaba.wireless.microsupply.feed.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.feed.R;
import com.alibaba.wireless.microsupply.feed.home.item.AGoodsFeedsItemVM;
import com.alibaba.wireless.ut.UTLog;

public class HomeGoodsQueryHelper {

    public static interface OnGoodsQueryCallback {
        void onGoodsQuery(Integer filterTagId, Integer cardType);
    }

    private Context mContext;
    private ViewGroup mLayQuery;
    private View mQueryView;
    private OnGoodsQueryCallback mCallback;

    View btnStar = null;
    View btnGoods = null;
    View btnDynamic = null;
    /**
     * Toggle states in the order star, goods, dynamic.
     */
    private boolean[] lastValue = { false, false, false };

    public HomeGoodsQueryHelper(Context context, ViewGroup layQuery, OnGoodsQueryCallback callback) {
        mContext = context;
        mLayQuery = layQuery;
        mCallback = callback;
    }

    public boolean isOpened() {
        return mLayQuery.getVisibility() == View.VISIBLE;
    }

    private boolean queryInited() {
        if (mQueryView == null) {
            // Because a root is passed, the layout is attached to mLayQuery and the returned view
            // is mLayQuery itself.
            mQueryView = View.inflate(mContext, R.layout.v2_home_feeds_query, mLayQuery);
            setQueryBtns();
            mQueryView.findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reset restores the defaults and also overwrites lastValue, so the reset
                    // sticks even if query is never pressed.
                    setQueryBtns();
                }
            });
            View btnQuery = mQueryView.findViewById(R.id.btn_query);
            btnQuery.setSelected(true);
            btnQuery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Integer filterCardTagId = null;
                    Integer filterTagId = null;
                    // Example: star and goods selected gives (STAR_SUPPLIER, 0); dynamic alone
                    // gives (null, 1); goods and dynamic together, or neither, leave the second
                    // value null.
                    if (btnStar != null && btnGoods != null && btnDynamic != null) {
                        if (btnStar.isSelected()) {
                            filterCardTagId = AGoodsFeedsItemVM.STAR_SUPPLIER;
                            UTLog.pageButtonClick("home_filter_starred");
                        }
                        if (btnGoods.isSelected() && btnDynamic.isSelected()) {
                            // 同时选中，啥也不过滤啊
                            UTLog.pageButtonClick("home_filter_offer");
                            UTLog.pageButtonClick("home_filter_feed");
                        } else if (btnGoods.isSelected()) {
                            filterTagId = 0;
                            UTLog.pageButtonClick("home_filter_offer");
                        } else if (btnDynamic.isSelected()) {
                            filterTagId = 1;
                            UTLog.pageButtonClick("home_filter_feed");
                        }
                    }
                    lastValue = new boolean[] { btnStar.isSelected(), btnGoods.isSelected(), btnDynamic.isSelected() };
                    // The first argument carries the card tag id and the second the
                    // goods-or-dynamic filter.
                    mCallback.onGoodsQuery(filterCardTagId, filterTagId);
                }
            });
        }
        // True on every call once the block above has inflated the view.
        return mQueryView != null;
    }

    private void setQueryBtns() {
        if (mQueryView == null) return;
        btnStar = mQueryView.findViewById(R.id.btn_query_01);
        ((TextView) btnStar.findViewById(R.id.txt_title)).setText("星标");
        btnStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
            }
        });
        // getDefTagId returns null, so the star toggle starts unselected like the other two.
        btnStar.setSelected(getDefTagId() != null                                   // cardTagId
                && (getDefTagId().intValue() == AGoodsFeedsItemVM.STAR_SUPPLIER));
        btnGoods = mQueryView.findViewById(R.id.btn_query_02);
        btnGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
            }
        });
        btnGoods.setSelected(false);
        ((TextView) btnGoods.findViewById(R.id.txt_title)).setText("商品");
        btnDynamic = mQueryView.findViewById(R.id.btn_query_03);
        btnDynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
            }
        });
        btnDynamic.setSelected(false);
        ((TextView) btnDynamic.findViewById(R.id.txt_title)).setText("动态");
        lastValue = new boolean[] {btnStar.isSelected(),btnGoods.isSelected(), btnDynamic.isSelected() };
    }

    /**
     * The snapshot is reapplied on each open, discarding toggle changes that were not applied.
     */
    public void onQueryOpen() {
        mLayQuery.setVisibility(View.VISIBLE);
        if (queryInited()) {
            mQueryView.setVisibility(View.VISIBLE);
        }
        if (lastValue != null && lastValue.length == 3 &&
                btnStar != null && btnGoods != null && btnDynamic != null) {
            btnStar.setSelected(lastValue[0]);
            btnGoods.setSelected(lastValue[1]);
            btnDynamic.setSelected(lastValue[2]);
        }
    }

    public void onQueryClose() {
        mLayQuery.setVisibility(View.GONE);
        // Closing before any open still inflates the panel, then hides it.
        if (queryInited()) {
            mQueryView.setVisibility(View.GONE);
        }
    }

    public static Integer getDefTagId() {
        return null;
    }

    /**
     * True for the all-unselected default, and also when goods and dynamic are both chosen without
     * star.
     */
    public static boolean isDefQuery(Integer filterCardTagId, Integer filterTagId) {
        return (filterCardTagId == null) && (filterTagId == null);
    }
}
