/*
 * Reads the mail retention period in days from the reply's "remainDays" entry into maintainPeroid.
 */
package com.lorretec.eweixin.portal.email.msg;

import com.lorretec.evterel.portal.messageStack.Rsp;

import java.util.HashMap;

public class GetEmailConfigRsp extends Rsp {

    public int maintainPeroid = 3; //邮件保留天数   3或7,默认是3天
    @Override
    public void parseData(Object data) {
        Object day = ((HashMap)data).get("remainDays");
        if (day != null) {
            String pStr = (String)day;
            // The field keeps 3 when the key is absent and falls back to 3 on an empty string; any
            // other number, such as "5", is also forced to 3, so only 3 or 7 survive.
            if (pStr.equals("")) {
                this.maintainPeroid = 3;
            }else {
                this.maintainPeroid = Integer.parseInt(pStr);
                if (this.maintainPeroid != 3 && this.maintainPeroid != 7)
                    this.maintainPeroid = 3;
            }
        }
    }
}
