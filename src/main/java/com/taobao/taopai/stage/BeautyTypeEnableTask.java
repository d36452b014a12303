/*
 * Runnable that re-enables two engine beauty types on a LegacyCompositorRaceImpl, but only when
 * its engine exists and the matching skin-beautifier or face-shaper track is set.
 */
package com.taobao.taopai.stage;

class BeautyTypeEnableTask implements Runnable {
    LegacyCompositorRaceImpl owner;

    BeautyTypeEnableTask(LegacyCompositorRaceImpl owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.owner.mediaChainEngine != null) {
            if (this.owner.skinBeautifierTrack != null) {
                this.owner.mediaChainEngine.enableBeautyType(4, true);
            }
            if (this.owner.faceShaperTrack != null) {
                this.owner.mediaChainEngine.enableBeautyType(3, true);
            }
        }
    }
}
