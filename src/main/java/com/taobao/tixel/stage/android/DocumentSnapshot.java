/*
 * Carries the view box, the cloned drawing and the sticker track that DefaultCompositionClient
 * hands to a composition.
 */
package com.taobao.tixel.stage.android;

import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TrackGroup;

public class DocumentSnapshot {

    /**
     * Holds x, y, width and height, in that order.
     */
    public final int[] viewBox = new int[4];

    /** clone of animation track group */
    public TrackGroup drawing;

    /** stickers */
    public StickerTrack stickerTrack;

    public void setViewBox(int x, int y, int width, int height) {
        viewBox[0] = x;
        viewBox[1] = y;
        viewBox[2] = width;
        viewBox[3] = height;
   }
}
