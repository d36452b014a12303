// Stand-in for the scanner SDK (not served): markers found in a frame.
package com.taobao.ma.ar;

public class ARResult {
}
