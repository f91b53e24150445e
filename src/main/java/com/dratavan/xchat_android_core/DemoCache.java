/*
 * Keeps app state between runs in one private SharedPreferences file, storing objects as Gson JSON
 * strings and the time, splash path and guide flag as plain values. Every object pair goes through
 * save() and read(), and every method reopens the preferences from BasicConfig's app context, so
 * that context must be set before any call. Writes use apply(), so later reads in the process see
 * them at once while the disk write finishes in the background.
 */
package com.dratavan.xchat_android_core;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.dratavan.xchat_android_core.auth.entity.AccountInfo;
import com.dratavan.xchat_android_core.auth.entity.ThirdUserInfo;
import com.dratavan.xchat_android_core.auth.entity.TicketInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftListInfo;
import com.dratavan.xchat_android_core.initial.SplashComponent;
import com.dratavan.xchat_android_core.initial.bean.InitInfo;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

/**
 * What the app keeps between runs: the account and its ticket, the start-up data and splash ad,
 * the gift list, and one-time flags. Objects are kept as JSON in the app's preferences.
 */
public class DemoCache {
    private static final String PREFS = "demo_cache";
    private static final String ACCOUNT = "current_account_info";
    private static final String TICKET = "ticket_info";
    private static final String THIRD_USER = "third_user_info";
    private static final String INIT_INFO = "init_info";
    private static final String INIT_INFO_TIME = "init_info_saving_time";
    private static final String SPLASH = "splash_info";
    private static final String SPLASH_PICTURE = "splash_picture";
    private static final String GIFT_LIST = "gift_list";
    private static final String CIRCLE_GUIDE = "circle_first_guide";

    private static final Gson GSON = new Gson();

    /**
     * Fetched on every call rather than held in a field; Android hands back the same instance for
     * the same name within a process.
     */
    private static SharedPreferences prefs() {
        return BasicConfig.INSTANCE.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void save(String key, Object value) {
        // A null value stores a null string, which SharedPreferences treats as removing the key,
        // so the matching read then returns null.
        prefs().edit().putString(key, value == null ? null : GSON.toJson(value)).apply();
    }

    private static <T> T read(String key, Class<T> type) {
        String json = prefs().getString(key, null);
        // A key never saved, or cleared by saving null, gives null without touching Gson.
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveCurrentAccountInfo(AccountInfo accountInfo) {
        save(ACCOUNT, accountInfo);
    }

    public static AccountInfo readCurrentAccountInfo() {
        return read(ACCOUNT, AccountInfo.class);
    }

    public static void saveTicketInfo(TicketInfo ticketInfo) {
        save(TICKET, ticketInfo);
    }

    public static TicketInfo readTicketInfo() {
        return read(TICKET, TicketInfo.class);
    }

    public static void saveThirdUserInfo(ThirdUserInfo thirdUserInfo) {
        save(THIRD_USER, thirdUserInfo);
    }

    public static void saveInitInfo(InitInfo initInfo) {
        save(INIT_INFO, initInfo);
    }

    public static InitInfo readInitInfo() {
        return read(INIT_INFO, InitInfo.class);
    }

    public static void saveInitInfoSavingTime(long time) {
        // Stored as a raw long, not through save(), so it is not JSON.
        prefs().edit().putLong(INIT_INFO_TIME, time).apply();
    }

    public static long readInitInfoSavingTime() {
        // 0 when no time has been saved.
        return prefs().getLong(INIT_INFO_TIME, 0);
    }

    public static void saveSplashInfo(SplashComponent splashComponent) {
        save(SPLASH, splashComponent);
    }

    public static SplashComponent readSplashInfo() {
        return read(SPLASH, SplashComponent.class);
    }

    public static void saveSplashPicture(String path) {
        // The path is stored as given, not as JSON; a null path removes the entry.
        prefs().edit().putString(SPLASH_PICTURE, path).apply();
    }

    public static String readSplashPicture() {
        return prefs().getString(SPLASH_PICTURE, null);
    }

    public static void saveGiftList(GiftListInfo giftListInfo) {
        save(GIFT_LIST, giftListInfo);
    }

    public static GiftListInfo readGiftList() {
        return read(GIFT_LIST, GiftListInfo.class);
    }

    public static void saveCircleFirstGuide(boolean shown) {
        prefs().edit().putBoolean(CIRCLE_GUIDE, shown).apply();
    }

    public static boolean readCircleFirstGuide() {
        // false until saveCircleFirstGuide has stored a value.
        return prefs().getBoolean(CIRCLE_GUIDE, false);
    }
}
