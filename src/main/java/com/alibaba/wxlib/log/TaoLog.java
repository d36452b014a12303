/*
 * Console logger that prints through android.util.Log, prefixing each tag with im@, and only while
 * its switch is on. It keeps nothing, so every query method returns null.
 */
package com.alibaba.wxlib.log;

import android.util.Log;

import java.util.List;

public final class TaoLog implements ILog {
	/**
	 * Off by default, so a new instance prints nothing until setLogSwitcher(true) is called.
	 */
	private boolean isPrintLog = false;

	public boolean getLogStatus() {
		return this.isPrintLog;
	}

	public void setLogSwitcher(boolean open) {
		isPrintLog = open;
	}

	@Override
	public void log(int level, String tag, String msg){
		// Only VERBOSE, DEBUG, INFO, WARN and ERROR are printed; any other level, such as
		// Log.ASSERT, is dropped without output.
		if(level == Log.VERBOSE){
			v(tag, msg);
		}else if(level == Log.DEBUG){
			d(tag, msg);
		}else if(level == Log.INFO){
			i(tag, msg);
		}else if(level == Log.WARN){
			w(tag, msg);
		}else if(level == Log.ERROR){
			e(tag, msg);
		}
	}

	@Override
	public void d(String tag, String msg) {
		// A tag of LogUpload is printed as im@LogUpload; a null tag or message prints nothing.
		if (isPrintLog && tag != null && msg != null)
			Log.d("im@" + tag, msg);
	}

	@Override
	public void e(String tag, String msg) {
		if (isPrintLog && tag != null && msg != null)
			Log.e("im@" + tag, msg);
	}

	@Override
	public void i(String tag, String msg) {
		if (isPrintLog && tag != null && msg != null)
			Log.i("im@" + tag, msg);
	}

	public void v(String tag, String msg) {
		if (isPrintLog && tag != null && msg != null)
			Log.v("im@" + tag, msg);
	}

	@Override
	public void w(String tag, String msg) {
		if (isPrintLog && tag != null && msg != null)
			Log.w("im@" + tag, msg);
	}

    @Override
    public String getLogSession(int level, String tag) {
        return null;
    }

    @Override
    public String getLogSession(String tag) {
        return null;
    }

    @Override
    public String getLogSessionByPattern(String pattern) {
        return null;
    }

    @Override
    public String getAllLogSession() {
        return null;
    }

    @Override
    public List<CustomLog> fetchCustomLog(String pattern) {
        return null;
    }
}
