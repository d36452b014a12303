package com.alibaba.wireless.cybertron.render;

import android.view.View;

import com.alibaba.wireless.cybertron.protocol.CTPageComponent;

/**
 * Draws a page component into a view.
 */
public interface IRenderer {

    View render(CTPageComponent pageComponent);
}
