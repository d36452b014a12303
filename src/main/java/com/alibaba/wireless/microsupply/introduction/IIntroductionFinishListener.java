/*
 * Callback fired when the last introduction page's button is tapped.
 */
package com.alibaba.wireless.microsupply.introduction;

public interface IIntroductionFinishListener {
    public void onIntroductionFinish();
}
