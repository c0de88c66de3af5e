package com.lorretec.evterel.engine.interfaceLayer;

import com.baidu.location.BDLocationListener;

/**
 * 位置服务接口
 */
public interface LocationManagerInterface {
    /**
     * 立即返回最近一次的定位结果
     * @return [经度, 纬度, 海拔]，没有定位结果时为null
     */
    Double[] getLocationAtOnce();

    /**
     * 发起一次定位，结果通过listener返回
     */
    void getLocation(BDLocationListener listener);

    /**
     * 取消listener的定位
     */
    void stopLocatonClient(BDLocationListener listener);
}
