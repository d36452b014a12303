/*
 * Binds a location message into a chat row: a map image, a front image laid over it at the same
 * size, and the place name. bindData needs initView to have run first, because it uses the three
 * views that initView looks up. A tap on the front image opens the position screen with the
 * message's latitude and longitude. A long press on it posts a LongClickEvent on the default
 * EventBus.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view.chatitem;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.talking.event.LongClickEvent;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.ui2.widget.contacts.ChatImageView;

import de.greenrobot.event.EventBus;

public class GeoChatItem  extends BaseChatItem{
    public ChatImageView chatImage;
    public ImageView frontChatImage;
    public TextView positionName;


    public GeoChatItem(View itemView) {
        super(itemView);
    }

    @Override
    public void initView() {
        super.initView();
        chatImage = (ChatImageView)itemView.findViewById(R.id.img_msg);
        frontChatImage = (ImageView)itemView.findViewById(R.id.img_msg_front);
        positionName = (TextView)itemView.findViewById(R.id.wave_position_name);

    }


    @Override
    public void bindData(TalkingMessageModel talkingMessageModel) {
        super.bindData(talkingMessageModel);
        // Both images are set to 200 x 120 dp on every bind, whatever the message holds. Existing
        // params are reused so that any other layout fields the view already had are kept, and a
        // new object is built only when the view has none.
        ViewGroup.LayoutParams params = chatImage.getLayoutParams();
        if(params == null){
            params = new ViewGroup.LayoutParams(DisplayUtil.dipToPixel(200),DisplayUtil.dipToPixel(120));
        }else{
            params.width = DisplayUtil.dipToPixel(200);
            params.height = DisplayUtil.dipToPixel(120);
        }
        // ChatImageView gets the same pixel width and height as its layout params.
        chatImage.setDesireSize(params.width,params.height);
        chatImage.setLayoutParams(params);

        chatImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The map picture is always the bundled placeholder drawable, cropped with CENTER_CROP to
        // fill the fixed box; nothing is loaded for the actual coordinates.
        Drawable ditu_img = itemView.getContext().getResources().getDrawable(R.drawable.wave_image_ditu);
        chatImage.setImageDrawable(ditu_img);

        // The cast requires the front image to sit in a RelativeLayout. Its box matches the map
        // image, so touches anywhere on the picture reach its listeners.
        RelativeLayout.LayoutParams front_img_params = (RelativeLayout.LayoutParams) frontChatImage.getLayoutParams();
        if(front_img_params == null){
            front_img_params = new RelativeLayout.LayoutParams(DisplayUtil.dipToPixel(200),DisplayUtil.dipToPixel(120));
        }else{
            front_img_params.width = DisplayUtil.dipToPixel(200);
            front_img_params.height = DisplayUtil.dipToPixel(120);
        }
        frontChatImage.setLayoutParams(front_img_params);

        frontChatImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                EventBus.getDefault().post(new LongClickEvent(talkingMessageModel));
                // Returning true consumes the long press, so no click follows when the finger
                // lifts.
                return true;
            }
        });
        positionName.setText(talkingMessageModel.getContent());
        frontChatImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WWNavUtil.goPositionActivity(itemView.getContext(),talkingMessageModel.getMessageModel().getLatitude(),talkingMessageModel.getMessageModel().getLongitude());
            }
        });
    }
}
