package com.lorretec.evterel.engine.interfaceLayer;

/**
 * DEngine异步调用的回调接口
 */
public interface DEngineCallBack {
    /**
     * @param retCode 结果码，0为成功
     * @param result  结果对象，可为null
     */
    void callBack(int retCode, Object result);
}
