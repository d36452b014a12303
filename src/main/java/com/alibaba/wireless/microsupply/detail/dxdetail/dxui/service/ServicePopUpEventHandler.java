/*
 * Shows a service pop-up when a Dinamic event fires. It parses the "serviceDetail" JSON array from
 * the event data into service models, lists them through a ServiceAdapter inside a titled board
 * with a close button, and attaches the pop-up to the activity found from the tapped view. Each
 * event builds a fresh board, pop-up and adapter and overwrites the fields; the close listener
 * reads the popUp field when clicked. The static activity lookup is also called by the limit
 * pop-up handler.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.dxui.service;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.microsupply.detail.dxdetail.view.PopUpBoard;
import com.alibaba.wireless.microsupply.detail.dxdetail.view.PopUpView;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.List;

public class ServicePopUpEventHandler extends AbsDinamicEventHandler {

    private PopUpBoard board;
    private PopUpView popUp;
    private ServiceAdapter adapter;

    @Override
    public void handleEvent(View view, String s, Object o, Object o1, Object o2) {
        super.handleEvent(view, s, o, o1, o2);
        JSONObject jsonObject = (JSONObject) o1;
        JSONObject data = jsonObject.getJSONObject("data");
        // Each element of the JSON array becomes one ServiceDetailModel and one row; for example,
        // an array of two objects gives two rows.
        List<ServiceDetailModel> list = JSON.parseArray(data.getString("serviceDetail"), ServiceDetailModel.class);
        Activity activity = getActivity(view);
        this.board = new PopUpBoard(activity);
        this.popUp = new PopUpView(activity);
        this.adapter = new ServiceAdapter(activity);

        this.board.setTitle("服务保障");
        this.board.setButtonText("关闭");
        this.board.setButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServicePopUpEventHandler.this.popUp.unShow();
            }
        });
        this.board.setAdapter(this.adapter);
        this.popUp.addContentView(this.board);
        // The adapter is already set on the board, so bind's change notification reaches that
        // list.
        this.adapter.bind(list);
        this.popUp.addToActivity(activity);
        this.popUp.show();
    }

    // Walks up the view hierarchy until the activity's content container is reached.
    public static Activity getActivity(View v) {
        // Starting from the tapped view's parent, each pass sets rootView to v's parent and moves
        // v there. For tapped view → cell → content, rootView takes the values cell, cell,
        // content, and the loop stops once the container's id matches android.R.id.content.
        ViewGroup rootView = (ViewGroup) v.getParent();

        while (null != v && rootView.getId() != android.R.id.content) {
            rootView = (ViewGroup) v.getParent();
            v = rootView;
        }
        // The content container's context is cast to Activity, so this works only when that
        // context is the activity itself.
        return (Activity) rootView.getContext();
    }
}
