/*
 * Defines the action names and extra keys for in-process broadcasts between the photo picking
 * screens, helpers that send them through LocalBroadcastManager, and two receiver bases that
 * decode them. One pair of actions reports an image being marked or unmarked during picking; the
 * other reports final picks, either one URL per broadcast or one list per broadcast, plus a
 * clicked position. Each pick broadcast carries the shared original-image flag from
 * PhotoPickStorageManager, which is reset to false right after sending.
 */
package com.alibaba.wireless.photopicker.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.wireless.photopicker.model.Image;

import java.util.ArrayList;

public class PhotoPickBroadcastManager {
    private PhotoPickBroadcastManager(){}

    //--------------------------------------统一规范广播action和key
    public static final String ACTION_MID_ADD = "ACTION_MID_ADD";
    public static final String ACTION_MID_REMOVE = "ACTION_MID_REMOVE";
    public static final String ACTION_ADD = "ACTION_ADD";
    public static final String ACTION_ADD_ARRAY = "ACTION_ADD_ARRAY";
    public static final String ACTION_POSITION = "ACTION_POSITION";

    public static final String KEY_PICKED_URL = "KEY_PICKED_URL";
    public static final String KEY_PICKED_URL_ARRAY = "KEY_PICKED_URL_ARRAY";
    public static final String KEY_ACT_POSITION = "KEY_ACT_POSITION";
    public static final String ORIGINAL_KEY = "ORIGINAL_KEY";
    //---------------------简单广播封装

    public static void sendPhotoMidSelectBroadcast(Context context, String url){
        // Empty or null URLs are dropped without sending anything.
        if(TextUtils.isEmpty(url)){
            return;
        }
        Intent intent = new Intent();
        intent.setAction(ACTION_MID_ADD);
        intent.putExtra(KEY_PICKED_URL, url);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendPhotoMidunSelectBroadcast(Context context, String url){
        if(TextUtils.isEmpty(url)){
            return;
        }
        Intent intent = new Intent();
        intent.setAction(ACTION_MID_REMOVE);
        intent.putExtra(KEY_PICKED_URL, url);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendPickedImageListBroadcast(Context context, ArrayList<Image> images, boolean isFinish){
        if(images == null || images.size() == 0)
            return;
        ArrayList<String> urls = new ArrayList<String>();
        // When finishing, each image goes out as its own ACTION_ADD broadcast; otherwise the paths
        // are gathered and sent once as a single ACTION_ADD_ARRAY broadcast.
        for(Image image : images){
            urls.add(image.mPath);
            if(isFinish)
                sendPhotoPickedBroadcast(context, image.mPath, null);
        }
        if(!isFinish)
            sendPickedUrlListBroadcast(context, urls, isFinish);
    }

    public static void sendPickedUrlListBroadcast(Context context, ArrayList<String> urls, boolean isFinish){
        if(urls == null || urls.size() == 0)
            return;
        // Same split for plain URLs: one broadcast per URL when finishing, one list broadcast
        // otherwise.
        if(isFinish){
            for(int i=0; i<urls.size(); i++){
                sendPhotoPickedBroadcast(context, urls.get(i), null);
            }
        }else{
            sendPhotoPickedBroadcast(context, null, urls);
        }
    }

    public static void sendPhotoPickedBroadcast(Context context, String url, ArrayList<String> urls){
        if(TextUtils.isEmpty(url) && (urls == null || urls.size() == 0))
            return;
        Intent intent = new Intent();
        // A non-empty single URL wins over the list when both are given.
        if(!TextUtils.isEmpty(url)){
            intent.setAction(ACTION_ADD);
            intent.putExtra(KEY_PICKED_URL, url);
        }else if(urls != null && urls.size() != 0){
            intent.setAction(ACTION_ADD_ARRAY);
            intent.putStringArrayListExtra(KEY_PICKED_URL_ARRAY, urls);
        }else{
            return;
        }
        // The flag is read now and cleared after sending, so in a run of several single-URL
        // broadcasts only the first can carry true; the next pick must set it again.
        intent.putExtra(ORIGINAL_KEY, PhotoPickStorageManager.getInstance().getIsOriginal());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        PhotoPickStorageManager.getInstance().setIsOriginal(false);
    }

    public static void sendActionPositionBroadcast(Context context, int position){
    	// No original flag is attached, so PhotoPickedReceiver reads it as false.
    	Intent intent = new Intent(ACTION_POSITION);
    	intent.putExtra(KEY_ACT_POSITION, position);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
    //---------------------简单广播封装

    public static abstract class PhoteSelectMiddleChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The URL is read before the action is checked; it is null when the extra is missing,
            // and actions other than the two mid-selection ones are ignored.
            String url = intent.getStringExtra(PhotoPickBroadcastManager.KEY_PICKED_URL);

            if (intent.getAction().equals(PhotoPickBroadcastManager
                    .ACTION_MID_ADD)) {
                addPhotoUrl(url);
            }else if(intent.getAction().equals(PhotoPickBroadcastManager
                    .ACTION_MID_REMOVE)) {
                removePhotoUrl(url);
            }
        }

        public abstract void addPhotoUrl(String url);

        public abstract void removePhotoUrl(String url);

    }

    /**
     * Receiver base whose three hooks do nothing by default; subclasses override only the ones
     * they need.
     */
    public static class PhotoPickedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            boolean isOriginal = intent.getBooleanExtra(ORIGINAL_KEY, false);
            if(action.equals(ACTION_ADD)){
                String url = intent.getStringExtra(KEY_PICKED_URL);
                onPickedImage(url, isOriginal);
            }else if(action.equals(ACTION_ADD_ARRAY)){
                ArrayList<String> urls = intent.getStringArrayListExtra(KEY_PICKED_URL_ARRAY);
                onPickedImageArray(urls, isOriginal);
            }else if(action.equals(ACTION_POSITION)){
            	// A missing position extra arrives as -1.
            	int position = intent.getIntExtra(KEY_ACT_POSITION, -1);
            	onClickedPosition(position);
            }
        }

        public void onPickedImage(String url, boolean isOriginal){}
        public void onPickedImageArray(ArrayList<String> urls, boolean isOriginal){}
        public void onClickedPosition(int position){}
    }
}
