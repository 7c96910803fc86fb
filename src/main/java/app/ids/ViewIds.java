/*
 * Holds integer view ids as public static final int constants in a final class, so other code can
 * refer to views by name without going through a resource class directly. It has no methods or
 * state; the values are plain literals up to wrap_content, and the later ones are read from the
 * app's R.id class.
 */
package app.ids;

/**
 * Each literal field is a primitive static final initialised with a constant, so Java copies its
 * value into any class that uses it, and changing a value here needs those classes recompiled too.
 */
public final class ViewIds {
    /**
     * The literal ids from here through wrap_content rise strictly in declaration order, so no two
     * of them share a value. They are not contiguous: add is 2131296318 and alertTitle is
     * 2131296320, so no id can be worked out from a neighbour's.
     */
    public static final int action_bar = 2131296298;
    public static final int action_bar_activity_content = 2131296299;
    public static final int action_bar_container = 2131296300;
    public static final int action_bar_root = 2131296301;
    public static final int action_bar_spinner = 2131296302;
    public static final int action_bar_subtitle = 2131296303;
    public static final int action_bar_title = 2131296304;
    public static final int action_container = 2131296305;
    public static final int action_context_bar = 2131296306;
    public static final int action_divider = 2131296307;
    public static final int action_image = 2131296308;
    public static final int action_menu_divider = 2131296309;
    public static final int action_menu_presenter = 2131296310;
    public static final int action_mode_bar = 2131296311;
    public static final int action_mode_bar_stub = 2131296312;
    public static final int action_mode_close_button = 2131296313;
    public static final int action_text = 2131296314;
    public static final int actions = 2131296315;
    public static final int activity_chooser_view_content = 2131296316;
    public static final int ad_recycler = 2131296317;
    public static final int add = 2131296318;
    /**
     * Names mix camelCase and snake_case, and code that uses them must spell each one exactly as
     * declared here.
     */
    public static final int alertTitle = 2131296320;
    public static final int async = 2131296324;
    public static final int blocking = 2131296329;
    public static final int bottom = 2131296330;
    public static final int buttonPanel = 2131296339;
    public static final int checkbox = 2131296346;
    public static final int chronometer = 2131296348;
    public static final int close_img = 2131296352;
    public static final int content = 2131296356;
    public static final int contentPanel = 2131296357;
    public static final int custom = 2131296360;
    public static final int customPanel = 2131296361;
    public static final int decor_content_parent = 2131296363;
    public static final int default_activity_button = 2131296364;
    public static final int edit_query = 2131296375;
    public static final int end = 2131296376;
    public static final int expand_activities_button = 2131296380;
    public static final int expanded_menu = 2131296381;
    public static final int forever = 2131296387;
    /**
     * These four ids run one after another, from 2131296389 to 2131296392.
     */
    public static final int give_us_a_review_landmine_button = 2131296389;
    public static final int give_us_a_review_landmine_main_layout = 2131296390;
    public static final int give_us_a_review_landmine_text_1 = 2131296391;
    public static final int give_us_a_review_landmine_text_2 = 2131296392;
    public static final int glide_custom_view_target_tag = 2131296393;
    public static final int gone = 2131296394;
    public static final int group_divider = 2131296395;
    public static final int home = 2131296397;
    public static final int icon = 2131296402;
    public static final int icon_group = 2131296403;
    public static final int image = 2131296405;
    public static final int img_add = 2131296408;
    public static final int info = 2131296416;
    public static final int invisible = 2131296417;
    public static final int italic = 2131296418;
    public static final int item_touch_helper_previous_elevation = 2131296419;
    public static final int left = 2131296424;
    public static final int line1 = 2131296425;
    public static final int line3 = 2131296426;
    public static final int listMode = 2131296432;
    public static final int list_item = 2131296433;
    public static final int ll_bottom = 2131296434;
    public static final int ll_top = 2131296436;
    public static final int message = 2131296442;
    public static final int multiply = 2131296449;
    public static final int none = 2131296452;
    public static final int normal = 2131296453;
    public static final int notification_background = 2131296454;
    public static final int notification_main_column = 2131296455;
    public static final int notification_main_column_container = 2131296456;
    public static final int packed = 2131296463;
    public static final int parent = 2131296465;
    public static final int parentPanel = 2131296466;
    public static final int percent = 2131296468;
    public static final int progress_circular = 2131296472;
    public static final int progress_horizontal = 2131296473;
    public static final int radio = 2131296474;
    public static final int right = 2131296480;
    public static final int right_icon = 2131296481;
    public static final int right_side = 2131296482;
    public static final int screen = 2131296486;
    public static final int scrollIndicatorDown = 2131296488;
    public static final int scrollIndicatorUp = 2131296489;
    public static final int scrollView = 2131296490;
    /**
     * The ten search ids run without a gap, from search_badge at 2131296492 to search_voice_btn at
     * 2131296501.
     */
    public static final int search_badge = 2131296492;
    public static final int search_bar = 2131296493;
    public static final int search_button = 2131296494;
    public static final int search_close_btn = 2131296495;
    public static final int search_edit_frame = 2131296496;
    public static final int search_go_btn = 2131296497;
    public static final int search_mag_icon = 2131296498;
    public static final int search_plate = 2131296499;
    public static final int search_src_text = 2131296500;
    public static final int search_voice_btn = 2131296501;
    public static final int select_dialog_listview = 2131296502;
    public static final int shortcut = 2131296504;
    public static final int spacer = 2131296513;
    public static final int split_action_bar = 2131296514;
    public static final int spread = 2131296515;
    public static final int spread_inside = 2131296516;
    /**
     * The three src_ ids are consecutive, 2131296517 to 2131296519. The next field, start, skips
     * one to 2131296521.
     */
    public static final int src_atop = 2131296517;
    public static final int src_in = 2131296518;
    public static final int src_over = 2131296519;
    public static final int start = 2131296521;
    public static final int submenuarrow = 2131296523;
    public static final int submit_area = 2131296524;
    public static final int tabMode = 2131296525;
    public static final int tag_transition_group = 2131296532;
    public static final int tag_unhandled_key_event_manager = 2131296533;
    public static final int tag_unhandled_key_listeners = 2131296534;
    public static final int text = 2131296536;
    public static final int text2 = 2131296537;
    public static final int textSpacerNoButtons = 2131296538;
    public static final int textSpacerNoTitle = 2131296539;
    public static final int time = 2131296546;
    public static final int title = 2131296547;
    public static final int titleDividerNoCustom = 2131296548;
    public static final int title_template = 2131296549;
    public static final int top = 2131296550;
    public static final int topPanel = 2131296551;
    public static final int tv_title = 2131296562;
    public static final int uniform = 2131296566;
    public static final int up = 2131296568;
    public static final int wrap = 2131296575;
    /**
     * wrap_content at 2131296576 is the highest literal in the class. Any literal added after it
     * keeps the ascending order only if its value is greater.
     */
    public static final int wrap_content = 2131296576;
    /**
     * From here to the end, each field copies the same-named field of the app package's R.id class
     * instead of holding a literal, so these values follow that class. The class name is written
     * out in full because this file has no imports.
     */
    public static final int app_img = com.dorvatix.birthdaysticker.sticker.wastickerapp.R.id.app_img;
    public static final int btn_close = com.dorvatix.birthdaysticker.sticker.wastickerapp.R.id.btn_close;
    public static final int btn_rate_us = com.dorvatix.birthdaysticker.sticker.wastickerapp.R.id.btn_rate_us;
    public static final int img_ad = com.dorvatix.birthdaysticker.sticker.wastickerapp.R.id.img_ad;
    public static final int img_appIcon = com.dorvatix.birthdaysticker.sticker.wastickerapp.R.id.img_appIcon;
    public static final int img_banner = com.dorvatix.birthdaysticker.sticker.wastickerapp.R.id.img_banner;
    public static final int img_close = com.dorvatix.birthdaysticker.sticker.wastickerapp.R.id.img_close;
    public static final int img_install_now = com.dorvatix.birthdaysticker.sticker.wastickerapp.R.id.img_install_now;
    public static final int ll_mainlay = com.dorvatix.birthdaysticker.sticker.wastickerapp.R.id.ll_mainlay;
    public static final int more_app_recycler = com.dorvatix.birthdaysticker.sticker.wastickerapp.R.id.more_app_recycler;
    public static final int tv_appName = com.dorvatix.birthdaysticker.sticker.wastickerapp.R.id.tv_appName;
    public static final int tv_desc = com.dorvatix.birthdaysticker.sticker.wastickerapp.R.id.tv_desc;
    public static final int tv_package_name = com.dorvatix.birthdaysticker.sticker.wastickerapp.R.id.tv_package_name;
}
