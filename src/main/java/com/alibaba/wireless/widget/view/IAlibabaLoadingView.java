/*
 * Declares one method, setProgress, which takes the progress as an int.
 */
package com.alibaba.wireless.widget.view;

public interface IAlibabaLoadingView {
    void setProgress(int progress);
}
