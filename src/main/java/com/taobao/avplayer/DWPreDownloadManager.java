/*
 * An empty class with no fields or methods.
 */
package com.taobao.avplayer;

public class DWPreDownloadManager {
}
