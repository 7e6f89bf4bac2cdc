/*
 * Null-or-empty check; a string of only spaces counts as non-empty.
 */
package com.qq.gdt.action.util;

/**
 * 字符串工具
 */
public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
