/*
 * Retrofit builds calls from these declarations: each sends its body object as JSON, and Gson
 * reads the reply. The paths are relative, so with a base ending in /missing/ the history call
 * goes to /missing/history.
 */
package com.calteto.akberdarbar.api;

import com.calteto.akberdarbar.model.LoginResponse;
import com.calteto.akberdarbar.model.Login_SendData;
import com.calteto.akberdarbar.model.PaymentResponse;
import com.calteto.akberdarbar.model.PaymentSendData;
import com.calteto.akberdarbar.model.RegistrationResponse;
import com.calteto.akberdarbar.model.TransferSendData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The server's calls, each a JSON POST. */
public interface api {

    @POST("history")
    Call<PaymentResponse> PAYMENTT_RESPONSE_CALL(@Body PaymentSendData data);

    @POST("whatsapp")
    Call<RegistrationResponse> WHATSAPP(@Body TransferSendData data);

    @POST("login")
    Call<LoginResponse> LOGIN_RESPONSE_CALL(@Body Login_SendData data);
}
