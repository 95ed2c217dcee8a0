/*
 * Gson writes each field as a JSON key of the same name. The server reads token, username, para,
 * types and subdomain, and para "list" asks for the winner list.
 */
package com.calteto.akberdarbar.model;

/** Body of the history call; History leaves value1 to value3 empty. */
public class PaymentSendData {
    String token, username, para, value1, value2, subdomain, value3, types;

    public PaymentSendData(String token, String username, String para, String value1, String value2,
                           String subdomain, String value3, String types) {
        this.token = token;
        this.username = username;
        this.para = para;
        this.value1 = value1;
        this.value2 = value2;
        this.subdomain = subdomain;
        this.value3 = value3;
        this.types = types;
    }
}
