/*
 * Static helpers that build the address requests for the logged-in customer. The class cannot be
 * instantiated.
 */
package unnamed;

import com.tellazo.personal.entity.customer.Recipient;
import com.tellazo.personal.entity.json.ResponseAccount;
import com.tellazo.personal.entity.json.customer.ReqNewRecipient;

/**
 * Request bodies shared by the address callbacks.
 */
final class AddressRequests {
    private AddressRequests() {
    }

    /** The logged-in customer's login id, null for a visitor. */
    static String customerLoginId() {
        ResponseAccount.ResUser user = ResponseAccount.getUserProfile();
        return user != null ? user.getUserLoginId() : null;
    }

    /** The recipient as an address request, with the given default flag. */
    static ReqNewRecipient of(Recipient r, String isDefault) {
        // When a recipient has no district, its area is sent in the district field instead.
        String district = r.getDistrict() != null ? r.getDistrict() : r.getArea();
        // Each request reads the customer's login id again and maps the full address to address1
        // and the short address to address2.
        return new ReqNewRecipient.Builder()
                .setAddressId(r.getAddressId())
                .setCustomerLoginId(customerLoginId())
                .setReceiverName(r.getName())
                .setPhone(r.getPhone())
                .setProvince(r.getProvince())
                .setCity(r.getCity())
                .setDistrict(district)
                .setAddress1(r.getFullAddress())
                .setAddress2(r.getAddress())
                .setDefaultAddress(isDefault)
                .build();
    }
}
