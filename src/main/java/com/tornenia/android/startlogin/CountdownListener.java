/*
 * Receives each countdown tick, then a completion call with the total.
 */
package com.tornenia.android.startlogin;

public interface CountdownListener {

    void onTick(int tick);

    void onComplete(int total);
}
