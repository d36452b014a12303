// Stand-in for the scanner SDK (not served): a raw decode before the parsers: type (MaAnalyzeHelper.TYPE_QR or TYPE_BAR), the barcode format as subType, and the code's text.
package com.taobao.ma.common.result;

public class MaWapperResult {
    public int type;
    public int subType;
    public String strCode;

    public MaWapperResult(int type, int subType, String strCode) {
        this.type = type;
        this.subType = subType;
        this.strCode = strCode;
    }
}
