package id.dradavio.jipprowifi;

public final class R {

    private R() {
    }

    public static final class color {
        public static int black = 0x7f050021;
        public static int black_text = 0x7f050022;
        public static int blue = 0x7f050023;
        public static int blue_parking = 0x7f050024;
        public static int error_internet_connection = 0x7f05005d;
        public static int green = 0x7f050060;
        public static int green_bold = 0x7f050061;
        public static int grey = 0x7f050062;
        public static int grey_01 = 0x7f050063;
        public static int grey_02 = 0x7f050064;
        public static int grey_dark = 0x7f050065;
        public static int grey_light = 0x7f050066;
        public static int ic_launcher_background = 0x7f050069;
        public static int orange = 0x7f0502f7;
        public static int primary_color = 0x7f0502f8;
        public static int primary_color_variant = 0x7f0502f9;
        public static int purple = 0x7f050302;
        public static int purple_200 = 0x7f050303;
        public static int purple_500 = 0x7f050304;
        public static int purple_700 = 0x7f050305;
        public static int red = 0x7f050306;
        public static int red_01 = 0x7f050307;
        public static int red_02 = 0x7f050308;
        public static int red_03 = 0x7f050309;
        public static int red_online = 0x7f05030a;
        public static int teal_200 = 0x7f050317;
        public static int teal_700 = 0x7f050318;
        public static int white = 0x7f05031b;
        public static int yellow = 0x7f05031c;
        public static int yellow_dark = 0x7f05031d;

        private color() {
        }
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 0x7f060051;
        public static int activity_vertical_margin = 0x7f060052;
        public static int cardview_margin_bottom = 0x7f060057;
        public static int cardview_margin_left = 0x7f060058;
        public static int cardview_margin_right = 0x7f060059;
        public static int cardview_margin_top = 0x7f06005a;
        public static int cardview_padding_bottom = 0x7f06005b;
        public static int cardview_padding_left = 0x7f06005c;
        public static int cardview_padding_right = 0x7f06005d;
        public static int cardview_padding_top = 0x7f06005e;
        public static int corner_radius = 0x7f060067;
        public static int fab_margin = 0x7f06009b;
        public static int icon_drawable_left = 0x7f0600a6;
        public static int text_size_large = 0x7f060322;
        public static int text_size_medium = 0x7f060323;
        public static int text_size_normal = 0x7f060324;
        public static int text_size_small = 0x7f060325;
        public static int text_size_xlarge = 0x7f060326;
        public static int text_size_xsmall = 0x7f060327;
        public static int text_size_xxlarge = 0x7f060328;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int bg_login = 0x7f070079;
        public static int bg_rounded = 0x7f07007a;
        public static int bg_rounded_black = 0x7f07007b;
        public static int bg_rounded_blue = 0x7f07007c;
        public static int bg_rounded_circular = 0x7f07007d;
        public static int bg_rounded_green = 0x7f07007e;
        public static int bg_rounded_grey = 0x7f07007f;
        public static int bg_rounded_grey_bottom = 0x7f070080;
        public static int bg_rounded_grey_dark = 0x7f070081;
        public static int bg_rounded_grey_light = 0x7f070082;
        public static int bg_rounded_grey_top = 0x7f070083;
        public static int bg_rounded_lottie = 0x7f070084;
        public static int bg_rounded_lottie_header = 0x7f070085;
        public static int bg_rounded_orange = 0x7f070086;
        public static int bg_rounded_purple = 0x7f070087;
        public static int bg_rounded_red = 0x7f070088;
        public static int bg_rounded_red_bottom = 0x7f070089;
        public static int bg_rounded_red_top = 0x7f07008a;
        public static int bg_rounded_white = 0x7f07008b;
        public static int bg_rounded_yellow = 0x7f07008c;
        public static int bg_wallpaper = 0x7f07008d;
        public static int button_rounded_blue = 0x7f070096;
        public static int button_rounded_grey = 0x7f070097;
        public static int circle_badge = 0x7f070098;
        public static int circle_badge_green = 0x7f070099;
        public static int circle_badge_red = 0x7f07009a;
        public static int circle_badge_red_small = 0x7f07009b;
        public static int circle_badge_small = 0x7f07009c;
        public static int cursor = 0x7f07009d;
        public static int divider = 0x7f0700a3;
        public static int ic_app_logout_48 = 0x7f0700a4;
        public static int ic_bar_chart_white_24 = 0x7f0700a6;
        public static int ic_bar_chart_white_34 = 0x7f0700a7;
        public static int ic_bar_chart_white_48 = 0x7f0700a8;
        public static int ic_bluetooth_white_24 = 0x7f0700a9;
        public static int ic_calendar_48 = 0x7f0700aa;
        public static int ic_cog_white = 0x7f0700ad;
        public static int ic_cog_white_48 = 0x7f0700ae;
        public static int ic_cogs_white = 0x7f0700af;
        public static int ic_deposit_money_48 = 0x7f0700b0;
        public static int ic_heart_red_12 = 0x7f0700b1;
        public static int ic_home_24 = 0x7f0700b2;
        public static int ic_hotspot_48 = 0x7f0700b3;
        public static int ic_info_alt = 0x7f0700b4;
        public static int ic_key_24 = 0x7f0700b5;
        public static int ic_key_mono_48 = 0x7f0700b6;
        public static int ic_lock_keyhole_24 = 0x7f0700b8;
        public static int ic_login_white_24 = 0x7f0700b9;
        public static int ic_logout_mono_48 = 0x7f0700ba;
        public static int ic_logout_white_48 = 0x7f0700bb;
        public static int ic_money_mono_48 = 0x7f0700bf;
        public static int ic_money_white_48 = 0x7f0700c0;
        public static int ic_money_yellow_48 = 0x7f0700c1;
        public static int ic_printer_white_24 = 0x7f0700c6;
        public static int ic_printer_white_34 = 0x7f0700c7;
        public static int ic_printer_white_48 = 0x7f0700c8;
        public static int ic_question_mono_48 = 0x7f0700c9;
        public static int ic_reload_sync = 0x7f0700ca;
        public static int ic_report_white_34 = 0x7f0700cb;
        public static int ic_router_wireless_white_24 = 0x7f0700cc;
        public static int ic_router_wireless_white_48 = 0x7f0700cd;
        public static int ic_save_white_24 = 0x7f0700ce;
        public static int ic_search_line = 0x7f0700d0;
        public static int ic_server_mono_48 = 0x7f0700d1;
        public static int ic_settings_white_34 = 0x7f0700d2;
        public static int ic_settings_white_48 = 0x7f0700d3;
        public static int ic_software_update_48 = 0x7f0700d4;
        public static int ic_sun_mono_48 = 0x7f0700d5;
        public static int ic_user_24 = 0x7f0700d6;
        public static int ic_user_hand_up_white_204 = 0x7f0700d7;
        public static int ic_user_mono_48 = 0x7f0700d8;
        public static int ic_user_profile_48 = 0x7f0700d9;
        public static int ic_user_white_24 = 0x7f0700da;
        public static int ic_user_white_48 = 0x7f0700db;
        public static int ic_voucher_48 = 0x7f0700dc;
        public static int ic_voucher_64 = 0x7f0700dd;
        public static int ic_voucher_mono_48 = 0x7f0700de;
        public static int ic_voucher_white_24 = 0x7f0700df;
        public static int ic_wireless_mono_48 = 0x7f0700e0;
        public static int icon_logo = 0x7f0700e1;
        public static int icon_logo_white = 0x7f0700e2;

        private drawable() {
        }
    }

    public static final class font {
        public static int indigo_daisy = 0x7f080000;
        public static int lato_regular = 0x7f080001;
        public static int nunito_regular = 0x7f080002;
        public static int opensans_reguler = 0x7f080003;
        public static int poppins_reguler = 0x7f080004;
        public static int raleway_bold = 0x7f080005;
        public static int roboto_regular = 0x7f080006;

        private font() {
        }
    }

    public static final class id {
        public static int barChartMonthPreviousTransaction = 0x7f090059;
        public static int barChartMonthTransaction = 0x7f09005a;
        public static int barChartTodayTransaction = 0x7f09005b;
        public static int barChartYearTransaction = 0x7f09005c;
        public static int barChartYesterdayTransaction = 0x7f09005d;
        public static int btnCheckVoucher = 0x7f090069;
        public static int btnTransaction = 0x7f09006a;
        public static int btnUpdateApp = 0x7f09006b;
        public static int buttonCheckVoucher = 0x7f09006c;
        public static int buttonClose = 0x7f09006d;
        public static int buttonLogin = 0x7f09006e;
        public static int buttonReprint = 0x7f090070;
        public static int buttonSimpan = 0x7f090071;
        public static int buttonUpdatePassword = 0x7f090072;
        public static int cardViewAccountInfo = 0x7f090076;
        public static int cardViewChangePassword = 0x7f090077;
        public static int cardViewHelp = 0x7f090078;
        public static int cardViewLogout = 0x7f090079;
        public static int cardViewMenuUserHotspot = 0x7f09007a;
        public static int cardViewUpdateApp = 0x7f09007b;
        public static int cardViewVoucherSoldToday = 0x7f09007c;
        public static int checkBoxRemember = 0x7f090086;
        public static int container = 0x7f090094;
        public static int editTextEmail = 0x7f0900c3;
        public static int editTextNama = 0x7f0900c4;
        public static int editTextNewPassword = 0x7f0900c5;
        public static int editTextNewPasswordRepeat = 0x7f0900c6;
        public static int editTextNoPonsel = 0x7f0900c7;
        public static int editTextOldPassword = 0x7f0900c8;
        public static int editTextPassword = 0x7f0900c9;
        public static int editTextUsername = 0x7f0900ca;
        public static int editTextVoucher = 0x7f0900cb;
        public static int imageButtonAdministration = 0x7f0900fc;
        public static int imageButtonBarChartTransaction = 0x7f0900fd;
        public static int imageButtonBluetooth = 0x7f0900fe;
        public static int imageButtonChart = 0x7f0900ff;
        public static int imageButtonDeposit = 0x7f090100;
        public static int imageButtonLogout = 0x7f090101;
        public static int imageButtonPrintTransaction = 0x7f090102;
        public static int imageButtonPrintVoucher = 0x7f090103;
        public static int imageButtonPrinter = 0x7f090104;
        public static int imageButtonProfil = 0x7f090105;
        public static int imageButtonRouterStatus = 0x7f090106;
        public static int imageButtonTesPrinter = 0x7f090107;
        public static int imageButtonTransaction = 0x7f090108;
        public static int imageButtonUserActive = 0x7f090109;
        public static int imageButtonUserProfile = 0x7f09010a;
        public static int imageView = 0x7f09010b;
        public static int imageViewServer = 0x7f09010c;
        public static int itemButton = 0x7f090114;
        public static int itemTextViewPlanName = 0x7f090115;
        public static int itemTextViewPrice = 0x7f090116;
        public static int itemTextViewPromoPlan = 0x7f090117;
        public static int layoutButtonBounce = 0x7f09011d;
        public static int layoutTotalActiveSession = 0x7f09011e;
        public static int layoutVoucherSold = 0x7f09011f;
        public static int listView = 0x7f090127;
        public static int mobile_navigation = 0x7f09014f;
        public static int nav_host_fragment_activity_main = 0x7f090170;
        public static int nav_view = 0x7f090172;
        public static int navigation_home = 0x7f09017a;
        public static int navigation_laporan = 0x7f09017b;
        public static int navigation_notifications = 0x7f09017c;
        public static int progressBar = 0x7f0901ab;
        public static int recyclerView = 0x7f0901b1;
        public static int swiperefresh = 0x7f0901fd;
        public static int switchTheme = 0x7f0901fe;
        public static int textBluetoothDevice = 0x7f09020f;
        public static int textServerName = 0x7f090211;
        public static int textView17 = 0x7f090216;
        public static int textView5 = 0x7f090217;
        public static int textViewAppVersion = 0x7f090218;
        public static int textViewCountVoucherSoldToday = 0x7f090219;
        public static int textViewEmail_ = 0x7f09021a;
        public static int textViewFullName = 0x7f09021b;
        public static int textViewLatency = 0x7f09021c;
        public static int textViewLocation = 0x7f09021d;
        public static int textViewLupaPassword = 0x7f09021e;
        public static int textViewMonthPreviousSales = 0x7f09021f;
        public static int textViewMonthPreviousTransaction = 0x7f090220;
        public static int textViewMonthSales = 0x7f090221;
        public static int textViewMonthTransaction = 0x7f090222;
        public static int textViewPlanName = 0x7f090223;
        public static int textViewPrice = 0x7f090224;
        public static int textViewRouterName = 0x7f090225;
        public static int textViewRouterSN = 0x7f090226;
        public static int textViewRouterStatus = 0x7f090227;
        public static int textViewRouterType = 0x7f090228;
        public static int textViewSSID = 0x7f090229;
        public static int textViewSSIDWireless = 0x7f09022a;
        public static int textViewServerDomain = 0x7f09022b;
        public static int textViewServerName = 0x7f09022c;
        public static int textViewServiceName = 0x7f09022d;
        public static int textViewServiceSlogan = 0x7f09022e;
        public static int textViewStarlinkKIT = 0x7f09022f;
        public static int textViewToday = 0x7f090230;
        public static int textViewTodaySales = 0x7f090231;
        public static int textViewTodayTransaction = 0x7f090232;
        public static int textViewTotalActiveSession = 0x7f090233;
        public static int textViewUptime = 0x7f090234;
        public static int textViewUsername = 0x7f090235;
        public static int textViewValidity = 0x7f090236;
        public static int textViewVersionName = 0x7f090237;
        public static int textViewVoucherSoldToday = 0x7f090238;
        public static int textViewWeekSales = 0x7f090239;
        public static int textViewWeekTransaction = 0x7f09023a;
        public static int textViewYearSales = 0x7f09023b;
        public static int textViewYearTransaction = 0x7f09023c;
        public static int textViewYesterdaySales = 0x7f09023d;
        public static int textViewYesterdayTransaction = 0x7f09023e;
        public static int txtAcctInputoctets = 0x7f090258;
        public static int txtAcctoutputoctets = 0x7f090259;
        public static int txtAcctstarttime = 0x7f09025a;
        public static int txtNewUserIndicator = 0x7f09025b;
        public static int txtPlanName = 0x7f09025c;
        public static int txtSessiontime = 0x7f09025d;
        public static int txtUsername = 0x7f09025e;
        public static int txtViewMonthPeriod = 0x7f09025f;
        public static int txtViewMonthPreviousPeriod = 0x7f090260;
        public static int txtViewTitleAmountMonthPreviousTransaction = 0x7f090261;
        public static int txtViewTitleAmountMonthTransaction = 0x7f090262;
        public static int txtViewTitleAmountTodayTransaction = 0x7f090263;
        public static int txtViewTitleAmountYearTransaction = 0x7f090264;
        public static int txtViewTitleAmountYesterdayTransaction = 0x7f090265;
        public static int txtViewTitlePeriodMonth = 0x7f090266;
        public static int txtViewTitlePeriodMonthPrevious = 0x7f090267;
        public static int txtViewTitlePeriodToday = 0x7f090268;
        public static int txtViewTitlePeriodYear = 0x7f090269;
        public static int txtViewTitlePeriodYesterday = 0x7f09026a;
        public static int txtViewTodayPeriod = 0x7f09026b;
        public static int txtViewYearPeriod = 0x7f09026c;
        public static int txtViewYesterdayPeriod = 0x7f09026d;

        private id() {
        }
    }

    public static final class layout {
        public static int active_session_list_view = 0x7f0c001c;
        public static int activity_active_session_list = 0x7f0c001d;
        public static int activity_bluetooth = 0x7f0c001e;
        public static int activity_change_password = 0x7f0c001f;
        public static int activity_chart = 0x7f0c0020;
        public static int activity_check_voucher = 0x7f0c0021;
        public static int activity_login = 0x7f0c0022;
        public static int activity_logout = 0x7f0c0023;
        public static int activity_main = 0x7f0c0024;
        public static int activity_print_voucher_preview = 0x7f0c0025;
        public static int activity_print_voucher_recyclerview = 0x7f0c0026;
        public static int activity_printer = 0x7f0c0027;
        public static int activity_profile = 0x7f0c0028;
        public static int activity_router_status = 0x7f0c0029;
        public static int activity_splash_screen = 0x7f0c002a;
        public static int activity_transaction = 0x7f0c002b;
        public static int fragment_home = 0x7f0c003c;
        public static int fragment_report = 0x7f0c003d;
        public static int fragment_setting = 0x7f0c003e;
        public static int fragment_setting_older = 0x7f0c003f;
        public static int plan_item_list = 0x7f0c007a;
        public static int progressbar_layout = 0x7f0c007b;

        private layout() {
        }
    }

    public static final class menu {
        public static int bottom_nav_menu = 0x7f0e0000;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0f0000;
        public static int ic_launcher_foreground = 0x7f0f0001;
        public static int ic_launcher_round = 0x7f0f0002;

        private mipmap() {
        }
    }

    public static final class navigation {
        public static int mobile_navigation = 0x7f100000;

        private navigation() {
        }
    }

    public static final class raw {
        public static int bluetooth_icon = 0x7f120000;
        public static int chart_icon = 0x7f120001;
        public static int dolllar_icon = 0x7f120002;
        public static int edc_icon = 0x7f120003;
        public static int edc_money_icon = 0x7f120004;
        public static int edc_voucher_icon = 0x7f120005;
        public static int key_password_icon = 0x7f120006;
        public static int printer_icon = 0x7f120007;
        public static int progress_icon = 0x7f120008;
        public static int question_icon = 0x7f120009;
        public static int router_wifi_icon = 0x7f12000a;
        public static int settings_icon = 0x7f12000b;
        public static int stopwatch_icon = 0x7f12000c;
        public static int ticket_icon = 0x7f12000d;
        public static int transaction_icon = 0x7f12000e;
        public static int user_active_icon = 0x7f12000f;
        public static int user_profile = 0x7f120010;

        private raw() {
        }
    }

    public static final class string {
        public static int about = 0x7f13001b;
        public static int account_info = 0x7f13001c;
        public static int account_not_exist_or_activated = 0x7f13001d;
        public static int active_session = 0x7f13001e;
        public static int address = 0x7f13001f;
        public static int administration = 0x7f130020;
        public static int alarm = 0x7f130021;
        public static int app_changelog = 0x7f130023;
        public static int app_copyright = 0x7f130024;
        public static int app_link = 0x7f130025;
        public static int app_link_download = 0x7f130026;
        public static int app_name = 0x7f130027;
        public static int app_slogan = 0x7f130028;
        public static int back_to_login = 0x7f13002a;
        public static int bluetooth = 0x7f13002b;
        public static int button_cancel = 0x7f130032;
        public static int button_change_password = 0x7f130033;
        public static int button_close = 0x7f130034;
        public static int button_edit = 0x7f130035;
        public static int button_graph = 0x7f130036;
        public static int button_no = 0x7f130037;
        public static int button_ok = 0x7f130038;
        public static int button_reload = 0x7f130039;
        public static int button_save = 0x7f13003a;
        public static int button_update = 0x7f13003b;
        public static int button_yes = 0x7f13003c;
        public static int cannot_be_empty = 0x7f13003d;
        public static int cell_phone = 0x7f13003e;
        public static int change_password = 0x7f13003f;
        public static int chart = 0x7f130043;
        public static int chart_transaction = 0x7f130044;
        public static int check = 0x7f130045;
        public static int check_voucher = 0x7f130046;
        public static int checking_text = 0x7f130047;
        public static int click_switch_to_change_settings = 0x7f130049;
        public static int code = 0x7f13004a;
        public static int code_verification = 0x7f13004b;
        public static int connected = 0x7f13004c;
        public static int contact = 0x7f13004d;
        public static int contact_us = 0x7f13004e;
        public static int contact_us_email = 0x7f13004f;
        public static int contact_us_phonenumber = 0x7f130050;
        public static int coordinate = 0x7f130051;
        public static int coordinate_homebase = 0x7f130052;
        public static int copyright = 0x7f130053;
        public static int course = 0x7f130054;
        public static int dark_mode = 0x7f130055;
        public static int data_safety = 0x7f130056;
        public static int defence = 0x7f130057;
        public static int deposit = 0x7f130058;
        public static int detail = 0x7f13005a;
        public static int device_name = 0x7f13005b;
        public static int device_type = 0x7f13005c;
        public static int disconnected = 0x7f13005d;
        public static int download = 0x7f13005e;
        public static int edit_password = 0x7f13005f;
        public static int edit_your_profile = 0x7f130060;
        public static int email = 0x7f130061;
        public static int email_notification = 0x7f130062;
        public static int end_date = 0x7f130063;
        public static int enjoy_accessing_the_internet = 0x7f130064;
        public static int error = 0x7f130065;
        public static int error_get_data = 0x7f130067;
        public static int error_no_connection = 0x7f130069;
        public static int forgot_password = 0x7f13006d;
        public static int fullname = 0x7f13006e;
        public static int help = 0x7f13006f;
        public static int hint_set_new_password = 0x7f130071;
        public static int hint_set_new_password_repeat = 0x7f130072;
        public static int homebase = 0x7f130073;
        public static int image_logo = 0x7f130075;
        public static int image_profile = 0x7f130076;
        public static int indicator_status = 0x7f130077;
        public static int info_message_update_application = 0x7f130078;
        public static int info_message_version = 0x7f130079;
        public static int insert_code_verification = 0x7f13007a;
        public static int language = 0x7f13007c;
        public static int last_data = 0x7f13007d;
        public static int last_week = 0x7f13007e;
        public static int latency = 0x7f13007f;
        public static int latest_update = 0x7f130080;
        public static int light_mode = 0x7f130081;
        public static int loading = 0x7f130082;
        public static int location = 0x7f130083;
        public static int login = 0x7f130084;
        public static int login_failed = 0x7f130085;
        public static int login_not_exist = 0x7f130086;
        public static int logout = 0x7f130087;
        public static int logout_application = 0x7f130088;
        public static int made_in = 0x7f130099;
        public static int made_with = 0x7f13009a;
        public static int make_sure_printer_paper = 0x7f13009b;
        public static int make_sure_voucher_correct = 0x7f13009c;
        public static int message_api_not_exist = 0x7f1300b3;
        public static int message_login_error = 0x7f1300b4;
        public static int message_printer_not_connected = 0x7f1300b5;
        public static int month = 0x7f1300b6;
        public static int month_previous_transaction = 0x7f1300b7;
        public static int month_transaction = 0x7f1300b8;
        public static int name = 0x7f1300f7;
        public static int need_help = 0x7f1300fa;
        public static int new_indicator = 0x7f1300fb;
        public static int new_password = 0x7f1300fc;
        public static int new_password_repeat = 0x7f1300fd;
        public static int no = 0x7f1300fe;
        public static int no_bluetooth_device = 0x7f1300ff;
        public static int offline = 0x7f130100;
        public static int oil_electricity = 0x7f130101;
        public static int ok_print = 0x7f130102;
        public static int old_password = 0x7f130103;
        public static int online = 0x7f130104;
        public static int package_name = 0x7f130105;
        public static int password = 0x7f130106;
        public static int period = 0x7f13010c;
        public static int phone_number = 0x7f13010d;
        public static int please_check_internet_connection = 0x7f13010e;
        public static int please_connect_to_wireless = 0x7f13010f;
        public static int please_update_application = 0x7f130110;
        public static int please_wait_printing = 0x7f130111;
        public static int powered_by = 0x7f130112;
        public static int previous_month = 0x7f130113;
        public static int price = 0x7f130114;
        public static int pricing = 0x7f130115;
        public static int print = 0x7f130116;
        public static int print_test = 0x7f130117;
        public static int print_test_dialog = 0x7f130118;
        public static int print_transaction_summary = 0x7f130119;
        public static int print_voucher = 0x7f13011a;
        public static int printer = 0x7f13011b;
        public static int privacy_policy = 0x7f13011c;
        public static int profile = 0x7f13011d;
        public static int profile_settings = 0x7f13011e;
        public static int promo = 0x7f13011f;
        public static int pull_to_refresh = 0x7f130120;
        public static int quick_history_data = 0x7f130121;
        public static int register_me = 0x7f130122;
        public static int registration = 0x7f130123;
        public static int registration_new = 0x7f130124;
        public static int remaining_active_day = 0x7f130125;
        public static int remember_me = 0x7f130126;
        public static int reminder_gsm_date = 0x7f130127;
        public static int report = 0x7f130128;
        public static int reprint = 0x7f130129;
        public static int request_code_verification = 0x7f13012a;
        public static int request_remove_data = 0x7f13012b;
        public static int reset_password = 0x7f13012c;
        public static int restart = 0x7f13012d;
        public static int router = 0x7f13012e;
        public static int router_status = 0x7f13012f;
        public static int router_type = 0x7f130130;
        public static int sales = 0x7f130131;
        public static int save = 0x7f130132;
        public static int select_devices_name_to_view = 0x7f130137;
        public static int select_history_date = 0x7f130138;
        public static int select_history_date_begin = 0x7f130139;
        public static int select_history_date_end = 0x7f13013a;
        public static int select_history_device = 0x7f13013b;
        public static int session = 0x7f13013c;
        public static int set_date = 0x7f13013d;
        public static int set_new_password = 0x7f13013e;
        public static int set_notification_battery = 0x7f13013f;
        public static int set_notification_engine = 0x7f130140;
        public static int set_notification_fence_in = 0x7f130141;
        public static int set_notification_fence_out = 0x7f130142;
        public static int set_notification_overspeed = 0x7f130143;
        public static int set_notification_powercut = 0x7f130144;
        public static int set_notification_reminder_gsm_date = 0x7f130145;
        public static int set_notification_shock = 0x7f130146;
        public static int set_notification_signal_data = 0x7f130147;
        public static int set_notification_sos = 0x7f130148;
        public static int settings = 0x7f130149;
        public static int share = 0x7f13014a;
        public static int show_playback = 0x7f13014b;
        public static int sms_notification = 0x7f13014e;
        public static int sn = 0x7f13014f;
        public static int social_media = 0x7f130150;
        public static int speed = 0x7f130151;
        public static int speed_limiter = 0x7f130152;
        public static int ssid = 0x7f130153;
        public static int start = 0x7f130154;
        public static int start_date = 0x7f130155;
        public static int status = 0x7f130156;
        public static int store_plan = 0x7f130158;
        public static int subscription = 0x7f130159;
        public static int subscription_code = 0x7f13015a;
        public static int summary = 0x7f13015b;
        public static int support = 0x7f13015c;
        public static int terms_of_service = 0x7f13015d;
        public static int this_week = 0x7f13015e;
        public static int timezone = 0x7f13015f;
        public static int title_alarm = 0x7f130160;
        public static int title_alert = 0x7f130161;
        public static int title_alert_distance = 0x7f130162;
        public static int title_alert_engine = 0x7f130163;
        public static int title_alert_overspeed = 0x7f130164;
        public static int title_dashboard = 0x7f130165;
        public static int title_devices_list = 0x7f130166;
        public static int title_dialog_confirmation = 0x7f130167;
        public static int title_dialog_error = 0x7f130168;
        public static int title_dialog_help = 0x7f130169;
        public static int title_dialog_information = 0x7f13016a;
        public static int title_dialog_warning = 0x7f13016b;
        public static int title_edit_password = 0x7f13016c;
        public static int title_edit_profile_user = 0x7f13016d;
        public static int title_email_notification = 0x7f13016e;
        public static int title_header_devices_detail = 0x7f13016f;
        public static int title_header_devices_edit = 0x7f130170;
        public static int title_header_devices_moving = 0x7f130171;
        public static int title_header_devices_offline = 0x7f130172;
        public static int title_header_devices_online = 0x7f130173;
        public static int title_header_devices_parking = 0x7f130174;
        public static int title_header_devices_stop = 0x7f130175;
        public static int title_header_user_profile = 0x7f130176;
        public static int title_help = 0x7f130177;
        public static int title_home = 0x7f130178;
        public static int title_language = 0x7f130179;
        public static int title_notifications = 0x7f13017a;
        public static int title_overspeed_distance = 0x7f13017b;
        public static int title_profile = 0x7f13017c;
        public static int title_report = 0x7f13017d;
        public static int title_report_trip = 0x7f13017e;
        public static int title_settings = 0x7f13017f;
        public static int today = 0x7f130180;
        public static int today_history = 0x7f130181;
        public static int today_income = 0x7f130182;
        public static int today_transaction = 0x7f130183;
        public static int total = 0x7f130184;
        public static int total_active_session = 0x7f130185;
        public static int total_device = 0x7f130186;
        public static int total_sales = 0x7f130187;
        public static int total_transaction = 0x7f130188;
        public static int total_voucher = 0x7f130189;
        public static int transaction = 0x7f13018a;
        public static int transaction_in_rupiah = 0x7f13018b;
        public static int transaction_summary = 0x7f13018c;
        public static int transaction_summary_will_be_print = 0x7f13018d;
        public static int trips_graph = 0x7f13018e;
        public static int trips_period_select = 0x7f13018f;
        public static int troubleshoot = 0x7f130190;
        public static int update = 0x7f130191;
        public static int update_app = 0x7f130192;
        public static int update_app_question = 0x7f130193;
        public static int update_complete = 0x7f130194;
        public static int update_password = 0x7f130195;
        public static int upload = 0x7f130196;
        public static int uptime = 0x7f130197;
        public static int user_active = 0x7f130198;
        public static int user_hotspot = 0x7f130199;
        public static int user_hotspot_search = 0x7f13019a;
        public static int user_login_in_network = 0x7f13019b;
        public static int user_profile = 0x7f13019c;
        public static int username = 0x7f13019d;
        public static int valid_until = 0x7f13019e;
        public static int verification = 0x7f13019f;
        public static int version = 0x7f1301a0;
        public static int volley_error_auth = 0x7f1301a1;
        public static int volley_error_connection = 0x7f1301a2;
        public static int volley_error_network = 0x7f1301a3;
        public static int volley_error_no_connection = 0x7f1301a4;
        public static int volley_error_parse = 0x7f1301a5;
        public static int volley_error_server = 0x7f1301a6;
        public static int volley_error_timeout = 0x7f1301a7;
        public static int voltage = 0x7f1301a8;
        public static int voucher = 0x7f1301a9;
        public static int voucher_amount = 0x7f1301aa;
        public static int voucher_preview = 0x7f1301ab;
        public static int voucher_sold = 0x7f1301ac;
        public static int wait_text = 0x7f1301ad;
        public static int week = 0x7f1301ae;
        public static int week_transaction = 0x7f1301af;
        public static int will_be_print = 0x7f1301b0;
        public static int wrong_format_email = 0x7f1301b1;
        public static int wrong_value = 0x7f1301b2;
        public static int wrong_value_to_high = 0x7f1301b3;
        public static int wrong_value_too_low = 0x7f1301b4;
        public static int year = 0x7f1301b5;
        public static int year_transaction = 0x7f1301b6;
        public static int yes = 0x7f1301b7;
        public static int yesterday = 0x7f1301b8;
        public static int yesterday_history = 0x7f1301b9;
        public static int yesterday_transaction = 0x7f1301ba;
        public static int your_data_detail = 0x7f1301bb;
        public static int your_device = 0x7f1301bc;
        public static int your_name = 0x7f1301bd;
        public static int your_profile = 0x7f1301be;
        public static int zero = 0x7f1301bf;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 0x7f14000b;
        public static int CustomSnackbarTheme = 0x7f140123;
        public static int MySnackBarStyle = 0x7f140138;
        public static int Theme_JipproWifi = 0x7f14022a;
        public static int snackbar_style = 0x7f140460;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 0x7f160000;
        public static int data_extraction_rules = 0x7f160001;

        private xml() {
        }
    }
}
