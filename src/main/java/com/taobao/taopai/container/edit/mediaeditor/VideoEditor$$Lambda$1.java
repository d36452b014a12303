package com.taobao.taopai.container.edit.mediaeditor;

import android.graphics.Bitmap;

import com.taobao.tixel.api.android.TimelineThumbnailer;

/**
 * Adapts TimelineThumbnailer progress to IFrameInterface. Each frame goes through handleFrame1,
 * which drops null bitmaps or listeners.
 */
final class VideoEditor$$Lambda$1 implements TimelineThumbnailer.OnProgressCallback {
  private final VideoEditor.IFrameInterface frameInterface;

  VideoEditor$$Lambda$1(VideoEditor.IFrameInterface frameInterface) {
    this.frameInterface = frameInterface;
  }

  @Override
  public void onProgress(TimelineThumbnailer thumbnailer, int index, Bitmap bitmap) {
    VideoEditor.handleFrame1(this.frameInterface, thumbnailer, index, bitmap);
  }
}
