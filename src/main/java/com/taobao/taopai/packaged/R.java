package com.taobao.taopai.packaged;

public final class R {
    private R() {
    }
}
