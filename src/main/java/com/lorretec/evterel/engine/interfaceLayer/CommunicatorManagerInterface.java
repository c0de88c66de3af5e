package com.lorretec.evterel.engine.interfaceLayer;

/**
 * 通信服务接口：信令/数据通道的连接状态及消息接收状态
 */
public interface CommunicatorManagerInterface {
    /**
     * 通道连接状态（作为Serializable放入广播"evteRel.cmdConnState"/"evteRel.dataConnState"）
     */
    public enum ConnState {
        CONNECT,
        CONNECTING,
        UN_CONNECT
    }

    /**
     * 获取信令通道状态
     */
    ConnState getCmdConnectState();

    /**
     * 获取数据通道状态
     */
    ConnState getDataConnectState();

    /**
     * 是否接收消息
     */
    boolean getReceivingState();
}
