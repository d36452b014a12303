/*
 * Declares the display states a voice-recording screen must support, so recording logic can drive
 * the view through a countdown, progress, a too-short warning, a cancel prompt, an error message,
 * a reset and dismissal without knowing the widgets.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view;

public interface IVoiceRecordView {
        /**
         * 显示录音时长
         */
        public void showRecordingCountDownView(int second);

        /**
         * 显示录音进度
         */
        public void showRecordingProgressView(int progress);

        /**
         * 显示时间过短警告
         */
        public void showTooShortWarnView();

        /**
         * 恢复初始录音状态
         */
        public void showInitRecordView();

        /**
         * 显示取消录音界面
         */
        public void showCanCancleView();

        /**
         * 消失界面
         */
        public void dismissView();

        /**
         * 显示录音错误
         */
        public void showErrorView(String errorTips);
 }
