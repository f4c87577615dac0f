// Stand-in for the betting site's API (a game's server, which can't be had here): its GraphQL
// endpoint /_api/graphql and its REST dice endpoint /_api/casino/dice/roll, over HTTPS on
// 127.0.0.1, for the accounts, prices and chats in site.json. Every answer is computed from that
// state and the request; bets, balances and seeds change it. Compiled in test scope only.
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SiteServer {
    static final Path DIR = Path.of("stubs", "site");
    static final char[] PASSWORD = "changeit".toCharArray();
    static final Pattern OPERATION = Pattern.compile("^\\s*(?:query|mutation)\\s+(\\w+)");
    static final Pattern RATE_FIELDS = Pattern.compile("currencies\\s*\\{([^}]*)\\}");

    final JSONObject state;
    final HttpsServer server;
    final Map<String, JSONObject> bets = new HashMap<>();
    final SecureRandom random = new SecureRandom();

    /** Starts the stand-in on 127.0.0.1 at the port; 0 takes a free one. */
    public static SiteServer start(int port) throws Exception {
        return new SiteServer(port);
    }

    SiteServer(int port) throws Exception {
        state = new JSONObject(Files.readString(DIR.resolve("site.json")));
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(DIR.resolve("server.p12"))) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        server.start();
    }

    /** The domain the app is to use: host and port. */
    public String domain() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The account of a token, or null. */
    public JSONObject account(String token) {
        JSONArray accounts = state.optJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = accounts.optJSONObject(i);
            if (account.optString("token").equals(token)) return account;
        }
        return null;
    }

    void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JSONObject reply;
        try {
            JSONObject account = account(exchange.getRequestHeaders().getFirst("x-access-token"));
            JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String path = exchange.getRequestURI().getPath();
            if (account == null) {
                status = 401;
                reply = errors("Unauthorized: unknown access token");
            } else if (path.equals("/_api/graphql")) {
                reply = new JSONObject().put("data", graphql(account, body));
            } else if (path.equals("/_api/casino/dice/roll")) {
                reply = new JSONObject().put("diceRoll", roll(account, body));
            } else {
                status = 404;
                reply = errors("No route: " + path);
            }
        } catch (Exception e) {
            status = 400;
            reply = errors(String.valueOf(e.getMessage()));
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("content-type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    static JSONObject errors(String message) {
        try {
            return new JSONObject().put("errors", new JSONArray().put(new JSONObject().put("message", message)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The data of a GraphQL operation, by the name the body gives or the query declares. */
    JSONObject graphql(JSONObject account, JSONObject body) throws JSONException {
        String query = body.optString("query");
        String operation = body.optString("operationName");
        Matcher declared = OPERATION.matcher(query);
        if (operation.isEmpty() && declared.find()) operation = declared.group(1);
        JSONObject variables = body.optJSONObject("variables");
        if (variables == null) variables = new JSONObject();
        JSONObject user = new JSONObject().put("id", account.getString("id")).put("name", account.getString("name"));
        switch (operation) {
            case "UserCurrent":
                return new JSONObject().put("user", user);
            case "UserBalances":
                return new JSONObject().put("user", user.put("balances", balances(account)));
            case "CurrencyConversionRate":
                return new JSONObject().put("info", new JSONObject().put("currencies", rates(query)));
            case "VipProgressMeta":
                return new JSONObject().put("user", user.put("flagProgress", account.getJSONObject("vip")));
            case "ActiveRaffles":
                return new JSONObject().put("activeRaffles", new JSONArray().put(raffle(account, variables.optBoolean("isAuthenticated"))));
            case "BetLookup":
                JSONObject bet = bets.get(variables.optString("betId"));
                if (bet == null) throw new IllegalArgumentException("Bet not found");
                return new JSONObject().put("bet", new JSONObject().put("id", bet.get("id")).put("iid", bet.get("iid")));
            case "SendMessage":
                String chatId = variables.getString("chatId");
                String message = variables.getString("message").trim();
                JSONArray chats = state.getJSONArray("chats");
                boolean known = false;
                for (int i = 0; i < chats.length(); i++) known |= chats.getString(i).equals(chatId);
                if (!known) throw new IllegalArgumentException("Chat not found");
                if (message.isEmpty()) throw new IllegalArgumentException("Message is empty");
                return new JSONObject().put("sendMessage", new JSONObject().put("id", UUID.randomUUID().toString()).put("chatId", chatId).put("message", message));
            case "RotateSeedPair":
                String seed = variables.getString("seed").trim();
                if (seed.isEmpty()) throw new IllegalArgumentException("Seed is empty");
                account.put("clientSeed", seed);
                JSONObject clientSeed = new JSONObject().put("id", UUID.randomUUID().toString()).put("seed", seed);
                return new JSONObject().put("rotateSeedPair", new JSONObject().put("clientSeed",
                        new JSONObject().put("user", user.put("activeClientSeed", clientSeed))));
            case "DiceRoll":
                return new JSONObject().put("diceRoll", roll(account, variables));
            default:
                throw new IllegalArgumentException("Unknown operation: " + operation);
        }
    }

    static JSONArray balances(JSONObject account) throws JSONException {
        JSONArray list = new JSONArray();
        JSONObject balances = account.getJSONObject("balances");
        for (String currency : iterable(balances)) {
            list.put(new JSONObject().put("available", new JSONObject().put("amount", balances.getDouble(currency)).put("currency", currency)));
        }
        return list;
    }

    /** Each crypto's price in the fiat fields that the query selects. */
    JSONArray rates(String query) throws JSONException {
        Matcher selection = RATE_FIELDS.matcher(query);
        String[] fields = selection.find() ? selection.group(1).trim().split("\\s+") : new String[0];
        JSONObject crypto = state.getJSONObject("prices").getJSONObject("crypto");
        JSONObject fiat = state.getJSONObject("prices").getJSONObject("fiat");
        JSONArray list = new JSONArray();
        for (String name : iterable(crypto)) {
            JSONObject item = new JSONObject();
            for (String field : fields) {
                if (field.equals("name")) item.put("name", name);
                else if (fiat.has(field)) item.put(field, crypto.getDouble(name) * fiat.getDouble(field));
                else throw new IllegalArgumentException("Cannot query field \"" + field + "\" on type \"Currency\"");
            }
            list.put(item);
        }
        return list;
    }

    /** The one active raffle: all tickets of all accounts, and the account's own when authenticated. */
    JSONObject raffle(JSONObject account, boolean authenticated) throws JSONException {
        int tickets = 0;
        JSONArray accounts = state.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) tickets += accounts.getJSONObject(i).getJSONObject("raffle").getInt("ticketCount");
        JSONObject raffle = new JSONObject().put("id", "weekly-raffle").put("ticketCount", tickets);
        return authenticated ? raffle.put("raffleUser", account.getJSONObject("raffle")) : raffle;
    }

    /** A dice bet: rolls 0.00 to 100.00 and wins on the asked side of the target, paying amount x 99 / chance. */
    JSONObject roll(JSONObject account, JSONObject bet) throws JSONException {
        double amount = bet.getDouble("amount");
        double target = bet.getDouble("target");
        String condition = bet.getString("condition");
        String currency = bet.getString("currency").toLowerCase();
        JSONObject balances = account.getJSONObject("balances");
        if (!balances.has(currency)) throw new IllegalArgumentException("No " + currency + " balance");
        if (amount > balances.getDouble(currency)) throw new IllegalArgumentException("Insufficient balance");
        if (!condition.equals("above") && !condition.equals("below")) throw new IllegalArgumentException("Condition must be above or below");
        boolean above = condition.equals("above");
        double result = random.nextInt(10001) / 100.0;
        double multiplier = 99 / (above ? 100 - target : target);
        boolean win = above ? result > target : result < target;
        double payout = win ? amount * multiplier : 0;
        balances.put(currency, balances.getDouble(currency) - amount + payout);
        String id = UUID.randomUUID().toString();
        JSONObject placed = new JSONObject().put("id", id).put("iid", "house:" + (bets.size() + 1))
                .put("amount", amount).put("payout", payout).put("payoutMultiplier", win ? multiplier : 0)
                .put("currency", currency).put("identifier", bet.optString("identifier"))
                .put("state", new JSONObject().put("result", result).put("target", target).put("condition", condition));
        bets.put(id, placed);
        return placed;
    }

    static Iterable<String> iterable(JSONObject object) {
        return object::keys;
    }
}
