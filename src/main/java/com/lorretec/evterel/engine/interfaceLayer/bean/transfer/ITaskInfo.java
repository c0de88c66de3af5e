package com.lorretec.evterel.engine.interfaceLayer.bean.transfer;

/**
 * 传输任务信息的标识接口
 */
public interface ITaskInfo {
}
