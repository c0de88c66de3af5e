package com.lorretec;

public final class R {
	public static final class anim {
		public static final int co_url_loading = 0x7f040000;
	}

	public static final class attr {
	}

	public static final class color {
		public static final int contents_text = 0x7f060000;
		public static final int encode_view = 0x7f060001;
		public static final int help_button_view = 0x7f060002;
		public static final int help_view = 0x7f060003;
		public static final int possible_result_points = 0x7f060004;
		public static final int result_image_border = 0x7f060005;
		public static final int result_minor_text = 0x7f060006;
		public static final int result_points = 0x7f060007;
		public static final int result_text = 0x7f060008;
		public static final int result_view = 0x7f060009;
		public static final int sbc_header_text = 0x7f06000a;
		public static final int sbc_header_view = 0x7f06000b;
		public static final int sbc_layout_view = 0x7f06000d;
		public static final int sbc_list_item = 0x7f06000c;
		public static final int sbc_page_number_text = 0x7f06000e;
		public static final int sbc_snippet_text = 0x7f06000f;
		public static final int share_text = 0x7f060010;
		public static final int share_view = 0x7f060011;
		public static final int status_text = 0x7f060013;
		public static final int status_view = 0x7f060012;
		public static final int transparent = 0x7f060014;
		public static final int viewfinder_frame = 0x7f060015;
		public static final int viewfinder_laser = 0x7f060016;
		public static final int viewfinder_mask = 0x7f060017;
	}

	public static final class drawable {
		public static final int album_pic_check = 0x7f020000;
		public static final int album_pic_normal = 0x7f020001;
		public static final int array_icon = 0x7f020002;
		public static final int back_icon = 0x7f020003;
		public static final int back_selector = 0x7f020004;
		public static final int cb_normal = 0x7f020005;
		public static final int cb_on = 0x7f020006;
		public static final int co_back = 0x7f020007;
		public static final int co_back_on = 0x7f020008;
		public static final int co_back_selector = 0x7f020009;
		public static final int co_camera_action = 0x7f02000a;
		public static final int co_camera_action_on = 0x7f02000b;
		public static final int co_camera_action_selector = 0x7f02000c;
		public static final int co_camera_cancel = 0x7f02000d;
		public static final int co_camera_cancel_on = 0x7f02000e;
		public static final int co_camera_cancel_selector = 0x7f02000f;
		public static final int co_camera_delete = 0x7f020010;
		public static final int co_camera_delete_on = 0x7f020011;
		public static final int co_camera_delete_selector = 0x7f020012;
		public static final int co_camera_sure = 0x7f020013;
		public static final int co_camera_sure_on = 0x7f020014;
		public static final int co_camera_sure_selector = 0x7f020015;
		public static final int co_contactor_default = 0x7f020016;
		public static final int co_docview_back = 0x7f020017;
		public static final int co_docview_back_bg = 0x7f020018;
		public static final int co_docview_back_bg_on = 0x7f020019;
		public static final int co_docview_btn = 0x7f02001a;
		public static final int co_docview_btn_bg = 0x7f02001b;
		public static final int co_docview_btn_bg_on = 0x7f02001c;
		public static final int co_docview_top = 0x7f02001d;
		public static final int co_loading_01 = 0x7f02001e;
		public static final int co_loading_02 = 0x7f02001f;
		public static final int co_loading_03 = 0x7f020020;
		public static final int co_loading_04 = 0x7f020021;
		public static final int co_loading_05 = 0x7f020022;
		public static final int co_loading_06 = 0x7f020023;
		public static final int co_loading_07 = 0x7f020024;
		public static final int co_loading_08 = 0x7f020025;
		public static final int co_loading_09 = 0x7f020026;
		public static final int co_loading_10 = 0x7f020027;
		public static final int co_loading_11 = 0x7f020028;
		public static final int co_loading_12 = 0x7f020029;
		public static final int co_loading_13 = 0x7f02002a;
		public static final int co_loading_14 = 0x7f02002b;
		public static final int co_loading_15 = 0x7f02002c;
		public static final int co_loading_16 = 0x7f02002d;
		public static final int co_loading_17 = 0x7f02002e;
		public static final int co_loading_18 = 0x7f02002f;
		public static final int co_qrcode_scan_line = 0x7f020030;
		public static final int co_video_camera_action = 0x7f020031;
		public static final int co_video_camera_action_on = 0x7f020032;
		public static final int co_video_camera_action_selector = 0x7f020033;
		public static final int co_video_camera_capture = 0x7f020034;
		public static final int co_video_camera_capture_off = 0x7f020035;
		public static final int co_video_camera_capture_on = 0x7f020036;
		public static final int co_video_camera_capture_selector = 0x7f020037;
		public static final int co_video_camera_rec = 0x7f020038;
		public static final int co_video_camera_sure = 0x7f020039;
		public static final int co_video_camera_sure_on = 0x7f02003a;
		public static final int co_video_camera_sure_selector = 0x7f02003b;
		public static final int co_was_titlebar_bg = 0x7f02003c;
		public static final int empty_photo = 0x7f02003d;
		public static final int ic_launcher = 0x7f02003e;
		public static final int listitem_selector = 0x7f02003f;
		public static final int mm_listitem_grey_normal = 0x7f020040;
		public static final int mm_listitem_pressed = 0x7f020041;
		public static final int orange_circle = 0x7f020042;
	}

	public static final class id {
		public static final int CameraView = 0x7f070031;
		public static final int actionButton = 0x7f07001e;
		public static final int album_icon = 0x7f070013;
		public static final int album_list = 0x7f070016;
		public static final int album_name = 0x7f070014;
		public static final int album_size = 0x7f070015;
		public static final int auto_focus = 0x7f070000;
		public static final int back = 0x7f07000d;
		public static final int backButton = 0x7f07003c;
		public static final int bottom_line = 0x7f070010;
		public static final int cameraBG = 0x7f070024;
		public static final int camera_preview = 0x7f07001d;
		public static final int cancel = 0x7f07000e;
		public static final int check_icon = 0x7f070028;
		public static final int contactor_back_name = 0x7f07001b;
		public static final int decode = 0x7f070001;
		public static final int decode_failed = 0x7f070002;
		public static final int decode_succeeded = 0x7f070003;
		public static final int delete_this = 0x7f070021;
		public static final int dialog_button_cancel = 0x7f07002f;
		public static final int dialog_button_ok = 0x7f07002e;
		public static final int encode_failed = 0x7f070004;
		public static final int encode_succeeded = 0x7f070005;
		public static final int exit = 0x7f07001f;
		public static final int exit_2 = 0x7f070023;
		public static final int first = 0x7f07003a;
		public static final int hold_title = 0x7f070039;
		public static final int index = 0x7f070025;
		public static final int launch_product_query = 0x7f070006;
		public static final int linearLayout1 = 0x7f070040;
		public static final int ll_webview_container = 0x7f07003f;
		public static final int loadHint = 0x7f07003d;
		public static final int main_title_bar = 0x7f07000c;
		public static final int mask = 0x7f070027;
		public static final int menu_layout = 0x7f070020;
		public static final int msg_title = 0x7f07002d;
		public static final int navigator = 0x7f07003b;
		public static final int pBar = 0x7f070038;
		public static final int pageloading = 0x7f07003e;
		public static final int photo = 0x7f070026;
		public static final int photo_img_view = 0x7f070029;
		public static final int photo_select = 0x7f07002a;
		public static final int photo_wall = 0x7f07000f;
		public static final int photoalbum_item_image = 0x7f07002b;
		public static final int photoalbum_item_name = 0x7f07002c;
		public static final int pkg_download_bar = 0x7f070030;
		public static final int preview_view = 0x7f070017;
		public static final int quit = 0x7f070007;
		public static final int record = 0x7f070034;
		public static final int record_again = 0x7f070037;
		public static final int restart_preview = 0x7f070008;
		public static final int return_scan_result = 0x7f070009;
		public static final int save = 0x7f070036;
		public static final int save_bar = 0x7f070035;
		public static final int screen = 0x7f07001c;
		public static final int search_book_contents_failed = 0x7f07000a;
		public static final int search_book_contents_succeeded = 0x7f07000b;
		public static final int sendCount = 0x7f070011;
		public static final int sendText = 0x7f070012;
		public static final int time_text = 0x7f070033;
		public static final int timer = 0x7f070032;
		public static final int tv_hint = 0x7f07001a;
		public static final int txtResult = 0x7f070019;
		public static final int use_this = 0x7f070022;
		public static final int viewfinder_view = 0x7f070018;
	}

	public static final class layout {
		public static final int co_album_detail_layout = 0x7f030000;
		public static final int co_album_item = 0x7f030001;
		public static final int co_album_layout = 0x7f030002;
		public static final int co_barcode = 0x7f030003;
		public static final int co_camera = 0x7f030004;
		public static final int co_photo_layout = 0x7f030005;
		public static final int co_photoalbum_gridview_item = 0x7f030006;
		public static final int co_photoalbum_item = 0x7f030007;
		public static final int co_upgrade_dialog = 0x7f030008;
		public static final int co_upgrade_dialog_force = 0x7f030009;
		public static final int co_video_camera = 0x7f03000a;
		public static final int co_video_camera_hold_alert = 0x7f03000b;
		public static final int co_was = 0x7f03000c;
	}

	public static final class raw {
		public static final int co_beep = 0x7f050000;
		public static final int co_tip = 0x7f050001;
	}

	public static final class string {
		public static final int app_name = 0x7f080000;
	}

}
