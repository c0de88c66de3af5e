package com.lorretec.eweixin.portal;

/**
 * 业务调用结果：返回码及数据
 */
public class BizResult<T> {
    public int retCode;
    public T data;
}
