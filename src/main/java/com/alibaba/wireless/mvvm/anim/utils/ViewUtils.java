/*
 * Tells whether a scrollable container is at its top, or whether its last item is shown, for
 * ScrollView and AdapterView. isAllowToBottom dispatches by type and delegates list views to
 * isFirstItemVisible. isLastItemVisible is the matching test for the bottom edge.
 */
package com.alibaba.wireless.mvvm.anim.utils;

import android.annotation.TargetApi;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ScrollView;

@TargetApi(11)
public class ViewUtils {

    /**
     * Returns false for null and for any view that is neither a ScrollView nor an AdapterView. A
     * ScrollView passes only when scrollY is 0 or less.
     */
    public static boolean isAllowToBottom(View v){
        boolean ret = false;
        if(v != null){
            if(v instanceof ScrollView){
                if(v.getScrollY() <= 0){
                    ret = true;
                }
            }else if(v instanceof AdapterView){
                ret = isFirstItemVisible((AdapterView<? extends Adapter>) v);
            }
        }
        return ret;
    }

    public static boolean isFirstItemVisible(AdapterView<? extends Adapter> pAbsListView) {
        final Adapter adapter = pAbsListView.getAdapter();
        // An absent or empty adapter counts as showing both its first and its last item.
        if(null == adapter || adapter.isEmpty()) {
            return true;
        } else {
            // Positions 0 and 1 both pass to the child check. Any later first position returns
            // false without looking at children.
            if(pAbsListView.getFirstVisiblePosition() <= 1) {
                final View firstVisibleChild = pAbsListView.getChildAt(0);
                if(firstVisibleChild != null) {
                    Log.w("test", " fTop = " + firstVisibleChild.getTop() + " aTop = " + pAbsListView.getTop()
                            + "ay = " + pAbsListView.getY());
                    // Compares the first child's top with the list's translation, which is getY
                    // minus getTop. For example, top 0 with no translation gives true, and top -5
                    // gives false.
                    return firstVisibleChild.getTop() >= pAbsListView.getY() - pAbsListView.getTop();
                }
            }
            return false;
        }
    }

    public static boolean isLastItemVisible(AdapterView<? extends Adapter> pAdapterView) {
        final Adapter adapter = pAdapterView.getAdapter();
        if(null == adapter || adapter.isEmpty()) {
            return true;
        }else {
            final int lastItemPosition = pAdapterView.getCount() - 1;
            final int lastVisiblePosition = pAdapterView.getLastVisiblePosition();
            // Allows the last visible position to be one short of the last item. For example, a
            // count of 10 gives lastItemPosition 9, so positions 8 and 9 pass.
            if(lastVisiblePosition >= lastItemPosition - 1) {
                // Converts the adapter position into a child index, because getChildAt indexes
                // only the attached children.
                final int childIndex = lastVisiblePosition - pAdapterView.getFirstVisiblePosition();
                final View lastVisibleChild = pAdapterView.getChildAt(childIndex);
                if(lastVisibleChild != null){
                    // The last child counts as visible only when its bottom fits within the view's
                    // height.
                    if(lastVisibleChild.getBottom() > pAdapterView.getHeight()){
                        return false;
                    }else {
                        return true;
                    }
                }else{
                    return false;
                }
            }else {
                return false;
            }
        }
    }

}
