package com.taobao.taopai.container.edit.mediaeditor;

import com.taobao.taopai.business.image.edit.ImageMergeCallback;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;

/**
 * allow get preview parameters
 */
public class ImageEditor implements IMediaEditor {

    /**
     * These are the strings getCurrentState returns. Compare them with equals.
     */
    public static String STATE_START = "state_start";
    public static String STATE_LOADED = "state_loaded";
    public static String STATE_ERROR = "state_error";

    @Override
    public String getType() {
        return ImageEditor.class.getName();
    }

    /**
     * Every method delegates to the compositor without a null check, so the context must be
     * non-null.
     */
    private CompositorContext mCompositor;

    public ImageEditor(CompositorContext context) {
        this.mCompositor = context;
    }

    /**
     * Nothing to commit, since every setter goes straight to the compositor.
     */
    @Override
    public void commit() {

    }
    /**
     * get size of this album
     */
    public int getImageSize(){
        return mCompositor.getImageSize();
    }

    /**
     * get current index of this album
     */
    public int getCurrentPage(){
        return mCompositor.getCurrentImagePage();
    }

    /**
     * get index image's {@link #STATE_LOADED} {@link #STATE_START} {@link #STATE_ERROR}
     */
    public String getCurrentState(){
        return mCompositor.getCurrentImageState();
    }


    /**
     * @param index image item index
     * @return retrun the path of image
     */
    public String getImagePath(int index){
        // The index is passed through to the compositor unchecked.
        return mCompositor.getImagePath(index);
    }

    /**
     * get  merge picture and text
     * @param format
     * @param callback
     */
    public void getMergeBitmap(int format,ImageMergeCallback callback){
        // The merged result arrives through the callback rather than as a return value.
        mCompositor.getMergeBitmap(format, callback);
    }

    /**
     * set the imag path
     * @param index index
     * @param path the image path
     */
    public void setImagePath(int index,String path){
        mCompositor.setImagePath(index,path);
    }

}
