/*
 * Exposes record mode, speed and state as a thin layer over a shared CompositorContext. Every
 * getter and setter forwards straight to the compositor, so this object keeps no recording state
 * of its own.
 */
package com.taobao.taopai.container.edit.mediaeditor;

import com.taobao.taopai.container.edit.comprovider.CompositorContext;

public class RecordEditor implements IMediaEditor {

    /**
     * These are the values passed to setRecordMode and compared by isPicMode and isVideoMode.
     */
    public static final String MODE_PIC = "record_mode_pic";
    public static final String MODE_VIDEO = "record_mode_video";

    public static final String RECORD_START = "record_cap_start";//初始状态
    public static final String RECORD_PAUSE = "record_cap_pause";//暂停状态
    public static final String RECORD_COMPLATE = "record_cap_complate";


    private CompositorContext mCompositor;

    public RecordEditor(CompositorContext compositor) {
        this.mCompositor = compositor;
    }

    @Override
    public String getType() {
        return RecordEditor.class.getName();
    }

    /**
     * 录制模式：MODE_PIC、MODE_VIDEO
     */
    public void setRecordMode(String mode) {
        mCompositor.setRecordMode(mode);
    }

    public String getRecordMode() {
        return mCompositor.getRecordMode();
    }

    /**
     * Throws NullPointerException if the compositor reports a null mode, because equals is called
     * on the returned value.
     */
    public boolean isPicMode() {
        return getRecordMode().equals(MODE_PIC);
    }

    public boolean isVideoMode() {
        return getRecordMode().equals(MODE_VIDEO);
    }

    public void setRecordSpeed(int speed) {
        mCompositor.setRecordSpeed(speed);
    }

    public int getRecordSpeed() {
        return mCompositor.getRecordSpeed();
    }

    public void setRecordState(String state) {
        mCompositor.setRecordState(state);
    }


    public String getRecordState() {
        return mCompositor.getRecordState();
    }

    public boolean isRecording(){
        return mCompositor.isRecording();
    }

    /**
     * Empty because each setter already writes through to the compositor.
     */
    @Override
    public void commit() {

    }
}
