/*
 * Static helpers for the messaging UI that turn timestamps into labels relative to the start of
 * today, show list pop-ups and confirm dialogs, decide do-not-disturb from a fixed daily window,
 * and add, strip or swap the known account-ID prefixes. Each method stands alone except the
 * do-not-disturb check, which compares the two getTimeInMillis overloads against the BEGIN and END
 * constants. Cache paths are built under the application's external cache directory.
 */
package com.alibaba.wireless.wangwang.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;
import com.alibaba.wireless.wangwang.ui2.widget.WWDialog;
import com.alibaba.wireless.widget.dialog.AlibabaAlertDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public final class WXAliUtil {
	public static final int ENV_KEY_ONLINE = 0;
	public final static int ENV_KEY_PRE = 1;
	public final static int ENV_KEY_TEST = 2;
	public final static String CN_TAOBAO = "cntaobao";
	public final static String CN_HHUPAN = "cnhhupan";
	public final static String CN_ALI_INT = "enaliint";

	public final static String CN_ALI_CHN = "cnalichn";

	public static final String SHORT_FORMAT_DATESTR = "HH:mm";
	public static final String LONG_FORMAT_DATESTR = "yyyy-MM-dd HH:mm";

	public static String appkey;

	/**
	 * Buckets the timestamp against local midnight T: after T gives today's time; (T-1d, T] is
	 * yesterday; (T-2d, T-1d] is the day before; (T-6d, T-2d] is the weekday name; anything older
	 * is yy/MM/dd. Each label except today's is followed by the time. A time exactly at T falls
	 * into the yesterday bucket because every test is strict. Example: T minus 3 hours gives "昨天
	 * 21:00".
	 */
	public static String formatDate(long date) {
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);

		// "H:mm" has no leading zero, so 9:05 stays short here while the today branch uses
		// "HH:mm".
		String timestr = new SimpleDateFormat("H:mm", Locale.getDefault())
				.format(new Date(date));
		String datestr = null;

		long ystr = today.getTimeInMillis() - 86400000L;
		long bystr = today.getTimeInMillis() - 172800000L;
		// Dates up to six days back show a weekday. Example: T-4d gives the weekday name plus the
		// time.
		long showDay = today.getTimeInMillis() - 86400000L
				* 6L;

		if (date > today.getTimeInMillis()) {
			if (DateFormat.is24HourFormat(AppUtil.getApplication())) {
				datestr = new SimpleDateFormat("HH:mm", Locale.getDefault())
						.format(new Date(date));
			} else {
				String ampm = new SimpleDateFormat("hh:mm", Locale.getDefault())
						.format(new Date(date));

				// In 12-hour mode, less than half a day after midnight counts as morning (上午);
				// otherwise the afternoon label (下午) is used.
				if (date - today.getTimeInMillis() < 86400000L / 2) {
					datestr = "上午" + ampm;
				} else {
					datestr = "下午" + ampm;
				}
			}

		} else if (date > ystr) {
			// Chinese characters are not SimpleDateFormat pattern letters, so the pattern prints
			// itself literally. Only the time after it comes from the date.
			datestr = new SimpleDateFormat("昨天 ", Locale.getDefault())
					.format(new Date(date)) + timestr;
		} else if (date > bystr) {
			datestr = new SimpleDateFormat("前天 ", Locale.getDefault())
					.format(new Date(date)) + timestr;
		} else if (date > showDay) {
			datestr = new SimpleDateFormat("EEE ", Locale.getDefault())
					.format(new Date(date)) + timestr;
		} else {
			datestr = new SimpleDateFormat("yy/MM/dd ", Locale.getDefault())
					.format(new Date(date)) + timestr;
		}

		return datestr;
	}

	/**
	 * Uses the same buckets as formatDate, but only today's entries carry a time. Older buckets
	 * show just the label, weekday or date, which keeps list cells short.
	 */
	public static String formatMsgDate(long date) {
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);

		String datestr = null;

		long ystr = today.getTimeInMillis() - 86400000L;
		long bystr = today.getTimeInMillis() - 172800000L;
		long showDay = today.getTimeInMillis() - 86400000L
				* 6L;

		if (date > today.getTimeInMillis()) {
			if (DateFormat.is24HourFormat(AppUtil.getApplication())) {
				datestr = new SimpleDateFormat("H:mm", Locale.getDefault())
						.format(new Date(date));
			} else {
				String ampm = new SimpleDateFormat("h:mm", Locale.getDefault())
						.format(new Date(date));

				if (date - today.getTimeInMillis() < 86400000L / 2) {
					datestr = "上午" + ampm;
				} else {
					datestr = "下午" + ampm;
				}
			}

		} else if (date > ystr) {
			datestr = new SimpleDateFormat("昨天", Locale.getDefault())
					.format(new Date(date));
		} else if (date > bystr) {
            datestr = new SimpleDateFormat("前天", Locale.getDefault()).format(new Date(date));
		} else if (date > showDay) {
			datestr = new SimpleDateFormat("EEE", Locale.getDefault())
					.format(new Date(date));
		} else {
			datestr = new SimpleDateFormat("yy/MM/dd", Locale.getDefault())
					.format(new Date(date));
		}

		return datestr;
	}

	/**
	 * Both hooks are empty, so callers override only the button they care about.
	 */
	public static class DialogCallback {
		public void onPositive() {
		}

		public void onNegative() {
		}
	}

    /**
     * Each string becomes a map under the key "content", and the adapter binds that key to
     * R.id.popup_content. The item position therefore equals the index in popUpText.
     */
    public static void showPopUpDialog(final Activity activity,
                                       List<String> popUpText,
                                       final AdapterView.OnItemClickListener onClickListener) {
        View popUpView = LayoutInflater.from(activity).inflate(R.layout.wave_long_click_layout, null);
        ListView popUpList = (ListView) popUpView.findViewById(R.id.popup_list);
        List<HashMap<String, String>> listMap = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < popUpText.size(); i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("content", popUpText.get(i));
            listMap.add(map);
        }

        SimpleAdapter simpleAd = new SimpleAdapter(activity, listMap,
                R.layout.wave_long_click_item, new String[] { "content" },
                new int[] { R.id.popup_content });

        popUpList.setAdapter(simpleAd);

        // Full-screen and focusable, so the pop-up covers the activity and takes input until
        // dismissed.
        final PopupWindow popupWindow = new PopupWindow(popUpView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        // A transparent background (color 0) lets the activity show through the full-screen
        // window.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAtLocation(activity.getWindow().getDecorView(),
                Gravity.LEFT | Gravity.TOP, 0, 0);

        popUpList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The caller's listener runs before the window is dismissed, so it still sees the
                // live list view.
                onClickListener.onItemClick(parent, view, position, id);
                popupWindow.dismiss();
            }
        });
        popUpView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // A touch on the root view anywhere outside the list rows closes the pop-up.
                // Returning true consumes the event.
                popupWindow.dismiss();
                return true;
            }
        });
    }

	/**
	 * Shows a confirm-only dialog and returns it so the caller can dismiss it or keep a reference.
	 */
	public static WWDialog showDeleteDialog(Activity activity,
            String contentTex, final View.OnClickListener callback) {
		final WWDialog dialog = new WWDialog(activity);

		dialog.setContent(contentTex);
		dialog.setOnConfirmClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The callback runs first, then the dialog closes.
				callback.onClick(v);
				dialog.dismiss();

			}
		});
		dialog.setOnConfirmText("确定");
		dialog.setOnConfirmTextColor("#333333");
		// The cancel button is hidden, leaving confirm as the only button.
		dialog.dismissCancelbtn();
		dialog.show();
		return dialog;
	}

	public static final AlibabaAlertDialog showNewFriendAddDelete(
            Activity context, final DialogCallback callback) {
		// Any exception while building or showing the dialog is logged at debug level and turns
		// into a null return. Callers must check for null.
		try {
			final AlibabaAlertDialog addDeleteDialog = new AlibabaAlertDialog(
					context);
			addDeleteDialog
					.setTitle(com.alibaba.wireless.wangwang.R.string.new_friend_Delete);
			addDeleteDialog
					.setMessage(com.alibaba.wireless.wangwang.R.string.new_friend_Delete_sure);
			addDeleteDialog
					.setPositiveButton(
							com.alibaba.wireless.wangwang.R.string.Recent_List_Message_Delete_Sure,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// The only button shown invokes the callback's onNegative hook
									// and then dismisses.
									callback.onNegative();
									dialog.dismiss();
								}
							});
			addDeleteDialog.setOutsideTouchable(false);
			addDeleteDialog.show();
			return addDeleteDialog;
		} catch (Exception e) {
			Log.d("AlertDialog",
					"showRecentContactDelete " + e.toString());
		}
		return null;
	}

	private static final String APP_PATH = "1688";
	private static final String CACHEDIR_NAME = "cache";

	// True when the user enabled do-not-disturb and the current time is outside BEGIN..END
	public static boolean getHasOff(Context context) {

		{

			// When the user has not enabled the setting, this returns false at once without
			// reading the clock.
			boolean isDisturb = WXDataPreferences.getInstance(context)
					.getIfUserSettingDisturb(
							WXAliContext.getInstance().getUserId());
			if (!isDisturb)
				return false;

		}
		// Now is cut to the minute, and both bounds fall on today's date in the default time zone.
		long now = getTimeInMillis();
		long timeBeg = getTimeInMillis(BEGIN_HORT, BEGIN_MINUTE);
		long timeEnd = getTimeInMillis(END_HORT, END_MINUTE);
		// The quiet window is half-open, [07:00, 23:00). At 07:00 this returns false; at 23:00 or
		// 06:59 it returns true.
		return !((timeBeg <= now) && (now < timeEnd));
	}

	/**
	 * BEGIN is inclusive and END exclusive when getHasOff compares against them.
	 */
	public static final int BEGIN_HORT = 7;
	public static final int BEGIN_MINUTE = 0;
	public static final int END_HORT = 23;
	public static final int END_MINUTE = 0;

	/**
	 * Zeroing seconds and milliseconds gives minute resolution, matching the bound values built by
	 * the overload below.
	 */
	public static long getTimeInMillis() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	/**
	 * Returns today's date at the given hour and minute in the default time zone.
	 */
	public static long getTimeInMillis(int hour, int minute) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	public static WXDataPreferences getWXDataPreference() {
		return WXDataPreferences.getInstance(AppUtil.getApplication());
	}

	/**
	 * Strips the first known prefix found. The four prefixes never start one another, so the check
	 * order does not change the result. Example: "cntaobaoabc" gives "abc". Null or empty input
	 * gives "".
	 */
	public static String getName(String OriginName) {

		if (TextUtils.isEmpty(OriginName)) {
			return "";
		}
		if (OriginName.startsWith(CN_TAOBAO)) {
			// replaceFirst takes a regex, but these prefixes are plain letters, and startsWith
			// ensures the match is the leading one.
			return OriginName.replaceFirst(CN_TAOBAO, "");
		} else if (OriginName.startsWith(CN_HHUPAN)) {
			return OriginName.replaceFirst(CN_HHUPAN, "");
		} else if (OriginName.startsWith(CN_ALI_CHN)) {
			return OriginName.replaceFirst(CN_ALI_CHN, "");
		} else if (OriginName.startsWith(CN_ALI_INT)) {
			return OriginName.replaceFirst(CN_ALI_INT, "");
		}
		return OriginName;

	}

	/**
	 * Checks the same four prefixes that getName strips. Example: "enaliintx" returns true.
	 */
	public static boolean hasPrefix(String message) {

		if (message.startsWith(CN_TAOBAO)) {
			return true;
		} else if (message.startsWith(CN_HHUPAN)) {
			return true;
		} else if (message.startsWith(CN_ALI_CHN)) {
			return true;
		} else if (message.startsWith(CN_ALI_INT)) {
			return true;
		}
		return false;
	}


	/**
	 * Null passes through. A value that already has the prefix is returned as is, so repeat calls
	 * add nothing. Example: "abc" gives "cnalichnabc".
	 */
	public static String getNameWithAliPrefix(String tcId) {
		if (tcId == null)
			return null;
		if (tcId.startsWith(CN_ALI_CHN)) {
			return tcId;
		}
		return CN_ALI_CHN + tcId;
	}


    /**
     * Adds cnhhupan only when it is missing. Null passes through.
     */
    public static String getNameWithTaoBaoPrefix(String tcId) {
        if (tcId == null)
            return null;
        if (tcId.startsWith(CN_HHUPAN)) {
            return tcId;
        }
        return CN_HHUPAN + tcId;
    }

	/**
	 * Swaps a leading cnhhupan for cntaobao. Example: "cnhhupanx" gives "cntaobaox". Null or empty
	 * input is returned unchanged.
	 */
	public static String hupanIdToTbId(String tcId) {
		if (TextUtils.isEmpty(tcId))
			return tcId;
		if (tcId.startsWith(CN_HHUPAN)) {
            return tcId.replaceFirst(CN_HHUPAN, CN_TAOBAO);
        }
		return tcId;
	}

	/**
	 * The reverse of hupanIdToTbId: a leading cntaobao becomes cnhhupan.
	 */
	public static String TbIdIdTohupan(String tcId) {
		if (TextUtils.isEmpty(tcId))
			return tcId;
		if (tcId.startsWith(CN_TAOBAO)) {

			return tcId.replaceFirst(CN_TAOBAO, CN_HHUPAN);
		}
		return tcId;
	}

    /**
     * Makes sure the directory exists, then uses url as the child name inside it.
     */
    public static File getCacheFile(String url, Context context) {
        File file = new File(getCacheDir(context));
        file.mkdirs();
        return new File(file, url);
    }

	/**
	 * The path is <external cache dir>/1688/cache, created on first use.
	 */
	public static String getCacheDir(Context context) {
		String path = AppUtil.getApplication().getExternalCacheDir() + "/"
				+ APP_PATH;
		File file = new File(path, CACHEDIR_NAME);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.getAbsolutePath();

	}




	public static String getPrefix(String targetId){
		// Prefix extraction is delegated to AccountUtils.
		return AccountUtils.getPrefixFromUserId(targetId);
	}

	/**
	 * Input of five characters or fewer, or empty input, gives null. Longer input has every
	 * literal "tribe" removed. Example: "tribe123" gives "123", while "tribe" gives null.
	 */
	public static String removeTribeSuf(String str) {
		if (TextUtils.isEmpty(str))
			return null;
		if (str.length() > 5) {
			return str.replace("tribe", "");
		} else {
			return null;
		}
	}
}
