package com.tf.UbuntuMod;

public final class R
{
    public static final class attr
    {
    };
    public static final class dimen
    {
        public static final int padding_large=0x7f060002;
        public static final int padding_medium=0x7f060001;
        public static final int padding_small=0x7f060000;
    }
    public static final class drawable
    {
        public static final int bottom_panel_left=0x7f020000;
        public static final int bottom_panel_right_1=0x7f020001;
        public static final int bottom_panel_right_2=0x7f020002;
        public static final int bottom_panel_right_3=0x7f020003;
        public static final int bottom_panel_right_4=0x7f020004;
        public static final int ic_action_search=0x7f020005;
        public static final int ic_launcher=0x7f020006;
        public static final int icn_apk_icon=0x7f020007;
        public static final int icn_audio_icon=0x7f020008;
        public static final int icn_excel_icon=0x7f020009;
        public static final int icn_folder_icon=0x7f02000a;
        public static final int icn_html_icon=0x7f02000b;
        public static final int icn_image_bmp_icon=0x7f02000c;
        public static final int icn_image_jpg_icon=0x7f02000d;
        public static final int icn_image_png_icon=0x7f02000e;
        public static final int icn_pdf_icon=0x7f02000f;
        public static final int icn_powerpoint_icon=0x7f020010;
        public static final int icn_shortcut_icon=0x7f020011;
        public static final int icn_text_icon=0x7f020012;
        public static final int icn_unknown_file_icon=0x7f020013;
        public static final int icn_video_icon=0x7f020014;
        public static final int icn_word_icon=0x7f020015;
        public static final int icn_zip_icon=0x7f020016;
        public static final int menu_applications=0x7f020017;
        public static final int message_cancelbutton=0x7f020018;
        public static final int message_closebutton=0x7f020019;
        public static final int message_deletebutton=0x7f02001a;
        public static final int message_frame=0x7f02001b;
        public static final int message_icon=0x7f02001c;
        public static final int message_okbutton=0x7f02001d;
        public static final int nautilus_frame_left_filler=0x7f02001e;
        public static final int nautilus_frame_right_filler=0x7f02001f;
        public static final int nautilus_frame_top_left=0x7f020020;
        public static final int task_active=0x7f020021;
        public static final int task_icon=0x7f020022;
        public static final int task_inactive=0x7f020023;
        public static final int top_panel_filler=0x7f020024;
        public static final int top_panel_left=0x7f020025;
        public static final int top_panel_left_applications=0x7f020026;
        public static final int top_panel_left_places=0x7f020027;
        public static final int top_panel_left_settings=0x7f020028;
        public static final int top_panel_right=0x7f020029;
        public static final int transparent=0x7f02002a;
    }
    public static final class id
    {
        public static final int Bottom_Panel_Filler=0x7f09001b;
        public static final int Bottom_Panel_Left=0x7f09001a;
        public static final int Bottom_Panel_Right=0x7f09001c;
        public static final int Button1=0x7f09000c;
        public static final int Button2=0x7f09000b;
        public static final int IconLayout=0x7f090000;
        public static final int Icon_Image=0x7f090001;
        public static final int Icon_Path=0x7f090003;
        public static final int Icon_Text=0x7f090002;
        public static final int ShorcutLayout=0x7f090031;
        public static final int Top_Panel_Filler=0x7f090021;
        public static final int Top_Panel_Left=0x7f090020;
        public static final int Top_Panel_Right=0x7f090022;
        public static final int allPragramsLayout=0x7f090006;
        public static final int appsShorcutLayout=0x7f090032;
        public static final int contentLayout=0x7f090005;
        public static final int filesShorcutLayout=0x7f090033;
        public static final int folderLayout=0x7f09000e;
        public static final int grdContent=0x7f090017;
        public static final int imgBackground=0x7f090008;
        public static final int imgIcon=0x7f090009;
        public static final int imgProgramIcon=0x7f090024;
        public static final int info_icon=0x7f090012;
        public static final int info_modified=0x7f090016;
        public static final int info_name=0x7f090013;
        public static final int info_size=0x7f090015;
        public static final int info_type=0x7f090014;
        public static final int lblActivityName=0x7f090027;
        public static final int lblClock=0x7f090023;
        public static final int lblMessage=0x7f09000d;
        public static final int lblPackageName=0x7f090026;
        public static final int lblProgramName=0x7f090025;
        public static final int lblTaskName=0x7f090030;
        public static final int lblTitle=0x7f09000a;
        public static final int lstAllPrograms=0x7f090007;
        public static final int lstTasks=0x7f09001e;
        public static final int mainLayout=0x7f090004;
        public static final int menu_settings=0x7f090034;
        public static final int myIcon=0x7f090028;
        public static final int myIcon_Activity=0x7f09002d;
        public static final int myIcon_ID=0x7f09002b;
        public static final int myIcon_Image=0x7f090029;
        public static final int myIcon_Package=0x7f09002c;
        public static final int myIcon_Text=0x7f09002a;
        public static final int nautilus_left=0x7f090010;
        public static final int nautilus_right=0x7f090011;
        public static final int nautilus_top_left=0x7f09000f;
        public static final int taskLayout=0x7f09001d;
        public static final int task_background=0x7f09002e;
        public static final int task_icon=0x7f09002f;
        public static final int taskbarLayout=0x7f090019;
        public static final int topPanelLayout=0x7f09001f;
        public static final int txtAddress=0x7f090018;
    }
    public static final class layout
    {
        public static final int icon=0x7f030000;
        public static final int main=0x7f030001;
        public static final int menu=0x7f030002;
        public static final int messagebox=0x7f030003;
        public static final int nautilus=0x7f030004;
        public static final int panel_bottom=0x7f030005;
        public static final int panel_top=0x7f030006;
        public static final int preference_main=0x7f030007;
        public static final int programicon=0x7f030008;
        public static final int shortcut_icon=0x7f030009;
        public static final int task=0x7f03000a;
        public static final int workspace=0x7f03000b;
    }
    public static final class menu
    {
        public static final int preference_main=0x7f080000;
    }
    public static final class raw
    {
        public static final int startup=0x7f050000;
    }
    public static final class string
    {
        public static final int app_name=0x7f070000;
        public static final int example_text=0x7f070002;
        public static final int menu_applications_startpoint=0x7f070005;
        public static final int menu_firefox_endpoint=0x7f070008;
        public static final int menu_firefox_startpoint=0x7f070007;
        public static final int menu_places_startpoint=0x7f070004;
        public static final int menu_settings=0x7f070009;
        public static final int menu_settings_startpoint=0x7f070006;
        public static final int menu_width=0x7f070003;
        public static final int time_default=0x7f070001;
        public static final int title_activity_main_preference=0x7f07000a;
    }
    public static final class xml
    {
        public static final int preference_main=0x7f040000;
    }
}
