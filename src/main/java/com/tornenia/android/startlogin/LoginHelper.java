/*
 * Completes a login by saving the member and, if asked, returning to the main screen. It also
 * keeps a short list of recently used accounts in private preferences, with an MD5 of each
 * password, and checks that phone input is eleven digits. The password screen calls
 * saveLoginAccount and then finishLogin with the same Member. finishLogin always finishes the
 * given activity, so it has to be the last call.
 */
package com.tornenia.android.startlogin;

import android.content.Intent;
import android.content.SharedPreferences;

import com.tornenia.android.MainActivity;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.util.ActivityTracker;
import com.tornenia.android.common.util.EncryptUtils;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.homepage.HomePageHelper;
import com.tornenia.android.startlogin.bean.LoginAccountDTO;
import com.tornenia.android.startlogin.bean.Member;

import java.util.ArrayList;
import java.util.List;

public final class LoginHelper {
    /**
     * Resets the login-exit flag and marks user info as loaded before the member is saved. Agent
     * headers are refreshed only when MemberStore reports a login after the save.
     */
    public static void finishLogin(BaseActivity activity, Member member, boolean redirect) {
        LoginActivity.exiting = false;
        HomePageHelper.userInfoLoaded = true;
        MemberStore.saveMember(activity, member);
        if (MemberStore.isLoggedIn()) {
            HomePageHelper.markAllLoaded();
            activity.imageLoaderManager.updateAgentHeaders(activity);
        }
        if (redirect) {
            Intent intent = new Intent(activity, MainActivity.class);
            // CLEAR_TOP is set only when MainActivity is already in the stack, so the existing
            // instance is brought forward and the screens above it are dropped; otherwise a fresh
            // one is started.
            if (ActivityTracker.isInStack(MainActivity.class))
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("showStart", false);
            activity.startActivity(intent);
        }
        activity.finish();
    }
    /**
     * The mobile number is always stored as the last account. The account list is touched only
     * when savePWD is true. Any exception, including one from the store, is swallowed, and the
     * list is then left unwritten.
     */
    public static void saveLoginAccount(BaseActivity activity, Member member, boolean savePWD, String password) {
        try {

            int existIndex = -1;
            LoginAccountStore.saveLastAccount(activity, member.getMobileNo());
            if (savePWD) {
                LoginAccountDTO newLoginAccount = new LoginAccountDTO();
                newLoginAccount.setMobileNo(member.getMobileNo());
                // An empty password leaves the hash and length unset, so the entry keeps only
                // number, nickname and avatar.
                if (!StringUtils.isEmpty(password)) {
                    newLoginAccount.setPasswordMD5(EncryptUtils.md5(password));
                    newLoginAccount.setPasswordLenght(password.length());
                }

                newLoginAccount.setNickName(member.getNickName());
                newLoginAccount.setAvatar(member.getAvatar());

                List<LoginAccountDTO> listAccount = LoginAccountStore.loadSavedAccounts(activity);
                if (listAccount == null) {
                    listAccount = new ArrayList<LoginAccountDTO>();
                }

                if (listAccount != null && listAccount.size() > 0) {
                    // The loop does not break, so if the number appears more than once, the index
                    // of the last match wins.
                    for (int i = 0; i < listAccount.size(); i++) {
                        if (listAccount.get(i).getMobileNo().equals(newLoginAccount.getMobileNo())) {
                            existIndex = i;
                        }
                    }
                }

                // An existing entry is removed and the new one is appended, which moves a
                // returning account to the end as the most recent.
                if (existIndex >= 0) {
                    listAccount.remove(existIndex);
                }
                listAccount.add(newLoginAccount);

                // Only one entry is dropped, from the front. For example, with A, B, C saved,
                // adding D gives four entries, A is removed, and B, C, D is left. Adding B instead
                // removes B, appends it, and gives A, C, B with no drop.
                if (listAccount.size() > 3) {
                    listAccount.remove(0);
                }
                SharedPreferences sp = activity.getSharedPreferences("login", activity.MODE_PRIVATE);
                // commit writes synchronously, so the list is on disk before finishLogin runs.
                sp.edit().putString("login_account_password", JsonUtils.toJson(listAccount)).commit();
            }
        } catch (Exception ex) {
        }

    }

    /**
     * Valid only for exactly 11 characters that each parse as an int on their own. For example,
     * "12345678901" passes, while "1234567890" (10 characters) and "1234567890a" fail.
     */
    public static boolean isValidPhone(String phone) {
        boolean valid = false;
        if (phone != null && phone.length() != 0) {
            char[] phoneArr = phone.toCharArray();
            if (phoneArr.length == 11) {
                boolean numericFlag = true;
                for (char c : phoneArr) {
                    if (!isNumeric(String.valueOf(c))) {
                        numericFlag = false;
                        break;
                    }
                }
                if (numericFlag) valid = true;
            }
        }
        return valid;
    }

    /**
     * Each call gets a one-character string from isValidPhone, so a sign such as "+" or "-" makes
     * parseInt throw and returns false.
     */
    private static boolean isNumeric(String str) {
        boolean result;
        try {
            Integer.parseInt(str);
            result = true;
        } catch (Exception ex) {
            result = false;
        }
        return result;
    }
}
