package com.elvivik.geoscenes;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
    }
    public static final class drawable {

		public static final int arrow=0x7f020000;
        public static final int geoscenes=0x7f020001;
        public static final int geoscenessceenshot=0x7f020002;
        public static final int gradient_bg=0x7f020003;
        public static final int gradient_bg_hover=0x7f020004;
        public static final int heart=0x7f020005;
        public static final int ic_launcher=0x7f020006;
        public static final int image_bg=0x7f020007;
        public static final int list_selector=0x7f020008;
        public static final int no_image=0x7f020009;
        public static final int play=0x7f02000a;
        public static final int skyinatie=0x7f02000b;
    }
    public static final class id {
        public static final int PictureAnimator=0x7f080013;
        public static final int accountName=0x7f080003;
        public static final int action_settings=0x7f08001e;
        public static final int adView=0x7f080007;
        public static final int adview=0x7f080001;
        public static final int artist=0x7f080010;
        public static final int authApp=0x7f08001a;
        public static final int buttongeoscenes=0x7f08000a;
        public static final int buttonmyscenes=0x7f080009;
        public static final int custom_fullimage_placename=0x7f080016;
        public static final int customviewpager=0x7f080017;
        public static final int duration=0x7f080011;
        public static final int fullimage=0x7f080015;
        public static final int geoScenePhoto=0x7f08001b;
        public static final int geoscenelist=0x7f08000b;
        public static final int itemid_0=0x7f08001f;
        public static final int itemid_1=0x7f080020;
        public static final int itemid_2=0x7f080021;
        public static final int layout_root=0x7f080014;
        public static final int list_image=0x7f08000e;
        public static final int screenname=0x7f080004;
        public static final int tab1=0x7f080000;
        public static final int takePhoto=0x7f080019;
        public static final int textView1=0x7f080002;
        public static final int textView1xxx=0x7f080012;
        public static final int textView2=0x7f080008;
        public static final int textView3=0x7f080018;
        public static final int textView4=0x7f08001d;
        public static final int textView5=0x7f080005;
        public static final int textView6=0x7f080006;
        public static final int thumbnail=0x7f08000d;
        public static final int title=0x7f08000f;
        public static final int uploadPhoto=0x7f08001c;
        public static final int webview=0x7f08000c;
    }
    public static final class layout {
        public static final int account=0x7f030000;
        public static final int geosceneview=0x7f030001;
        public static final int getscene =0x7f030002;
        public static final int list_row=0x7f030003;
        public static final int list_row2=0x7f030004;   
        public static final int main=0x7f030005;        
        public static final int pics =0x7f030006;        
        public static final int scenepopup=0x7f030007;
        public static final int uploadyourphoto=0x7f030008;

    }
    public static final class menu {
        public static final int copyofmain=0x7f070000;
        public static final int main=0x7f070001;

    }
    public static final class string {
        public static final int about=0x7f05000c;
        public static final int account=0x7f050007;
        public static final int action_settings=0x7f050001;
        public static final int adMOBPubID=0x7f050010;
        public static final int adMOBPubID_TEST=0x7f050009;
        public static final int app_name=0x7f050000;
        public static final int authApp=0x7f05000f;
        public static final int drawyourobject=0x7f050006;
        public static final int geosceneviewlatlong=0x7f050005;
        public static final int latitude_longitude=0x7f05000a;
        public static final int ok_button=0x7f05000b;
        public static final int poweredbycg=0x7f050008;
        public static final int takePhoto=0x7f05000e;
        public static final int title_section1=0x7f050002;
        public static final int title_section2=0x7f050003;
        public static final int title_section3=0x7f050004;
        public static final int uploadPhoto=0x7f05000d;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
}
