/*
 * Keeps one string set per user in a private SharedPreferences file, keyed by the current uid, so
 * a different signed-in uid reads and writes a different list. Reads return a fresh copy. Writes
 * replace the whole set with a synchronous commit under the instance lock, so two concurrent
 * updates cannot overwrite each other.
 */
package com.dratavan.cutesound.ui.im.avtivity;

import android.content.Context;
import android.content.SharedPreferences;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The signed-in user's IM blacklist (the accounts they blocked), kept on the device per user. */
public class NimFriendModel {
    private static final NimFriendModel INSTANCE = new NimFriendModel();

    public static NimFriendModel get() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return BasicConfig.INSTANCE.getAppContext().getSharedPreferences("nim_black_list", Context.MODE_PRIVATE);
    }

    private String key() {
        return String.valueOf(AuthModel.get().getCurrentUid());
    }

    public synchronized List<String> getMyBlackListAccount() {
        // Copies the stored set, because the set instance returned by SharedPreferences must not
        // be modified.
        return new ArrayList<>(prefs().getStringSet(key(), new HashSet<>()));
    }

    /** Adds or removes account; false when nobody is signed in. */
    public synchronized boolean setInBlackList(String account, boolean add) {
        // A uid of 0 or below counts as signed out here. getMyBlackListAccount has no such check
        // and reads whatever is stored under that uid's key.
        if (AuthModel.get().getCurrentUid() <= 0) {
            return false;
        }
        Set<String> accounts = new HashSet<>(getMyBlackListAccount());
        if (add) {
            accounts.add(account);
        } else {
            accounts.remove(account);
        }
        // commit() writes before returning, so the boolean tells whether the save worked. Adding
        // an account already present, or removing one that is absent, still writes and returns
        // true on success.
        return prefs().edit().putStringSet(key(), accounts).commit();
    }
}
