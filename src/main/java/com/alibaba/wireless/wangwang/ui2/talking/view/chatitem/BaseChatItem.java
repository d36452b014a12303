/*
 * Base chat row: the constructor finds the shared child views, and bindData fills them from a
 * TalkingMessageModel. It sets the time header, a round avatar that opens the author's detail
 * page, a failure icon that posts a resend event, and the nickname. A row layout may lack any of
 * these children, so each is null-checked before use. Subclasses override initView and bindData
 * and call super first. showLoading, dismissLoading, showFail and dismissFail toggle the progress
 * and failure views separately from binding.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view.chatitem;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.listener.RangeDataChangeListener;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.contact.ContactService;
import com.alibaba.wireless.wangwang.service2.conversation.ConversationUtil;
import com.alibaba.wireless.wangwang.ui2.talking.event.ResendClickEvent;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.util.BitmapConvertorCenter;
import com.alibaba.wireless.wangwang.util.WXAliUtil;
import com.alibaba.wireless.widget.ConverterImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BaseChatItem {

    public TextView txtNick;

    public TextView timeTV;
    public ConverterImageView userImg;

    public ImageView iconFail;

    public ProgressBar progressBar;
    protected View itemView;

    /**
     * Model from the latest bindData call; the avatar callback compares against it so that a
     * profile arriving late is not drawn on a row that now shows another message.
     */
    private TalkingMessageModel boundModel;

    protected ImageService imageService = ServiceManager.get(ImageService.class);

    public BaseChatItem(View itemView) {
        this.itemView = itemView;
        // initView is called here, so an override runs before the subclass's field initializers.
        initView();
    }

    public void initView() {
        txtNick = (TextView) itemView.findViewById(R.id.txt_name);
        userImg = (ConverterImageView) itemView.findViewById(R.id.wave_user_img);
        timeTV = (TextView) itemView.findViewById(R.id.talking_item_time);
        iconFail = (ImageView) itemView.findViewById(R.id.wave_message_fail);
        progressBar = (ProgressBar) itemView.findViewById(R.id.wave_message_progress);
    }

    public void bindData(final TalkingMessageModel talkingMessageModel) {
        boundModel = talkingMessageModel;
        if (timeTV != null) {
            if (talkingMessageModel.isShowTime()) {
                // getTime is multiplied by 1000 before formatting, so the model's time is treated
                // as seconds and turned into milliseconds.
                timeTV.setText(WXAliUtil.formatDate(talkingMessageModel.getTime() * 1000L));
                timeTV.setVisibility(View.VISIBLE);
            } else {
                // Hidden with GONE, so a message without a time header reserves no space for it.
                timeTV.setVisibility(View.GONE);

            }
        }


        if (userImg != null) {
            // Without a head URL, the author's profile is requested asynchronously as a
            // one-element list, and the avatar is bound when notifyItemChange delivers it; the
            // list and error callbacks do nothing.
            if (TextUtils.isEmpty(talkingMessageModel.getHeadUrl())) {
                List<String> contacts = new ArrayList<String>();
                contacts.add(talkingMessageModel.getAuthorId());

                ContactService.getInstance().getUsersProfiles(contacts, new RangeDataChangeListener<UserModel>() {
                    @Override
                    public void notifyRangeChange(List<UserModel> modelList) {

                    }

                    @Override
                    public void notifyItemChange(UserModel item) {
                        // Reference comparison: if this item has been bound to another model since
                        // the request, the result is dropped.
                        if (boundModel != talkingMessageModel) {
                            return;
                        }
                        imageService.bindImage(userImg, item.getHeadPath());
                    }

                    @Override
                    public void onError(int e, String message) {

                    }
                });

            } else {
                imageService.bindImage(userImg, talkingMessageModel.getHeadUrl());
            }
            // Both the direct URL path and the fetched-profile path draw through the circular
            // bitmap convertor.
            userImg.setConvertor(BitmapConvertorCenter.getConvertCricle());


            userImg.setTag(talkingMessageModel.getConversationId());
            userImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Group ("tribe") conversations and one-to-one conversations log different
                    // click names before navigating.
                    if (ConversationUtil.isTribeConversation(talkingMessageModel.getConversationId())) {
                        UTLog.pageButtonClick("TribeTalk_FriendDetail");
                    } else {
                        UTLog.pageButtonClick("Talk_FriendDetail");
                    }
                    // The message author is compared with the prefixed current user id; the user's
                    // own avatar shows a toast instead of opening a detail page.
                    if (talkingMessageModel.getMessageModel().getAuthorId().equals(WXAliContext.getPrefixUserId())){
                        ToastUtil.showToast("不能进入自己的详情页面");
                    } else {
                        WWNavUtil.goFriendDetail(itemView.getContext(), talkingMessageModel.getMessageModel().getAuthorId());
                    }

                }
            });



        }
        if (iconFail != null){
            // The listener is attached on every bind whether or not the icon is visible; showFail
            // and dismissFail decide whether it can be tapped.
            iconFail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new ResendClickEvent(talkingMessageModel));
                }
            });
        }

        // The nickname is set only when an author id exists; otherwise the label keeps the text
        // and visibility left by an earlier bind.
        if (talkingMessageModel.getAuthorId() != null && txtNick != null){
            txtNick.setText(WXAliUtil.getName(talkingMessageModel.getAuthorId()));
            txtNick.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Like the other three toggles, it does nothing when the row layout has no matching view.
     */
    public void showLoading(){
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void dismissLoading(){
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

    }

    public void showFail(){
        if (iconFail != null) {
            this.iconFail.setVisibility(View.VISIBLE);
        }
    }

    public void dismissFail(){
        if (iconFail != null) {
            this.iconFail.setVisibility(View.GONE);
        }
    }

    public View getView() {
        return itemView;
    }

}
