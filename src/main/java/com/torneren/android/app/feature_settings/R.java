package com.torneren.android.app.feature_settings;

public final class R {
  private R() {}

  public static final class id {
    public static int actionbar_tray_frag = 2131427397;

    public static int ad_frag_container = 2131427406;

    public static int alertArrowDescriptionTv = 2131427415;

    public static int alertArrowTitleTv = 2131427416;

    public static int alertSwitch = 2131427422;

    public static int alertSwitchDescriptionTv = 2131427423;

    public static int alertSwitchTitleTv = 2131427424;

    public static int alertsListview = 2131427435;

    public static int appbarLayout = 2131427452;

    public static int arrow_right = 2131427459;

    public static int autoplaySwitch = 2131427510;

    public static int bCancelTimeRange = 2131427513;

    public static int bSetTimeRange = 2131427514;

    public static int brazeDeviceIdText = 2131427535;

    public static int brazeNotificationIdText = 2131427536;

    public static int callStationBt = 2131427557;

    public static int castMiniController = 2131427562;

    public static int ccpaTv = 2131427588;

    public static int conditionsTv = 2131427754;

    public static int configPushBt = 2131427755;

    public static int endTimeGroup = 2131427868;

    public static int endTimePicker = 2131427869;

    public static int feature_cancel_button = 2131427983;

    public static int feature_okay_button = 2131427984;

    public static int feature_switcher_dialog = 2131427985;

    public static int feature_url = 2131427986;

    public static int firebaseInstanceIdText = 2131427995;

    public static int layout_root = 2131428125;

    public static int mainContentContainer = 2131428178;

    public static int privacyTv = 2131428444;

    public static int pushCustomizationsAppbar = 2131428450;

    public static int pushCustomizeAlertsHeaderTV = 2131428451;

    public static int pushEnabledSwitch = 2131428452;

    public static int pushQuietModeSwitch = 2131428453;

    public static int pushSettingsAppbar = 2131428456;

    public static int pushSoundSwitch = 2131428457;

    public static int pushVibrateSwitch = 2131428458;

    public static int quietModeValues = 2131428459;

    public static int sendBugsBt = 2131428551;

    public static int sendTipsBt = 2131428552;

    public static int serverValueTv = 2131428555;

    public static int settingsAppbar = 2131428556;

    public static int settingsScreen_aboutLabelTV = 2131428557;

    public static int settingsScreen_configureLabelTV = 2131428558;

    public static int settingsScreen_contactUsLabelTV = 2131428559;

    public static int startTimeGroup = 2131428620;

    public static int startTimePicker = 2131428621;

    public static int tabHost = 2131428667;

    public static int tutorial_feature = 2131428812;

    public static int versionLabelTv = 2131428839;

    public static int versionLabelWithEasterEggLayout = 2131428840;

    public static int versionLabelWithoutEasterEggTv = 2131428841;

    private id() {}
  }

  public static final class layout {
    public static int activity_push_customize = 2131623979;

    public static int activity_push_settings = 2131623980;

    public static int activity_settings = 2131623983;

    public static int layout_feature_switcher = 2131624119;

    public static int row_push_alert_arrow = 2131624244;

    public static int row_push_alert_switch = 2131624245;

    public static int time_picker_dialog = 2131624257;

    private layout() {}
  }

  public static final class string {
    public static int settings_about = 2131952183;

    public static int settings_autoplay_label = 2131952185;

    public static int settings_btn_call_station = 2131952186;

    public static int settings_btn_push_notifications = 2131952187;

    public static int settings_btn_report_bugs = 2131952188;

    public static int settings_btn_send_tips = 2131952189;

    public static int settings_configure = 2131952190;

    public static int settings_contact = 2131952191;

    public static int settings_feedback = 2131952192;

    public static int settings_locations_cleared = 2131952193;

    public static int settings_no_email_address = 2131952194;

    public static int settings_no_email_app = 2131952195;

    public static int settings_privacy = 2131952196;

    public static int settings_push_enabled = 2131952197;

    public static int settings_push_notifications = 2131952198;

    public static int settings_quiet_mode_title = 2131952199;

    public static int settings_sound_enabled = 2131952200;

    public static int settings_terms = 2131952201;

    public static int settings_tip = 2131952202;

    public static int settings_version = 2131952203;

    public static int settings_vibrate_enabled = 2131952204;

    private string() {}
  }

  public static final class style {
    public static int PushIdText = 2132017760;

    public static int PushSettingContainer = 2132017761;

    public static int PushSettingItem = 2132017762;

    public static int SettingsButton = 2132017784;

    public static int SettingsTitleText = 2132017785;

    private style() {}
  }
}
