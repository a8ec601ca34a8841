/*
 * Holds custom permission name strings as constants in a nested permission class, so that code in
 * this package can refer to them as Manifest.permission values.
 */
package com.valtavo.msdkdemo;

/**自定义权限属性**/
public final class Manifest {
    public static final class permission {
        public static final String RECEIVE="com.valtavo.msdkdemo.permission.xenv.RECEIVE";
        public static final String RECEIVE_PERMISSION="com.valtavo.msdkdemo.gdt.qq.RECEIVE_PERMISSION";
        public static final String SEND_PERMISSION="com.valtavo.msdkdemo.gdt.qq.SEND_PERMISSION";
        public static final String TT_PANGOLIN="com.valtavo.msdkdemo.openadsdk.permission.TT_PANGOLIN";
    }
}
