/*
 * Reads the server's v1 books straight from ShopServer.state() and flattens their entries into
 * strings that tests compare with list literals. feedback returns the book's own list, and
 * answeredSurveys does the same when the user has an entry; the other methods build new lists.
 */
package com.tellazo.server;

import java.util.ArrayList;
import java.util.List;

/** Lets the v1 job tests look into the server's v1 book (feedback, addresses, messages). */
public final class V1Probe {
    private V1Probe() {
    }

    /**
     * The returned list is the book's own, so a caller that changes it changes the server state.
     */
    public static List<String> feedback() {
        return V1Account.book(ShopServer.state()).feedback;
    }

    /** The user's addresses as "name|detail|isDefault". */
    public static List<String> addresses(String userLoginId) {
        List<String> out = new ArrayList<>();
        List<V1Account.Address> list = V1Account.book(ShopServer.state()).addresses.get(userLoginId);
        // A user with no address entry gives an empty list, not null.
        if (list != null) {
            for (V1Account.Address a : list) {
                out.add(a.name + "|" + a.address + "|" + a.isDefaultAddress);
            }
        }
        return out;
    }

    /** The user's messages as "title|read" (read: Y/N). */
    public static List<String> messages(String userLoginId) {
        List<String> out = new ArrayList<>();
        List<V1Account.Msg> box = V1Account.book(ShopServer.state()).messages.get(userLoginId);
        if (box != null) {
            for (V1Account.Msg m : box) {
                // A message counts as read once readTime is set, whatever its value.
                out.add(m.title + "|" + (m.readTime != null ? "Y" : "N"));
            }
        }
        return out;
    }

    /** The paused days ("yyyy-MM-dd") of an order's items, and "stop:<day>" where deliveries stop. */
    public static List<String> orderChanges(String orderId) {
        List<String> out = new ArrayList<>();
        // Items are matched by the key prefix orderId plus "/", so order 12 does not pick up the
        // items of order 123. Output follows the map's iteration order: each item's paused days,
        // then its stop day.
        for (java.util.Map.Entry<String, V1Orders.ItemState> e : V1Orders.book(ShopServer.state()).items.entrySet()) {
            if (e.getKey().startsWith(orderId + "/")) {
                for (java.time.LocalDate d : e.getValue().paused) {
                    out.add(d.toString());
                }
                if (e.getValue().stopFrom != null) {
                    out.add("stop:" + e.getValue().stopFrom);
                }
            }
        }
        return out;
    }

    /** The surveys the user has answered (their ids). */
    public static List<String> answeredSurveys(String userLoginId) {
        List<String> done = V1Orders.book(ShopServer.state()).answered.get(userLoginId);
        // With no entry a fresh empty list is returned; otherwise the book's live list is
        // returned, so a caller that changes it changes the server state.
        return done == null ? new ArrayList<String>() : done;
    }
}
