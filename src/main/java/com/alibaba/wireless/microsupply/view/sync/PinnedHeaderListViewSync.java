/*
 * Binds a pinned-header list view to the MVVM layer. At view creation it installs a sectioned
 * adapter and a scroll listener that keeps the pinned header in step with the first visible row.
 * The "itemData" binding then pushes each new list into both that adapter and the wrapper view.
 * The adapter binds a fresh view model for every row, puts a group header above rows that start a
 * group, and posts click and long-click events on each row's event bus. Layout resources come
 * either from a literal layout name or from a "$" path read off the item's observable fields.
 */
package com.alibaba.wireless.microsupply.view.sync;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.AItemVM;
import com.alibaba.wireless.microsupply.view.widget.MVVMPinnedHeaderListView;
import com.alibaba.wireless.microsupply.widget.R;
import com.alibaba.wireless.mvvm.event.LifecycleEvent;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.event.AttributeEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.model.IListAdapter;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.support.PositionHolder;
import com.alibaba.wireless.mvvm.support.ViewModel;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.ViewSync;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.widget.pulltorefresh.PinnedHeaderListView;

import java.util.Collections;
import java.util.List;

public class PinnedHeaderListViewSync extends ViewSync {
    public static final String GROUP_ITEM_LAYOUT = "groupLayout";

    @Override
    public void onCreateView(AttributeEvent event, final BindContext bindContext) {
        super.onCreateView(event, bindContext);
        // A null xpath becomes the string "null" through the + "" below for both layout paths,
        // while datapath is passed on as is.
        String groupLayoutXPath = event.getValueXPath(GROUP_ITEM_LAYOUT);
        String layoutXPath = event.getValueXPath("itemLayout");
        String datapath = event.getValueXPath("itemData");
        MVVMPinnedHeaderListView listView = ((MVVMPinnedHeaderListView) event.getView());
        final PinnedHeaderListView mListView = listView.getRefreshableView();
        // The pinned header stays hidden until configurePinnedHeader installs a group view and
        // shows it.
        mListView.setShowHeaderView(false);
        mListView.setAdapter(new PinnedHeaderAdapter(listView, bindContext, groupLayoutXPath + "", layoutXPath + "", datapath));
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView arg0, int firstItemPos, int visibleItemCount, int totalItemCount) {
                // Reconfigures only once there are rows beyond the list's own header views. The
                // position passed on is relative to the adapter data: first visible 3 with 2
                // header views gives row 1.
                if (totalItemCount > mListView.getHeaderViewsCount()
                        && arg0 instanceof PinnedHeaderListView) {

                    mListView.configureHeaderView(firstItemPos - mListView.getHeaderViewsCount());
                    arg0.invalidate();
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {

            }
        });
    }

    @Override
    public void buildSyncs() {
        super.buildSyncs();
        bind("itemData", new ISyncToView() {
            @SuppressWarnings("unchecked")
            @Override
            public void syncToView(View view, String xPath, IViewModel viewModel, Object extra) {
                MVVMPinnedHeaderListView listView = (MVVMPinnedHeaderListView) view;
                final PinnedHeaderListView mListView = listView.getRefreshableView();
                // The list wraps its adapter in a HeaderViewListAdapter when it has header or
                // footer views, so this unwraps it to reach the PinnedHeaderAdapter set in
                // onCreateView.
                PinnedHeaderAdapter adapter = null;
                if (mListView.getAdapter() instanceof HeaderViewListAdapter)
                    adapter = (PinnedHeaderAdapter) ((HeaderViewListAdapter) mListView
                            .getAdapter()).getWrappedAdapter();
                else
                    adapter = (PinnedHeaderAdapter) mListView.getAdapter();
                // A missing field is treated as an empty list, so both the adapter and the view
                // are given zero items.
                IObserableField field = viewModel.getValue(xPath);
                List<Object> list = (List<Object>) (field == null ? Collections.emptyList() : field
                        .get());
                // The same list instance goes to the adapter and to the wrapper view.
                adapter.updateData(list);
                listView.update(list);
            }
        });

    }

    /**
     * Serves rows from datas and answers the pinned-header queries, using the wrapper view's
     * section and group lookups.
     */
    class PinnedHeaderAdapter extends BaseAdapter implements
            PinnedHeaderListView.PinnedHeaderAdapter {

        /**
         * Fetched once per adapter from the service registry and used for every row and header
         * bind.
         */
        BindService bindService = ServiceManager.get(BindService.class);

        private MVVMPinnedHeaderListView listView;

        /**
         * Holds the list passed to updateData and is null before the first sync; getCount reports
         * that as zero rows.
         */
        private List datas;

        private final BindContext bindContext;

        private final String groupResXPath;

        private final String itemResXPath;

        /**
         * Item data path, appended to the parent bind context's current xpath for each row.
         */
        private final String xPath;

        public PinnedHeaderAdapter(MVVMPinnedHeaderListView listView, BindContext bindContext, String groupResXPath, String itemResXPath, String xPath) {
            this.listView = listView;
            this.bindContext = bindContext;
            this.groupResXPath = groupResXPath;
            this.itemResXPath = itemResXPath;
            this.xPath = xPath;
        }

        /**
         * Stores the list reference itself and asks the list view to redraw.
         */
        public void updateData(List datas) {
            this.datas = datas;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position) {

            return datas == null ? null : datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // Each call builds a new view model, bind context and item view; convertView is not
            // reused, so every row is bound from scratch.
            final ViewModel viewModel = new ViewModel();
            final BindContext rowBindContext = new BindContext(bindContext.viewHost, bindContext.context);
            // At the root the row xpath is xPath alone; otherwise it is parent path, dot, xPath,
            // so "page" and "items" give "page.items".
            if (bindContext.currentXpath == null)
                rowBindContext.currentXpath = xPath;
            else
                rowBindContext.currentXpath = bindContext.currentXpath + "." + xPath;
            rowBindContext.parentView = parent;
            rowBindContext.position = new PositionHolder();
            // Gives row handlers the whole list, this row's data (unwrapped when it is a
            // ViewModelPOJO) and its current index.
            final IListAdapter iListAdapter = new IListAdapter() {
                @Override
                public Object getData() {
                    return datas;
                }

                @Override
                public Object getItemData() {
                    if (viewModel.getDataModel() instanceof ViewModelPOJO) {
                        return ((ViewModelPOJO) viewModel.getDataModel()).getPojo();
                    }
                    return viewModel.getDataModel();
                }

                @Override
                public int itemPosition() {
                    // indexOf matches the data model by equals against the current list, giving -1
                    // when the model is not in datas.
                    return datas.indexOf(viewModel.getDataModel());
                }
            };
            rowBindContext.position.set(iListAdapter);
            // getView is only asked for positions below getCount, so datas is non-null here.
            Object instance = datas.get(position);
            int itemResID = getItemLayoutRes(itemResXPath, instance);
            // The layout is bound to the empty view model first, then filled with the item and
            // sent ON_DATA_LOADED.
            View itemView = bindService.bind(rowBindContext, itemResID, viewModel, false);
            viewModel.updateData(instance);
            viewModel.getEventBus().post(new LifecycleEvent(LifecycleEvent.Action.ON_DATA_LOADED));
            // Clicks go on the row's own event bus as a ListItemClickEvent carrying iListAdapter;
            // the last flag is false for a click and true for a long click.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.getEventBus().post(new ListItemClickEvent(parent, iListAdapter, rowBindContext.currentXpath, false));
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    viewModel.getEventBus().post(new ListItemClickEvent(parent, iListAdapter, rowBindContext.currentXpath, true));
                    // Returning true consumes the long press, so no click event follows on release.
                    return true;
                }
            });
            // A non-null holder means this row starts a group, so the group header is bound and
            // stacked above the item view in a vertical LinearLayout.
            MVVMPinnedHeaderListView.GroupItemVMHolder holder = listView.getGroupItemVM(position);
            View groupView;
            if (holder != null) {
                final ViewModel groupViewModel = new ViewModel();
                Object groupVM = holder.itemVM;
                int groupResID = getItemLayoutRes(groupResXPath, groupVM);
                // The group binding gets its own bind context, with no xpath, parent or position
                // set.
                BindContext groupBindContext = new BindContext(bindContext.viewHost, bindContext.context);
                groupView = bindService.bind(groupBindContext, groupResID, groupViewModel, false);
                groupViewModel.updateData(groupVM);
                groupViewModel.getEventBus().post(new LifecycleEvent(LifecycleEvent.Action.ON_DATA_LOADED));
                groupView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks on the group header are posted on the group's bus but carry the
                        // row's iListAdapter and xpath.
                        groupViewModel.getEventBus().post(new ListItemClickEvent(parent, iListAdapter, rowBindContext.currentXpath, false));
                    }
                });
                groupView.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        groupViewModel.getEventBus().post(new ListItemClickEvent(parent, iListAdapter, rowBindContext.currentXpath, true));
                        return true;
                    }
                });
                LinearLayout linearLayout = new LinearLayout(bindContext.context);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.addView(groupView);
                linearLayout.addView(itemView);
                return linearLayout;
            }
            return itemView;
        }


        @Override
        public int getPinnedHeaderState(int position) {
            // 0: header gone, 1: header visible, 2: header pushed up
            if (listView.groupIsNull()) {
                return 0;
            }

            if (position < 0) {
                return 0;
            }

            // Positions are data-relative: if the next section starts at 5, position 4 returns 2
            // so the current header is pushed up by the coming one.
            int section = listView.getSectionForPosition(position);
            int nextSectionPosition = listView.getPositionForSection(section + 1);
            // -1 means there is no next section, so the last section's header stays fully visible.
            if (nextSectionPosition != -1
                    && position == nextSectionPosition - 1) {
                return 2;
            }

            return 1;
        }

        @Override
        public void configurePinnedHeader(View header, int position, int alpha) {

            // The header's tag holds the section it was built for; a match returns early, so
            // scrolling within one section keeps the current header instead of rebinding it.
            int section = listView.getSectionForPosition(position);
            if (header.getTag(R.id.pinned_headerview) != null && Integer.parseInt(header.getTag(R.id.pinned_headerview) + "") == section) {
                return;
            }

            MVVMPinnedHeaderListView.GroupItemVMHolder holder = listView.getGroupItemVMInSection(position);
            if (holder == null) {
                return;
            }
            // Builds a new group header view for the section the position belongs to.
            final ViewModel groupViewModel = new ViewModel();
            Object groupVM = holder.itemVM;
            if (groupVM instanceof AItemVM) {
                //构造组件ObserableField
                ((AItemVM) groupVM).buildObservableFields();
            }
            int groupResID = getItemLayoutRes(groupResXPath, groupVM);
            BindContext groupBindContext = new BindContext(bindContext.viewHost, bindContext.context);
            View groupView = bindService.bind(groupBindContext, groupResID, groupViewModel, false);
            // Stored so that later calls for the same section return early at the top of this
            // method.
            groupView.setTag(R.id.pinned_headerview, section);
            groupViewModel.updateData(groupVM);
            groupViewModel.getEventBus().post(new LifecycleEvent(LifecycleEvent.Action.ON_DATA_LOADED));
            PinnedHeaderListView listView = this.listView.getRefreshableView();
            // MATCH_PARENT width with WRAP_CONTENT height lets the header span the list's width at
            // its own height.
            groupView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            listView.setPinnedHeaderView(groupView);
            // Shows the header that onCreateView hid.
            listView.setShowHeaderView(true);
        }

        /**
         * Resolves a layout resource id. A path containing "$" is read as an observable field of
         * the instance, which may hold a ready Integer id or a layout name; any other path is
         * itself taken as the layout name.
         */
        private int getItemLayoutRes(String resXPath, Object instance) {

            if (resXPath.indexOf("$") != -1) {

                IObserableField field;
                // Plain objects are wrapped by POJOBuilder to reach their observable fields, while
                // ViewModelPOJO instances already carry them.
                if (!(instance instanceof ViewModelPOJO)) {
                    field = (IObserableField) POJOBuilder.build(instance).getObFields().get(resXPath);
                } else {
                    ViewModelPOJO obj = (ViewModelPOJO) instance;
                    field = (IObserableField) obj.getObFields().get(resXPath);
                }
                // Returns 0 for no layout when the field is missing, holds null, or holds an empty
                // string.
                if (field == null || field.get() == null) {
                    return 0;
                }

                if (field.get() instanceof Integer) {
                    return (int) field.get();
                }

                // Values other than Integer are cast to String and looked up as a layout name.
                String result = (String) field.get();
                if (TextUtils.isEmpty(result)) {
                    return 0;
                }
                return AttributeUtil.getLayoutId(result, bindContext.context);
            } else
                return AttributeUtil.getLayoutId(resXPath, bindContext.context);
        }


    }

}
