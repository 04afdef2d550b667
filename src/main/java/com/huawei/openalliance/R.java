package com.huawei.openalliance;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int adId = 0x7f040022;
        public static final int bannerSize = 0x7f04004e;
        public static final int hiad_adId = 0x7f040124;
        public static final int hiad_bannerSize = 0x7f040125;
        public static final int hiad_fixedWidth = 0x7f040126;
        public static final int hiad_fontFamily = 0x7f040127;
        public static final int hiad_maxWidth = 0x7f040128;
        public static final int hiad_minWidth = 0x7f040129;
        public static final int hiad_roundCorner = 0x7f04012a;
        public static final int hiad_styleIndex = 0x7f04012b;
        public static final int hiad_textColor = 0x7f04012c;
        public static final int hiad_textSize = 0x7f04012d;
        public static final int hiad_typefaceIndex = 0x7f04012e;
        public static final int trackEnable = 0x7f040375;

        private attr() {
        }
    }

    public static final class color {
        public static final int hiad_0_percent_black = 0x7f0600d5;
        public static final int hiad_10_percent_black = 0x7f0600d6;
        public static final int hiad_10_percent_white = 0x7f0600d7;
        public static final int hiad_15_percent_white = 0x7f0600d8;
        public static final int hiad_20_percent_black = 0x7f0600d9;
        public static final int hiad_25_percent_white = 0x7f0600da;
        public static final int hiad_30_percent_black = 0x7f0600db;
        public static final int hiad_30_percent_white = 0x7f0600dc;
        public static final int hiad_40_percent_white = 0x7f0600dd;
        public static final int hiad_50_percent_black = 0x7f0600de;
        public static final int hiad_50_percent_white = 0x7f0600df;
        public static final int hiad_60_percent_black = 0x7f0600e0;
        public static final int hiad_62_percent_black = 0x7f0600e1;
        public static final int hiad_70_percent_black = 0x7f0600e2;
        public static final int hiad_80_percent_black = 0x7f0600e3;
        public static final int hiad_80_percent_white = 0x7f0600e4;
        public static final int hiad_90_percent_white = 0x7f0600e5;
        public static final int hiad_activie_app_desc_color = 0x7f0600e6;
        public static final int hiad_app_down_installing_bg = 0x7f0600e7;
        public static final int hiad_app_down_installing_bg_hm = 0x7f0600e8;
        public static final int hiad_app_down_installing_stroke = 0x7f0600e9;
        public static final int hiad_app_down_installing_text = 0x7f0600ea;
        public static final int hiad_app_down_processing_backgroud = 0x7f0600eb;
        public static final int hiad_app_down_processing_progress = 0x7f0600ec;
        public static final int hiad_app_down_processing_text = 0x7f0600ed;
        public static final int hiad_app_text_color = 0x7f0600ee;
        public static final int hiad_button_bg = 0x7f0600ef;
        public static final int hiad_button_stroke = 0x7f0600f0;
        public static final int hiad_continue_play_btn_text = 0x7f0600f1;
        public static final int hiad_dialog_gray_10 = 0x7f0600f2;
        public static final int hiad_down_normal_bg = 0x7f0600f3;
        public static final int hiad_down_normal_bg_hm = 0x7f0600f4;
        public static final int hiad_down_normal_bg_press = 0x7f0600f5;
        public static final int hiad_down_normal_bg_press_hm = 0x7f0600f6;
        public static final int hiad_down_normal_stroke = 0x7f0600f7;
        public static final int hiad_down_normal_text = 0x7f0600f8;
        public static final int hiad_emui_8_btn_color = 0x7f0600f9;
        public static final int hiad_emui_9_btn_color = 0x7f0600fa;
        public static final int hiad_emui_accent = 0x7f0600fb;
        public static final int hiad_emui_black = 0x7f0600fc;
        public static final int hiad_emui_color_1 = 0x7f0600fd;
        public static final int hiad_emui_color_10 = 0x7f0600fe;
        public static final int hiad_emui_color_11 = 0x7f0600ff;
        public static final int hiad_emui_color_2 = 0x7f060100;
        public static final int hiad_emui_color_3 = 0x7f060101;
        public static final int hiad_emui_color_4 = 0x7f060102;
        public static final int hiad_emui_color_5 = 0x7f060103;
        public static final int hiad_emui_color_6 = 0x7f060104;
        public static final int hiad_emui_color_7 = 0x7f060105;
        public static final int hiad_emui_color_8 = 0x7f060106;
        public static final int hiad_emui_color_9 = 0x7f060107;
        public static final int hiad_emui_color_gray_1 = 0x7f060108;
        public static final int hiad_emui_color_gray_10 = 0x7f060109;
        public static final int hiad_emui_color_gray_2 = 0x7f06010a;
        public static final int hiad_emui_color_gray_3 = 0x7f06010b;
        public static final int hiad_emui_color_gray_4 = 0x7f06010c;
        public static final int hiad_emui_color_gray_5 = 0x7f06010d;
        public static final int hiad_emui_color_gray_6 = 0x7f06010e;
        public static final int hiad_emui_color_gray_7 = 0x7f06010f;
        public static final int hiad_emui_color_gray_8 = 0x7f060110;
        public static final int hiad_emui_color_gray_9 = 0x7f060111;
        public static final int hiad_emui_functional_blue = 0x7f060112;
        public static final int hiad_emui_functional_green = 0x7f060113;
        public static final int hiad_emui_functional_red = 0x7f060114;
        public static final int hiad_emui_primary = 0x7f060115;
        public static final int hiad_emui_white = 0x7f060116;
        public static final int hiad_font = 0x7f060117;
        public static final int hiad_landing_app_down_normal_bg = 0x7f060118;
        public static final int hiad_landing_app_down_normal_bg_pressed = 0x7f060119;
        public static final int hiad_open_btn_normal_bg = 0x7f06011a;
        public static final int hiad_open_btn_pressed_bg = 0x7f06011b;
        public static final int hiad_seekbar_thumb_edge_color = 0x7f06011c;
        public static final int hiad_source_shadow_color = 0x7f06011d;
        public static final int hiad_text_color_ad_hiden = 0x7f06011e;
        public static final int hiad_text_shadow_color = 0x7f06011f;
        public static final int hiad_transparent = 0x7f060120;
        public static final int hiad_video_buffer_progress_end = 0x7f060121;
        public static final int hiad_video_buffer_progress_start = 0x7f060122;
        public static final int hiad_video_progress_bg = 0x7f060123;
        public static final int hiad_video_progress_blue = 0x7f060124;
        public static final int hiad_video_progress_buffer = 0x7f060125;
        public static final int hiad_video_time_txt = 0x7f060126;
        public static final int hiad_whythisad_btn_fb_bg_normal_color = 0x7f060127;
        public static final int hiad_whythisad_btn_fb_bg_special_color = 0x7f060128;
        public static final int hiad_whythisad_btn_fb_text_color = 0x7f060129;
        public static final int hiad_whythisad_btn_hide_text_color = 0x7f06012a;
        public static final int hiad_whythisad_btn_why_text_color = 0x7f06012b;
        public static final int hiad_whythisad_normal_bg = 0x7f06012c;
        public static final int hiad_whythisad_normal_bg_pressed = 0x7f06012d;
        public static final int hiad_whythisad_root_bg = 0x7f06012e;

        private color() {
        }
    }

    public static final class dimen {
        public static final int hiad_10_dp = 0x7f07009a;
        public static final int hiad_12_dp = 0x7f07009b;
        public static final int hiad_14_dp = 0x7f07009c;
        public static final int hiad_16_dp = 0x7f07009d;
        public static final int hiad_17_dp = 0x7f07009e;
        public static final int hiad_1_dp = 0x7f07009f;
        public static final int hiad_20_dp = 0x7f0700a0;
        public static final int hiad_22_dp = 0x7f0700a1;
        public static final int hiad_24_dp = 0x7f0700a2;
        public static final int hiad_2_dp = 0x7f0700a3;
        public static final int hiad_32_dp = 0x7f0700a4;
        public static final int hiad_36_dp = 0x7f0700a5;
        public static final int hiad_3_dp = 0x7f0700a6;
        public static final int hiad_40_dp = 0x7f0700a7;
        public static final int hiad_48_dp = 0x7f0700a8;
        public static final int hiad_4_dp = 0x7f0700a9;
        public static final int hiad_54_dp = 0x7f0700aa;
        public static final int hiad_56_dp = 0x7f0700ab;
        public static final int hiad_66_dp = 0x7f0700ac;
        public static final int hiad_6_dp = 0x7f0700ad;
        public static final int hiad_72_dp = 0x7f0700ae;
        public static final int hiad_7_dp = 0x7f0700af;
        public static final int hiad_8_dp = 0x7f0700b0;
        public static final int hiad_alert_msg_margin_b = 0x7f0700b1;
        public static final int hiad_download_bar_height = 0x7f0700b2;
        public static final int hiad_download_bar_item_icon_size = 0x7f0700b3;
        public static final int hiad_download_bar_item_min_text = 0x7f0700b4;
        public static final int hiad_download_bar_item_text = 0x7f0700b5;
        public static final int hiad_download_button_radius = 0x7f0700b6;
        public static final int hiad_download_button_stroke_processing_width = 0x7f0700b7;
        public static final int hiad_download_button_stroke_width = 0x7f0700b8;
        public static final int hiad_emui_master_body_1 = 0x7f0700b9;
        public static final int hiad_emui_master_body_2 = 0x7f0700ba;
        public static final int hiad_emui_master_caption_1 = 0x7f0700bb;
        public static final int hiad_emui_master_caption_2 = 0x7f0700bc;
        public static final int hiad_emui_master_display_1 = 0x7f0700bd;
        public static final int hiad_emui_master_display_2 = 0x7f0700be;
        public static final int hiad_emui_master_display_3 = 0x7f0700bf;
        public static final int hiad_emui_master_display_4 = 0x7f0700c0;
        public static final int hiad_emui_master_display_5 = 0x7f0700c1;
        public static final int hiad_emui_master_subtitle = 0x7f0700c2;
        public static final int hiad_emui_master_title_1 = 0x7f0700c3;
        public static final int hiad_emui_master_title_2 = 0x7f0700c4;
        public static final int hiad_linespacing_l = 0x7f0700c5;
        public static final int hiad_linespacing_m = 0x7f0700c6;
        public static final int hiad_linespacing_s = 0x7f0700c7;
        public static final int hiad_margin_l = 0x7f0700c8;
        public static final int hiad_margin_m = 0x7f0700c9;
        public static final int hiad_margin_s = 0x7f0700ca;
        public static final int hiad_margin_xl = 0x7f0700cb;
        public static final int hiad_margin_xs = 0x7f0700cc;
        public static final int hiad_native_video_play_btn_h = 0x7f0700cd;
        public static final int hiad_native_video_play_btn_w = 0x7f0700ce;
        public static final int hiad_non_wifi_alert_msg_text_margin_side = 0x7f0700cf;
        public static final int hiad_non_wifi_alert_msg_text_size = 0x7f0700d0;
        public static final int hiad_non_wifi_play_button_h = 0x7f0700d1;
        public static final int hiad_non_wifi_play_button_w = 0x7f0700d2;
        public static final int hiad_padding_l = 0x7f0700d3;
        public static final int hiad_padding_m = 0x7f0700d4;
        public static final int hiad_padding_s = 0x7f0700d5;
        public static final int hiad_padding_xl = 0x7f0700d6;
        public static final int hiad_padding_xs = 0x7f0700d7;
        public static final int hiad_page_margin_side = 0x7f0700d8;
        public static final int hiad_radius_l = 0x7f0700d9;
        public static final int hiad_radius_m = 0x7f0700da;
        public static final int hiad_radius_s = 0x7f0700db;
        public static final int hiad_text_12_sp = 0x7f0700dc;
        public static final int hiad_text_13_sp = 0x7f0700dd;
        public static final int hiad_text_14_sp = 0x7f0700de;
        public static final int hiad_text_15_sp = 0x7f0700df;
        public static final int hiad_text_16_sp = 0x7f0700e0;
        public static final int hiad_text_18_sp = 0x7f0700e1;
        public static final int hiad_text_9_sp = 0x7f0700e2;
        public static final int hiad_video_buffering_w = 0x7f0700e3;
        public static final int hiad_video_play_time_marge_l = 0x7f0700e4;
        public static final int hiad_video_sound_toggle_h = 0x7f0700e5;
        public static final int hiad_video_sound_toggle_w = 0x7f0700e6;
        public static final int hiad_video_time_margin_b = 0x7f0700e7;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int hiad_app_down_btn_installing = 0x7f0800d7;
        public static final int hiad_app_down_btn_installing_hm = 0x7f0800d8;
        public static final int hiad_app_down_btn_normal = 0x7f0800d9;
        public static final int hiad_app_down_btn_normal_hm = 0x7f0800da;
        public static final int hiad_app_down_btn_processing = 0x7f0800db;
        public static final int hiad_app_down_btn_processing_hm = 0x7f0800dc;
        public static final int hiad_banner_close_btn = 0x7f0800dd;
        public static final int hiad_banner_skip_whythisad = 0x7f0800de;
        public static final int hiad_bg_ad_label = 0x7f0800df;
        public static final int hiad_bg_permission_circle = 0x7f0800e0;
        public static final int hiad_bg_skip_text = 0x7f0800e1;
        public static final int hiad_btn_continue = 0x7f0800e2;
        public static final int hiad_btn_continue_pressed = 0x7f0800e3;
        public static final int hiad_choices_adchoice = 0x7f0800e4;
        public static final int hiad_choices_feedback_background = 0x7f0800e5;
        public static final int hiad_choices_feedback_close = 0x7f0800e6;
        public static final int hiad_choices_feedback_focus = 0x7f0800e7;
        public static final int hiad_choices_feedback_normal = 0x7f0800e8;
        public static final int hiad_choices_feedback_press = 0x7f0800e9;
        public static final int hiad_choices_feedback_special = 0x7f0800ea;
        public static final int hiad_choices_feedback_x = 0x7f0800eb;
        public static final int hiad_choices_whythisad_x = 0x7f0800ec;
        public static final int hiad_default_slogan = 0x7f0800ed;
        public static final int hiad_hm_bg_ad_label = 0x7f0800ee;
        public static final int hiad_hm_bg_skip_text = 0x7f0800ef;
        public static final int hiad_hm_close_btn = 0x7f0800f0;
        public static final int hiad_hm_info = 0x7f0800f1;
        public static final int hiad_ic_pro_icon = 0x7f0800f2;
        public static final int hiad_pause = 0x7f0800f3;
        public static final int hiad_play = 0x7f0800f4;
        public static final int hiad_play_mirror = 0x7f0800f5;
        public static final int hiad_selector_bg_btn_continue = 0x7f0800f6;
        public static final int hiad_selector_ic_sound_check = 0x7f0800f7;
        public static final int hiad_selector_ic_sound_check_mirror = 0x7f0800f8;
        public static final int hiad_splash_pro_bg = 0x7f0800f9;
        public static final int hiad_video_buffer_progress = 0x7f0800fa;
        public static final int hiad_video_mute = 0x7f0800fb;
        public static final int hiad_video_mute_mirror = 0x7f0800fc;
        public static final int hiad_video_unmute = 0x7f0800fd;
        public static final int hiad_video_unmute_mirror = 0x7f0800fe;

        private drawable() {
        }
    }

    public static final class id {
        public static final int content_layout = 0x7f09010b;
        public static final int hiad_ad_label = 0x7f0901de;
        public static final int hiad_ad_label_wls = 0x7f0901df;
        public static final int hiad_ad_source = 0x7f0901e0;
        public static final int hiad_ad_source_wls = 0x7f0901e1;
        public static final int hiad_ar_group = 0x7f0901e2;
        public static final int hiad_ar_main_image = 0x7f0901e3;
        public static final int hiad_banner_ad = 0x7f0901e4;
        public static final int hiad_banner_close_button = 0x7f0901e5;
        public static final int hiad_banner_image_1 = 0x7f0901e6;
        public static final int hiad_banner_image_2 = 0x7f0901e7;
        public static final int hiad_banner_layout_1 = 0x7f0901e8;
        public static final int hiad_banner_layout_2 = 0x7f0901e9;
        public static final int hiad_btn_non_wifi_play = 0x7f0901ea;
        public static final int hiad_btn_play_or_pause = 0x7f0901eb;
        public static final int hiad_btn_skip = 0x7f0901ec;
        public static final int hiad_cb_sound = 0x7f0901ed;
        public static final int hiad_choice_view = 0x7f0901ee;
        public static final int hiad_choices_icon = 0x7f0901ef;
        public static final int hiad_closed_hint = 0x7f0901f0;
        public static final int hiad_feedback_horizional_ll_wrapper = 0x7f0901f1;
        public static final int hiad_feedback_horizontal_List = 0x7f0901f2;
        public static final int hiad_feedback_rl = 0x7f0901f3;
        public static final int hiad_feedback_vertical_feedback_List = 0x7f0901f4;
        public static final int hiad_feedback_vertical_ll_wrapper = 0x7f0901f5;
        public static final int hiad_feedback_wrapper = 0x7f0901f6;
        public static final int hiad_full_logo_region = 0x7f0901f7;
        public static final int hiad_full_mode_logo = 0x7f0901f8;
        public static final int hiad_id_video_surface_view = 0x7f0901f9;
        public static final int hiad_id_video_texture_view = 0x7f0901fa;
        public static final int hiad_id_video_view = 0x7f0901fb;
        public static final int hiad_iv_preview_video = 0x7f0901fc;
        public static final int hiad_linked_video_view = 0x7f0901fd;
        public static final int hiad_loading_dialog_content_tv = 0x7f0901fe;
        public static final int hiad_logo_stub = 0x7f0901ff;
        public static final int hiad_media_name = 0x7f090200;
        public static final int hiad_mute_icon = 0x7f090201;
        public static final int hiad_native_video_control_panel = 0x7f090202;
        public static final int hiad_native_video_ctrl_panel = 0x7f090203;
        public static final int hiad_non_wifi_alert_msg = 0x7f090204;
        public static final int hiad_open_app_nomore_remind = 0x7f090205;
        public static final int hiad_open_app_tips = 0x7f090206;
        public static final int hiad_pb_buffering = 0x7f090207;
        public static final int hiad_permissions_dialog_child_tv = 0x7f090208;
        public static final int hiad_permissions_dialog_content_lv = 0x7f090209;
        public static final int hiad_permissions_dialog_content_title_tv = 0x7f09020a;
        public static final int hiad_permissions_dialog_parent_tv = 0x7f09020b;
        public static final int hiad_pro_desc = 0x7f09020c;
        public static final int hiad_pro_layout = 0x7f09020d;
        public static final int hiad_rl_non_wifi_alert = 0x7f09020e;
        public static final int hiad_skip_text = 0x7f09020f;
        public static final int hiad_splash_pro_view = 0x7f090210;
        public static final int hiad_view_adchoice = 0x7f090211;
        public static final int hiad_view_adchoice_wrapper = 0x7f090212;
        public static final int hiad_whythisad_horizional_ll_wrapper = 0x7f090213;
        public static final int hiad_whythisad_horizontal_List = 0x7f090214;
        public static final int hiad_whythisad_vertical_feedback_List = 0x7f090215;
        public static final int hiad_whythisad_vertical_ll_wrapper = 0x7f090216;
        public static final int hiad_whythisad_wrapper = 0x7f090217;
        public static final int iv_ad_content = 0x7f09029e;
        public static final int loading_progress = 0x7f09063f;
        public static final int rl_splash_container = 0x7f0907ca;
        public static final int scroll_view_text_view = 0x7f0907e5;
        public static final int splash_why_this_ad = 0x7f09081b;
        public static final int splash_wls_view = 0x7f09081c;
        public static final int window_image_content = 0x7f090951;
        public static final int window_image_progress = 0x7f090952;

        private id() {
        }
    }

    public static final class layout {
        public static final int hiad_ar_view = 0x7f0c0083;
        public static final int hiad_choices_feedback = 0x7f0c0084;
        public static final int hiad_choices_item = 0x7f0c0085;
        public static final int hiad_choices_whythisad = 0x7f0c0086;
        public static final int hiad_choices_whythisad_root = 0x7f0c0087;
        public static final int hiad_choices_wrapper = 0x7f0c0088;
        public static final int hiad_layout_splash_pro = 0x7f0c0089;
        public static final int hiad_loading_dialog_content = 0x7f0c008a;
        public static final int hiad_native_pure_video_view = 0x7f0c008b;
        public static final int hiad_native_video_control_panel = 0x7f0c008c;
        public static final int hiad_native_video_view = 0x7f0c008d;
        public static final int hiad_open_app_dialog = 0x7f0c008e;
        public static final int hiad_permission_dialog_child_item = 0x7f0c008f;
        public static final int hiad_permission_dialog_cotent = 0x7f0c0090;
        public static final int hiad_permission_dialog_parent_item = 0x7f0c0091;
        public static final int hiad_splash_linked_video_view = 0x7f0c0092;
        public static final int hiad_surfaceview_video = 0x7f0c0093;
        public static final int hiad_view_adchoice_root = 0x7f0c0094;
        public static final int hiad_view_banner_ad = 0x7f0c0095;
        public static final int hiad_view_image_ad = 0x7f0c0096;
        public static final int hiad_view_skip_button = 0x7f0c0097;
        public static final int hiad_view_splash_ad = 0x7f0c0098;
        public static final int hiad_view_stub_logo = 0x7f0c0099;
        public static final int hiad_view_video = 0x7f0c009a;
        public static final int hiad_window_image_layout = 0x7f0c009b;
        public static final int hiad_wls_view = 0x7f0c009c;

        private layout() {
        }
    }

    public static final class plurals {
        public static final int hiad_dismiss_dilaog = 0x7f0f0000;
        public static final int hiad_no_prompt_in_days = 0x7f0f0001;
        public static final int hiad_reward_countdown = 0x7f0f0002;

        private plurals() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f110064;
        public static final int hiad_ad_label = 0x7f1100e0;
        public static final int hiad_ad_label_new = 0x7f1100e1;
        public static final int hiad_app_installed = 0x7f1100e2;
        public static final int hiad_app_open_notification = 0x7f1100e3;
        public static final int hiad_app_permission = 0x7f1100e4;
        public static final int hiad_choices_ad_closed = 0x7f1100e5;
        public static final int hiad_choices_ad_no_interest = 0x7f1100e6;
        public static final int hiad_choices_hide = 0x7f1100e7;
        public static final int hiad_choices_whythisad = 0x7f1100e8;
        public static final int hiad_consume_data_to_play_video = 0x7f1100e9;
        public static final int hiad_consume_data_to_play_video_no_data_size = 0x7f1100ea;
        public static final int hiad_continue_download = 0x7f1100eb;
        public static final int hiad_continue_download_new = 0x7f1100ec;
        public static final int hiad_continue_to_play = 0x7f1100ed;
        public static final int hiad_copy_link = 0x7f1100ee;
        public static final int hiad_data_size_prompt = 0x7f1100ef;
        public static final int hiad_default_app_name = 0x7f1100f0;
        public static final int hiad_default_skip_text = 0x7f1100f1;
        public static final int hiad_default_skip_text_time = 0x7f1100f2;
        public static final int hiad_detail = 0x7f1100f3;
        public static final int hiad_detail_download_now = 0x7f1100f4;
        public static final int hiad_dialog_accept = 0x7f1100f5;
        public static final int hiad_dialog_allow = 0x7f1100f6;
        public static final int hiad_dialog_cancel = 0x7f1100f7;
        public static final int hiad_dialog_close = 0x7f1100f8;
        public static final int hiad_dialog_continue = 0x7f1100f9;
        public static final int hiad_dialog_dismiss = 0x7f1100fa;
        public static final int hiad_dialog_install_desc = 0x7f1100fb;
        public static final int hiad_dialog_install_source = 0x7f1100fc;
        public static final int hiad_dialog_ok = 0x7f1100fd;
        public static final int hiad_dialog_open = 0x7f1100fe;
        public static final int hiad_dialog_reject = 0x7f1100ff;
        public static final int hiad_dialog_title = 0x7f110100;
        public static final int hiad_dialog_title_tip = 0x7f110101;
        public static final int hiad_download_app_via_mobile_data = 0x7f110102;
        public static final int hiad_download_download = 0x7f110103;
        public static final int hiad_download_download_with_size = 0x7f110104;
        public static final int hiad_download_failed_toast_content = 0x7f110105;
        public static final int hiad_download_file_corrupted = 0x7f110106;
        public static final int hiad_download_file_not_exist = 0x7f110107;
        public static final int hiad_download_install = 0x7f110108;
        public static final int hiad_download_installing = 0x7f110109;
        public static final int hiad_download_no_space = 0x7f11010a;
        public static final int hiad_download_open = 0x7f11010b;
        public static final int hiad_download_resume = 0x7f11010c;
        public static final int hiad_download_retry_toast_content = 0x7f11010d;
        public static final int hiad_download_use_mobile_network = 0x7f11010e;
        public static final int hiad_download_use_mobile_network_zh = 0x7f11010f;
        public static final int hiad_install_completed = 0x7f110110;
        public static final int hiad_landing_page_open_app = 0x7f110111;
        public static final int hiad_link_already_copied = 0x7f110112;
        public static final int hiad_loading_tips = 0x7f110113;
        public static final int hiad_mobile_download_prompt = 0x7f110114;
        public static final int hiad_net_error = 0x7f110115;
        public static final int hiad_network_error = 0x7f110116;
        public static final int hiad_network_no_available = 0x7f110117;
        public static final int hiad_no_more_remind = 0x7f110118;
        public static final int hiad_non_wifi_download_prompt = 0x7f110119;
        public static final int hiad_non_wifi_download_prompt_zh = 0x7f11011a;
        public static final int hiad_open_in_browser = 0x7f11011b;
        public static final int hiad_page_load_failed = 0x7f11011c;
        public static final int hiad_permission_dialog_title = 0x7f11011d;
        public static final int hiad_prepare_download = 0x7f11011e;
        public static final int hiad_prepare_download_title = 0x7f11011f;
        public static final int hiad_prepare_download_zh = 0x7f110120;
        public static final int hiad_refresh = 0x7f110121;
        public static final int hiad_reminder_app_over_size = 0x7f110122;
        public static final int hiad_reward_close_dialog_close = 0x7f110123;
        public static final int hiad_reward_close_dialog_continue = 0x7f110124;
        public static final int hiad_reward_close_dialog_message = 0x7f110125;
        public static final int hiad_splash_pro_desc = 0x7f110126;
        public static final int hiad_whether_download = 0x7f110127;
        public static final int hiad_wifi_loaded_already = 0x7f110128;
        public static final int hiad_wifi_loaded_already_zh = 0x7f110129;

        private string() {
        }
    }

    public static final class style {
        public static final int AlertDialogLight = 0x7f120004;
        public static final int AlertDialogLight_Title = 0x7f120005;
        public static final int AlertDialogLight_buttonBar = 0x7f120006;
        public static final int HIAD_Permissions_child_text = 0x7f1200de;
        public static final int HIAD_Permissions_parent_text = 0x7f1200df;
        public static final int HIAD_Permissions_title_text = 0x7f1200e0;
        public static final int HIAD_Video_Buffer_ProgressBar = 0x7f1200e1;
        public static final int HiAdBaseThemeNoActionBar = 0x7f1200e2;
        public static final int HiAdThemeNoActionBar = 0x7f1200e3;

        private style() {
        }
    }

    public static final class styleable {
        public static final int BannerView_adId = 0x00000000;
        public static final int BannerView_bannerSize = 0x00000001;
        public static final int PPSBannerView_hiad_adId = 0x00000000;
        public static final int PPSBannerView_hiad_bannerSize = 0x00000001;
        public static final int PPSRoundCornerLayout_hiad_roundCorner = 0x00000000;
        public static final int hiad_clicktracker_trackEnable = 0x00000000;
        public static final int hiad_progress_button_hiad_fixedWidth = 0x00000000;
        public static final int hiad_progress_button_hiad_fontFamily = 0x00000001;
        public static final int hiad_progress_button_hiad_maxWidth = 0x00000002;
        public static final int hiad_progress_button_hiad_minWidth = 0x00000003;
        public static final int hiad_progress_button_hiad_styleIndex = 0x00000004;
        public static final int hiad_progress_button_hiad_textColor = 0x00000005;
        public static final int hiad_progress_button_hiad_textSize = 0x00000006;
        public static final int hiad_progress_button_hiad_typefaceIndex = 0x00000007;
        public static final int[] BannerView = {0x7f040022, 0x7f04004e};
        public static final int[] PPSBannerView = {0x7f040124, 0x7f040125};
        public static final int[] PPSRoundCornerLayout = {0x7f04012a};
        public static final int[] hiad_clicktracker = {0x7f040375};
        public static final int[] hiad_progress_button = {0x7f040126, 0x7f040127, 0x7f040128, 0x7f040129, 0x7f04012b, 0x7f04012c, 0x7f04012d, 0x7f04012e};

        private styleable() {
        }
    }
}
