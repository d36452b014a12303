/*
 * Turns a wrapped decode result into a MaResult only when its type and subtype classify as a
 * barcode, and otherwise returns null.
 */
package com.taobao.ma.bar.parser;

import com.taobao.ma.analyze.helper.MaAnalyzeHelper;
import com.taobao.ma.common.result.MaResult;
import com.taobao.ma.common.result.MaWapperResult;
import com.taobao.ma.parser.MaParSer;

public class MaBarParSer extends MaParSer {

    @Override
    public MaResult decode(MaWapperResult result) {
        if (!MaAnalyzeHelper.isBarCode(result.type, result.subType))
            return null;
        MaResult maResult = new MaResult(MaAnalyzeHelper.getMaType(result), result.strCode);
        return maResult;
    }
}
