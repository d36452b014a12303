/*
 * Keeps the section holders behind a pull-to-refresh list with a pinned section header, and
 * answers SectionIndexer queries from them. A PinnedHeaderCreator, set beforehand, supplies the
 * holders each time update runs. Update then installs an empty FrameLayout as the pinned header
 * and shows it only when the holder list is non-empty. Each holder marks a section by its first
 * list position and its item count. The lookup methods scan the holders in list order to map list
 * positions to sections and back.
 */
package com.alibaba.wireless.microsupply.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.SectionIndexer;

import com.alibaba.wireless.microsupply.mvvm.viewmodel.AItemVM;
import com.alibaba.wireless.widget.pulltorefresh.PinnedHeaderListView;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshPinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

public class MVVMPinnedHeaderListView extends PullToRefreshPinnedHeaderListView implements SectionIndexer {

    /**
     * Section holders in list order. Update replaces the whole list, and it becomes null if the
     * creator returns null; every reader checks for that.
     */
    private List<GroupItemVMHolder> groupVMHolders = new ArrayList<>();

    private PinnedHeaderCreator mHeaderCreator;

    public MVVMPinnedHeaderListView(Context context) {
        super(context);
    }

    public MVVMPinnedHeaderListView(Context context, int mode) {
        super(context, mode);
    }

    public MVVMPinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置PinnedHeaderCreator
     * @param headerCreator
     */
    public void setPinnedHeaderCreator(PinnedHeaderCreator headerCreator){
        this.mHeaderCreator = headerCreator;
    }

    /**
     * 更新Section Header的数据
     */
    public void update(List list){
        PinnedHeaderListView listView = getRefreshableView();
        // Hidden first, so the header stays off when no creator is set or the creator yields no
        // holders. Only a non-empty group turns it back on below.
        listView.setShowHeaderView(false);
        if (mHeaderCreator != null){
            groupVMHolders = mHeaderCreator.createHeaderGroup();
            if (groupVMHolders != null && groupVMHolders.size() > 0){
                FrameLayout headerView = new FrameLayout(getContext());
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                headerView.setLayoutParams(params);
                listView.setPinnedHeaderView(headerView);
                listView.setShowHeaderView(true);
            }
        }
    }

    /**
     * 根据Section的位置获得VM实例.
     * 时间复杂度为O(1)
     * @param sectionIndex
     * @return VM实例
     */
    public GroupItemVMHolder getGroupItemVMBySectionIndex(int sectionIndex){
        GroupItemVMHolder result =null;
        // Indexes below zero or past the end give null instead of throwing.
        if (groupVMHolders != null && sectionIndex >= 0 && sectionIndex < groupVMHolders.size()){
            result = groupVMHolders.get(sectionIndex);
        }
        return result;
    }

    /**
     *根据传入的position来找出其对应的sectionVM实例.
     * 需要循环.
     * @param position
     * @return sectionVM实例
     */
    public GroupItemVMHolder getGroupItemVMInSection(int position){
        GroupItemVMHolder result = null;
        if (groupVMHolders == null || groupVMHolders.size() == 0){
            return result;
        }
        // A holder matches when position is its start or lies strictly inside its span; e.g. a
        // holder at 3 with count 4 covers positions 3 to 6. The first match in list order wins,
        // and null means no span holds the position.
        for (int i=0;i<groupVMHolders.size();i++){
            GroupItemVMHolder holder = groupVMHolders.get(i);
            if (holder.position == position){
                result = holder;
                break;
            }
            if (holder.position<position && (holder.position + holder.count)>position){
                result = holder;
                break;
            }
        }
        return result;
    }

    /**
     *根据传入的position来找出sectionVM实例.
     * 需要循环.
     * @param position
     * @return sectionVM实例
     */
    public GroupItemVMHolder getGroupItemVM(int position){
        GroupItemVMHolder result = null;
        if (groupVMHolders == null || groupVMHolders.size() == 0){
            return result;
        }
        // Only exact section starts match, so a position inside a section's items gives null here,
        // unlike getGroupItemVMInSection.
        for (int i=0;i<groupVMHolders.size();i++){
            GroupItemVMHolder holder = groupVMHolders.get(i);
            if (holder.position == position){
                result = holder;
                break;
            }
        }
        return result;
    }

    @Override
    public Object[] getSections() {
        if (groupVMHolders == null){
            return new Object[]{};
        }
        Object[] holderArr = new Object[groupVMHolders.size()];
        groupVMHolders.toArray(holderArr);
        return holderArr;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        int result = -1;
        if (groupVMHolders == null || groupVMHolders.size() == 0){
            return result;
        }
        // Indexes past the end give -1; otherwise the result is the section's first list position.
        if (sectionIndex >= groupVMHolders.size()){
            return -1;
        }
        return groupVMHolders.get(sectionIndex).position;
    }
    @Override
    public int getSectionForPosition(int position) {
        int result = -1;
        if (groupVMHolders == null || groupVMHolders.size() == 0){
            return result;
        }
        // Uses the same span test as getGroupItemVMInSection but returns the holder's index; -1
        // when no section contains the position.
        for (int i=0;i<groupVMHolders.size();i++){
            GroupItemVMHolder holder = groupVMHolders.get(i);
            if (holder.position == position){
                result = i;
                break;
            }
            if (holder.position<position && (holder.position + holder.count)>position){
                result = i;
                break;
            }
        }
        return result;
    }

    public boolean groupIsNull(){
        return groupVMHolders == null || groupVMHolders.size() == 0;
    }

    /**
     * 针对Section顶部的Header的数据源.
     */
    public static class GroupItemVMHolder<T> {
        /**
         * First list position of the section; positions from here up to position + count - 1
         * belong to it.
         */
        public int position;
        public int count;
        public AItemVM<T> itemVM;
    }

    /**
     * Update calls this on every refresh, and a null or empty result leaves the pinned header
     * hidden.
     */
    public interface PinnedHeaderCreator<T>{
        List<GroupItemVMHolder<T>> createHeaderGroup();
    }
}
