package R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/* Background work of the bridge on its executor, chosen by kind: 0 balance polling for
 * fetch-websocket, 1 dice bets through GraphQL, 2 dice bets through the REST endpoint, 3 page sync
 * after a page load. Kinds 0 to 2 loop while their running flag is set and emit each result on the
 * channel that started them. */
public final class PollingTask implements Runnable
{
    public static final String DICE_ROLL = "mutation DiceRoll($amount: Float!, $target: Float!, $condition: CasinoGameDiceConditionEnum!, $currency: CurrencyEnum!, $identifier: String!) { diceRoll(amount: $amount, target: $target, condition: $condition, currency: $currency, identifier: $identifier) { id iid amount payout payoutMultiplier currency state { ... on CasinoGameDice { result target condition } } } }";

    public final JsBridge bridge;
    public final int kind;

    public PollingTask(final JsBridge bridge, final int kind)
    {
        this.bridge = bridge;
        this.kind = kind;
    }

    @Override
    public final void run()
    {
        if (kind == 3) {
            // The new page listens only once it has loaded, so the state goes out a few times.
            bridge.getPollCount().set(0);
            while (bridge.getPollCount().incrementAndGet() <= bridge.getMaxPolls() && pause(500)) {
                bridge.getActivity().emitEvent("user-data", bridge.getGlobalState());
            }
            return;
        }
        final String channel = kind == 0 ? "fetch-websocket" : kind == 1 ? "betting" : "betting-api";
        while (running()) {
            final JSONObject result = kind == 0
                    ? bridge.fetchBalances(bridge.resolveToken(null), bridge.getDomain())
                    : placeBet();
            bridge.getActivity().emitEvent(channel, result);
            // Consecutive failures past maxRetries stop the loop; its last error was emitted above.
            if (result.optBoolean("success", false)) {
                bridge.getRetryCount().set(0);
            } else if (bridge.getRetryCount().incrementAndGet() > bridge.getMaxRetries()) {
                if (kind == 0) bridge.setWsRunning(false);
                else if (kind == 1) bridge.setBettingRunning(false);
                else bridge.setBettingApiRunning(false);
                return;
            }
            if (!pause(kind == 0 ? 3000 : bridge.getSpeed())) return;
        }
    }

    private boolean running()
    {
        return kind == 0 ? bridge.getWsRunning() : kind == 1 ? bridge.getBettingRunning() : bridge.getBettingApiRunning();
    }

    /** Sleeps, and tells false when the task was cancelled. */
    private static boolean pause(final long ms)
    {
        try {
            Thread.sleep(ms);
            return true;
        } catch (final InterruptedException e) {
            return false;
        }
    }

    /** Places one dice bet from the page's payload: the bet on success, else the error. */
    private JSONObject placeBet()
    {
        try {
            final JSONObject payload = bridge.awaitPayload(true);
            String currency = payload.optString("currency", "").trim();
            if (currency.isEmpty()) currency = bridge.getSelectedCurrency();
            final JSONObject bet = new JSONObject()
                    .put("amount", payload.opt("amount"))
                    .put("target", payload.opt("target"))
                    .put("condition", payload.opt("condition"))
                    .put("currency", currency)
                    .put("identifier", UUID.randomUUID().toString());
            final JSONObject headers = new JSONObject()
                    .put("accept", "application/json")
                    .put("content-type", "application/json")
                    .put("x-access-token", bridge.resolveToken(null));
            final JSONObject body = kind == 1
                    ? new JSONObject().put("query", DICE_ROLL).put("operationName", "DiceRoll").put("variables", bet)
                    : bet;
            final JSONObject response = bridge.postJson(bridge.getDomain(),
                    kind == 1 ? "/_api/graphql" : "/_api/casino/dice/roll", headers, body.toString());
            final JSONObject data = response.optJSONObject("data");
            final JSONObject root = kind == 1 && data != null ? data.optJSONObject("data") : data;
            final JSONObject placed = root == null ? null : root.optJSONObject("diceRoll");
            if (placed != null) return new JSONObject().put("success", true).put("data", placed);
            final JSONArray errors = data == null ? null : data.optJSONArray("errors");
            final JSONObject error = errors == null ? null : errors.optJSONObject(0);
            final String message = error != null ? error.optString("message") : response.optString("message", "bet failed");
            return JsBridge.Companion.errorObject(message, response.optInt("status", 500));
        } catch (final JSONException e) {
            return JsBridge.Companion.errorObject(e.getMessage(), 500);
        }
    }
}
