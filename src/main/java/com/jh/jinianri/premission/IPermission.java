package com.jh.jinianri.premission;

import java.util.List;

/**
 * 动态权限结果回调接口
 */
public interface IPermission {

    /**
     * 用户同意权限
     */
    void onGranted();


    /**
     * 用户拒绝权限
     * @param deniedPermission 被拒绝的权限
     */
    void onDenied(List<String> deniedPermission);
}
