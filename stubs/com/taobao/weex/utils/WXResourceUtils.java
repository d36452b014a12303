// Stand-in for the Weex SDK (not served): colours as weex pages write them (#rgb, #rrggbb, #aarrggbb, rgb(), rgba(), names).
package com.taobao.weex.utils;

import android.graphics.Color;

public class WXResourceUtils {
    public static int getColor(String color) {
        if (color == null) {
            return Color.TRANSPARENT;
        }
        String c = color.trim();
        try {
            if (c.startsWith("#") && c.length() == 4) {
                return Color.rgb(Integer.parseInt(c.substring(1, 2), 16) * 17,
                        Integer.parseInt(c.substring(2, 3), 16) * 17, Integer.parseInt(c.substring(3, 4), 16) * 17);
            }
            if (c.startsWith("rgb")) {
                String[] parts = c.substring(c.indexOf('(') + 1, c.indexOf(')')).split(",");
                int r = Integer.parseInt(parts[0].trim());
                int g = Integer.parseInt(parts[1].trim());
                int b = Integer.parseInt(parts[2].trim());
                int a = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
                return Color.argb(a, r, g, b);
            }
            // Colour names go to Color.parseColor, which knows only a short list such as red or
            // navy, while Weex looks up the full CSS colour-name list.
            return Color.parseColor(c);
        } catch (RuntimeException e) {
            return Color.TRANSPARENT;
        }
    }
}
