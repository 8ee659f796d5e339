/* Stand-in for the Tencent push SDK, which no registry serves: plain, it delivers nothing by itself. */
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
