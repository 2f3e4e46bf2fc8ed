package com.bokecc.sskt.base;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int cs_anim_dialog_enter = 2130772000;
        public static int cs_anim_dialog_exit = 2130772001;
        public static int cs_bottom_enter = 2130772002;
        public static int cs_bottom_exit = 2130772003;

        private anim() {
        }
    }

    public static final class attr {
        public static int round_radius = 2130969478;
        public static int shape_mode = 2130969524;
        public static int stroke_color = 2130969653;
        public static int stroke_width = 2130969654;

        private attr() {
        }
    }

    public static final class color {
        public static int black = 2131099689;
        public static int blank = 2131099690;
        public static int colossus_dark = 2131099785;
        public static int cs_menu_split_line = 2131099786;
        public static int cs_menu_split_space = 2131099787;
        public static int white = 2131100400;

        private color() {
        }
    }

    public static final class drawable {
        public static int cs_anim_dialog_progress_gray = 2131231021;
        public static int cs_bg_bottom_menu = 2131231022;
        public static int cs_selector_btn_bg = 2131231023;
        public static int cs_selector_btn_close = 2131231024;
        public static int cs_selector_btn_left_bg = 2131231025;
        public static int cs_selector_btn_right_bg = 2131231026;
        public static int cs_shape_btn = 2131231027;
        public static int cs_shape_btn_h = 2131231028;
        public static int cs_shape_btn_left = 2131231029;
        public static int cs_shape_btn_left_h = 2131231030;
        public static int cs_shape_btn_right = 2131231031;
        public static int cs_shape_btn_right_h = 2131231032;
        public static int cs_shape_dialog_progress_bg = 2131231033;
        public static int cs_shape_dialog_textview_bg = 2131231034;
        public static int cs_shape_toast_bg = 2131231035;

        private drawable() {
        }
    }

    public static final class id {
        public static int box_cancel = 2131296385;
        public static int circle = 2131296590;
        public static int dialog_progress_layout_ib_close = 2131296664;
        public static int dialog_progress_layout_pb_message = 2131296665;
        public static int dialog_progress_layout_tv_message = 2131296666;
        public static int dialog_tv_content = 2131296669;
        public static int dialog_tv_layout_btn = 2131296670;
        public static int dialog_tv_layout_btn_left = 2131296671;
        public static int dialog_tv_layout_btn_ll = 2131296672;
        public static int dialog_tv_layout_btn_ll_double = 2131296673;
        public static int dialog_tv_layout_btn_right = 2131296674;
        public static int dialog_tv_title = 2131296675;
        public static int listview = 2131296982;
        public static int round_rect = 2131297360;
        public static int text = 2131297498;
        public static int tv_cancel = 2131297557;

        private id() {
        }
    }

    public static final class layout {
        public static int cs_dialog_bottom_menu_item = 2131492954;
        public static int cs_dialog_bottom_menu_layout = 2131492955;
        public static int cs_dialog_progress_layout = 2131492956;
        public static int cs_dialog_textview_layout = 2131492957;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int cs_icon_guanbi_shen = 2131623947;
        public static int cs_icon_guanbi_white = 2131623948;
        public static int cs_progress_dialog_gray_1 = 2131623949;
        public static int cs_progress_dialog_gray_10 = 2131623950;
        public static int cs_progress_dialog_gray_11 = 2131623951;
        public static int cs_progress_dialog_gray_12 = 2131623952;
        public static int cs_progress_dialog_gray_2 = 2131623953;
        public static int cs_progress_dialog_gray_3 = 2131623954;
        public static int cs_progress_dialog_gray_4 = 2131623955;
        public static int cs_progress_dialog_gray_5 = 2131623956;
        public static int cs_progress_dialog_gray_6 = 2131623957;
        public static int cs_progress_dialog_gray_7 = 2131623958;
        public static int cs_progress_dialog_gray_8 = 2131623959;
        public static int cs_progress_dialog_gray_9 = 2131623960;
        public static int icon_clock = 2131623976;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131820576;
        public static int cancel = 2131820601;
        public static int cc_award_suc = 2131820602;
        public static int cc_barley_interface_error = 2131820603;
        public static int cc_barley_no_permission = 2131820604;
        public static int cc_barley_no_start = 2131820605;
        public static int cc_barley_not_support = 2131820606;
        public static int cc_barley_teacher_close_mai = 2131820607;
        public static int cc_barley_up_mai_suc = 2131820608;
        public static int cc_barley_upmaing = 2131820609;
        public static int cc_change_role_fail = 2131820610;
        public static int cc_change_role_no_rtmp = 2131820611;
        public static int cc_change_role_no_same = 2131820612;
        public static int cc_change_role_no_talker = 2131820613;
        public static int cc_chat_error_tip = 2131820618;
        public static int cc_dom_sync_suc = 2131820625;
        public static int cc_error_back_data = 2131820626;
        public static int cc_error_check_params = 2131820627;
        public static int cc_error_get_token = 2131820628;
        public static int cc_error_init = 2131820629;
        public static int cc_error_msg_full = 2131820630;
        public static int cc_error_no_init = 2131820631;
        public static int cc_error_no_multi_answer = 2131820632;
        public static int cc_error_no_response = 2131820633;
        public static int cc_error_send_null_msg = 2131820634;
        public static int cc_error_url_no_init = 2131820635;
        public static int cc_group_name = 2131820636;
        public static int cc_group_name_icon = 2131820637;
        public static int cc_im_send_fail = 2131820638;
        public static int cc_inter_video_title = 2131820639;
        public static int cc_join_error_platform = 2131820640;
        public static int cc_join_error_role = 2131820641;
        public static int cc_join_error_socket = 2131820642;
        public static int cc_join_error_stream = 2131820643;
        public static int cc_join_fail_repeat = 2131820644;
        public static int cc_netStatus_bad = 2131820645;
        public static int cc_netStatus_general = 2131820646;
        public static int cc_netStatus_good = 2131820647;
        public static int cc_netStatus_supper_good = 2131820648;
        public static int cc_netStatus_very_bad = 2131820649;
        public static int cc_netStatus_very_good = 2131820650;
        public static int cc_share_stream_title = 2131820652;
        public static int cc_update_mai_fail = 2131820653;
        public static int cc_upload_file_tip = 2131820654;
        public static int cc_user_list_people = 2131820655;
        public static int certain = 2131820656;
        public static int connect_message = 2131820664;
        public static int enter_main_room = 2131820668;
        public static int error_network = 2131820672;
        public static int error_no_network = 2131820673;
        public static int error_parser = 2131820680;
        public static int error_sdcard_full = 2131820681;
        public static int error_sdcard_other = 2131820682;
        public static int error_timeout = 2131820683;
        public static int error_unknowhost = 2131820686;
        public static int error_unknown = 2131820687;
        public static int error_unknownetwork = 2131820688;
        public static int error_write_sdcard = 2131820690;
        public static int ijkplayer_dummy = 2131820699;
        public static int load_tip = 2131820710;
        public static int request_tip = 2131820848;

        private string() {
        }
    }

    public static final class style {
        public static int PopuAnimationDown = 2131886400;
        public static int cs_bottomMenuAnimStyle = 2131887154;
        public static int dialogProgressGrayStyle = 2131887156;
        public static int dialog_default_style = 2131887157;

        private style() {
        }
    }

    public static final class styleable {
        public static int ShapedImageView_round_radius = 0;
        public static int ShapedImageView_shape_mode = 1;
        public static int ShapedImageView_stroke_color = 2;
        public static int ShapedImageView_stroke_width = 3;
        public static int[] ShapedImageView = new int[]{2130969478, 2130969524, 2130969653, 2130969654};

        private styleable() {
        }
    }
}
