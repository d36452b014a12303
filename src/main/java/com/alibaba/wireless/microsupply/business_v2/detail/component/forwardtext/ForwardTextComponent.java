/*
 * Shows an offer's forward text in an expandable MoreTextView and logs a UT button click each time
 * the reader expands or folds it. createView inflates the layout and wires the listener, and
 * refreshUI then puts the text from ForwardTextData into the view.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.component.forwardtext;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business_v2.detail.widget.MoreTextView;
import com.alibaba.wireless.ut.UTLog;

public class ForwardTextComponent extends BaseComponet<ForwardTextData> {
    private MoreTextView mForwardText;
    private View mContainerView;

    public ForwardTextComponent(Context context){
        super(context);
    }

    @Override
    protected View createView() {
        mContainerView = LayoutInflater.from(mContext).inflate(R.layout.cyb_detail_forward_text, null);
        mForwardText = (MoreTextView) mContainerView.findViewById(R.id.tv_forward_content);
        // Both callbacks only log analytics and do not touch the text.
        mForwardText.setOnExpandClickListener(new MoreTextView.OnExpandClickListener(){
            @Override
            public void onExpand() {
                UTLog.pageButtonClick("offerdetail_microsupply_word_readmore");
            }

            @Override
            public void onShrink() {
                UTLog.pageButtonClick("offerdetail_microsupply_word_fold");
            }
        });
        return mContainerView;
    }

    @Override
    public void refreshUI(){
        super.refreshUI();

        // mForwardText is assigned only in createView, so this relies on createView having run
        // before the first refresh.
        mForwardText.setText(mData.getForwardText());
    }
}
