package com.alibaba.wireless.ut.attacher;

import java.util.Map;

/**
 * Gives the extra tracking arguments of one kind (spm, performance, ...) for a view or page.
 */
public interface IDataAttacher {

    /**
     * @param name  the view name ("" for a page)
     * @param input "type" (view or page), "pageName", "position" and the caller's own arguments
     * @return the arguments to add; may be null or empty
     */
    Map<String, String> attach(String name, Map<String, String> input);
}
