/*
 * Callback that receives a business group's changed data as fastjson JSON.
 */
package com.alibaba.wireless.spacex;

import com.alibaba.fastjson.JSON;

/**
 * SpacexBizGroupListener
 *
 */
public interface SpacexBizGroupListener {
    public void onDataChange(JSON data);
}
