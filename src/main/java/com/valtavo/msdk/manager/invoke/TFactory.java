/*
 * Creates an object from a class name through its no-argument constructor, so optional libraries
 * are used only when they are present at runtime.
 */
package com.valtavo.msdk.manager.invoke;

import com.valtavo.startobj.util.log.SOLogUtil;

/**
 * @Desc：按类名反射创建可选的第三方 SDK 实例
 * -----------------------------------------------------------
 *
 */
public class TFactory {

    private static final String TAG = TFactory.class.getName();

    /**
     * 返回类名对应类的新实例（无参构造）；类不存在或无法创建时返回 null
     */
    public static Object getClass(String className) {
        try {
            // Missing or unlinkable classes are logged at debug level as absent, and other
            // failures such as having no usable constructor are logged as errors; both cases
            // return null.
            return Class.forName(className).newInstance();
        } catch (ClassNotFoundException | LinkageError e) {
            SOLogUtil.d(TAG, "not found: " + className);
        } catch (Exception e) {
            SOLogUtil.e(TAG, "getClass(" + className + ") Exception: " + e.getMessage());
        }
        return null;
    }
}
