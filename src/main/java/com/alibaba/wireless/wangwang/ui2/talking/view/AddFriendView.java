/*
 * A banner view with a text line and one button; taps on the button are forwarded to a swappable
 * onButtonClickListener. createAddFriend builds a ViewContent with fixed strings and a listener.
 * That listener adds the conversation's contact through AddFriendHelper and hides the clicked view
 * on success. Nothing here copies a ViewContent into a view; the caller does that with the
 * setters.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.service2.callback.WXHandlerCallBack;
import com.alibaba.wireless.wangwang.service2.helper.AddFriendHelper;

/**
 * 加好友按钮
 */
public class AddFriendView extends WWBaseView {
    private TextView addButton;
    private TextView content;

    private onButtonClickListener monButtonClickListener;

    private Context mContext;
    /**
     * initViews looks up ids in the layout set just before it, and initListeners needs addButton
     * from initViews, so this order must stay.
     */
    public AddFriendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentView(R.layout.wave_add_friend_layout);
        mContext = context;
        initViews();
        initListeners();
    }

    /**
     * The click handler reads the field on every click. A later call replaces the earlier
     * listener, and null makes taps do nothing.
     */
    public void setButtonClickListener( onButtonClickListener monButtonClickListener ){
        this.monButtonClickListener = monButtonClickListener;
    }

    private void initViews() {
        addButton = (TextView) findViewById( R.id.wave_add_friend );
        content = (TextView) findViewById( R.id.content );
    }

    private void initListeners() {
        addButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                if( monButtonClickListener != null ) {
                    monButtonClickListener.onButtonClick( AddFriendView.this );
                }

            }
        } );
    }

    /**
     * Both text setters need the views found in the constructor. They write straight to the
     * TextViews.
     */
    public void setButtonContent( String content ) {
        addButton.setText( content );
    }

    public void setContent( String content ) {
        this.content.setText( content );
    }

    public static interface onButtonClickListener {
        void onButtonClick( AddFriendView addFriendView );
    }

    /**
     * Returns a fresh ViewContent on each call. conversationId is captured by the listener and
     * used as the contact to add on click.
     */
    public static ViewContent createAddFriend( Context context, final String conversationId ) {
        ViewContent ret = new ViewContent();
        ret.mButtonStr = "加为好友";
        ret.mContentStr = "你们还是陌生人，加为好友方便下次联系";
        ret.mButtonClick = new onButtonClickListener() {
            @Override
            public void onButtonClick( final AddFriendView addFriendView ) {
                // A new AddFriendHelper is created from the clicked view's context on every tap,
                // so repeated taps start repeated addContact calls.
                new AddFriendHelper( addFriendView.getContext() )
                        .addContact( conversationId, WXType.WXAddContactType.normal, new WXHandlerCallBack<String>() {
                    @Override
                    public void success( String message ) {
                        // Success hides the view with GONE. It stays attached to its parent and
                        // can be shown again.
                        addFriendView.setVisibility( View.GONE );
                    }

                    // Failure leaves the view visible, so the button can be tapped again.
                    @Override
                    public void fail( String error1, String error2, String error3 ) {

                    }
                } );
            }
        };
        return ret;
    }

    /**
     * Plain holder for one view's button text, content text and click listener. The fields are
     * public and unchecked.
     */
    public static class ViewContent {
        public String mButtonStr;
        public String mContentStr;
        public onButtonClickListener mButtonClick;
    }
}
