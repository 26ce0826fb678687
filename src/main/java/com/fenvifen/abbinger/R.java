package com.fenvifen.abbinger;

/** Application-specific resources. */
public final class R {
    private R() {}

    /** Color resources used by the application. */
    public static final class color {
        /** Color resource. */
        public static int ic_launcher_background = 2131034187;
        private color() {}
    }

    /** Drawable resources used by the application. */
    public static final class drawable {
        /** Drawable resource. */
        public static int ic_launcher_background = 2131165304;

        /** Drawable resource. */
        public static int ic_launcher_foreground = 2131165305;

        /** Drawable resource. */
        public static int splash = 2131165327;
        private drawable() {}
    }

    /** Layout resources used by the application. */
    public static final class layout {
        /** Layout resource. */
        public static int activity_main = 2131427356;
        private layout() {}
    }

    /** Mipmap resources used by the application. */
    public static final class mipmap {
        /** Mipmap resource. */
        public static int ic_launcher = 2131492864;

        /** Mipmap resource. */
        public static int ic_launcher_background = 2131492865;

        /** Mipmap resource. */
        public static int ic_launcher_foreground = 2131492866;

        /** Mipmap resource. */
        public static int ic_launcher_round = 2131492867;
        private mipmap() {}
    }

    /** String resources used by the application. */
    public static final class string {
        /** String resource. */
        public static int app_name = 2131623966;

        /** String resource. */
        public static int custom_url_scheme = 2131623996;

        /** String resource. */
        public static int package_name = 2131624036;

        /** String resource. */
        public static int title_activity_main = 2131624063;
        private string() {}
    }

    /** Style resources used by the application. */
    public static final class style {
        /** Style resource. */
        public static int AppTheme = 2131689477;

        /** Style resource. */
        public static int AppTheme_NoActionBar = 2131689478;

        /** Style resource. */
        public static int AppTheme_NoActionBarLaunch = 2131689479;
        private style() {}
    }

    /** XML resources used by the application. */
    public static final class xml {
        /** XML resource. */
        public static int config = 2131820544;

        /** XML resource. */
        public static int file_paths = 2131820545;
        private xml() {}
    }
}
