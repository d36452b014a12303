package com.taobao.taopai.container.edit.mediaeditor;

import android.graphics.Bitmap;

import com.taobao.tixel.api.android.TimelineThumbnailer;

/**
 * Adapts TimelineThumbnailer progress to IFrameInterface. Each frame goes through handleFrame0,
 * which drops null bitmaps or listeners.
 */
final class VideoEditor$$Lambda$0 implements TimelineThumbnailer.OnProgressCallback {
  private final VideoEditor.IFrameInterface frameInterface;

  VideoEditor$$Lambda$0(VideoEditor.IFrameInterface frameInterface) {
    this.frameInterface = frameInterface;
  }

  @Override
  public void onProgress(TimelineThumbnailer thumbnailer, int index, Bitmap bitmap) {
    VideoEditor.handleFrame0(this.frameInterface, thumbnailer, index, bitmap);
  }
}
