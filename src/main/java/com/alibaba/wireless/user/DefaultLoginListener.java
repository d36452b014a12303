/*
 * LoginListener whose four outcome callbacks do nothing, so subclasses override only the ones they
 * need; isOnlyCallback returns the constructor flag, which defaults to false.
 */
package com.alibaba.wireless.user;

public class DefaultLoginListener implements LoginListener{

	private boolean isOnlyCallback;
	
	public DefaultLoginListener() {
	}
	
	public DefaultLoginListener(boolean isOnlyCallback){
		this.isOnlyCallback = isOnlyCallback;
	}
	
	@Override
	public void failured() {
		
	}

	@Override
	public void success() {
		
	}

	@Override
	public void cancel() {
		
	}

	@Override
	public void weedout() {
		
	}

	@Override
	public boolean isOnlyCallback() {
		return isOnlyCallback;
	}

}
