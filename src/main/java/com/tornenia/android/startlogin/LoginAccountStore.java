/*
 * Reads and writes login details in the private "login" SharedPreferences file: the last phone
 * number used under one key, and a JSON array of saved accounts under another. Each method returns
 * early when the context is null, with an empty string or null for the readers, and write or parse
 * exceptions are caught and dropped.
 */
package com.tornenia.android.startlogin;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.startlogin.bean.LoginAccountDTO;

import java.util.List;

/**
 * 登录账号信息存储 - SharedPreferences 管理
 */
public final class LoginAccountStore {

    /** 从 "login" SP 中读取上次登录手机号 */
    public static String getLastAccount(Context context) {
        if (context == null) return "";
        SharedPreferences sp = context.getSharedPreferences("login", Context.MODE_PRIVATE);
        // Gives an empty string when no number has been saved.
        return sp.getString("login_account", "");
    }

    /** 保存登录手机号到 "login" SP */
    public static void saveLastAccount(Context context, String phone) {
        if (context == null) return;
        SharedPreferences sp = context.getSharedPreferences("login", Context.MODE_PRIVATE);
        try {
            // commit writes synchronously; any exception is swallowed.
            sp.edit().putString("login_account", phone).commit();
        } catch (Exception e) {
        }
    }

    /** 从 "login" SP 中读取已保存的账号列表 (JSON 数组) */
    public static List<LoginAccountDTO> loadSavedAccounts(Context context) {
        if (context == null) return null;
        SharedPreferences sp = context.getSharedPreferences("login", Context.MODE_PRIVATE);
        // Stays null when the key is absent or empty, or when its JSON fails to parse, so callers
        // must handle null.
        List<LoginAccountDTO> accounts = null;
        String json = sp.getString("login_account_password", "");
        if (!StringUtils.isEmpty(json)) {
            try {
                accounts = JsonUtils.fromJson(json,
                    new TypeToken<List<LoginAccountDTO>>() {
                    }.getType());
            } catch (Exception e) {
            }
        }
        return accounts;
    }
}
