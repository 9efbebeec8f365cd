package dp.moto.idn.wifi.resources;

/** Wrapper to access resources in the base package. */
public final class R {

  private R() {}

  public static final class drawable {

    public static final int push_sdk_notifi_btn_bg = dp.moto.idn.wifi.resources.R.drawable.push_sdk_notifi_btn_bg;

    private drawable() {}
  }

  public static final class id {

    public static final int iv_logo = dp.moto.idn.wifi.resources.R.id.iv_logo;
    public static final int push_btn = dp.moto.idn.wifi.resources.R.id.push_btn;
    public static final int push_iv_logo = dp.moto.idn.wifi.resources.R.id.push_iv_logo;
    public static final int push_layout_btn = dp.moto.idn.wifi.resources.R.id.push_layout_btn;
    public static final int push_layout_logo = dp.moto.idn.wifi.resources.R.id.push_layout_logo;
    public static final int push_tv_content = dp.moto.idn.wifi.resources.R.id.push_tv_content;
    public static final int push_tv_sub_title = dp.moto.idn.wifi.resources.R.id.push_tv_sub_title;
    public static final int push_tv_sub_title_img_1 = dp.moto.idn.wifi.resources.R.id.push_tv_sub_title_img_1;
    public static final int push_tv_sub_title_img_2 = dp.moto.idn.wifi.resources.R.id.push_tv_sub_title_img_2;
    public static final int push_tv_sub_title_layout = dp.moto.idn.wifi.resources.R.id.push_tv_sub_title_layout;
    public static final int push_tv_time = dp.moto.idn.wifi.resources.R.id.push_tv_time;
    public static final int push_tv_title = dp.moto.idn.wifi.resources.R.id.push_tv_title;
    public static final int push_tv_title_icon = dp.moto.idn.wifi.resources.R.id.push_tv_title_icon;
    public static final int push_tv_title_img_1 = dp.moto.idn.wifi.resources.R.id.push_tv_title_img_1;
    public static final int push_tv_title_img_2 = dp.moto.idn.wifi.resources.R.id.push_tv_title_img_2;
    public static final int push_tv_title_layout = dp.moto.idn.wifi.resources.R.id.push_tv_title_layout;
    public static final int push_wide_icon = dp.moto.idn.wifi.resources.R.id.push_wide_icon;

    private id() {}
  }

  public static final class layout {

    public static final int push_sdk_noti_img = dp.moto.idn.wifi.resources.R.layout.push_sdk_noti_img;
    public static final int push_sdk_noti_txt = dp.moto.idn.wifi.resources.R.layout.push_sdk_noti_txt;
    public static final int push_sdk_noti_txt_big = dp.moto.idn.wifi.resources.R.layout.push_sdk_noti_txt_big;
    public static final int push_sdk_noti_txt_wide_icon = dp.moto.idn.wifi.resources.R.layout.push_sdk_noti_txt_wide_icon;

    private layout() {}
  }

  public static final class string {

    public static final int push_dlg_conent_download = dp.moto.idn.wifi.resources.R.string.push_dlg_conent_download;
    public static final int push_dlg_title_download = dp.moto.idn.wifi.resources.R.string.push_dlg_title_download;

    private string() {}
  }

  public static final class style {

    public static final int AppBaseTheme = dp.moto.idn.wifi.resources.R.style.AppBaseTheme;
    public static final int AppTheme = dp.moto.idn.wifi.resources.R.style.AppTheme;
    public static final int Lt_Dlg_Button = dp.moto.idn.wifi.resources.R.style.Lt_Dlg_Button;
    public static final int Lt_Dlg_Translucent_NoTitle = dp.moto.idn.wifi.resources.R.style.Lt_Dlg_Translucent_NoTitle;
    public static final int PushAssistActivityStyle = dp.moto.idn.wifi.resources.R.style.PushAssistActivityStyle;

    private style() {}
  }

  public static final class xml {

    public static final int file_paths = dp.moto.idn.wifi.resources.R.xml.file_paths;

    private xml() {}
  }
}
