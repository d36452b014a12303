/*
 * Builds and shows the long-press menu for one chat message. The constructor reads the message's
 * sub type and picks one of the get...Config builders. Each builder pairs a list of menu labels
 * with a list of click handlers at matching indexes. showDlg passes the labels to a pop-up dialog
 * and forwards the tapped position to the handler at that index. The handlers copy the message
 * content to the clipboard, open sharing with the message model, or ask the presenter to delete
 * the model.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.ui2.share.ExecuteOriginalData;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.util.WXAliUtil;

import java.util.ArrayList;

public class TalkingMessageLongClick {
    /**
     * The message the menu acts on; the handlers built here read this field when an item is
     * tapped.
     */
    private  TalkingMessageModel mTalkingMessageModel;
    /**
     * Receives delete requests; when null, the delete entry does nothing.
     */
    private IModelExecutor mPresenter;
    /**
     * The menu chosen by createConfig; it stays null when the model, its message model or its sub
     * type has no match, and then showDlg does nothing.
     */
    private LongClickTypeConfig config;
    public TalkingMessageLongClick(IModelExecutor presenter,TalkingMessageModel model){
        mPresenter = presenter;
        mTalkingMessageModel = model;
        // Runs last because it reads mTalkingMessageModel, which must already be assigned.
        createConfig();
    }

    // picks the long-click menu according to the message sub type
    private void createConfig(){
        // Without a model or message model no menu is built, so the getSubType calls below never
        // see null.
        if(mTalkingMessageModel == null || mTalkingMessageModel.getMessageModel() == null){
            return ;
        }
        // Each branch calls getSubType() again; for example, sub type 7 fails the tests for 0 and
        // 8, matches the third test and yields share and delete, while a sub type such as 3
        // matches nothing and leaves config null.
        if (mTalkingMessageModel.getMessageModel().getSubType() == 0){
            config = getTextConfig();
        }else if(mTalkingMessageModel.getMessageModel().getSubType() == 8){
            config = getGeoConfig();
        }else if(mTalkingMessageModel.getMessageModel().getSubType() == 7
                || mTalkingMessageModel.getMessageModel().getSubType() == 1
                ){
            config = getPngConfig();
        }else if(mTalkingMessageModel.getMessageModel().getSubType() == 2){
            config = getAudioConfig();
        }else if(mTalkingMessageModel.getMessageModel().getSubType() == 4){
            config = getGifConfig();
        }else if(mTalkingMessageModel.getMessageModel().getSubType() == 65 || mTalkingMessageModel.getMessageModel().getSubType() == 211){
            config = getH5Config();
        }
    }


    /**
     * The dialog is given the label list, so dialog position i maps to entry i of mClickList.
     */
    public void showDlg(Activity context){
        if (this.config != null){
            WXAliUtil.showPopUpDialog(context, this.config.mNamelist, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Relies on mClickList and mNamelist having the same length and order; a
                    // mismatch would call the wrong handler or throw IndexOutOfBoundsException.
                    config.mClickList.get(position).mClick.onItemClick(parent,view,position,id);
                }
            });
        }
    }




    /**
     * Holds two parallel lists: entry i of mNamelist is the label shown for the handler at entry i
     * of mClickList.
     */
    public static class LongClickTypeConfig{
        public ArrayList<LongClickListener> mClickList;
        public ArrayList<String> mNamelist;
    }

    /**
     * Pairs one click handler with the message it was built for.
     */
    public static class LongClickListener{
        public LongClickListener(TalkingMessageModel mData){
            this.mData = mData;
        }

        public AdapterView.OnItemClickListener mClick;
        public TalkingMessageModel mData;
    }


    /**
     * Chosen for sub type 0: copy, share and delete, in that order; adding the labels in the same
     * order keeps the indexes aligned. Like the other builders, it returns a new config and does
     * not change this.config.
     */
    public LongClickTypeConfig getTextConfig(){
        LongClickTypeConfig config = new LongClickTypeConfig();
        ArrayList<LongClickListener> configs = new ArrayList<LongClickListener>();
        configs.add(getCopy());
        configs.add(getShare());
        configs.add(getDelete());
        ArrayList<String> confignames = new ArrayList<String>();
        confignames.add(getCopyStr());
        confignames.add(getShareStr());
        confignames.add(getDeleteStr());
        config.mClickList = configs;
        config.mNamelist = confignames;
        return config;
    }

    /**
     * Chosen for sub types 7 and 1: share at index 0, delete at index 1.
     */
    public LongClickTypeConfig getPngConfig(){
        LongClickTypeConfig config = new LongClickTypeConfig();
        ArrayList<LongClickListener> configs = new ArrayList<LongClickListener>();
        configs.add(getShare());
        configs.add(getDelete());
        ArrayList<String> confignames = new ArrayList<String>();
        confignames.add(getShareStr());
        confignames.add(getDeleteStr());
        config.mClickList = configs;
        config.mNamelist = confignames;
        return config;
    }

    /**
     * Chosen for sub type 4; it has the same two entries as getPngConfig.
     */
    public LongClickTypeConfig getGifConfig(){
        LongClickTypeConfig config = new LongClickTypeConfig();
        ArrayList<LongClickListener> configs = new ArrayList<LongClickListener>();
        configs.add(getShare());
        configs.add(getDelete());
        ArrayList<String> confignames = new ArrayList<String>();
        confignames.add(getShareStr());
        confignames.add(getDeleteStr());
        config.mClickList = configs;
        config.mNamelist = confignames;
        return config;
    }
    /**
     * Chosen for sub type 2; the only entry is delete, at index 0.
     */
    public LongClickTypeConfig getAudioConfig(){
        LongClickTypeConfig config = new LongClickTypeConfig();
        ArrayList<LongClickListener> configs = new ArrayList<LongClickListener>();
        configs.add(getDelete());
        ArrayList<String> confignames = new ArrayList<String>();
        confignames.add(getDeleteStr());
        config.mClickList = configs;
        config.mNamelist = confignames;
        return config;
    }


    /**
     * Chosen for sub type 8; share at index 0, delete at index 1.
     */
    public LongClickTypeConfig getGeoConfig(){
        LongClickTypeConfig config = new LongClickTypeConfig();
        ArrayList<LongClickListener> configs = new ArrayList<LongClickListener>();
        configs.add(getShare());
        configs.add(getDelete());
        ArrayList<String> confignames = new ArrayList<String>();
        confignames.add(getShareStr());
        confignames.add(getDeleteStr());
        config.mClickList = configs;
        config.mNamelist = confignames;
        return config;
    }

    /**
     * Chosen for sub types 65 and 211; the only entry is delete.
     */
    public LongClickTypeConfig getH5Config(){
        LongClickTypeConfig config = new LongClickTypeConfig();
        ArrayList<LongClickListener> configs = new ArrayList<LongClickListener>();
        configs.add(getDelete());
        ArrayList<String> confignames = new ArrayList<String>();
        confignames.add(getDeleteStr());
        config.mClickList = configs;
        config.mNamelist = confignames;
        return config;
    }











    /**
     * Each label getter returns a fixed literal that sits beside the handler of the same action in
     * its builder.
     */
    private String getCopyStr(){
        return "复制";
    }

    private String getShareStr(){
        return "转发";
    }

    private String getDeleteStr(){
        return "删除";
    }


    private LongClickListener getCopy(){
        LongClickListener config = new LongClickListener(mTalkingMessageModel);
        config.mClick = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Gets the clipboard from the application instance rather than the dialog's
                // context, copies the message's getContent() and then shows a confirmation toast.
                ClipboardManager cmb = (ClipboardManager)AliBaseApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(mTalkingMessageModel.getMessageModel().getContent());

                ToastUtil.showToast("复制成功");
            }
        };
        return config;
    }

    private LongClickListener getDelete(){
        LongClickListener config = new LongClickListener(mTalkingMessageModel);
        config.mClick = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With a null presenter the tap is ignored.
                if (mPresenter != null){
                    mPresenter.deleteModel(mTalkingMessageModel);
                }
            }
        };
        return config;
    }

    private LongClickListener getShare(){
        LongClickListener config = new LongClickListener(mTalkingMessageModel);
        config.mClick = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Wraps the message model in ExecuteOriginalData and starts sharing with the
                // context of the tapped list view.
                ExecuteOriginalData data = new ExecuteOriginalData();
                data.model = mTalkingMessageModel.getMessageModel();
                WWNavUtil.goShareByWW(parent.getContext(),data);
            }
        };
        return config;
    }


}
