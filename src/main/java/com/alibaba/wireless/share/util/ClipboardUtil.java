/*
 * Each method looks up the clipboard service from the given Context and does nothing, or returns
 * null, when that service is missing.
 */
package com.alibaba.wireless.share.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Reads, sets and clears the system clipboard's text (share tokens travel through it).
 */
public class ClipboardUtil {

	public static void setClipboardText(Context context, String text) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (cm == null) {
			return;
		}
		cm.setPrimaryClip(ClipData.newPlainText("text", text));
	}

	public static String getClipboardText(Context context) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (cm == null || !cm.hasPrimaryClip()) {
			return null;
		}
		ClipData clip = cm.getPrimaryClip();
		if (clip == null || clip.getItemCount() == 0) {
			return null;
		}
		// Only the first item is read, converted to text by coerceToText.
		CharSequence text = clip.getItemAt(0).coerceToText(context);
		return text == null ? null : text.toString();
	}

	public static void clearClipboard(Context context) {
		// Sets an empty plain-text clip rather than removing it, so a later read returns an empty
		// string, not null.
		setClipboardText(context, "");
	}
}
