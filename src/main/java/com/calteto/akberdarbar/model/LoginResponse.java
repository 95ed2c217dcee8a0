/*
 * Gson fills these fields from the login reply by their names; a field the reply lacks stays null,
 * and a missing status reads false. Login copies the token and payment details into the stored
 * session.
 */
package com.calteto.akberdarbar.model;

public class LoginResponse {
    boolean status;
    String message, token, account, gpay, phonepay, paytm, bankname, ifsc, accountno;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }

    public String getAccount() {
        return account;
    }

    public String getGpay() {
        return gpay;
    }

    public String getPhonepay() {
        return phonepay;
    }

    public String getPaytm() {
        return paytm;
    }

    public String getBankname() {
        return bankname;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getAccountno() {
        return accountno;
    }
}
