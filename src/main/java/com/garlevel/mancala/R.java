package com.garlevel.mancala;

public final class R {
    private R() {}
    public static final class drawable {
        private drawable() {}
        public static int backbutton = 2131165325;
        public static int box = 2131165326;
        public static int boxselect = 2131165327;
        public static int close = 2131165336;
        public static int ic_notify_status = 2131165387;
        public static int login = 2131165393;
        public static int logindown = 2131165394;
        public static int newbutton = 2131165559;
    }
    public static final class string {
        private string() {}
        public static int alert_info_txt = 2131689499;
        public static int app_id = 2131689503;
        public static int app_name = 2131689505;
        public static int app_store = 2131689506;
        public static int com_facebook_loginview_logged_in_using_facebook_f1gender = 2131689545;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131689529;
        public static int default_web_client_id = 2131689573;
        public static int email = 2131689592;
        public static int facebook_app_id = 2131689593;
        public static int facebook_client_token = 2131689594;
        public static int fb_login_protocol_scheme = 2131689598;
        public static int firebase_database_url = 2131689600;
        public static int gcm_defaultSenderId = 2131689605;
        public static int google_api_key = 2131689606;
        public static int google_app_id = 2131689607;
        public static int google_app_id_1 = 2131689608;
        public static int google_crash_reporting_api_key = 2131689609;
        public static int google_storage_bucket = 2131689610;
        public static int password = 2131689680;
        public static int project_id = 2131689681;
        public static int username = 2131689825;
    }
    public static final class xml {
        private xml() {}
        public static int network_security_config = 2131886084;
    }
    public static final class raw {
        private raw() {}
        public static int boardunlock = 2131623937;
        public static int capturecomputer = 2131623938;
        public static int captureuser = 2131623939;
        public static int coinscollect = 2131623940;
        public static int congratulations = 2131623943;
        public static int gameplaymessage = 2131623946;
        public static int ingame1 = 2131623947;
        public static int ingame2 = 2131623948;
        public static int lose = 2131623949;
        public static int mancalanewbg = 2131623950;
        public static int menuselectionbutton = 2131623951;
        public static int placecoins = 2131623955;
        public static int splash = 2131623956;
    }
    public static final class color {
        private color() {}
        public static int color1 = 2131034184;
        public static int color2 = 2131034185;
        public static int color3 = 2131034186;
        public static int color4 = 2131034187;
        public static int colors = 2131034188;
        public static int ic_launcher_background = 2131034227;
        public static int listViewBg = 2131034228;
    }
    public static final class style {
        private style() {}
        public static int AlertDialogCustom = 2131755010;
        public static int AppBaseTheme = 2131755014;
        public static int AppShortDescriptionStyle = 2131755015;
        public static int AppTheme = 2131755016;
        public static int AppTitleStyle = 2131755017;
        public static int CutomTitleTextStyle = 2131755178;
        public static int ItemSizeStyle = 2131755179;
        public static int SelectedCategoryTitle = 2131755223;
        public static int Theme_MyTheme = 2131755311;
        public static int Theme_MyTheme1 = 2131755312;
    }
    public static final class menu {
        private menu() {}
        public static int options_menu = 2131492867;
    }
    public static final class id {
        private id() {}
        public static int Or = 2131230724;
        public static int adsLayout = 2131230789;
        public static int btn_cancle = 2131230827;
        public static int btn_confirm = 2131230828;
        public static int btn_delete_cancel = 2131230829;
        public static int btn_ok = 2131230830;
        public static int cancle = 2131230835;
        public static int cancleId = 2131230836;
        public static int canvas_layout = 2131230837;
        public static int editTextDialogUserInput = 2131230869;
        public static int facebook_OK = 2131230877;
        public static int hintText = 2131230885;
        public static int layout_root = 2131230904;
        public static int linerlayout1 = 2131230909;
        public static int options_clear = 2131231126;
        public static int options_exit = 2131231127;
        public static int parent_layout = 2131231130;
        public static int progressBar1 = 2131231132;
        public static int rel = 2131231137;
        public static int relative = 2131231138;
        public static int selectAvtar = 2131231160;
        public static int textMsg = 2131231197;
        public static int textView = 2131231200;
        public static int textView1 = 2131231201;
        public static int title = 2131231203;
        public static int txt1 = 2131231208;
        public static int txt2 = 2131231209;
        public static int txt3 = 2131231210;
        public static int txt4 = 2131231211;
        public static int txt_contact = 2131231212;
        public static int txt_secreteKey = 2131231213;
        public static int txt_userid = 2131231214;
    }
    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_background = 2131558401;
        public static int ic_launcher_foreground = 2131558402;
        public static int ic_launcher_round = 2131558403;
    }
    public static final class layout {
        private layout() {}
        public static int activity_main = 2131427356;
        public static int alert_info = 2131427358;
        public static int custom = 2131427369;
        public static int delete_profile = 2131427371;
        public static int dialog_layout = 2131427372;
        public static int gamename = 2131427373;
        public static int loading_alert = 2131427376;
        public static int main = 2131427377;
        public static int recover = 2131427465;
        public static int user_info_dialog = 2131427470;
    }
}
