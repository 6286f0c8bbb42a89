package com.dratalio.android.sonyirremote;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int bkgPanelImage = 2130903110;
        public static int colorAppBar = 2130903159;
        public static int colorAppBarButton = 2130903160;
        public static int icon = 2130903289;
        public static int textStyle2 = 2130903547;

        private attr() {
        }
    }

    public static final class color {
        public static int arrow_button_normal = 2131034141;
        public static int colorAccent = 2131034156;
        public static int colorAppBar_dark = 2131034157;
        public static int colorBackground_dark = 2131034158;
        public static int colorPrimary = 2131034159;
        public static int colorPrimaryDark = 2131034160;
        public static int ir_emitter = 2131034171;
        public static int panel_background_dark = 2131034186;
        public static int panel_text_dark = 2131034187;
        public static int round_button_icon_disabled = 2131034198;
        public static int round_button_icon_enabled = 2131034199;
        public static int round_button_icon_pressed_no = 2131034200;
        public static int round_button_icon_pressed_yes = 2131034201;
        public static int shutter_button_cancel = 2131034206;
        public static int shutter_button_ok = 2131034207;
        public static int shutter_button_s2stimer = 2131034208;
        public static int windowBackground_dark = 2131034217;

        private color() {
        }
    }

    public static final class dimen {
        public static int app_panelbottom_height = 2131099729;
        public static int lcd_mode_icon_size = 2131099746;
        public static int modedlg_icon_size = 2131099747;
        public static int nddlg_arrow_btn_width = 2131099748;
        public static int round_button_height = 2131099764;
        public static int round_button_icon_width = 2131099765;
        public static int timer_time_text_size = 2131099766;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int bevel2 = 2131165263;
        public static int ic_2s = 2131165272;
        public static int ic_arrow_down = 2131165273;
        public static int ic_arrow_left = 2131165274;
        public static int ic_arrow_right = 2131165275;
        public static int ic_arrow_up = 2131165276;
        public static int ic_camera_closed = 2131165283;
        public static int ic_camera_opened = 2131165284;
        public static int ic_cancel = 2131165285;
        public static int ic_circle_button = 2131165286;
        public static int ic_filter = 2131165287;
        public static int ic_info = 2131165288;
        public static int ic_mode = 2131165289;
        public static int ic_ok = 2131165290;
        public static int ic_round_button = 2131165291;
        public static int ic_s = 2131165292;
        public static int ic_settings = 2131165293;
        public static int ic_shooter_button = 2131165294;
        public static int ic_timelapse = 2131165295;
        public static int ic_timer2 = 2131165296;
        public static int ic_timer_set = 2131165297;
        public static int rmt_dslr2 = 2131165311;

        private drawable() {
        }
    }

    public static final class id {
        public static int about_rb = 2131230730;
        public static int app_name_tv = 2131230797;
        public static int app_panelbottom_ll = 2131230798;
        public static int app_panelmiddle_ll = 2131230799;
        public static int app_paneltop_ll = 2131230800;
        public static int arrow_button_ib = 2131230801;
        public static int arrow_icon_iv = 2131230802;
        public static int bottom_ll = 2131230818;
        public static int bulb_camera_iv = 2131230823;
        public static int bulb_hour_ll = 2131230824;
        public static int bulb_hour_np = 2131230825;
        public static int bulb_hour_tv = 2131230826;
        public static int bulb_ll = 2131230827;
        public static int bulb_minute_ll = 2131230828;
        public static int bulb_minute_np = 2131230829;
        public static int bulb_minute_tv = 2131230830;
        public static int bulb_second_ll = 2131230831;
        public static int bulb_second_np = 2131230832;
        public static int bulb_second_tv = 2131230833;
        public static int bulb_switch_ib = 2131230834;
        public static int cancelButton = 2131230838;
        public static int compatible_tv = 2131230851;
        public static int content_settings = 2131230855;
        public static int debug_tv = 2131230861;
        public static int divider = 2131230875;
        public static int divider10 = 2131230876;
        public static int divider12 = 2131230877;
        public static int divider2 = 2131230878;
        public static int divider3 = 2131230879;
        public static int divider4 = 2131230880;
        public static int divider5 = 2131230881;
        public static int divider6 = 2131230882;
        public static int divider7 = 2131230883;
        public static int divider8 = 2131230884;
        public static int divider9 = 2131230885;
        public static int emitter_ll = 2131230900;
        public static int filter_minus_ib = 2131230904;
        public static int filter_plus_ib = 2131230905;
        public static int filter_spinner = 2131230906;
        public static int filter_tv = 2131230907;
        public static int guideline2 = 2131230918;
        public static int guideline3 = 2131230919;
        public static int guideline4 = 2131230920;
        public static int guideline5 = 2131230921;
        public static int guideline6 = 2131230922;
        public static int imageView2 = 2131230935;
        public static int imageView3 = 2131230936;
        public static int lcd_panel = 2131230945;
        public static int long_descript1_tv = 2131230953;
        public static int long_descript2_tv = 2131230954;
        public static int m_bulb_content_ll = 2131230955;
        public static int m_bulb_main_ll = 2131230956;
        public static int m_bulb_title_ll = 2131230957;
        public static int m_shutter2s_content_ll = 2131230958;
        public static int m_shutter2s_main_ll = 2131230959;
        public static int m_shutter2s_title_ll = 2131230960;
        public static int m_shutter_content_ll = 2131230961;
        public static int m_shutter_main_ll = 2131230962;
        public static int m_shutter_title_ll = 2131230963;
        public static int m_timelapse_content_ll = 2131230964;
        public static int m_timelapse_main_ll = 2131230965;
        public static int m_timelapse_title_ll = 2131230966;
        public static int mainbody_ll = 2131230967;
        public static int mode_icon_iv = 2131230972;
        public static int mode_rb = 2131230973;
        public static int mode_title_tv = 2131230974;
        public static int ndexposure_tv = 2131230977;
        public static int ndfilter_rb = 2131230978;
        public static int noEmitter_ll = 2131230982;
        public static int noEmitter_tv = 2131230983;
        public static int no_iremitter_tv = 2131230985;
        public static int noshow_cb = 2131230989;
        public static int okButton = 2131230994;
        public static int ok_rb = 2131230995;
        public static int panel_background_ll = 2131231000;
        public static int panel_camera_iv = 2131231001;
        public static int rbutton = 2131231014;
        public static int ricon = 2131231018;
        public static int s0_switch_ib = 2131231022;
        public static int s2_switch_ib = 2131231023;
        public static int settings_rb = 2131231040;
        public static int shooter_arrow_buttons_cl = 2131231043;
        public static int shooter_button_ib = 2131231044;
        public static int shooter_icon_iv = 2131231045;
        public static int short_descript_tv = 2131231046;
        public static int shutter2s_ll = 2131231051;
        public static int shutter_ll = 2131231052;
        public static int shutter_minus_ib = 2131231053;
        public static int shutter_plus_ib = 2131231054;
        public static int shutter_spinner = 2131231055;
        public static int shutter_tv = 2131231056;
        public static int site_link_tv = 2131231058;
        public static int textView = 2131231100;
        public static int textView10 = 2131231101;
        public static int textView15 = 2131231102;
        public static int textView2 = 2131231103;
        public static int textView23 = 2131231104;
        public static int textView25 = 2131231105;
        public static int textView3 = 2131231106;
        public static int textView4 = 2131231107;
        public static int textView5 = 2131231108;
        public static int textView6 = 2131231109;
        public static int textView7 = 2131231110;
        public static int textView8 = 2131231111;
        public static int textView9 = 2131231112;
        public static int timelapse_duration_tv = 2131231114;
        public static int timelapse_interval_ll = 2131231115;
        public static int timelapse_interval_np = 2131231116;
        public static int timelapse_interval_tv = 2131231117;
        public static int timelapse_ll = 2131231118;
        public static int timelapse_remain_hour_tv = 2131231119;
        public static int timelapse_remain_minute_tv = 2131231120;
        public static int timelapse_remain_second_tv = 2131231121;
        public static int timelapse_shots_left_tv = 2131231122;
        public static int timelapse_shots_ll = 2131231123;
        public static int timelapse_shots_np = 2131231124;
        public static int timelapse_shots_total_tv = 2131231125;
        public static int timelapse_switch_ib = 2131231126;
        public static int timelapse_time_sepapator1_tv = 2131231127;
        public static int timelapse_time_sepapator2_tv = 2131231128;
        public static int timer_hour_tv = 2131231129;
        public static int timer_minute_tv = 2131231130;
        public static int timer_second_tv = 2131231131;
        public static int timer_separator1_tv = 2131231132;
        public static int timer_separator2_tv = 2131231133;
        public static int version_tv = 2131231147;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_about = 2131427356;
        public static int activity_main = 2131427357;
        public static int activity_settings = 2131427358;
        public static int arrow_button = 2131427359;
        public static int lcd_panel = 2131427363;
        public static int mode_dialog = 2131427364;
        public static int nd_dialog = 2131427365;
        public static int noiremitter_dialog = 2131427366;
        public static int round_button = 2131427373;
        public static int timer_panel = 2131427378;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131492864;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_author = 2131558428;
        public static int app_author_link = 2131558429;
        public static int app_description_compat = 2131558430;
        public static int app_description_long1 = 2131558431;
        public static int app_description_long2 = 2131558432;
        public static int app_description_short = 2131558433;
        public static int app_name = 2131558434;
        public static int app_no_ir_emitter = 2131558435;
        public static int author = 2131558436;
        public static int dont_show = 2131558444;
        public static int ir_emitter = 2131558445;
        public static int mode_bulb = 2131558446;
        public static int mode_bulb_oncam = 2131558447;
        public static int mode_shutter = 2131558448;
        public static int mode_shutter2s = 2131558449;
        public static int mode_shutter_oncam = 2131558450;
        public static int mode_timelapse = 2131558451;
        public static int mode_timelapse_shutter_less = 2131558452;
        public static int modedlg_title = 2131558453;
        public static int nddlg_exposure_sec = 2131558454;
        public static int nddlg_index_filter = 2131558455;
        public static int nddlg_index_shutter = 2131558456;
        public static int nddlg_index_title = 2131558457;
        public static int nddlg_ndfilter = 2131558458;
        public static int nddlg_shutter = 2131558459;
        public static int pref_emitterflash_key = 2131558460;
        public static int pref_emitterflash_sum = 2131558461;
        public static int pref_emitterflash_tit = 2131558462;
        public static int pref_keepscreen_key = 2131558463;
        public static int pref_keepscreen_sum = 2131558464;
        public static int pref_keepscreen_tit = 2131558465;
        public static int pref_longpresscancel_key = 2131558466;
        public static int pref_longpresscancel_sum = 2131558467;
        public static int pref_longpresscancel_tit = 2131558468;
        public static int pref_screen = 2131558469;
        public static int pref_shooter = 2131558470;
        public static int pref_timelapse_interval_key = 2131558471;
        public static int pref_timelapse_shootdelay = 2131558472;
        public static int pref_timelapse_shootnumber = 2131558473;
        public static int pref_timelapse_shots_key = 2131558474;
        public static int pref_timer = 2131558475;
        public static int pref_timer5seconds_key = 2131558476;
        public static int pref_timer5seconds_sum = 2131558477;
        public static int pref_timer5seconds_tit = 2131558478;
        public static int pref_timerbeepend_key = 2131558479;
        public static int pref_timerbeepend_sum = 2131558480;
        public static int pref_timerbeepend_tit = 2131558481;
        public static int pref_timereditmode_key = 2131558482;
        public static int pref_timermsec_key = 2131558483;
        public static int pref_timerreturn_key = 2131558484;
        public static int pref_timerreturn_sum = 2131558485;
        public static int pref_timerreturn_tit = 2131558486;
        public static int pref_timervibrateend_key = 2131558487;
        public static int pref_timervibrateend_sum = 2131558488;
        public static int pref_timervibrateend_tit = 2131558489;
        public static int pref_unitmode_key = 2131558490;
        public static int pref_vibratetransmit_key = 2131558491;
        public static int pref_vibratetransmit_sum = 2131558492;
        public static int pref_vibratetransmit_tit = 2131558493;
        public static int timer_cancel_info = 2131558496;
        public static int timer_maximum = 2131558497;
        public static int timer_minimum = 2131558498;
        public static int txt_duration = 2131558499;
        public static int txt_hour = 2131558500;
        public static int txt_interval = 2131558501;
        public static int txt_minute = 2131558502;
        public static int txt_second = 2131558503;
        public static int txt_shots = 2131558504;
        public static int txt_shots_left = 2131558505;
        public static int txt_time_left = 2131558506;
        public static int warning = 2131558507;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme_dark = 2131623941;
        public static int app_panelbottom = 2131624287;
        public static int app_panelbottom_button = 2131624288;
        public static int dlg_bulb_value_ll = 2131624289;
        public static int dlg_icon = 2131624290;
        public static int dlg_mode_content_layout = 2131624291;
        public static int dlg_mode_content_params_layout = 2131624292;
        public static int dlg_mode_content_title_text = 2131624293;
        public static int dlg_mode_main_layout = 2131624294;
        public static int dlg_mode_title_layout = 2131624295;
        public static int dlg_mode_title_text = 2131624296;
        public static int dlg_title_text = 2131624297;
        public static int lcd_mode_icon = 2131624298;
        public static int lcd_timelapse_shots_interval_text = 2131624299;
        public static int lcd_timelapse_timeleft_shotsleft_text = 2131624300;
        public static int lcd_timelapse_value_title_text = 2131624301;
        public static int timer_time_text = 2131624302;

        private style() {
        }
    }

    public static final class styleable {
        public static int AppTheme_colorAppBar = 1;
        public static int AppTheme_colorAppBarButton = 2;
        public static int AppTheme_textStyle2 = 3;
        public static int RoundButton_icon;
        public static int[] AppTheme = {R.attr.bkgPanelImage, R.attr.colorAppBar, R.attr.colorAppBarButton, R.attr.textStyle2};
        public static int AppTheme_bkgPanelImage = 0;
        public static int[] RoundButton = {R.attr.icon};

        private styleable() {
        }
    }

    public static final class xml {
        public static int settings = 2131755008;
        public static int sony_alpha = 2131755009;

        private xml() {
        }
    }
}
