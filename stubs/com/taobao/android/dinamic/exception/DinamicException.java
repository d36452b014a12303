// Stand-in for the Dinamic template SDK (not served): error of a registration or rendering.
package com.taobao.android.dinamic.exception;

public class DinamicException extends Exception {

    public DinamicException(String message) {
        super(message);
    }
}
