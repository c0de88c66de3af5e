/*
 * Response that ignores its body; send falls back to it when the response class is missing or
 * cannot be instantiated.
 */
package com.lorretec.evterel.portal.messageStack;

/**
 * 
 * 描述：基础的请求响应
 * Rsp用子类继承，然后覆盖parseData，添加业务字段即可
 */
public class BaseRsp extends Rsp{

    @Override
    public void parseData(Object obj) {
        return;
    }

}
