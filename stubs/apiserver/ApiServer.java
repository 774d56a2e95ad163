/*
 * Stand-in for the app's API server (its host can't be reached here): a loopback HTTP server for
 * the four endpoints of ApiEndpoints, answering from api-data.json beside this file. The password
 * grant checks the client and the user and issues a fresh bearer token; the other calls need one
 * of its tokens. Dates are "yyyy-MM-dd HH:mm:ss", Sydney time. Point the app at it with the
 * api_url setting.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ApiServer {

    private static final String DATA_FILE = "stubs/apiserver/api-data.json";
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final ZoneId SYDNEY = ZoneId.of("Australia/Sydney");

    private final JsonObject data;
    private final Set<String> issuedTokens = ConcurrentHashMap.newKeySet();
    private final HttpServer server;

    private record Reply(int status, JsonElement body) {
    }

    private interface Endpoint {
        Reply answer(Map<String, String> params);
    }

    /**
     * Starts the server on the loopback address; port 0 takes a free one.
     */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(new JsonParser().parse(Files.readString(Paths.get(DATA_FILE))).getAsJsonObject(), port);
    }

    private ApiServer(JsonObject data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        serve("/oauth/token", false, this::token);
        serve("/api/v1/properties/upcoming", true, this::upcomingProperties);
        serve("/api/v1/oos/upcoming", true, this::upcomingOrderOfSales);
        serve("/api/v1/session/create", true, this::createSession);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(String path, boolean needsToken, Endpoint endpoint) {
        server.createContext(path, exchange -> {
            Reply reply;
            if (needsToken && !issuedTokens.contains(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")))) {
                reply = error(401, "Unauthenticated.");
            } else {
                reply = endpoint.answer(params(exchange));
            }
            byte[] body = reply.body().toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(reply.status(), body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    /**
     * The query string's and the form body's fields together.
     */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        for (String pair : ((query == null ? "" : query) + "&" + form).split("&")) {
            if (!pair.isEmpty()) {
                String[] keyValue = pair.split("=", 2);
                params.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private Reply token(Map<String, String> params) {
        JsonObject client = data.getAsJsonObject("client");
        if (!"password".equals(params.get("grant_type"))
                || !client.get("id").getAsString().equals(params.get("client_id"))
                || !client.get("secret").getAsString().equals(params.get("client_secret"))) {
            return error(401, "Client authentication failed");
        }
        for (JsonElement user : data.getAsJsonArray("users")) {
            JsonObject u = user.getAsJsonObject();
            if (u.get("email").getAsString().equalsIgnoreCase(params.getOrDefault("username", ""))
                    && u.get("password").getAsString().equals(params.get("password"))) {
                String accessToken = UUID.randomUUID().toString();
                issuedTokens.add("Bearer " + accessToken);
                JsonObject body = new JsonObject();
                body.addProperty("token_type", "Bearer");
                body.addProperty("expires_in", 31536000);
                body.addProperty("access_token", accessToken);
                return new Reply(200, body);
            }
        }
        return error(401, "The user credentials were incorrect.");
    }

    /**
     * Properties whose address, suburb or post code holds the text, and whose auction is still to
     * come.
     */
    private Reply upcomingProperties(Map<String, String> params) {
        String text = params.getOrDefault("text", "").toLowerCase(Locale.ROOT);
        ZonedDateTime now = ZonedDateTime.now(SYDNEY);
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("properties")) {
            JsonObject property = element.getAsJsonObject();
            String searched = property.get("property_address").getAsString() + "\n"
                    + property.get("property_suburb").getAsString() + "\n"
                    + property.get("property_post_code").getAsString();
            ZonedDateTime auction = LocalDateTime.parse(property.get("auction_date").getAsString(), DATE_TIME).atZone(SYDNEY);
            if (searched.toLowerCase(Locale.ROOT).contains(text) && auction.isAfter(now)) {
                JsonObject relationships = new JsonObject();
                relationships.add("bidders", emptyList());
                relationships.add("bids", emptyList());
                JsonObject item = new JsonObject();
                item.addProperty("type", "properties");
                item.addProperty("id", property.get("id").getAsString());
                item.add("attributes", property);
                item.add("relationships", relationships);
                list.add(item);
            }
        }
        return list(list);
    }

    /**
     * Order-of-sales held on the given day, "yyyy-MM-dd".
     */
    private Reply upcomingOrderOfSales(Map<String, String> params) {
        String day = params.getOrDefault("date", "") + " ";
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("order_of_sales")) {
            if (element.getAsJsonObject().get("datetime").getAsString().startsWith(day)) {
                list.add(element);
            }
        }
        return list(list);
    }

    /**
     * A new session and token for a known property ("property") or order-of-sale ("oos").
     */
    private Reply createSession(Map<String, String> params) {
        String streamable = params.get("streamable");
        String list = "property".equals(streamable) ? "properties" : "oos".equals(streamable) ? "order_of_sales" : null;
        if (list != null) {
            for (JsonElement element : data.getAsJsonArray(list)) {
                JsonObject item = element.getAsJsonObject();
                if (item.get("uuid").getAsString().equals(params.get("streamable_uuid"))) {
                    JsonObject session = new JsonObject();
                    session.addProperty("session", "session-" + UUID.randomUUID());
                    session.addProperty("streamable", list.equals("properties") ? "Property" : "OrderOfSale");
                    session.addProperty("streamable_id", item.get("id").getAsInt());
                    JsonObject token = new JsonObject();
                    token.addProperty("token", "token-" + UUID.randomUUID());
                    JsonObject attributes = new JsonObject();
                    attributes.add("session", session);
                    attributes.add("token", token);
                    JsonObject dataObject = new JsonObject();
                    dataObject.addProperty("type", "sessions");
                    dataObject.add("attributes", attributes);
                    JsonObject body = new JsonObject();
                    body.add("data", dataObject);
                    return new Reply(200, body);
                }
            }
        }
        return error(404, "No such streamable.");
    }

    private static JsonObject emptyList() {
        JsonObject relationship = new JsonObject();
        relationship.add("data", new JsonArray());
        return relationship;
    }

    private static Reply list(JsonArray items) {
        JsonObject body = new JsonObject();
        body.add("data", items);
        return new Reply(200, body);
    }

    private static Reply error(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        return new Reply(status, body);
    }
}
