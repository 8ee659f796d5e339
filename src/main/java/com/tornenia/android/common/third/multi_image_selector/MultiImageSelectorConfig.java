/*
 * Mutable holder for image-picker options whose defaults are camera shown, at most nine images and
 * multi-select mode; defaultList and data stay null until the caller fills them.
 */
package com.tornenia.android.common.third.multi_image_selector;

import java.util.ArrayList;

/**
 * 图片选择的设置，调用方填好后作为Intent参数传给MultiImageSelectorActivity
 */
public class MultiImageSelectorConfig {

    public static MultiImageSelectorConfig instance;

    /** 是否显示拍照 */
    public boolean showCamera = true;
    /** 最多选择的图片数 */
    public int maxSelectCount = 9;
    /** 选择模式：MultiImageSelectorActivity.MODE_SINGLE 或 MODE_MULTI */
    public int selectCountMode = MultiImageSelectorActivity.MODE_MULTI;
    /** 默认选中的图片路径 */
    public ArrayList<String> defaultList;
    /** 调用方附带的数据，原样放回结果 */
    public String data;
}
