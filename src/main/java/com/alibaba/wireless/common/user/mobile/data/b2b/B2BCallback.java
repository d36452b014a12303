/*
 * Singleton that passes each login-SDK action on twice: first as a LoginEvent on the default
 * EventBus, then as a direct call on each registered LoginListener. Listeners that report
 * isOnlyCallback are dropped after their first notification. Every action other than FAIL ends by
 * clearing the shared isLogining flag.
 */
package com.alibaba.wireless.common.user.mobile.data.b2b;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.user.LoginEvent;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStatus;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class B2BCallback {

    private static B2BCallback instance = new B2BCallback();
    
    /**
     * Guarded by lock, not by the instance monitor that invoke and the listener methods hold, so
     * read it under lock as well.
     */
    public static boolean isLogining = false;
    public static final Object lock = new Object();
    
    
    private List<LoginListener> listeners = new ArrayList<LoginListener>();
 
    private B2BCallback(){}
    
    
    public static B2BCallback getInstance(){
        return instance;
    }
    
    
    public synchronized void addLoginListener(LoginListener listener){
    	// Adding an equal listener a second time is ignored, so each listener is called at most
    	// once per invoke.
    	if(!listeners.contains(listener)){
    		listeners.add(listener);
    	}
    }
    
    public synchronized void removeLoginListener(LoginListener listener){
    	listeners.remove(listener);
    }


    
    public synchronized void invoke(String action){
    	// A FAIL action returns at once: no event is posted, no listener runs and isLogining keeps
    	// its value.
    	if(action.equals("com.ali.user.sdk.login.FAIL")){
    		return;
    	}
    	
		try{
    		if(action.equals("com.ali.user.sdk.login.SUCCESS")){
    			EventBus.getDefault().post(new LoginEvent(LoginStatus.SUCCESS));
			}else if(action.equals("com.ali.user.sdk.login.CANCEL")){
				EventBus.getDefault().post(new LoginEvent(LoginStatus.CANCEL));
			}else if(action.equals("com.ali.user.sdk.login.FAIL")){
				EventBus.getDefault().post(new LoginEvent(LoginStatus.FAIL));
			}else{
				// Any other action, such as the receiver's login CHANGE, maps to WEEDOUT.
				EventBus.getDefault().post(new LoginEvent(LoginStatus.WEEDOUT));
			}
		}catch(Throwable t){
			Log.e(B2BCallback.class.getName(), t.getMessage(), t);
		}
		
    	
        // One-shot listeners are collected during the loop and removed afterwards, because
        // removing them from listeners while iterating it would throw
        // ConcurrentModificationException.
        List<LoginListener> onlyCallbacks = new ArrayList<LoginListener>();
    	for(LoginListener listener : listeners){
    		// Each listener call has its own try/catch, so one throwing listener does not stop the
    		// others or the cleanup after the loop.
    		try{
	    		if(action.equals("com.ali.user.sdk.login.SUCCESS")){
	    			listener.success();
				}else if(action.equals("com.ali.user.sdk.login.CANCEL")){
					listener.cancel();
				}else if(action.equals("com.ali.user.sdk.login.FAIL")){
					listener.failured();
				}else{
					listener.weedout();
				}
    		}catch(Throwable t){
    			Log.e(B2BCallback.class.getName(), t.getMessage(), t);
    		}

       		if(listener.isOnlyCallback())
        		onlyCallbacks.add(listener);
    	}
    	
    	listeners.removeAll(onlyCallbacks);
        synchronized(lock){
           	isLogining = false;
        }
    }
    
}
