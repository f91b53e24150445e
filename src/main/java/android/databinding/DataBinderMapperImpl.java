/*
 * Routes a layout resource id to the constructor of its binding class, and a root view tag back to
 * a layout id. The static block fills three tables through add, one entry per layout, before any
 * lookup can run. getDataBinder finds the binder for an id, checks that the inflated root carries
 * the tag registered for that layout, and only then builds the binding on the component and root.
 * getLayoutId answers the reverse question from a tag string. The multi-root and id-to-name
 * lookups answer null for every input.
 */
package android.databinding;

import android.util.SparseArray;
import android.view.View;
import com.dratavan.cutesound.databinding.*;
import com.dratavan.cutesound.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps each layout to its binding class. DataBindingUtil creates this class and asks it for the binding of an
 * inflated layout. The binding class names don't follow the layout names, so the table is written by hand.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /** Builds a binding on an inflated layout. */
    interface Binder {
        /**
         * Each table entry is a constructor reference such as ActivityLogin2Binding::new, so every
         * binding class listed below needs a constructor that takes exactly a DataBindingComponent
         * and then a View root. The root passed in is the same view whose tag getDataBinder has
         * already checked.
         */
        ViewDataBinding bind(DataBindingComponent component, View root);
    }

    /**
     * Holds the binder for each layout resource id and is read by getDataBinder. A missing key
     * means the layout is not in the table, and the lookup then answers null.
     */
    private static final SparseArray<Binder> BINDERS = new SparseArray<>();
    /**
     * Holds the expected root tag for each layout resource id. It is written in the same add call
     * as BINDERS, so any id found in BINDERS also has a tag here, and the tag check never compares
     * against null.
     */
    private static final SparseArray<String> TAGS = new SparseArray<>();
    /**
     * Maps each tag string back to its layout id and is read by getLayoutId. These three fields
     * must stay declared above the static block, because static initialisers run in source order
     * and add would otherwise write into null tables.
     */
    private static final Map<String, Integer> LAYOUTS = new HashMap<>();

    static {
        // Layout entries, one line each, e.g.:
        // add("activity_addinfo2", R.layout.activity_addinfo2, ActivityAddinfo2Binding::new);
        // Login, registration and account
        add("activity_login2", R.layout.activity_login2, ActivityLogin2Binding::new);
        add("activity_input_code", R.layout.activity_input_code, ActivityInputCodeBinding::new);
        // The tag comes from the layout name, not from the binding class. This entry therefore
        // expects a root tagged layout/activity_register_0 and builds a PhoneLoginBinding on it.
        add("activity_register", R.layout.activity_register, PhoneLoginBinding::new);
        add("activity_addinfo2", R.layout.activity_addinfo2, ActivityAddinfo2Binding::new);
        add("activity_recommend_users", R.layout.activity_recommend_users, FollowListBinding::new);
        add("list_item_recommend_user", R.layout.list_item_recommend_user, ListItemRecommendUserBinding::new);
        add("activity_logout_code", R.layout.activity_logout_code, ActivityLogoutCodeBinding::new);
        // Settings, teenager mode and passwords
        add("activity_setting", R.layout.activity_setting, SettingsBinding::new);
        add("activity_teenager_mode", R.layout.activity_teenager_mode, TitleImageTextBinding::new);
        add("activity_teenager_pwd", R.layout.activity_teenager_pwd, PinCodeBinding::new);
        add("activity_forger_teenager_pwd", R.layout.activity_forger_teenager_pwd, ActivityForgerTeenagerPwdBinding::new);
        add("activity_modify_pwd", R.layout.activity_modify_pwd, ActivityModifyPwdBinding::new);
        add("activity_verify_phone", R.layout.activity_verify_phone, PhoneVerifyBinding::new);
        add("activity_gold_box", R.layout.activity_gold_box, ActivityGoldBoxBinding::new);
        add("dialog_box_help", R.layout.dialog_box_help, BoxHelpBinding::new);
        add("dialog_box_jackpot", R.layout.dialog_box_jackpot, BoxJackpotBinding::new);
        add("item_box_jackpot", R.layout.item_box_jackpot, BoxJackpotItemBinding::new);
        add("dialog_pub_head_line", R.layout.dialog_pub_head_line, PublishHeadlineBinding::new);
        add("fragment_box_prize_record", R.layout.fragment_box_prize_record, SegmentTabPagerBinding::new);
        add("fragment_recycler_view_bind_no_bg", R.layout.fragment_recycler_view_bind_no_bg, LoadingStatusListBinding::new);
        add("list_item_price_record", R.layout.list_item_price_record, PrizeInfoBinding::new);
        add("activity_decoration_store", R.layout.activity_decoration_store, CarDetailBinding::new);
        add("activity_my_decoration", R.layout.activity_my_decoration, ActivityMyDecorationBinding::new);
        add("activity_select_friend", R.layout.activity_select_friend, IndicatorPagerBinding::new);
        add("dialog_buy_car", R.layout.dialog_buy_car, DialogBuyCarBinding::new);
        add("dialog_new_plate", R.layout.dialog_new_plate, PlateEditBinding::new);
        add("dialog_room_nameplate", R.layout.dialog_room_nameplate, DialogRoomNameplateBinding::new);
        add("fragment_my_car", R.layout.fragment_my_car, ListRefreshBinding::new);
        add("fragment_my_plate", R.layout.fragment_my_plate, BaseListBinding2::new);
        add("fragment_rexylerview_bind", R.layout.fragment_rexylerview_bind, StatusRefreshListBinding::new);
        add("item_bg", R.layout.item_bg, BackgroundItemBinding::new);
        add("item_car_shop", R.layout.item_car_shop, CarInfoBinding::new);
        add("item_head_wear", R.layout.item_head_wear, HeadWearBinding::new);
        add("item_my_car", R.layout.item_my_car, CarItemBinding::new);
        add("item_my_head_wear", R.layout.item_my_head_wear, HeadWearItemBinding::new);
        add("item_my_plate", R.layout.item_my_plate, PlateItemBinding::new);
        add("item_room_nameplate_dialog", R.layout.item_room_nameplate_dialog, NameplateBinding::new);
        // Wallet, income, exchange and bills
        add("activity_bill_record", R.layout.activity_bill_record, BaseListBinding::new);
        add("fragment_silver_record", R.layout.fragment_silver_record, StatusListBinding3::new);
        add("fragment_silver_bean_income", R.layout.fragment_silver_bean_income, SlidingTabPagerBinding::new);
        add("activity_silver_bean_record", R.layout.activity_silver_bean_record, TabPagerBinding::new);
        add("activity_gold_bean_record", R.layout.activity_gold_bean_record, ActivityGoldBeanRecordBinding::new);
        add("activity_exchange_gold", R.layout.activity_exchange_gold, ExchangeGoldBinding::new);
        add("dialog_custom_wallet", R.layout.dialog_custom_wallet, CustomWalletBinding::new);
        add("item_bill_record", R.layout.item_bill_record, BillRecordItemBinding::new);
        add("item_gold_record", R.layout.item_gold_record, BillRecordBinding::new);
        add("item_silver_gold_record", R.layout.item_silver_gold_record, BillRecordSilverBinding::new);
        add("item_black_gold_record", R.layout.item_black_gold_record, BillRecordShowBinding::new);
        add("item_silver_record", R.layout.item_silver_record, BillRecordRoomBinding::new);
        add("item_silver_record_gift", R.layout.item_silver_record_gift, BillRecordGiftBinding::new);
        // This entry shares BillRecordShowBinding with item_black_gold_record and
        // item_black_record_income. Each of the three layouts still has its own id and tag, so a
        // root inflated from this layout must carry layout/item_silver_record_red_package_0. It
        // fails the check if it carries either of the other two tags.
        add("item_silver_record_red_package", R.layout.item_silver_record_red_package, BillRecordShowBinding::new);
        add("item_silver_record_settle", R.layout.item_silver_record_settle, BillRecordSettleBinding::new);
        add("item_black_record_income", R.layout.item_black_record_income, BillRecordShowBinding::new);
        add("item_black_record_out", R.layout.item_black_record_out, BillRecordSettleBinding::new);
        // Personal homepage and profile
        add("fragment_me", R.layout.fragment_me, MinePageBinding::new);
        add("activity_my_labels", R.layout.activity_my_labels, ActivityMyLabelsBinding::new);
        add("item_label_list", R.layout.item_label_list, LabelItemBinding::new);
        add("activity_personal_medal", R.layout.activity_personal_medal, UserListPlainBinding::new);
        add("item_personal_medal", R.layout.item_personal_medal, UserMedalBinding::new);
        add("activity_personal_gift", R.layout.activity_personal_gift, UserListBinding::new);
        add("item_personal_gift", R.layout.item_personal_gift, GiftWallItemBinding::new);
        // Moments (circle)
        add("ar", R.layout.ar, ActivityMeCircleBinding::new);
        // This entry shares ActivityMeCircleBinding with the entry above. The two layouts differ
        // only by resource id and by the tags layout/ar_0 and layout/bz_0, which getDataBinder
        // checks separately.
        add("bz", R.layout.bz, ActivityMeCircleBinding::new);
        add("circle_comment_bar", R.layout.circle_comment_bar, CircleCommentBarBinding::new);
        add("circle_comment_item", R.layout.circle_comment_item, CommentItemBinding::new);
        add("circle_comment_list", R.layout.circle_comment_list, RelativeListBinding::new);
        add("circle_detail_header", R.layout.circle_detail_header, CircleDetailHeaderBinding::new);
        add("circle_topic_rank", R.layout.circle_topic_rank, StatusRefreshBinding::new);
        add("circle_topic_rank_item", R.layout.circle_topic_rank_item, TopicSearchHeaderBinding::new);
        add("circle_topic_tabs", R.layout.circle_topic_tabs, SegmentTabPagerBinding2::new);
        add("cq", R.layout.cq, PhotoPagerBinding::new);
        add("cr", R.layout.cr, PlayerDialogBinding::new);
        add("cy", R.layout.cy, PublishFormBinding::new);
        add("cz", R.layout.cz, TopicLabelsBinding::new);
        // BaseListBinding is also registered for activity_bill_record and activity_attention_home,
        // so three layout ids map to the same constructor.
        add("d1", R.layout.d1, BaseListBinding::new);
        add("ds", R.layout.ds, SearchFriendsBinding::new);
        add("e8", R.layout.e8, TopicDetailBinding::new);
        add("e9", R.layout.e9, TopicSearchBinding::new);
        add("fragment_circle_find", R.layout.fragment_circle_find, FindBinding::new);
        add("jc", R.layout.jc, CloseListBinding::new);
        add("kb", R.layout.kb, CircleDetailBinding::new);
        add("n7", R.layout.n7, CircleItemBinding::new);
        add("o3", R.layout.o3, KtvCoverBinding::new);
        add("ow", R.layout.ow, ItemPublishImageBinding::new);
        add("oz", R.layout.oz, CircleRecordBinding::new);
        add("pw", R.layout.pw, AvatarItemBinding::new);
        add("q1", R.layout.q1, TopicMomentImageBinding::new);
        add("q2", R.layout.q2, TopicTextBinding::new);
        add("sj", R.layout.sj, RefreshListBinding2::new);
        // Room content: mic seats and bottom bar
        add("fragment_av_room_game", R.layout.fragment_av_room_game, AvRoomBinding::new);
        add("dialog_up_mic", R.layout.dialog_up_mic, DialogUpMicBinding::new);
        // Gifts and gift effects
        add("dialog_bottom_gift", R.layout.dialog_bottom_gift, DialogBottomGiftBinding::new);
        add("layout_gift_wheel", R.layout.layout_gift_wheel, LayoutGiftWheelBinding::new);
        add("item_gift_mic_user", R.layout.item_gift_mic_user, MicMemberBinding::new);
        add("item_gift_member", R.layout.item_gift_member, MicAmountBinding::new);
        add("item_wheel_gift", R.layout.item_wheel_gift, GiftItemBinding::new);
        add("item_wheel_merber", R.layout.item_wheel_merber, RankPositionBinding::new);
        add("dialog_wheel_gift", R.layout.dialog_wheel_gift, GiftPanelBinding::new);
        add("dialog_gift_all_service", R.layout.dialog_gift_all_service, AllServiceGiftBinding::new);
        add("dialog_gift_all_service_level_one", R.layout.dialog_gift_all_service_level_one, GiftNoticeBinding::new);
        add("dialog_gift_all_service_level_two", R.layout.dialog_gift_all_service_level_two, GiftSendBinding::new);
        add("dialog_gift_all_service_level_three", R.layout.dialog_gift_all_service_level_three, GiftSendDetailBinding::new);
        add("dialog_gift_all_service_level_four", R.layout.dialog_gift_all_service_level_four, GiftPopupBinding::new);
        add("dialog_all_service_fortune_cat", R.layout.dialog_all_service_fortune_cat, AllServiceFortuneCatBinding::new);
        // PK in a room
        add("dialog_pk", R.layout.dialog_pk, TopicBinding::new);
        add("dialog_pk_time", R.layout.dialog_pk_time, TimeEditBinding::new);
        add("dialog_pking", R.layout.dialog_pking, ContentListBinding::new);
        add("layout_pk_small", R.layout.layout_pk_small, VoiceSeekBinding::new);
        add("item_pk_user", R.layout.item_pk_user, ItemPkUserBinding::new);
        add("item_pk_user_small", R.layout.item_pk_user_small, ItemPkUserSmallBinding::new);
        add("item_pk_user_two", R.layout.item_pk_user_two, ItemPkUserTwoBinding::new);
        add("item_pk_user_two_small", R.layout.item_pk_user_two_small, ItemPkUserTwoSmallBinding::new);
        // Room chat screen, user card, moderation and public hall
        add("dialog_user_info", R.layout.dialog_user_info, UserCardBinding::new);
        add("dialog_guest_card", R.layout.dialog_guest_card, GiftTipBinding::new);
        // Room session
        add("activity_chat_room", R.layout.activity_chat_room, ActivityChatRoomBinding::new);
        add("fragment_chatroom_game_main", R.layout.fragment_chatroom_game_main, RoomDetailBinding2::new);
        // Room admin, settings and ranks
        add("activity_room_setting", R.layout.activity_room_setting, RoomSettingBinding::new);
        add("activity_room_info_edit", R.layout.activity_room_info_edit, TextCountEditBinding::new);
        add("activity_room_title_edit", R.layout.activity_room_title_edit, RoomTitleDescBinding::new);
        add("activity_room_feed_back", R.layout.activity_room_feed_back, RoomEditTextBinding::new);
        add("activity_room_bg", R.layout.activity_room_bg, SvgaPreviewBinding::new);
        add("item_room_theme", R.layout.item_room_theme, ThemeCardBinding::new);
        add("activity_room_manager", R.layout.activity_room_manager, RoomDetailBinding::new);
        add("item_room_consortium_list", R.layout.item_room_consortium_list, UserAvatarBinding2::new);
        add("activity_room_consortium_manager", R.layout.activity_room_consortium_manager, SelectedListBinding::new);
        add("item_room_consortium_selected_list", R.layout.item_room_consortium_selected_list, UserAvatarNickBinding::new);
        add("item_room_consortium_select_list", R.layout.item_room_consortium_select_list, RoomRankingsItemBinding::new);
        add("activity_room_visitor_list", R.layout.activity_room_visitor_list, SwipeRecyclerBinding::new);
        add("list_item_room_visit", R.layout.list_item_room_visit, RoomVisitBinding::new);
        add("item_room_black", R.layout.item_room_black, UserAvatarBinding3::new);
        add("dialog_room_more", R.layout.dialog_room_more, DialogRoomMoreBinding::new);
        add("dialog_room_pwd", R.layout.dialog_room_pwd, DialogRoomPwdBinding::new);
        add("dialog_share_home", R.layout.dialog_share_home, DialogShareHomeBinding::new);
        add("dialog_robot_welcome", R.layout.dialog_robot_welcome, DialogRobotWelcomeBinding::new);
        add("fragment_room_rank", R.layout.fragment_room_rank, RoomRankHeaderBinding::new);
        // Home tab: party lists, square and headlines
        add("fragment_entertain", R.layout.fragment_entertain, EntertainBinding::new);
        add("fragment_room_common", R.layout.fragment_room_common, CommonListBinding::new);
        add("fragment_room_recommend", R.layout.fragment_room_recommend, RoomListBinding::new);
        add("activity_pk_record", R.layout.activity_pk_record, PkIndicatorBinding::new);
        add("fragment_pk", R.layout.fragment_pk, StatusListBinding::new);
        add("item_pk_record", R.layout.item_pk_record, PkRecordBinding::new);
        add("fragment_person", R.layout.fragment_person, PersonHomeBinding::new);
        add("fragment_person_acty", R.layout.fragment_person_acty, RecyclerListBinding::new);
        add("fragment_person_kaihei", R.layout.fragment_person_kaihei, RecyclerListAltBinding::new);
        add("item_person_acty_rv", R.layout.item_person_acty_rv, PersonActyBinding::new);
        add("item_person_kaihei_rv", R.layout.item_person_kaihei_rv, PersonKaiheiBinding::new);
        add("item_person_following_rv", R.layout.item_person_following_rv, UserAvatarBinding::new);
        add("activity_attention_home", R.layout.activity_attention_home, BaseListBinding::new);
        add("item_attention_home", R.layout.item_attention_home, AttentionRoomBinding::new);
        add("layout_home_notice", R.layout.layout_home_notice, CircleNoticeBinding::new);
        // Red packets and lucky money
        add("d3", R.layout.d3, RedPacketHeaderBinding::new);
        add("ew", R.layout.ew, ActivityAllRedPacketBinding::new);
        add("j0", R.layout.j0, DialogSendRedpacketBinding::new);
        add("lc", R.layout.lc, FragmentRedPacketRecordBinding::new);
        add("p6", R.layout.p6, UserInfoBinding::new);
        add("p7", R.layout.p7, ReceiveRecordBinding::new);
        add("p8", R.layout.p8, SendRecordItemBinding::new);
        add("z2", R.layout.z2, RedPacketBinding::new);
        add("wallet_fragment_redbag", R.layout.wallet_fragment_redbag, WalletFragmentRedbagBinding::new);
        // Messages, relations, visitors, family and team
        add("list_item_friend", R.layout.list_item_friend, FriendListItemBinding::new);
        add("fragment_visitor_list", R.layout.fragment_visitor_list, RefreshListBinding::new);
        add("list_item_visit", R.layout.list_item_visit, VisitItemBinding::new);
        add("activity_visitor_list", R.layout.activity_visitor_list, VisitorTabBinding::new);
        add("item_add_team_member", R.layout.item_add_team_member, FamilyMemberBinding::new);
        add("item_team_list", R.layout.item_team_list, TeamInfoItemBinding::new);
        add("item_team_member_list", R.layout.item_team_member_list, TeamMemberItemBinding::new);
        // A new data-bound layout needs one add line in this block. Its name string builds the
        // expected tag, so the name has to match the tag that the inflated root carries. A
        // mismatch still compiles and only fails later, in getDataBinder.
        add("item_team_weekly_bill_transcation_record", R.layout.item_team_weekly_bill_transcation_record, TeamTransactionRecordItemBinding::new);
        // The start and the shell
        add("activity_privacy_policy", R.layout.activity_privacy_policy, PrivacyAgreementBinding::new);
    }

    /**
     * Registers one layout in all three tables at once. It is private and called only from the
     * static block, so the tables are complete before the class answers any lookup.
     */
    private static void add(String layoutName, int layoutId, Binder binder) {
        // The tag is always built as layout/<name>_0; for example, activity_setting gives
        // layout/activity_setting_0. No other index is ever registered, so only a tag ending in _0
        // can match.
        String tag = "layout/" + layoutName + "_0";
        // SparseArray.put and HashMap.put replace the value on an existing key. Registering the
        // same layout id twice therefore keeps only the last binder and tag, while LAYOUTS keeps
        // both tag strings pointing at that id.
        BINDERS.put(layoutId, binder);
        TAGS.put(layoutId, tag);
        LAYOUTS.put(tag, layoutId);
    }

    /**
     * The checks run in a fixed order. An unknown layout id returns null before the view is
     * touched, so views of layouts outside the table need no tag. A known id with an untagged root
     * throws RuntimeException. A tag that differs from the registered one throws
     * IllegalArgumentException naming both tags. Only after these checks is the binder called.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Binder binder = BINDERS.get(layoutId);
        if (binder == null) {
            return null;
        }
        // Only the root's tag is verified here, not the view's class or children.
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // equals is called on the registered String, so a tag of another type, such as an Integer,
        // fails the comparison and reaches the exception instead of a ClassCastException. For
        // example, the activity_setting id with a root tagged layout/activity_login2_0 throws.
        if (!TAGS.get(layoutId).equals(tag)) {
            throw new IllegalArgumentException("The tag for " + TAGS.get(layoutId) + " is invalid. Received: " + tag);
        }
        // The constructor reference creates a new binding on every call; nothing is cached in the
        // tables.
        return binder.bind(component, view);
    }

    /** Only merge layouts bind several roots, and the app has none. */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Returns null for every layoutId, including ids present in BINDERS, so the table above
        // serves only single-root views.
        return null;
    }

    /**
     * For example, layout/activity_setting_0 gives R.layout.activity_setting. An unregistered tag
     * such as layout/activity_setting_1, or a null tag, gives 0, so callers have to treat 0 as not
     * found.
     */
    @Override
    public int getLayoutId(String tag) {
        // The null check skips the map for a null tag. For an unknown tag the Integer stays null
        // and the next line turns it into 0; unboxing it directly would throw a
        // NullPointerException.
        Integer layoutId = tag == null ? null : LAYOUTS.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    /** The bindings use literal variable ids, and the app has no BR class. */
    @Override
    public String convertBrIdToString(int id) {
        // Answers null for any id, so no variable id can be turned back into a name through this
        // mapper.
        return null;
    }
}
