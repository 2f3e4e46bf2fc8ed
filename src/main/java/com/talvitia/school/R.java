package com.talvitia.school;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static int launch_background = 2131231250;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131623975;
    }

    public static final class style {
        private style() {}

        public static int LaunchTheme = 2131886363;
        public static int NormalTheme = 2131886385;
    }

    public static final class xml {
        private xml() {}

        public static int file_paths = 2132017152;
        public static int mta_network_security_config = 2132017157;
        public static int update_file_paths = 2132017160;
    }
}
