/*
 * Remembers, per bundle location, the class loader Atlas reports at the time of a bundle event,
 * and returns it by location later.
 */
package com.alibaba.wireless.sharelibrary;

import android.taobao.atlas.framework.Atlas;
import android.text.TextUtils;

import java.util.HashMap;

import org.osgi.framework.BundleEvent;

public class BundleRecord {
	private HashMap<String,ClassLoader> bundleLocal = new HashMap<String,ClassLoader>();

	public void recordBundle(BundleEvent bundleEvent) {
		
	    if(bundleLocal==null){
	    	bundleLocal = new HashMap<String,ClassLoader>();
	    }
		// A second event for the same location replaces the stored loader.
		bundleLocal.put(bundleEvent.getBundle().getLocation(), Atlas.getInstance().getBundleClassLoader(bundleEvent.getBundle().getLocation()));
	}



	public ClassLoader getClassLoader(String bundlelocation) {
		// Null or empty locations return null without a lookup, and unrecorded locations also give
		// null.
		if(TextUtils.isEmpty(bundlelocation)){
			return null;
		}else{
			return bundleLocal.get(bundlelocation);
		}
	}

	

}
