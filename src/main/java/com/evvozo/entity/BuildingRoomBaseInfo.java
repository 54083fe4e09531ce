/*
 * Holds one building-or-room record as private fields; the children list lets records of this same
 * type nest under one another to form a tree.
 */
package com.evvozo.entity;

import java.util.List;

public class BuildingRoomBaseInfo {
    private String id; //主键
    private String roomNum; //房间号
    private String floorNum; //楼层号
    private String buildingNum; //楼栋号
    private String buildingName; //楼栋名称
    private String buildingType; //楼栋类型
    private String parentId;
    private String states;
    private String createUserId;
    private String createUserName;
    private String createDate;
    private String modifyUserId;
    private String modifyUserName;
    private String modifyDate;
    private Integer noteMark;
    private Integer district;
    /**
     * Nested records of this same type, so one instance can carry a whole subtree, while parentId
     * names a parent by id.
     */
    private List<BuildingRoomBaseInfo> children;
}
