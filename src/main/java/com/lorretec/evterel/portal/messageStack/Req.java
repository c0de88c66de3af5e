package com.lorretec.evterel.portal.messageStack;

import com.lorretec.common.json.JSONParser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 
 * 描述：基础的请求
 * 子类在构造时设置appID、url、rspClass，再用setParam添加业务参数；
 * 请求内容为扁平的JSON对象 {参数名:参数值,...}
 */
public abstract class Req {
    protected String url;
    protected String appID;
    protected Class<? extends Rsp> rspClass;

    private Map<String, Object> params = new LinkedHashMap<String, Object>();

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    /**
     * 自由文本参数（聊天内容、邮件主题等）；JSON序列化时字符串统一转义，故与两参形式同样处理
     */
    public void setParam(String key, String value, boolean isText) {
        params.put(key, value);
    }

    public void setParam(String key, int value) {
        params.put(key, Integer.valueOf(value));
    }

    public void setParam(String key, Integer value) {
        params.put(key, value);
    }

    public void setParam(String key, boolean value) {
        params.put(key, Boolean.valueOf(value));
    }

    public void setParam(String key, Boolean value) {
        params.put(key, value);
    }

    /** 数组参数，生成JSON数组 */
    public void setParam(String key, Object[] value) {
        params.put(key, value);
    }

    /**
     * 请求内容
     * @return JSON字符串
     */
    public String getData() {
        return JSONParser.toJSONString(params);
    }
}
