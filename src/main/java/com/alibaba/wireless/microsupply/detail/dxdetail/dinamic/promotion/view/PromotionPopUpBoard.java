/*
 * Vertical panel with a title, a RecyclerView list and a button, made by binding a layout to the
 * view model of a BaseModelSupport that wraps the given IPopUpBoardVM. The constructor binds the
 * layout, looks up the three views, and calls loadData last. Callers set the title, the button
 * text and the button click through setters. Item clicks arrive as ClickEvent objects through the
 * event bus subscriber, which passes them to the OnItemClickListener if one is set.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.dinamic.promotion.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.detail.R;
import com.alibaba.wireless.microsupply.detail.listener.OnItemClickListener;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.support.BindSupport;
import com.alibaba.wireless.mvvm.support.model.BaseModelSupport;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class PromotionPopUpBoard extends LinearLayout {
    private final TextView tvBoard;
    private final RecyclerView lvBoard;
    private final Button btnBoard;
    private OnItemClickListener mOnItemClickListener;
    private BaseModelSupport mDomainModel;

    public PromotionPopUpBoard(Context context, IPopUpBoardVM vm) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        mDomainModel = createDomainModel(vm);
        BindContext bindContext = new BindContext(this, context, this);
        // Binding inflates the layout, and the three views are looked up in the returned root, so
        // their ids must exist there or the setters fail on null views.
        View rootView = BindSupport.instance().bind(bindContext, R.layout.cyb_detail_popup_container, mDomainModel.getViewModel());
        tvBoard = (TextView) rootView.findViewById(R.id.tv_board);
        lvBoard = (RecyclerView) rootView.findViewById(R.id.lv_board);
        btnBoard = (Button) rootView.findViewById(R.id.btn_board);
        setBackgroundResource(R.color.color_f5f5f5);
        btnBoard.setBackgroundColor(Color.parseColor("#f4f4f5"));
        // Data loads only after the views are bound and found.
        mDomainModel.loadData();
    }

    /**
     * The view model becomes the data of a new BaseModelSupport.
     */
    private BaseModelSupport createDomainModel(IPopUpBoardVM vm) {
        BaseModelSupport domainModel = new BaseModelSupport();
        domainModel.setData(vm);
        return domainModel;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void setTitle(String title) {
        tvBoard.setText(title);
    }

    public void setButtonText(String content) {
        btnBoard.setText(content);
    }

    public void setButtonOnClickListener(OnClickListener listener) {
        btnBoard.setOnClickListener(listener);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Runs on the main thread for each delivered ClickEvent; events are dropped while no listener
     * is set.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onClick(clickEvent.getSource(), clickEvent.getItemData(), clickEvent.getPosition());
        }
    }
}
