package com.garrafen.support.jdplay;

public final class R {
    public static final class string {
        public static final int app_name = 0x7F05005F;
    }
}
