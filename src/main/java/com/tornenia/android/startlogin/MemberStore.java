/*
 * Holds the logged-in member's state in static fields and mirrors parts of it to the private
 * "member" SharedPreferences file as JSON. The member, account and center save methods replace
 * their static copy, then commit Gson output under their own key. Each matching load replaces the
 * copy only when parsing yields an object, and each clear nulls the copy and stores an empty
 * string, which loads treat as absent. The status checks read only the static fields, so they
 * reflect stored data only after the matching load or save has run. Helpers also format grade and
 * name text.
 */
package com.tornenia.android.startlogin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.personal.bean.MemberAccountInfoDTO;
import com.tornenia.android.personal.bean.MemberCenterInfoDTO;
import com.tornenia.android.personal.bean.MemberInfoDTO;
import com.tornenia.android.personal.bean.MemberLocateDTO;
import com.tornenia.android.startlogin.bean.Member;

public final class MemberStore
{
    /**
     * Set by saveMember, and by loadMember when parsing succeeds; nulled by clearMember.
     * isLoggedIn reads only this copy.
     */
    public static Member currentMember = null;
    public static MemberInfoDTO currentMemberInfo;
    public static MemberCenterInfoDTO currentCenterInfo;
    public static MemberAccountInfoDTO currentAccountInfo;
    public static String city = "福州市";
    /**
     * Zero until loadLocation parses a stored location; saveLocation does not change these fields.
     */
    public static double longitude = 0.0D;
    public static double latitude = 0.0D;
    public static int pendingCount = 0;
    public static int readingTestCount = 0;
    public static int mathTestCount = 0;
    public static int energy = 0;

    /** 格式化年级+班级 (数字格式) */
    public static String formatGrade(Integer grade, Integer classNo) {
        // A null grade gives an empty string. With a class number, the text is grade, year
        // character, class number and class character: grade 3 and class 2 give "3年2班". Without a
        // class number the result is rebuilt as grade plus the grade suffix, "3年级".
        if (grade == null) return "";
        String result = grade + "年";
        if (classNo != null) {
            result = result + classNo + "班";
        } else {
            result = grade + "年级";
        }
        return result;
    }

    /** 获取显示名 */
    public static String displayName(String name, String mobileNo) {
        // A non-empty name is returned as is. Otherwise, a mobile number longer than four
        // characters gives the tail-number label plus its last four digits, so an 11-digit number
        // ending in 1234 yields that label followed by "1234". A missing number, or one of four
        // characters or fewer, gives the anonymous label.
        if (StringUtils.isEmpty(name)) {
            if (StringUtils.isEmpty(mobileNo) || mobileNo.length() <= 4) {
                return "匿名用户";
            }
            return "尾号" + mobileNo.substring(mobileNo.length() - 4, mobileNo.length());
        }
        return name;
    }

    /** 保存地理位置 */
    public static void saveLocation(Context context, double lng, double lat) {
        if (context == null) return;
        // Only the stored JSON under member_locate changes here; the static longitude and latitude
        // are refreshed by loadLocation.
        SharedPreferences sp = context.getSharedPreferences("member", Context.MODE_PRIVATE);
        MemberLocateDTO locate = new MemberLocateDTO();
        locate.setLatitude(lat);
        locate.setLongitude(lng);
        try {
            String json = JsonUtils.toJson(locate);
            sp.edit().putString("member_locate", json).commit();
        } catch (Exception e) {
        }
    }

    /** 保存账户信息 */
    public static void saveAccountInfo(Context context, MemberAccountInfoDTO accountInfo) {
        if (context == null) return;
        // The static copy is replaced before serialising, so it changes even when nothing is
        // written or the commit throws.
        currentAccountInfo = accountInfo;
        SharedPreferences sp = context.getSharedPreferences("member", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = gson.toJson(accountInfo);
        if (json != null && json.length() > 0) {
            try {
                sp.edit().putString("member_account", json).commit();
            } catch (Exception e) {
            }
        }
    }

    /** 保存会员中心信息 */
    public static void saveCenterInfo(Context context, MemberCenterInfoDTO centerInfo) {
        if (context == null) return;
        currentCenterInfo = centerInfo;
        SharedPreferences sp = context.getSharedPreferences("member", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = gson.toJson(centerInfo);
        if (json != null && json.length() > 0) {
            try {
                sp.edit().putString("member_center", json).commit();
            } catch (Exception e) {
            }
        }
    }

    /** 保存会员信息 */
    public static void saveMember(Context context, Member member) {
        if (context == null) return;
        currentMember = member;
        SharedPreferences sp = context.getSharedPreferences("member", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // Gson serialises a null member as the text null, which passes the length check.
        // loadMember later parses it back to null and so leaves the static copy unchanged.
        String json = gson.toJson(member);
        if (json != null && json.length() > 0) {
            try {
                sp.edit().putString("member_info", json).commit();
            } catch (Exception e) {
            }
        }
    }

    /** 是否免费试用 */
    public static boolean isFreeTrial() {
        // True only when both static copies are present, the account status equals 2, the
        // old-member flag equals 1 and more than zero free days remain; a missing copy gives
        // false.
        if (currentCenterInfo == null || currentAccountInfo == null) return false;
        return currentAccountInfo.getStatus().intValue() == 2
            && currentCenterInfo.getOldMember().intValue() == 1
            && currentCenterInfo.getFreeRemainDays().intValue() > 0;
    }

    /** 会员信息是否变更 */
    public static boolean isMemberChanged(MemberCenterInfoDTO centerInfo) {
        // A null current copy counts as unchanged. Card numbers decide first: both empty is
        // unchanged, and one empty or the two differing is a change. With equal card numbers, a
        // missing remaining-days value on either side counts as a change; otherwise the values are
        // compared. Equal cards with 5 and 4 days give true.
        if (currentCenterInfo == null) return false;
        if (StringUtils.isEmpty(currentCenterInfo.getMemberCardNo())) {
            if (StringUtils.isEmpty(centerInfo.getMemberCardNo())) return false;
            return true;
        }
        if (StringUtils.isEmpty(centerInfo.getMemberCardNo())) return true;
        if (!currentCenterInfo.getMemberCardNo().equals(centerInfo.getMemberCardNo())) return true;
        if (currentCenterInfo.getFreeRemainDays() == null || centerInfo.getFreeRemainDays() == null) return true;
        return !currentCenterInfo.getFreeRemainDays().equals(centerInfo.getFreeRemainDays());
    }

    /** 年级+班级文本 (字符串格式) */
    public static String formatGradeClass(String gradeName, String className) {
        // An empty grade name gives an empty string. With a class name, the year character is
        // added only when the grade lacks it, and the class character only when the class name
        // lacks it: "3" and "2" give "3年2班", while "3年级" and "2班" give "3年级2班". Without a class, a
        // grade lacking the year character gets the grade suffix.
        if (StringUtils.isEmpty(gradeName)) return "";
        if (!StringUtils.isEmpty(className)) {
            String result = gradeName;
            if (!gradeName.contains("年")) {
                result = gradeName + "年";
            }
            return className.contains("班") ? result + className : result + className + "班";
        }
        String result = gradeName;
        if (!gradeName.contains("年")) {
            result = gradeName + "年级";
        }
        return result;
    }

    /** 清除会员信息 */
    public static void clearMember(Context context) {
        if (context == null) return;
        currentMember = null;
        SharedPreferences sp = context.getSharedPreferences("member", Context.MODE_PRIVATE);
        try {
            // An empty value is stored rather than the key being removed; loadMember treats an
            // empty string as no stored member.
            sp.edit().putString("member_info", "").commit();
        } catch (Exception e) {
        }
    }

    /** 未登录时打开登录页 */
    public static void goLogin(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /** 是否老会员 */
    public static boolean isOldMember() {
        // Null-safe: false when there is no center info or the flag is missing, and true only when
        // the flag equals 1.
        return currentCenterInfo != null
            && currentCenterInfo.getOldMember() != null
            && currentCenterInfo.getOldMember().intValue() == 1;
    }

    /** 加载账户信息 */
    public static MemberAccountInfoDTO loadAccountInfo(Context context) {
        if (context == null) return null;
        SharedPreferences sp = context.getSharedPreferences("member", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        MemberAccountInfoDTO accountInfo = null;
        String json = sp.getString("member_account", "");
        if (json != null && json.length() > 0) {
            try {
                accountInfo = gson.fromJson(json, MemberAccountInfoDTO.class);
            } catch (Exception e) {
            }
        }
        // A missing or unparsable value returns null but leaves the existing static copy in place.
        if (accountInfo != null) {
            currentAccountInfo = accountInfo;
        }
        return accountInfo;
    }

    /** 是否超级VIP */
    public static boolean isSvip() {
        return currentCenterInfo != null
            && currentCenterInfo.getSvip() != null
            && currentCenterInfo.getSvip().intValue() == 1;
    }

    /** 清除账户信息 */
    public static void clearAccountInfo(Context context) {
        if (context == null) return;
        currentAccountInfo = null;
        SharedPreferences sp = context.getSharedPreferences("member", Context.MODE_PRIVATE);
        try {
            sp.edit().putString("member_account", "").commit();
        } catch (Exception e) {
        }
    }

    /** 是否已登录 */
    public static boolean isLoggedIn() {
        // Needs a current member with a non-empty mobile number and a non-empty token. Since only
        // the static copy is read, loadMember or saveMember must have run first in this process.
        if (currentMember == null) return false;
        if (StringUtils.isEmpty(currentMember.getMobileNo())) return false;
        return !StringUtils.isEmpty(currentMember.getJwtoken());
    }

    /** 加载会员中心信息 */
    public static MemberCenterInfoDTO loadCenterInfo(Context context) {
        if (context == null) return null;
        SharedPreferences sp = context.getSharedPreferences("member", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        MemberCenterInfoDTO centerInfo = null;
        String json = sp.getString("member_center", "");
        if (json != null && json.length() > 0) {
            try {
                centerInfo = gson.fromJson(json, MemberCenterInfoDTO.class);
            } catch (Exception e) {
            }
        }
        if (centerInfo != null) {
            currentCenterInfo = centerInfo;
        }
        return centerInfo;
    }

    /** 是否为未过期的柜机会员 */
    public static boolean isCabinetVip() {
        // Needs a positive cabinet VIP id and the current epoch-millisecond time still before the
        // stored end time; missing center info gives false.
        return currentCenterInfo != null
            && currentCenterInfo.getCabinetVipId() != null
            && currentCenterInfo.getCabinetVipId().intValue() > 0
            && System.currentTimeMillis() < currentCenterInfo.getCabinetEndTime();
    }

    /** 清除会员中心信息 */
    public static void clearCenterInfo(Context context) {
        if (context == null) return;
        currentCenterInfo = null;
        SharedPreferences sp = context.getSharedPreferences("member", Context.MODE_PRIVATE);
        try {
            sp.edit().putString("member_center", "").commit();
        } catch (Exception e) {
        }
    }

    /** 加载地理位置 */
    public static MemberLocateDTO loadLocation(Context context) {
        if (context == null) return null;
        SharedPreferences sp = context.getSharedPreferences("member", Context.MODE_PRIVATE);
        MemberLocateDTO locate = null;
        String json = sp.getString("member_locate", "");
        if (json != null && json.length() > 0) {
            try {
                // Parsed with JsonUtils rather than a Gson instance; the static coordinates update
                // only when this yields an object.
                locate = JsonUtils.fromJson(json, MemberLocateDTO.class);
            } catch (Exception e) {
            }
        }
        if (locate != null) {
            longitude = locate.getLongitude();
            latitude = locate.getLatitude();
        }
        return locate;
    }

    /** 加载会员信息 */
    public static Member loadMember(Context context) {
        if (context == null) return null;
        SharedPreferences sp = context.getSharedPreferences("member", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        Member member = null;
        String json = sp.getString("member_info", "");
        if (json != null && json.length() > 0) {
            try {
                member = gson.fromJson(json, Member.class);
            } catch (Exception e) {
            }
        }
        if (member != null) {
            currentMember = member;
        }
        return member;
    }
}
