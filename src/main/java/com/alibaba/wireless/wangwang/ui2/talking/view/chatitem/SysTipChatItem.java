/*
 * Shows a system tip line in the chat. For tips longer than two characters, it highlights the text
 * between the first pair of double quotes and posts a DetailClickEvent on tap.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view.chatitem;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.talking.event.DetailClickEvent;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;

import de.greenrobot.event.EventBus;

public class SysTipChatItem extends BaseChatItem {
    private TextView textView;
    public SysTipChatItem(View itemView) {
        super(itemView);

    }


    @Override
    public void initView() {
        super.initView();
        textView = (TextView)itemView.findViewById(R.id.talking_item_tip);
    }

    @Override
    public void bindData(final TalkingMessageModel talkingMessageModel) {
        super.bindData(talkingMessageModel);
        if(talkingMessageModel != null){
            final String strContent = talkingMessageModel.getContent();
            // Splitting on the double quote drops the quote marks. E.g. Order "A12" paid splits
            // into "Order ", "A12" and " paid", which are rebuilt as Order A12 paid with A12
            // coloured from index 6 to 9.
            String[] subStrings = strContent.split("\"");
            // The test is on the length of the whole text, not on the number of quotes. A longer
            // tip with no quotes therefore gets the click handler but no coloured span.
            if (strContent.length() > 2) {
                // highlight the first quoted part
                SpannableStringBuilder style = new SpannableStringBuilder();
                for (int i = 0; i < subStrings.length; i++) {
                    style.append(subStrings[i]);
                    if (1 == i) {
                        style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7300")),
                                subStrings[0].length(), style.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      EventBus.getDefault().post(new DetailClickEvent(talkingMessageModel));
                    }
                });
                textView.setText(style);
            } else {
                // Short tips clear any handler that a recycled row may still carry.
                textView.setOnClickListener(null);
                textView.setText(strContent);
            }
        }

    }
}
