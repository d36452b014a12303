package com.alibaba.wireless.cybertron.bundle.tabpreload;

import java.util.List;

/**
 * A pager's page that can load before it is shown: the pager hands it the positions that a drag is about to reveal.
 */
public interface IPreloadFragment {
    void preload(List<Integer> positions);
}
