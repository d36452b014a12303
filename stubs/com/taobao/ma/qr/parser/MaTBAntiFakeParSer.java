// Stand-in for the scanner SDK (not served): the maker's anti-fake codes can't be decoded here, so this parser takes none.
package com.taobao.ma.qr.parser;

import com.taobao.ma.common.result.MaResult;
import com.taobao.ma.common.result.MaWapperResult;
import com.taobao.ma.parser.MaParSer;

public class MaTBAntiFakeParSer extends MaParSer {

    @Override
    public MaResult decode(MaWapperResult result) {
        return null;
    }
}
