// Stand-in for the platform SDK's order of the same name, which can't be had here.
package com.sy.sdk.model;

public class PayParams {

    private float amount;
    private String productID;
    private String productNAME;
    private String roleID;
    private String roleNAME;
    private int serverID;
    private String serverNAME;
    private String extension;

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setProductNAME(String productNAME) {
        this.productNAME = productNAME;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleNAME(String roleNAME) {
        this.roleNAME = roleNAME;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public void setServerNAME(String serverNAME) {
        this.serverNAME = serverNAME;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public String toString() {
        return "amount=" + amount + " productID=" + productID + " productNAME=" + productNAME
                + " roleID=" + roleID + " roleNAME=" + roleNAME + " serverID=" + serverID
                + " serverNAME=" + serverNAME + " extension=" + extension;
    }
}
