package com.lanterel.defense.formm;

public final class R {

    public static final class anim {
        public static final int menu_exit = 2130968576;
        public static final int menu_in = 2130968577;
        public static final int tower_anim_exit = 2130968578;
        public static final int tower_anim_in = 2130968579;
    }

    public static final class array {
        public static final int corner_h = 2131165185;
        public static final int corner_horizontal = 2131165186;
        public static final int corner_vertical = 2131165187;
        public static final int corner_w = 2131165184;
    }

    public static final class attr {
        public static final int imageHeight = 2130771969;
        public static final int imageReflectionRatio = 2130771972;
        public static final int imageWidth = 2130771968;
        public static final int reflectionGap = 2130771971;
        public static final int state = 2130771973;
        public static final int withReflection = 2130771970;
    }

    public static final class color {
        public static final int black = 2131230728;
        public static final int btn_color = 2131230725;
        public static final int dialg_theme_bk = 2131230733;
        public static final int gc_black = 2131230724;
        public static final int gc_gray = 2131230723;
        public static final int gc_green = 2131230720;
        public static final int gc_light_green = 2131230721;
        public static final int gc_white = 2131230722;
        public static final int gray = 2131230730;
        public static final int he = 2131230731;
        public static final int qianhe = 2131230732;
        public static final int red = 2131230729;
        public static final int transparent = 2131230734;
        public static final int white = 2131230727;
        public static final int white_half = 2131230726;
        public static final int zhong_se = 2131230735;
    }

    public static final class dimen {
        public static final int tower_layout_gap = 2131099648;
    }

    public static final class drawable {
        public static final int attack_range = 2130837504;
        public static final int btn = 2130837505;
        public static final int btn_buy = 2130837506;
        public static final int downbutton_corner = 2130837507;
        public static final int drawable_red7f7f = 2130837508;
        public static final int editor_back = 2130837509;
        public static final int fastforward_n = 2130837510;
        public static final int fastforward_p = 2130837511;
        public static final int gc_anim_title = 2130837512;
        public static final int gc_arrow_big = 2130837513;
        public static final int gc_arrow_little = 2130837514;
        public static final int gc_arrow_text = 2130837515;
        public static final int gc_center_edit = 2130837516;
        public static final int gc_center_gameshare = 2130837517;
        public static final int gc_center_help = 2130837518;
        public static final int gc_center_look = 2130837519;
        public static final int gc_center_recharge = 2130837520;
        public static final int gc_center_safely = 2130837521;
        public static final int gc_center_save = 2130837522;
        public static final int gc_center_transaction_details = 2130837523;
        public static final int gc_contract_press = 2130837524;
        public static final int gc_default_icon = 2130837525;
        public static final int gc_drag_hide = 2130837526;
        public static final int gc_edit_del = 2130837527;
        public static final int gc_exit_share = 2130837528;
        public static final int gc_gamehall = 2130837529;
        public static final int gc_icon_extend = 2130837530;
        public static final int gc_icon_shrink = 2130837531;
        public static final int gc_member_green = 2130837532;
        public static final int gc_member_yellow = 2130837533;
        public static final int gc_more_game = 2130837534;
        public static final int gc_notification_icon = 2130837535;
        public static final int gc_piccode = 2130837536;
        public static final int gc_recharge_sale = 2130837537;
        public static final int gc_recommend_flow_one = 2130837538;
        public static final int gc_recommend_flow_third = 2130837539;
        public static final int gc_recommend_flow_two = 2130837540;
        public static final int gc_recommend_hall = 2130837541;
        public static final int gc_share_qq = 2130837542;
        public static final int gc_share_sina = 2130837543;
        public static final int gc_share_sms = 2130837544;
        public static final int gc_share_weixin_timeline = 2130837545;
        public static final int gc_share_weixinfriend = 2130837546;
        public static final int gc_sound_off = 2130837547;
        public static final int gc_sound_on = 2130837548;
        public static final int gc_start_cmcc = 2130837549;
        public static final int gc_start_game = 2130837550;
        public static final int gc_start_login = 2130837551;
        public static final int gc_start_logo = 2130837552;
        public static final int gc_step_focused = 2130837553;
        public static final int gc_step_unfocus = 2130837554;
        public static final int gc_title_arrow = 2130837555;
        public static final int gc_title_exit = 2130837556;
        public static final int gc_title_logo = 2130837557;
        public static final int gc_user_center = 2130837558;
        public static final int gc_window = 2130837559;
        public static final int icon = 2130837560;
        public static final int item_back = 2130837561;
        public static final int magic_hou_n = 2130837562;
        public static final int magic_hou_p = 2130837563;
        public static final int magic_ice_n = 2130837564;
        public static final int magic_ice_p = 2130837565;
        public static final int magic_yun_n = 2130837566;
        public static final int magic_yun_p = 2130837567;
        public static final int menu_item_f = 2130837568;
        public static final int pause_n = 2130837569;
        public static final int pause_p = 2130837570;
        public static final int set_n = 2130837571;
        public static final int set_p = 2130837572;
    }

    public static final class id {
        public static final int RelativeLayout_Item = 2131427334;
        public static final int btn_closepayui = 2131427354;
        public static final int cmcc_pay = 2131427329;
        public static final int control_panel = 2131427328;
        public static final int exit_btn = 2131427361;
        public static final int ff = 2131427331;
        public static final int gridview = 2131427333;
        public static final int gv = 2131427347;
        public static final int imgic_but1_yun = 2131427344;
        public static final int imgic_but2_hou = 2131427345;
        public static final int imgic_but3_ice = 2131427346;
        public static final int info_1 = 2131427349;
        public static final int item_image = 2131427335;
        public static final int item_text = 2131427336;
        public static final int level_btn = 2131427360;
        public static final int level_but3 = 2131427338;
        public static final int level_img_linear = 2131427339;
        public static final int loading_linear = 2131427340;
        public static final int loadview = 2131427342;
        public static final int magic_panel = 2131427343;
        public static final int parent_main = 2131427337;
        public static final int pause = 2131427332;
        public static final int pay_btn_buy1 = 2131427350;
        public static final int pay_btn_buy2 = 2131427351;
        public static final int pay_btn_buy3 = 2131427352;
        public static final int pay_btn_buy4 = 2131427353;
        public static final int pay_name = 2131427348;
        public static final int replay_btn = 2131427359;
        public static final int return_btn = 2131427358;
        public static final int scrollView = 2131427356;
        public static final int setting_ui = 2131427357;
        public static final int setup = 2131427330;
        public static final int tips = 2131427341;
        public static final int winlost = 2131427355;
    }

    public static final class layout {
        public static final int control_panel = 2130903040;
        public static final int gridview_pop = 2130903041;
        public static final int item_menu = 2130903042;
        public static final int level = 2130903043;
        public static final int loading = 2130903044;
        public static final int magic_panel = 2130903045;
        public static final int main = 2130903046;
        public static final int payui = 2130903047;
        public static final int score_menu = 2130903048;
        public static final int setting_ui = 2130903049;
        public static final int test = 2130903050;
    }

    public static final class raw {
        public static final int lose = 2131034112;
        public static final int menu = 2131034113;
        public static final int opening_sound = 2131034114;
        public static final int win = 2131034115;
    }

    public static final class string {
        public static final int app_name = 2131296256;
        public static final int g_class_name = 2131296257;
    }

    public static final class style {
        public static final int PopupAnimation = 2131361792;
        public static final int WindowNoAnim = 2131361793;
        public static final int dialog = 2131361794;
    }

    public static final class styleable {
        public static final int CoverFlow_imageHeight = 1;
        public static final int CoverFlow_imageReflectionRatio = 4;
        public static final int CoverFlow_imageWidth = 0;
        public static final int CoverFlow_reflectionGap = 3;
        public static final int CoverFlow_withReflection = 2;
        public static final int GameView_state = 0;
        public static final int[] CoverFlow = { R.attr.imageWidth, R.attr.imageHeight, R.attr.withReflection, R.attr.reflectionGap, R.attr.imageReflectionRatio };
        public static final int[] GameView = { R.attr.state };
    }
}
