/*
 * Shows and hides a lazily built filter panel for the home goods feed and reports the chosen
 * filter through a callback. The host calls onQueryOpen and onQueryClose, and both of them build
 * the panel on first use. Three toggle buttons (星标, 商品, 动态) set the selection, and the query
 * button turns it into a tag id and a feed type for OnGoodsQueryCallback. The lastValue field
 * keeps the last submitted selection, so any toggles left unsubmitted are undone when the panel
 * reopens.
 */
package com.alibaba.wireless.microsupply.business_v2.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business_v2.home.feeds.item.AGoodsFeedsItemVM;
import com.alibaba.wireless.ut.UTLog;

public class HomeGoodsQueryHelper {
    private ViewGroup mLayQuery;
    private View mQueryView;
    private Context mContext;
    private OnGoodsQueryCallback mCallback;
    View btnStar = null;
    View btnGoods = null;
    View btnDynamic = null;

    /**
     * The default filter has no tag, so this returns null.
     */
    public static Integer getDefTagId() {
        return null;
    }

    /**
     * A query counts as the default when its tag matches getDefTagId (null) and it has no feed
     * type.
     */
    public static boolean isDefQuery(Integer tagId, Integer feedType) {
        if (tagId != getDefTagId()) {
            return false;
        }

        if (feedType != null) {
            return false;
        }

        return true;
    }

    public interface OnGoodsQueryCallback {
        void onGoodsQuery(Integer tagId, Integer feedType);
    }

    public HomeGoodsQueryHelper(Context context, ViewGroup query, OnGoodsQueryCallback callback) {
        mContext = context;
        mLayQuery = query;
        mCallback = callback;
    }

    public boolean isOpened() {
        return mLayQuery.getVisibility() == View.VISIBLE;
    }


    /**
     * Inflates the panel into mLayQuery on first call and wires its reset and query buttons.
     * Because View.inflate is given a root, it attaches the layout and returns mLayQuery itself.
     * Returns whether the panel view exists.
     */
    private boolean queryInited() {


        if (mQueryView == null) {

            mQueryView = View.inflate(mContext, R.layout.v2_home_feeds_query, mLayQuery);
            setQueryBtns();

            mQueryView.findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reset rebuilds every button from its defaults, which also overwrites
                    // lastValue.
                    setQueryBtns();
                }
            });

            View btnQuery = mQueryView.findViewById(R.id.btn_query);
            btnQuery.setSelected(true);
            btnQuery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Null for either value means that filter is not applied.
                    Integer  tagId = null,feedType = null;

                    // With star and goods selected, tagId becomes STAR_SUPPLIER and feedType
                    // becomes 0. With goods and dynamic both selected, feedType stays null, so
                    // both kinds are shown.
                    if (btnStar != null && btnGoods != null && btnDynamic != null) {
                        if (btnStar.isSelected()) {
                            tagId = AGoodsFeedsItemVM.STAR_SUPPLIER;
                            UTLog.pageButtonClick("home_filter_starred");
                        }

                        if(btnDynamic.isSelected() && btnGoods.isSelected()){
                            UTLog.pageButtonClick("home_filter_offer");
                            UTLog.pageButtonClick("home_filter_feed");
                        }else if (btnGoods.isSelected()) {
                            UTLog.pageButtonClick("home_filter_offer");
                            feedType = 0;
                        } else if (btnDynamic.isSelected()) {
                            feedType = 1;
                            UTLog.pageButtonClick("home_filter_feed");
                        }
                    }
                    // Snapshot the submitted selection so that onQueryOpen can restore it.
                    lastValue = new boolean[]{btnStar.isSelected(), btnGoods.isSelected(), btnDynamic.isSelected()};
                    mCallback.onGoodsQuery(tagId, feedType);
                }
            });
        }

        return mQueryView != null;
    }

    /**
     * Binds the three toggle buttons, sets their titles and default states, and records those
     * defaults as the last submitted selection. It does nothing before the panel is inflated.
     */
    private void setQueryBtns() {
        if (mQueryView == null){
            return;
        }

        btnStar = mQueryView.findViewById(R.id.btn_query_01);
            ((TextView) btnStar.findViewById(R.id.txt_title)).setText("星标");
            btnStar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setSelected(!v.isSelected());
                }
            });
            // getDefTagId returns null, so the star button always starts unselected.
            btnStar.setSelected(getDefTagId() != null && getDefTagId() == AGoodsFeedsItemVM.STAR_SUPPLIER);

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

            lastValue = new boolean[]{btnStar.isSelected(), btnGoods.isSelected(), btnDynamic.isSelected()};
    }

    /**
     * Selection flags for star, goods and dynamic, in that order, as of the last submit or reset.
     */
    private boolean[] lastValue = {false, false, false};

    /**
     * Shows the container, builds the panel if needed, then restores the last submitted selection
     * over any unsubmitted toggles.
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

    /**
     * Hides the container. This also inflates the panel if it was never opened.
     */
    public void onQueryClose() {
        mLayQuery.setVisibility(View.GONE);

        if (queryInited()) {
            mQueryView.setVisibility(View.GONE);
        }
    }

}
