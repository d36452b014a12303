/*
 * Turns an action URL into a reflective call on a handler object registered in ActionRuleManager.
 * The public callMethod parses the URL with getRequest into a CallMethodContext: the scheme, the
 * host as the object name, the path as the method name and the query as a string map. The scheme
 * then picks the marker annotation, and the private callMethod takes over. It looks the handler up
 * by host, resolves the method by name and parameter shape, checks the annotation, and dispatches
 * to startCall or startCallWithContext. Every failure path yields a fresh ActionResult, which is
 * unsuccessful by default.
 */
package com.alibaba.mobileim.gingko.plugin.action;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ActionBridge {
	/**
	 * Only this scheme and OPENIM_SCHEMA lead to a dispatch; any other scheme gets an empty
	 * result.
	 */
	private static final String WX_SCHEMA = "wangwang";
	private static final String OPENIM_SCHEMA = "openim";
	private ActionRuleManager mRuleManager;
	private static final String TAG = ActionBridge.class.getSimpleName();
	/**
	 * When set, method lookup expects a Context as first parameter, and getRequest copies it into
	 * each request.
	 */
	private Context mContext;
	public void setContext(Context ctx){
		mContext = ctx;
	}
	public Context getContext(){
		return mContext;
	}
	public ActionBridge(ActionRuleManager manager){
		this.mRuleManager = manager;
	}
	
	/**
	 * Returns an empty ActionResult for an empty URL or an unknown scheme; a non-null obj is
	 * passed as a trailing argument to handlers that take one.
	 */
	public ActionResult callMethod(String url,Object obj) {
		ActionResult mResult = null;
		CallMethodContext mcontext = getRequest(url);
		if (mcontext == null) {
			return new ActionResult();
		}
		if(obj!=null){
			mcontext.objectParam = obj;
		}
		// The scheme decides which annotation the target method must carry: OPENIM for openim
		// URLs, WANGWANG for wangwang URLs.
		if(OPENIM_SCHEMA.equals(mcontext.schema)){
			mResult = callMethod(mcontext, OPENIM.class);
		}else if(WX_SCHEMA.equals(mcontext.schema)) {
			mResult = callMethod(mcontext, WANGWANG.class);
		}else{
			mResult = new ActionResult();
		}
		
		
		return mResult;
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private <T> ActionResult callMethod(CallMethodContext callmethodContext,Class<T> annotation){
		
		// The URL host is the lookup key, so the handler must have been bound under exactly that
		// name.
		Object classinstance = mRuleManager
				.getActionParser(callmethodContext.objectName);
		if (classinstance != null) {
			try {
				// Call java method
				Hack.HackedClass<Object> hackclass = Hack.into(classinstance
						.getClass().getName());
				Hack.HackedMethod hackmethod;
				// The signature looked up follows bridge state: with no Context it is (Map); with
				// a Context it is (Context, Map), plus Object when an object parameter was
				// supplied.
				if(mContext != null){
					if(callmethodContext.objectParam!=null){
						hackmethod = hackclass.method(
								callmethodContext.methodName, Context.class,
								Map.class,Object.class);
					}else{
						hackmethod = hackclass.method(
								callmethodContext.methodName, Context.class,
								Map.class);
					}
				}else{
					hackmethod = hackclass.method(
							callmethodContext.methodName, Map.class);
				}
				Method method = hackmethod.getMethod();
				// Methods without the scheme's annotation are refused, so only marked methods can
				// be reached from a URL.
				if (method.isAnnotationPresent((Class) annotation)) {
					Class<?>[] pType = method.getParameterTypes();
					if (pType != null && pType.length == 1
							&& pType[0] == Map.class) {
						callmethodContext.classinstance = classinstance;
						callmethodContext.hackmethod = hackmethod;
						ActionResult result = startCall(callmethodContext);
						return result;
					} else if( pType!=null && pType.length >= 2 && pType[0]==Context.class && pType[1] == Map.class){
						callmethodContext.classinstance = classinstance;
						callmethodContext.hackmethod = hackmethod;
						ActionResult result = startCallWithContext(callmethodContext);
						return result;
					}else {
						Log.w(TAG,
								"callMethod: Method " + callmethodContext.methodName
										+ " must has two parameter at least, Object.class and String.class, obj="
										+ callmethodContext.objectName);
					}
				} else {
					Log.w(TAG, "callMethod: Method "
							+ callmethodContext.methodName
							+ " didn't has @WindVaneInterface annotation, obj="
							+ callmethodContext.objectName);
				}
			} catch (Hack.HackDeclaration.HackAssertionException e) {
				Log.e(TAG, "callMethod: Object " + callmethodContext.objectName
						+ " didn't found, or Method " + callmethodContext.methodName + " didn't found.");
			}
		} else {
			Log.w(TAG, "callMethod: Object " + callmethodContext.objectName
					+ " didn't found, you should call addJsObject().");
		}
		return new ActionResult();
	}
	
	/**
	 * Invokes the resolved method with the query map alone; a return value that is not an
	 * ActionResult, including null, becomes an empty one.
	 */
	private ActionResult startCall(CallMethodContext callmethod){
		Object object = callmethod.classinstance;
		Hack.HackedMethod mthod = callmethod.hackmethod;
		//clean it
		callmethod.hackmethod = null;
		callmethod.classinstance = null;
		Object selfResult = mthod.invoke(object,
				callmethod.params);
		if (selfResult != null
				&& selfResult instanceof ActionResult) {
			return (ActionResult) selfResult;
		}
		return new ActionResult();
	}
	
	private ActionResult startCallWithContext(CallMethodContext callmethod){
		Object object = callmethod.classinstance;
		Hack.HackedMethod mthod = callmethod.hackmethod;
		Context mContext = callmethod.mContext;
		callmethod.mContext = null;
		//clean it
		callmethod.hackmethod = null;
		callmethod.classinstance = null;
		Object selfResult;
		// Passes the object parameter as a third argument only when one was supplied, matching the
		// overload chosen in callMethod.
		if(callmethod.objectParam==null){
			selfResult = mthod.invoke(object,mContext,
					callmethod.params);
		}else{
			selfResult = mthod.invoke(object,mContext,
					callmethod.params,callmethod.objectParam);
		}
		if (selfResult != null
				&& selfResult instanceof ActionResult) {
			return (ActionResult) selfResult;
		}
		return new ActionResult();	
	}

	private CallMethodContext getRequest(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		Uri uri = Uri.parse(url);
		CallMethodContext mContext = new CallMethodContext();
		if(getContext() !=null){
			mContext.mContext =getContext();
		}
		String scheme = uri.getScheme();
		if (!TextUtils.isEmpty(scheme)) {
			mContext.schema = scheme;
		}
		String host = uri.getHost();
		if (!TextUtils.isEmpty(host)) {
			mContext.objectName = host;
		}
		String path = null;
		// A path of just "/" leaves methodName unset; otherwise the leading slash is stripped.
		if (uri.getPath() != null && uri.getPath().length() > 1) {
			path = uri.getPath().substring(1);
			if (!TextUtils.isEmpty(path)) {
				mContext.methodName = path;
			}
		}
		// 针对schema uri进行特殊处理 - 应将此处提出去
		if (!TextUtils.isEmpty(path) && "package".equals(path)) {
			mContext.methodName = "packages";
		}

		String originUri = uri.toString();
		int gdX = originUri.indexOf("?");
		String paraUri = originUri;
		// With no "?" or a "?" at the very end, paraUri stays the whole URI string, so a params
		// map is still created; entries with no "=" or with "=" first are skipped.
		if (gdX > 0 && gdX < originUri.length() - 1) {
			paraUri = originUri.substring(gdX + 1);
		}
		if (!TextUtils.isEmpty(paraUri)) {
			mContext.params = new HashMap<String, String>();
			String[] parmeEntry = paraUri.split("&");
			for (String entry : parmeEntry) {
				String[] map = new String[2];
				int indexT = entry.indexOf("=");
				if (indexT > 0) {
					map[0] = entry.substring(0, indexT);
					map[1] = entry.substring(indexT + 1);
					if (map.length > 1) {
						// Only the value is URL-decoded; keys are used as written, and a repeated
						// key keeps its last value.
						String value = Uri.decode(map[1]);
						mContext.params.put(map[0], value);
					}
				}
			}
		}
		return mContext;
	}
	
	/**
	 * Per-call request state: the parsed URL parts, plus the resolved handler and method, which
	 * live here only between lookup and invocation.
	 */
	public class CallMethodContext{
		Object classinstance;
		public Map<String,String> params;
		Hack.HackedMethod hackmethod;
		public String schema;
		public String objectName;
		public String methodName;
		public Context mContext;
		public Object objectParam;
	}
	
}
