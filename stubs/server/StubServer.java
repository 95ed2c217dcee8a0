/*
 * STAND-IN for the app's server, which is not rebuilt here: a small plain-HTTP server on loopback
 * that answers the three calls of com.calteto.akberdarbar.api.api from what it is sent, so the
 * app and its tests can run on this machine. Its records below are plain sample data.
 * The OTPs it makes are printed (in place of an SMS) and readable through otp(number).
 * Start: see README.md.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class StubServer {
    /** Registered numbers: account, gpay, phonepay, paytm, bankname, ifsc, accountno. */
    static final Map<String, String[]> ACCOUNTS = Map.of(
            "9876543210", new String[]{"1", "9876543210@okaxis", "9876543210@ybl", "9876543210", "State Bank", "SBIN0000123", "30012345678"},
            "9123456789", new String[]{"0", "", "", "", "", "", ""});
    /** WhatsApp contact number of each subdomain. */
    static final Map<String, String> CONTACTS = Map.of("akberdarbar", "98765 01234");
    /** History rows: username, type, date, remark, amount. Type "win" rows make the winner list. */
    static final String[][] ROWS = {
            {"9876543210", "wallet", "2026-12-01", "Deposit", "500"},
            {"9876543210", "bids", "2026-12-02", "Bid on Kalyan", "100"},
            {"9876543210", "win", "2026-12-03", "Won on Kalyan", "900"},
            {"9123456789", "wallet", "2026-12-04", "Cash deposit", "200"},
            {"9123456789", "win", "2026-12-05", "Won on Milan", "450"}};

    final Map<String, String> otps = new ConcurrentHashMap<>(), tokens = new ConcurrentHashMap<>();
    final SecureRandom random = new SecureRandom();
    final Gson gson = new Gson();
    final HttpServer http;

    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/login", exchange -> answer(exchange, this::login));
        http.createContext("/whatsapp", exchange -> answer(exchange, in -> reply(true, CONTACTS.get(s(in, "subdomain")))));
        http.createContext("/history", exchange -> answer(exchange, this::history));
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The OTP last sent to a number, as its SMS would show it. */
    public String otp(String number) {
        return otps.get(number);
    }

    public void stop() {
        http.stop(0);
    }

    Map<String, Object> login(JsonObject in) {
        String number = s(in, "userid"), otp = s(in, "otp");
        String[] account = ACCOUNTS.get(number);
        if (account == null) return reply(false, "Number is not registered");
        if (otp.isEmpty()) {
            otps.put(number, String.format("%04d", random.nextInt(10000)));
            System.out.println("OTP for " + number + ": " + otps.get(number));
            return reply(true, "OTP sent");
        }
        if (!otp.equals(otps.get(number))) return reply(false, "Wrong OTP");
        otps.remove(number);
        String token = UUID.randomUUID().toString();
        tokens.put(token, number);
        Map<String, Object> out = reply(true, "Login successful");
        out.put("token", token);
        String[] keys = {"account", "gpay", "phonepay", "paytm", "bankname", "ifsc", "accountno"};
        for (int i = 0; i < keys.length; i++) out.put(keys[i], account[i]);
        return out;
    }

    Map<String, Object> history(JsonObject in) {
        String username = s(in, "username"), types = s(in, "types");
        if (username.isEmpty() || !username.equals(tokens.get(s(in, "token")))) {
            return reply(false, "Session expired, please login again");
        }
        boolean winners = s(in, "para").equals("list");
        List<Map<String, String>> data = new ArrayList<>();
        for (String[] row : ROWS) {
            if (winners ? row[1].equals("win") : row[0].equals(username) && (types.isEmpty() || types.equals(row[1]))) {
                data.add(Map.of("date", row[2], "remark", row[3], "amount", row[4]));
            }
        }
        Map<String, Object> out = reply(true, data.size() + " rows");
        out.put("data", data);
        return out;
    }

    /** Reads the JSON body, refuses an unknown subdomain, else answers what the call makes of it. */
    void answer(HttpExchange exchange, Function<JsonObject, Map<String, Object>> call) throws IOException {
        JsonObject in = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        Map<String, Object> out = CONTACTS.containsKey(s(in, "subdomain")) ? call.apply(in) : reply(false, "Unknown subdomain");
        byte[] body = gson.toJson(out).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    static Map<String, Object> reply(boolean status, String message) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", status);
        out.put("message", message);
        return out;
    }

    static String s(JsonObject in, String key) {
        return in != null && in.has(key) && !in.get(key).isJsonNull() ? in.get(key).getAsString() : "";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        new StubServer(port);
        System.out.println("Stand-in server on http://127.0.0.1:" + port + "/");
    }
}
