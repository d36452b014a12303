// Stand-in for the tixel media SDK (not served): a node of its document model.
package com.taobao.tixel.dom;

public interface Element {
}
