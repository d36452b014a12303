/*
 * Opens a product-attribute popup when a Dinamic event fires. The component data passed as call
 * supplies a JSON propsList, which is parsed into OfferFeature entries. These are bound to a
 * FeatureAdapter inside a PopUpBoard, and the board is wrapped in a PopUpView attached to the
 * hosting activity and shown.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.dxui.attribute;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.microsupply.detail.dxdetail.dxui.attribute.adapter.FeatureAdapter;
import com.alibaba.wireless.microsupply.detail.dxdetail.dxui.attribute.adapter.OfferFeature;
import com.alibaba.wireless.microsupply.detail.dxdetail.dxui.service.ServicePopUpEventHandler;
import com.alibaba.wireless.microsupply.detail.dxdetail.view.PopUpBoard;
import com.alibaba.wireless.microsupply.detail.dxdetail.view.PopUpView;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.List;

public class AttributePopUpEventHandler extends AbsDinamicEventHandler {

	private FeatureAdapter adapter;
	private PopUpBoard board;
	private PopUpView popUp;

	@Override
	public void handleEvent(View widget, String type, Object fields, Object call, Object extra) {
		super.handleEvent(widget, type, fields, call, extra);
		DinamicComponentData data = (DinamicComponentData) call;
		String propsList = data.getJSONObject("data").getString("propsList");
		List<OfferFeature> features = JSON.parseArray(propsList, OfferFeature.class);
		Activity activity = ServicePopUpEventHandler.getActivity(widget);
		// Each event builds a new board, popup and adapter and overwrites the fields. The close
		// button hides whatever popup the field holds at click time.
		board = new PopUpBoard(activity);
		popUp = new PopUpView(activity);
		adapter = new FeatureAdapter(activity);
		board.setTitle("产品属性");
		board.setButtonText("关闭");
		board.setButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popUp.unShow();
			}
		});
		board.setAdapter(adapter);
		popUp.addContentView(board);
		adapter.bind(features);
		popUp.addToActivity(activity);
		popUp.show();
	}
}
