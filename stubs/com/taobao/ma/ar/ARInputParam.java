// Stand-in for the scanner SDK (not served): a camera frame handed to the marker detection.
package com.taobao.ma.ar;

public class ARInputParam {
}
