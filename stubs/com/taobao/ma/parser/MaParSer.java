// Stand-in for the scanner SDK (not served): a parser turns a raw decode into a result of its kind, or null when the decode is not its kind.
package com.taobao.ma.parser;

import com.taobao.ma.common.result.MaResult;
import com.taobao.ma.common.result.MaWapperResult;

public abstract class MaParSer {

    public abstract MaResult decode(MaWapperResult result);
}
