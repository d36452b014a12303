/*
 * Keeps the current document and a configured composition, and forwards document changes to that
 * composition as snapshots. Each change notice (or a newly set composition) reads the view box on
 * the caller's thread and, depending on the flag bits in what, clones the animation track group
 * and finds the sticker track. It then posts a task to the composition's handler that writes these
 * into one shared DocumentSnapshot and calls onContentChanged. Nothing is sent until both a
 * document and a composition have been given.
 */
package com.taobao.tixel.stage.android;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.tixel.android.graphics.TypefaceResolver;
import com.taobao.tixel.api.font.FontRegistrar;
import com.taobao.tixel.api.stage.compat.CompositionClient;
import com.taobao.tixel.api.stage.compat.ConfiguredComposition;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.nle.ProjectCompat;

public class DefaultCompositionClient implements Composition0, CompositionClient {

    /**
     * Must be an AbstractConfiguredComposition; the cast in setComposition throws for any other
     * ConfiguredComposition.
     */
    private AbstractConfiguredComposition composition;
    private Document document;

    /**
     * One snapshot object is reused for every update and written only from tasks posted to the
     * composition's handler.
     */
    private DocumentSnapshot snapshot = new DocumentSnapshot();

    private TypefaceResolver typefaceResolver;


    @Override
    public void setComposition(ConfiguredComposition configuredComposition) {
        composition = (AbstractConfiguredComposition) configuredComposition;
        // Passing -1 sets every flag bit, so an existing document is replayed in full (drawing and
        // stickers) to the new composition.
        requestUpdateSnapshot(-1);
    }

    @Override
    public FontRegistrar getFontRegistrar() {
        return typefaceResolver;
    }

    @Override
    public Document getDocument() {
        return document;
    }

    @Override
    public void notifyContentChanged(int what) {
        // Without a document there is nothing to snapshot yet.
        if (null == document) {
            return;
        }

        requestUpdateSnapshot(what);
    }

    @Override
    public void notifyContentChanged(Project project, int what) {
        notifyContentChanged(project.getDocument(), what);
    }

    public void notifyContentChanged(Document document, int what) {

        // The document is stored only once a composition exists, so notices that arrive before
        // that are dropped.
        if (composition == null) {
            return;
        }
        this.document = document;

        requestUpdateSnapshot(what);
    }

    private void requestUpdateSnapshot(int what) {

        // A local copy keeps the posted task bound to this composition even if setComposition
        // replaces the field before it runs.
        final AbstractConfiguredComposition composition = this.composition;
        if (document == null || composition == null) {
            return;
        }

        // For example, what = 0x408 sets both flags, while 0x400 alone refreshes only the drawing
        // and leaves the previous sticker track in the snapshot.
        final boolean updateDrawing = (what & 0x400) != 0;
        final boolean updateStickers = (what & 8) != 0;

        final TixelDocument doc = (TixelDocument) document;
        final int[] m = doc.getViewBox();
        final int x = m != null? m[0] : 0;
        final int y = m != null? m[1] : 0;
        final int width = m != null? m[2]: doc.getWidth();
        // Without a view box the snapshot gets x = y = 0 and the document's own width and height.
        final int height = m != null? m [3] : doc.getHeight();

        // The clone is taken now, on the calling thread, so the handler task works on a copy.
        final TrackGroup drawing = updateDrawing ? ProjectCompat.cloneAnimationTrackGroup(document) : null;

        final StickerTrack stickerTrack;
        if (updateStickers) {
            stickerTrack = ProjectCompat.findByType(document.getDocumentElement(), StickerTrack.class);
        } else {
            stickerTrack = null;
        }

        composition.getHandler().post(() -> {
            snapshot.setViewBox(x,  y, width, height);
            if (updateDrawing) {
                snapshot.drawing = drawing;
            }
            if (updateStickers) {
                snapshot.stickerTrack = stickerTrack;
            }
            composition.onContentChanged(snapshot, what);
        });
    }
}
