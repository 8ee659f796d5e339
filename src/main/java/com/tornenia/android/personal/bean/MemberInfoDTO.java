package com.tornenia.android.personal.bean;

import com.tornenia.android.startlogin.bean.Member;

/**
 * The member's profile as /member/memberInfo answers it.
 */
public class MemberInfoDTO extends Member {
}
