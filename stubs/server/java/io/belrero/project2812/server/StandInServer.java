// A stand-in for the app's server, for tests and local runs. It answers the app's requests on
// 127.0.0.1 from an in-memory copy of stubs/server/data.json; nothing is written back to the file.
package io.belrero.project2812.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Start it with start(port) (0 = any free port) or from the command line with
 * "[port] [path to data.json]". The data file is stubs/server/data.json under the working
 * directory unless the system property "standin.data" names another one.
 */
public class StandInServer {

    public static final String DATA_PROPERTY = "standin.data";
    private static final String DEFAULT_DATA = "stubs/server/data.json";
    private static final int DEFAULT_PORT = 8089;
    // Errors carry a body: the app's HTTP stack can't read an error without one.
    private static final byte[] ERROR_BODY = "{}".getBytes(StandardCharsets.UTF_8);

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateTimeFormatter CHECK_OUT_DATE = DateTimeFormatter.ofPattern("M/d/yyyy");

    // Fields that stay with an asset's id on CopyAsset and SwapAsset: its position, check-out state,
    // picture and history. Everything else is the asset's descriptive data.
    private static final Set<String> OWN_FIELDS = Set.of("assetId", "latitude", "longitude", "checkedOut",
            "assignedTo", "returnDate", "hasPicture", "lastUpdated", "history");
    private static final Set<String> DOUBLE_FIELDS = Set.of("latitude", "longitude");
    private static final Set<String> FLOAT_FIELDS = Set.of("reward", "originalCost", "salvageValue",
            "lifespanInYears", "currentValue");
    private static final List<String> SEARCH_FIELDS = List.of("serialNumber", "model", "description",
            "otherAssetId", "assignedTo", "assetTypeName", "otherType", "group", "status", "homeLocation");

    public record SentEmail(String recipient, String subject, String body) {
    }

    // Answers with an HTTP status and no body.
    private static class Status extends RuntimeException {
        final int code;

        Status(int code) {
            this.code = code;
        }
    }

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<String, byte[]> pictures = new HashMap<>();
    private final List<SentEmail> sentEmails = new CopyOnWriteArrayList<>();

    private StandInServer(int port, Path dataFile) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/Services/", this::handle);
        server.start();
    }

    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port, Paths.get(System.getProperty(DATA_PROPERTY, DEFAULT_DATA)));
    }

    public static void main(String[] args) throws IOException {
        if (args.length > 1) {
            System.setProperty(DATA_PROPERTY, args[1]);
        }
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println(server.baseUrl());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/Services/";
    }

    public void stop() {
        server.stop(0);
    }

    public List<SentEmail> sentEmails() {
        return List.copyOf(sentEmails);
    }

    // The server runs its handler on a single thread, so the state needs no locking.
    private void handle(HttpExchange exchange) throws IOException {
        try {
            String action = exchange.getRequestURI().getPath().substring("/Services/".length());
            Object answer = answer(action, query(exchange.getRequestURI().getRawQuery()), exchange);
            if (answer instanceof byte[]) {
                send(exchange, 200, "image/jpeg", (byte[]) answer);
            } else {
                send(exchange, 200, "application/json; charset=utf-8",
                        gson.toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Status status) {
            send(exchange, status.code, "application/json; charset=utf-8", ERROR_BODY);
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "application/json; charset=utf-8", ERROR_BODY);
        } finally {
            exchange.close();
        }
    }

    private Object answer(String action, Map<String, String> q, HttpExchange exchange) throws IOException {
        if (action.equals("Login")) {
            return login(q.get("Email"), q.get("Password"));
        }
        JsonObject user = sessions.get(q.get("Auth"));
        if (user == null) {
            throw new Status(401);
        }
        switch (action) {
            case "User/GetUserAccount":
                return user.get("account");
            case "GetRoles":
                return user.get("roles");
            case "GetAssetTypes":
            case "GetAllowedValues":
            case "GetColumnUpdatable":
            case "GetColumnsVisibility":
            case "GetCustomFieldNames":
                // The data file keeps each of these under the action name less "Get", e.g. "assetTypes".
                return data.get(Character.toLowerCase(action.charAt(3)) + action.substring(4));
            case "SendEmail": {
                SentEmail email = new SentEmail(q.get("Email"), q.get("Subject"), q.get("Body"));
                sentEmails.add(email);
                System.out.println("E-mail to " + email.recipient() + "\nSubject: " + email.subject()
                        + "\n" + email.body() + "\n");
                return new JsonObject();
            }
            case "GetAssets":
                return search(q.getOrDefault("SearchText", ""));
            case "GetAsset":
                // The app reads 401 here as "barcode not found".
                return withCustomNames(find(q.get("AssetId"), 401));
            case "CheckIn": {
                JsonObject asset = find(q.get("AssetId"), 404);
                checkIn(asset);
                setPosition(asset, q);
                return changed(asset, action, q.get("Notes"));
            }
            case "CheckInWithHomeLocation": {
                JsonObject asset = find(q.get("AssetId"), 404);
                checkIn(asset);
                asset.addProperty("homeLocation", q.getOrDefault("HomeLocation", ""));
                return changed(asset, action, q.get("Notes"));
            }
            case "CheckOut": {
                JsonObject asset = find(q.get("AssetId"), 404);
                String returnDate = q.getOrDefault("ReturnDate", "");
                asset.addProperty("checkedOut", true);
                asset.addProperty("assignedTo", q.getOrDefault("AssignedTo", ""));
                asset.addProperty("returnDate", returnDate.isEmpty() ? ""
                        : LocalDate.parse(returnDate, CHECK_OUT_DATE).atStartOfDay().format(DATE));
                setPosition(asset, q);
                return changed(asset, action, q.get("Notes"));
            }
            case "UpdateAsset": {
                JsonObject asset = find(q.get("AssetId"), 404);
                update(asset, q);
                return changed(asset, action, null);
            }
            case "CopyAsset": {
                // The target gets the source's descriptive data; 401 reads as "barcode not found".
                JsonObject from = find(q.get("AssetId"), 401);
                JsonObject to = find(q.get("CopyToId"), 401);
                takeData(to, from);
                return changed(to, action, null);
            }
            case "SwapAsset": {
                // The two assets exchange their descriptive data; each keeps its id, position,
                // check-out state and picture. 401 reads as "barcode not found".
                JsonObject one = find(q.get("AssetId"), 401);
                JsonObject other = find(q.get("SwapId"), 401);
                JsonObject oneBefore = one.deepCopy();
                takeData(one, other);
                takeData(other, oneBefore);
                changed(other, action, null);
                return changed(one, action, null);
            }
            case "UploadAssetPicture": {
                JsonObject asset = find(q.get("AssetId"), 404);
                pictures.put(asset.get("assetId").getAsString(), uploadedFile(exchange));
                asset.addProperty("hasPicture", true);
                return changed(asset, action, null);
            }
            case "DeleteAssetPicture": {
                JsonObject asset = find(q.get("AssetId"), 404);
                pictures.remove(asset.get("assetId").getAsString());
                asset.addProperty("hasPicture", false);
                return changed(asset, action, null);
            }
            case "GetAssetPicture":
                return "true".equalsIgnoreCase(q.get("HighResolution"))
                        ? picture(q.get("AssetId")) : scaled(picture(q.get("AssetId")), 480);
            case "GetAssetThumbnail":
                return scaled(picture(q.get("AssetId")), 120);
            default:
                throw new Status(404);
        }
    }

    private JsonObject login(String email, String password) {
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (text(user.getAsJsonObject("account"), "email").equalsIgnoreCase(email)
                    && text(user, "password").equals(password)) {
                String token = UUID.randomUUID().toString().replace("-", "");
                sessions.put(token, user);
                JsonObject answer = new JsonObject();
                answer.addProperty("token", token);
                return answer;
            }
        }
        throw new Status(401);
    }

    // Empty text finds all assets; otherwise a case-insensitive substring of the id (with or
    // without its hyphen) or of one of SEARCH_FIELDS.
    private JsonArray search(String searchText) {
        String wanted = searchText.toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("assets")) {
            JsonObject asset = element.getAsJsonObject();
            String id = text(asset, "assetId");
            StringBuilder fields = new StringBuilder(id).append('\n')
                    .append(new StringBuilder(id).insert(4, "-"));
            for (String field : SEARCH_FIELDS) {
                fields.append('\n').append(text(asset, field));
            }
            if (fields.toString().toLowerCase(Locale.ROOT).contains(wanted)) {
                found.add(withCustomNames(asset));
            }
        }
        return found;
    }

    private JsonObject find(String assetId, int missingStatus) {
        for (JsonElement element : data.getAsJsonArray("assets")) {
            if (text(element.getAsJsonObject(), "assetId").equalsIgnoreCase(assetId)) {
                return element.getAsJsonObject();
            }
        }
        throw new Status(missingStatus);
    }

    // A copy of the asset carrying customName1..customName10 from the custom field names.
    private JsonObject withCustomNames(JsonObject asset) {
        JsonObject copy = asset.deepCopy();
        JsonObject names = data.getAsJsonObject("customFieldNames");
        for (int i = 1; i <= 10; i++) {
            copy.add("customName" + i, names.get("customName" + i));
        }
        return copy;
    }

    private static void checkIn(JsonObject asset) {
        asset.addProperty("checkedOut", false);
        asset.addProperty("assignedTo", "");
        asset.addProperty("returnDate", "");
    }

    // 0,0 means the app had no position.
    private static void setPosition(JsonObject asset, Map<String, String> q) {
        double latitude = number(q.get("Latitude"));
        double longitude = number(q.get("Longitude"));
        if (latitude != 0 || longitude != 0) {
            asset.addProperty("latitude", latitude);
            asset.addProperty("longitude", longitude);
        }
    }

    // Each parameter sets the field of the same name with a lower-case first letter.
    private void update(JsonObject asset, Map<String, String> q) {
        for (Map.Entry<String, String> parameter : q.entrySet()) {
            String name = parameter.getKey();
            String value = parameter.getValue();
            if (name.isEmpty() || name.equals("Auth") || name.equals("AssetId")) {
                continue;
            }
            String field = Character.toLowerCase(name.charAt(0)) + name.substring(1);
            if (DOUBLE_FIELDS.contains(field)) {
                asset.addProperty(field, number(value));
            } else if (FLOAT_FIELDS.contains(field)) {
                asset.addProperty(field, (float) number(value));
            } else if (field.equals("assetTypeId")) {
                int typeId = (int) number(value);
                asset.addProperty(field, typeId);
                asset.addProperty("assetTypeName", typeName(typeId));
            } else {
                asset.addProperty(field, value);
            }
        }
    }

    // "" for an id that names no type (the app's "other" type); otherType then names it.
    private String typeName(int typeId) {
        for (JsonElement element : data.getAsJsonArray("assetTypes")) {
            if (element.getAsJsonObject().get("id").getAsInt() == typeId) {
                return text(element.getAsJsonObject(), "name");
            }
        }
        return "";
    }

    // Replaces the target's descriptive data (all but OWN_FIELDS) with a copy of the source's.
    private static void takeData(JsonObject target, JsonObject source) {
        for (String field : new ArrayList<>(target.keySet())) {
            if (!OWN_FIELDS.contains(field)) {
                target.remove(field);
            }
        }
        for (String field : source.keySet()) {
            if (!OWN_FIELDS.contains(field)) {
                target.add(field, source.get(field).deepCopy());
            }
        }
    }

    // Stamps lastUpdated, keeps non-empty notes in the asset's history list, and gives the
    // mutation's answer. The app ignores the extra "history" key.
    private static JsonObject changed(JsonObject asset, String action, String notes) {
        String now = LocalDateTime.now().format(DATE);
        asset.addProperty("lastUpdated", now);
        if (notes != null && !notes.isEmpty()) {
            if (!asset.has("history")) {
                asset.add("history", new JsonArray());
            }
            asset.getAsJsonArray("history").add(now + " " + action + ": " + notes);
        }
        return new JsonObject();
    }

    private byte[] picture(String assetId) {
        byte[] picture = pictures.get(text(find(assetId, 404), "assetId"));
        if (picture == null) {
            throw new Status(404);
        }
        return picture;
    }

    // A JPEG copy whose longest side is at most maxSide pixels.
    private static byte[] scaled(byte[] jpeg, int maxSide) throws IOException {
        BufferedImage source = ImageIO.read(new ByteArrayInputStream(jpeg));
        double factor = Math.min(1.0, (double) maxSide / Math.max(source.getWidth(), source.getHeight()));
        int width = Math.max(1, (int) Math.round(source.getWidth() * factor));
        int height = Math.max(1, (int) Math.round(source.getHeight() * factor));
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphics.drawImage(source, 0, 0, width, height, null);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    // The bytes of the multipart/form-data part named "uploadedfile". ISO-8859-1 maps each byte to
    // one char, so the body can be cut as text and turned back into the same bytes.
    private static byte[] uploadedFile(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length())
                .split(";")[0].replace("\"", "").trim();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd >= 0 && part.substring(0, headersEnd).contains("name=\"uploadedfile\"")) {
                // The part ends with the CRLF that comes before the next boundary.
                return part.substring(headersEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        throw new Status(400);
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> values = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                String name = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                values.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static double number(String value) {
        return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    private static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            exchange.getResponseBody().write(body);
        }
    }
}
