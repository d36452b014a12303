/*
 * Confirms and sends forwarded content to the chosen share target. execute shows a confirmation
 * dialog, and only its confirm button triggers sendMessage. sendMessage builds the outgoing
 * Message, either from the H5 red-packet model or by re-addressing the existing message. It then
 * checks file-like sub types and hands the message to the overload, which broadcasts it locally
 * and asks TalkingBussnessImp to send it. Whether the target is a tribe decides the red-packet
 * coupon type and blocks file-like content.
 */
package com.alibaba.wireless.wangwang.ui2.share;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.service2.conversation.ConversationFactory;
import com.alibaba.wireless.wangwang.service2.message.H5MessageFactory;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingBussnessImp;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingBussnessInterface;
import com.alibaba.wireless.wangwang.ui2.widget.WWDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class  WWShareCallBack implements ICommandCallBack{
	/**
	 * Local broadcast action and extra key: receivers of ShareSendSucess find the sent Message
	 * under ShareData.
	 */
	public static final  String ShareData="ShareData";
	public static final  String ShareSendSucess="ShareSendSucess";
	public static final  String  ConversationId="ConversationId";
	private TalkingBussnessInterface bussnessInterface=new TalkingBussnessImp();//对外封装发送消息接口
	@Override
	public void execute(final int position, View v, final IBaseData data,final ExecuteOriginalData originaldata) {
		final WWDialog dialog=new WWDialog(v.getContext());
		String prefixcontent="确定转发";
		String type="消息";
		String suffixcontent="给:"+data.getName()+"吗?";
		dialog.setContent(prefixcontent+type+suffixcontent);
		dialog.setOnConfirmClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is sent unless the user confirms; closing the dialog any other way does
				// nothing.
				sendMessage(data, originaldata);
				dialog.dismiss();
			}
		});
		dialog.setOnConfirmText("确定");
		dialog.setOnConfirmTextColor("#333333");
		dialog.show();
	}
	
	private void sendMessage(IBaseData data,ExecuteOriginalData originaldata){
		boolean istribe;
		Message model;
		istribe=isTribe(data);
		// The red-packet path is used only when no message is given but an H5 model is present;
		// otherwise the given message is reused.
		if(null==originaldata.model&&originaldata.h5RedPackageModel!=null){
			if(istribe){
				// Tribe targets get the group lucky-draw coupon type, and all other targets get
				// the single-person type.
				originaldata.h5RedPackageModel.setCouponType("手气红包");
			}else{
				originaldata.h5RedPackageModel.setCouponType("单人红包");
			}
			model=H5MessageFactory.createH5Message(data.getID(), originaldata.h5RedPackageModel,istribe);
			model.setConversationId(data.getID());
			// The factory's content is URL-decoded once with UTF-8; if decoding fails, the content
			// is left as it was.
			if(model!=null&&!TextUtils.isEmpty(model.getContent())){
				String content=model.getContent();
				String converturl;
				try {
					converturl = URLDecoder.decode(content,"utf-8");
					model.setContent(converturl);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}else{
			// The given message object is changed in place: new author, target conversation, fresh
			// UUID and current server time, so it goes out as a new message.
			model=originaldata.model;
			model.setAuthorId(WXAliContext.getInstance().getUserId());
			model.setConversationId(data.getID());
			model.setMsgId(WXUtil.getUUID());
			// Integer division by 1000, e.g. 1700000000123 becomes 1700000000.
			model.setTime(TimeStampManager.getServerTime() / 1000);
		}
		
		// sub types whose content is a local file path or a URL
		if(model.getSubType()==1||model.getSubType()==4
				||model.getSubType()==7){
			// Tribe targets are refused these sub types with a toast. For other targets, http
			// content passes unchecked, and any other content must be an existing local file, or
			// sending stops.
			if(istribe){
				ToastUtil.showToast("功能暂不支持");
				return;
			}else if(model.getContent().startsWith("http")){
			
		    }else{
				File file=new File( model.getContent());
				if(!file.exists()){
					ToastUtil.showToast("文件已经不存在");
					return;
				}
			}
		}
		sendMessage(model,istribe);
	}
	
	/**
	 * Conversation entries count as a tribe only when the conversation service reports type Tribe.
	 * User entries are never tribes and Tribe entries always are. Any other data type or
	 * conversation type falls back to false.
	 */
	private boolean isTribe(IBaseData data){
		boolean istrible=false;
		if(IBaseData.Conversion_Type==data.getDataType()){
			 if(YWConversationType.P2P == WWServiceManager.getConversationService()
						.getConversationById(data.getID()).getConversationType()){
				 istrible=false;
			 }else if(YWConversationType.Tribe == WWServiceManager.getConversationService()
						.getConversationById(data.getID()).getConversationType()){
				 istrible=true;
			 }
		}else if(IBaseData.User_Type==data.getDataType()){
			 istrible=false;
		}else if(IBaseData.Trible_Type==data.getDataType()){
			 istrible=true;
		}
		return istrible;
	}
	
	private void sendMessage(Message model,boolean istribe){
		// A null model sends nothing.
		if (model != null) {
			Intent intent=new Intent(ShareSendSucess);
			intent.putExtra(ShareData, model);
			// The message is marked as sending, announced with a toast and broadcast before the
			// real send is requested, so listeners show it at once.
			model.setHasSend((YWMessageType.SendState.sending));
			ToastUtil.showToast("已发送");
			LocalBroadcastManager.getInstance(AliBaseApplication.getInstance()).sendBroadcast(intent);
			// The actual send happens only when a conversation ID is set; an empty ID leaves only
			// the broadcast.
			if(!TextUtils.isEmpty(model.getConversationId())){
				YWConversation conversation = ConversationFactory
						.createConversation(
								model.getConversationId());
				bussnessInterface.sendMessage(conversation, model, istribe,null);
			}
		}
	}
}
