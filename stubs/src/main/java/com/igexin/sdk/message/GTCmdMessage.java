// Stand-in for the Getui push SDK's GTCmdMessage (com.igexin.sdk.message): the result of a command
// (its action code).
package com.igexin.sdk.message;

public class GTCmdMessage extends GTPushMessage {
    private final int action;

    public GTCmdMessage(String pkgName, String clientId, int action) {
        super(pkgName, clientId);
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
