// Stand-in for the scanner SDK's native decoder (not served): the maker's third-generation markers can't be detected here, so no frame has any.
package com.taobao.ma.decode;

import com.taobao.ma.ar.ARInputParam;
import com.taobao.ma.ar.ARResult;

public class MaDecode {

    public static ARResult detectGen3Markers(ARInputParam param) {
        return new ARResult();
    }
}
