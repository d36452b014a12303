// Stand-in for the DinamicX (DX3) template SDK (not served): an event of a rendered template.
package com.taobao.android.dinamicx.expression.event;

public class DXEvent {
}
