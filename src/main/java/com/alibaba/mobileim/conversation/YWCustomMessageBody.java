package com.alibaba.mobileim.conversation;

/**
 * Body of a custom message; a transparent flag of 1 marks a message that is passed on to the
 * app without being shown or notified.
 */
public class YWCustomMessageBody extends YWMessageBody {

    private int transparentFlag;

    public int getTransparentFlag() {
        return transparentFlag;
    }

    public void setTransparentFlag(int transparentFlag) {
        this.transparentFlag = transparentFlag;
    }
}
