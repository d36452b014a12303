/*
 * Shows a list of suppliers, either as the home supplier tab or as search results, and handles row
 * taps, an overflow menu for starring a supplier or removing the relation, and the empty-state
 * view. Clicks arrive as event-bus events on the main thread. The menu calls SupplierHelper, and
 * on success a posted task edits the response's supplierList (and, for removal, the model's items)
 * in place. It then calls the model's resortGroup to regroup the list and republish it. After each
 * successful load, resortGroup runs again if a starred supplier sits directly after a tagId 0 one.
 */
package com.alibaba.wireless.microsupply.business_v2.supplier.my;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.detail.SupplierDetailActivity;
import com.alibaba.wireless.microsupply.business.homepage.HomeRefreshEvent;
import com.alibaba.wireless.microsupply.business.ma.AlibabaMaActivity;
import com.alibaba.wireless.microsupply.business_v2.home.Home_v2Adapter;
import com.alibaba.wireless.microsupply.business_v2.home.feeds.item.AGoodsFeedsItemVM;
import com.alibaba.wireless.microsupply.business_v2.sdk.pojo.SupplierListItemData;
import com.alibaba.wireless.microsupply.business_v2.search.ASearchFrag;
import com.alibaba.wireless.microsupply.business_v2.search.Search_v2Activity;
import com.alibaba.wireless.microsupply.helper.detail.SupplierHelper;
import com.alibaba.wireless.microsupply.mvvm.view.IView;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

/**
 * Implements IHomePageStatistics through pageEnter and pageLeave, which report this screen to
 * UTLog under the name HomeSupplier.
 */
public class SupplierListFrag extends ASearchFrag<SupplierListVM> implements Home_v2Adapter.IHomePageStatistics {


    /**
     * Stores the flag in the arguments bundle under the key "search". The layout and the view
     * model both branch on supportSearch(), which comes from the base class.
     */
    public static SupplierListFrag newInstance(boolean search) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("search", search);
        SupplierListFrag menu = new SupplierListFrag();
        menu.setArguments(bundle);
        return menu;
    }

    @Override
    protected int inflatLayoutRes() {
        // In search mode this uses the search fragment layout, otherwise the home supplier tab
        // layout.
        return supportSearch() ? R.layout.v2_search_frag_lay : R.layout.v2_home_supplier_lay;
    }

    @Override
    protected SupplierListVM createViewModel() {
        return new SupplierListVM(supportSearch());
    }

    @Override
    protected void bindView(View parent, Bundle bundle) {
        super.bindView(parent, bundle);
        // Either button may be missing from the inflated layout, so a listener is attached only
        // when findViewById returns a view.
        View view = findViewById(R.id.home_search_button);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    UTLog.pageButtonClick("companylist_search");
                    int[] scope = {0, 1, 2};
                    // Opens search with the scope array {0, 1, 2}, the value 1 and the source tag
                    // "SearchHome", all passed through unchanged.
                    Search_v2Activity.launch(getActivity(), scope, 1, "SearchHome");
                }
            });
        }
        view = findViewById(R.id.home_qr_button);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), AlibabaMaActivity.class);
                    // Starts the scanner activity with request code 0.
                    startActivityForResult(intent, 0);
                }
            });
        }
    }

    @Override
    public void pageEnter() {
        UTLog.pageEnter(getActivity(), "HomeSupplier");
    }

    @Override
    public void pageLeave() {
        UTLog.pageLeave(getActivity());
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        // Only taps on a row's menu button whose item is a SupplierListItemVM open the overflow
        // menu. Any other ClickEvent is ignored here.
        if (clickEvent.getSource().getId() == R.id.btn_menu) {
            if (clickEvent.getItemData() instanceof SupplierListItemVM) {
                showOverflowMenu((SupplierListItemVM) clickEvent.getItemData(), clickEvent.getPosition());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent listItemClickEvent) {
        // Null items and items of other types are ignored.
        if (listItemClickEvent.getListAdapter().getItemData() != null) {
            if (listItemClickEvent.getListAdapter().getItemData() instanceof SupplierListItemVM) {
                SupplierListItemVM itemVM = (SupplierListItemVM) listItemClickEvent.getListAdapter().getItemData();
                // A long press opens the menu only in the home list. In search mode a long press
                // acts like a tap and opens the detail page.
                if (!supportSearch() && listItemClickEvent.isLongClick()) {
                    showOverflowMenu(itemVM, listItemClickEvent.getListAdapter().itemPosition());
                } else {
                    if (supportSearch()) {
                        UTLog.pageButtonClick("companylist_searchresult_company");
                    } else {
                        UTLog.pageButtonClick("companylist_company");
                    }
                    // The detail screen is keyed by the supplier's login id, passed as the
                    // "loginId" extra.
                    Intent intent = new Intent(getActivity(), SupplierDetailActivity.class);
                    intent.putExtra("loginId", ((SupplierListItemData) itemVM.getData()).supplierLoginId);
                    startActivity(intent);
                }

            }
        }
    }

    /**
     * Builds a full-screen popup with two actions for one row: btn01 toggles the star and btn02
     * removes the relation. position is the row index when the menu opened, and it is used later
     * to drop the row from the observable list.
     */
    private void showOverflowMenu(final SupplierListItemVM itemVM, final int position) {
        UTLog.pageButtonClick("companylist_company_setting");

        final String loginId = ((SupplierListItemData) itemVM.getData()).supplierLoginId;

        final View content = LayoutInflater.from(getActivity()).inflate(R.layout.v2_home_supplier_overflow, null);
        TextView btnStar = (TextView) content.findViewById(R.id.btn01);
        // The button's tag holds the action string that is sent to SupplierHelper.setStar:
        // "cancel" for a supplier that is already starred, "add" otherwise.
        if (((SupplierListItemData) itemVM.getData()).tagId == AGoodsFeedsItemVM.STAR_SUPPLIER) {
            btnStar.setText("取消星标");
            btnStar.setTag("cancel");
        } else {
            btnStar.setText("设为星标");
            btnStar.setTag("add");
        }


        // The popup covers the whole window. The transparent background drawable lets touches
        // outside the popup and the back key dismiss it.
        final PopupWindow popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.TOP | Gravity.LEFT, 0, 0);
        View.OnClickListener onMenuItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the network call, whichever button was tapped.
                popupWindow.dismiss();
                if (v.getId() == R.id.btn01) {
                    // Concatenation turns the tag into a String. Here it is always "add" or
                    // "cancel", because both branches above set it.
                    final String option = "" + v.getTag();
                    if (!TextUtils.isEmpty(option)) {
                        if ("add".equals(option)) {
                            UTLog.pageButtonClick("companylist_company_star");
                        } else {
                            UTLog.pageButtonClick("companylist_company_canclestar");
                        }
                        SupplierHelper.setStar(loginId, option, new SupplierHelper.SupplierCallBack() {
                            @Override
                            public void success(Object o) {
                                // The list edits are posted through Handler_ rather than run
                                // inside the callback itself.
                                Handler_.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Starring moves the item to index 0 before
                                            // resortGroup runs. resortGroup keeps the relative
                                            // order inside each block, so the new star becomes the
                                            // first starred row: [A*, B*, C, D] with D starred
                                            // becomes [D, A, B, C] and then [D*, A*, B*, C].
                                            if ("add".equals(option)) {
                                                ((SupplierListItemData) itemVM.getData()).tagId = AGoodsFeedsItemVM.STAR_SUPPLIER;
                                                ((SupplierListItemData) itemVM.getData()).tag = "星标商家";
                                                getViewModel().getModel().getData().getData().supplierList.remove(itemVM.getData());
                                                getViewModel().getModel().getData().getData().supplierList.add(0, itemVM.getData());
                                            } else {
                                                ((SupplierListItemData) itemVM.getData()).tagId = 0;
                                                ((SupplierListItemData) itemVM.getData()).tag = "普通商家";
                                            }
                                            // Unstarring leaves the item where it is, so
                                            // resortGroup places it among the plain rows at its
                                            // current relative position: [A*, B*, C] with A
                                            // unstarred becomes [B*, A, C].
                                            getViewModel().getModel().resortGroup();
                                        } catch (Throwable throwable) {
                                            // A failure while editing is only printed. Any steps
                                            // that ran before the failure stay applied.
                                            throwable.printStackTrace();
                                        }
                                    }
                                });

                            }

                            @Override
                            public void fail() {

                            }
                        });
                    }
                } else if (v.getId() == R.id.btn02) {
                    UTLog.pageButtonClick("companylist_company_remove");
                    // On success the row is removed locally by login id and by menu position,
                    // without reloading.
                    SupplierHelper.removeRelation(getActivity(), loginId, new SupplierHelper.SupplierCallBack() {
                        @Override
                        public void success(Object o) {
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    removeRelation(position, loginId);
                                }
                            });
                        }

                        @Override
                        public void fail() {

                        }
                    });
                }
            }
        };

        content.findViewById(R.id.btn01).setOnClickListener(onMenuItemClickListener);
        content.findViewById(R.id.btn02).setOnClickListener(onMenuItemClickListener);

        // Touches that the buttons do not consume reach the content view and dismiss the popup.
        // Returning true stops them from going further.
        content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return true;
            }
        });
    }


    /**
     * Removes the supplier from three places. The paging model's items and the response's
     * supplierList are both matched by login id, and only the first match is removed. The
     * observable row list is trimmed by position. An empty loginId matches nothing, so then only
     * the row at position is removed. resortGroup then regroups the list and republishes it.
     */
    private void removeRelation(int position, String loginId) {
        for (SupplierListItemData supplierListItemData : ((SupplierListModel) getViewModel().getModel()).getItems()) {
            if (!TextUtils.isEmpty(loginId) && loginId.equals(supplierListItemData.supplierLoginId)) {
                ((SupplierListModel) getViewModel().getModel()).getItems().remove(supplierListItemData);
                // The break ends the for-each right after the removal, before its iterator
                // advances again.
                break;
            }
        }
        for (int i = 0; i < getViewModel().getModel().getData().getData().supplierList.size(); i++) {
            SupplierListItemData supplierListItemData = getViewModel().getModel().getData().getData().supplierList.get(i);
            if (!TextUtils.isEmpty(loginId) && loginId.equals(supplierListItemData.supplierLoginId)) {
                getViewModel().getModel().getData().getData().supplierList.remove(supplierListItemData);
                break;
            }
        }
        getViewModel().getOBListField().remove(position);
        getViewModel().getModel().resortGroup();
    }


    @Override
    protected int emptyLayoutId() {
        return R.layout.widget_no_data;
    }

    @Override
    protected void initEmptyView(View view) {
        super.initEmptyView(view);
        // Each time the empty view is initialised, it is made visible with a white background and
        // its own message.
        view.setVisibility(View.VISIBLE);
        view.setBackgroundColor(Color.WHITE);
        TextView noDataText = (TextView) view.findViewById(R.id.no_data_text);
        if (noDataText != null) {
            noDataText.setText("不关注，怎么会有供应商呢？");
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(HomeRefreshEvent clickEvent) {
        // Only refresh events aimed at the supplier list trigger a reload.
        if (clickEvent.isSupplierRefresh()) {
            loadData();
        }
    }

    @Override
    public void onDataEvent(IView.DataEvent event) {
        super.onDataEvent(event);
        // Runs after the base handling, and only for successful loads.
        if (event instanceof IView.DataSuccessEvent) {
            try {
                boolean needReOrder = false;
                //防止后台没有排序
                if (!getViewModel().emptyData()) {
                    List<SupplierListItemData> dataList = getViewModel().getModel().getData().getData().supplierList;
                    for (int i = 0; i < dataList.size(); i++) {
                        // A starred row directly after a tagId 0 row means the starred rows are
                        // not all at the front. Tags [0, S] set the flag at i = 1, and the resort
                        // gives [S, 0]. A row with any other non-zero tagId never sets it.
                        if (i > 0 && dataList.get(i).tagId == AGoodsFeedsItemVM.STAR_SUPPLIER && dataList.get(i - 1).tagId == 0) {
                            needReOrder = true;
                        }
                    }
                    if (needReOrder) {
                        // The resort also regroups the list and republishes it through the model's
                        // onDataReset callback. Any throwable in this block is swallowed, and the
                        // order stays as loaded.
                        getViewModel().getModel().resortGroup();
                    }
                }
            } catch (Throwable throwable) {

            }
        }
    }
}
