// Stand-in for the platform SDK's role data of the same name, which can't be had here.
package com.sy.sdk.model;

public class RoleInfo {

    private int dataType;
    private int moneyNum;
    private String roleCreateTime;
    private String roleID;
    private String roleNAME;
    private int roleLevel;
    private String roleLevelUpTime;
    private int serverID;
    private String serverNAME;
    private String vipLevel;

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleNAME(String roleNAME) {
        this.roleNAME = roleNAME;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleLevelUpTime(String roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public void setServerNAME(String serverNAME) {
        this.serverNAME = serverNAME;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    @Override
    public String toString() {
        return "dataType=" + dataType + " moneyNum=" + moneyNum + " roleCreateTime=" + roleCreateTime
                + " roleID=" + roleID + " roleNAME=" + roleNAME + " roleLevel=" + roleLevel
                + " roleLevelUpTime=" + roleLevelUpTime + " serverID=" + serverID
                + " serverNAME=" + serverNAME + " vipLevel=" + vipLevel;
    }
}
