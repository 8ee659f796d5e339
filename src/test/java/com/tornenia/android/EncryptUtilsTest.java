/*
 * Pins md5 to a fixed lowercase hex digest and checks that encrypt matches md5 on non-ASCII input.
 */
package com.tornenia.android;

import static org.junit.Assert.assertEquals;

import com.tornenia.android.common.util.EncryptUtils;

import org.junit.Test;

public class EncryptUtilsTest {

    @Test
    public void passwordIsSentAsLowerCaseMd5Hex() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", EncryptUtils.md5("123456"));
        assertEquals(EncryptUtils.md5("阅读"), EncryptUtils.encrypt("阅读"));
    }
}
