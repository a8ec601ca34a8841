/*
 * Checks that a role report has every required field. It also keeps a stored record of which role
 * events were already reported, so each is sent once. The record lives in SPUtil, keyed by event
 * tag, server id and role id, plus the level for upgrades.
 */
package com.valtavo.msdk.util;

import android.app.Activity;
import android.text.TextUtils;

import com.valtavo.msdk.model.RoleModel;
import com.valtavo.startobj.util.log.SOLogUtil;

/**
 * 角色信息校验，以及角色创建/升级的重复上报过滤
 */
public class RoleAuthUtils {

    private static final String TAG = RoleAuthUtils.class.getName();
    private static RoleAuthUtils mInstance;

    public static RoleAuthUtils getInstance() {
        if (mInstance == null) {
            synchronized (RoleAuthUtils.class) {
                if (mInstance == null) {
                    mInstance = new RoleAuthUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * 校验角色信息
     *
     * @return true 角色信息不完整
     */
    public boolean verifyRole(RoleModel role) {
        // A null role, or an empty server id, server name, role id, role name or level, counts as
        // incomplete.
        return role == null
                || TextUtils.isEmpty(role.getServerid())
                || TextUtils.isEmpty(role.getServername())
                || TextUtils.isEmpty(role.getRoleid())
                || TextUtils.isEmpty(role.getRolename())
                || TextUtils.isEmpty(role.getRolelevel());
    }

    /**
     * 判断该角色事件是否已上报过，未上报则记录
     *
     * @param tag "createRole" / "upgradeRole"（升级按等级区分）
     * @return true 已上报过
     */
    public boolean verificationOrSet(Activity activity, String tag, RoleModel role) {
        // Tag "createRole", server "s1" and role "r9" give "xp_role_createRole_s1_r9". An upgrade
        // to level 5 adds "_5", so each new level is reported once.
        String roleKey = "xp_role_" + tag + "_" + role.getServerid() + "_" + role.getRoleid();
        if ("upgradeRole".equals(tag)) {
            roleKey += "_" + role.getRolelevel();
        }
        // Boolean.TRUE.equals treats a null result as not yet reported.
        if (Boolean.TRUE.equals(SPUtil.isRoleExist(activity, roleKey))) {
            return true;
        }
        // The key is stored on the first call, so any later call with the same key returns true
        // whether or not the event was actually sent.
        SPUtil.setRoleExist(activity, roleKey);
        SOLogUtil.d(TAG, "record " + roleKey);
        return false;
    }
}
