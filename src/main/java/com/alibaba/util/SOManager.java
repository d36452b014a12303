/*
 * Writes one fixed error-level log line whenever sayHello runs.
 */
package com.alibaba.util;

import android.util.Log;

public class SOManager {
  public SOManager () {
    }
    public void sayHello(){
        Log.e("Hello", "test");
    }
}
