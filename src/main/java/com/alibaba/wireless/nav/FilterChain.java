/*
 * Runs a static list of filters shared by all instances, one at a time. Each doFilter call hands
 * the next filter the chain, and that filter continues by calling doFilter again. The index goes
 * back to zero when the list is used up and on every getInstance call.
 */
package com.alibaba.wireless.nav;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class FilterChain implements Filter{
	private static FilterChain filterchain;
	private static List<Filter> chain = new ArrayList<Filter>();
	private int index = 0;
	
	public void init(){
		index = 0;
	}
	
	public void addFilter(Filter f){
		chain.add(f);
	}

	@Override
	public void doFilter(Context context, Intent intent, FilterChain filterchain) {
		if(chain.size()==0){
			return;
		}
		if(index>=chain.size()) {
			index=0;
			return;
		}
		Filter f = chain.get(index++);
		f.doFilter(context,intent,filterchain); 
	}
	
	public static FilterChain getInstance(){
		if (filterchain==null) {
			filterchain = new FilterChain();
		}
		filterchain.init();
		return filterchain;
	}

	public int getFilterChainSize() {
		return chain.size();
	}
}
