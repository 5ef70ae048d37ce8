package obtavan.com;

public final class R {
    private R() {}
    public static final class anim {
        public static int shake=0x7f01002c;
        private anim() {}
    }
    public static final class color {
        public static int bannerBackground=0x7f060021;
        public static int black=0x7f060022;
        public static int buttonBackground=0x7f060029;
        public static int colorAccent=0x7f060047;
        public static int colorPrimary=0x7f060048;
        public static int colorPrimaryDark=0x7f060049;
        public static int layoutBackground=0x7f06008c;
        public static int purple_200=0x7f060337;
        public static int purple_500=0x7f060338;
        public static int purple_700=0x7f060339;
        public static int teal_200=0x7f060346;
        public static int teal_700=0x7f060347;
        public static int white=0x7f06034a;
        private color() {}
    }
    public static final class drawable {
        public static int banner=0x7f07007a;
        public static int banner_background=0x7f07007b;
        public static int custom_progress_bar=0x7f0700cf;
        public static int exo_icon_audio=0x7f0700e7;
        public static int exo_icon_subtitle=0x7f0700f7;
        public static int ic_back=0x7f07012d;
        public static int ic_brightness=0x7f07012e;
        public static int ic_double_tap=0x7f07013a;
        public static int ic_forward=0x7f07013b;
        public static int ic_fullscreen_exit_exo=0x7f07013c;
        public static int ic_fullscreen_exo=0x7f07013d;
        public static int ic_help=0x7f07015e;
        public static int ic_image_placeholder=0x7f07015f;
        public static int ic_launcher_background=0x7f070161;
        public static int ic_launcher_foreground=0x7f070162;
        public static int ic_no_connection=0x7f0701f3;
        public static int ic_no_connection11=0x7f0701f4;
        public static int ic_notification=0x7f0701f5;
        public static int ic_pause=0x7f0701f6;
        public static int ic_play=0x7f0701f7;
        public static int ic_rewind=0x7f0701f8;
        public static int ic_settings=0x7f0701fa;
        public static int ic_swipe=0x7f0701fb;
        public static int ic_update=0x7f0701fd;
        public static int ic_volume=0x7f070206;
        public static int image1=0x7f070207;
        public static int image2=0x7f070208;
        public static int image3=0x7f070209;
        public static int image4=0x7f07020a;
        public static int image5=0x7f07020b;
        public static int rounded_button=0x7f07029c;
        private drawable() {}
    }
    public static final class id {
        public static int audio_track=0x7f09005e;
        public static int backgroundImage=0x7f090063;
        public static int brightness_bar=0x7f090072;
        public static int brightness_icon=0x7f090073;
        public static int brightness_layout=0x7f090074;
        public static int brightness_percentage=0x7f090075;
        public static int btn_close_tutorial=0x7f090076;
        public static int btn_fullscreen_toggle=0x7f090077;
        public static int btn_show_tutorial=0x7f090078;
        public static int cast_button=0x7f090085;
        public static int center_double_tap_graphic=0x7f090097;
        public static int connectionHint=0x7f0900a9;
        public static int connectionIcon=0x7f0900aa;
        public static int contentLayout=0x7f0900b0;
        public static int controller_buttons=0x7f0900b4;
        public static int downloadButton=0x7f0900d3;
        public static int downloadDetails=0x7f0900d4;
        public static int downloadProgress=0x7f0900d5;
        public static int downloadStatus=0x7f0900d6;
        public static int errorMessage=0x7f0900f0;
        public static int exo_audio_track=0x7f0900f5;
        public static int exo_duration=0x7f0900ff;
        public static int exo_next=0x7f09010b;
        public static int exo_play_pause=0x7f090111;
        public static int exo_position=0x7f090113;
        public static int exo_prev=0x7f090114;
        public static int exo_progress=0x7f090115;
        public static int exo_subtitle=0x7f09011f;
        public static int fullscreen_container=0x7f09013b;
        public static int left_double_tap_graphic=0x7f090164;
        public static int left_double_tap_text=0x7f090165;
        public static int main=0x7f090172;
        public static int overlay=0x7f090213;
        public static int player_view=0x7f090221;
        public static int retryButton=0x7f09022d;
        public static int right_double_tap_graphic=0x7f090231;
        public static int right_double_tap_text=0x7f090232;
        public static int subtitle_track=0x7f09027a;
        public static int subtitle_view=0x7f09027b;
        public static int time_indicator=0x7f0902a1;
        public static int transparentOverlay=0x7f0902b7;
        public static int tutorial_overlay=0x7f0902b9;
        public static int updateMessage=0x7f0902be;
        public static int updateTitle=0x7f0902bf;
        public static int volume_bar=0x7f0902cb;
        public static int volume_icon=0x7f0902cc;
        public static int volume_layout=0x7f0902ce;
        public static int volume_percentage=0x7f0902cf;
        public static int webView=0x7f0902d0;
        private id() {}
    }
    public static final class layout {
        public static int activity_main=0x7f0c001c;
        public static int activity_no_connection=0x7f0c001d;
        public static int activity_player=0x7f0c001e;
        public static int activity_update=0x7f0c001f;
        public static int custom_controller_layout=0x7f0c0026;
        private layout() {}
    }
    public static final class menu {
        public static int track_selection_menu=0x7f0e0000;
        private menu() {}
    }
    public static final class mipmap {
        public static int ic_launcher=0x7f0f0000;
        public static int ic_launcher_adaptive_back=0x7f0f0001;
        public static int ic_launcher_adaptive_fore=0x7f0f0002;
        private mipmap() {}
    }
    public static final class string {
        public static int aboutupdate=0x7f12001b;
        public static int app_name=0x7f12001d;
        public static int exo_audio_description=0x7f120071;
        public static int exo_duration=0x7f120095;
        public static int exo_ffwd_description=0x7f120096;
        public static int exo_play_description=0x7f120098;
        public static int exo_position=0x7f120099;
        public static int exo_rew_description=0x7f12009a;
        public static int exo_subtitle_description=0x7f12009b;
        public static int fullscreen=0x7f1200b0;
        public static int gcm_defaultSenderId=0x7f1200b1;
        public static int google_api_key=0x7f1200b2;
        public static int google_app_id=0x7f1200b3;
        public static int google_crash_reporting_api_key=0x7f1200b4;
        public static int google_storage_bucket=0x7f1200b5;
        public static int market_name=0x7f1200ca;
        public static int project_id=0x7f120147;
        public static int updatebtn=0x7f12014f;
        private string() {}
    }
    public static final class style {
        public static int SubtitleStyle=0x7f1301b7;
        public static int Theme_Obtavan=0x7f1302b1;
        private style() {}
    }
    public static final class xml {
        public static int backup_rules=0x7f150000;
        public static int data_extraction_rules=0x7f150001;
        public static int file_paths=0x7f150002;
        private xml() {}
    }
}
