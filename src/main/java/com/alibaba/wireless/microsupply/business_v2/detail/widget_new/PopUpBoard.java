/*
 * Vertical panel showing a title, a RecyclerView list and a button, laid out by the binding
 * framework. The constructor wraps the given IPopUpBoardVM as the data of a BaseModelSupport,
 * binds the container layout to that model's view model, looks up the three children and then
 * loads data. Setters change the title, button text and button listener directly. A ClickEvent
 * handled on the main thread by onEvent is forwarded to the item listener set by
 * setOnItemClickListener.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.widget_new;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.feed.listener.OnItemClickListener;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.support.BindSupport;
import com.alibaba.wireless.mvvm.support.model.BaseModelSupport;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class PopUpBoard extends LinearLayout {

	private OnItemClickListener mOnItemClickListener;

	private final TextView tvBoard;

	private final RecyclerView lvBoard;

	private final Button btnBoard;

	private BaseModelSupport mDomainModel;

	public PopUpBoard(final Context context, IPopUpBoardVM vm) {
		super(context);

		setOrientation(LinearLayout.VERTICAL);

		// The model must exist before binding, since its view model is what the layout binds to.
		mDomainModel = createDomainModel(vm);

		// This panel serves both as the binding root and as a member of the BindContext.
		View container = BindSupport.instance().bind(new BindContext(this, context, this),
				R.layout.cyb_detail_popup_container, mDomainModel.getViewModel());

		tvBoard = (TextView) container.findViewById(R.id.tv_board);
		lvBoard = (RecyclerView) container.findViewById(R.id.lv_board);
		btnBoard = (Button) container.findViewById(R.id.btn_board);

		setBackgroundResource(R.color.color_f5f5f5);
		btnBoard.setBackgroundColor(Color.parseColor("#f4f4f5"));

		// Data is loaded last, once the layout is bound to the model's view model and the children
		// are found.
		mDomainModel.loadData();
	}

	private BaseModelSupport createDomainModel(IPopUpBoardVM vm) {
		BaseModelSupport baseModelSupport = new BaseModelSupport();
		baseModelSupport.setData(vm);
		return baseModelSupport;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	public void setTitle(String title) {
		tvBoard.setText(title);
	}

	public void setButtonText(String text) {
		btnBoard.setText(text);
	}

	public void setButtonOnClickListener(View.OnClickListener listener) {
		btnBoard.setOnClickListener(listener);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}
	/**
	 * Without an item listener the click is dropped; otherwise the source view, item data and
	 * position pass through unchanged.
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEvent (ClickEvent event) {
		if (mOnItemClickListener != null) {
			mOnItemClickListener.onClick(event.getSource(), event.getItemData(), event.getPosition());
		}
	}
}
