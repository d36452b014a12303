/*
 * Handles a Dinamic purchase tap. It reads an offer id, an own-offer flag and an action name from
 * the event's field list, then opens the SKU selection screen with a button-origin code and the
 * offer id. Own offers stop with a toast instead.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.dinamic.sku;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.ArrayList;

public class SkuEvent extends AbsDinamicEventHandler {

	@Override
	public void handleEvent(View widget, String type, Object fields, Object call, Object extra) {
		super.handleEvent(widget, type, fields, call, extra);
		if (!(fields instanceof ArrayList)) {
			return;
		}

		ArrayList objects = (ArrayList)fields;
		if (objects.size() == 0) {
			return;
		}

		String offerId = (String)objects.get(0);
		// The value goes through String.valueOf, so a Boolean true or the text "true" in any case
		// counts. Anything else is false.
		boolean isOwn = Boolean.parseBoolean(String.valueOf(objects.get(1)));
		if (isOwn) {
			ToastUtil.showToast("不能下单自己的商品");
			return;
		}

		String action = (String)objects.get(2);
		// Maps the action to a button-origin code: addcart gives 0 and buy gives 1. "both" and any
		// other value keep 2.
		int btnFrom = 2;
		if ("addcart".equals(action)) {
			btnFrom = 0;
		} else if ("buy".equals(action)) {
			btnFrom = 1;
		} else if ("both".equals(action)) {

		}
		Activity activity = getActivity(widget);
		Intent intent = new Intent("android.alibaba.action.microsupply.skuselectactivity");
		intent.putExtra("com.alibaba.wireless.microsupply.business.sku.ACTION_BTN_FROM", btnFrom);
		intent.putExtra("offerId", Long.parseLong(offerId));
		String url = activity.getIntent().getStringExtra("URL");
		if (!TextUtils.isEmpty(url)) {
			intent.putExtra("offerUrl", url);
		}
		activity.startActivity(intent);
	}

	/**
	 * Climbs parents from the widget until it reaches the view whose id is android.R.id.content,
	 * then casts that view's context to Activity.
	 */
	private Activity getActivity(View view) {
		ViewGroup parent;
		View temp = view;
		do {
			parent = (ViewGroup) temp.getParent();
			temp = parent;
		} while (temp != null && parent.getId() != android.R.id.content);
		return (Activity) parent.getContext();
	}
}
