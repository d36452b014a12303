package com.alibaba.wireless.detail.core.component;

/**
 * Data of one detail component, filled from the page's model.
 */
public interface ComponentData<M> {

	/** Takes what the component needs from the model; false when there is nothing to show. */
	boolean init(M model);
}
