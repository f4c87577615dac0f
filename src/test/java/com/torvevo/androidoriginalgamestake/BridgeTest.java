/*
 * Robolectric tests of JsBridge's invoke and send channels against a local SiteServer that Harness
 * starts with alice's session saved. They cover login and the preferences it saves, the domain
 * fallback, session state, exchange rates, balances, ticket sync, bet lookup, chat, seed rotation,
 * raw API calls, the selected currency, and unsupported or unknown channels. Each reply is parsed
 * as JSON, and the server's data fixes the expected values.
 */
package com.torvevo.androidoriginalgamestake;

import static org.junit.Assert.*;

import android.content.SharedPreferences;

import java.net.ServerSocket;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import R.PollingTask;

/** The bridge's session and network jobs against the site stand-in. */
public class BridgeTest extends Harness {
    /**
     * The bridge's preferences, where a successful login saves the session and other calls keep
     * their results.
     */
    SharedPreferences prefs;

    @Before
    public void start() throws Exception {
        startSite();
        prefs = bridge.getPrefs();
    }

    JSONObject login(String domain, String token) throws Exception {
        // Sends start-bot with a domain, a token and userHide set to true; the reply is the login
        // result.
        return invoke("start-bot", new JSONObject().put("domain", domain).put("token", token).put("userHide", true));
    }

    @Test
    public void logInSavesTheSession() throws Exception {
        // The domain is given with a scheme and a trailing slash, yet both the reply and the saved
        // domain equal site.domain(), so the bridge reduces the URL to host and port.
        JSONObject reply = login("https://" + site.domain() + "/", "token-alice");
        assertTrue(reply.toString(), reply.getBoolean("success"));
        assertEquals(site.domain(), reply.getString("domain"));
        assertEquals("alice", prefs.getString("username", null));
        assertEquals("token-alice", prefs.getString("token", null));
        assertEquals(site.domain(), prefs.getString("domain", null));
        assertTrue(prefs.getBoolean("userHide", false));
    }

    @Test
    public void logInRefusesBlankAndUnknownTokens() throws Exception {
        // A blank token is refused with a fixed message; an unknown token gets the server's 401,
        // and no username is saved.
        assertEquals("domain / token wajib diisi", login(site.domain(), " ").getString("message"));
        JSONObject wrong = login(site.domain(), "token-nobody");
        assertEquals(401, wrong.getInt("status"));
        assertEquals("token/domain tidak valid (HTTP 401)", wrong.getString("message"));
        assertNull(prefs.getString("username", null));
    }

    @Test
    public void logInTriesTheSavedDomainsWhenTheHostFails() throws Exception {
        // Binding port 0 and then closing the socket leaves a port with nothing listening, so the
        // first login attempt cannot connect.
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        // With the given host failing, the login still succeeds through the saved domain list, and
        // the domain that worked, the site's, is saved.
        prefs.edit().putString("domains_json", new JSONArray().put("localhost").put(site.domain()).toString()).putInt("domains_version", 3).apply();
        JSONObject reply = login("127.0.0.1:" + closed, "token-alice");
        assertTrue(reply.toString(), reply.getBoolean("success"));
        assertEquals(site.domain(), prefs.getString("domain", null));
    }

    @Test
    public void sessionStateIsReadAndSet() throws Exception {
        login(site.domain(), "token-alice");
        JSONObject stake = invoke("get-stake", "{}");
        assertEquals("token-alice", stake.getString("token"));
        assertEquals(site.domain(), stake.getString("domain"));
        assertTrue(stake.getJSONArray("domains").length() > 0);
        // Setting username to "none" leaves alice in place, while "carol" replaces her.
        invoke("global-set", new JSONObject().put("username", "none"));
        assertEquals("alice", invoke("global-get", "{}").getString("username"));
        invoke("global-set", new JSONObject().put("username", "carol"));
        // After ping-stake, the global state holds a latency of 42 alongside the username.
        invoke("ping-stake", "{}");
        JSONObject global = invoke("global-get", "{}");
        assertEquals("carol", global.getString("username"));
        assertEquals(42.0, global.getDouble("latency"), 0);
        // The mi channel answers an empty string rather than JSON, so it is called through
        // bridge.invoke directly instead of the parsing helper.
        assertEquals("", bridge.invoke("mi", "{}"));
        assertTrue(invoke("license-session-start", "{}").getBoolean("ok"));
    }

    @Test
    public void ratesAreFetchedAndKept() throws Exception {
        // Rates are nested by coin, then by fiat: btc in usd is 100000, eth in eur is 3500 × 0.92
        // = 3220, and idr in idr is 1.
        JSONObject rates = invoke("exchangerates", "{}").getJSONObject("data");
        assertEquals(100000.0, rates.getJSONObject("btc").getDouble("usd"), 1e-6);
        assertEquals(3500 * 0.92, rates.getJSONObject("eth").getDouble("eur"), 1e-6);
        assertEquals(1.0, rates.getJSONObject("idr").getDouble("idr"), 0);
        // getRates returns the rates kept from the fetch above, together with a positive
        // lastUpdated time.
        JSONObject kept = invoke("getRates", "{}");
        assertEquals(rates.toString(), kept.getJSONObject("data").toString());
        assertTrue(kept.getLong("lastUpdated") > 0);
        // getFiatList answers a bare JSON array of 17 entries, not an object.
        assertEquals(17, new JSONArray(bridge.invoke("getFiatList", "{}")).length());
    }

    @Test
    public void balancesComeBtcFirstThenCryptoThenIdrFirst() throws Exception {
        // The available currencies run btc, then the other crypto (eth, doge), then fiat with idr
        // before usd.
        JSONArray balances = invoke("userbalances", "{}").getJSONArray("data");
        StringBuilder order = new StringBuilder();
        for (int i = 0; i < balances.length(); i++) order.append(balances.getJSONObject(i).getJSONObject("available").getString("currency")).append(' ');
        assertEquals("btc eth doge idr usd ", order.toString());
        // getBalances returns the same list that the fetch kept.
        assertEquals(balances.toString(), invoke("getBalances", "{}").getJSONArray("data").toString());
    }

    @Test
    public void ticketSyncSavesRankAndTickets() throws Exception {
        // ticket-sync returns rank Gold with progress 0.42 and 3 tickets at progress 0.6, and
        // saves the rank to preferences.
        JSONObject state = invoke("ticket-sync", "{}").getJSONObject("data");
        assertEquals("Gold", state.getString("rank"));
        assertEquals(0.42, state.getDouble("rankProgress"), 1e-6);
        assertEquals(3, state.getInt("ticket"));
        assertEquals(0.6, state.getDouble("ticketProgress"), 1e-6);
        assertEquals("Gold", prefs.getString("rank", null));
        // A rejected token still returns the saved state, so the rank and ticket count survive a
        // failed sync.
        JSONObject rejected = invoke("ticket-sync", new JSONObject().put("token", "token-nobody"));
        assertFalse(rejected.getBoolean("success"));
        assertEquals("Gold", rejected.getJSONObject("data").getString("rank"));
        assertEquals(3, prefs.getInt("ticket", 0));
    }

    @Test
    public void betLookupTurnsHouseIntoCasino() throws Exception {
        JSONObject bet = new JSONObject().put("amount", 0.001).put("target", 50).put("condition", "above").put("currency", "btc").put("identifier", "x");
        // The bet is placed through fetch-graphql with the DiceRoll mutation, and its id is read
        // from the GraphQL reply nested under data.data.
        JSONObject placed = invoke("fetch-graphql", new JSONObject()
                .put("headers", new JSONObject().put("x-access-token", "token-alice"))
                .put("body", new JSONObject().put("query", PollingTask.DICE_ROLL).put("variables", bet)));
        String id = placed.getJSONObject("data").getJSONObject("data").getJSONObject("diceRoll").getString("id");
        // The bet that was found has betId casino:1 and onlyId 1, the part after the colon; an
        // unknown id yields the not-found message.
        JSONObject found = invoke("get-betid", new JSONObject().put("betId", id)).getJSONObject("data");
        assertEquals("casino:1", found.getString("betId"));
        assertEquals("1", found.getString("onlyId"));
        assertEquals("Bet data or IID not found in response", invoke("get-betid", new JSONObject().put("id", "nope")).getString("message"));
    }

    @Test
    public void chatGoesToTheRoomsChat() throws Exception {
        // Room chaten sends the message, chatxx is refused as an invalid payload, and chattr fails
        // to send.
        assertEquals("Successfully send chat, Message: hi", invoke("chat", new JSONObject().put("room", "chaten").put("message", "hi")).getString("message"));
        assertEquals("Invalid Payload", invoke("chat", new JSONObject().put("room", "chatxx").put("message", "hi")).getString("message"));
        assertEquals("Failed send chat", invoke("chat", new JSONObject().put("room", "chattr").put("message", "hi")).getString("message"));
    }

    @Test
    public void seedIsRotated() throws Exception {
        // The new client seed is checked on alice's account at the server; a blank seed is
        // refused.
        JSONObject reply = invoke("seed", new JSONObject().put("seed", "fresh-seed"));
        assertEquals("Successfully change seed, to: fresh-seed", reply.getString("message"));
        assertEquals("fresh-seed", site.account("token-alice").getString("clientSeed"));
        assertEquals("Invalid Payload", invoke("seed", new JSONObject().put("seed", " ")).getString("message"));
    }

    @Test
    public void apiCallsPassThrough() throws Exception {
        JSONObject headers = new JSONObject().put("x-access-token", "token-alice");
        // fetch-api posts the body to pathApi and passes back the status and data; the roll keeps
        // the currency that was sent.
        JSONObject roll = invoke("fetch-api", new JSONObject().put("pathApi", "/_api/casino/dice/roll").put("headers", headers)
                .put("body", new JSONObject().put("amount", 1).put("target", 10).put("condition", "below").put("currency", "doge")));
        assertEquals(200, roll.getInt("status"));
        assertEquals("doge", roll.getJSONObject("data").getJSONObject("diceRoll").getString("currency"));
        assertEquals("pathApi is empty", invoke("fetch-api", new JSONObject().put("pathApi", "")).getString("message"));
        // The body may also be given as a JSON string; an unknown query makes the server answer
        // 400, which is passed back as status.
        JSONObject user = invoke("fetch-graphql", new JSONObject().put("headers", headers).put("body", "{\"query\":\"query UserCurrent { user { id name } }\"}"));
        assertEquals("alice", user.getJSONObject("data").getJSONObject("data").getJSONObject("user").getString("name"));
        assertEquals(400, invoke("fetch-graphql", new JSONObject().put("headers", headers).put("body", "{\"query\":\"query Nope { x }\"}")).getInt("status"));
    }

    @Test
    public void selectedCurrencyKeepsTheLastNonFiatCode() throws Exception {
        // send accepts an object with a currency field or a bare JSON string; "USDT - IDR" is
        // saved as usdt, and "EUR" alone as eur.
        bridge.send("selected-currency", new JSONObject().put("currency", "USDT - IDR").toString());
        assertEquals("usdt", prefs.getString("selected_currency", null));
        bridge.send("selected-currency", "\"EUR\"");
        assertEquals("eur", bridge.getSelectedCurrency());
    }

    @Test
    public void otherModesAndUnknownChannels() throws Exception {
        record();
        // betting-hilo is accepted with ok true, but the event it emits carries status 501; an
        // unknown channel answers 404 and names the channel in its message.
        assertTrue(invoke("betting-hilo", "{}").getBoolean("ok"));
        assertEquals(501, events("betting-hilo").get(0).getInt("status"));
        JSONObject unknown = invoke("dance", "{}");
        assertEquals(404, unknown.getInt("status"));
        assertEquals("unknown channel: dance", unknown.getString("message"));
    }
}
