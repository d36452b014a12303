// Stand-in for the tixel media SDK (not served): a group of tracks of its document model.
package com.taobao.tixel.dom.v1;

public class TrackGroup {
}
