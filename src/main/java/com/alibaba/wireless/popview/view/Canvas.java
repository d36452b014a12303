/*
 * Keeps a stack of child views ordered by an integer level, so children with lower levels sit
 * below those with higher levels. addViewByLevel finds each child's place by reading the level
 * that prepareToAddView stored as a view tag, and findViewByLevel reads the same tag back. Every
 * child must therefore have been added through addViewByLevel, because the tag is unboxed to an
 * int on each lookup. contains and all only read the current children.
 */
package com.alibaba.wireless.popview.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.dai.R;
import com.alibaba.wireless.popview.utils.Utils;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;

import java.util.ArrayList;

public class Canvas extends FrameLayout {
    public Canvas(@NonNull Context context) {
        super(context);
    }

    public Canvas(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Canvas(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 根据level的大小插入view，较小的优先插入
     * @param forStatusBar 是否针对statusBar添加margin
     */
    public void addViewByLevel(View view,int level,boolean forStatusBar) {
        // Children stay sorted by ascending level, so the first child with a higher level marks
        // the insertion index. For example, with levels [1, 5], inserting 3 stops at index 1 and
        // gives [1, 3, 5], while inserting 7 finds no higher level and is appended.
        int count = getChildCount();
        for(int i = 0;i< count;++i) {
            View item = getChildAt(i);
            int itemLevel = (int) item.getTag(R.id.popview_layermanager_canvas_innerview_id);
            // A duplicate level is refused and the new view is not added at all; the toast appears
            // only in debug builds.
            if(itemLevel == level){
                if (Global.isDebug()) {
                    ToastUtil.showToast("PopView: 不能存在2个相同level的view");
                }
                return;
            }
            if(itemLevel > level){
                prepareToAddView(view, level, forStatusBar);
                addView(view,i);
                return;
            }
        }
        prepareToAddView(view, level, forStatusBar);
        addView(view,getChildCount());
    }

    private void prepareToAddView(View view, int level,boolean forStatusBar){
        // The tag must be set before addView so later searches by level can read this child.
        view.setTag(R.id.popview_layermanager_canvas_innerview_id,level);
        if (forStatusBar) {
            // The cast assumes any existing params are FrameLayout params; with none set, the view
            // fills the canvas.
            FrameLayout.LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
            if(layoutParams == null){
                layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
            }
            // The top margin equals the status bar height, so the view starts just below the bar.
            layoutParams.topMargin = Utils.getStatusBarHeight(AppUtil.getApplication().getResources());
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * 根据level找到view
     */
    public View findViewByLevel(int level){
        // Returns the first match, which is the only one because addViewByLevel refuses duplicate
        // levels, or null when no child has this level.
        int count = getChildCount();
        for(int i = 0;i< count;++i) {
            View item = getChildAt(i);
            int itemLevel = (int) item.getTag(R.id.popview_layermanager_canvas_innerview_id);
            if(itemLevel == level){
                return getChildAt(i);
            }
        }
        return null;
    }

    /**
     * 是否包含view
     */
    public boolean contains(View view){
        int count = getChildCount();
        for(int i = 0;i< count;++i) {
            View item = getChildAt(i);
            // Matches by identity, not equals.
            if(item == view){
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a new list on each call, so changing it does not add or remove children.
     */
    public ArrayList<View> all(){
        ArrayList<View> result = new ArrayList<>();
        for (int i=0; i<getChildCount(); i++) {
            result.add(getChildAt(i));
        }
        return result;
    }

}
