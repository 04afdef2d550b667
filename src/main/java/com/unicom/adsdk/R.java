package com.unicom.adsdk;

public final class R {
   private R() {}

    public static final class id {

        public static final int bottom_layout = 2131296402;
        public static final int iv_icon = 2131296941;
        public static final int iv_image = 2131296942;
        public static final int iv_splash_image = 2131296955;
        public static final int text_layout = 2131298399;
        public static final int tv_desc = 2131298490;
        public static final int tv_title = 2131298534;

        private id() {}
    }

    public static final class layout {
        public static final int unicom_banner_layout = 2131493578;
        public static final int unicom_interstitial_layout = 2131493579;
        public static final int unicom_splash_layout = 2131493580;

        private layout() {}
    }

    public static final class xml {
        public static final int unicom_file_paths = 2132017169;

        private xml() {}
    }
}
