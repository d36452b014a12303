/*
 * Responds to a Dinamic event by reading a JSON array of strings from the event payload and
 * showing them as rows in a pop-up board with a title and a close button. Each call builds a new
 * board, pop-up and adapter and stores them in fields, replacing those from any earlier call. The
 * close listener reads the popUp field when clicked, so it hides whichever pop-up is stored there
 * at that moment.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.dxui.limit;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.microsupply.detail.dxdetail.dxui.service.ServicePopUpEventHandler;
import com.alibaba.wireless.microsupply.detail.dxdetail.view.PopUpBoard;
import com.alibaba.wireless.microsupply.detail.dxdetail.view.PopUpView;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.List;

public class LimitPopUpEventHandler extends AbsDinamicEventHandler{

    private PopUpBoard board;
    private PopUpView popUp;
    private LimitPopAdapter adapter;

    public void handleEvent(View view, String s, Object o, Object o1, Object o2){
        super.handleEvent(view, s, o, o1, o2);
        // The fourth argument must be a JSONObject whose "data" object has a "limitInfos" string
        // holding a JSON array of strings; for example ["a","b"] gives two rows.
        JSONObject jsonObject = (JSONObject) o1;
        JSONObject data = jsonObject.getJSONObject("data");
        List<String> list = JSON.parseArray(data.getString("limitInfos"), String.class);
        // The activity is found by walking up from the tapped view to the content container, so
        // the view must be attached to an activity's window.
        Activity activity = ServicePopUpEventHandler.getActivity(view);
        this.board = new PopUpBoard(activity);
        this.popUp = new PopUpView(activity);
        this.adapter = new LimitPopAdapter(activity, list);
        this.board.setTitle("限购");
        this.board.setButtonText("关闭");
        this.board.setButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LimitPopUpEventHandler.this.popUp.unShow();
            }
        });
        // Unlike the service pop-up, this adapter receives its list in the constructor, so no bind
        // call comes before showing.
        this.board.setAdapter(this.adapter);
        this.popUp.addContentView(this.board);
        this.popUp.addToActivity(activity);
        this.popUp.show();
    }
}
