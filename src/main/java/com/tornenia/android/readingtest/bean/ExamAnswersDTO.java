/*
 * Holds the display state of one answer option: its tag and text, whether it is checked, and
 * whether the tag is shown. It also holds three Android resource ids, for the background, the tag
 * and the title color, which the code drawing the option applies. otherPicUrl can be set but is
 * not read within this class.
 */
package com.tornenia.android.readingtest.bean;

/**
 * An answer option as shown: checked, its tag and text, and the resources that mark it.
 */
public class ExamAnswersDTO {

    private String tag;

    private String desc;

    private boolean check;

    private boolean showTag;

    /**
     * Until they are set, the three resource id fields stay 0, which Android never assigns to a
     * resource.
     */
    private int bgResId;

    private int tagResId;

    private int tvTitleColorId;

    private String otherPicUrl;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isShowTag() {
        return showTag;
    }

    public void setShowTag(boolean showTag) {
        this.showTag = showTag;
    }

    public int getBgResId() {
        return bgResId;
    }

    public void setBgResId(int bgResId) {
        this.bgResId = bgResId;
    }

    public int getTagResId() {
        return tagResId;
    }

    public void setTagResId(int tagResId) {
        this.tagResId = tagResId;
    }

    public int getTvTitleColorId() {
        return tvTitleColorId;
    }

    public void setTvTitleColorId(int tvTitleColorId) {
        this.tvTitleColorId = tvTitleColorId;
    }

    public void setOtherPicUrl(String otherPicUrl) {
        this.otherPicUrl = otherPicUrl;
    }
}
