// Stand-in for the app's backend and its store listing, which can't be had here: a small HTTP
// server on 127.0.0.1 that answers the app's endpoints (POST, one form field "data" holding JSON)
// from state kept in memory (users, task progress, payouts) and from a data file (tasks, rates,
// settings, notices; see stubs/backend.json). GET /store?id=<package> answers the store version.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BackendStandIn implements HttpHandler {

    /** One registered user and what they have done. */
    static class User {
        String id, name, email, mobile, password, deviceId, refcode, referredBy;
        /** Per task, per sub task: 0 locked, 1 unlocked, 2 in progress, 3 complete. */
        int[][] status;
        List<Double> payouts = new ArrayList<Double>();
    }

    private final JsonObject data;
    private final JsonArray tasks;
    private final String storeVersion;
    private final List<User> users = new ArrayList<User>();

    BackendStandIn(JsonObject data, String storeVersion) {
        this.data = data;
        this.tasks = data.getAsJsonArray("tasks");
        this.storeVersion = storeVersion;
    }

    /** Binds 127.0.0.1:port (0 picks a free port), starts serving and returns the server. */
    public static HttpServer start(int port, String dataFile, String storeVersion) {
        try (Reader reader = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            JsonObject data = JsonParser.parseReader(reader).getAsJsonObject();
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", new BackendStandIn(data, storeVersion));
            server.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Arguments: port dataFile version. The server keeps the program running. */
    public static void main(String[] args) {
        HttpServer server = start(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("Backend stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.equals("store")) {
            send(exchange, 200, "text/plain; charset=utf-8", storeVersion);
            return;
        }
        Map<String, String> form = new HashMap<String, String>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        JsonObject answer;
        try {
            answer = answer(name, form);
        } catch (RuntimeException e) {
            answer = reply(204, "The request could not be read.", null);
        }
        if (answer == null) {
            send(exchange, 404, "text/plain; charset=utf-8", "Not found");
        } else {
            send(exchange, 200, "application/json; charset=utf-8", answer.toString());
        }
    }

    /** The answer to one endpoint, or null for an unknown one. */
    private JsonObject answer(String name, Map<String, String> form) {
        switch (name) {
            case "registration":
                return register(request(form, name));
            case "login": {
                JsonObject r = request(form, name);
                for (User u : users) {
                    if (u.mobile.equals(str(r, "mobile")) && u.password.equals(str(r, "password"))) {
                        return reply(200, "Login successful.", list(obj("id", u.id, "name", u.name, "mobile", u.mobile, "email", u.email)));
                    }
                }
                return reply(204, "Mobile number or password is wrong.", null);
            }
            case "forgotpassword": {
                String email = str(request(form, name), "email");
                for (User u : users) {
                    if (u.email.equalsIgnoreCase(email)) {
                        return reply(200, "A password reset request for " + email + " has been noted.", null);
                    }
                }
                return reply(204, "No account uses this e-mail address.", null);
            }
            case "signout":
                return user(request(form, name)) == null ? unknownUser() : reply(200, "Logout successfully.", null);
            case "setting": {
                User u = user(request(form, name));
                if (u == null) {
                    return unknownUser();
                }
                JsonArray list = new JsonArray();
                for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("settings").entrySet()) {
                    list.add(obj("settingname", e.getKey(), "settingvalue", e.getValue().getAsString()));
                }
                list.add(obj("settingname", "refcode", "settingvalue", u.refcode));
                return reply(200, "Settings.", list);
            }
            case "howtouse":
                return reply(200, "How to use.", list(obj("settingname", "howtouse", "settingvalue", setting("howtouse"))));
            case "gettask":
                return getTasks(user(request(form, name)));
            case "updatetask":
                return updateTask(request(form, name));
            case "dashboard":
                return dashboard(user(request(form, name)));
            case "redeemmoney":
                return redeem(request(form, name), form);
            case "notification": {
                JsonArray list = new JsonArray();
                for (JsonElement notice : data.getAsJsonArray("notices")) {
                    list.add(obj("message", notice.getAsString()));
                }
                return reply(200, "Notifications.", list);
            }
            default:
                return null;
        }
    }

    private JsonObject register(JsonObject r) {
        for (User u : users) {
            if (u.mobile.equals(str(r, "mobile"))) {
                return reply(204, "This mobile number is already registered.", null);
            }
            if (u.email.equalsIgnoreCase(str(r, "email"))) {
                return reply(204, "This e-mail address is already registered.", null);
            }
        }
        User user = new User();
        int id = users.size() + 1;
        user.id = String.valueOf(id);
        user.name = str(r, "name");
        user.email = str(r, "email");
        user.mobile = str(r, "mobile");
        user.password = str(r, "password");
        user.deviceId = str(r, "deviceid");
        // Base 36 of a number made from the id: distinct per user, four or more letters and digits.
        user.refcode = Integer.toString(id * 104729 + 46656, 36).toUpperCase(Locale.US);
        for (User u : users) {
            if (u.refcode.equalsIgnoreCase(str(r, "refcode"))) {
                user.referredBy = u.id;
            }
        }
        user.status = new int[tasks.size()][];
        for (int t = 0; t < tasks.size(); t++) {
            user.status[t] = new int[subTaskTypes(t).size()];
        }
        if (tasks.size() > 0 && user.status[0].length > 0) {
            user.status[0][0] = 1;
        }
        users.add(user);
        return reply(200, "Registration successful.", list(obj("userid", user.id)));
    }

    private JsonObject getTasks(User u) {
        if (u == null) {
            return unknownUser();
        }
        JsonArray list = new JsonArray();
        for (int t = 0; t < tasks.size(); t++) {
            JsonObject task = tasks.get(t).getAsJsonObject();
            JsonArray subtasks = new JsonArray();
            for (int s = 0; s < u.status[t].length; s++) {
                subtasks.add(obj("subtaskid", s + 1, "sub_task_type", subTaskTypes(t).get(s).getAsString(), "sstatus", u.status[t][s]));
            }
            list.add(obj("taskid", str(task, "taskid"), "task_alias", str(task, "task_alias"), "taskname", str(task, "taskname"),
                    "mstatus", taskStatus(u.status[t]), "subtask", subtasks));
        }
        return reply(200, "Tasks.", list);
    }

    private JsonObject updateTask(JsonObject r) {
        User u = user(r);
        int t = -1, s, sstatus;
        for (int i = 0; i < tasks.size(); i++) {
            if (str(tasks.get(i).getAsJsonObject(), "taskid").equals(str(r, "tid"))) {
                t = i;
            }
        }
        try {
            s = Integer.parseInt(str(r, "sub_task_id")) - 1;
            sstatus = Integer.parseInt(str(r, "sstatus"));
        } catch (NumberFormatException e) {
            s = -1;
            sstatus = -1;
        }
        if (u == null || t < 0 || s < 0 || s >= u.status[t].length) {
            return reply(204, "Unknown user, task or sub task.", null);
        }
        if (sstatus != 2 && sstatus != 3) {
            return reply(204, "Unknown task status.", null);
        }
        int[] subs = u.status[t];
        // A sub task already complete stays complete.
        subs[s] = Math.max(subs[s], sstatus);
        if (sstatus == 3 && s + 1 < subs.length && subs[s + 1] == 0) {
            subs[s + 1] = 1;
        }
        if (taskStatus(subs) == 3 && t + 1 < u.status.length && u.status[t + 1].length > 0 && u.status[t + 1][0] == 0) {
            u.status[t + 1][0] = 1;
        }
        return reply(200, sstatus == 3 ? "Task completed successfully." : "Task progress saved.", null);
    }

    private JsonObject dashboard(User u) {
        if (u == null) {
            return unknownUser();
        }
        double[] e = earnings(u);
        double total = e[3] + e[4] + e[5];
        return reply(200, "Dashboard.", list(obj("view", (int) e[0], "viewrs", money(e[3]), "click", (int) e[1], "clickrs", money(e[4]),
                "referral", (int) e[2], "referralrs", money(e[5]), "total", money(total), "balance", money(balance(u)))));
    }

    private JsonObject redeem(JsonObject r, Map<String, String> form) {
        User u = user(r);
        if (u == null) {
            return unknownUser();
        }
        double amount;
        try {
            amount = Double.parseDouble(str(r, "amount"));
            if (Double.isNaN(amount)) {
                throw new NumberFormatException();
            }
        } catch (NumberFormatException e) {
            return reply(204, "The amount is not a number.", null);
        }
        if (amount <= Double.parseDouble(setting("redeempoint"))) {
            return reply(204, "The amount must be more than " + setting("redeempoint") + " rs.", null);
        }
        if (amount > balance(u)) {
            return reply(204, "The amount can't be more than your balance of " + money(balance(u)) + " rs.", null);
        }
        if (form.get("fileqr") == null || form.get("fileqr").isEmpty()) {
            return reply(204, "The QR code image is missing.", null);
        }
        if (form.get("filerate") == null || form.get("filerate").isEmpty()) {
            return reply(204, "The rating image is missing.", null);
        }
        u.payouts.add(amount);
        return reply(200, "Your request to redeem " + money(amount) + " rs has been received.", null);
    }

    /** Completed impressions, clicks, referrals, then each count times its rate. */
    private double[] earnings(User u) {
        double[] e = new double[6];
        for (int t = 0; t < u.status.length; t++) {
            for (int s = 0; s < u.status[t].length; s++) {
                String type = subTaskTypes(t).get(s).getAsString();
                if (u.status[t][s] == 3 && type.equals("impression")) {
                    e[0]++;
                } else if (u.status[t][s] == 3 && type.equals("click")) {
                    e[1]++;
                }
            }
        }
        for (User other : users) {
            if (u.id.equals(other.referredBy)) {
                e[2]++;
            }
        }
        JsonObject rates = data.getAsJsonObject("rates");
        e[3] = e[0] * rates.get("view").getAsDouble();
        e[4] = e[1] * rates.get("click").getAsDouble();
        e[5] = e[2] * rates.get("referral").getAsDouble();
        return e;
    }

    private double balance(User u) {
        double[] e = earnings(u);
        double balance = e[3] + e[4] + e[5];
        for (double paid : u.payouts) {
            balance -= paid;
        }
        return balance;
    }

    /** All complete: 3; any in progress or complete: 2; else 1 when the first is unlocked, or 0. */
    private static int taskStatus(int[] subs) {
        int min = 3, max = 0;
        for (int s : subs) {
            min = Math.min(min, s);
            max = Math.max(max, s);
        }
        return subs.length > 0 && min == 3 ? 3 : max >= 2 ? 2 : max;
    }

    private JsonArray subTaskTypes(int task) {
        return tasks.get(task).getAsJsonObject().getAsJsonArray("subtasks");
    }

    private String setting(String name) {
        return data.getAsJsonObject("settings").get(name).getAsString();
    }

    private User user(JsonObject r) {
        for (User u : users) {
            if (u.id.equals(str(r, "userid"))) {
                return u;
            }
        }
        return null;
    }

    /** The single entry of the request, e.g. {"login":[{...}]} gives the inner object. */
    private static JsonObject request(Map<String, String> form, String name) {
        return JsonParser.parseString(form.get("data")).getAsJsonObject().getAsJsonArray(name).get(0).getAsJsonObject();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    private static JsonObject unknownUser() {
        return reply(204, "Unknown user.", null);
    }

    private static JsonObject reply(int status, String message, JsonArray list) {
        return obj("status", status, "message", message, "data", list == null ? new JsonArray() : list);
    }

    private static JsonArray list(JsonElement item) {
        JsonArray list = new JsonArray();
        list.add(item);
        return list;
    }

    /** A JSON object from key, value pairs; values are JSON elements, numbers or strings. */
    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            String key = (String) keysAndValues[i];
            Object value = keysAndValues[i + 1];
            if (value instanceof JsonElement) {
                o.add(key, (JsonElement) value);
            } else if (value instanceof Number) {
                o.addProperty(key, (Number) value);
            } else {
                o.addProperty(key, String.valueOf(value));
            }
        }
        return o;
    }

    private static void send(HttpExchange exchange, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
