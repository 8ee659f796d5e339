package com.tornenia.android.readingtest.pk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A PK match: both players, whether the opponent is a robot (MEMBER_ROBOT), and the questions with
 * both sides' answers.
 */
public class PKMatchDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final Integer MEMBER_ROBOT = 1;

    private MemberClazzInfoDTO memberClazzInfo;

    private MemberClazzInfoDTO pkMemberClazzInfo;

    private Integer robot;

    private List<PkQuestionVO> pkAnswerDTOList;

    public MemberClazzInfoDTO getMemberClazzInfo() {
        return memberClazzInfo;
    }

    public MemberClazzInfoDTO getPkMemberClazzInfo() {
        return pkMemberClazzInfo;
    }

    public Integer getRobot() {
        return robot;
    }

    public List<PkQuestionVO> getPkAnswerDTOList() {
        return pkAnswerDTOList;
    }
}
