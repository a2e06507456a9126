package com.melnoza.carclub;

/**
 * 自动生成文件。请勿修改。
 *
 * 本文件描述了应用程序中包含的所有资源。通过这个类你可以访问所有的资源。
 * 这个类是按每种资源类型组织的内部类。
 */
public final class R {
	public static final class anim {
		public static final int alpha_in=0x7f040000;
		public static final int alpha_loadimage = 0x7f040001;
		public static final int alpha_out=0x7f040002;
		public static final int cycle_7=0x7f040003;
		public static final int grow_from_bottom=0x7f040004;
		public static final int grow_from_bottomleft_to_topright=0x7f040005;
		public static final int grow_from_bottomright_to_topleft=0x7f040006;
		public static final int grow_from_top=0x7f040007;
		public static final int grow_from_topleft_to_bottomright=0x7f040008;
		public static final int grow_from_topright_to_bottomleft=0x7f040009;
		public static final int in_from_down=0x7f04000a;
		public static final int in_from_up=0x7f04000b;
		public static final int layout_bottom_to_top_slide=0x7f04000c;
		public static final int list_scale_small=0x7f04000d;
		public static final int loading_image=0x7f04000e;
		public static final int my_rotate=0x7f04000f;
		public static final int out_to_down=0x7f040010;
		public static final int out_to_up=0x7f040011;
		public static final int popup_enter = 0x7f040012;
		public static final int popup_enter_down_center=0x7f040013;
		public static final int popup_enter_down_left=0x7f040014;
		public static final int popup_enter_down_right=0x7f040015;
		public static final int popup_enter_up_center=0x7f040016;
		public static final int popup_enter_up_left=0x7f040017;
		public static final int popup_enter_up_right=0x7f040018;
		public static final int popup_exit = 0x7f040019;
		public static final int popup_exit_down_center=0x7f04001a;
		public static final int popup_exit_down_left=0x7f04001b;
		public static final int popup_exit_down_right=0x7f04001c;
		public static final int popup_exit_up_center=0x7f04001d;
		public static final int popup_exit_up_left=0x7f04001e;
		public static final int popup_exit_up_right=0x7f04001f;
		public static final int rail=0x7f040020;
		public static final int rotate_update_image=0x7f040021;
		public static final int sat_item_anim_click=0x7f040022;
		public static final int sat_item_anticipate_interpolator=0x7f040023;
		public static final int sat_item_click_interpolator=0x7f040024;
		public static final int sat_item_in_rotate_interpolator=0x7f040025;
		public static final int sat_item_out_rotate_interpolator=0x7f040026;
		public static final int sat_item_overshoot_interpolator=0x7f040027;
		public static final int sat_main_rotate_left=0x7f040028;
		public static final int sat_main_rotate_right=0x7f040029;
		public static final int shake=0x7f04002a;
		public static final int shrink_from_bottom=0x7f04002b;
		public static final int shrink_from_bottomleft_to_topright=0x7f04002c;
		public static final int shrink_from_bottomright_to_topleft=0x7f04002d;
		public static final int shrink_from_top=0x7f04002e;
		public static final int shrink_from_topleft_to_bottomright=0x7f04002f;
		public static final int shrink_from_topright_to_bottomleft=0x7f040030;
		public static final int slide_bottom_down = 0x7f040031;
		public static final int slide_bottom_up = 0x7f040032;
		public static final int slide_ctrl_left = 0x7f040033;
		public static final int slide_ctrl_right = 0x7f040034;
		public static final int slide_left=0x7f040035;
		public static final int slide_right=0x7f040036;
		public static final int slide_right_qucik=0x7f040037;
		public static final int slide_top_down=0x7f040038;
		public static final int slide_top_up=0x7f040039;
		public static final int translate_bottom = 0x7f04003a;
		public static final int translate_in=0x7f04003b;
		public static final int translate_in_back=0x7f04003c;
		public static final int translate_in_menu=0x7f04003d;
		public static final int translate_out=0x7f04003e;
		public static final int translate_out_back=0x7f04003f;
		public static final int translate_out_menu=0x7f040040;
		public static final int translate_top = 0x7f040041;
	}
	public static final class attr {
		public static final int adapterViewBackground=0x7f010008;
		public static final int border_color=0x7f01000d;
		public static final int border_width=0x7f01000c;
		public static final int headerBackground=0x7f010009;
		public static final int headerTextColor=0x7f01000a;
		public static final int mode1=0x7f01000b;
		public static final int riv_border_color=0x7f010002;
		public static final int riv_border_width=0x7f010001;
		public static final int riv_corner_radius=0x7f010000;
		public static final int riv_mutate_background=0x7f010003;
		public static final int riv_oval=0x7f010004;
		public static final int riv_tile_mode=0x7f010005;
		public static final int riv_tile_mode_x=0x7f010006;
		public static final int riv_tile_mode_y=0x7f010007;
	}
	public static final class styleable {
		/**
		 * CircleImageView
		 */
		public static final int[] CircleImageView = {
			0x7f01000c, 0x7f01000d
		};
		/**
		  * <p>This symbol is the offset where the {@link com.melnoza.carclub.R.attr#border_width}
		  * attribute's value can be found in the {@link #CircleImageView} array.
		  */
		public static final int CircleImageView_border_width = 0;
		/**
		  * <p>This symbol is the offset where the {@link com.melnoza.carclub.R.attr#border_color}
		  * attribute's value can be found in the {@link #CircleImageView} array.
		  *
		  * 边的颜色
		  */
		public static final int CircleImageView_border_color = 1;
		/**
		 * PullToRefresh
		 */
		public static final int[] PullToRefresh = {
			0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b
		};
		/**
		  * <p>This symbol is the offset where the {@link com.melnoza.carclub.R.attr#adapterViewBackground}
		  * attribute's value can be found in the {@link #PullToRefresh} array.
		  */
		public static final int PullToRefresh_adapterViewBackground = 0;
		/**
		  * <p>This symbol is the offset where the {@link com.melnoza.carclub.R.attr#headerBackground}
		  * attribute's value can be found in the {@link #PullToRefresh} array.
		  */
		public static final int PullToRefresh_headerBackground = 1;
		/**
		  * <p>This symbol is the offset where the {@link com.melnoza.carclub.R.attr#headerTextColor}
		  * attribute's value can be found in the {@link #PullToRefresh} array.
		  *
		  * 头部的文本颜色
		  */
		public static final int PullToRefresh_headerTextColor = 2;
		/**
		  * <p>This symbol is the offset where the {@link com.melnoza.carclub.R.attr#mode1}
		  * attribute's value can be found in the {@link #PullToRefresh} array.
		  *
		  * 控制底部、头部或两者加载视图
		  */
		public static final int PullToRefresh_mode1 = 3;
		/**
		 * RoundedImageView
		 */
		public static final int[] RoundedImageView = {
			0x0101011d, 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007
		};
		/**
		  * <p>This symbol is the offset where the {@link com.melnoza.carclub.R.attr#riv_corner_radius}
		  * attribute's value can be found in the {@link #RoundedImageView} array.
		  *
		  * 设置圆角的半径。
		  */
		public static final int RoundedImageView_riv_corner_radius = 1;
		/**
		  * <p>This symbol is the offset where the {@link com.melnoza.carclub.R.attr#riv_border_width}
		  * attribute's value can be found in the {@link #RoundedImageView} array.
		  *
		  * 设置边框的宽度。
		  */
		public static final int RoundedImageView_riv_border_width = 2;
		/**
		  * <p>This symbol is the offset where the {@link com.melnoza.carclub.R.attr#riv_border_color}
		  * attribute's value can be found in the {@link #RoundedImageView} array.
		  *
		  * 设置边框的颜色。
		  */
		public static final int RoundedImageView_riv_border_color = 3;
		/**
		  * <p>This symbol is the offset where the {@link com.melnoza.carclub.R.attr#riv_mutate_background}
		  * attribute's value can be found in the {@link #RoundedImageView} array.
		  *
		  * 设置是否变异的背景。
		  */
		public static final int RoundedImageView_riv_mutate_background = 4;
		/**
		  * <p>This symbol is the offset where the {@link com.melnoza.carclub.R.attr#riv_oval}
		  * attribute's value can be found in the {@link #RoundedImageView} array.
		  */
		public static final int RoundedImageView_riv_oval = 5;
		/**
		  * <p>This symbol is the offset where the {@link com.melnoza.carclub.R.attr#riv_tile_mode}
		  * attribute's value can be found in the {@link #RoundedImageView} array.
		  *
		  * 设置图片渲染模式。
		  */
		public static final int RoundedImageView_riv_tile_mode = 6;
		/**
		  * <p>This symbol is the offset where the {@link com.melnoza.carclub.R.attr#riv_tile_mode_x}
		  * attribute's value can be found in the {@link #RoundedImageView} array.
		  *
		  * 设置图片的重复模式的X轴
		  */
		public static final int RoundedImageView_riv_tile_mode_x = 7;
		/**
		  * <p>This symbol is the offset where the {@link com.melnoza.carclub.R.attr#riv_tile_mode_y}
		  * attribute's value can be found in the {@link #RoundedImageView} array.
		  *
		  * 设置图片的重复模式的Y轴
		  */
		public static final int RoundedImageView_riv_tile_mode_y = 8;
		/**
		  * <p>This symbol is the offset where the {@link android.R.attr#scaleType}
		  * attribute's value can be found in the {@link #RoundedImageView} array.
		  *
		  * 控制如何应该调整图像或移动框内的内容
		  */
		public static final int RoundedImageView_android_scaleType = 0;
	};
	public static final class color {
		public static final int common_background=0x7f060015;
		public static final int common_black=0x7f060003;
		public static final int common_black2=0x7f060004;
		public static final int common_black3=0x7f060005;
		public static final int common_black_transparent = 0x7f06001c;
		public static final int common_blue=0x7f06000e;
		public static final int common_blue2=0x7f06000d;
		public static final int common_gray=0x7f06000b;
		public static final int common_gray2=0x7f06000c;
		public static final int common_green=0x7f060010;
		public static final int common_line=0x7f060016;
		public static final int common_loading=0x7f060008;
		public static final int common_navication_bg=0x7f06000f;
		public static final int common_none=0x7f060002;
		public static final int common_orange=0x7f060000;
		public static final int common_orange1=0x7f060001;
		public static final int common_red=0x7f060006;
		public static final int common_selector=0x7f060017;
		public static final int common_selector1=0x7f060018;
		public static final int common_shade=0x7f060007;
		public static final int common_white=0x7f060009;
		public static final int common_white2=0x7f06000a;
		public static final int dock_background=0x7f060014;
		public static final int dock_selected=0x7f060012;
		public static final int dock_selector_background=0x7f060011;
		public static final int dock_unselected=0x7f060013;
		public static final int orange_yellow=0x7f06001a;
		public static final int province_line_border=0x7f06001b;
		public static final int refuel_dock_default = 0x7f060019;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f070000;
		public static final int activity_vertical_margin=0x7f070001;
		public static final int city_side_font=0x7f070002;
	}
	public static final class drawable {
		public static final int add_location=0x7f020000;
		public static final int addimage=0x7f020001;
		public static final int advert_bg_1=0x7f020002;
		public static final int arrow_down=0x7f020003;
		public static final int arrow_right=0x7f020004;
		public static final int auth_follow_cb_chd=0x7f020005;
		public static final int auth_follow_cb_unc=0x7f020006;
		public static final int auth_title_back=0x7f020007;
		public static final int back=0x7f020008;
		public static final int balck_transparent__background=0x7f020009;
		public static final int bg_msg_toast=0x7f02000a;
		public static final int black_broder_bg=0x7f02000b;
		public static final int blue_point=0x7f02000c;
		public static final int btn_back_nor=0x7f02000d;
		public static final int checkbox_selector_orange = 0x7f02000e;
		public static final int classic_platform_corners_bg = 0x7f02000f;
		public static final int collect=0x7f020010;
		public static final int comment_select=0x7f020011;
		public static final int comment_unselect=0x7f020012;
		public static final int common_empty=0x7f020013;
		public static final int common_selector_background=0x7f020014;
		public static final int cooperation=0x7f020015;
		public static final int cooperation1=0x7f020016;
		public static final int custom_collect_select=0x7f020017;
		public static final int custom_collect_unselect=0x7f020018;
		public static final int custom_detail_select = 0x7f020019;
		public static final int custom_detail_unselect=0x7f02001a;
		public static final int custom_search_2_0=0x7f02001b;
		public static final int custom_search_2_1=0x7f02001c;
		public static final int custom_search_3_0 = 0x7f02001d;
		public static final int custom_search_3_1=0x7f02001e;
		public static final int custom_search_4_0=0x7f02001f;
		public static final int custom_search_4_1=0x7f020020;
		public static final int czpass=0x7f020021;
		public static final int default_selector_background=0x7f020022;
		public static final int default_white_selector_background = 0x7f020023;
		public static final int dingwei=0x7f020024;
		public static final int dock_main_1_0=0x7f020025;
		public static final int dock_main_1_1 = 0x7f020026;
		public static final int dock_main_2_0 = 0x7f020027;
		public static final int dock_main_2_1 = 0x7f020028;
		public static final int dock_main_3_0 = 0x7f020029;
		public static final int dock_main_3_1 = 0x7f02002a;
		public static final int dock_main_4_0=0x7f02002b;
		public static final int dock_main_4_1=0x7f02002c;
		public static final int edittext_back = 0x7f02002d;
		public static final int gray_triangle=0x7f02002e;
		public static final int half_circle_whiter=0x7f02002f;
		public static final int hot = 0x7f020030;
		public static final int ic_launcher=0x7f020031;
		public static final int icon2 = 0x7f020032;
		public static final int icon_mark=0x7f020033;
		public static final int icon_mark1=0x7f020034;
		public static final int icon_mark_1=0x7f020035;
		public static final int icon_mark_10=0x7f020036;
		public static final int icon_mark_2=0x7f020037;
		public static final int icon_mark_3=0x7f020038;
		public static final int icon_mark_4 = 0x7f020039;
		public static final int icon_mark_5 = 0x7f02003a;
		public static final int icon_mark_6 = 0x7f02003b;
		public static final int icon_mark_7 = 0x7f02003c;
		public static final int icon_mark_8 = 0x7f02003d;
		public static final int icon_mark_9 = 0x7f02003e;
		public static final int icon_mark_navicaion = 0x7f02003f;
		public static final int icon_marka=0x7f020040;
		public static final int icon_markb = 0x7f020041;
		public static final int icon_markc = 0x7f020042;
		public static final int icon_markd = 0x7f020043;
		public static final int icon_marke = 0x7f020044;
		public static final int icon_markf = 0x7f020045;
		public static final int icon_markg = 0x7f020046;
		public static final int icon_markh = 0x7f020047;
		public static final int icon_marki=0x7f020048;
		public static final int icon_markj = 0x7f020049;
		public static final int img_cancel = 0x7f02004a;
		public static final int input_bg_default=0x7f02004b;
		public static final int input_bg_highlight=0x7f02004c;
		public static final int input_selector_background=0x7f02004d;
		public static final int keep_fit = 0x7f02004e;
		public static final int light_blue_point=0x7f02004f;
		public static final int loading=0x7f020050;
		public static final int loading_0 = 0x7f020051;
		public static final int loading_1=0x7f020052;
		public static final int loading_2=0x7f020053;
		public static final int loading_3 = 0x7f020054;
		public static final int loading_soso = 0x7f020055;
		public static final int local=0x7f020056;
		public static final int location_msg=0x7f020057;
		public static final int login_name=0x7f020058;
		public static final int login_pwd = 0x7f020059;
		public static final int logo_bluetooth=0x7f02005a;
		public static final int logo_douban = 0x7f02005b;
		public static final int logo_dropbox=0x7f02005c;
		public static final int logo_email = 0x7f02005d;
		public static final int logo_evernote = 0x7f02005e;
		public static final int logo_facebook=0x7f02005f;
		public static final int logo_facebookmessenger=0x7f020060;
		public static final int logo_flickr=0x7f020061;
		public static final int logo_foursquare=0x7f020062;
		public static final int logo_googleplus=0x7f020063;
		public static final int logo_instagram = 0x7f020064;
		public static final int logo_instapaper=0x7f020065;
		public static final int logo_kaixin = 0x7f020066;
		public static final int logo_kakaostory = 0x7f020067;
		public static final int logo_kakaotalk=0x7f020068;
		public static final int logo_laiwang=0x7f020069;
		public static final int logo_laiwangmoments=0x7f02006a;
		public static final int logo_line=0x7f02006b;
		public static final int logo_linkedin=0x7f02006c;
		public static final int logo_mingdao=0x7f02006d;
		public static final int logo_pinterest=0x7f02006e;
		public static final int logo_pocket = 0x7f02006f;
		public static final int logo_qq = 0x7f020070;
		public static final int logo_qzone = 0x7f020071;
		public static final int logo_renren=0x7f020072;
		public static final int logo_shortmessage=0x7f020073;
		public static final int logo_sinaweibo = 0x7f020074;
		public static final int logo_sohusuishenkan=0x7f020075;
		public static final int logo_tencentweibo = 0x7f020076;
		public static final int logo_tumblr = 0x7f020077;
		public static final int logo_twitter=0x7f020078;
		public static final int logo_vkontakte=0x7f020079;
		public static final int logo_wechat = 0x7f02007a;
		public static final int logo_wechatfavorite=0x7f02007b;
		public static final int logo_wechatmoments=0x7f02007c;
		public static final int logo_whatsapp=0x7f02007d;
		public static final int logo_yixin=0x7f02007e;
		public static final int logo_yixinmoments=0x7f02007f;
		public static final int logo_youdao=0x7f020080;
		public static final int loop_select=0x7f020081;
		public static final int loop_unselect=0x7f020082;
		public static final int lv_backtotop=0x7f020083;
		public static final int me_about=0x7f020084;
		public static final int me_arrow=0x7f020085;
		public static final int me_bg=0x7f020086;
		public static final int me_collect=0x7f020087;
		public static final int me_placeholder=0x7f020088;
		public static final int me_system_setting = 0x7f020089;
		public static final int me_sysytem_notice = 0x7f02008a;
		public static final int navication_color_broder_bg=0x7f02008b;
		public static final int navication_left=0x7f02008c;
		public static final int navication_right=0x7f02008d;
		public static final int orange_checked=0x7f02008e;
		public static final int orange_checked_big=0x7f02008f;
		public static final int orange_right=0x7f020090;
		public static final int orange_triangle=0x7f020091;
		public static final int orange_unchecked=0x7f020092;
		public static final int orange_unchecked_big=0x7f020093;
		public static final int orange_yellow_selector_background=0x7f020094;
		public static final int phone_blue=0x7f020095;
		public static final int phone_blue1=0x7f020096;
		public static final int pin=0x7f020097;
		public static final int placeholder_advert=0x7f020098;
		public static final int placeholder_big = 0x7f020099;
		public static final int placeholder_small = 0x7f02009a;
		public static final int pulltorefresh_down_arrow=0x7f02009b;
		public static final int pulltorefresh_up_arrow=0x7f02009c;
		public static final int refuel_line_0=0x7f02009d;
		public static final int refuel_line_1=0x7f02009e;
		public static final int refuel_map_detail = 0x7f02009f;
		public static final int refuel_navcation_0 = 0x7f0200a0;
		public static final int refuel_navcation_1 = 0x7f0200a1;
		public static final int refuel_phone_0 = 0x7f0200a2;
		public static final int refuel_phone_1 = 0x7f0200a3;
		public static final int refuel_search_1_0=0x7f0200a4;
		public static final int refuel_search_1_1=0x7f0200a5;
		public static final int refuel_search_2_0=0x7f0200a6;
		public static final int refuel_search_2_1=0x7f0200a7;
		public static final int refuel_search_3_0 = 0x7f0200a8;
		public static final int refuel_search_3_1=0x7f0200a9;
		public static final int refuel_search_4_0=0x7f0200aa;
		public static final int refuel_search_4_1=0x7f0200ab;
		public static final int repair = 0x7f0200ac;
		public static final int round_shape=0x7f0200ad;
		public static final int round_shape_1 = 0x7f0200ae;
		public static final int seach_broder_bg=0x7f0200af;
		public static final int search=0x7f0200b0;
		public static final int seekbarcolor=0x7f0200b1;
		public static final int seekbarcolor1=0x7f0200b2;
		public static final int server=0x7f0200b3;
		public static final int show_head_toast_bg=0x7f0200b4;
		public static final int show_make_bg = 0x7f0200b5;
		public static final int sidebar_background = 0x7f0200b6;
		public static final int sina=0x7f0200b7;
		public static final int skyblue_actionbar_back_btn=0x7f0200b8;
		public static final int skyblue_actionbar_ok_btn=0x7f0200b9;
		public static final int skyblue_editpage_bg=0x7f0200ba;
		public static final int skyblue_editpage_close = 0x7f0200bb;
		public static final int skyblue_editpage_divider = 0x7f0200bc;
		public static final int skyblue_editpage_image_bg=0x7f0200bd;
		public static final int skyblue_editpage_image_remove = 0x7f0200be;
		public static final int skyblue_logo_baidutieba=0x7f0200bf;
		public static final int skyblue_logo_baidutieba_checked=0x7f0200c0;
		public static final int skyblue_logo_bluetooth=0x7f0200c1;
		public static final int skyblue_logo_bluetooth_checked=0x7f0200c2;
		public static final int skyblue_logo_douban=0x7f0200c3;
		public static final int skyblue_logo_douban_checked=0x7f0200c4;
		public static final int skyblue_logo_dropbox=0x7f0200c5;
		public static final int skyblue_logo_dropbox_checked=0x7f0200c6;
		public static final int skyblue_logo_email=0x7f0200c7;
		public static final int skyblue_logo_email_checked=0x7f0200c8;
		public static final int skyblue_logo_evernote=0x7f0200c9;
		public static final int skyblue_logo_evernote_checked=0x7f0200ca;
		public static final int skyblue_logo_facebook=0x7f0200cb;
		public static final int skyblue_logo_facebook_checked=0x7f0200cc;
		public static final int skyblue_logo_facebookmessenger=0x7f0200cd;
		public static final int skyblue_logo_facebookmessenger_checked=0x7f0200ce;
		public static final int skyblue_logo_flickr=0x7f0200cf;
		public static final int skyblue_logo_flickr_checked=0x7f0200d0;
		public static final int skyblue_logo_foursquare=0x7f0200d1;
		public static final int skyblue_logo_foursquare_checked=0x7f0200d2;
		public static final int skyblue_logo_googleplus=0x7f0200d3;
		public static final int skyblue_logo_googleplus_checked=0x7f0200d4;
		public static final int skyblue_logo_instagram=0x7f0200d5;
		public static final int skyblue_logo_instagram_checked=0x7f0200d6;
		public static final int skyblue_logo_instapaper=0x7f0200d7;
		public static final int skyblue_logo_instapaper_checked=0x7f0200d8;
		public static final int skyblue_logo_kaixin=0x7f0200d9;
		public static final int skyblue_logo_kaixin_checked=0x7f0200da;
		public static final int skyblue_logo_kakaostory=0x7f0200db;
		public static final int skyblue_logo_kakaostory_checked=0x7f0200dc;
		public static final int skyblue_logo_kakaotalk=0x7f0200dd;
		public static final int skyblue_logo_kakaotalk_checked=0x7f0200de;
		public static final int skyblue_logo_laiwangmoments=0x7f0200df;
		public static final int skyblue_logo_laiwangmoments_checked=0x7f0200e0;
		public static final int skyblue_logo_line=0x7f0200e1;
		public static final int skyblue_logo_line_checked=0x7f0200e2;
		public static final int skyblue_logo_linkedin=0x7f0200e3;
		public static final int skyblue_logo_linkedin_checked=0x7f0200e4;
		public static final int skyblue_logo_mingdao=0x7f0200e5;
		public static final int skyblue_logo_mingdao_checked=0x7f0200e6;
		public static final int skyblue_logo_neteasemicroblog=0x7f0200e7;
		public static final int skyblue_logo_neteasemicroblog_checked=0x7f0200e8;
		public static final int skyblue_logo_pinterest=0x7f0200e9;
		public static final int skyblue_logo_pinterest_checked=0x7f0200ea;
		public static final int skyblue_logo_pocket=0x7f0200eb;
		public static final int skyblue_logo_pocket_checked=0x7f0200ec;
		public static final int skyblue_logo_qq=0x7f0200ed;
		public static final int skyblue_logo_qq_checked=0x7f0200ee;
		public static final int skyblue_logo_qzone=0x7f0200ef;
		public static final int skyblue_logo_qzone_checked=0x7f0200f0;
		public static final int skyblue_logo_renren=0x7f0200f1;
		public static final int skyblue_logo_renren_checked=0x7f0200f2;
		public static final int skyblue_logo_shortmessage=0x7f0200f3;
		public static final int skyblue_logo_shortmessage_checked=0x7f0200f4;
		public static final int skyblue_logo_sinaweibo=0x7f0200f5;
		public static final int skyblue_logo_sinaweibo_checked=0x7f0200f6;
		public static final int skyblue_logo_sohumicroblog=0x7f0200f7;
		public static final int skyblue_logo_sohumicroblog_checked=0x7f0200f8;
		public static final int skyblue_logo_sohusuishenkan=0x7f0200f9;
		public static final int skyblue_logo_sohusuishenkan_checked=0x7f0200fa;
		public static final int skyblue_logo_tencentweibo=0x7f0200fb;
		public static final int skyblue_logo_tencentweibo_checked=0x7f0200fc;
		public static final int skyblue_logo_tumblr=0x7f0200fd;
		public static final int skyblue_logo_tumblr_checked=0x7f0200fe;
		public static final int skyblue_logo_twitter=0x7f0200ff;
		public static final int skyblue_logo_twitter_checked=0x7f020100;
		public static final int skyblue_logo_vkontakte=0x7f020101;
		public static final int skyblue_logo_vkontakte_checked=0x7f020102;
		public static final int skyblue_logo_wechat=0x7f020103;
		public static final int skyblue_logo_wechat_checked=0x7f020104;
		public static final int skyblue_logo_wechatfavorite=0x7f020105;
		public static final int skyblue_logo_wechatfavorite_checked=0x7f020106;
		public static final int skyblue_logo_wechatmoments=0x7f020107;
		public static final int skyblue_logo_wechatmoments_checked=0x7f020108;
		public static final int skyblue_logo_whatsapp=0x7f020109;
		public static final int skyblue_logo_whatsapp_checked=0x7f02010a;
		public static final int skyblue_logo_yixin=0x7f02010b;
		public static final int skyblue_logo_yixin_checked=0x7f02010c;
		public static final int skyblue_logo_yixinmoments=0x7f02010d;
		public static final int skyblue_logo_yixinmoments_checked=0x7f02010e;
		public static final int skyblue_logo_youdao=0x7f02010f;
		public static final int skyblue_logo_youdao_checked=0x7f020110;
		public static final int skyblue_platform_checked=0x7f020111;
		public static final int skyblue_platform_checked_disabled=0x7f020112;
		public static final int skyblue_platform_list_item=0x7f020113;
		public static final int skyblue_platform_list_item_selected=0x7f020114;
		public static final int skyblue_platform_list_selector=0x7f020115;
		public static final int soso = 0x7f020116;
		public static final int ssdk_auth_title_back=0x7f020117;
		public static final int ssdk_back_arr=0x7f020118;
		public static final int ssdk_logo=0x7f020119;
		public static final int ssdk_oks_ptr_ptr = 0x7f02011a;
		public static final int ssdk_oks_shake_to_share_back=0x7f02011b;
		public static final int ssdk_oks_yaoyiyao=0x7f02011c;
		public static final int ssdk_title_div=0x7f02011d;
		public static final int star_select=0x7f02011e;
		public static final int star_unselect=0x7f02011f;
		public static final int system_delete=0x7f020120;
		public static final int system_help=0x7f020121;
		public static final int system_share=0x7f020122;
		public static final int system_update=0x7f020123;
		public static final int title_back = 0x7f020124;
		public static final int title_shadow=0x7f020125;
		public static final int update=0x7f020126;
		public static final int upper_semicircle_green=0x7f020127;
		public static final int wash_car=0x7f020128;
		public static final int wheel_bg=0x7f020129;
		public static final int wheel_val=0x7f02012a;
		public static final int withe_broder_bg=0x7f02012b;
		public static final int withe_broder_bg1=0x7f02012c;
		public static final int wxchat=0x7f02012d;
	}
	public static final class id {
		public static final int actionbarLayout=0x7f0800e4;
		public static final int add_bt = 0x7f080018;
		public static final int add_et_address=0x7f080014;
		public static final int add_et_address1=0x7f080015;
		public static final int add_et_context=0x7f080010;
		public static final int add_et_date = 0x7f08001c;
		public static final int add_et_name = 0x7f080012;
		public static final int add_et_number = 0x7f08001e;
		public static final int add_et_phone=0x7f080013;
		public static final int add_et_phone1 = 0x7f08001b;
		public static final int add_et_price = 0x7f08000f;
		public static final int add_et_title = 0x7f08000e;
		public static final int add_et_type = 0x7f08001d;
		public static final int add_et_year=0x7f08001f;
		public static final int add_tv_notice=0x7f080011;
		public static final int advert_icon_1=0x7f080090;
		public static final int advert_icon_2=0x7f080093;
		public static final int advert_icon_3=0x7f080096;
		public static final int advert_icon_4 = 0x7f080099;
		public static final int advert_icon_fl_1=0x7f08008f;
		public static final int advert_icon_fl_2=0x7f080092;
		public static final int advert_icon_fl_3=0x7f080095;
		public static final int advert_icon_fl_4 = 0x7f080098;
		public static final int advert_icon_ll_1 = 0x7f080091;
		public static final int advert_icon_ll_2=0x7f080094;
		public static final int advert_icon_ll_3=0x7f080097;
		public static final int advert_icon_ll_4=0x7f08009a;
		public static final int atDescTextView=0x7f0800f0;
		public static final int atLayout=0x7f0800eb;
		public static final int atTextView=0x7f0800ef;
		public static final int backImageView=0x7f0800f3;
		public static final int bmapView=0x7f08000d;
		public static final int both = 0x7f080005;
		public static final int catalog = 0x7f080026;
		public static final int checkedImageView = 0x7f0800f8;
		public static final int clamp = 0x7f080002;
		public static final int closeImageView=0x7f0800e8;
		public static final int common_nothing=0x7f080021;
		public static final int common_progress_iv=0x7f08000a;
		public static final int common_progress_tv = 0x7f08000b;
		public static final int common_progressbar = 0x7f080009;
		public static final int country_lvcountry=0x7f080023;
		public static final int custom_description=0x7f080045;
		public static final int custom_detail_address=0x7f08005d;
		public static final int custom_detail_bg=0x7f080055;
		public static final int custom_detail_center_item_content = 0x7f080054;
		public static final int custom_detail_center_item_date=0x7f080053;
		public static final int custom_detail_center_item_name=0x7f080052;
		public static final int custom_detail_center_item_star_0=0x7f08004d;
		public static final int custom_detail_center_item_star_1=0x7f08004e;
		public static final int custom_detail_center_item_star_2=0x7f08004f;
		public static final int custom_detail_center_item_star_3=0x7f080050;
		public static final int custom_detail_center_item_star_4=0x7f080051;
		public static final int custom_detail_et_commont=0x7f08004c;
		public static final int custom_detail_iv=0x7f080061;
		public static final int custom_detail_iv_collect=0x7f080060;
		public static final int custom_detail_iv_commont=0x7f080063;
		public static final int custom_detail_iv_star_0=0x7f080047;
		public static final int custom_detail_iv_star_1=0x7f080048;
		public static final int custom_detail_iv_star_2 = 0x7f080049;
		public static final int custom_detail_iv_star_3=0x7f08004a;
		public static final int custom_detail_iv_star_4 = 0x7f08004b;
		public static final int custom_detail_ll = 0x7f080065;
		public static final int custom_detail_ll_commont = 0x7f080046;
		public static final int custom_detail_phone = 0x7f08005e;
		public static final int custom_detail_score=0x7f08005c;
		public static final int custom_detail_star_1=0x7f080057;
		public static final int custom_detail_star_2=0x7f080058;
		public static final int custom_detail_star_3=0x7f080059;
		public static final int custom_detail_star_4 = 0x7f08005a;
		public static final int custom_detail_star_5 = 0x7f08005b;
		public static final int custom_detail_title=0x7f080056;
		public static final int custom_detail_tv = 0x7f080062;
		public static final int custom_detail_tv_commont = 0x7f080064;
		public static final int custom_detail_tv_content=0x7f080066;
		public static final int custom_detail_workdate=0x7f08005f;
		public static final int custom_item_bg=0x7f080040;
		public static final int custom_item_mile = 0x7f080042;
		public static final int custom_item_name = 0x7f080044;
		public static final int custom_item_phone=0x7f080043;
		public static final int deatil_bottom_ll=0x7f0800e0;
		public static final int deatil_bt=0x7f0800e2;
		public static final int deatil_line=0x7f0800de;
		public static final int deatil_ll=0x7f0800df;
		public static final int deatil_tv_contact=0x7f0800dd;
		public static final int deatil_tv_content = 0x7f0800dc;
		public static final int deatil_tv_title = 0x7f0800db;
		public static final int dialog=0x7f080024;
		public static final int dialog_bottom_line1=0x7f08006b;
		public static final int dialog_bottom_line2=0x7f080076;
		public static final int dialog_bottom_ll=0x7f08006d;
		public static final int dialog_bottom_ll1 = 0x7f08006c;
		public static final int dialog_image_refresh=0x7f080074;
		public static final int dialog_image_tv_0=0x7f080071;
		public static final int dialog_image_tv_1=0x7f080072;
		public static final int dialog_line=0x7f08006f;
		public static final int dialog_textview_cancel = 0x7f08006e;
		public static final int dialog_textview_content=0x7f080073;
		public static final int dialog_textview_enter=0x7f080070;
		public static final int dialog_textview_title=0x7f080067;
		public static final int divider = 0x7f0800e9;
		public static final int dock = 0x7f08000c;
		public static final int dock_center_iv=0x7f0800b0;
		public static final int dock_center_tv = 0x7f0800af;
		public static final int dock_left_iv=0x7f0800ae;
		public static final int dock_left_tv = 0x7f0800ad;
		public static final int dock_main_iv_1 = 0x7f080077;
		public static final int dock_main_iv_2=0x7f080079;
		public static final int dock_main_iv_3=0x7f08007b;
		public static final int dock_main_iv_4 = 0x7f08007d;
		public static final int dock_main_tv_1 = 0x7f080078;
		public static final int dock_main_tv_2=0x7f08007a;
		public static final int dock_main_tv_3=0x7f08007c;
		public static final int dock_main_tv_4=0x7f08007e;
		public static final int dock_right_iv=0x7f0800b2;
		public static final int dock_right_tv = 0x7f0800b1;
		public static final int gridView = 0x7f0800f5;
		public static final int gridview=0x7f080000;
		public static final int hScrollView = 0x7f0800ed;
		public static final int id_city=0x7f080069;
		public static final int id_district=0x7f08006a;
		public static final int id_province=0x7f080068;
		public static final int imageRemoveBtn=0x7f0800f2;
		public static final int imageView=0x7f0800f1;
		public static final int imagesLinearLayout = 0x7f0800ee;
		public static final int imagetosee_tv_delete=0x7f080081;
		public static final int imagetosee_tv_page=0x7f080080;
		public static final int imagview_head=0x7f0800ff;
		public static final int img_deatil_ll=0x7f0800fc;
		public static final int item_cb=0x7f0800fe;
		public static final int item_center=0x7f0800f9;
		public static final int ll_bottom=0x7f080041;
		public static final int loading_iv_soso = 0x7f080083;
		public static final int login_include1=0x7f080022;
		public static final int login_name=0x7f080084;
		public static final int login_pwd=0x7f080085;
		public static final int logoImageView=0x7f0800f6;
		public static final int loop_item_iv = 0x7f080082;
		public static final int loop_ll = 0x7f080089;
		public static final int loop_tv=0x7f080088;
		public static final int lv_backtotop=0x7f0800b9;
		public static final int mGridview=0x7f080017;
		public static final int mViewPager=0x7f08007f;
		public static final int mainRelLayout=0x7f0800e5;
		public static final int main_fl_top=0x7f080086;
		public static final int main_fragment_fl = 0x7f080087;
		public static final int main_imageButton_head=0x7f08009b;
		public static final int main_tab_0=0x7f08008a;
		public static final int main_tab_1 = 0x7f08008b;
		public static final int main_tab_2 = 0x7f08008c;
		public static final int main_tab_3=0x7f08008d;
		public static final int main_tab_4 = 0x7f08008e;
		public static final int map_ll=0x7f0800fd;
		public static final int mapview_layout=0x7f0800d9;
		public static final int me_frament_search_tv=0x7f080028;
		public static final int me_iv_1=0x7f0800a2;
		public static final int me_iv_2=0x7f0800a4;
		public static final int me_iv_3=0x7f0800a6;
		public static final int me_iv_4=0x7f0800a8;
		public static final int me_iv_5=0x7f08009e;
		public static final int me_iv_6=0x7f0800a0;
		public static final int me_rl_1=0x7f0800a1;
		public static final int me_rl_2 = 0x7f0800a3;
		public static final int me_rl_3 = 0x7f0800a5;
		public static final int me_rl_4=0x7f0800a7;
		public static final int me_rl_5=0x7f08009d;
		public static final int me_rl_6=0x7f08009f;
		public static final int me_username=0x7f08009c;
		public static final int mirror = 0x7f080003;
		public static final int msgweb_wv=0x7f0800a9;
		public static final int my_collect_item_address=0x7f0800ac;
		public static final int my_collect_item_cb=0x7f0800aa;
		public static final int my_collect_item_name = 0x7f0800ab;
		public static final int nameTextView=0x7f0800f7;
		public static final int navication_default=0x7f080008;
		public static final int notification_item_date=0x7f080106;
		public static final int notification_item_name=0x7f080105;
		public static final int numberProgressBar=0x7f080075;
		public static final int okImageView=0x7f0800f4;
		public static final int publish_message_image=0x7f0800b3;
		public static final int pullDownFromTop = 0x7f080006;
		public static final int pullUpFromBottom = 0x7f080007;
		public static final int pull_listview=0x7f080020;
		public static final int pull_refresh_grid = 0x7f0800b4;
		public static final int pull_refresh_list = 0x7f0800b8;
		public static final int pull_refresh_scrollview = 0x7f0800ba;
		public static final int pull_refresh_webview = 0x7f0800bb;
		public static final int pull_to_refresh_image = 0x7f0800b7;
		public static final int pull_to_refresh_progress = 0x7f0800b6;
		public static final int pull_to_refresh_text = 0x7f0800b5;
		public static final int rb_0 = 0x7f080019;
		public static final int rb_1 = 0x7f08001a;
		public static final int rb_2 = 0x7f0800e1;
		public static final int refuel_fragment_item_tv_name=0x7f0800c0;
		public static final int refuel_item_address=0x7f0800c3;
		public static final int refuel_item_distance=0x7f0800c1;
		public static final int refuel_item_iv_0 = 0x7f08002a;
		public static final int refuel_item_iv_1 = 0x7f08002c;
		public static final int refuel_item_iv_1_1 = 0x7f08003c;
		public static final int refuel_item_iv_1_2 = 0x7f08003e;
		public static final int refuel_item_ll_0 = 0x7f080029;
		public static final int refuel_item_ll_0_0 = 0x7f08002d;
		public static final int refuel_item_ll_0_1 = 0x7f08002e;
		public static final int refuel_item_ll_0_2=0x7f080031;
		public static final int refuel_item_ll_0_3=0x7f080034;
		public static final int refuel_item_ll_0_4=0x7f080037;
		public static final int refuel_item_ll_1 = 0x7f08002b;
		public static final int refuel_item_ll_1_0 = 0x7f08003a;
		public static final int refuel_item_rb_0_1=0x7f0800bc;
		public static final int refuel_item_rb_0_2=0x7f0800bd;
		public static final int refuel_item_rb_0_3 = 0x7f0800be;
		public static final int refuel_item_rl_1_1 = 0x7f08003b;
		public static final int refuel_item_rl_1_2 = 0x7f08003d;
		public static final int refuel_item_title=0x7f0800bf;
		public static final int refuel_item_type=0x7f0800c2;
		public static final int refuel_map_bottom=0x7f0800c4;
		public static final int refuel_map_iv_line=0x7f0800cc;
		public static final int refuel_map_iv_navication=0x7f0800c9;
		public static final int refuel_map_iv_phone=0x7f0800cf;
		public static final int refuel_map_ll_line=0x7f0800cb;
		public static final int refuel_map_ll_navication=0x7f0800c8;
		public static final int refuel_map_ll_phone=0x7f0800ce;
		public static final int refuel_map_tv_area=0x7f0800c7;
		public static final int refuel_map_tv_distance = 0x7f0800c6;
		public static final int refuel_map_tv_line = 0x7f0800cd;
		public static final int refuel_map_tv_navication = 0x7f0800ca;
		public static final int refuel_map_tv_phone = 0x7f0800d0;
		public static final int refuel_map_tv_title = 0x7f0800c5;
		public static final int refuel_search_iv_1=0x7f08002f;
		public static final int refuel_search_iv_2=0x7f080032;
		public static final int refuel_search_iv_3=0x7f080035;
		public static final int refuel_search_iv_4 = 0x7f080038;
		public static final int refuel_search_tv_1 = 0x7f080030;
		public static final int refuel_search_tv_2=0x7f080033;
		public static final int refuel_search_tv_3=0x7f080036;
		public static final int refuel_search_tv_4 = 0x7f080039;
		public static final int register_name = 0x7f0800d1;
		public static final int register_pwd=0x7f0800d2;
		public static final int register_repwd = 0x7f0800d3;
		public static final int repeat = 0x7f080004;
		public static final int rescue_item_bg=0x7f0800d4;
		public static final int rescue_item_description = 0x7f0800d8;
		public static final int rescue_item_fl = 0x7f08003f;
		public static final int rescue_item_mile=0x7f0800d6;
		public static final int rescue_item_name=0x7f0800d5;
		public static final int rescue_item_phone=0x7f0800d7;
		public static final int setting_file_size=0x7f080108;
		public static final int shopLocation=0x7f080016;
		public static final int show_make_tv=0x7f0800e3;
		public static final int sidrbar=0x7f080025;
		public static final int sv_top=0x7f0800da;
		public static final int system_setting_iv=0x7f080107;
		public static final int textCounterTextView=0x7f0800ec;
		public static final int textEditText = 0x7f0800ea;
		public static final int textview_address = 0x7f0800fa;
		public static final int textview_address1=0x7f0800fb;
		public static final int textview_content=0x7f080101;
		public static final int textview_date=0x7f080104;
		public static final int textview_name=0x7f080100;
		public static final int textview_phone=0x7f080103;
		public static final int textview_price = 0x7f080102;
		public static final int title = 0x7f080027;
		public static final int titleEditText=0x7f0800e7;
		public static final int titleLayout = 0x7f0800e6;
		public static final int webview=0x7f080001;
	}
	public static final class layout {
		public static final int about_system = 0x7f030000;
		public static final int activity_map = 0x7f030001;
		public static final int add_source_of_goods=0x7f030002;
		public static final int add_source_of_goods1=0x7f030003;
		public static final int car_or_goods = 0x7f030004;
		public static final int car_or_goods1 = 0x7f030005;
		public static final int city = 0x7f030006;
		public static final int city_item=0x7f030007;
		public static final int common_loading=0x7f030008;
		public static final int common_loading2 = 0x7f030009;
		public static final int common_loading_1=0x7f03000a;
		public static final int common_nothing=0x7f03000b;
		public static final int custom_default=0x7f03000c;
		public static final int custom_default_item=0x7f03000d;
		public static final int custom_detail=0x7f03000e;
		public static final int custom_detail_item_center=0x7f03000f;
		public static final int custom_detail_top_item=0x7f030010;
		public static final int dialog_city=0x7f030011;
		public static final int dialog_image = 0x7f030012;
		public static final int dialog_notice=0x7f030013;
		public static final int dialog_notice_update = 0x7f030014;
		public static final int dock = 0x7f030015;
		public static final int image_to_see=0x7f030016;
		public static final int image_to_see_item=0x7f030017;
		public static final int loading=0x7f030018;
		public static final int login = 0x7f030019;
		public static final int main = 0x7f03001a;
		public static final int main_fragment=0x7f03001b;
		public static final int main_fragment_loop_item = 0x7f03001c;
		public static final int me_fragment = 0x7f03001d;
		public static final int modify_pwd=0x7f03001e;
		public static final int msgweb=0x7f03001f;
		public static final int my_collect=0x7f030020;
		public static final int my_collect_item = 0x7f030021;
		public static final int my_web_view = 0x7f030022;
		public static final int navication_default=0x7f030023;
		public static final int navication_dock_default=0x7f030024;
		public static final int publish_message_item=0x7f030025;
		public static final int publish_message_item_add=0x7f030026;
		public static final int pull_to_refresh_grid=0x7f030027;
		public static final int pull_to_refresh_header = 0x7f030028;
		public static final int pull_to_refresh_list = 0x7f030029;
		public static final int pull_to_refresh_scrollview = 0x7f03002a;
		public static final int pull_to_refresh_webview = 0x7f03002b;
		public static final int refuel_fragment=0x7f03002c;
		public static final int refuel_fragment_item = 0x7f03002d;
		public static final int refuel_map = 0x7f03002e;
		public static final int register=0x7f03002f;
		public static final int rescue_fragment=0x7f030030;
		public static final int rescue_fragment_item=0x7f030031;
		public static final int resource_map = 0x7f030032;
		public static final int round_shape_1 = 0x7f030033;
		public static final int route_plan=0x7f030034;
		public static final int secod_car=0x7f030035;
		public static final int secod_car_deatil = 0x7f030036;
		public static final int show_make = 0x7f030037;
		public static final int skyblue_editpage = 0x7f030038;
		public static final int skyblue_editpage_at_layout=0x7f030039;
		public static final int skyblue_editpage_inc_image_layout=0x7f03003a;
		public static final int skyblue_share_actionbar=0x7f03003b;
		public static final int skyblue_share_platform_list=0x7f03003c;
		public static final int skyblue_share_platform_list_item=0x7f03003d;
		public static final int source_of_good=0x7f03003e;
		public static final int source_of_good_deatil=0x7f03003f;
		public static final int sourceofgoodsitem=0x7f030040;
		public static final int sourceofgoodsitem1=0x7f030041;
		public static final int system_notification=0x7f030042;
		public static final int system_notification_item=0x7f030043;
		public static final int system_setting=0x7f030044;
	}
	public static final class menu {
		public static final int main = 0x7f0a0000;
	}
	public static final class string {
		public static final int app_name=0x7f050065;
		public static final int baidutieba=0x7f05005b;
		public static final int baidutieba_client_inavailable = 0x7f05002d;
		public static final int bluetooth=0x7f050051;
		public static final int cancel = 0x7f05000b;
		public static final int define_roundedimageview = 0x7f050000;
		public static final int douban=0x7f05003e;
		public static final int dropbox=0x7f050048;
		public static final int email=0x7f050039;
		public static final int evernote=0x7f050040;
		public static final int facebook=0x7f050035;
		public static final int facebookmessenger=0x7f05005a;
		public static final int finish = 0x7f05000c;
		public static final int flickr=0x7f050046;
		public static final int foursquare=0x7f050043;
		public static final int google_plus_client_inavailable=0x7f050024;
		public static final int googleplus=0x7f050042;
		public static final int instagram=0x7f05004a;
		public static final int instagram_client_inavailable=0x7f050027;
		public static final int instapager_email_or_password_incorrect = 0x7f050059;
		public static final int instapager_login_html=0x7f05000a;
		public static final int instapaper=0x7f050054;
		public static final int instapaper_email=0x7f050055;
		public static final int instapaper_login=0x7f050057;
		public static final int instapaper_logining=0x7f050058;
		public static final int instapaper_pwd=0x7f050056;
		public static final int kaixin = 0x7f050038;
		public static final int kakaostory=0x7f05004f;
		public static final int kakaostory_client_inavailable=0x7f05002b;
		public static final int kakaotalk=0x7f05004e;
		public static final int kakaotalk_client_inavailable=0x7f05002a;
		public static final int laiwang=0x7f05005c;
		public static final int laiwang_client_inavailable=0x7f05002e;
		public static final int laiwangmoments=0x7f05005d;
		public static final int library_roundedimageview_author = 0x7f050001;
		public static final int library_roundedimageview_authorWebsite=0x7f050002;
		public static final int library_roundedimageview_isOpenSource=0x7f050008;
		public static final int library_roundedimageview_libraryDescription = 0x7f050004;
		public static final int library_roundedimageview_libraryName=0x7f050003;
		public static final int library_roundedimageview_libraryVersion=0x7f050005;
		public static final int library_roundedimageview_libraryWebsite=0x7f050006;
		public static final int library_roundedimageview_licenseId=0x7f050007;
		public static final int library_roundedimageview_repositoryLink=0x7f050009;
		public static final int line=0x7f050050;
		public static final int line_client_inavailable=0x7f050029;
		public static final int linkedin=0x7f050041;
		public static final int list_friends=0x7f050014;
		public static final int mingdao=0x7f05004d;
		public static final int mingdao_share_content=0x7f050061;
		public static final int multi_share = 0x7f050010;
		public static final int neteasemicroblog=0x7f05003d;
		public static final int pinterest=0x7f050045;
		public static final int pinterest_client_inavailable=0x7f050026;
		public static final int pocket=0x7f050053;
		public static final int pull_to_refresh = 0x7f050016;
		public static final int pull_to_refresh_pull_label_down=0x7f05001c;
		public static final int pull_to_refresh_pull_label_up = 0x7f05001b;
		public static final int pull_to_refresh_refreshing_label=0x7f05001e;
		public static final int pull_to_refresh_release_label=0x7f05001d;
		public static final int pull_to_refresh_tap_label=0x7f05001f;
		public static final int qq=0x7f050044;
		public static final int qq_client_inavailable=0x7f050025;
		public static final int qzone=0x7f050031;
		public static final int refreshing = 0x7f050018;
		public static final int release_to_refresh = 0x7f050017;
		public static final int renren=0x7f050037;
		public static final int select_a_friend = 0x7f05001a;
		public static final int select_one_plat_at_least=0x7f050013;
		public static final int shake2share=0x7f050019;
		public static final int share = 0x7f05000f;
		public static final int share_canceled = 0x7f050012;
		public static final int share_completed=0x7f050011;
		public static final int share_failed = 0x7f050015;
		public static final int share_to = 0x7f05000e;
		public static final int share_to_baidutieba=0x7f05005e;
		public static final int share_to_mingdao=0x7f050062;
		public static final int share_to_qq=0x7f050060;
		public static final int share_to_qzone=0x7f05005f;
		public static final int share_to_qzone_default=0x7f050063;
		public static final int sharing = 0x7f05000d;
		public static final int shortmessage=0x7f05003a;
		public static final int sinaweibo=0x7f05002f;
		public static final int sohumicroblog=0x7f05003b;
		public static final int sohusuishenkan=0x7f05003c;
		public static final int tencentweibo=0x7f050030;
		public static final int tumblr=0x7f050047;
		public static final int twitter=0x7f050036;
		public static final int use_login_button=0x7f050064;
		public static final int vkontakte = 0x7f050049;
		public static final int website = 0x7f050021;
		public static final int wechat=0x7f050032;
		public static final int wechat_client_inavailable = 0x7f050023;
		public static final int wechatfavorite = 0x7f050034;
		public static final int wechatmoments = 0x7f050033;
		public static final int weibo_oauth_regiseter = 0x7f050020;
		public static final int weibo_upload_content = 0x7f050022;
		public static final int whatsapp=0x7f050052;
		public static final int whatsapp_client_inavailable = 0x7f05002c;
		public static final int yixin = 0x7f05004b;
		public static final int yixin_client_inavailable=0x7f050028;
		public static final int yixinmoments = 0x7f05004c;
		public static final int youdao = 0x7f05003f;
	}
	public static final class style {
		public static final int AppBaseTheme=0x7f090000;
		public static final int AppTheme = 0x7f090003;
		public static final int Checkbox_Orange=0x7f090004;
		public static final int Theme_dialog=0x7f090005;
		public static final int my_seekbar_style=0x7f090001;
		public static final int my_seekbar_style1=0x7f090002;
	}
}
