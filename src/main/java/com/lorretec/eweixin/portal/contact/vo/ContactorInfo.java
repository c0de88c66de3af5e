package com.lorretec.eweixin.portal.contact.vo;

/**
 * 联系人信息（contactor_1/contactor_2表的一行）
 */
public class ContactorInfo {

    /** 性别，以ordinal+1存库 */
    public enum ContactorSex {
        UNKNOWN, MALE, FEMALE
    }

    public String cid;
    public String displayName;
    public String name;
    public String iconPath;
    public String url;
    public boolean need_update_icon;
    public ContactorSex sex = ContactorSex.UNKNOWN;
    public String firstLetter;
    public String version;
    public String fullSpell;
    public String shortspell;
    public String company;
    public String dept;
    public String title;
    public String phone1;
    public String phone2;
    public String cellPhone1;
    public String cellPhone2;
    public String email;
    public String loginName;

    @Override
    public String toString() {
        return "ContactorInfo[cid=" + cid + ",name=" + name + ",displayName=" + displayName + ",loginName=" + loginName
                + ",dept=" + dept + ",email=" + email + ",version=" + version + "]";
    }
}
