/*
 * Declares a single reload hook with no arguments and no result.
 */
package com.taobao.uikit.feature.callback;

public interface CommonAssembleCallback {
     public void reload();
}
