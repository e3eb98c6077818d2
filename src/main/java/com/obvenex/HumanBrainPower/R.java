package com.obvenex.HumanBrainPower;

public final class R {
	public static final class attr {
	}
	public static final class color {
		public static final int loading_end_color = 0x7f040000;
		public static final int loading_start_color = 0x7f040001;
	}
	public static final class drawable {
		public static final int blueprogress = 0x7f020000;
		public static final int closearrow = 0x7f020001;
		public static final int horclosearrow = 0x7f020002;
		public static final int horopenarrow = 0x7f020003;
		public static final int ic_launcher = 0x7f020004;
		public static final int openarrow = 0x7f020005;
		public static final int splash = 0x7f020006;
		public static final int splash_land = 0x7f020007;
		public static final int tab_about = 0x7f020008;
		public static final int tab_about_black = 0x7f020009;
		public static final int tab_contact = 0x7f02000a;
		public static final int tab_contact_black = 0x7f02000b;
		public static final int tab_download = 0x7f02000c;
		public static final int tab_download_black = 0x7f02000d;
		public static final int tab_home = 0x7f02000e;
		public static final int tab_home_black = 0x7f02000f;
		public static final int tab_portfolio = 0x7f020010;
		public static final int tab_portfolio_black = 0x7f020011;
		public static final int tab_youtube = 0x7f020012;
		public static final int tab_youtube_black = 0x7f020013;
	}
	public static final class id {
		public static final int framelayout = 0x7f070006;
		public static final int horslidingdrawer = 0x7f070000;
		public static final int imageView1 = 0x7f070008;
		public static final int parent_rl = 0x7f070004;
		public static final int scrollcontent = 0x7f070003;
		public static final int scroller = 0x7f070001;
		public static final int sliderbutton = 0x7f070002;
		public static final int webview = 0x7f070007;
		public static final int webview_progress = 0x7f070005;
	}
	public static final class layout {
		public static final int horslidingdrawer = 0x7f030000;
		public static final int main = 0x7f030001;
		public static final int splash = 0x7f030002;
		public static final int tabcontent = 0x7f030003;
		public static final int tabimage = 0x7f030004;
		public static final int tabtext = 0x7f030005;
		public static final int verslidingdrawer = 0x7f030006;
	}
	public static final class string {
		public static final int app_name = 0x7f050000;
		public static final int bottom = 0x7f050007;
		public static final int side = 0x7f050008;
		public static final int slider = 0x7f050002;
		public static final int slider_dialog_title = 0x7f050005;
		public static final int slider_key = 0x7f050003;
		public static final int slider_summary = 0x7f050006;
		public static final int slider_title = 0x7f050004;
		public static final int splash_screen_desc = 0x7f050001;
	}
	public static final class style {
		public static final int NewDialog = 0x7f060000;
	}
}
