package com.zaldato.sdk;

public final class R {
  private R() {}

  public static final class attr {
    public static int name = 2130969655;

    private attr() {}
  }

  public static final class color {
    public static int colorAccent = 2131099718;
    public static int colorPrimary = 2131099719;
    public static int colorPrimaryDark = 2131099720;
    public static int rgb_0_0_128 = 2131100616;
    public static int rgb_0_0_255 = 2131100617;
    public static int rgb_0_128_0 = 2131100618;
    public static int rgb_0_128_128 = 2131100619;
    public static int rgb_0_149_132 = 2131100620;
    public static int rgb_0_162_255 = 2131100621;
    public static int rgb_0_255_0 = 2131100622;
    public static int rgb_0_255_255 = 2131100623;
    public static int rgb_107_188_184 = 2131100624;
    public static int rgb_128_0_0 = 2131100625;
    public static int rgb_128_0_128 = 2131100626;
    public static int rgb_128_128_0 = 2131100627;
    public static int rgb_128_128_128 = 2131100628;
    public static int rgb_192_192_192 = 2131100629;
    public static int rgb_214_222_35 = 2131100630;
    public static int rgb_240_90_34 = 2131100631;
    public static int rgb_255_0_0 = 2131100632;
    public static int rgb_255_0_255 = 2131100633;
    public static int rgb_255_221_21 = 2131100634;
    public static int rgb_255_249_197 = 2131100635;
    public static int rgb_255_255_0 = 2131100636;
    public static int rgb_255_255_255 = 2131100637;
    public static int rgb_4_91_168 = 2131100638;
    public static int rgb_64_164_74 = 2131100639;
    public static int rgb_65_195_219 = 2131100640;

    private color() {}
  }

  public static final class drawable {
    public static int btn_close = 2131230860;
    public static int btn_close_normal = 2131230861;
    public static int btn_close_pressed = 2131230862;
    public static int btn_close_selected = 2131230863;
    public static int ic_clear_black = 2131230909;
    public static int ic_launcher_background = 2131230913;
    public static int ic_launcher_foreground = 2131230914;

    private drawable() {}
  }

  public static final class id {
    public static int close_button = 2131361984;
    public static int funnel_root = 2131362124;
    public static int modal_root = 2131362287;
    public static int prisma_action_bar = 2131362387;
    public static int spinner = 2131362486;
    public static int spinner_text = 2131362487;

    private id() {}
  }

  public static final class layout {
    public static int banner_popup_view = 2131558438;
    public static int funnel_view = 2131558463;

    private layout() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 2131755008;
    public static int ic_launcher_round = 2131755010;

    private mipmap() {}
  }

  public static final class string {
    public static int app_name = 2132017192;

    private string() {}
  }

  public static final class style {
    public static int Theme_AppCompat_Translucent = 2132083321;
    public static int rgb_0_0_128 = 2132083921;
    public static int rgb_0_0_255 = 2132083922;
    public static int rgb_0_128_0 = 2132083923;
    public static int rgb_0_128_128 = 2132083924;
    public static int rgb_0_149_132 = 2132083925;
    public static int rgb_0_162_255 = 2132083926;
    public static int rgb_0_255_0 = 2132083927;
    public static int rgb_0_255_255 = 2132083928;
    public static int rgb_107_188_184 = 2132083929;
    public static int rgb_128_0_0 = 2132083930;
    public static int rgb_128_0_128 = 2132083931;
    public static int rgb_128_128_0 = 2132083932;
    public static int rgb_128_128_128 = 2132083933;
    public static int rgb_192_192_192 = 2132083934;
    public static int rgb_214_222_35 = 2132083935;
    public static int rgb_240_90_34 = 2132083936;
    public static int rgb_255_0_0 = 2132083937;
    public static int rgb_255_0_255 = 2132083938;
    public static int rgb_255_221_21 = 2132083939;
    public static int rgb_255_249_197 = 2132083940;
    public static int rgb_255_255_0 = 2132083941;
    public static int rgb_255_255_255 = 2132083942;
    public static int rgb_4_91_168 = 2132083943;
    public static int rgb_64_164_74 = 2132083944;
    public static int rgb_65_195_219 = 2132083945;

    private style() {}
  }

  public static final class styleable {
    public static int Placeholder_name;
    public static int[] Placeholder = {2130969655};

    private styleable() {}
  }
}
