package com.torvevo.androidoriginalgamestake;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/** Page loads, bet settings and the loops of R.PollingTask against the site stand-in. */
public class LoopTest extends Harness {
    @Before
    public void start() throws Exception {
        startSite();
        record();
    }

    @Test
    public void pageLoadsSyncUserDataAtMostMaxPollsTimes() throws Exception {
        invoke("load-main", "{}");
        assertEquals("load " + ASSETS + "main.html", page.get(0));
        assertEquals(1, events("user-data").size());
        // One event comes from the load itself and one from each poll, so with maxPolls of 3 the
        // test waits for 4.
        int all = 1 + bridge.getMaxPolls();
        await(() -> events("user-data").size() == all && bridge.getPollCount().get() > bridge.getMaxPolls());
        // Running the main looper's pending tasks before recounting shows that no poll past the
        // limit emits another event.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(all, events("user-data").size());
        assertEquals("token-alice", events("user-data").get(all - 1).getString("accessToken"));
        invoke("load-dice", new JSONObject().put("viewName", "diceadvanced.html"));
        invoke("load-game", "{}");
        invoke("load-index", "{}");
        // skip(1) drops the main.html load, and the game channel is expected to open dice.html.
        assertEquals(List.of("load " + ASSETS + "diceadvanced.html", "load " + ASSETS + "dice.html", "load " + ASSETS + "index.html"),
                page.stream().filter(line -> line.startsWith("load ")).skip(1).toList());
    }

    @Test
    public void speedAndPayloadAreKeptForTheLoops() throws Exception {
        // The speed is accepted as a bare number, a quoted string or an object with a speed field.
        bridge.send("update-speed", "700");
        assertEquals(700, bridge.getSpeed());
        bridge.send("update-speed", "\"650\"");
        assertEquals(650, bridge.getSpeed());
        bridge.send("update-speed", "{\"speed\":600}");
        assertEquals(600, bridge.getSpeed());
        bridge.send("send-payload", "{\"amount\":0.5}");
        // Reading with false gives the stored payload without a request; with true the bridge also
        // emits one request-payload event to the page.
        assertEquals(0.5, bridge.awaitPayload(false).getDouble("amount"), 0);
        assertTrue(events("request-payload").isEmpty());
        assertEquals(0.5, bridge.awaitPayload(true).getDouble("amount"), 0);
        assertEquals(1, events("request-payload").size());
    }

    void betsArePlacedAndStopped(String channel) throws Exception {
        double before = site.account("token-alice").getJSONObject("balances").getDouble("btc");
        // With amount 0.0001 below target 50, SiteServer pays 99 / 50 = 1.98 times the amount, so
        // a win moves the balance by +0.000098 and a loss by -0.0001.
        bridge.send("send-payload", "{\"amount\":0.0001,\"target\":50,\"condition\":\"below\",\"currency\":\"btc\"}");
        invoke(channel, "{\"currentSpeed\":20}");
        await(() -> events(channel).size() >= 3);
        // A second call on the same channel without a speed is expected to stop the loop, as the
        // last assertion checks.
        invoke(channel, "{}");
        // Every bet placed reaches the page: the balance moves by the emitted amounts and payouts.
        await(() -> {
            double expected = before;
            for (JSONObject event : events(channel)) {
                JSONObject bet = event.getJSONObject("data");
                assertTrue(bet.getJSONObject("state").getDouble("result") >= 0);
                expected += bet.getDouble("payout") - bet.getDouble("amount");
            }
            return Math.abs(expected - site.account("token-alice").getJSONObject("balances").getDouble("btc")) < 1e-12;
        });
        assertFalse(bridge.getBettingRunning() || bridge.getBettingApiRunning());
    }

    @Test
    public void bettingPlacesGraphqlBets() throws Exception {
        betsArePlacedAndStopped("betting");
    }

    @Test
    public void bettingApiPlacesRestBets() throws Exception {
        betsArePlacedAndStopped("betting-api");
    }

    @Test
    public void refusedBetsAreRetriedThenTheLoopStops() throws Exception {
        bridge.send("send-payload", "{\"amount\":5,\"target\":50,\"condition\":\"above\"}");
        invoke("betting", "{\"currentSpeed\":10}");
        await(() -> !bridge.getBettingRunning());
        // There is one event per attempt, the first bet plus maxRetries retries, each refused
        // because 5 is expected to exceed the balance.
        await(() -> events("betting").size() == bridge.getMaxRetries() + 1);
        for (JSONObject event : events("betting")) assertEquals("Insufficient balance", event.getString("message"));
    }

    @Test
    public void websocketPollsBalancesUntilStopBetting() throws Exception {
        assertEquals("ws polling started", invoke("fetch-websocket", "{}").getString("message"));
        await(() -> !events("fetch-websocket").isEmpty());
        JSONObject first = events("fetch-websocket").get(0);
        assertEquals("btc", first.getJSONArray("data").getJSONObject(0).getJSONObject("available").getString("currency"));
        // A second start while the socket loop runs is refused instead of starting another loop.
        assertEquals("ws already running", invoke("fetch-websocket", "{}").getString("message"));
        invoke("betting", "{}");
        invoke("stop-betting", "{}");
        assertFalse(bridge.getWsRunning() || bridge.getBettingRunning());
    }

    @Test
    public void destroyStopsLoopsAndTheWebView() throws Exception {
        invoke("fetch-websocket", "{}");
        invoke("betting-api", "{}");
        controller.pause().stop().destroy();
        assertFalse(bridge.getWsRunning() || bridge.getBettingApiRunning());
        assertTrue(bridge.executor.isShutdown());
        assertTrue(shadowOf(activity.webView).wasDestroyCalled());
    }
}
