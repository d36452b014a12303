/*
 * Singleton that turns page lifecycle, click, exposure and custom events into calls on the UT
 * analytics default tracker, enriching them first. When an Activity page is entered, its launching
 * intent is read: route URL query parameters (spm, extraData JSON, scm) become page properties and
 * the previous spm. A page_return extra marks an intent already handled, so a later auto-tracked
 * entry records a return flag and the stored scm instead. Click and exposure argument maps pass
 * through spm and then performance attachment from DataAttachCenter, and an "alias" argument can
 * replace the reported name. Registered listeners live in one list guarded by the instance monitor
 * and are told about entries, leaves and clicks.
 */
package com.alibaba.wireless.ut;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.ut.attacher.DataAttachCenter;
import com.alibaba.wireless.ut.core.DataTrackEventListener;
import com.alibaba.wireless.ut.core.IDataTrack;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.ut.util.PageUtil;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTPageStatus;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class DataTrack implements IDataTrack {

	/**
	 * Intent extra set to true after the first auto-tracked entry, so later auto-tracked entries
	 * on the same intent count as returns.
	 */
	private static final String PAGE_RETURN_TAG="page_return";

	/**
	 * Add, remove and each notification loop hold the instance monitor while touching this list.
	 */
	private ArrayList<DataTrackEventListener> mDataTrackEventListeners ;

	private static DataTrack instance = new DataTrack();

	/**
	 * Intent extra where updateScm stores the route scm; pageEnterAuto reads it back on a return
	 * visit.
	 */
	public static final String SCM_SOURCE = "data_track_scm_source";
	public static final String SPMB_VERSION = "spmb_version";

	/**
	 * Shared across instances; pageLeave tags each page with the next value, starting from "0".
	 */
	private static AtomicInteger seqGen = new AtomicInteger(0);

	private DataTrack(){
	   mDataTrackEventListeners = new ArrayList<DataTrackEventListener>();
	}

	public static DataTrack getInstance(){
		return instance;
	}

	/**
	 * Ignores null and any listener already present by equals, so each listener is notified at
	 * most once per event.
	 */
	public synchronized void setDataTrackEventListener(DataTrackEventListener l){
		if(l!=null && !mDataTrackEventListeners.contains(l)){
			mDataTrackEventListeners.add(l);
		}
	}

	public synchronized void removeDataTrackEventListener(DataTrackEventListener l){
		if(l!=null){
			mDataTrackEventListeners.remove(l);
		}
	}

	/**
	 * Hands out the same list object this class mutates, not a copy.
	 */
	public ArrayList<DataTrackEventListener> getDataTrackEventListeners(){
		return mDataTrackEventListeners;
	}

	@Override
	public void pageEnter(Object pageObj, String pageName) {
		// Manual entries are never treated as returns and always re-read the route spm.
		pageEnterAuto(pageObj,pageName,false);
	}

	/**
	 * Only Activity pages get intent handling and listener calls; other page objects still get the
	 * UT page-appear call and lastPageName. Auto-tracked example: first entry has no page_return
	 * extra, so updateSpm runs and the flag is set; the next entry with that intent records
	 * page_return="true" plus the saved scm.
	 */
	void pageEnterAuto(Object pageObj, String pageName, boolean isAutoTrack){
		if(pageObj instanceof Activity){
			Intent intent = ((Activity) pageObj).getIntent();
			if(intent!=null){
				SpmManager.getInstance().checkSpmPre();
				if(isAutoTrack){
					boolean hasReturn = intent.getBooleanExtra(PAGE_RETURN_TAG, false);
					if(!hasReturn){
						updateSpm(pageObj,intent);
						intent.putExtra(PAGE_RETURN_TAG, true);
					}else{
						updatePageProperty(pageObj,PAGE_RETURN_TAG,"true");
						String scm = intent.getStringExtra(SCM_SOURCE);
						updatePageProperty(pageObj, "scm", scm);
					}
				}else{
					updateSpm(pageObj,intent);
				}
				// Runs for manual and auto entries alike; a missing extra passes null.
				String spmbVersion = intent.getStringExtra(SPMB_VERSION);
				SpmManager.getInstance().updatePageVersion(pageName,spmbVersion);
			}
			synchronized (this) {
				for (int i = 0, size = mDataTrackEventListeners.size(); i < size; i++) {
					DataTrackEventListener l = mDataTrackEventListeners.get(i);
					if (l != null) {
						l.pageEnter(pageObj, pageName);
					}
				}
			}
		}
		// Auto-tracked entries use pageAppear, manual ones pageAppearDonotSkip; the name gets a
		// "Page_" prefix, e.g. "Detail" becomes "Page_Detail".
		if(isAutoTrack)
		   UTAnalytics.getInstance().getDefaultTracker().pageAppear(pageObj, "Page_" + pageName);
		else
		   UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(pageObj, "Page_" + pageName);
		PageUtil.lastPageName = "Page_"+pageName;
	}

	/**
	 * Unlike pageEnter, this skips all intent handling, notifies listeners for any page object,
	 * and passes pageName to UT without the "Page_" prefix.
	 */
	public void pageEnterDonotSkip(Object pageObj, String pageName){
		synchronized (this){
			for (int i = 0 , size = mDataTrackEventListeners.size() ; i < size; i++){
				DataTrackEventListener l =  mDataTrackEventListeners.get(i);
				if(l!= null){
					l.pageEnter(pageObj,pageName);
				}
			}
		}
		UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(pageObj, pageName);
	}

	/**
	 * 根据路由规范设置spm
	 */
	private void updateSpm(Object pageObj,Intent intent) {
		// Route URL from the nav_url extra: its spm becomes the previous spm with source "url",
		// and each extraData JSON entry becomes a page property via String.valueOf, e.g.
		// extraData={"a":1} gives property a="1". A parse failure is printed and the entries are
		// skipped.
		String url = intent.getStringExtra("nav_url");
		if(!TextUtils.isEmpty(url)){
			Uri uri = Uri.parse(url);
			// Query parameters are read here only from hierarchical URIs.
			if(uri.isHierarchical()){
				if(uri.getQueryParameter("spm")!=null)
			   	    SpmManager.getInstance().setSpm_pre(uri.getQueryParameter("spm"),"url");
			   	if(uri.getQueryParameter("extraData")!=null){
					String extraDataStr = uri.getQueryParameter("extraData");
					JSONObject	 jsonObj = null;
					try {
						jsonObj = JSON.parseObject(extraDataStr);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (jsonObj != null) {
						Map<String, Object> jsMap = jsonObj.getInnerMap();
						for (Map.Entry<String, Object> entry : jsMap.entrySet()) {
							updatePageProperty(pageObj, entry.getKey(), String.valueOf(entry.getValue()));
						}
					}

				}
			}
			// The whole route URL is kept as the "url" property.
			updatePageProperty(pageObj,"url",url);
			updateScm(pageObj,uri);
		}

		// Second source: only the spm of the "URL" extra is read; it runs after nav_url, so if
		// both carry spm, this one is set last.
		String VPM_TAG = "URL";
		String vpmUrl = intent.getStringExtra(VPM_TAG);
		if(!TextUtils.isEmpty(vpmUrl)) {
			Uri uri = Uri.parse(vpmUrl);
			if(uri.isHierarchical()){
				if(uri.getQueryParameter("spm")!=null) {
					SpmManager.getInstance().setSpm_pre(uri.getQueryParameter("spm"), "url");
				}
			}
		}
	}

	/**
	 * 当有scm从路由传进来时，需要把scm记到PageStatus中，同时原封不动的回填到Extra中
	 */
	private void updateScm(Object pageObj, Uri uri){
		if(uri == null) return;
		String scm = uri.getQueryParameter("scm");
		if(!StringUtils.isEmpty(scm)){
			updatePageProperty(pageObj, "scm", scm);
			if (pageObj instanceof Activity) {
				Intent it = ((Activity)pageObj).getIntent();
				if(it != null){
					// This is the value a later auto-tracked return reads back from SCM_SOURCE.
					it.putExtra(SCM_SOURCE, scm);
				}
			}
		}
	}

	@Override
	public void pageSkip(Object pageObj) {
		UTAnalytics.getInstance().getDefaultTracker().skipPage(pageObj);
	}

	@Override
	public void pageLeave(Object pageObj) {
		//上报页面退出前的属性
		if(PageUtil.hasCurrentPage()) {
			// Spm and sequenceId are attached only while PageUtil reports a current page.
			Map<String, String> dataFetchMap = new HashMap<String, String>();
			dataFetchMap.put("type", "page");
			dataFetchMap.put("pageName", PageUtil.getPageName());
			// Pages whose class simple name equals PageUtil.flutterPageName skip the spm fetch but
			// still get a sequenceId.
			if( !PageUtil.flutterPageName.equals(pageObj.getClass().getSimpleName())) {
				Map<String, String> pageSpm = DataAttachCenter.getInstance().dataFetch("", "spm", dataFetchMap);
				updatePageProperty(pageObj, pageSpm);
			}
			String sequenceId = seqGen.getAndIncrement() + "";
			updatePageProperty(pageObj, "sequenceId", sequenceId);
		}
		synchronized (this){
			for (int i = 0 , size = mDataTrackEventListeners.size() ; i < size; i++){
				DataTrackEventListener l =  mDataTrackEventListeners.get(i);
				if(l!= null){
			   	  // Listeners get PageUtil's current page name, not a name derived from pageObj.
			   	  l.pageLeave(pageObj, PageUtil.getPageName());
				}
			}
		}
		// Called after the properties and listener calls above.
		UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(pageObj);
	}

	@Override
	public void updatePageName(Object pageObj, String newPageName) {
		UTAnalytics.getInstance().getDefaultTracker().updatePageName(pageObj, "Page_" + newPageName);
		// Same "Page_" prefix as on entry, keeping lastPageName consistent with UT's page name.
		PageUtil.lastPageName = "Page_" + newPageName;
	}

	@Override
	public void updatePageUrl(Object pageObj, String url) {
		UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(pageObj, Uri.parse(url));
	}

	@Override
	public void updateH5PageStatus(Object pageObj, String h5Url) {
		// An empty or null URL leaves the page untouched; otherwise it records h5_url and marks
		// the page as H5 in a WebView.
		if(!TextUtils.isEmpty(h5Url)){
			updatePageProperty(pageObj, "h5_url", h5Url);
			UTAnalytics.getInstance().getDefaultTracker().updatePageStatus(pageObj, UTPageStatus.UT_H5_IN_WebView);
		}
	}

	@Override
	public void updatePageProperty(Object pageObj, String tkey, String tval) {
		Map<String, String> properties = new HashMap<String, String>();
		properties.put(tkey,tval);
		UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(pageObj,properties);
	}

	@Override
	public void updatePageProperty(Object pageObj, Map<String, String> properties) {
		UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(pageObj,properties);
	}

	@Override
	public void updateNextPageProperty(Object pageObj, String tkey, String tval) {
		// pageObj is ignored; the tracker keeps these properties for the next page.
		Map<String, String> properties = new HashMap<String, String>();
		properties.put(tkey,tval);
		UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);
	}

	@Override
	public void updateNextPageProperty(Object pageObj, Map<String, String> properties) {
		UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);
	}

	@Override
	public void viewClick(String arg1) {
		// Overload chain ends in the full viewClick with a null page name (falls back to the
		// current page), a null map and position -1.
		viewClick(null,arg1);
	}

	@Override
	public void viewClick(String arg1, int position) {
		viewClick(null,arg1,position);
	}

	@Override
	public void viewClick(String arg0,String arg1) {
		viewClick(arg0,arg1,(Map<String, String>) null);
	}

	@Override
	public void viewClick(String arg0,String arg1,int position) {
		viewClick(arg0,arg1,null,position);
	}

	@Override
	public void viewClick(String pageName,String arg1,Map<String, String> userArgs) {
		viewClick(pageName, arg1, userArgs, -1);
	}

	@Override
	public void viewClick(String pageName,String controlName,Map<String, String> userArgs,int position){

		if(TextUtils.isEmpty(pageName)) {
			pageName = PageUtil.getPageName();
		}
		// A missing control name is reported as "unknowView".
		if(TextUtils.isEmpty(controlName)){
			controlName = "unknowView";
		}

		// The commit name uses the caller's map before enrichment, so only a caller-supplied alias
		// renames the control.
		UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(pageName, getCommitName(controlName, userArgs));

		//add spm
		userArgs = attachViewSpmData(pageName,controlName,position,userArgs);


		// Performance data is fetched after spm, so its lookup input also carries any attached spm
		// keys.
		userArgs = attachViewPerformanceData(pageName, controlName, position, userArgs);
		builder.setProperties(userArgs);
		UTAnalytics.getInstance().getDefaultTracker().send(builder.build());

		// Only when both keys are present is this click's spm remembered as the previous view spm
		// for the next click.
		if(userArgs != null && userArgs.containsKey("spm-cnt") && userArgs.containsKey("spm-cnt-source")){
			//上一个 页面内 view 点击的 spm 字段，以便下一个点击的view 上报带有上一个view 的spm
			SpmDataCenter.getInstance().setViewSpmPre(userArgs.get("spm-cnt"),userArgs.get("spm-cnt-source"));
		}

		synchronized (this){
			for (int i = 0, size = mDataTrackEventListeners.size(); i < size; i++) {
				DataTrackEventListener l = mDataTrackEventListeners.get(i);
				if (l != null) {
					// Listeners receive the enriched map, not the caller's original.
					l.viewClick(pageName,controlName,userArgs);
				}
			}
		}

	}

	@Override
	public void viewExpose(String arg1) {
		viewExpose(null,arg1);
	}

	@Override
	public void viewExpose(String arg1, int position) {
		viewExpose(null,arg1,position);
	}

	@Override
	public void viewExpose(String name,String arg1) {
		// Exposure defaults: count 0, then through the chain a null map and position -1.
		viewExpose(name,arg1,0L);
	}

	@Override
	public void viewExpose(String name,String arg1, int position) {
		viewExpose(name,arg1,0L,position);
	}

	@Override
	public void viewExpose(String name,String arg1,long exposureCount) {
		viewExpose(name,arg1,exposureCount,null);
	}

	@Override
	public void viewExpose(String name,String arg1,long exposureCount,int position) {
		viewExpose(name,arg1,exposureCount,null,position);
	}

	@Override
	public void viewExpose(String pageName,String arg1,long exposureCount,Map<String, String> args) {
		viewExpose(pageName, arg1, exposureCount, args, -1);
	}

	@Override
	public void viewExpose(String pageName, String controlName, long exposureCount, Map<String, String> args, int position){
		if(TextUtils.isEmpty(pageName)) {
			pageName = PageUtil.getPageName();
		}
		// Unlike clicks, no default control name; the name is resolved after enrichment, so an
		// alias from attached data also applies.
		args = attachViewSpmData(pageName, controlName, position, args);

		args = attachViewPerformanceData(pageName, controlName, position, args);
		controlName = getCommitName(controlName, args);

		// Sent as custom event 2201 with an empty second argument and the count as text, e.g. 3
		// becomes "3".
		customEvent(pageName, 2201, controlName, "", String.valueOf(exposureCount), args);
	}


	@Override
	public void customEvent(String arg1) {
		customEvent(null,arg1);
	}

	@Override
	public void customEvent(String arg0,String arg1) {
		customEvent(arg0, arg1, null);
	}

	@Override
	public void customEvent(String arg0,String arg1,
			Map<String, String> args) {
		customEvent(arg0,arg1,null,null,args);
	}

	@Override
	public void customEvent(String pageName,String eventId,String arg2,String arg3,
			Map<String, String> args) {
		// String event ids go out as the first argument under numeric event id 19999.
		customEvent(pageName, 19999, eventId, arg2, arg3, args);
	}

	@Override
	public void customEvent(String pageName,int eventId, String arg1, String arg2, String arg3, Map<String, String> args) {
		if(TextUtils.isEmpty(pageName)) {
			pageName = PageUtil.getPageName();
		}
		// Custom events reach UT only; listeners are not notified.
		UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(pageName,eventId,arg1,arg2,arg3,args);
		UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
	}

	private String getCommitName(String controlName, Map<String, String> userArgs){
		// Example: controlName "btn" with alias "buy" gives "buy"; an empty alias keeps "btn", and
		// a null name becomes "".
		String retVal = controlName == null ? "" : controlName;
		if(userArgs != null && !TextUtils.isEmpty(userArgs.get("alias"))){
			retVal = userArgs.get("alias");
		}

		return retVal;
	}

	/**
	 * With a null map, the map returned by the spm fetch replaces it; otherwise the caller's map
	 * is modified in place, and only when it has no "spm-cnt". The fetch input holds position,
	 * pageName and type "view", with caller keys overwriting them.
	 */
	private Map<String, String> attachViewSpmData(String pageName, String controlName, int position, Map<String, String> userArgs){
		Map<String, String> dataFetchMap = new HashMap<String, String>();
		dataFetchMap.put("position", String.valueOf(position));
		dataFetchMap.put( "pageName",pageName);
		dataFetchMap.put("type", "view");

		//add spm
		if(userArgs == null){
			userArgs = DataAttachCenter.getInstance().dataFetch(controlName, "spm", dataFetchMap);
		}else{
			dataFetchMap.putAll(userArgs);
			if(!userArgs.containsKey("spm-cnt")) {
				Map<String, String> spmMap = DataAttachCenter.getInstance().dataFetch(controlName, "spm", dataFetchMap);
				userArgs.putAll(spmMap);
			}
		}

		return userArgs;
	}

	/**
	 * Unlike spm, performance data is always fetched and merged, overwriting matching caller keys;
	 * the fetch input has no "type" key.
	 */
	private Map<String, String> attachViewPerformanceData(String pageName, String controlName, int position, Map<String, String> userArgs){
		Map<String, String> dataFetchMap = new HashMap<String, String>();
		dataFetchMap.put("position", String.valueOf(position));
		dataFetchMap.put("pageName",pageName);

		if(userArgs == null){
			userArgs = DataAttachCenter.getInstance().dataFetch(controlName, "performance", dataFetchMap);
		}else{
			dataFetchMap.putAll(userArgs);
			Map<String, String> performanceMap = DataAttachCenter.getInstance().dataFetch(controlName, "performance", dataFetchMap);
			userArgs.putAll(performanceMap);
		}

		return userArgs;
	}


}
