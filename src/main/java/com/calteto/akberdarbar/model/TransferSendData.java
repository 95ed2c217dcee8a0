package com.calteto.akberdarbar.model;

/** Body of the WhatsApp call; Login sends only the subdomain. */
public class TransferSendData {
    /**
     * Default Gson leaves a null field out of the JSON, while an empty string is sent as a key.
     */
    String value1, value2, subdomain, value3, value4;

    public TransferSendData(String value1, String value2, String subdomain, String value3, String value4) {
        this.value1 = value1;
        this.value2 = value2;
        this.subdomain = subdomain;
        this.value3 = value3;
        this.value4 = value4;
    }
}
