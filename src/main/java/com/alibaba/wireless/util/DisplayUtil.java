/*
 * Converts between dp and pixels and reads the screen size through the Application held by
 * AppUtil, so these methods need it to be set first. It also scales sizes against a 480-pixel-wide
 * baseline, hides the soft keyboard and checks whether the top task's activity belongs to this
 * package. Further methods recompress bitmaps as JPEG and measure an activity's visible height.
 */
package com.alibaba.wireless.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

/**
 * 屏幕工具类
 */
public class DisplayUtil {

    public static int dipToPixel(float dpValue) {
        final float scale = AppUtil.getApplication().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest value; e.g. 3 dp at density 1.5
        // gives 4.5 + 0.5 = 5.0, so 5 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int pixelToDip(float pxValue) {
        final float scale = AppUtil.getApplication().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    static public android.util.DisplayMetrics getDisplayMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = ((WindowManager) AppUtil.getApplication().getSystemService(Context.WINDOW_SERVICE));
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public static int getDensityDpi() {
        return AppUtil.getApplication().getResources().getDisplayMetrics().densityDpi;
    }

    public static int getScreenHeight() {
        return AppUtil.getApplication().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return AppUtil.getApplication().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 按屏幕宽度相对于480的比例缩放尺寸，不超过屏幕宽度
     * @param value
     * @return
     */
    public static int getScaleWidth(int value) {
    	// Multiplying before dividing keeps integer precision; e.g. 100 at a screen width of 720
    	// gives 100 * 720 / 480 = 150. Results wider than the screen are capped to the screen
    	// width.
    	int newValue = value * getScreenWidth() / 480;
    	
    	if (newValue > getScreenWidth()) {
    		newValue = getScreenWidth();
    	}
    	
    	return newValue;
    }
    
    /**
     * 按屏幕宽度相对于480的比例缩放尺寸
     * @param value
     * @return
     */
    public static int getScaleHeight(int value) {
        // Scales by the screen width as well, not the height, and the result is not capped.
        return value * getScreenWidth() / 480;
    }
    
    public static void closeBoard(Context mcontext, View edit) {
        InputMethodManager imm = (InputMethodManager) mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }
    
    public static boolean isCurrentSys() {
    	ActivityManager manager = (ActivityManager) AppUtil.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
    	List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(1);
    	// Looks only at the most recent task; the result is true only when its top activity's
    	// class name starts with this package name.
    	ActivityManager.RunningTaskInfo cinfo = runningTasks.get(0);
    	ComponentName component = cinfo.topActivity;
    	if(component != null){
    		String componentName = component.getClassName();
    		if(!TextUtils.isEmpty(componentName)){
    			String packName = AppUtil.getApplication().getPackageName();
    			if(!TextUtils.isEmpty(packName)){
    				if(componentName.startsWith(packName)){
    					return true;
    				}
    			}
    		}
    	}
    	
    	return false;
    }
    
    /**
     * The image recompressed as JPEG, lowering the quality by 10 until it takes at most maxKb
     * kilobytes (or the quality reaches 10); null for null.
     */
    public static android.graphics.Bitmap compressImage(android.graphics.Bitmap image, int maxKb) {
        if (image == null) {
            return null;
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        int quality = 100;
        image.compress(android.graphics.Bitmap.CompressFormat.JPEG, quality, out);
        // Sizes are whole kilobytes, since out.size() / 1024 rounds down, so 1500 bytes counts as
        // 1 KB. Quality steps through 100, 90, ... down to 10, so there are at most nine
        // re-encodings.
        while (out.size() / 1024 > maxKb && quality > 10) {
            out.reset();
            quality -= 10;
            image.compress(android.graphics.Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        return android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static int getValueFormRatio(int orginW, int orginH, int value) {
    	// Integer division truncates; e.g. value 200 with a 4:3 ratio gives 800 / 3 = 266.
    	return (value*orginW/orginH);
    }
    
    public static int getActivityHeight(Activity act) {
	    View root = act.findViewById(android.R.id.content);
	    if (root == null) {
	        return 0;
	    } else {
	    	 Rect r = new Rect();
	         // Height of the window's visible display frame, which shrinks when system bars or the
	         // soft keyboard cover part of it. The method returns 0 when the activity has no
	         // content view.
	         root.getWindowVisibleDisplayFrame(r);
	         return r.bottom - r.top;

	    }
    }
}
