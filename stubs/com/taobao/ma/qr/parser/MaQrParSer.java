// Stand-in for the scanner SDK (not served): takes plain QR codes.
package com.taobao.ma.qr.parser;

import com.taobao.ma.analyze.helper.MaAnalyzeHelper;
import com.taobao.ma.common.result.MaResult;
import com.taobao.ma.common.result.MaType;
import com.taobao.ma.common.result.MaWapperResult;
import com.taobao.ma.parser.MaParSer;

public class MaQrParSer extends MaParSer {

    @Override
    public MaResult decode(MaWapperResult result) {
        if (result.type != MaAnalyzeHelper.TYPE_QR) {
            return null;
        }
        return new MaResult(MaType.QR, result.strCode);
    }
}
