/*
 * Reply with status and message; the WhatsApp call puts the contact number in message.
 */
package com.calteto.akberdarbar.model;

public class RegistrationResponse {
    boolean status;
    String message;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
