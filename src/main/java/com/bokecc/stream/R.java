package com.bokecc.stream;

/**
 * 资源文件对应的使用类
 */
public final class R {

    private R() {
    }

    public static final class string {

        private string() {
        }

        public static int app_name = 0x7f110020;
    }
}
