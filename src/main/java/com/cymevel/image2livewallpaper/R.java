package com.cymevel.image2livewallpaper;

public final class R {
    public static final class anim {
        public static final int clock_turn=0x7f040000;
        public static final int hour_turn=0x7f040001;
        public static final int sun_rise=0x7f040002;
    }
    public static final class array {
        public static final int photo_menu_array=0x7f090004;
        public static final int photo_menu_item1=0x7f090002;
        public static final int photo_menu_item2=0x7f090003;
        public static final int photos_array=0x7f090001;
        public static final int showGuidelinesArray=0x7f090000;
    }
    public static final class attr {
        public static final int aspectRatioX=0x7f010002;
        public static final int aspectRatioY=0x7f010003;
        public static final int fixAspectRatio=0x7f010001;
        public static final int guidelines=0x7f010000;
        public static final int imageResource=0x7f010004;
    }
    public static final class color {
        public static final int black=0x7f060004;
        public static final int black_translucent=0x7f060000;
        public static final int blue=0x7f060006;
        public static final int blue_sky=0x7f06000b;
        public static final int color_header=0x7f060003;
        public static final int cyan=0x7f06000a;
        public static final int deep_blue=0x7f060008;
        public static final int green=0x7f060007;
        public static final int grid_state_focused=0x7f06000d;
        public static final int grid_state_pressed=0x7f06000c;
        public static final int orange=0x7f060009;
        public static final int red=0x7f060005;
        public static final int white=0x7f060002;
        public static final int yellow_green=0x7f060001;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f0a0007;
        public static final int horizontal_page_margin=0x7f0a0006;
        public static final int image_thumbnail_size=0x7f0a0004;
        public static final int image_thumbnail_spacing=0x7f0a0005;
        public static final int img_switch_screen=0x7f0a0003;
        public static final int textSize=0x7f0a0002;
        public static final int text_size_date=0x7f0a0001;
        public static final int text_size_timer=0x7f0a0000;
    }
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int background1=0x7f020001;
        public static final int butterfly=0x7f020002;
        public static final int clock=0x7f020003;
        public static final int delete=0x7f020004;
        public static final int empty_photo=0x7f020005;
        public static final int gallery=0x7f020006;
        public static final int grass=0x7f020007;
        public static final int horizontal=0x7f020008;
        public static final int hour_hand=0x7f020009;
        public static final int ic_launcher=0x7f02000a;
        public static final int logo=0x7f02000b;
        public static final int photogrid_list_selector=0x7f02000c;
        public static final int plastic=0x7f02000d;
        public static final int shape_rounded_blue_rect=0x7f02000e;
        public static final int sky=0x7f02000f;
        public static final int success=0x7f020010;
        public static final int sun=0x7f020011;
        public static final int vertical=0x7f020012;
        public static final int wallpaper=0x7f020013;
    }
    public static final class id {
        public static final int CropImageView=0x7f0b0005;
        public static final int CropOverlayView=0x7f0b001a;
        public static final int ImageView_image=0x7f0b0019;
        public static final int aspectRatioX=0x7f0b0010;
        public static final int aspectRatioXHeader=0x7f0b000f;
        public static final int aspectRatioXSeek=0x7f0b0011;
        public static final int aspectRatioY=0x7f0b0013;
        public static final int aspectRatioYHeader=0x7f0b0012;
        public static final int aspectRatioYSeek=0x7f0b0014;
        public static final int btnChooseAnotherImage=0x7f0b0008;
        public static final int btnChooseWallpaper=0x7f0b0009;
        public static final int btnCollected=0x7f0b001b;
        public static final int btnEnjoy=0x7f0b0020;
        public static final int btnFavorite=0x7f0b001e;
        public static final int btnGallery=0x7f0b001c;
        public static final int btnRotateScreen=0x7f0b0007;
        public static final int btnSaveImage=0x7f0b000a;
        public static final int btnSetWallpaper=0x7f0b0024;
        public static final int croppedImageView=0x7f0b0018;
        public static final int doubleTabScreenOffToggle=0x7f0b000c;
        public static final int fixedAspectRatio=0x7f0b000d;
        public static final int fixedAspectRatioToggle=0x7f0b000e;
        public static final int gridView=0x7f0b0025;
        public static final int imageView=0x7f0b001d;
        public static final int imgSwitchScreen=0x7f0b0006;
        public static final int mylayout=0x7f0b0004;
        public static final int off=0x7f0b0000;
        public static final int on=0x7f0b0001;
        public static final int onTouch=0x7f0b0002;
        public static final int pager=0x7f0b001f;
        public static final int pbDLProgerss=0x7f0b0022;
        public static final int rlProgress=0x7f0b0021;
        public static final int scrollview=0x7f0b0003;
        public static final int showGuidelines=0x7f0b0016;
        public static final int showGuidelinesLayout=0x7f0b0015;
        public static final int showGuidelinesSpin=0x7f0b0017;
        public static final int tvDoubleTabScreenOff=0x7f0b000b;
        public static final int tvProgress=0x7f0b0023;
    }
    public static final class layout {
        public static final int activity_set_wallpaper=0x7f030000;
        public static final int crop_image_view=0x7f030001;
        public static final int dialog_choose_image=0x7f030002;
        public static final int image_detail_fragment=0x7f030003;
        public static final int image_detail_pager=0x7f030004;
        public static final int image_grid_fragment=0x7f030005;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
        public static final int aspectRatioX=0x7f070004;
        public static final int aspectRatioXHeader=0x7f070005;
        public static final int aspectRatioY=0x7f070006;
        public static final int aspectRatioYHeader=0x7f070007;
        public static final int choose_picture=0x7f070012;
        public static final int croppedImageDesc=0x7f07000d;
        public static final int double_tab_screen_off=0x7f070003;
        public static final int fixedAspectRatio=0x7f070002;
        public static final int gallery=0x7f070011;
        public static final int imageview_description=0x7f070014;
        public static final int internet=0x7f070010;
        public static final int no_network_connection_toast=0x7f070013;
        public static final int rotate=0x7f07000a;
        public static final int save_image=0x7f070009;
        public static final int select_image=0x7f07000b;
        public static final int set_as_wallpaper=0x7f07000c;
        public static final int set_favorite=0x7f070015;
        public static final int set_horizontal_screen=0x7f07000e;
        public static final int set_vertical_screen=0x7f07000f;
        public static final int showGuidelines=0x7f070008;
        public static final int title=0x7f070001;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
        public static final int AudioFileInfoOverlayText=0x7f080002;
        public static final int PhotoGridLayout=0x7f080004;
        public static final int RoboTheme=0x7f080003;
    }
    public static final class styleable {
        public static final int[] CropImageView={ 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004 };
        public static final int CropImageView_aspectRatioX=2;
        public static final int CropImageView_aspectRatioY=3;
        public static final int CropImageView_fixAspectRatio=1;
        public static final int CropImageView_guidelines=0;
        public static final int CropImageView_imageResource=4;
    }
    public static final class xml {
        public static final int device_admin_sample=0x7f050000;
        public static final int prefs=0x7f050001;
        public static final int wallpaper=0x7f050002;
    }
}
