/*
 * String helpers: a lowercase hex MD5 of the UTF-8 bytes, and random usernames and passwords drawn
 * from SecureRandom.
 */
package com.valtavo.startobj.util.string;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * 字符串工具
 */
public class SOStringUtil {

    private static final String LETTERS = "abcdefghijkmnpqrstuvwxyz";
    private static final String DIGITS = "23456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 32 位小写 MD5，按 UTF-8 取字节
     */
    public static String Md5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps each byte's leading zero, so the 16 digest bytes always give 32
                // characters; e.g. byte 0x0a becomes "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 一键注册用的随机账号
     *
     * @param prefix 账号前缀
     * @return {账号, 密码}：前缀 + 8 位数字，8 位字母数字密码
     */
    public static String[] creatRandomAccount(String prefix) {
        // The username is the prefix plus 8 digits, each 0–9; e.g. prefix "u" can give
        // "u04718293".
        StringBuilder username = new StringBuilder(prefix);
        for (int i = 0; i < 8; i++) {
            username.append(RANDOM.nextInt(10));
        }
        // LETTERS leaves out l and o and DIGITS leaves out 0 and 1, so each password character
        // comes from 32 choices.
        String chars = LETTERS + DIGITS;
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            password.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return new String[]{username.toString(), password.toString()};
    }
}
