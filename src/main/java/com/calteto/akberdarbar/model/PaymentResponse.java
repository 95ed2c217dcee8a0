/*
 * Gson reads the history reply into status, message and the row list. A refused reply carries no
 * data, so getData returns null there, which the adapter's item count treats as empty.
 */
package com.calteto.akberdarbar.model;

import java.util.List;

public class PaymentResponse {
    boolean status;
    String message;
    List<Data> data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Data> getData() {
        return data;
    }

    /** One row of the list. */
    public static class Data {
        String date, remark, amount;

        public String getDate() {
            return date;
        }

        public String getRemark() {
            return remark;
        }

        public String getAmount() {
            return amount;
        }
    }
}
