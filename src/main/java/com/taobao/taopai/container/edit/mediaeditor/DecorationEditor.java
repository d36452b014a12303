/*
 * Manages text, sticker ("paster") and image decoration tracks in a project document. Each track
 * is wrapped in a Decoration that pairs a type string, the track and a visibility flag. Visibility
 * lives on the track's shard mask: 1 when shown, 0 when hidden, read back as shown only when the
 * compositor's maskCompare returns 1. Add, remove and clear change the project through
 * ProjectCompat and fire one property change per type (11 font, 14 paster, 12 image). Sticker
 * changes also call stickerTrackChange, because the sticker is kept as the document element's
 * StickerTrack-typed child. commit makes all three groups renderable.
 */
package com.taobao.taopai.container.edit.mediaeditor;

import android.databinding.BaseObservable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.taopai.business.image.edit.ImageEditCompat;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.project.json.TrackMetadata1;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.taopai.container.edit.comprovider.ProviderCondition;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.canvas.CanvasMake;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * decoration editor
 */
public class DecorationEditor extends BaseObservable implements IMediaEditor {

    private Project project;

    private CompositorContext mCompositor;

    /**
     * Set only when the compositor's condition is IMAGE, by casting its compositor object;
     * otherwise it stays null.
     */
    private ImageEditCompat editCompat;

    public DecorationEditor(Project project, CompositorContext context) {
        this.project = project;
        this.mCompositor = context;

        // The context is dereferenced here, so constructing with a null context fails immediately.
        if (mCompositor.getCondition() == ProviderCondition.Condition.IMAGE) {
            editCompat = (ImageEditCompat) mCompositor.getComposotor();
        }
    }


    /**
     * type should be one of the three TYPE_ constants, and data a track of the matching class:
     * TextTrack, StickerTrack or ImageTrack.
     */
    public static class Decoration {
        public final static String TYPE_FONT = "type_font";
        public final static String TYPE_PASTER = "type_paster";
        public final static String TYPE_IMAGE = "type_image";
        public String type;
        public Track data;
        /**
         * Defaults to false, so a Decoration added without setting show gets mask 0.
         */
        public boolean show = false;
    }

    /**
     * add decoration in project
     *
     * @param dec Decoration Track,TextTrack.class, ImageTrack.class or StickerTrack.class
     */
    public void addDecoration(Decoration dec) {

        // Switching on a null type throws NullPointerException. An unknown type does nothing and
        // fires no notification.
        switch(dec.type) {
            case Decoration.TYPE_FONT:
                // Data of the wrong class is skipped silently, but property change 11 still fires.
                if (null !=  dec.data && dec.data instanceof TextTrack) {
                    dec.data.setShardMask(dec.show ? 1 : 0);
                    ProjectCompat.addTextTrack(project, (TextTrack) dec.data);
                }
                notifyPropertyChanged(11);
                break;

            case Decoration.TYPE_PASTER:
                if (null !=  dec.data && dec.data instanceof StickerTrack) {

                    // Under RECORD the sticker gets the fixed mask 131072 whatever show says.
                    // Otherwise it gets 1 or 0 like the other types.
                    if(mCompositor.getCondition() == ProviderCondition.Condition.RECORD){
                        dec.data.setShardMask(131072);
                    }else{
                        dec.data.setShardMask(dec.show ? 1 : 0);
                    }

                    // Stored by type on the document element rather than added to a group, and the
                    // compositor is then told the sticker changed.
                    ProjectCompat.setNodeChildByType(project.getDocument().getDocumentElement(), StickerTrack.class, (StickerTrack) dec.data);
                    mCompositor.stickerTrackChange();
                }
                notifyPropertyChanged(14);
                break;

            case Decoration.TYPE_IMAGE:
                if (null !=  dec.data && dec.data instanceof ImageTrack) {
                    dec.data.setShardMask(dec.show ? 1 : 0);
                    ProjectCompat.addImageTrack(project, (ImageTrack) dec.data);
                }
                notifyPropertyChanged(12);
                break;
        }
    }

    /**
     * remove decoration from project
     *
     * @param dec
     */
    public void removeDecoration(Decoration dec) {

        switch (dec.type) {
            case Decoration.TYPE_FONT:

                if (null != dec.data && dec.data instanceof TextTrack) {
                    ProjectCompat.removeTextTrack(project, (TextTrack) dec.data);
                }
                notifyPropertyChanged(11);
                break;
            case Decoration.TYPE_PASTER:
                if (null != dec.data && dec.data instanceof StickerTrack) {

                    // Clears the stored sticker only if its path equals the given one. For
                    // example, with stored a.png and dec path b.png, nothing is cleared, yet
                    // property change 14 still fires.
                    StickerTrack dstTrack = ProjectCompat.getStickerTrack(project);
                    StickerTrack srcTarck = (StickerTrack) dec.data;

                    if (dstTrack != null && dstTrack.getPath().equals(srcTarck.getPath())) {
                        ProjectCompat.setNodeChildByType(project.getDocument().getDocumentElement(), StickerTrack.class, null);
                        mCompositor.stickerTrackChange();
                    }
                }
                notifyPropertyChanged(14);
                break;
            case Decoration.TYPE_IMAGE:
                if (null != dec.data && dec.data instanceof ImageTrack) {
                    ProjectCompat.removeImageTrack(project, (ImageTrack) dec.data);
                }
                notifyPropertyChanged(12);
                break;
        }

    }

    /**
     * Clears the whole group for the type. An unknown type is a no-op.
     */
    public void clearDecorations(String type) {

        switch (type) {
            case Decoration.TYPE_FONT:
                ProjectCompat.clearTextTrackGroup(project);
                notifyPropertyChanged(11);
                break;
            case Decoration.TYPE_PASTER:
                ProjectCompat.setNodeChildByType(project.getDocument().getDocumentElement(), StickerTrack.class, null);
                mCompositor.stickerTrackChange();
                notifyPropertyChanged(14);
                break;
            case Decoration.TYPE_IMAGE:
                ProjectCompat.clearImageTrackGroup(project);
                notifyPropertyChanged(12);
                break;
        }
    }

    /**
     * Builds a fresh list on each call, but each Decoration wraps the live track, so changing its
     * data changes the project.
     */
    public List<Decoration> getDecorations(String type) {

        List<Decoration> decorations = new ArrayList<>();
        switch (type) {
            case Decoration.TYPE_FONT:
                TrackGroup textGroup = ProjectCompat.getTextTrackGroup(project);
                if (null != textGroup) {
                    // An empty or missing text group yields an empty list.
                    if (textGroup.getChildNodes().getLength() > 0) {
                        for (Node n : textGroup.getChildNodes()) {
                            TextTrack item = (TextTrack) n;
                            Decoration dec = new Decoration();
                            dec.type = Decoration.TYPE_FONT;
                            dec.data = item;
                            dec.show = mCompositor.maskCompare(item.getShardMask()) == 1 ? true : false;
                            decorations.add(dec);
                        }
                    }
                }
                break;
            case Decoration.TYPE_PASTER:
                // At most one paster is returned, since only a single sticker track is read.
                StickerTrack sticker = ProjectCompat.getStickerTrack(project);
                if (null != sticker) {
                    Decoration dec = new Decoration();
                    dec.type = Decoration.TYPE_PASTER;
                    dec.data = sticker;
                    dec.show = mCompositor.maskCompare(sticker.getShardMask()) == 1 ? true : false;
                    decorations.add(dec);
                }
                break;

            case Decoration.TYPE_IMAGE:
                TrackGroup group = ProjectCompat.getImageTrackGroup(project);
                // Unlike the font case, the image group is iterated without a null or length
                // check.
                for (Node n : group.getChildNodes()) {
                    ImageTrack item = (ImageTrack) n;
                    Decoration dec = new Decoration();
                    dec.type = Decoration.TYPE_IMAGE;
                    dec.data = item;
                    dec.show = mCompositor.maskCompare(item.getShardMask()) == 1 ? true : false;
                    decorations.add(dec);
                }
                break;
        }

        return decorations;
    }

    /**
     * Writes the mask straight onto the track, so dec.data must be non-null. Only font decorations
     * trigger a compositor refresh here.
     */
    public void setDecorationRenderable(Decoration dec, boolean renderable) {
        dec.data.setShardMask(renderable ? 1 : 0);
        if (Decoration.TYPE_FONT.equals(dec.type)) {
            // force update
            mCompositor.textTrackChange();
        }
    }

    /**
     * enabled only applies to font decorations; paster and image decorations are always made renderable
     *
     * @param type
     * @param enabled
     */
    public void setDecorationGroupRenderable(final String type, boolean enabled) {

        // For fonts, textTrackChange runs once per item inside setDecorationRenderable and once
        // more after the loop. An empty group therefore still refreshes once.
        switch (type) {
            case Decoration.TYPE_FONT:
                List<Decoration> decsFont = getDecorations(type);
                for (Decoration decoration : decsFont) {
                    setDecorationRenderable(decoration, enabled);
                }
                // force update
                mCompositor.textTrackChange();

                break;
            case Decoration.TYPE_PASTER:
                List<Decoration> decsPaster = getDecorations(type);
                for (Decoration decoration : decsPaster) {
                    setDecorationRenderable(decoration, true);
                }
                break;
            case Decoration.TYPE_IMAGE:
                List<Decoration> decs = getDecorations(type);
                for (Decoration decoration : decs) {
                    setDecorationRenderable(decoration, true);
                }
                break;
            default:

                break;
        }
    }

    /**
     * Returns the project document's CanvasMake factory.
     */
    public CanvasMake getCanvasMake(){
        return project.getDocument().getFactory(CanvasMake.class);
    }

    @Override
    public void commit() {
        // Each group gets mask 1, so commit also replaces the RECORD-time sticker mask 131072 with
        // 1.
        setDecorationGroupRenderable(Decoration.TYPE_FONT, true);
        setDecorationGroupRenderable(Decoration.TYPE_IMAGE, true);
        setDecorationGroupRenderable(Decoration.TYPE_PASTER, true);
    }

    @Override
    public String getType() {
        return DecorationEditor.class.getName();
    }


    public TextTrack createTextTrack(){
        return ProjectCompat.createTextTrack(project);
    }

    @NonNull
    public StickerTrack createStickerTrack(@NonNull File path, @Nullable String resourceId, @Nullable String name) {
        StickerTrack sticker = project.getDocument().createNode(StickerTrack.class);
        sticker.setPath(path);
        TrackMetadata1 meta = ProjectCompat.getMetadata(sticker);
        meta.tid = resourceId;
        meta.name = name;
        return sticker;
    }
}
