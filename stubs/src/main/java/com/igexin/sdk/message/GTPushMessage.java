// Stand-in for the Getui push SDK's GTPushMessage (com.igexin.sdk.message): what every push event
// handed to a GTIntentService carries.
package com.igexin.sdk.message;

public class GTPushMessage {
    private final String pkgName;
    private final String clientId;

    public GTPushMessage(String pkgName, String clientId) {
        this.pkgName = pkgName;
        this.clientId = clientId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getClientId() {
        return clientId;
    }
}
