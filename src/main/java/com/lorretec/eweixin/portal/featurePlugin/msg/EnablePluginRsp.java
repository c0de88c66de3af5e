/*
 * Reply to the enable-plugin request; its payload is ignored.
 */
package com.lorretec.eweixin.portal.featurePlugin.msg;

import com.lorretec.evterel.portal.messageStack.Rsp;

public class EnablePluginRsp extends Rsp {
    @Override
    public void parseData(Object data) {

    }
}
