package com.calteto.akberdarbar.model;

/** Body of the login call: an empty otp asks for one, any other is checked. */
public class Login_SendData {
    /**
     * Gson sends the field names as JSON keys, so renaming one changes the request.
     */
    String userid, otp, subdomain;

    public Login_SendData(String userid, String otp, String subdomain) {
        this.userid = userid;
        this.otp = otp;
        this.subdomain = subdomain;
    }
}
