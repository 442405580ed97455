package com.torneren.android.app.feature_location_disclaimer;

public final class R {
  private R() {}

  public static final class id {
    public static int disclaimerRoot = 2131427816;

    public static int fragment_location_disclaimer_root = 2131428019;

    public static int fragment_location_disclaimer_update_root = 2131428020;

    public static int locationUpdateAgreeBt = 2131428158;

    public static int locationUpdateAppSettingsBt = 2131428159;

    public static int locationUpdateCloseAppBt = 2131428160;

    public static int locationUpdateDisclaimerTV = 2131428161;

    public static int locationUpdateGuidelineLeft = 2131428162;

    public static int locationUpdateGuidelineRight = 2131428163;

    public static int locationUpdateStatusTV = 2131428164;

    public static int locationUpdateTopTitleTV = 2131428165;

    public static int onboardingLocationDisclaimerTV = 2131428405;

    public static int onboardingLocationEnableBt = 2131428406;

    public static int onboardingLocationGuidelineLeft = 2131428407;

    public static int onboardingLocationGuidelineRight = 2131428408;

    public static int onboardingLocationLaterBt = 2131428409;

    public static int onboardingLocationTopTitleTV = 2131428410;

    private id() {}
  }

  public static final class layout {
    public static int activity_disclaimer = 2131623972;

    public static int fragment_location_disclaimer = 2131624104;

    public static int fragment_location_disclaimer_update = 2131624105;

    private layout() {}
  }

  public static final class string {
    public static int location_disclaimer_button_later = 2131951955;

    public static int location_disclaimer_enable_button = 2131951956;

    public static int location_disclaimer_extra_text_android_p = 2131951957;

    public static int location_disclaimer_text1 = 2131951958;

    public static int location_disclaimer_text2 = 2131951959;

    public static int location_update_appsettings = 2131951960;

    public static int location_update_button = 2131951961;

    public static int location_update_closeapp = 2131951962;

    public static int location_update_status = 2131951963;

    public static int location_update_title = 2131951964;

    private string() {}
  }
}
