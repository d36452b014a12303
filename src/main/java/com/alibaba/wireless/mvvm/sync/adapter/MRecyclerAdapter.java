/*
 * Binds a list of items to a RecyclerView, building each row through BindSupport with a layout
 * chosen per item. getItemViewType computes that layout id and records the position, which
 * onCreateViewHolder then reads to seed the row's ViewModel, so the two must run in that order for
 * the same position. Each row gets its own BindContext whose path extends the parent's. Its clicks
 * and long presses are posted on the row ViewModel's event bus as ListItemClickEvents carrying an
 * IListAdapter that reads the adapter's current list. Layout id 0 yields an empty placeholder row
 * that is never bound.
 */
package com.alibaba.wireless.mvvm.sync.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.event.LifecycleEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.model.IListAdapter;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.support.BindSupport;
import com.alibaba.wireless.mvvm.support.PositionHolder;
import com.alibaba.wireless.mvvm.support.ViewModel;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;

import java.util.List;

public class MRecyclerAdapter extends RecyclerView.Adapter<MRecyclerAdapter.MViewHolder>{

    /**
     * Each row's IListAdapter reads this field at call time, so after updateData its getData and
     * itemPosition see the new list.
     */
    protected List data;
    private String xPath;
    /**
     * Either a layout name or a "$" expression evaluated per item; any non-String value makes
     * every view type 0.
     */
    protected Object itemLayout;
    private BindContext bindContext;
    /**
     * Cached id for a plain layout name, filled on first lookup; it stays 0, and the lookup is
     * retried, if the lookup returns 0.
     */
    private int iItemLayout;

    /**
     * Stores the given list reference and rebinds every row; a null list shows zero rows through
     * getItemCount.
     */
    public  void updateData(List data){
        this.data=data;
        notifyDataSetChanged();
    }

    /**
     * Position last passed to getItemViewType; onCreateViewHolder relies on it because it receives
     * no position.
     */
    private int currentPosition;

    public MRecyclerAdapter(List data, Object itemLayout, BindContext bindContext , String xPath) {
        this.data = data;
        this.itemLayout = itemLayout;
        this.bindContext=bindContext;
        this.xPath=xPath;
    }

    @Override
    public MViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        MViewHolder viewHolder=null;
        // View type 0 means no layout was resolved; the bare View row has no ViewModel, so
        // onBindViewHolder skips it.
        if(viewType==0){
            viewHolder=new MViewHolder(new View(viewGroup.getContext()));
        }else{
            // Seeds the ViewModel with the item at currentPosition; onBindViewHolder swaps in the
            // right item whenever the holder is bound or reused.
            final ViewModel viewModel=new ViewModel(data.get(currentPosition));
            final BindContext rowBindContext=new BindContext(bindContext.viewHost, bindContext.context);

            // The row path nests under the parent's: parent "page" and xPath "offers" give
            // "page.offers"; at top level it is xPath alone.
            if(bindContext.currentXpath==null){
                rowBindContext.currentXpath=xPath;
            }else{
                rowBindContext.currentXpath= bindContext.currentXpath+"."+xPath;
            }
            rowBindContext.position=new PositionHolder();
            rowBindContext.parentView=viewGroup;

            // viewType is the layout id that getItemViewType returned, so BindSupport builds the
            // row from that layout.
            final View view= BindSupport.instance().bind(rowBindContext, viewType, viewModel,false);
            viewHolder=new MViewHolder(view);
            viewHolder.positionHolder=rowBindContext.position;

            final IListAdapter iListAdapter=new IListAdapter() {
                @Override
                public Object getData() {
                    return data;
                }

                @Override
                public Object getItemData() {
                    // Unwraps a ViewModelPOJO to its getPojo() value; any other data model is
                    // returned as is.
                    return viewModel.getDataModel() instanceof ViewModelPOJO?((ViewModelPOJO) viewModel.getDataModel()).getPojo():viewModel.getDataModel();
                }

                @Override
                public int itemPosition() {
                    // Computed on each call, so it follows rebinding; List.indexOf gives -1 if the
                    // item is absent and the first index among equal items.
                    return data.indexOf(viewModel.getDataModel());
                }
            };
            viewHolder.positionHolder.set(iListAdapter);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    viewModel.getEventBus().post(new ListItemClickEvent(viewGroup,iListAdapter, rowBindContext.currentXpath,false));
                }
            });

            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    viewModel.getEventBus().post(new ListItemClickEvent(viewGroup,iListAdapter, rowBindContext.currentXpath,true));
                    // Returning true consumes the long press, so no click event follows on release.
                    return true;
                }
            });
            viewHolder.viewModel=viewModel;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MViewHolder viewHolder, int position) {
        if(viewHolder.viewModel==null){
            return;
        }
        // Points the reused ViewModel at this position's item, then posts ON_DATA_LOADED so
        // listeners react after the data change.
        viewHolder.viewModel.updateData(data.get(position));
        viewHolder.viewModel.getEventBus().post(new LifecycleEvent(LifecycleEvent.Action.ON_DATA_LOADED));
    }

    /**
     * 根据item数据和类型 匹配item布局文件ID
     * 注意，这个只是通过ID来区分布局，具体的数据在 onBindViewHolder 里面去匹配。
     */
    @Override
    public int getItemViewType(int position) {
        // Stored for the onCreateViewHolder call that follows when a new holder is needed.
        currentPosition=position;
        int layoutId=0;
        if(itemLayout instanceof String){
            if(iItemLayout!=0){
                layoutId=iItemLayout;
            }else{
                String itemLayoutPress=(String)itemLayout;
                // A name without "$" is the same for every row, so it is looked up once and
                // cached.
                if(itemLayoutPress.indexOf("$")==-1){
                    iItemLayout= AttributeUtil.getLayoutId(itemLayoutPress,bindContext.context);
                    layoutId=iItemLayout;
                }else{
                    // A "$" expression is evaluated against this item's own ViewModel on each
                    // call; an Integer is used as the id, a String is looked up as a layout name,
                    // and null gives 0.
                    ViewModel viewModel=new ViewModel(data.get(currentPosition));

                    IObserableField fieldObserable=viewModel.getValue(itemLayoutPress);
                    if(fieldObserable.get() instanceof Integer) {
                        layoutId=(Integer)fieldObserable.get();
                    }else{
                        String layout=(String)fieldObserable.get();
                        if(layout!=null){
                            layoutId=AttributeUtil.getLayoutId(layout,bindContext.context);
                        }
                    }


                }
            }

        }
        return layoutId;
    }

    @Override
    public int getItemCount() {
        return (null == data) ? 0 : data.size();
    }

    // ViewHolder 类，用于缓存ItemView对象实现复用
    public class MViewHolder extends RecyclerView.ViewHolder {
        /**
         * Null for placeholder rows created with view type 0.
         */
        public ViewModel viewModel;
        public PositionHolder positionHolder;
        public MViewHolder(View view) {
            super(view);
        }

    }


}
