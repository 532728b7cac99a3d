package com.example.skyhopper;

public final class R {
    public static final class color {
        public static int black=0x7f050021;
        public static int ic_launcher_background=0x7f050060;
        public static int white=0x7f0503b2;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_background=0x7f070093;
        public static int ic_launcher_foreground=0x7f070094;

        private drawable() {
        }
    }

    public static final class id {
        public static int main=0x7f0800fc;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main=0x7f0b001c;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher=0x7f0d0000;
        public static int ic_launcher_foreground=0x7f0d0001;
        public static int ic_launcher_round=0x7f0d0002;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int die=0x7f0f0000;
        public static int hit=0x7f0f0001;
        public static int swoosh=0x7f0f0002;

        private raw() {
        }
    }

    public static final class string {
        public static int app_name=0x7f10001c;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_SkyHopper=0x7f110077;
        public static int Theme_SkyHopper=0x7f1102b9;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules=0x7f130000;
        public static int data_extraction_rules=0x7f130001;

        private xml() {
        }
    }

    private R() {
    }
}
