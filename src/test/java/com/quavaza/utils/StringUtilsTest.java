package com.quavaza.utils;

import com.quavaza.AppTestCase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StringUtilsTest extends AppTestCase {

    @Test
    public void nullEmptyAndTheTextNullCountAsNoValue() {
        assertTrue(StringUtils.isNull(null));
        assertTrue(StringUtils.isNull(""));
        assertTrue(StringUtils.isNull(String.valueOf((Object) null)));
        assertFalse(StringUtils.isNull("nullable"));
        assertFalse(StringUtils.isNull("0"));
    }

    /** AccountInfoActivity checks getMD5 of the typed password against the MD5Encode saved at login. */
    @Test
    public void bothDigestsGiveTheSameLowerCaseHex() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", StringUtils.getMD5("123456"));
        assertEquals(MD5Util.MD5Encode("密码abc"), StringUtils.getMD5("密码abc"));
        assertEquals(32, StringUtils.getMD5("").length());
    }
}
