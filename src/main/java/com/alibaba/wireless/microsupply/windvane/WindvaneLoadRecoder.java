/*
 * Keeps an ordered, process-wide list of opened web pages. Each entry records the opening
 * activity's toString value and the page URL. Pages are added and removed by activity.
 * getSubWebPage matches URLs against WindvaneTitleCloseConfig rules to find the span of entries
 * that share the target URL's rule. Every method that touches the list locks on the single
 * instance.
 */
package com.alibaba.wireless.microsupply.windvane;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class WindvaneLoadRecoder {

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static WindvaneLoadRecoder INSTANCE;

    private WindvaneLoadRecoder(){

    }

    public static synchronized WindvaneLoadRecoder getInstance(){
        if(INSTANCE == null){
            INSTANCE = new WindvaneLoadRecoder();
        }

        return INSTANCE;
    }

    private List<WebPageRecoder> mAllRecoder = new LinkedList<WebPageRecoder>();

    /**
     * Records are appended in call order, and the same activity may be added more than once.
     */
    public void addWebPage(String url, Activity activity){
        synchronized (this){
            WebPageRecoder reocder = new WebPageRecoder();
            reocder.setActivity(activity.toString());
            reocder.setUrl(url);
            mAllRecoder.add(reocder);
        }
    }

    /**
     * Activities are matched by their toString value. Only the first matching record is removed,
     * and the break right after the removal stops the loop before the shifted indices are used.
     */
    public void reomveWebPage(Activity activity){
        synchronized (this){
            for(int i = 0;i < mAllRecoder.size();i++){
                WebPageRecoder reocder = mAllRecoder.get(i);
                if(reocder.getActivity().equals(activity.toString())){
                    mAllRecoder.remove(reocder);
                    break;
                }
            }
        }
    }

    /**
     * Returns the activity keys of all records from the first to the last one whose URL hits the
     * same rule as url, inclusive. For records A (rule X), B (no rule), C (rule X) and D (rule Y),
     * a url under rule X gives [A, B, C]. Returns null for an empty url, for a url that hits no
     * rule, or when no record shares its rule.
     */
    public List<String> getSubWebPage(String url){
        synchronized (this){
            if(TextUtils.isEmpty(url)){
                return null;
            }

            JSONObject targetitem = isHitRules(url);
            if(targetitem == null){
                return null;
            }

            int finishIndex = -1;
            for(int i = mAllRecoder.size() - 1;i > - 1;i--){
                WebPageRecoder reocder = mAllRecoder.get(i);
                JSONObject tmp = isHitRules(reocder.getUrl());
                // Rules are compared by their JSON text, not by object identity.
                if(finishIndex == -1 && tmp != null && targetitem.toString().equals(tmp.toString())){
                    finishIndex = i;
                    break;
                }
            }

            if(finishIndex == -1){
                return null;
            }

            int startIndex = -1;
            for(int i = 0;i < mAllRecoder.size();i++){
                WebPageRecoder reocder = mAllRecoder.get(i);
                JSONObject tmp = isHitRules(reocder.getUrl());
                if(startIndex == -1 && tmp != null && targetitem.toString().equals(tmp.toString())){
                    startIndex = i;
                    break;
                }
            }

            if(startIndex == -1){
                return null;
            }

            List<String> result = new ArrayList<String>();
            for(int i = startIndex;i <= finishIndex;i++){
                WebPageRecoder reocder = mAllRecoder.get(i);
                result.add(reocder.getActivity());
            }

            return result;
        }
    }

    private JSONObject isHitRules(String url){
        return WindvaneTitleCloseConfig.isShowClose(url);
    }

    private static class WebPageRecoder{
        private String mActivity;
        private String mUrl;
        /**
         * getHost parses the URL once and caches the host. An empty or null host is parsed again
         * on the next call.
         */
        private String mHost;

        public String getActivity() {
            return mActivity;
        }

        public void setActivity(String mActivity) {
            this.mActivity = mActivity;
        }

        public String getUrl() {
            return mUrl;
        }

        public void setUrl(String mUrl) {
            this.mUrl = mUrl;
        }

        public String getHost() {
            if(!TextUtils.isEmpty(mHost)){
                return mHost;
            }

            Uri urlstandard = Uri.parse(mUrl);
            mHost = urlstandard.getHost();
            return mHost;
        }
    }
}
