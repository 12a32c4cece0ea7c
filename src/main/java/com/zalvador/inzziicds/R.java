package com.zalvador.inzziicds;

public final class R {
  private R() {
  }

  public static final class color {
    public static int actionbar_background=0x7f05001b;

    public static int black=0x7f050022;

    public static int blue_200=0x7f050023;

    public static int blue_500=0x7f050024;

    public static int blue_700=0x7f050025;

    public static int card_dark_background=0x7f050030;

    public static int card_preparing_border=0x7f050031;

    public static int card_ready_border=0x7f050032;

    public static int department_split=0x7f050033;

    public static int green=0x7f05003c;

    public static int header_action_pending=0x7f05003d;

    public static int header_action_preparing=0x7f05003e;

    public static int header_delivery=0x7f05003f;

    public static int header_delivery_dark=0x7f050040;

    public static int header_direct_sell=0x7f050041;

    public static int header_direct_sell_dark=0x7f050042;

    public static int header_eat_in=0x7f050043;

    public static int header_eat_in_dark=0x7f050044;

    public static int header_phone_order=0x7f050045;

    public static int header_phone_order_dark=0x7f050046;

    public static int header_pickup=0x7f050047;

    public static int header_pickup_dark=0x7f050048;

    public static int header_table=0x7f050049;

    public static int header_table_dark=0x7f05004a;

    public static int header_takeaway=0x7f05004b;

    public static int header_takeaway_dark=0x7f05004c;

    public static int holo_red_dark=0x7f05004f;

    public static int holo_red_light=0x7f050050;

    public static int ic_banner_background=0x7f050051;

    public static int kp_message=0x7f050052;

    public static int kp_message_background=0x7f050053;

    public static int kp_message_background_dark=0x7f050054;

    public static int kp_message_dark=0x7f050055;

    public static int late_period=0x7f050056;

    public static int light_blue_200=0x7f050057;

    public static int light_blue_500=0x7f050058;

    public static int light_blue_700=0x7f050059;

    public static int light_gray=0x7f05005a;

    public static int modifier=0x7f050067;

    public static int modifier_dark=0x7f050068;

    public static int purple_200=0x7f050073;

    public static int purple_500=0x7f050074;

    public static int purple_700=0x7f050075;

    public static int recycler_view_dark_background=0x7f050076;

    public static int red=0x7f050077;

    public static int supplement=0x7f05007e;

    public static int supplement_dark=0x7f05007f;

    public static int teal_200=0x7f050086;

    public static int teal_700=0x7f050087;

    public static int trn_discount_background=0x7f05008a;

    public static int warning_period=0x7f05008d;

    public static int white=0x7f05008e;

    private color() {
    }
  }

  public static final class dimen {
    public static int small_font_size=0x7f060076;

    public static int ticket_item_margin_bottom=0x7f060077;

    private dimen() {
    }
  }

  public static final class drawable {
    public static int zalvador_logo=0x7f070050;

    public static int autorenew_24=0x7f070051;

    public static int banner=0x7f070052;

    public static int baseline_check_circle_24=0x7f070053;

    public static int button_selected=0x7f07005c;

    public static int check_circle_24px=0x7f07005d;

    public static int dinner_dining_24=0x7f07005e;

    public static int domain_verification_24=0x7f07005f;

    public static int double_arrow_down_24=0x7f070060;

    public static int double_arrow_up_24=0x7f070061;

    public static int dynamic_feed_24=0x7f070062;

    public static int ic_baseline_refresh=0x7f070063;

    public static int ic_bluetooth=0x7f070064;

    public static int ic_bluetooth_connected=0x7f070065;

    public static int ic_bluetooth_searching=0x7f070066;

    public static int ic_launcher_background=0x7f07006d;

    public static int ic_launcher_foreground=0x7f07006e;

    public static int ic_promotion=0x7f07006f;

    public static int inzzii_logo=0x7f070070;

    public static int move_up_24=0x7f070071;

    public static int redo_24=0x7f07007f;

    private drawable() {
    }
  }

  public static final class id {
    public static int compose_view=0x7f080070;

    public static int llTransactionDiscount=0x7f0800c4;

    public static int qtyCaption=0x7f0800e6;

    public static int rvSale=0x7f0800ef;

    public static int text=0x7f08012e;

    public static int tvInzziiSystem=0x7f08013c;

    public static int tvQuantity=0x7f08013d;

    public static int tvTotal=0x7f08013e;

    public static int tvTotalCaption=0x7f08013f;

    public static int tvTransactionDiscount=0x7f080140;

    public static int tvTransactionDiscountCaption=0x7f080141;

    public static int webview=0x7f080150;

    private id() {
    }
  }

  public static final class integer {
    public static int ticket_column_count=0x7f090006;

    private integer() {
    }
  }

  public static final class layout {
    public static int display_presentation=0x7f0b001d;

    public static int display_presentation_trn_list_on_right=0x7f0b001e;

    public static int sale_item_view_holder=0x7f0b0027;

    private layout() {
    }
  }

  public static final class mipmap {
    public static int ic_banner=0x7f0c0000;

    public static int ic_banner_foreground=0x7f0c0001;

    public static int ic_launcher=0x7f0c0002;

    public static int ic_launcher_adaptive_back=0x7f0c0003;

    public static int ic_launcher_adaptive_fore=0x7f0c0004;

    public static int ic_launcher_foreground=0x7f0c0005;

    public static int ic_launcher_round=0x7f0c0006;

    private mipmap() {
    }
  }

  public static final class string {
    public static int Cancel=0x7f0d0000;

    public static int activity_startUp_DialogAlertMessage=0x7f0d001c;

    public static int activity_startUp_DialogAlertNo=0x7f0d001d;

    public static int activity_startUp_DialogAlertTitle=0x7f0d001e;

    public static int activity_startUp_DialogAlertYes=0x7f0d001f;

    public static int activity_startUp_UpdaterDialog_positive=0x7f0d0020;

    public static int activity_startUp_UpdaterDialog_title=0x7f0d0021;

    public static int activity_startUp_errorWhileLogin=0x7f0d0022;

    public static int activity_startUp_errorWhileStartUp=0x7f0d0023;

    public static int app_name=0x7f0d0025;

    public static int auto_done_period=0x7f0d0026;

    public static int auto_taken_period=0x7f0d0027;

    public static int available_registers=0x7f0d0029;

    public static int broadcast_registers_item_tvRegisterName=0x7f0d002a;

    public static int cannot_connect_to_pos=0x7f0d0032;

    public static int cannot_connect_to_pos_descr=0x7f0d0033;

    public static int cannot_connect_to_pos_msg=0x7f0d0034;

    public static int change=0x7f0d0035;

    public static int column_flow=0x7f0d0038;

    public static int column_flow_compact=0x7f0d0039;

    public static int columns_count=0x7f0d003a;

    public static int customControl_DropdownItemSelector_message_PressPlusToAdd=0x7f0d003b;

    public static int data_api_not_running=0x7f0d003c;

    public static int delivery=0x7f0d003f;

    public static int dialog_BluetoothFinder_empty_list=0x7f0d0040;

    public static int dialog_BluetoothFinder_message_bluetoothNotAvailableMessage=0x7f0d0041;

    public static int dialog_BluetoothFinder_message_bluetoothNotAvailableTitle=0x7f0d0042;

    public static int dialog_BluetoothFinder_message_deviceAlreadyPaired=0x7f0d0043;

    public static int dialog_BluetoothFinder_message_deviceDiscoveryStarted=0x7f0d0044;

    public static int dialog_BluetoothFinder_message_deviceDiscoveryStopped=0x7f0d0045;

    public static int dialog_BluetoothFinder_message_enablingBluetooth=0x7f0d0046;

    public static int dialog_BluetoothFinder_message_errorWhilePairingWithDevice=0x7f0d0047;

    public static int dialog_BluetoothFinder_message_failedPairingWithDevice=0x7f0d0048;

    public static int dialog_BluetoothFinder_message_pairingWithDevice=0x7f0d0049;

    public static int dialog_BluetoothFinder_message_successfullyPairedWithDevice=0x7f0d004a;

    public static int done=0x7f0d004b;

    public static int drawer_close=0x7f0d004c;

    public static int drawer_open=0x7f0d004d;

    public static int eat_in=0x7f0d004f;

    public static int global_apply=0x7f0d0050;

    public static int global_cancel=0x7f0d0051;

    public static int global_close=0x7f0d0052;

    public static int global_no=0x7f0d0053;

    public static int global_ok=0x7f0d0054;

    public static int global_yes=0x7f0d0055;

    public static int hostname=0x7f0d0056;

    public static int in_production=0x7f0d0057;

    public static int include_add_ons_in_totals=0x7f0d0059;

    public static int ip_address=0x7f0d005b;

    public static int language=0x7f0d005c;

    public static int late_period=0x7f0d005d;

    public static int link_one_register_at_least=0x7f0d005e;

    public static int minutes=0x7f0d00a2;

    public static int no_name=0x7f0d00a4;

    public static int number_of_guests=0x7f0d00a6;

    public static int ods=0x7f0d00a7;

    public static int order=0x7f0d00a8;

    public static int orders=0x7f0d00a9;

    public static int paired_devices=0x7f0d00aa;

    public static int payment_approved=0x7f0d00ab;

    public static int payment_declined=0x7f0d00ac;

    public static int permission_bluetooth_failure=0x7f0d00ad;

    public static int permission_bluetooth_success=0x7f0d00ae;

    public static int permission_location_failure=0x7f0d00af;

    public static int permission_location_success=0x7f0d00b0;

    public static int phone_order=0x7f0d00b1;

    public static int pickup=0x7f0d00b2;

    public static int please_scan_or_enter_code_to_link_kds_with_pos=0x7f0d00b3;

    public static int please_scan_qr_code_with_swish_app=0x7f0d00b4;

    public static int preparing=0x7f0d00b5;

    public static int print_kitchen_header_text_Clerk=0x7f0d00b6;

    public static int print_kitchen_header_text_Date=0x7f0d00b7;

    public static int print_kitchen_header_text_Receipt=0x7f0d00b8;

    public static int print_kitchen_header_text_Register=0x7f0d00b9;

    public static int print_kitchen_header_text_Table=0x7f0d00ba;

    public static int printer_btSearch=0x7f0d00bb;

    public static int printer_ip=0x7f0d00bc;

    public static int printer_port=0x7f0d00bd;

    public static int printer_settings=0x7f0d00be;

    public static int printer_spConnectionType=0x7f0d00bf;

    public static int ready=0x7f0d00c2;

    public static int recall=0x7f0d00c3;

    public static int refresh=0x7f0d00c4;

    public static int register=0x7f0d00c5;

    public static int row_flow=0x7f0d00c6;

    public static int save=0x7f0d00c7;

    public static int scan_and_get_the_receipt_digitally=0x7f0d00c8;

    public static int scanned_devices=0x7f0d00c9;

    public static int screen_not_connected_to_pos=0x7f0d00ca;

    public static int seconds=0x7f0d00cc;

    public static int select_tickets_layout=0x7f0d00cd;

    public static int start=0x7f0d00d0;

    public static int start_scan=0x7f0d00d1;

    public static int stop_scan=0x7f0d00d6;

    public static int swPrintOrderInfoAtBottom=0x7f0d00d7;

    public static int swPrintOrderInfoAtTop=0x7f0d00d8;

    public static int table=0x7f0d00db;

    public static int take_away=0x7f0d00dc;

    public static int taken=0x7f0d00dd;

    public static int ticket_header_font_size=0x7f0d00df;

    public static int ticket_lines_font_size=0x7f0d00e0;

    public static int tickets_in_waiting=0x7f0d00e1;

    public static int totals=0x7f0d00e4;

    public static int two_rows_flow=0x7f0d00e5;

    public static int unable_check_screen_on_server=0x7f0d00e6;

    public static int unable_to_update_ticket_status=0x7f0d00e7;

    public static int waiting=0x7f0d00e8;

    public static int warning_period=0x7f0d00e9;

    private string() {
    }
  }

  public static final class style {
    public static int Theme_InzziiCDS=0x7f0e010e;

    private style() {
    }
  }

  public static final class xml {
    public static int backup_rules=0x7f100000;

    public static int data_extraction_rules=0x7f100001;

    private xml() {
    }
  }
}
