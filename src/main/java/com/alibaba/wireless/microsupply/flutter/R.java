package com.alibaba.wireless.microsupply.flutter;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131690330;
        private string() {
        }
    }

    public static final class style {
        public static final int transparent_activity = 2131755929;
        private style() {
        }
    }

    public static final class color {
        public static final int transparent_background = 2131100978;
        private color() {
        }
    }
}
