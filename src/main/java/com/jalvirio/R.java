package com.jalvirio;

public final class R {
    public static final class anim {
        public static final int fade_in=0x7f040000;
        public static final int fade_out=0x7f040001;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int backdrop=0x7f020000;
        public static final int btn_pressed=0x7f020001;
        public static final int btn_unpressed=0x7f020002;
        public static final int button_custom=0x7f020003;
        public static final int circ_cyan=0x7f020004;
        public static final int circ_green=0x7f020005;
        public static final int circ_magenta=0x7f020006;
        public static final int circ_red=0x7f020007;
        public static final int close=0x7f020008;
        public static final int cross_orange=0x7f020009;
        public static final int cross_pastel_green=0x7f02000a;
        public static final int cross_white=0x7f02000b;
        public static final int cross_yellow=0x7f02000c;
        public static final int facebook_icon=0x7f02000d;
        public static final int fb_image=0x7f02000e;
        public static final int five_star_lt_orange=0x7f02000f;
        public static final int five_star_pink=0x7f020010;
        public static final int five_star_strange_green=0x7f020011;
        public static final int five_star_violet=0x7f020012;
        public static final int help=0x7f020013;
        public static final int icon=0x7f020014;
        public static final int icon_200x200=0x7f020015;
        public static final int sq_cyan=0x7f020016;
        public static final int sq_green=0x7f020017;
        public static final int sq_magenta=0x7f020018;
        public static final int sq_red=0x7f020019;
        public static final int sqstar_bright_blue=0x7f02001a;
        public static final int sqstar_bright_yellow=0x7f02001b;
        public static final int sqstar_pink=0x7f02001c;
        public static final int sqstar_white=0x7f02001d;
        public static final int title=0x7f02001e;
        public static final int trfour_dark_pink=0x7f02001f;
        public static final int trfour_green=0x7f020020;
        public static final int trfour_lime=0x7f020021;
        public static final int trfour_white=0x7f020022;
        public static final int tri_cyan=0x7f020023;
        public static final int tri_green=0x7f020024;
        public static final int tri_magenta=0x7f020025;
        public static final int tri_red=0x7f020026;
    }
    public static final class id {
        public static final int FacebookShareButton=0x7f090001;
        public static final int FacebookShareNotButton=0x7f090002;
        public static final int adView=0x7f090006;
        public static final int ad_layout=0x7f090004;
        public static final int attrib_value=0x7f090000;
        public static final int back_to_menu=0x7f090010;
        public static final int bar1=0x7f090013;
        public static final int bar2=0x7f090016;
        public static final int congratulations=0x7f090008;
        public static final int exit_game=0x7f090018;
        public static final int fbshare=0x7f09000d;
        public static final int finalscore=0x7f090009;
        public static final int finalscoreinfo=0x7f09000a;
        public static final int gametitle=0x7f090007;
        public static final int gobar1=0x7f09000b;
        public static final int help=0x7f09000e;
        public static final int help_game=0x7f090015;
        public static final int home_layout=0x7f090005;
        public static final int imageTitle=0x7f090012;
        public static final int info=0x7f09000f;
        public static final int leveltext=0x7f090011;
        public static final int main_menu=0x7f09000c;
        public static final int menu_settings=0x7f09001a;
        public static final int new_game=0x7f090014;
        public static final int reset=0x7f090017;
        public static final int sound_onoff=0x7f090019;
        public static final int tvmemory=0x7f090003;
    }
    public static final class layout {
        public static final int activity_share_on_facebook=0x7f030000;
        public static final int attrib_row=0x7f030001;
        public static final int custom_buttons=0x7f030002;
        public static final int dialogstyle=0x7f030003;
        public static final int facebook_dialog=0x7f030004;
        public static final int game=0x7f030005;
        public static final int gameover=0x7f030006;
        public static final int help=0x7f030007;
        public static final int help_attrib_row=0x7f030008;
        public static final int level=0x7f030009;
        public static final int main=0x7f03000a;
    }
    public static final class menu {
        public static final int activity_share_on_facebook=0x7f080000;
    }
    public static final class raw {
        public static final int completed=0x7f050000;
        public static final int ding=0x7f050001;
        public static final int gameover=0x7f050002;
        public static final int select=0x7f050003;
        public static final int three=0x7f050004;
        public static final int wrong=0x7f050005;
    }
    public static final class string {
        public static final int app_name=0x7f060001;
        public static final int hello=0x7f060000;
        public static final int hello_world=0x7f06000a;
        public static final int info1=0x7f060006;
        public static final int info2=0x7f060007;
        public static final int lives=0x7f060003;
        public static final int menu_settings=0x7f06000b;
        public static final int mice=0x7f060004;
        public static final int overrun=0x7f060008;
        public static final int petskilled=0x7f060009;
        public static final int score=0x7f060002;
        public static final int title_activity_share_on_facebook=0x7f06000c;
        public static final int yourscore=0x7f060005;
    }
    public static final class style {
        public static final int Button=0x7f070000;
        public static final int CustomButton=0x7f070003;
        public static final int Fade=0x7f070002;
        public static final int Spinner=0x7f070001;
    }
}
