package com.github.ybq.parallaxviewpager;

public final class R {
    private R() {}

    public static final class attr {
        public static final int interpolator = 0x7f04024b;
        public static final int left_shadow = 0x7f0402c1;
        public static final int mode = 0x7f04032a;
        public static final int outset = 0x7f04036f;
        public static final int right_shadow = 0x7f0403ba;
        public static final int shadow_width = 0x7f0403d2;

        private attr() {}
    }

    public static final class id {
        public static final int left_overlay = 0x7f090212;
        public static final int none = 0x7f0902e4;
        public static final int right_overlay = 0x7f09032a;

        private id() {}
    }

    public static final class styleable {
        public static final int[] ParallaxViewPager = {
                0x7f04024b, 0x7f0402c1, 0x7f04032a, 0x7f04036f,
                0x7f0403ba, 0x7f0403d2
        };
        public static final int ParallaxViewPager_interpolator = 0;

        public static final int ParallaxViewPager_left_shadow = 1;

        public static final int ParallaxViewPager_mode = 2;

        public static final int ParallaxViewPager_outset = 3;

        public static final int ParallaxViewPager_right_shadow = 4;

        public static final int ParallaxViewPager_shadow_width = 5;


        private styleable() {}
    }
}
