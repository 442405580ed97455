package com.torneren.android.app.feature_severe_weather;

public final class R {
  private R() {}

  public static final class drawable {
    public static int button_filter = 2131230885;

    private drawable() {}
  }

  public static final class id {
    public static int actionbar_tray_frag = 2131427397;

    public static int ad_frag_container = 2131427406;

    public static int appbarLayout = 2131427452;

    public static int castMiniController = 2131427562;

    public static int followMeSwitch = 2131428009;

    public static int followme_title = 2131428010;

    public static int lightningnearby_Rl = 2131428133;

    public static int lightningnearby_switch = 2131428134;

    public static int lightningnearby_title = 2131428135;

    public static int mainContentContainer = 2131428178;

    public static int permissionsChangedModal = 2131428427;

    public static int pushRevokedModal_NoBt = 2131428454;

    public static int pushRevokedModal_OkBt = 2131428455;

    public static int saveBt = 2131428493;

    public static int severeWeatherAppbar = 2131428560;

    public static int severeWeatherDescriptionTv = 2131428561;

    public static int severeWeatherHeaderTV = 2131428562;

    public static int severeWeather_loadingUI = 2131428563;

    public static int stormapproaching_Rl = 2131428635;

    public static int stormapproaching_Switch = 2131428636;

    public static int stormapproaching_title = 2131428637;

    public static int warnings_ll = 2131428875;

    public static int zipBox1 = 2131428943;

    public static int zipBox2 = 2131428944;

    public static int zipBox3 = 2131428945;

    private id() {}
  }

  public static final class layout {
    public static int activity_severe_weather = 2131623984;

    public static int modal_push_revoked = 2131624151;

    private layout() {}
  }

  public static final class style {
    public static int ZipBoxContainer = 2132018623;

    public static int ZipBoxInput = 2132018624;

    public static int ZipBoxLabel = 2132018625;

    private style() {}
  }
}
