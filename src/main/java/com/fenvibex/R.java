package com.fenvibex;

public final class R {
	public static final class anim {
		public static final int activity_close = 0x7f040000;
		public static final int anim_ar_rotate = 0x7f040001;
		public static final int bottom_gone = 0x7f040002;
		public static final int bottom_show = 0x7f040003;
		public static final int bottom_show_list_head = 0x7f040004;
		public static final int gone = 0x7f040005;
		public static final int gradually = 0x7f040006;
		public static final int gradually2 = 0x7f040007;
		public static final int index_bottom_layout_gone = 0x7f040008;
		public static final int index_bottom_layout_show = 0x7f040009;
		public static final int left_gone = 0x7f04000a;
		public static final int left_show = 0x7f04000b;
		public static final int push_bottom_in_1 = 0x7f04000c;
		public static final int push_left_in = 0x7f04000d;
		public static final int push_left_out = 0x7f04000e;
		public static final int push_right_in = 0x7f04000f;
		public static final int push_right_out = 0x7f040010;
		public static final int push_up_in = 0x7f040011;
		public static final int show_love = 0x7f040012;
		public static final int umeng_socialize_fade_in = 0x7f040013;
		public static final int umeng_socialize_fade_out = 0x7f040014;
		public static final int umeng_socialize_shareboard_animation_in = 0x7f040015;
		public static final int umeng_socialize_shareboard_animation_out = 0x7f040016;
		public static final int umeng_socialize_slide_in_from_bottom = 0x7f040017;
		public static final int umeng_socialize_slide_out_from_bottom = 0x7f040018;
		public static final int zoomout = 0x7f040019;
	}

	public static final class attr {
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f050000;
		public static final int activity_vertical_margin = 0x7f050001;
	}

	public static final class drawable {
		public static final int dot_off = 0x7f020000;
		public static final int dot_on = 0x7f020001;
		public static final int err = 0x7f020002;
		public static final int icon_back = 0x7f020003;
		public static final int icon_loading = 0x7f020004;
		public static final int icon_menu = 0x7f020005;
		public static final int logo = 0x7f020006;
		public static final int progress = 0x7f020007;
		public static final int selector_common_list = 0x7f020008;
		public static final int shape_common_list = 0x7f020009;
	}

	public static final class id {
		public static final int btn_again = 0x7f080007;
		public static final int btn_home = 0x7f080008;
		public static final int img = 0x7f08000e;
		public static final int img_err = 0x7f080006;
		public static final int img_indicate = 0x7f08000f;
		public static final int img_welcome_01 = 0x7f08000a;
		public static final int img_welcome_02 = 0x7f08000b;
		public static final int layout_back = 0x7f080001;
		public static final int layout_err = 0x7f080005;
		public static final int layout_menu = 0x7f080002;
		public static final int layout_root = 0x7f08000d;
		public static final int layout_top = 0x7f080000;
		public static final int layout_welcome = 0x7f080009;
		public static final int progressBar = 0x7f080003;
		public static final int txt_01 = 0x7f080010;
		public static final int txt_02 = 0x7f080011;
		public static final int txt_03 = 0x7f080012;
		public static final int txt_04 = 0x7f080013;
		public static final int viewpager = 0x7f08000c;
		public static final int webView = 0x7f080004;
	}

	public static final class layout {
		public static final int activity_main = 0x7f030000;
		public static final int activity_tips = 0x7f030001;
		public static final int item_tips = 0x7f030002;
		public static final int view_indicate = 0x7f030003;
		public static final int view_popup = 0x7f030004;
	}

	public static final class string {
		public static final int app_name = 0x7f060000;
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f070000;
		public static final int AppTheme = 0x7f070001;
	}
}
