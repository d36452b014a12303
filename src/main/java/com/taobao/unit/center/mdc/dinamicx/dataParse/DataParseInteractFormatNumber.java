/*
 * Formats a count as a string: from ten thousand up it shows tenths of 万, from a hundred million
 * up it shows tenths of 亿, and other positive values are returned as plain digits.
 */
package com.taobao.unit.center.mdc.dinamicx.dataParse;

import android.util.Log;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.IDXDataParser;
import com.taobao.message.kit.util.MessageLog;

/**
 * 数字格式化，一万以上显示为"万"，一亿以上显示为"亿"，保留一位小数
 */
public class DataParseInteractFormatNumber implements IDXDataParser {
    @Override
    public Object evalWithArgs(Object[] objects, DXRuntimeContext dxRuntimeContext) {
        if(objects == null || objects.length != 1){
            return null;
        }
        long number = 0;
        try {
            number = Long.valueOf(objects[0] + "");
        } catch (Exception e) {
            MessageLog.e("DataParseInteractFormatNumber", Log.getStackTraceString(e));
        }
        if (number > 0) {
            if (number >= 10000 && number < 100000000) {
                // Integer division truncates before the float step. For example, 12345 / 1000 =
                // 12, then 12 / 10f = 1.2, giving "1.2万"; 10000 gives "1.0万".
                return number / 1000 / 10f + "万";
            } else if(number >= 100000000){
                return number / 10000000 / 10f + "亿";
            } else {
                return String.valueOf(number);
            }
        } else {
            // Zero and negative values return the original argument, not a string. Unparsable
            // input leaves number at 0 and ends here too.
            return objects[0];
        }
    }
}
