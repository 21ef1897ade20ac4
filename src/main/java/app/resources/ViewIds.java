/*
 * Supplies fixed int ids under names such as action_bar, search_button and title. Values strictly
 * increase in declaration order, so no two names share an id, but many values are skipped between
 * entries. dialogCloseButton and the four popOver fields are blank finals assigned in the static
 * initializer, which makes them fields read at run time rather than constants that javac inlines;
 * the rest are inlined at each use. There are no methods and no mutable state, so class
 * initialization is the only thing that happens at run time.
 */
package app.resources;

/**
 * Final and static-only, so ids are read as ViewIds.name and no subclass can override them.
 */
public final class ViewIds {
    /**
     * Starts a run climbing by one from 2131361846 to 2131361863 at actions; any new or edited
     * value must stay distinct from every other id here, since the ascending order is what
     * currently rules out repeats.
     */
    public static final int action_bar = 2131361846;
    public static final int action_bar_activity_content = 2131361847;
    public static final int action_bar_container = 2131361848;
    public static final int action_bar_root = 2131361849;
    public static final int action_bar_spinner = 2131361850;
    public static final int action_bar_subtitle = 2131361851;
    public static final int action_bar_title = 2131361852;
    public static final int action_container = 2131361853;
    public static final int action_context_bar = 2131361854;
    public static final int action_divider = 2131361855;
    public static final int action_image = 2131361856;
    public static final int action_menu_divider = 2131361857;
    public static final int action_menu_presenter = 2131361858;
    public static final int action_mode_bar = 2131361859;
    public static final int action_mode_bar_stub = 2131361860;
    public static final int action_mode_close_button = 2131361861;
    public static final int action_text = 2131361862;
    public static final int actions = 2131361863;
    /**
     * Jumps by 7 from actions (2131361863) to 2131361870.
     */
    public static final int activity_chooser_view_content = 2131361870;
    public static final int add = 2131361881;
    public static final int alertTitle = 2131361884;
    public static final int async = 2131361917;
    public static final int blocking = 2131361930;
    public static final int bottom = 2131361932;
    public static final int buttonPanel = 2131361939;
    public static final int checkbox = 2131361984;
    public static final int chronometer = 2131361991;
    public static final int content = 2131362009;
    public static final int contentPanel = 2131362010;
    public static final int custom = 2131362027;
    public static final int customPanel = 2131362040;
    public static final int decor_content_parent = 2131362103;
    public static final int default_activity_button = 2131362104;
    /**
     * Blank final set to 2131362111 in the static block, between default_activity_button
     * (2131362104) and edit_query (2131362122). Because it is not a constant it cannot be a switch
     * case label, so code that branches on it needs if/else comparisons.
     */
    public static final int dialogCloseButton;
    public static final int edit_query = 2131362122;
    public static final int end = 2131362128;
    public static final int expand_activities_button = 2131362137;
    public static final int expanded_menu = 2131362138;
    public static final int forever = 2131362159;
    /**
     * gone at 2131362464 is 305 above forever at 2131362159, the widest gap in the class.
     */
    public static final int gone = 2131362464;
    public static final int group_divider = 2131362465;
    public static final int home = 2131362497;
    public static final int icon = 2131362499;
    public static final int icon_group = 2131362500;
    public static final int image = 2131362503;
    public static final int info = 2131362507;
    public static final int invisible = 2131362508;
    public static final int italic = 2131362509;
    public static final int left = 2131362526;
    public static final int line1 = 2131362529;
    public static final int line3 = 2131362530;
    public static final int listMode = 2131362532;
    public static final int list_item = 2131362533;
    public static final int message = 2131362540;
    public static final int multiply = 2131362583;
    public static final int none = 2131362613;
    public static final int normal = 2131362614;
    public static final int notification_background = 2131362615;
    public static final int notification_main_column = 2131362621;
    public static final int notification_main_column_container = 2131362622;
    public static final int packed = 2131362632;
    public static final int parent = 2131362634;
    public static final int parentPanel = 2131362635;
    public static final int percent = 2131362639;
    /**
     * popOverButtonOne through popOverTitle get consecutive values from 2131362641 to 2131362644
     * in the static block, between percent (2131362639) and progress_circular (2131362646).
     */
    public static final int popOverButtonOne;
    public static final int popOverButtonTwo;
    public static final int popOverDescription;
    public static final int popOverTitle;
    public static final int progress_circular = 2131362646;
    public static final int progress_horizontal = 2131362647;
    public static final int radio = 2131362649;
    public static final int right = 2131362671;
    public static final int right_icon = 2131362672;
    public static final int right_side = 2131362673;
    public static final int screen = 2131362689;
    public static final int scrollIndicatorDown = 2131362691;
    public static final int scrollIndicatorUp = 2131362692;
    public static final int scrollView = 2131362693;
    public static final int search_badge = 2131362695;
    public static final int search_bar = 2131362696;
    public static final int search_button = 2131362697;
    public static final int search_close_btn = 2131362698;
    public static final int search_edit_frame = 2131362699;
    public static final int search_go_btn = 2131362700;
    public static final int search_mag_icon = 2131362701;
    public static final int search_plate = 2131362702;
    public static final int search_src_text = 2131362703;
    public static final int search_voice_btn = 2131362704;
    public static final int select_dialog_listview = 2131362706;
    public static final int shortcut = 2131362709;
    public static final int spacer = 2131362723;
    public static final int split_action_bar = 2131362724;
    public static final int spread = 2131362725;
    public static final int spread_inside = 2131362726;
    public static final int src_atop = 2131362727;
    public static final int src_in = 2131362728;
    public static final int src_over = 2131362729;
    public static final int start = 2131362731;
    public static final int submenuarrow = 2131362735;
    public static final int submit_area = 2131362736;
    public static final int tabMode = 2131362740;
    public static final int tag_transition_group = 2131362746;
    public static final int tag_unhandled_key_event_manager = 2131362747;
    public static final int tag_unhandled_key_listeners = 2131362748;
    /**
     * text and text2 hold consecutive values, 2131362753 and 2131362754; the digit in the name is
     * not derived from the id.
     */
    public static final int text = 2131362753;
    public static final int text2 = 2131362754;
    public static final int textSpacerNoButtons = 2131362756;
    public static final int textSpacerNoTitle = 2131362757;
    public static final int time = 2131362837;
    public static final int title = 2131362838;
    public static final int titleDividerNoCustom = 2131362839;
    public static final int title_template = 2131362840;
    public static final int top = 2131362846;
    public static final int topPanel = 2131362847;
    public static final int uniform = 2131362890;
    public static final int up = 2131362892;
    /**
     * The last two ids, 2131363097 and 2131363098, sit 205 above up at 2131362892.
     */
    public static final int wrap = 2131363097;
    public static final int wrap_content = 2131363098;

    static {
        // Runs once, when ViewIds is initialized. The first access from another class to any of
        // these five fields triggers it and waits for it to finish, so callers see the assigned
        // values.
        dialogCloseButton = 2131362111;
        popOverButtonOne = 2131362641;
        popOverButtonTwo = 2131362642;
        popOverDescription = 2131362643;
        popOverTitle = 2131362644;
    }
}
