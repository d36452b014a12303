/*
 * Exposes marker detection to other modules by passing each call unchanged to
 * MaDecode.detectGen3Markers.
 */
package com.taobao.ma.ar.api;

import com.taobao.ma.ar.ARInputParam;
import com.taobao.ma.ar.ARResult;
import com.taobao.ma.decode.MaDecode;

/**
 * 给其他模块提供的抽象接口
 */
public class MaArAPI {
    public static ARResult detectGen3Markers(ARInputParam arInputParam){
        return MaDecode.detectGen3Markers(arInputParam);
    }
}
