/*
 * Binds a text message into a chat row. The content is rendered with smiley spans from
 * SmileyParser, a tap scans the raw content for links and opens one through Nav, and a long press
 * posts a LongClickEvent on the default EventBus. A null model returns before anything runs,
 * leaving the row as it was last bound.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view.chatitem;

import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mobileim.gingko.model.message.template.FlexGridTemplateMsg;
import com.alibaba.mobileim.lib.model.message.AddDynamicMessage;
import com.alibaba.mobileim.lib.model.message.TemplateMessage;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.talking.event.LongClickEvent;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.alibaba.wireless.wangwang.util.SmileyParser;

import de.greenrobot.event.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextChatItem extends BaseChatItem {
    public TextView txtMsg;
    public TextChatItem(View itemView) {
        super(itemView);
    }

    @Override
    public void initView() {
        super.initView();
        txtMsg = (TextView) itemView.findViewById(R.id.txt_msg);
    }

    @Override
    public void bindData(TalkingMessageModel talkingMessageModel) {
        if(talkingMessageModel == null)return;
        super.bindData(talkingMessageModel);
        // Dynamic messages and FlexGrid template messages get a fixed notice instead of their
        // content, and no click or long click handlers of a message this row showed before.
        txtMsg.setOnClickListener(null);
        txtMsg.setOnLongClickListener(null);
        if(talkingMessageModel.getMessageModel() instanceof AddDynamicMessage){
            txtMsg.setText("此消息您的版本暂时不支持查看");
        }else if(talkingMessageModel.getMessageModel() instanceof TemplateMessage
                && ((TemplateMessage) talkingMessageModel.getMessageModel()).getTemplateMsg() instanceof FlexGridTemplateMsg){
            txtMsg.setText("此消息您的版本暂时不支持查看");
        }else{
            SpannableStringBuilder style = new SpannableStringBuilder();
            SmileyParser parser = SmileyParser.getInstance();
            // The listeners read the raw content captured here, not the spanned text shown in the
            // view.
            final String content = talkingMessageModel.getContent();
            style.append(parser.addSmileySpans(content));
            txtMsg.setText(style);

            txtMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     /*查找以http、ftp、https、file://或www.起始的链接，以空白字符、全角空格、&nbsp;、<br />、尖括号或文本结尾作为结束符，
                    打开最后一个http/https链接*/
                    String regex = "(((http|ftp|https|file)://)|((?<!((http|ftp|https|file)://))www\\.)).*?(?=(&nbsp;|\\s|　|<br />|$|[<>]))";
                    Pattern mPattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
                    Matcher matcher = mPattern.matcher(content);
                     String url = "";
                    while (matcher.find()){
                        String value0 = matcher.group();
                        if(value0.substring(0,3).equalsIgnoreCase("www")){
                            url = "http://" + matcher.group();
                        }else{
                            url = matcher.group();
                        }
                    }
                    if(url != null && ((url.regionMatches(true, 0, "http:", 0, 5) || url.regionMatches(true, 0, "https:", 0, 6)))) {
                        Nav.from(null).to(Uri.parse(url));
                    }
                }
            });

            // Returning true consumes the long press, so the click handler does not also run.
            txtMsg.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    EventBus.getDefault().post(new LongClickEvent(talkingMessageModel));
                    return true;
                }
            });
        }
    }
}
