/*
 * Checked exception thrown by SOJsonMapper.fromJson on a nonzero errcode.
 */
package com.valtavo.startobj.util.http;

/**
 * 服务器返回 errcode != 0 时抛出，message 为服务器返回的提示文字
 */
public class SOServertReturnErrorException extends Exception {

    public SOServertReturnErrorException(String message) {
        super(message);
    }
}
