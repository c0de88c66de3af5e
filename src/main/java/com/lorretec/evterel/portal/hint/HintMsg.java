/*
 * Turns an operation ID and an error code into hint text for the user, read from a hint table
 * through HintMsgDAO. When no row exists for that exact pair, it falls back to the operation's
 * default text, stored in the same table under a reserved error code. That default is cached per
 * operation in a static map. If no default row exists either, a fixed generic failure text is used
 * and cached instead.
 */
package com.lorretec.evterel.portal.hint;

import java.util.HashMap;
import java.util.Map;

/**
 * 提示信息操作类
 */
public class HintMsg {
    /* 操作类型常量 */
    public final static int OP_GETAUTHCODE = 10000; // 获取双因子认证码
    public final static int OP_DEVICEAUTH = 10001;  // 终端双因子认证
    public final static int OP_ONLINELOGIN = 20001; // 在线用户认证
    public final static int OP_OFFLINELOGIN = 20002;// 离线用户认证
    public final static int OP_MODIFYPWD = 20003;  // 用户修改口令
    public final static int OP_CHANGE2ONLINE = 20004;// 切换到线上
    public final static int OP_CHANGE2OFFLINE = 20005;// 切换到线下
    public final static int OP_USER_REGISTER=20006;//用户注册


    /**
     * Reserved error code under which each operation's default hint row is stored.
     */
    private static final int OP_DEFAULT_EC = -999;

    // Map保存操作ID对应的默认提示信息
    private static Map<Integer, String> operDefaultMsgMap = new HashMap<>();

    private HintMsg() {
    }

    private static HintMsg instance = new HintMsg();

    public static HintMsg getInstance() {
        return instance;
    }

    /**
     * 根据操作类型和错误码返回提示信息
     *
     * @return 如果有提示信息，返回格式为"提示信息[错误码]"; 如果没有提示信息，返回格式为"操作默认提示信息[错误码]"
     */
    public String getHint(int operID, int errorCode) {
        String hint = null;
        hint = HintMsgDAO.getHint(operID, errorCode);
        if (hint == null) {
            hint = getOperationDefaultHintMsg(operID);
        }

        // Example: operation 20001 with error code 5, where neither its own row nor a default row
        // exists, gives the generic failure text followed by "[5]".
        return hint + "[" + errorCode + "]";
    }

    /**
     * 返回操作类型对应的默认提示信息
     */
    private String getOperationDefaultHintMsg(int operID) {
        String hint = operDefaultMsgMap.get(operID);
        if (hint == null) {
            // 没有就从数据库中取
            hint = HintMsgDAO.getHint(operID, OP_DEFAULT_EC);
            if (hint == null) {
                hint = "系统内部错误，操作失败。";
            }
            // 加入Map缓存
            operDefaultMsgMap.put(operID, hint);
        }
        return hint;
    }
}
