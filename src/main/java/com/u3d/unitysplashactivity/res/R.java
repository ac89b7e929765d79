package com.u3d.unitysplashactivity.res;

public final class R {

    private R() {
    }

    public static final class anim {

        public static final int splash_fadeout = 0x7f010027;

        private anim() {
        }
    }

    public static final class drawable {

        public static final int game_splash_config = 0x7f0701ae;

        public static final int game_splash_logo = 0x7f0701af;

        private drawable() {
        }
    }

    public static final class id {

        public static final int image_view_logo = 0x7f0901f6;

        private id() {
        }
    }

    public static final class raw {

        public static final int logo_audio = 0x7f100001;

        private raw() {
        }
    }

    public static final class string {

        public static final int app_name = 0x7f110085;

        public static final int facebook_app_id = 0x7f1100b8;

        public static final int logo_audio_delay = 0x7f11012f;

        private string() {
        }
    }

    public static final class xml {

        public static final int merged_backup_rules = 0x7f140004;

        public static final int network_security_config = 0x7f140005;

        private xml() {
        }
    }
}
