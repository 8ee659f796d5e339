/*
 * Turns reading-test question strings into styled Android text and sets how answer items look.
 * Question text holds inline markers: "#$" for a fill-in blank and "#S"…"#E" for emphasis. The
 * parse methods remove these markers and record character ranges, and buildTypedText and
 * buildBlankSpans turn those ranges into spans. buildBlankSpans also stores each blank's
 * RoundedBackgroundSpan on its answer object. clearBlankAtPoint then tests a touch against those
 * spans' rectangles, so blanks must be built and drawn before they can be cleared.
 */
package com.tornenia.android.readingtest;

import android.content.res.Resources;
import android.graphics.RectF;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.BaseAdapter;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.ui.ColorTagSpan;
import com.tornenia.android.common.ui.RoundedBackgroundSpan;
import com.tornenia.android.readingtest.bean.AnswerDTO;
import com.tornenia.android.readingtest.bean.BlankResultDTO;
import com.tornenia.android.readingtest.bean.EmphasizeResultDTO;
import com.tornenia.android.readingtest.bean.EmphasizeTagDTO;
import com.tornenia.android.readingtest.bean.ExamAnswersDTO;
import com.tornenia.android.readingtest.bean.ExamBlankAnswersDTO;
import com.tornenia.android.readingtest.bean.ExamBlankConfuseWordDTO;
import com.tornenia.android.readingtest.bean.ExamBlankQuestionParam;

import java.util.ArrayList;
import java.util.List;

public final class ReadingTestUtils {

    /**
     * Adds the single or multiple type label in front of the question for types 1/4/6/8 and
     * 2/5/7/9. Any other type gets no label and typeLen stays 0, so the two label spans cover
     * nothing. A null activity gives an empty builder.
     */
    public static SpannableStringBuilder buildTypedText(BaseActivity view, int type, String name) {
        if (null == view) {
            return new SpannableStringBuilder("");
        }
        Resources resource = view.getResources();
        int typeLen = 0;
        switch (type) {
            case 1:
            case 4:
            case 6:
            case 8:
                typeLen = resource.getString(R.string.question_type_single).length();
                name = resource.getString(R.string.question_type_single) + name;
                break;
            case 2:
            case 5:
            case 7:
            case 9:
                typeLen = resource.getString(R.string.question_type_multiple).length();
                name = resource.getString(R.string.question_type_multiple) + name;
                break;
        }
        EmphasizeResultDTO emphasizeResultDTO = null;
        // The emphasis markers are parsed only after the label is added, so the tag offsets
        // already count the label's characters and can be used directly on ss.
        if (5 == type || 4 == type) {
            emphasizeResultDTO = ReadingTestUtils.parseEmphasizeResult(name);
            name = emphasizeResultDTO.getResult();
        }
        SpannableStringBuilder ss = new SpannableStringBuilder(name);
        // The label, range 0 to typeLen, is drawn gray and at 0.9 of the text size.
        ss.setSpan(new ForegroundColorSpan(resource.getColor(R.color.text_gray)), 0, typeLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.9f);
        ss.setSpan(sizeSpan, 0, typeLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (null != emphasizeResultDTO && null != emphasizeResultDTO.getEmphasizeTagDTOList()
                && emphasizeResultDTO.getEmphasizeTagDTOList().size() > 0) {
            for (EmphasizeTagDTO emphasizeTagDTO : emphasizeResultDTO.getEmphasizeTagDTOList()) {
                ss.setSpan(new ColorTagSpan(view, resource.getColor(R.color.text_black)),
                        emphasizeTagDTO.getStart(), emphasizeTagDTO.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
        return ss;
    }

    /**
     * 计算完形填空的背景位置
     */
    public static SpannableStringBuilder buildBlankSpans(BaseActivity view, ExamBlankQuestionParam blankQuestionParam) {
        // Each blank's start and end index into the question text. A chosen word replaces that
        // range, and the spans below use those offsets shifted by earlier chosen words. The blank
        // list must be non-null, since
        // it is read here before any null check.
        List<ExamBlankAnswersDTO> examAnswersDTOs = blankQuestionParam.getExamBlankAnswersDTOList();
        String name = blankQuestionParam.getQuestion();
        Resources resources = view.getResources();

        int typeLen = 0;

        // The gray label styling applies only when the question already starts with the blank-type
        // label, which is what parseBlankResult adds when havePrefix is true.
        if (name.startsWith(view.getString(R.string.question_type_blank))) {
            typeLen = view.getString(R.string.question_type_blank).length();
        }
        //把已选的词填入题目
        int[] starts = new int[examAnswersDTOs.size()];
        int[] ends = new int[examAnswersDTOs.size()];
        int offset = 0;
        // Entries are handled in list order, and offset only moves later entries. The list must
        // therefore be in ascending text order, as parseBlankResult produces it.
        for (int i = 0; i < examAnswersDTOs.size(); i++) {
            ExamBlankAnswersDTO blankAnswersDTO = examAnswersDTOs.get(i);
            starts[i] = blankAnswersDTO.getStart() + offset;
            ends[i] = blankAnswersDTO.getEnd() + offset;
            if (blankAnswersDTO.getConfuseWordPosition() >= 0) {
                // A chosen word replaces the blank's range. For example, a one-character blank at
                // 2..3 filled with "apple" gives delta 4, so ends[i] becomes 7 and every later
                // blank shifts right by 4.
                int oldLength = name.length();
                String oldBlankName = name.substring(0, starts[i]);
                String lastName = name.substring(ends[i], name.length());
                name = oldBlankName + blankAnswersDTO.getWord() + lastName;
                int delta = name.length() - oldLength;
                ends[i] += delta;
                offset += delta;
            }
        }
        SpannableStringBuilder ss = new SpannableStringBuilder(name);
        ss.setSpan(new ForegroundColorSpan(resources.getColor(R.color.text_gray)), 0, typeLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.9f);
        ss.setSpan(sizeSpan, 0, typeLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Each blank gets a rounded background span. Its colours depend on whether results are
        // shown and whether a word was chosen.
        if (null != examAnswersDTOs && examAnswersDTOs.size() > 0) {
            for (int i = 0; i < examAnswersDTOs.size(); i++) {
                ExamBlankAnswersDTO blankAnswersDTO = examAnswersDTOs.get(i);
                int radius = blankQuestionParam.getRadius();
                int defaultBgColor = resources.getColor(R.color.white);
                int defaultBorder = resources.getColor(R.color.text_black);
                int defaultTextColor = resources.getColor(R.color.white);
                int bgColor = defaultBgColor;
                int borderColor = defaultBorder;
                int textColor = defaultTextColor;

                // With results shown, a chosen word uses the right or wrong palette from isResult.
                // An unanswered blank counts as wrong.
                if (blankQuestionParam.isShowBlankResult()) {//显示答题结果
                    if (blankAnswersDTO.getConfuseWordPosition() >= 0) {
                        if (blankAnswersDTO.isResult()) {
                            bgColor = blankQuestionParam.getRightBgColor();
                            borderColor = blankQuestionParam.getRightBorderColor();
                            textColor = blankQuestionParam.getRightTextColor();
                        } else {
                            bgColor = blankQuestionParam.getWrongBgColor();
                            borderColor = blankQuestionParam.getWrongBorderColor();
                            textColor = blankQuestionParam.getWrongTextColor();
                        }
                    } else {//没有选词，显示错误答案
                        bgColor = blankQuestionParam.getWrongBgColor();
                        borderColor = blankQuestionParam.getWrongBorderColor();
                        textColor = blankQuestionParam.getWrongBgColor();
                    }
                } else {//不显示答题结果
                    // Without results, a filled blank uses the select palette and an empty blank
                    // the plain palette.
                    if (blankAnswersDTO.getConfuseWordPosition() >= 0) {
                        bgColor = blankQuestionParam.getSelectBgColor();
                        borderColor = blankQuestionParam.getSelectBorderColor();
                        textColor = blankQuestionParam.getSelectTextColor();
                    } else {//没有选词
                        bgColor = blankQuestionParam.getBgColor();
                        borderColor = blankQuestionParam.getBorderColor();
                        textColor = blankQuestionParam.getTextColor();
                    }
                }
                RoundedBackgroundSpan backgroundSpan = new RoundedBackgroundSpan(view, bgColor,
                        borderColor, textColor, radius);
                ss.setSpan(backgroundSpan, starts[i], ends[i], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Keeping the span on the DTO lets clearBlankAtPoint read the rectangle recorded
                // on that span later.
                blankAnswersDTO.setBackgroundSpan(backgroundSpan);
            }

        }
        return ss;
    }

    /**
     * 解析完形填空结果
     */
    public static BlankResultDTO parseBlankResult(BaseActivity view, boolean havePrefix, String result) {
        // The prefix is added before parsing, so the blank offsets below include its length.
        if (havePrefix) {
            result = view.getString(R.string.question_type_blank) + result;
        }
        BlankResultDTO blankResultDTO = new BlankResultDTO();
        List<ExamBlankAnswersDTO> blankAnswersDTOList = new ArrayList<>();
        // Each pass replaces the first "#$" with a one-character placeholder and records its range
        // as [index, index+1). For example, "ab#$cd#$" first becomes "ab填cd#$" with blank 2..3,
        // then "ab填cd填" with blank 5..6.
        int start = result.indexOf("#$");
        while (start >= 0) {
            String resultNew = "";
            ExamBlankAnswersDTO blankAnswers = new ExamBlankAnswersDTO();
            // At index 0 this gives the same 0..1 range the general branch would give.
            if (start == 0) {
                resultNew = "填" + result.substring(2, result.length());
                blankAnswers.setStart(0);
                blankAnswers.setEnd(1);
            } else {
                String dtoStart = result.substring(0, start);
                resultNew = dtoStart + "填" + result.substring(start + 2, result.length());
                int number = dtoStart.length() + 1;
                blankAnswers.setStart(dtoStart.length());
                blankAnswers.setEnd(number);
            }
            blankAnswersDTOList.add(blankAnswers);
            result = resultNew;
            start = result.indexOf("#$");
        }
        blankResultDTO.setExamBlankAnswersDTOList(blankAnswersDTOList);
        blankResultDTO.setResult(result);
        return blankResultDTO;
    }

    /**
     * 计算着重号
     */
    public static EmphasizeResultDTO parseEmphasizeResult(String result) {
        EmphasizeResultDTO emphasizeResultDTO = new EmphasizeResultDTO();
        List<EmphasizeTagDTO> examAnswersDTOs = new ArrayList<>();
        // Each pass removes the first "#S" and "#E" markers and keeps the text between them. For
        // example, "a#Sbc#Ed" becomes "abcd" with a tag from 1 to 3. The loop stops once there is
        // no "#S" or the first "#E" does not come after it, and any leftover markers stay in the
        // text.
        int start = result.indexOf("#S");
        int end = result.indexOf("#E");
        while (start >= 0 && end > start) {
            EmphasizeTagDTO emphasizeTagDTO = new EmphasizeTagDTO();
            String resultNew = "";
            if (start == 0) {
                String dtoStart = result.substring(start + 2, end);
                String dtoEnd = result.substring(end + 2, result.length());
                resultNew = dtoStart + dtoEnd;
                emphasizeTagDTO.setStart(0);
                emphasizeTagDTO.setEnd(dtoStart.length());
            } else {
                String dtoStart = result.substring(0, start);
                String embranceCenter = result.substring(start + 2, end);
                String dtoEnd = result.substring(end + 2, result.length());
                resultNew = dtoStart + embranceCenter + dtoEnd;
                emphasizeTagDTO.setStart(dtoStart.length());
                // End is exclusive: prefix length plus emphasized length.
                int number = dtoStart.length() + embranceCenter.length();
                emphasizeTagDTO.setEnd(number);
            }
            examAnswersDTOs.add(emphasizeTagDTO);
            result = resultNew;
            start = result.indexOf("#S");
            end = result.indexOf("#E");
        }
        emphasizeResultDTO.setEmphasizeTagDTOList(examAnswersDTOs);
        emphasizeResultDTO.setResult(result);
        return emphasizeResultDTO;
    }


    /**
     * 构造答案
     */
    public static ExamAnswersDTO createAnswer(BaseActivity view, AnswerDTO answer, boolean isPicAnswers) {
        // Builds a neutral answer item: text and tag are copied from the answer, the background
        // depends on picture versus text style, the title is black and the result tag is hidden.
        ExamAnswersDTO temp = new ExamAnswersDTO();
        temp.setDesc(answer.getDesc());
        temp.setTag(answer.getTag());
        if (!isPicAnswers) {
            temp.setBgResId(R.drawable.btn_radius20_line_gray);
        } else {
            temp.setBgResId(R.drawable.layout_pic_answers_white);
        }
        temp.setTvTitleColorId(view.getResources().getColor(R.color.text_black));
        temp.setShowTag(false);
        return temp;
    }

    /**
     * 设置文字答案的的选择状态
     */
    public static void markAnswer(BaseActivity view, ExamAnswersDTO item, boolean result) {
        // Both outcomes set a white title and show the result tag. Only the background and icon
        // differ between right and wrong.
        if (result) {//答案正确
            item.setBgResId(R.drawable.btn_radius20_bg_green);
            item.setTvTitleColorId(view.getResources().getColor(R.color.white));
            item.setShowTag(true);
            item.setTagResId(R.mipmap.ic_reading_exam_right);
        } else {//答案错误
            item.setBgResId(R.drawable.btn_radius20_bg_wrong);
            item.setTvTitleColorId(view.getResources().getColor(R.color.white));
            item.setShowTag(true);
            item.setTagResId(R.mipmap.ic_reading_exam_wrong);
        }
    }

    /**
     * 设置图片答案的的选择状态
     */
    public static void markPicAnswer(ExamAnswersDTO view, boolean isRight) {
        // Unlike markAnswer, this leaves the title colour unchanged.
        if (isRight) {
            view.setBgResId(R.drawable.layout_pic_answers_right);
            view.setShowTag(true);
            view.setTagResId(R.mipmap.ic_reading_exam_pic_right);
        } else {
            view.setBgResId(R.drawable.layout_pic_answers_wrong);
            view.setShowTag(true);
            view.setTagResId(R.mipmap.ic_reading_exam_pic_wrong);
        }
    }

    /**
     * Clears any blank whose drawn rectangle contains the touch point. It returns true if at least
     * one blank was hit, even an empty one.
     */
    public static boolean clearBlankAtPoint(List<ExamBlankAnswersDTO> datas, float xAt, float yAt, BaseAdapter adapter,
                                            List<ExamBlankConfuseWordDTO> confuseWords) {
        boolean isClear = false;
        for (ExamBlankAnswersDTO wordDTO : datas) {
            RoundedBackgroundSpan backgroundSpan = wordDTO.getBackgroundSpan();
            // Blanks without a span or recorded rectangle are skipped, so a touch before layout
            // clears nothing.
            if (null != backgroundSpan && null != backgroundSpan.rect) {
                RectF rect = backgroundSpan.rect;
                //判断点是否在文字上
                if (xAt > rect.left && xAt < rect.right && yAt > rect.top && yAt < rect.bottom) {
                    // The confusion word at the blank's stored index is released: it is unchecked
                    // and unlinked from any blank. Then the blank is marked empty with -1.
                    if (wordDTO.getConfuseWordPosition() >= 0) {
                        ExamBlankConfuseWordDTO wordDTODelete = confuseWords.get(wordDTO.getConfuseWordPosition());
                        wordDTODelete.setCheck(false);
                        wordDTODelete.setBlankPosition(-1);
                    }
                    adapter.notifyDataSetChanged();
                    wordDTO.setConfuseWordPosition(-1);
                    isClear = true;
                }
            }
        }
        return isClear;
    }

}
