package com.lorretec.eweixin.portal.contact.vo;

/**
 * 组织树节点（dept_info_1/dept_info_2表的一行）：部门或部门下的联系人
 */
public class DeptInfo {

    /** 节点类型，以ordinal+1存库 */
    public enum DeptInfoType {
        DEPT, CONTACTOR
    }

    public String id;
    public String parentId;
    public DeptInfoType type;
    public String name;
    public String title;
    public String firstLetter;

    @Override
    public String toString() {
        return "DeptInfo[id=" + id + ",parentId=" + parentId + ",type=" + type + ",name=" + name + ",title=" + title + "]";
    }
}
