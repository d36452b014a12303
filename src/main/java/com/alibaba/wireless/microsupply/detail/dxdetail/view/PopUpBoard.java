/*
 * Vertical panel for detail popups: the constructor inflates cyb_detail_popup_board into itself
 * and keeps its title, list and button views, which the setters then fill; the caller supplies the
 * adapter that draws the list rows and the button's click listener.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.detail.R;

/**
 * Content of a detail popup: a title, a list shown by the given adapter and one button below.
 */
public class PopUpBoard extends LinearLayout {

    private final TextView tvBoard;
    private final ListView lvBoard;
    private final Button btnBoard;

    public PopUpBoard(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with attachToRoot true makes this layout the parent, so the lookups below find
        // the children; they must come after this call or they return null.
        LayoutInflater.from(context).inflate(R.layout.cyb_detail_popup_board, this, true);
        tvBoard = (TextView) findViewById(R.id.tv_board);
        lvBoard = (ListView) findViewById(R.id.lv_board);
        btnBoard = (Button) findViewById(R.id.btn_board);
        setBackgroundResource(R.color.color_f5f5f5);
    }

    public void setTitle(String title) {
        tvBoard.setText(title);
    }

    public void setButtonText(String text) {
        btnBoard.setText(text);
    }

    public void setButtonOnClickListener(OnClickListener listener) {
        btnBoard.setOnClickListener(listener);
    }

    public void setAdapter(ListAdapter adapter) {
        lvBoard.setAdapter(adapter);
    }
}
