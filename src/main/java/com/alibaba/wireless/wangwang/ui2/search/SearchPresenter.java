/*
 * Drives a search screen. The constructor asks a subclass for an ISearchModel, loads the full and
 * default lists from it, and shows the default list at once if it has entries. searchKey either
 * restores the default list synchronously or hands the query to an Android Filter. The Filter
 * matches against mAllData on a worker thread, and publishResults then stores mSearchResult and
 * pushes it to the view along with the query.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Filter;

import com.alibaba.wireless.wangwang.ui2.share.ExecuteOriginalData;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.ui2.share.ICommandCallBack;
import com.alibaba.wireless.wangwang.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class SearchPresenter {

    protected ISearchView mISearchView;

    private SimpleFilter mSimpleFilter;

    private ISearchModel mISearchModel;

    /**
     * Shown whenever the query is empty. It is never null after loadData, because a null from the
     * model becomes an empty list.
     */
    private List<IBaseData> mDefautResult;

    /**
     * Candidate list scanned by the filter. If the model returns null, filtering falls back to a
     * copy of the default list.
     */
    private List<IBaseData> mAllData;

    /**
     * List currently handed to the view. For an empty query it is mDefautResult itself, not a
     * copy.
     */
    private List<IBaseData> mSearchResult;

    // Matches CJK unified ideographs
    private Pattern chinesePattern = Pattern.compile("[\\u4e00-\\u9fa5]");

    public SearchPresenter(ISearchView iSearchView){
        this.mISearchView=iSearchView;
        // createModel runs during construction, so an override must not rely on fields of the
        // subclass, which are not yet initialised.
        mISearchModel=createModel();
        mSimpleFilter=new SimpleFilter();
        // Must run before the next line, so the default list exists before it becomes the first
        // result.
        loadData();
        this.mSearchResult=mDefautResult;
        if(!CollectionUtil.isEmpty(mSearchResult)){
            refreshUI("");
        }
    }

    protected Context getContext(){
        return mISearchView.getContext();
    }


    /**
     * Forwards a tap to the view's callback with command -1, and does nothing when the view
     * supplies no callback.
     */
    public void clickView(View view, IBaseData iBaseData, ExecuteOriginalData originaldata) {
        ICommandCallBack callback=mISearchView.getCallBack();
        if(null!=callback){
            callback.execute(-1, view, iBaseData, originaldata);
        }
    }

    /**
     * Replaces both lists from the model but leaves mSearchResult and the view untouched until the
     * next search.
     */
    public void loadData(){
        this.mAllData=mISearchModel.getData();
        this.mDefautResult=mISearchModel.getDefaultData();
        if(mDefautResult==null){
            mDefautResult=new ArrayList<>();
        }
    }

    public abstract ISearchModel createModel();

    public void searchKey(String s) {
        if (TextUtils.isEmpty(s)) {
            mSearchResult=mDefautResult;
            refreshUI("");
        } else {
            // Asynchronous: the view is updated later by publishResults, not before this returns.
            mSimpleFilter.filter(s);
        }
    }


    public void refreshUI(String s){
        mISearchView.setData(mSearchResult,s);
    }


    /**
     * performFiltering runs on the Filter's worker thread and publishResults on the UI thread, so
     * only publishResults writes mSearchResult and updates the view.
     */
    private class SimpleFilter extends Filter {

        @Override
        protected Filter.FilterResults performFiltering(CharSequence prefix) {
            final Filter.FilterResults results = new Filter.FilterResults();

            if (TextUtils.isEmpty(prefix)) {
                results.values = null;
            } else {
                // Lowercased once so matching ignores case; the Chinese check picks which branch
                // below runs.
                String prefixStr = prefix.toString().toLowerCase();
                Matcher matcher = chinesePattern.matcher(prefixStr);
                boolean isContainChinese = matcher.find();
                if (prefix.length() == 0 || null == mAllData) {
                    ArrayList<IBaseData> list = new ArrayList<IBaseData>(mDefautResult);
                    results.values = list;
                    results.count = list.size();
                } else {
                    String prefixString = prefix.toString().toLowerCase();
                    final List<IBaseData> unfilteredValues = mAllData;
                    int count = unfilteredValues.size();

                    final List<IBaseData> newFilteredValues = new ArrayList<IBaseData>(count);

                    for (int i = 0; i < count; i++) {
                        IBaseData user = unfilteredValues.get(i);
                        if(user!=null) {
                            String str = SearchStrUtil.getSearchString(user);
                            // Each branch tests the combined search string first and the bare name
                            // second, so a user is added at most once. For the query "ali", a user
                            // named "Alice" whose ID name is "x1" has the search string
                            // "Alice（x1）", which contains it.
                            if(!isContainChinese){
                                if (str.toLowerCase().contains(prefixStr)) {
                                    newFilteredValues.add(user);
                                }else{
                                    str=user.getName();
                                    if(str!=null&&str.toLowerCase().contains(prefixStr)){
                                        newFilteredValues.add(user);
                                    }
                                }
                            }else{
                                if (str.toLowerCase().contains(prefixStr)) {
                                    newFilteredValues.add(user);
                                }else if (user.getName() != null && user.getName().toLowerCase().contains(prefixStr)) {
                                    newFilteredValues.add(user);
                                }
                            }
                        }
                    }
                    results.values = newFilteredValues;
                    results.count = newFilteredValues.size();
                }
            }
            return results;
        }


        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // An empty query reverts to the default list instead of using the filter's values.
            if (constraint == null || constraint.length() == 0) {
                mSearchResult=mDefautResult;
            } else {
                mSearchResult= (List<IBaseData>) results.values;
            }
            refreshUI(constraint.toString());
        }

    }
}
