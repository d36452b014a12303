package com.alibaba.wireless.detail.core.manager;

import android.view.View;

/**
 * Implemented by the detail list: a component hands it a view to draw across the top edge of its
 * dock row (the row tagged dockTag / dockViewTag) while that row is on screen.
 */
public interface ItemViewHelper {

    void setCrossItemView(View crossView, int dockTag, String dockViewTag);
}
