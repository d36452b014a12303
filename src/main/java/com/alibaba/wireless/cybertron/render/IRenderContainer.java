package com.alibaba.wireless.cybertron.render;

import java.util.Map;

/**
 * A view that draws the dynamic page at a URL into itself.
 */
public interface IRenderContainer {

    void renderByUrl(String identification, String url, Map<String, String> params, String jsonInitData);
}
