/*
 * Reaches an optional FGSW class by name and forwards calls to it through reflection. The
 * constructor stores the object that TFactory returns for that name. Each method looks up a public
 * method by name and exact parameter types and then invokes it. When the stored object is null,
 * each method only writes a debug log. Reflection errors are printed and swallowed, so callers
 * never see an exception. The string getter returns "" in both of these cases.
 */
package com.valtavo.msdk.manager.invoke.fgsw;

import java.lang.reflect.Method;

import com.valtavo.msdk.manager.invoke.TFactory;
import com.valtavo.startobj.util.log.SOLogUtil;

/**
 * @Desc：FGSW相关的逻辑分发
 * -----------------------------------------------------------
 *
 */
public class FGSWPkgConfig {

    private static final String TAG = FGSWPkgConfig.class.getName();

    //FGSW的渠道sdk：FGSWSDK
    private static final String FHSW_SDK = "com.valtavo.fgsw.FGSWSDK";

    private static FGSWPkgConfig instance;

    /**
     * Static but set in a public constructor, so calling new FGSWPkgConfig() directly replaces the
     * object the singleton uses.
     */
    private static Object thirdSdk;

    public static FGSWPkgConfig getInstance() {
        // Creates the instance on the first call, and the second check inside the lock stops two
        // threads from both constructing it.
        if (instance == null) {
            synchronized (FGSWPkgConfig.class) {
                if (instance == null) {
                    instance = new FGSWPkgConfig();
                }
            }
        }
        return instance;
    }

    public FGSWPkgConfig() {
        thirdSdk = TFactory.getClass(FHSW_SDK);
    }

    public boolean isExistSDK() {
        return thirdSdk != null;
    }

    /**
     * 初始化
     */
    public void init(){
        if(thirdSdk != null){
            try {
                // getMethod finds only public methods, including inherited ones; a missing method
                // throws and lands in the catch below.
                Method method = thirdSdk.getClass().getMethod("init");
                method.invoke(thirdSdk);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            SOLogUtil.d(TAG, "未检测到FGSWsdk");
        }
    }

    /**
     * 设置用户信息
     * @param userinfo
     */
    public void setUserInfo(String userinfo){
        if(thirdSdk != null){
            try {
                Method method = thirdSdk.getClass().getMethod("setUserInfo",String.class);
                method.invoke(thirdSdk,userinfo);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            SOLogUtil.d(TAG, "未检测到FGSWsdk");
        }
    }

    /**
     * 返回登陆中的透传信息
     * @return
     */
    public String getTransmitData(){
        if(thirdSdk != null){
            try {
                Method method = thirdSdk.getClass().getMethod("getTransmitData");
                // If the target returns null, toString throws, the catch prints it, and the method
                // falls through to return "".
                return method.invoke(thirdSdk).toString();
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            SOLogUtil.d(TAG, "未检测到FGSWsdk");
        }
        return "";
    }
}
