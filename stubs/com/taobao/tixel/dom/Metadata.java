// Stand-in for the tixel media SDK (not served): the metadata attached to a node of its document model.
package com.taobao.tixel.dom;

public interface Metadata<T> {
}
