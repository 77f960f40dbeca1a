// Stand-in for the aggregator SDK's role data of the same name, which can't be had here.
package com.ssy185.sdk;

public class UserExtraData {

    private int dataType;
    private int moneyNum;
    private int roleCreateTime;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private int roleLevelUpTime;
    private int serverID;
    private String serverName;

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setRoleCreateTime(int roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleLevelUpTime(int roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    @Override
    public String toString() {
        return "dataType=" + dataType + " moneyNum=" + moneyNum + " roleCreateTime=" + roleCreateTime
                + " roleID=" + roleID + " roleName=" + roleName + " roleLevel=" + roleLevel
                + " roleLevelUpTime=" + roleLevelUpTime + " serverID=" + serverID + " serverName=" + serverName;
    }
}
