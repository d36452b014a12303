/*
 * Edits effect-related project state by type string: timed special effects, a filter, skin beauty
 * and face shaping. Special effects are inserted through EffectTrackEditor into the project's
 * effect track group. A virtual effect becomes a preview overlay held in effectTrackOverlay, while
 * a real one is pushed as a new effect track that undo can pop. Filters are written to and read
 * from a different place depending on the compositor condition (RECORD, VIDEO or IMAGE). Each
 * change calls the matching compositor hook and fires a property change id.
 */
package com.taobao.taopai.container.edit.mediaeditor;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.annotation.Nullable;

import com.taobao.taopai.beautysdk.BeautyData;
import com.taobao.taopai.beautysdk.ShapeData;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.edit.EffectTrackEditor;
import com.taobao.taopai.business.image.edit.ImageEditCompat;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.taopai.container.edit.comprovider.ProviderCondition;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.EffectTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * effect editor
 */
public class EffectEditor extends BaseObservable implements IMediaEditor {



    private Project project;
    /**
     * Holds the preview group from the last virtual insert and is set to null by a real insert.
     * getEffects(TYPE_SPEFFECT) also overwrites it with the current effect track group.
     */
    private TrackGroup effectTrackOverlay;
    private CompositorContext mCompositor;
    /**
     * Set only under the IMAGE condition. Image filters are read from and written to its project
     * instead of this.project.
     */
    private ImageEditCompat editCompat;

    public EffectEditor(Project project, CompositorContext context) {
        this.project = project;
        this.mCompositor = context;

        if (mCompositor.getCondition() == ProviderCondition.Condition.IMAGE) {
            editCompat = (ImageEditCompat) mCompositor.getComposotor();
        }
    }

    public EffectTrack createEffectTrack(){
        return project.getDocument().createNode(EffectTrack.class);
    }

    /**
     * data depends on type: EffectTrack for special effects, FilterRes1 for filters, BeautyData
     * for beauty, ShapeData for beauty shape.
     */
    public static class Effect {
        public final static String TYPE_SPEFFECT = "type_speffect";
        public final static String TYPE_FILTER = "type_filter";
        public final static String TYPE_BEAUTY = "type_beauty";
        public final static String TYPE_BEAUTYSHAPE = "type_beautyshape";

        public String type;
        public Object data;

        public boolean show = true;
        public boolean virtual = false;//虚拟轨道
    }

    /**
     * add effect
     **/
    public void addEffect(Effect effect) {

        // An unknown type does nothing and fires no notification.
        switch (effect.type) {
            case Effect.TYPE_SPEFFECT:
                addSpEffect(effect);
                break;
            case Effect.TYPE_FILTER:
                // A filter of the wrong class is ignored entirely, with no hook and no property
                // change. Under IMAGE, a missing edit project means nothing is written, yet the
                // hook and change 9 still fire.
                if (effect.data != null && effect.data instanceof FilterRes1) {
                    if (mCompositor.getCondition() == ProviderCondition.Condition.RECORD) {
                        ProjectCompat.setRecorderFilter(project, (FilterRes1) effect.data);
                    } else if (mCompositor.getCondition() == ProviderCondition.Condition.VIDEO) {
                        ProjectCompat.setFilter(project, (FilterRes1) effect.data);
                    } else if (mCompositor.getCondition() == ProviderCondition.Condition.IMAGE) {
                        if (editCompat != null && editCompat.getProject() != null) {
                            ProjectCompat.setFilter(editCompat.getProject(), (FilterRes1) effect.data);
                        }
                    }

                    // With show false the filter is stored but the compositor is not refreshed.
                    // Property change 9 still fires.
                    if (effect.show) {
                        mCompositor.filterTrackChange();
                    }

                    notifyPropertyChanged(9);
                }
                break;
            case Effect.TYPE_BEAUTY:
                // show true enables the skin beautifier and stores the data if it is BeautyData.
                // show false leaves the project untouched rather than disabling it, yet
                // beautyTrackChange and change 35 still fire.
                if (effect.show) {
                    ProjectCompat.setSkinBeautifierEnable(project, true);
                    if (effect.data != null && effect.data instanceof BeautyData) {
                        ProjectCompat.setBeautyData(project, (BeautyData) effect.data);
                    }
                }

                mCompositor.beautyTrackChange();

                notifyPropertyChanged(35);
                break;
            case Effect.TYPE_BEAUTYSHAPE:
                // Same pattern for face shaping: it is enabled only when shown, and the hook and
                // change 36 fire either way.
                if (effect.show) {
                    ProjectCompat.setFaceShaperEnable(project, true);
                    if (effect.data != null && effect.data instanceof ShapeData) {
                        ProjectCompat.setShapeData(project, (ShapeData) effect.data);
                    }
                }
                mCompositor.beautyShapeTrackChange();
                notifyPropertyChanged(36);
                break;
        }
    }


    /**
     * effect.data is cast to EffectTrack without a check. Both branches insert its effect over the
     * in-to-out point range into the current effect group. The virtual branch keeps the result as
     * the overlay, leaves the pushed tracks unchanged and calls play(false). The real branch
     * pushes the result, clears the overlay and calls play(true).
     */
    private void addSpEffect(Effect effect) {
        TrackGroup dstReactEffect = ProjectCompat.getEffectTrack(project);
        TrackGroup replaceTrack = null;
        TixelDocument document = project.getDocument();

        EffectTrack srcReactEffect = (EffectTrack) effect.data;

        if (effect.virtual) {
            effectTrackOverlay = EffectTrackEditor.insert(document, dstReactEffect, srcReactEffect.getEffect(),
                    srcReactEffect.getInPoint(), srcReactEffect.getOutPoint());

            ProjectCompat.setEffectTrackOverlay(project, effectTrackOverlay);

            mCompositor.effectTrackChange();
            mCompositor.play(false);

        } else {

            effectTrackOverlay = null;

            replaceTrack = EffectTrackEditor.insert(document, dstReactEffect, srcReactEffect.getEffect(),
                    srcReactEffect.getInPoint(), srcReactEffect.getOutPoint());

            ProjectCompat.pushEffectTrack(project, replaceTrack);

            ProjectCompat.setEffectTrackOverlay(project, null);

            mCompositor.effectTrackChange();
            mCompositor.play(true);
        }
        notifyPropertyChanged(10);
    }

    /**
     * Only special effects support undo; popping removes the most recently pushed effect track.
     * Other types are ignored.
     */
    public void undo(String type) {
        switch (type) {
            case Effect.TYPE_SPEFFECT:
                ProjectCompat.popEffectTrack(project);
                mCompositor.effectTrackChange();
                notifyPropertyChanged(10);
                break;
        }
    }

    public List<Effect> getEffects(String type) {
        List<Effect> list = new ArrayList<>();

        switch (type) {
            case Effect.TYPE_SPEFFECT:

                TrackGroup reactEffect = ProjectCompat.getEffectTrack(project);
                // Reading special effects also resets the overlay field to the current effect
                // group, which may be null.
                effectTrackOverlay = reactEffect;

                if (reactEffect != null) {
                    for (Node n : reactEffect.getChildNodes()) {
                        EffectTrack spItem = (EffectTrack) n;

                        Effect effect = new Effect();
                        effect.type = Effect.TYPE_SPEFFECT;
                        effect.data = spItem;
                        list.add(effect);
                    }
                }

                break;
            case Effect.TYPE_FILTER:
                FilterRes1 filter = null;

                // Each condition reads the filter from the same place addEffect writes it. The
                // IMAGE case uses the image edit project.
                if (mCompositor.getCondition() == ProviderCondition.Condition.IMAGE) {
                    filter = ProjectCompat.getFilter(editCompat.getProject());
                } else if (mCompositor.getCondition() == ProviderCondition.Condition.RECORD) {
                    filter = ProjectCompat.getRecordFilter(project);
                } else if (mCompositor.getCondition() == ProviderCondition.Condition.VIDEO) {
                    filter = ProjectCompat.getFilter(project);
                }

                if (filter != null) {
                    Effect effect = new Effect();
                    effect.type = Effect.TYPE_FILTER;
                    effect.data = filter;
                    list.add(effect);
                }
                break;
            case Effect.TYPE_BEAUTY:
                BeautyData beautyData = ProjectCompat.getBeautyData(project);

                if (beautyData != null) {
                    // Overwrites isEnabled on the returned BeautyData with the project's current
                    // skin-beautifier flag, so the object handed back reflects that switch.
                    beautyData.isEnabled = ProjectCompat.isSkinBeautifierEnable(project);
                    Effect effect = new Effect();
                    effect.type = Effect.TYPE_BEAUTY;
                    effect.data = beautyData;
                    list.add(effect);
                }
                break;
            case Effect.TYPE_BEAUTYSHAPE:
                ShapeData shapeData = ProjectCompat.getShapeData(project);

                if (shapeData != null) {
                    // Same as beauty: isEnabled is refreshed from the project's face-shaper flag
                    // before returning.
                    shapeData.isEnabled = ProjectCompat.isFaceShaperEnable(project);
                    Effect effect = new Effect();
                    effect.type = Effect.TYPE_BEAUTYSHAPE;
                    effect.data = shapeData;
                    list.add(effect);
                }

                break;
            default:
                break;
        }

        return list;
    }

    @Bindable
    @Nullable
    public TrackGroup getEffectTrackOverlay() {
        // Returns the cached field without recomputing it from the project.
        return effectTrackOverlay;
    }

    @Bindable
    @Nullable
    public TrackGroup getEffectTrack() {
        // Read live from the project, returning null when there is no project.
        return project != null ? ProjectCompat.getEffectTrack(project) : null;
    }


    @Override
    public void commit() {

    }

    @Override
    public String getType() {
        return EffectEditor.class.getName();
    }
}
