/*
 * Thin static bridge from an MtopApi description to the shared NetService: each call wraps the api
 * and its responseClass in a NetRequest, then async hands the result to a listener while sync
 * blocks and returns the NetResult.
 */
package com.alibaba.wireless.msg.request;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;

public class MessageRequest {
    /**
     * Looked up once when the class loads and shared by every call.
     */
    private static NetService netService = ServiceManager.get(NetService.class);
    
    public static void async( MtopApi api, NetDataListener listener){        
    	// A null api or listener ends the call silently; no request is sent and the listener is
    	// never told.
    	if ( api == null || listener == null)
    		return;

		NetRequest request = new NetRequest( api, api.responseClass );
        
        netService.asynConnect( request, listener );
    }
    
    public static NetResult sync( MtopApi api ){
    	// A null api yields null rather than a NetResult, so callers of sync have to check for it.
    	if ( api == null )
    		return null;
    	
		NetRequest request = new NetRequest( api, api.responseClass );
        
        NetResult result = netService.syncConnect( request );
        
        return result;
    }
    
    
}
