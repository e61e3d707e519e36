/*
 * Stand-in for the shipping API server that the app talks to (UrlConstants.BASE_URL), which can't
 * be had here. It serves, under /Services/, the endpoints the app calls: GET with the query the app
 * sends, POST with the JSON bodies its screens build. Its records (users, bookings, cargo, pickup
 * orders, pick/pack masters, containers) come from data.json beside it and live in memory: logins
 * are checked, lists are the calling user's records, counts are counted from them, and uploads
 * change them. A reply succeeds with ResposeCode 1 and its payload in "data"; a refusal has another
 * code and a Message; 103 (204 for cargo) means "no records".
 *
 * Start: java stubserver.StubServer [port] [data file]  (defaults 18089, stubs/server/data.json),
 * or StubServer.start(port, file) from a test. The app finds it through -Dboxon.base_url.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class StubServer {

    private final JsonObject db;
    private final HttpServer server;

    private StubServer(int port, String dataFile) throws IOException {
        db = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/Services/", this::handle);
        server.start();
    }

    /** Starts a server on 127.0.0.1:port with the records of dataFile. */
    public static StubServer start(int port, String dataFile) throws IOException {
        return new StubServer(port, dataFile);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18089, args.length > 1 ? args[1] : "stubs/server/data.json");
        System.out.println("stand-in API server on http://127.0.0.1:" + (args.length > 0 ? args[0] : "18089") + "/Services/");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        JsonObject body = "POST".equals(exchange.getRequestMethod())
                ? JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject()
                : new JsonObject();
        JsonObject reply = reply(endpoint, q, body);
        byte[] bytes = (reply == null ? "{}" : reply.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private JsonObject reply(String endpoint, Map<String, String> q, JsonObject body) {
        String cmd = q.getOrDefault("commandType", "");
        switch (endpoint) {
            case "GetLoginDetails": {
                JsonObject user = find("users", u -> str(u, "UserName").equalsIgnoreCase(q.getOrDefault("UserName", ""))
                        && str(u, "Password").equals(q.getOrDefault("Password", "")));
                return user == null ? answer(0, "Invalid user name or password") : ok(withoutPassword(user));
            }
            case "GetPassword": {
                JsonObject user = find("users", u -> str(u, "Email").equalsIgnoreCase(q.getOrDefault("email", "")));
                return user == null ? answer(0, "No account has this e-mail address") : ok(withoutPassword(user));
            }
            case "GetDashBoardCount": {
                String id = userId(q.get("UserName"));
                if (id == null) return answer(0, "Unknown user");
                JsonObject counts = new JsonObject();
                counts.addProperty("LoadedCount", "" + count("bookings", id, "Loaded"));
                counts.addProperty("UnLoadedCount", "" + count("bookings", id, "Un-Loaded"));
                counts.addProperty("OrdersListCount", "" + owned("orders", id, r -> !str(r, "Status").equals("Received")).size());
                counts.addProperty("PackedCount", "" + count("masters", id, "Packed"));
                counts.addProperty("OutforDeliveryCount", "" + count("cargo", id, "Out for delivery"));
                counts.addProperty("DeliveredOrRejectedCount", "" + count("cargo", id, "Delivered/Rejected"));
                return ok(counts);
            }
            case "GlobalSearch": {
                String id = userId(q.get("UserName"));
                String text = q.getOrDefault("SearchText", "").toLowerCase();
                List<JsonObject> found = new ArrayList<>();
                String[][] kinds = {{"bookings", "IdAwbMstr"}, {"cargo", "Numbercargo"}, {"orders", "OrderID"}, {"masters", "IdPickPack"}};
                for (String[] kind : kinds) {
                    for (JsonObject r : owned(kind[0], id, r -> str(r, kind[1]).toLowerCase().contains(text))) {
                        JsonObject row = new JsonObject();
                        row.addProperty("IdAwbMstr", str(r, kind[1]));
                        row.addProperty("Status", str(r, "Status"));
                        row.addProperty("Date", str(r, "Date"));
                        found.add(row);
                    }
                }
                return list("BookingItem", found, 103);
            }
            case "GetMasterWayBills":
                return list("BookingItem", owned("bookings", q.get("opcreated"), r -> true), 103);
            case "GetCargo":
                return list("Cargo", owned("cargo", q.get("opcreated"), r -> cmd.equals("select")
                        ? str(r, "Status").equals("Out for delivery")
                        : !str(r, "Status").equals("Arrived")), 204);
            case "GetorderforPickup":
                return list("Orders", owned("orders", q.get("opcreated"), r -> cmd.equals("Select") != str(r, "Status").equals("Received")), 103);
            case "GetPickPackList":
                return list("Master", owned("masters", q.get("opcreated"), r -> str(r, "Status").equals(cmd.equals("SelectPacking") ? "Packed" : "Picked")), 103);
            case "Converttopickuptobill": {
                JsonObject order = find("orders", r -> str(r, "OrderID").equals(q.getOrDefault("OrderID", "")));
                if (order == null) return answer(0, "No such pickup order");
                order.addProperty("Status", "Received");
                return answer(1, "Pickup converted to bill");
            }
            case "GetCargonoandOtherdetails": {
                JsonObject cargo = find("cargo", r -> str(r, "Numbercargo").equalsIgnoreCase(q.getOrDefault("Numbercargo", "")));
                return cargo == null ? answer(103, "No records found") : ok(cargo);
            }
            case "InsertCargo": {
                JsonObject cargo = find("cargo", r -> str(r, "Numbercargo").equalsIgnoreCase(q.getOrDefault("Numbercargo", "")));
                if (cargo == null) return answer(103, "No records found");
                cargo.addProperty("Status", "Out for delivery");
                return answer(1, "Cargo released for delivery");
            }
            case "GetAgentReport": {
                String id = userId(q.get("CustomerId"));
                if (id == null) return answer(0, "Unknown user");
                Map<String, Integer> counts = new LinkedHashMap<>();
                for (String kind : new String[]{"bookings", "cargo", "orders", "masters"}) {
                    for (JsonObject r : owned(kind, id, r -> true)) counts.merge(str(r, "Status"), 1, Integer::sum);
                }
                JsonArray statuses = new JsonArray();
                counts.forEach((status, n) -> {
                    JsonObject s = new JsonObject();
                    s.addProperty("ItemStatus", status);
                    s.addProperty("ItemStatusCount", n);
                    statuses.add(s);
                });
                JsonObject data = new JsonObject();
                data.add("Shipmentstatus", statuses);
                return ok(data);
            }
            case "GetRepackingDetails": {
                JsonObject container = find("containers", r -> str(r, "PackingListId").equalsIgnoreCase(q.getOrDefault("Barcode", "")));
                return container == null ? answer(103, "No records found") : ok(container);
            }
            case "InsertOrUpdateContainer": {
                JsonObject given = body.getAsJsonObject("PackageContainer");
                JsonObject container = given == null ? null : find("containers", r -> str(r, "PackingListId").equals(str(given, "PackingListId")));
                if (container == null) return answer(0, "No such packing list");
                for (String key : new String[]{"ContainerType", "DimLContainer", "DimWContainer", "DimHContainer", "Description"}) {
                    container.addProperty(key, str(given, key));
                }
                if (str(container, "idContainer").isEmpty()) container.addProperty("idContainer", "C-" + str(given, "PackingListId"));
                return answer(1, "Container saved");
            }
            case "InsertorUpdateStatus": {
                JsonObject scan = body.getAsJsonObject("ScanDetails");
                if (scan == null) return null;
                List<String> ids = Arrays.asList(str(scan, "ScanId").split(","));
                List<String> codes = Arrays.asList(str(scan, "BarcodeScan").split(","));
                int updated = 0;
                for (JsonObject booking : all("bookings", r -> ids.contains(str(r, "IdAwbMstr")))) {
                    for (JsonElement pack : booking.getAsJsonArray("datapack"))
                        for (JsonElement inHouse : pack.getAsJsonObject().getAsJsonArray("BookingInHouseItem"))
                            updated += markScanned(inHouse.getAsJsonObject().getAsJsonArray("BookingWareHouseItem"), codes);
                }
                for (JsonObject master : all("masters", r -> ids.contains(str(r, "IdPickPack")))) {
                    for (JsonElement inHouse : master.getAsJsonArray("Datainh"))
                        updated += markScanned(inHouse.getAsJsonObject().getAsJsonArray("IdBills"), codes);
                }
                return answer(1, updated + " labels updated");
            }
            case "InsertOrUpdateforCargostatus": {
                JsonObject status = body.getAsJsonObject("Cargostatus");
                JsonObject cargo = status == null ? null : find("cargo", r -> str(r, "Numbercargo").equals(str(status, "IdAwbMstr")));
                if (cargo == null) return answer(0, "No such cargo");
                List<String> codes = Arrays.asList(str(status, "barcodescan").split(","));
                int scanned = cargo.get("ScanedCount").getAsInt();
                for (JsonElement form : cargo.getAsJsonArray("databillCargo"))
                    for (JsonElement inHouse : form.getAsJsonObject().getAsJsonArray("DataInhouse"))
                        if (codes.contains(str(inHouse.getAsJsonObject(), "BillFormNO"))) scanned++;
                cargo.addProperty("ScanedCount", Math.min(scanned, cargo.get("TotalCount").getAsInt()));
                cargo.addProperty("Status", "Delivered/Rejected");
                return answer(1, "Cargo " + str(status, "status"));
            }
            default:
                return null;
        }
    }

    /** Marks the items whose IdBill was scanned as fully scanned; returns how many. */
    private static int markScanned(JsonArray items, List<String> codes) {
        int n = 0;
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            if (codes.contains(str(item, "IdBill"))) {
                item.add("ScanedCount", item.get("TotalCount"));
                n++;
            }
        }
        return n;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private List<JsonObject> all(String table, Predicate<JsonObject> test) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(table)) {
            if (test.test(e.getAsJsonObject())) rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    private JsonObject find(String table, Predicate<JsonObject> test) {
        List<JsonObject> rows = all(table, test);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The records of table that belong to user id and pass test. */
    private List<JsonObject> owned(String table, String id, Predicate<JsonObject> test) {
        return all(table, r -> r.getAsJsonArray("owners").toString().contains("\"" + id + "\"") && test.test(r));
    }

    private int count(String table, String id, String status) {
        return owned(table, id, r -> str(r, "Status").equals(status)).size();
    }

    /** The idcust of the user with this user name, or null. */
    private String userId(String userName) {
        JsonObject user = find("users", u -> str(u, "UserName").equalsIgnoreCase(userName == null ? "" : userName.trim()));
        return user == null ? null : str(user, "idcust");
    }

    private static JsonObject withoutPassword(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("Password");
        return copy;
    }

    /** The rows under key in "data", or the no-records code when there are none. */
    private static JsonObject list(String key, List<JsonObject> rows, int noRecordsCode) {
        if (rows.isEmpty()) return answer(noRecordsCode, "No records found");
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        JsonObject data = new JsonObject();
        data.add(key, array);
        return ok(data);
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject reply = answer(1, "Success");
        reply.add("data", data);
        return reply;
    }

    /** A reply with this code and message: 1 is a success without payload. */
    private static JsonObject answer(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("ResposeCode", code);
        reply.addProperty("Message", message);
        return reply;
    }
}
