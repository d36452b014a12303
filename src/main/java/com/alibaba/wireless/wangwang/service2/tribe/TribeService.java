/*
 * Singleton adapter that forwards each tribe request to the tribe service returned by TSYKit and
 * turns the raw results into TribeModel or TribeUserModel values. The local lookups for a single
 * tribe or the tribe list return their value directly. All other operations answer through an
 * IWxCallback whose onSuccess reads its payload from the first result element, then pass the
 * converted value to the caller's UIWXResponseRunnable. Member lookups share two private helpers,
 * one local and one server, and can fall back from the first to the second. The only field is the
 * static instance, and every ILoginCallback method does nothing.
 */
package com.alibaba.wireless.wangwang.service2.tribe;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mobileim.channel.event.ILoginCallback;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.WXTribeMember;
import com.alibaba.mobileim.gingko.model.tribe.WxTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.presenter.tribe.TribeErrInfo;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.model.TribeModel;
import com.alibaba.wireless.wangwang.model.TribeUserModel;
import com.alibaba.wireless.wangwang.service2.TSYKit;
import com.alibaba.wireless.wangwang.service2.callback.UIWXResponseRunnable;
import com.alibaba.wireless.wangwang.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class TribeService implements ILoginCallback,ITribeService	{

	
	/**
	 * Created eagerly at class load; with the private constructor, getInstance is the only way to
	 * obtain a TribeService.
	 */
	private static TribeService instance = new TribeService();
	
	public static TribeService getInstance() {
		return instance;
	}
	
	
	private TribeService() {
		
	}
	
	
	@Override
	public TribeModel getTribeByIdFromeLocal(String id) {
	       if(TextUtils.isEmpty(id)){
	            return null;
	        }
	        
	        // replace removes every occurrence, not just the prefix: "tribe42" becomes "42". The
	        // remaining text must parse as a long or Long.valueOf throws NumberFormatException.
	        if(id.startsWith("tribe")){
	            id = id.replace("tribe", "");
	        }
	        
		    return TribeModel.transfer(TSYKit.getInstance().getYWTribeService().getTribe(Long.valueOf(id)));
	}


    @Override
    public void getTribeByIdFromeServer(String id,final UIWXResponseRunnable<TribeModel> callback){
    	
    	// Unlike the local lookup, the id is neither checked for empty nor stripped of a "tribe"
    	// prefix. Long.valueOf(id) is evaluated before the request starts, so a non-numeric id
    	// throws in the caller's thread instead of reaching onError.
    	TSYKit.getInstance().getYWTribeService().getTribeFromServer(new IWxCallback(){

			@Override
			public void onError(int code, String info) {
				if(callback!=null) callback.onFail(code, info);
			}

			@Override
			public void onProgress(int progress) {
			}

			@Override
			public void onSuccess(Object... result) {
				if(callback!=null) {
					// The payload is cast to WxTribe from index 0, and it is converted only when
					// there is a callback to receive it.
					WxTribe tribe = (WxTribe)result[0];
					TribeModel model = TribeModel.transfer(tribe);
					callback.onSuccess(model);
				}
			}
    		
    	}, Long.valueOf(id));
    }

	@Override
	public void setTribeRecStatus(TribeModel tribeModel,boolean receiveNotAlert,final UIWXResponseRunnable<Boolean> callback){
		// The toast appears before the request, whatever its outcome. callback is invoked without
		// a null check on either branch, so callers must pass one.
		ToastUtil.showToast("设置中");
		Log.i("TribeServiceManager", "setTribeRecStatus");
		// true blocks the tribe and false unblocks it; both branches report success as
		// onSuccess(true).
		if (receiveNotAlert)
		{
			TSYKit.getInstance().getYWTribeService().blockTribe(tribeModel.getYWtribe(), new IWxCallback() {
				@Override
				public void onSuccess(Object... result) 
				{
					Log.i("TribeServiceManager", "setTribeRecStatus receiveNotAlertTribeMsg result");
					callback.onSuccess(true);
				}
				
				@Override
				public void onProgress(int progress) {
				}
				
				@Override
				public void onError(int code, String info) {
					callback.onFail(code, info);
				}
			});
		}
		else
		{
			TSYKit.getInstance().getYWTribeService().unblockTribe(tribeModel.getYWtribe(), new IWxCallback() 
	        {
				@Override
				public void onSuccess(Object... result) {
					Log.i("TribeServiceManager", "setTribeRecStatus unblockTribe result");
					callback.onSuccess(true);
				}
				
				@Override
				public void onProgress(int progress) {
				}
				
				@Override
				public void onError(int code, String info) {
					callback.onFail(code, info);
				}
	        });
		}
	}

	@Override
	public List<TribeModel> getTribeListFromLocal() {
		List<YWTribe> result = TSYKit.getInstance().getYWTribeService().getAllTribes();
		// A null or empty local list is returned as null, not as an empty list, so callers must
		// check for null.
		return CollectionUtil.isEmpty(result)?null:TribeModel.transfer(result);
	}
	
    @Override
    public void getTribeListFromServer(final UIWXResponseRunnable<List<TribeModel>> callback){
         TSYKit.getInstance().getYWTribeService().getAllTribesFromServer(new IWxCallback() {
             @Override
             public void onError(int code, String info) {
            	 if(callback!=null) callback.onFail(code, info);
             }
 
             @Override
             public void onProgress(int code) {
             }
 
             @Override
             public void onSuccess(Object... obj) {
            	 // Unchecked cast of the first payload element; the list is converted only if a
            	 // callback is present.
            	 List<YWTribe> list=(List<YWTribe>) obj[0];
                 if(callback!=null) callback.onSuccess(TribeModel.transfer(list));
             }
         });
    }



	/**
	 * All ILoginCallback methods below are empty, so login, logout and disconnect events do not
	 * change anything in this service.
	 */
	@Override
	public void onServerAddressNotify(String address) {}



	@Override
	public void onFail(int code) {
		
	}



	@Override
	public void onLoginSuccess(String accountId, String sessionId) {
		
	}



	@Override
	public void onVersionNotify(String version, String url) {
		
	}



	@Override
	public void onForceDisconnect(byte reason, String title, String goodsId) {
		
	}



	@Override
	public void onOtherPlatformLoginStateChange(int platform, int oldState,
			int newState) {
		
	}



	@Override
	public void onLogining() {
		
	}



	@Override
	public void onReLoginSuccess() {
		
	}



	@Override
	public void onLogout() {
		
	}



	@Override
	public void onEServiceStatusUpdate(byte eServiceStatus) {
		
	}



	@Override
	public void getTribeMemberList(final long tid,
			final UIWXResponseRunnable<List<TribeUserModel>> callback,boolean refreshData) {
		// true skips local data and goes straight to the server. Otherwise any local failure
		// triggers a server fetch with the caller's original callback, including the -1 "no
		// people" case. The caller's onFail therefore only ever comes from the server.
		if(refreshData){
			getAllMemberFromServer(tid, callback);
		} else {
			// falls back to the server when no local members are available
			getAllMemberFromLocal(String.valueOf(tid), new UIWXResponseRunnable<List<TribeUserModel>>(){

				@Override
				public void onFail(int code, String info) {
					getAllMemberFromServer(tid, callback);
				}

				@Override
				public void onSuccess(List<TribeUserModel> model) {
					if(callback!=null) callback.onSuccess(model);
				}
				
			});
		}
		
	}


    /**
     * id is parsed with Long.valueOf, so it must be numeric. An empty local member list is
     * reported as a failure and never as an empty success, which lets callers treat it as a cache
     * miss.
     */
    private void getAllMemberFromLocal(String id,final UIWXResponseRunnable<List<TribeUserModel>> callback){
		
		TSYKit.getInstance().getYWTribeService().getMembers(new IWxCallback(){
			@Override
			public void onError(int code, String info) {
				if(callback!=null) callback.onFail(code,info);
			}

			@Override
			public void onProgress(int code) {
				
			}

			@Override
			public void onSuccess(Object... obj) {
				
				List<WXTribeMember> alllocalmember=(List<WXTribeMember>) obj[0];
				List<TribeUserModel> resultlist=new ArrayList<TribeUserModel>();
				if(callback!=null){
					// For example, with a null or zero-size list the caller gets onFail(-1, "no
					// people"). With three members it gets a three-element list in the same order.
					if(CollectionUtil.isEmpty(alllocalmember)){
						callback.onFail(-1, "no people");
					} else {
						for(int i=0;i<alllocalmember.size();i++){
							resultlist.add(TribeUserModel.transfer(alllocalmember.get(i)));
						}
						callback.onSuccess(resultlist);
					}
				}
				
			}
		},Long.valueOf(id));
	}
    
    
	/**
	 * Unlike the local helper, an empty server list is passed on as an empty success, and each
	 * member's show name and user id are logged during conversion.
	 */
	private void getAllMemberFromServer(long tid,final UIWXResponseRunnable<List<TribeUserModel>> callback){
    	
		TSYKit.getInstance().getYWTribeService().getMembersFromServer(new IWxCallback(){

        @Override
        public void onError(int code, String info) {
        	if(callback!=null) callback.onFail(code, info);
        }

        @Override
        public void onProgress(int code) {
        	
        }

        @Override
        public void onSuccess(Object... obj) {
	          List<WXTribeMember> alllocalmember=(List<WXTribeMember>) obj[0];
	          List<TribeUserModel> resultlist=new ArrayList<TribeUserModel>();
	          if(callback!=null) {
				  for(int i=0;i<alllocalmember.size();i++){
					  Log.i("TribeUserModel", alllocalmember.get(i).getShowName()+" "+alllocalmember.get(i).getUserId());
					  resultlist.add(TribeUserModel.transfer(alllocalmember.get(i)));
				  }
				  callback.onSuccess(resultlist);
			  }
        }
        
       }, tid);
    }
	
	
	@Override
	public void getTribeUserModel(String tribeId,String userId,final UIWXResponseRunnable<TribeUserModel> callback) {
		// An empty userId fails at once with code -1 when a callback is present; the member list
		// is loaded only for a non-empty userId.
		if(TextUtils.isEmpty(userId)&&callback!=null){
			callback.onFail(-1, "参数不正确");
			return;
		}
		getAllMemberFromLocal(tribeId,new UIWXResponseRunnable<List<TribeUserModel>>(){
			@Override
			public void onFail(int code, String info) {
				if(callback!=null) callback.onFail(code, info);
			} 

			@Override
			public void onSuccess(List<TribeUserModel> model) {
				// Linear scan of the local members: onSuccess fires once for each member whose id
				// equals userId. If none match, neither onSuccess nor onFail is called.
				for(int i=0;i<model.size();i++){
					if(model.get(i).getUserId().equals(userId)&&callback!=null){
						callback.onSuccess(model.get(i));
					}
				}
			}

		});
	}


	@Override
	public void joinTribe(long tid,final UIWXResponseRunnable<Object> callback) {
		TSYKit.getInstance().getYWTribeService().joinTribe(new IWxCallback() {
			@Override
			public void onError(int code, String info) {
				if(callback!=null) {
					// The failure text comes from TribeErrInfo.codeToInfo(code), not the server's
					// info string; quitTribe passes the server's text through unchanged.
					callback.onFail(code, TribeErrInfo.codeToInfo(code));
				}
			}

			@Override
			public void onProgress(int code) {
				
			}

			@Override
			public void onSuccess(Object... obj) {
				if(callback!=null){
					// The first payload element is forwarded as a raw Object without conversion.
					callback.onSuccess(obj[0]);
				}
			}
		}, tid);
	}


	@Override
	public void quitTribe(long tid,final UIWXResponseRunnable<Object> callback) {
		TSYKit.getInstance().getYWTribeService().exitFromTribe(new IWxCallback() {
			@Override
			public void onError(int code, String info) {
				if(callback!=null) {
					callback.onFail(code, info);
				}
			}

			@Override
			public void onProgress(int code) {
				
			}

			@Override
			public void onSuccess(Object... obj) {
				if(callback!=null){
					callback.onSuccess(obj[0]);
				}
			}
		}, tid);
	}


	@Override
	public void accept(IWxCallback callback, Long longObject, String Obj) {
        // Pure pass-through: the caller's IWxCallback receives the tribe service's results
        // directly, with no conversion or null checks.
        TSYKit.getInstance().getYWTribeService().accept(callback, longObject, Obj);
      }

	
}
