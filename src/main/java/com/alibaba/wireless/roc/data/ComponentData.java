package com.alibaba.wireless.roc.data;

import java.io.Serializable;

/**
 * The data of a component, parsed from the component's JSON.
 */
public interface ComponentData extends Serializable {
}
