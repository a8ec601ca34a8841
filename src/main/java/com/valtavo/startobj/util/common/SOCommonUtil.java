/*
 * Looks up resource ids in the app's own package by type and name at run time through
 * Resources.getIdentifier. It also reads styleable arrays and indexes from the package's generated
 * R$styleable class by reflection. The by-type helpers all funnel into getResourceId, and S chains
 * the string lookup with Context.getString.
 */
package com.valtavo.startobj.util.common;

import android.content.Context;

public class SOCommonUtil {


    private static int getResourceId(Context cx, String type, String name){
        // getIdentifier returns 0 when no resource has this name and type.
        return cx.getResources().getIdentifier(name, type,
                cx.getPackageName());
    }

    public static int getRes4Col(Context cx, String name) {
        return getResourceId(cx, "color", name);
    }

    public static int getRes4Dim(Context cx, String name) {
        return getResourceId(cx, "dimen", name);
    }
    public static int getRes4Dra(Context cx, String name) {
        return getResourceId(cx, "drawable", name);
    }

    public static int getRes4Id(Context cx, String name) {
        return getResourceId(cx, "id", name);
    }

    public static int getRes4Lay(Context cx, String name) {
        return getResourceId(cx, "layout", name);
    }

    public static int getRes4Mip(Context cx, String name){
        return getResourceId(cx, "mipmap", name);
    }

    /**
     * With a null context this returns a platform string id instead of looking anything up.
     */
    public static int getRes4Str(Context cx, String name) {
        if(cx != null)
            return getResourceId(cx, "string", name);
        else
            return android.R.string.httpErrorBadUrl;
    }

    /**
     * 按名称取字符串资源的文字
     */
    public static String S(Context cx, String name) {
        // A null context throws here, because getString is called on it regardless; an unknown
        // name gives id 0, for which getString throws Resources.NotFoundException.
        return cx.getString(getRes4Str(cx, name));
    }

    public static int getRes4Sty(Context cx, String name) {
        return getResourceId(cx, "style", name);
    }

    public static final int[] getStyleableArray(Context cx, String name) {
        if (cx == null) {
            return null;
        } else {
            try {
                // The class name is built from getPackageName, so this finds the arrays only when
                // the generated R class sits in a package of that name; any failure, including a
                // missing field, gives null.
                Class<?> rStyleable = Class.forName(cx
                        .getPackageName() + ".R$styleable"); // with arrays
                return (int[]) rStyleable.getDeclaredField(name) .get(null);
            } catch (Throwable e) {

            }
            return null;
        }

    }

    public static final int getRes4StyleableArrayIndex(Context cx, String key) {
        if (cx == null) {
            return 0;
        } else {
            try {
                Class<?> rStyleable = Class.forName(cx
                        .getPackageName() + ".R$styleable"); // with arrays
                // The field must hold a static int such as a styleable attribute index; a failure
                // gives 0, which cannot be told apart from the first index.
                return (Integer) rStyleable.getDeclaredField(key) .get(null);
            } catch (Throwable e) {

            }
            return 0;
        }
    }

    public static int getRes4Anim(Context cx, String name) {
        return getResourceId(cx, "anim", name);
    }

    public static boolean hasContext(Context cx) {
        if (cx != null) {
            return true;
        } else {
            return false;
        }
    }

}
