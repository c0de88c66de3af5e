/*
 * Reply holding the plugin-status payload, cast straight to a map from plugin key to value.
 */
package com.lorretec.eweixin.portal.featurePlugin.msg;

import com.lorretec.evterel.portal.messageStack.Rsp;

import java.util.Map;

public class GetAllPluginStatusRsp extends Rsp {

    public Map<String, Object> pluginStatusMap;

    @Override
    public void parseData(Object data) {
        pluginStatusMap = (Map<String, Object>) data;
    }
}
