package com.tornenia.android.personal;

import com.tornenia.android.common.WebViewActivity;

/**
 * The web page where a member without book slots charges a deposit. It loads the "url" extra
 * like any other web page; the "CenterId" extra travels with the intent.
 */
public class ChargeWebActivity extends WebViewActivity {
}
