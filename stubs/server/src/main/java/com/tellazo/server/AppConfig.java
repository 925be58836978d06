// Stand-in for the shop's backend (stubs/server): see ShopServer.
package com.tellazo.server;

import java.util.LinkedHashMap;
import java.util.Map;

/** api/AppConfigHttp: push device registration and the online order limits. */
final class AppConfig {
    private AppConfig() {
    }

    static void register() {
        ShopServer.v2("appConfig/deviceReg", c -> {
            String clientId = c.b("clientId");
            if (clientId == null || clientId.isEmpty()) {
                throw new Fail("401", "缺少推送设备号");
            }
            Map<String, Object> device = new LinkedHashMap<>();
            device.put("clientId", clientId);
            device.put("osType", c.b("osType"));
            device.put("oemName", c.b("oemName"));
            device.put("appVersion", c.b("appVersion"));
            // A device is tied to a user only when the request carries that user's session.
            device.put("userLoginId", c.session() == null ? null : c.session().userLoginId);
            c.state.devices.put(clientId, device);
            return null;
        });
        ShopServer.v2("appConfig/getOnlineOrderRestrictions", c -> c.state.orderRestrictions);
    }
}
