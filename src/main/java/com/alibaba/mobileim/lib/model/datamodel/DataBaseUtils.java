/*
 * Runs content-provider style reads and writes against per-user URIs, which are built by appending
 * the userpath segment to the base URI with Uri.withAppendedPath. Each call picks its backend when
 * it runs: the system ContentResolver when WXProvider.isUseSystemProvider() is true, otherwise one
 * in-process WXProvider held in a static field and created lazily by initMyProvider. Queries run
 * at once on the caller's thread. Every write is posted as a Runnable to the shared
 * HandlerInstance handler, so the caller returns at once, gets no result, and writes run later in
 * the order they were posted. Failures are logged and swallowed, or rethrown as RuntimeException
 * when IMChannel.DEBUG is set.
 */
package com.alibaba.mobileim.lib.model.datamodel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.HandlerInstance;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.model.provider.WXProvider;

import java.util.List;

public class DataBaseUtils {
	
	final private static String TAG="DataBaseUtils";
	
	/**
	 * Decides, in every catch block, whether a failure is rethrown (debug) or only logged.
	 */
	private static boolean isDebug() {
    	return IMChannel.DEBUG;
    }
	/**
	 * Null until the first call that goes through the in-process path; volatile so the
	 * double-checked lock in initMyProvider publishes a fully initialized provider to other
	 * threads.
	 */
	private static volatile WXProvider sProvider;
	/**
	 * Only static helpers; never instantiated.
	 */
	private DataBaseUtils(){};
	private static Handler getHandler(){
		return HandlerInstance.getInstance();
	}
	/**
	 * Synchronous query; returns null when context is null, or when the query fails outside debug
	 * mode. With a base URI whose last segment is messages and userpath u1, the query goes to
	 * .../messages/u1.
	 */
	public static Cursor doContentResolverQueryWrapper(Context context,Uri uri,String userpath,String[] projection,String selection,String[] selectionArgs,String sortOrder){
		// uri is dereferenced here, before the context check, so it must be non-null.
		WxLog.v(TAG, "doContentResolverQueryWrapper uri="+uri.toString());
		Cursor ret=null;	
		if(context==null)
			return null;				
		try{			
			Uri refUri=Uri.withAppendedPath(uri, userpath);								
			if (WXProvider.isUseSystemProvider()) {
				ret = context.getContentResolver().query(refUri, projection,selection, selectionArgs,sortOrder);
			}else{
				// Must run before sProvider is used, since the field stays null until the first
				// in-process call creates it.
				initMyProvider();
				ret = sProvider.query(refUri, projection,selection, selectionArgs,sortOrder);
			}
			
		}catch(Exception e){
			// In debug mode the wrapped exception escapes to the caller instead of yielding a null
			// cursor.
			if (isDebug()) {
				throw new RuntimeException(e);
			}
			WxLog.w(TAG, e);
		}		
		return ret;
	}
	/**
	 * Same as the single ContentValues insertValue, except that it first puts _sqlReplace = true
	 * into the caller's ContentValues object, so the caller's object is changed.
	 */
	public static void replaceValue(final Context context,final Uri contentUri,final String userpath,final ContentValues value) {
		WxLog.v(TAG, "replaceValue uri="+contentUri.toString());
		// The put and the insert happen later on the handler thread, so the caller should not
		// reuse or change value after this call.
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				try {
					value.put("_sqlReplace",true);
					if (WXProvider.isUseSystemProvider()) {
						context.getContentResolver().insert(Uri.withAppendedPath(contentUri, userpath), value);
					} else {
						initMyProvider();
						sProvider.insert(Uri.withAppendedPath(contentUri, userpath), value);
					}
				} catch (Exception e) {
					if (isDebug()) {
						throw new RuntimeException(e);
					}
					WxLog.w(TAG, e);
				}
			}			
		});
		
	}
	/**
	 * getContentValues() is called on the handler thread when the task runs, so it captures the
	 * model's state at that time, not at call time.
	 */
	public static void replaceValue(final Context context,final Uri contentUri,final String userpath,final IDBModel model) {
		WxLog.v(TAG, "replaceValue uri="+contentUri.toString()+" dbmodel");
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				try {
					ContentValues value = model.getContentValues();
					value.put("_sqlReplace",true);
					if (WXProvider.isUseSystemProvider()) {
						context.getContentResolver().insert(Uri.withAppendedPath(contentUri, userpath), value);
					} else {
						initMyProvider();
						sProvider.insert(Uri.withAppendedPath(contentUri, userpath), value);
					}
				} catch (Exception e) {
					if (isDebug()) {
						throw new RuntimeException(e);
					}
					WxLog.w(TAG, e);
				}
			}			
		});
		
	}
	
	/**
	 * Flags every element of the caller's array with _sqlReplace, then writes them all with one
	 * bulkInsert. An empty array still reaches bulkInsert, with zero rows.
	 */
	public static void replaceValue(final Context context,final Uri contentUri,final String userpath,final ContentValues[] models) {
		WxLog.v(TAG, "replaceValue uri="+contentUri.toString()+" ContentValues[]");
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				try {
					// All rows are flagged before the bulk call, so a null element throws here and
					// nothing from the batch is inserted.
					for(ContentValues value:models){
						value.put("_sqlReplace",true);
					}
					if (WXProvider.isUseSystemProvider()) {
						context.getContentResolver().bulkInsert(Uri.withAppendedPath(contentUri, userpath), models);
					} else {
						initMyProvider();
						sProvider.bulkInsert(Uri.withAppendedPath(contentUri, userpath), models);
					}
				} catch (Exception e) {
					if (isDebug()) {
						throw new RuntimeException(e);
					}
					WxLog.w(TAG, e);
				}
			}			
		});
		
	}
	/**
	 * Converts each model into position i of a new array and flags it, then sends one bulkInsert.
	 * For example, three models give values[0..2] in list order.
	 */
	public static void replaceValue(final Context context,final Uri contentUri,final String userpath,final List<IDBModel> models) {
		WxLog.v(TAG, "replaceValue uri="+contentUri.toString()+" List<IDBModel>");
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				try {
					ContentValues[] values=new ContentValues[models.size()];
					final int size = models.size();
					for(int i=0;i<size;i++){
						IDBModel model = models.get(i);
						ContentValues value = model.getContentValues();						
						value.put("_sqlReplace",true);
						values[i]=value;
					}					
					if (WXProvider.isUseSystemProvider()) {
						context.getContentResolver().bulkInsert(Uri.withAppendedPath(contentUri, userpath), values);
					} else {
						initMyProvider();
						sProvider.bulkInsert(Uri.withAppendedPath(contentUri, userpath), values);
					}
				} catch (Exception e) {
					if (isDebug()) {
						throw new RuntimeException(e);
					}
					WxLog.w(TAG, e);
				}
			}			
		});
		
	}
	/**
	 * Plain bulk insert, without the _sqlReplace flag; the provider's returned row count is only
	 * logged.
	 */
	public static void insertValue(final Context context,final Uri contentUri,final String userpath,final ContentValues[] values) {
		WxLog.v(TAG, "insertValue uri="+contentUri.toString()+" ContentValues[]");
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				try {
					// The starting value 1 is always overwritten by the bulkInsert result before
					// it is logged.
					int rowNums=1;
					if (WXProvider.isUseSystemProvider()) {
						rowNums=context.getContentResolver().bulkInsert(Uri.withAppendedPath(contentUri, userpath), values);
					} else {
						initMyProvider();
						rowNums=sProvider.bulkInsert(Uri.withAppendedPath(contentUri, userpath), values);
					}
					WxLog.v(TAG, "插入数据成功了吗?++++++"+rowNums);//有多少行被修改了
				} catch (Exception e) {
					if (isDebug()) {
						throw new RuntimeException(e);
					}
					WxLog.w(TAG, e);
				}
			}			
		});		
		
	}
	
	/**
	 * Plain single-row insert with no replace flag; any returned row URI is discarded.
	 */
	public static void insertValue(final Context context,final Uri contentUri,final String userpath,final ContentValues value) {
		WxLog.v(TAG, "insertValue uri="+contentUri.toString()+" ContentValues");
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				try {					
					if (WXProvider.isUseSystemProvider()) {						
						context.getContentResolver().insert(Uri.withAppendedPath(contentUri, userpath), value);
					} else {
						initMyProvider();
						sProvider.insert(Uri.withAppendedPath(contentUri, userpath), value);
					}				
				} catch (Exception e) {
					if (isDebug()) {
						throw new RuntimeException(e);
					}
					WxLog.w(TAG, e);
				}
			}			
		});		
		
	}
	/**
	 * Applies one set of values to every row matched by whereSql and whereValue.
	 */
	public static void updateValue(final Context context,final Uri contentUri,final String userpath,final String whereSql,final String[] whereValue,final ContentValues value) {
		WxLog.v(TAG, "updateValue uri="+contentUri.toString()+" ContentValues");
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				try {
					if (WXProvider.isUseSystemProvider()) {
						context.getContentResolver().update(Uri.withAppendedPath(contentUri, userpath), value ,whereSql ,whereValue);
					} else {
						initMyProvider();
						sProvider.update(Uri.withAppendedPath(contentUri, userpath), value ,whereSql ,whereValue);
					}
				} catch (Exception e) {
					if (isDebug()) {
						throw new RuntimeException(e);
					}
					WxLog.w(TAG, e);
				}
			}			
		});		
		
	}	
	//批量执行的
	public static void updateValue(final Context context,final Uri contentUri,final String userpath,final String whereSql,final List<String[]> whereValue,final ContentValues[] values) {
		// With the system provider, the loop sends one update per entry, pairing values[i] with
		// whereValue.get(i), so whereValue needs at least values.length entries. For example, 3
		// values with 3 argument arrays make 3 separate update calls. The in-process path passes
		// both collections whole to a single sProvider.update overload.
		WxLog.v(TAG, "updateValue uri="+contentUri.toString()+" ContentValues[]");
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				try {
					if (WXProvider.isUseSystemProvider()) {
						WxLog.i(TAG, "使用系统的provider");
						for(int i=0;i<values.length;i++){
							context.getContentResolver().update(Uri.withAppendedPath(contentUri, userpath), values[i] ,whereSql ,whereValue.get(i));
						}
					} else {
						initMyProvider();
						sProvider.update(Uri.withAppendedPath(contentUri, userpath), values ,whereSql ,whereValue);
					}
				} catch (Exception e) {
					if (isDebug()) {
						throw new RuntimeException(e);
					}
					WxLog.w(TAG, e);
				}
			}			
		});		
		
	}
	/**
	 * Single-row insert built from the model's content values, read on the handler thread, with no
	 * replace flag.
	 */
	public static void insertValue(final Context context,final Uri contentUri,final String userpath,final IDBModel model) {
		WxLog.v(TAG, "insertValue uri="+contentUri.toString()+" IDBModel");
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				try {					
					if (WXProvider.isUseSystemProvider()) {						
						context.getContentResolver().insert(Uri.withAppendedPath(contentUri, userpath), model.getContentValues());
					} else {
						initMyProvider();
						sProvider.insert(Uri.withAppendedPath(contentUri, userpath), model.getContentValues());
					}				
				} catch (Exception e) {
					if (isDebug()) {
						throw new RuntimeException(e);
					}
					WxLog.w(TAG, e);
				}
			}			
		});		
		
	}
	/**
	 * Bulk-inserts the @-message content values of each model. Every element must implement
	 * IAtMsgDBModel, because the cast throws ClassCastException otherwise.
	 */
	public static void insertAtMsgValue(final Context context,final Uri contentUri,final String userpath,final List<IDBModel> models) {
		WxLog.v(TAG, "insertAtMsgValue uri="+contentUri.toString()+" List<IDBModel>");
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				try {
					ContentValues[] values=new ContentValues[models.size()];
					final int size = models.size();
					for(int i=0;i<size;i++){
						IDBModel model = models.get(i);
						// The casts all run before bulkInsert, so one bad element aborts the whole
						// batch, which is then logged or rethrown like any other failure.
						ContentValues value = ((IAtMsgDBModel)model).getAtMsgContentValues();											
						values[i]=value;
					}					
					if (WXProvider.isUseSystemProvider()) {
						context.getContentResolver().bulkInsert(Uri.withAppendedPath(contentUri, userpath), values);
					} else {
						initMyProvider();
						sProvider.bulkInsert(Uri.withAppendedPath(contentUri, userpath), values);
					}
				} catch (Exception e) {
					if (isDebug()) {
						throw new RuntimeException(e);
					}
					WxLog.w(TAG, e);
				}
			}			
		});
		
	}
	/**
	 * Bulk insert of each model's getContentValues() in list order, without the _sqlReplace flag.
	 */
	public static void insertValue(final Context context,final Uri contentUri,final String userpath,final List<IDBModel> models) {
		WxLog.v(TAG, "insertValue uri="+contentUri.toString()+" List<IDBModel>");
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				try {
					ContentValues[] values=new ContentValues[models.size()];
					final int size = models.size();
					for(int i=0;i<size;i++){
						IDBModel model = models.get(i);
						ContentValues value = model.getContentValues();											
						values[i]=value;
					}					
					if (WXProvider.isUseSystemProvider()) {
						context.getContentResolver().bulkInsert(Uri.withAppendedPath(contentUri, userpath), values);
					} else {
						initMyProvider();
						sProvider.bulkInsert(Uri.withAppendedPath(contentUri, userpath), values);
					}
				} catch (Exception e) {
					if (isDebug()) {
						throw new RuntimeException(e);
					}
					WxLog.w(TAG, e);
				}
			}			
		});
		
	}
	/**
	 * Like the ContentValues updateValue, but the values come from the model when the task runs.
	 */
	public static void updateValue(final Context context,final Uri contentUri,final String userpath,final String whereSql,final String[] whereValue,final IDBModel model) {
		WxLog.v(TAG, "updateValue uri="+contentUri.toString()+" IDBModel");
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				try {
					if (WXProvider.isUseSystemProvider()) {
						context.getContentResolver().update(Uri.withAppendedPath(contentUri, userpath), model.getContentValues() ,whereSql ,whereValue);
					} else {
						initMyProvider();
						sProvider.update(Uri.withAppendedPath(contentUri, userpath), model.getContentValues() ,whereSql ,whereValue);
					}
				} catch (Exception e) {
					if (isDebug()) {
						throw new RuntimeException(e);
					}
					WxLog.w(TAG, e);
				}
			}			
		});		
		
	}
	/**
	 * Deletes the rows that match whereClause and whereArgs under the per-user URI, asynchronously
	 * like the other writes.
	 */
	public static void deleteValue(final Context context,final Uri contentUri,final String userpath,final String whereClause,final String[] whereArgs) {
		WxLog.v(TAG, "deleteValue uri="+contentUri.toString());
		getHandler().post(new Runnable() {
			@Override
			public void run() {				
				try {
					if (WXProvider.isUseSystemProvider()) {
						context.getContentResolver().delete(Uri.withAppendedPath(contentUri, userpath),whereClause,whereArgs);
					} else {
						initMyProvider();
						sProvider.delete(Uri.withAppendedPath(contentUri, userpath),whereClause,whereArgs);
					}
				} catch (Exception e) {
					if (isDebug()) {
						throw new RuntimeException(e);
					}
					WxLog.w(TAG, e);
				}
			}			
		});
		
	}
	
	/**
	 * Does nothing when the system provider is in use. Otherwise the unsynchronized null check
	 * skips the lock once the provider exists, and the check inside the lock stops two threads
	 * from both creating one.
	 */
	private static void initMyProvider(){
		if(!WXProvider.isUseSystemProvider()){
			if(sProvider==null){
				synchronized (DataBaseUtils.class) {	
					if(sProvider==null){
						WXProvider provider=new WXProvider();
						// initProvider() finishes before the volatile write, so no thread can see
						// a provider that is not yet initialized.
						provider.initProvider();
						sProvider=provider;
					}
				}				
			}
		}
		
	}
	
	/**
	 * Runs synchronously against the in-process provider only and catches nothing. It does not
	 * call initMyProvider, so it depends on an earlier in-process call having already set
	 * sProvider.
	 */
	public static Cursor rawQueryForCursor(String sql,String userSelf, String[] selectionArgs) {
		WxLog.v(TAG, "rawQueryForCursor sql="+sql);		
		return sProvider.rawQueryForCursor(sql, userSelf, selectionArgs);
	}

	/**
	 * Asynchronous update that takes values before selection, unlike updateValue, and logs the
	 * number of affected rows that the provider reports.
	 */
	public static void updateVlaue(final Context context, final Uri uri, final String usersel, final ContentValues values, final String selection, final String[] selectionArgs) {
		WxLog.v(TAG, "updateVlaue uri="+uri);
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				try {
					int rowNums = 1;
					if (WXProvider.isUseSystemProvider()) {
						rowNums = context.getContentResolver().update(Uri.withAppendedPath(uri, usersel), values, selection, selectionArgs);
					} else {
						initMyProvider();
						rowNums = sProvider.update(Uri.withAppendedPath(uri, usersel), values, selection, selectionArgs);
					}
					WxLog.v(TAG, "更新数据成功了吗?++++++" + rowNums);
				} catch (Exception e) {
					if (isDebug()) {
						throw new RuntimeException(e);
					}
					WxLog.w(TAG, e);
				}
			}
		});
	}
}
