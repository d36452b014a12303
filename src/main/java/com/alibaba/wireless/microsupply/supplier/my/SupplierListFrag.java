/*
 * Fragment listing followed suppliers, either as the home list or in search mode, built on
 * ASearchFrag with a SupplierListVM. Its arguments choose the layout, the view model's mode and
 * whether the title bar shows. Event-bus handlers run on the main thread. Taps open a supplier's
 * detail screen or live URL, while long presses and the menu button open an overflow popup for
 * starring or removing a supplier. Server callbacks post their list changes through Handler_,
 * editing the model's supplierList and items and calling resortGroup. After each successful load
 * it resorts if a starred supplier directly follows an unstarred one.
 */
package com.alibaba.wireless.microsupply.supplier.my;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.business.homepage.HomeRefreshEvent;
import com.alibaba.wireless.microsupply.feed.home.item.AGoodsFeedsItemVM;
import com.alibaba.wireless.microsupply.fragment.search.ASearchFrag;
import com.alibaba.wireless.microsupply.mvvm.view.IView;
import com.alibaba.wireless.microsupply.supplier.R;
import com.alibaba.wireless.microsupply.supplier.detail.SupplierDetailActivity;
import com.alibaba.wireless.microsupply.supplier.detail.helper.SupplierHelper;
import com.alibaba.wireless.microsupply.supplier.my.pojo.SupplierListItemData;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class SupplierListFrag extends ASearchFrag<SupplierListVM> {

    /**
     * Argument key for title-bar visibility; bindView treats an absent value as true.
     */
    public static final String SHOW_SEARCH_BAR = "showSearchBar";

    /**
     * This variant leaves SHOW_SEARCH_BAR unset, so the title bar shows whenever the layout has
     * one.
     */
    public static SupplierListFrag newInstance(boolean flag) {
        Bundle args = new Bundle();
        args.putBoolean("search", flag);
        SupplierListFrag frag = new SupplierListFrag();
        frag.setArguments(args);
        return frag;
    }

    public static SupplierListFrag newInstance(boolean flag, boolean showSearchBar) {
        Bundle args = new Bundle();
        args.putBoolean("search", flag);
        args.putBoolean(SHOW_SEARCH_BAR, showSearchBar);
        SupplierListFrag frag = new SupplierListFrag();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getActivity() != null) {
            if (isVisibleToUser) {
                pageEnter();
            } else {
                DataTrack.getInstance().pageLeave(getActivity());
            }
        }
    }

    public void pageEnter() {
        // Checks both visibility and attachment, so it is harmless to call at any time.
        if (getUserVisibleHint() && null != getActivity()) {
            UTLog.pageEnter(getActivity(), "HomeSupplier");
        }
    }

    @Override
    protected int inflatLayoutRes() {
        // The search layout is used whenever supportSearch() holds; the same flag also goes into
        // the view model.
        if(supportSearch()) {
            return R.layout.v2_search_frag_lay;
        }
        return R.layout.v2_home_supplier_lay;
    }

    @Override
    protected SupplierListVM createViewModel() {
        return new SupplierListVM(supportSearch());
    }


    /**
     * Set only in bindView, and only when the inflated layout contains a title bar.
     */
    private boolean showSearchBar;


    @Override
    protected void bindView(View root, Bundle savedInstanceState) {
        super.bindView(root, savedInstanceState);
        // Each lookup below is null-checked because each layout may lack some of these views.
        View bar = findViewById(R.id.lay_titlebar);
        if (bar != null) {
            showSearchBar = getArguments().getBoolean(SHOW_SEARCH_BAR, true);
            if (showSearchBar) {
                bar.setVisibility(View.VISIBLE);
            } else {
                bar.setVisibility(View.GONE);
            }
        }

        View btn = findViewById(R.id.home_search_button);
        if (btn != null) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UTLog.pageButtonClick("companylist_search");
                    Intent it = new Intent();
                    it.setAction("android.alibaba.action.Search_v2");
                    // The search screen is opened through an implicit action, with extras naming
                    // the offered tabs, the default tab and the caller.
                    int[] tabs = new int[]{0, 1, 2};
                    it.putExtra("tabs", tabs);
                    it.putExtra("defTab", 1);
                    it.putExtra("fromTag", "SearchHome");
                    startActivity(it);
                }
            });
        }

        View scanBtn = findViewById(R.id.home_qr_button);
        if (scanBtn != null) {
            scanBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction("android.alibaba.microsupply.action.capturecode");
                    startActivityForResult(intent, 0);
                }
            });
        }

        View backBtn = findViewById(R.id.supplier_list_back);
        if (backBtn != null) {
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        // The two ids are distinct, so at most one branch acts per click; clicks on any other view
        // are ignored.
        int id = event.getSource().getId();
        if (id == R.id.btn_menu) {
            if (event.getItemData() instanceof SupplierListItemVM) {
                showOverflowMenu((SupplierListItemVM) event.getItemData(), event.getPosition());
            }
        }

        if (id == R.id.item_head) {
            if (event.getItemData() instanceof SupplierListItemVM) {
                SupplierListItemVM itemVM = (SupplierListItemVM) event.getItemData();
                if (itemVM != null) {
                    String url = itemVM.liveUrl;
                    // A row without a live URL ignores taps on its head image.
                    if (!TextUtils.isEmpty(url)) {
                        Nav.from(null).to(Uri.parse(url));
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        if (event.getListAdapter().getItemData() != null) {
            if (event.getListAdapter().getItemData() instanceof SupplierListItemVM) {
                SupplierListItemVM itemData = (SupplierListItemVM) event.getListAdapter().getItemData();
                // In the home list a long press opens the overflow menu; in search mode, long
                // presses fall through and open the detail screen like ordinary taps.
                if (!supportSearch() && event.isLongClick()) {
                    showOverflowMenu(itemData, event.getListAdapter().itemPosition());
                } else {
                    // Items whose data reports isRankBlack do not open the detail screen.
                    if (itemData.getData().isRankBlack()) {
                        return;
                    }
                    if (supportSearch()) {
                        UTLog.pageButtonClick("companylist_searchresult_company");
                    } else {
                        UTLog.pageButtonClick("companylist_company");
                    }
                    Intent intent = new Intent(getActivity(), SupplierDetailActivity.class);
                    intent.putExtra("loginId", itemData.getData().supplierLoginId);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Builds a full-window popup whose first button either stars or unstars the supplier,
     * depending on its current tagId. The button's tag becomes the option string sent to setStar.
     * The second button removes the follow relation. The login id and position are captured here,
     * when the menu opens, and the server callbacks use them later.
     */
    private void showOverflowMenu(final SupplierListItemVM itemVM, final int pos) {
        UTLog.pageButtonClick("companylist_company_setting");
        final String loginId = itemVM.getData().supplierLoginId;
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.v2_home_supplier_overflow, null);
        TextView textView = (TextView) view.findViewById(R.id.btn01);
        if(itemVM.getData().tagId == AGoodsFeedsItemVM.STAR_SUPPLIER) {
            textView.setText("取消星标");
            textView.setTag("cancel");
        } else {
            textView.setText("设为星标");
            textView.setTag("add");
        }

        // Both dimensions match the parent and the popup takes focus, so it covers the window and
        // receives input first.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        // Color 0 gives a fully transparent background, so the dimmed layout from the inflated
        // view shows through.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.LEFT | Gravity.TOP, 0, 0);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes first, whatever the outcome of the action.
                popupWindow.dismiss();
                if (v.getId() == R.id.btn01) {
                    // The tag is always "add" or "cancel" here, so the emptiness check always
                    // passes.
                    final String option = "" + v.getTag();
                    if (!TextUtils.isEmpty(option)) {
                        if("add".equals(option)) {
                            UTLog.pageButtonClick("companylist_company_star");
                        } else {
                            UTLog.pageButtonClick("companylist_company_canclestar");
                        }
                        SupplierHelper.setStar(loginId, option, new SupplierHelper.SupplierCallBack() {
                            @Override
                            public void success(Object val) {
                                // The list changes are posted through Handler_ rather than applied
                                // inside the server callback.
                                Handler_.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Any error during the update is printed and swallowed, so
                                        // it never reaches the handler.
                                        try {
                                            if ("add".equals(option)) {
                                                // Starring sets tagId to STAR_SUPPLIER, the value
                                                // the star menu and onDataEvent test for, before the
                                                // row is moved.
                                                itemVM.getData().tagId = AGoodsFeedsItemVM.STAR_SUPPLIER;
                                                itemVM.getData().tag = "星标商家";
                                                // move the starred supplier to the top of the list
                                                getViewModel().getModel().getData().getData().supplierList.remove(itemVM.getData());
                                                getViewModel().getModel().getData().getData().supplierList.add(0, itemVM.getData());
                                            } else {
                                                // Unstarring resets tagId to 0, which onDataEvent
                                                // treats as an ordinary supplier; the row stays
                                                // where it is until resortGroup regroups.
                                                itemVM.getData().tagId = 0;
                                                itemVM.getData().tag = "普通商家";
                                            }
                                            getViewModel().getModel().resortGroup();
                                        } catch (Throwable throwable) {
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
                    SupplierHelper.removeRelation(getActivity(), loginId, new SupplierHelper.SupplierCallBack() {
                        @Override
                        public void success(Object val) {
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    // Uses the position captured when the menu opened, together
                                    // with the login id.
                                    removeRelation(pos, loginId);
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

        view.findViewById(R.id.btn01).setOnClickListener(clickListener);
        view.findViewById(R.id.btn02).setOnClickListener(clickListener);
        // Touches that neither button consumes reach this listener, which dismisses the popup and
        // consumes the event.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return true;
            }
        });
    }

    /**
     * Removes the supplier from the local model after the server confirms. The first entry with a
     * matching login id is taken out of both the items list and supplierList. The row at pos is
     * removed from the observable list whether or not a login id matched. The groups are then
     * rebuilt.
     */
    private void removeRelation(int pos, String loginId) {
        //删除关注
        for (SupplierListItemData data : getViewModel().getModel().getItems()) {
            if (!TextUtils.isEmpty(loginId) && loginId.equals(data.supplierLoginId)) {
                getViewModel().getModel().getItems().remove(data);
                break;
            }
        }
        // Removal is by object and stops at the first match, so only one entry with a given login
        // id is removed.
        for (int i = 0; i < getViewModel().getModel().getData().getData().supplierList.size(); i++) {
            SupplierListItemData data = getViewModel().getModel().getData().getData().supplierList.get(i);
            if (!TextUtils.isEmpty(loginId) && loginId.equals(data.supplierLoginId)) {
                getViewModel().getModel().getData().getData().supplierList.remove(data);
                break;
            }
        }
        getViewModel().getOBListField().remove(pos);
        getViewModel().getModel().resortGroup();
    }

    @Override
    protected int emptyLayoutId() {
        return R.layout.widget_no_data;
    }

    @Override
    protected void initEmptyView(View emptyView) {
        super.initEmptyView(emptyView);
        // The empty view is forced visible with a white background and its own message text.
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setBackgroundColor(Color.WHITE);
        TextView textView = (TextView) emptyView.findViewById(R.id.no_data_text);
        if(textView != null) {
            textView.setText("不关注，怎么会有供应商呢？");
        }
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(HomeRefreshEvent event) {
        // Only refresh events marked for suppliers trigger a reload; others are ignored.
        if (event.isSupplierRefresh()) {
            loadData();
        }
    }

    @Override
    public void onDataEvent(IView.DataEvent event) {
        super.onDataEvent(event);
        if(event instanceof IView.DataSuccessEvent) {
            try {
                boolean resort = false;
                // The scan is skipped when the view model reports no data.
                if(!getViewModel().emptyData()) {
                    List<SupplierListItemData> supplierList = getViewModel().getModel().getData().getData().supplierList;
                    for(int i=0; i<supplierList.size(); i++) {
                        if(i > 0) {
                            if(supplierList.get(i).tagId == AGoodsFeedsItemVM.STAR_SUPPLIER && supplierList.get(i-1).tagId == 0) {
                                resort = true;
                            }
                        }
                    }
                }
                if(resort) {
                    getViewModel().getModel().resortGroup();
                }
            } catch (Throwable throwable) {
            }
        }

    }
}
