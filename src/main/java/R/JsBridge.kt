package R

import android.content.Context
import android.webkit.JavascriptInterface
import androidx.core.content.edit
import com.torvevo.androidoriginalgamestake.MainActivity
import java.io.BufferedReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

class JsBridge(val activity: MainActivity) {
    val prefs = activity.getSharedPreferences("xdev_android_bridge", Context.MODE_PRIVATE)
    var payload: JSONObject = JSONObject()
    var payloadUpdatedAt: Long = 0L
    var speed = 450
    var ratesUpdatedAt: Long = 0L
    var balancesUpdatedAt: Long = 0L
    var currencyUpdatedAt: Long = 0L
    val fiatCurrencies: List<String> = listOf(
        "usd", "eur", "jpy", "ars", "brl", "cad", "rub", "idr", "try", "pen", "php", "pln", "vnd", "mxn", "krw", "inr", "cny"
    )
    var rates: JSONObject = JSONObject().apply {
        put("btc", JSONObject().apply {
            fiatCurrencies.forEach { put(it, 0.0) }
            put("usd", 100000.0)
            put("idr", 1600000000.0)
        })
        fiatCurrencies.forEach { put(it, JSONObject().put(it, 1.0)) }
    }
    var balances: JSONArray = JSONArray().put(
        JSONObject().put(
            "available",
            JSONObject()
                .put("amount", "0.00000000")
                .put("currency", "btc")
        )
    )
    var selectedCurrency: String = prefs.getString("selected_currency", "btc") ?: "btc"
    @JvmField val executor: ExecutorService = Executors.newCachedThreadPool()
    @Volatile var wsRunning = false
    var wsTask: Future<*>? = null
    @Volatile var bettingRunning = false
    @Volatile var bettingApiRunning = false
    var bettingTask: Future<*>? = null
    var bettingApiTask: Future<*>? = null
    val pollCount = AtomicInteger(0)
    val retryCount = AtomicInteger(0)
    val maxRetries = 4
    val maxPolls = 4
    fun getDomain(): String = prefs.getString("domain", "stake.com") ?: "stake.com"
    fun resolveToken(json: JSONObject?): String {
        val payloadToken = json?.optString("token", "")?.trim().orEmpty()
        if (payloadToken.isNotBlank()) return payloadToken
        return prefs.getString("token", "").orEmpty()
    }
    fun defaultDomains(): JSONArray = JSONArray(DOMAIN_FALLBACKS)
    fun getDomains(): JSONArray {
        val raw = prefs.getString("domains_json", null)
        val stale = prefs.getInt("domains_version", 0) != DOMAIN_LIST_VERSION
        if (raw.isNullOrBlank() || stale) {
            val fallback = defaultDomains()
            prefs.edit {
                putString("domains_json", fallback.toString())
                putInt("domains_version", DOMAIN_LIST_VERSION)
            }
            return fallback
        }
        return runCatching { JSONArray(raw) }.getOrElse { defaultDomains() }
    }

    fun getGlobalState(): JSONObject = JSONObject()
        .put("accessToken", prefs.getString("token", "") ?: "")
        .put("selectedDomain", prefs.getString("domain", "") ?: "")
        .put("username", prefs.getString("username", "ANDROID_USER") ?: "ANDROID_USER")
        .put("rank", prefs.getString("rank", "NoRank") ?: "NoRank")
        .put("latency", prefs.getFloat("latency", 0f).toDouble())
        .put("ticket", prefs.getInt("ticket", 0))
        .put("rankProgress", prefs.getFloat("rankProgress", 0f).toDouble())
        .put("ticketProgress", prefs.getFloat("ticketProgress", 0f).toDouble())
        .put("speed", speed)
        .put("userHide", prefs.getBoolean("userHide", false))

    fun getStakeState(): JSONObject = JSONObject()
        .put("token", prefs.getString("token", "") ?: "")
        .put("domain", prefs.getString("domain", "") ?: "")
        .put("domains", getDomains())
        .put("userHide", prefs.getBoolean("userHide", false))

    fun openPage(page: String) {
        val trimmed = page.trim()
        val target = if (trimmed.isBlank()) "index.html" else trimmed
        activity.runOnUiThread {
            activity.loadPage(target)
        }
    }

    // Asks the page for a fresh payload and waits briefly for "send-payload" to deliver it.
    fun awaitPayload(forceRefresh: Boolean): JSONObject {
        if (!forceRefresh && payload.length() > 0) return copyOrEmpty(payload)
        val before = if (payload.length() > 0) payload else JSONObject()
        val beforeTs = payloadUpdatedAt
        activity.emitEvent("request-payload", JSONObject())
        val started = System.currentTimeMillis()
        val timeoutMs = if (before.length() > 0) 80L else 500L
        while (System.currentTimeMillis() - started < timeoutMs && payloadUpdatedAt <= beforeTs) {
            runCatching { Thread.sleep(10) }
        }
        return copyOrEmpty(payload)
    }

    @JavascriptInterface
    fun send(channel: String?, data: String?) {
        if (channel == null) return
        android.util.Log.d("XDEV_BRIDGE", "send: $channel")
        val parsed = parseJson(data)
        when (channel) {
            "update-speed" -> {
                speed = when (parsed) {
                    is Number -> parsed.toInt()
                    is String -> parsed.toIntOrNull() ?: speed
                    is JSONObject -> parsed.optInt("speed", speed)
                    else -> speed
                }
                android.util.Log.d("XDEV_BRIDGE", "speed-updated: $speed ms")
            }
            "send-payload" -> {
                payload = if (parsed is JSONObject) parsed else JSONObject()
                payloadUpdatedAt = System.currentTimeMillis()
            }
            "selected-currency" -> {
                val requested = when (parsed) {
                    is JSONObject -> parsed.optString("currency", "")
                    is String -> parsed
                    else -> ""
                }
                val text = requested?.trim().orEmpty()
                if (text.isBlank()) return
                val codes = Regex("[A-Za-z]{2,8}").findAll(text).map { it.value.lowercase() }.toList()
                val lastNonFiat = codes.asReversed()
                    .firstOrNull { it !in setOf("usd", "aed", "idr", "eur", "gbp", "cad", "aud", "nzd", "sgd", "myr", "jpy", "krw", "thb", "vnd", "brl", "mxn", "ars", "clp", "cop", "pen", "zar", "ngn", "rub", "uah", "try", "inr", "pkr", "bdt", "php", "hkd", "twd", "cny", "chf", "sek", "nok", "dkk", "pln", "czk", "huf", "ron", "bgn", "hrk", "ils", "sar", "qar", "kwd", "omr", "bhd", "egp", "mad", "dzd") }
                val picked = lastNonFiat ?: codes.lastOrNull()
                if (!picked.isNullOrBlank() && picked.length <= 8) {
                    selectedCurrency = picked
                    currencyUpdatedAt = System.currentTimeMillis()
                    prefs.edit { putString("selected_currency", selectedCurrency) }
                    android.util.Log.d("XDEV_BRIDGE", "selected-currency: $selectedCurrency")
                }
            }
        }
    }

    @JavascriptInterface
    fun invoke(channel: String?, data: String?): String {
        if (channel == null) return errorJson("invalid channel", 400)
        android.util.Log.d("XDEV_BRIDGE", "invoke: $channel")
        val parsed = parseJson(data)
        val payloadObj = when (parsed) {
            is JSONObject -> parsed
            else -> JSONObject()
        }
        return try {
            when (channel) {
                "mi" -> ""
                "get-stake" -> getStakeState().toString()
                "get-betid" -> {
                    val token = resolveToken(payloadObj)
                    val domain = getDomain()
                    val betId = payloadObj.optString("id", payloadObj.optString("betId", ""))
                    lookupBet(token = token, domain = domain, betId = betId.trim()).toString()
                }
                "exchangerates" -> {
                    val token = resolveToken(payloadObj)
                    val domain = getDomain()
                    fetchRates(token = token, domain = domain).toString()
                }
                "getRates" -> {
                    JSONObject()
                        .put("success", true)
                        .put("data", rates)
                        .put("lastUpdated", ratesUpdatedAt)
                        .toString()
                }
                "userbalances" -> {
                    val token = resolveToken(payloadObj)
                    val domain = getDomain()
                    fetchBalances(token = token, domain = domain).toString()
                }
                "getBalances" -> {
                    JSONObject()
                        .put("success", true)
                        .put("data", balances)
                        .put("lastUpdated", balancesUpdatedAt)
                        .toString()
                }
                "getFiatList" -> {
                    JSONArray(fiatCurrencies).toString()
                }
                "fetch-websocket" -> startWebsocket().toString()
                "start-bot" -> {
                    val token = payloadObj.optString("token", "") ?: ""
                    val rawDomain = payloadObj.optString("domain", "") ?: ""
                    var domain = normalizeDomain(rawDomain)
                    val userHide = payloadObj.optBoolean("userHide", false)
                    var verify = verifySession(domain = domain, token = token)
                    if (!verify.optBoolean("success", false) &&
                        verify.optInt("status", 0) == 500 &&
                        token.isNotBlank()) {
                        val candidates = ArrayList<String>()
                        val base = getDomains()
                        for (i in 0 until base.length()) {
                            val d = normalizeDomain(base.optString(i, ""))
                            if (d.contains(".") && d != domain && d !in candidates) candidates.add(d)
                        }
                        val deadline = System.currentTimeMillis() + 30_000L
                        for (candidate in candidates) {
                            if (System.currentTimeMillis() > deadline) break
                            val tryVerify = verifySession(domain = candidate, token = token)
                            if (tryVerify.optBoolean("success", false)) {
                                domain = candidate
                                verify = tryVerify
                                break
                            }
                        }
                    }
                    if (!verify.optBoolean("success", false)) return verify.toString()
                    val username = verify.optString("username", "ANDROID_USER")
                    prefs.edit {
                        putString("token", token)
                        putString("domain", domain)
                        putBoolean("userHide", userHide)
                        putString("username", username)
                    }
                    JSONObject()
                        .put("success", true)
                        .put("message", "android bridge active")
                        .put("username", username)
                        .put("domain", domain)
                        .toString()
                }
                "ticket-sync" -> {
                    val token = resolveToken(payloadObj)
                    val domain = getDomain()
                    fetchVipProgress(token = token, domain = domain).toString()
                }
                "fetch-api" -> {
                    val pathApi = payloadObj.optString("pathApi", "")
                    val domain = prefs.getString("domain", "stake.com") ?: "stake.com"
                    if (pathApi.isBlank()) {
                        errorObject("pathApi is empty", HttpURLConnection.HTTP_BAD_REQUEST).toString()
                    } else {
                        postJson(domain, pathApi, headersOf(payloadObj), bodyOf(payloadObj)).toString()
                    }
                }
                "fetch-graphql" -> {
                    val domain = prefs.getString("domain", "stake.com") ?: "stake.com"
                    postJson(domain, "/_api/graphql", headersOf(payloadObj), bodyOf(payloadObj)).toString()
                }
                "load-main" -> {
                    openPage("main.html")
                    activity.emitEvent("user-data", getGlobalState())
                    executor.submit(PollingTask(this, 3))
                    okResponse()
                }
                "load-index" -> {
                    openPage("index.html")
                    okResponse()
                }
                "load-dice", "load-game" -> {
                    val page = when (parsed) {
                        is JSONObject -> parsed.optString(
                            "viewName",
                            parsed.optString("game", "dice.html")
                        )
                        is String -> parsed
                        else -> "dice.html"
                    }
                    openPage(page)
                    executor.submit(PollingTask(this, 3))
                    okResponse()
                }
                "betting" -> {
                    speed = payloadObj.optInt("currentSpeed", speed)
                    if (bettingRunning) {
                        bettingRunning = false
                        bettingTask?.cancel(true)
                        bettingTask = null
                    } else {
                        bettingRunning = true
                        bettingTask?.cancel(true)
                        bettingTask = executor.submit(PollingTask(this, 1))
                    }
                    okResponse()
                }
                "betting-api" -> {
                    speed = payloadObj.optInt("currentSpeed", speed)
                    if (bettingApiRunning) {
                        bettingApiRunning = false
                        bettingApiTask?.cancel(true)
                        bettingApiTask = null
                    } else {
                        bettingApiRunning = true
                        bettingApiTask?.cancel(true)
                        bettingApiTask = executor.submit(PollingTask(this, 2))
                    }
                    okResponse()
                }
                "stop-betting" -> {
                    stopAll()
                    okResponse()
                }
                "license-session-start" -> {
                    okResponse()
                }
                "license-session-stop" -> {
                    okResponse()
                }
                "betting-hilo", "betting-bsamurai" -> {
                    activity.emitEvent(channel, JSONObject().put("status", 501).put("message", "mode belum aktif di Android"))
                    okResponse()
                }
                "seed" -> {
                    rotateSeed(payloadObj).toString()
                }
                "chat" -> {
                    sendChat(payloadObj).toString()
                }
                "ping-stake" -> {
                    prefs.edit { putFloat("latency", 42f) }
                    okResponse()
                }
                "global-get" -> {
                    getGlobalState().toString()
                }
                "global-set" -> {
                    val username = payloadObj.optString("username", "") ?: ""
                    if (username.isNotBlank() && !username.equals("none", true)) {
                        prefs.edit { putString("username", username) }
                    }
                    okResponse()
                }
                else -> errorJson("unknown channel: $channel", 404)
            }
        } catch (e: Throwable) {
            errorJson(e.message ?: "bridge error", 500)
        }
    }

    @JavascriptInterface
    fun openExternal(url: String?): Boolean {
        val safeUrl = url?.trim().orEmpty()
        if (!safeUrl.startsWith("http://") && !safeUrl.startsWith("https://")) return false
        activity.runOnUiThread {
            activity.openExternalInApp(safeUrl)
        }
        return true
    }

    fun okResponse(): String = JSONObject().put("ok", true).toString()

    fun fetchRates(token: String, domain: String): JSONObject {
        if (token.isBlank()) return errorObject("token kosong", HttpURLConnection.HTTP_BAD_REQUEST)
        val headers = JSONObject()
            .put("accept", "application/json")
            .put("content-type", "application/json")
            .put("x-access-token", token)
            .put("x-language", "en")
        val query = "query CurrencyConversionRate { info { currencies { name " +
            fiatCurrencies.joinToString(" ") { it } + " } } }"
        val body = JSONObject().put("query", query).put("variables", JSONObject()).toString()
        val response = postJson(domain, "/_api/graphql", headers, body)
        val currencies = response.opt("data")
            .let { it as? JSONObject }
            ?.optJSONObject("data")
            ?.optJSONObject("info")
            ?.optJSONArray("currencies")
        if (response.optBoolean("success", false) && currencies != null) {
            val updated = JSONObject()
            for (i in 0 until currencies.length()) {
                val item = currencies.optJSONObject(i) ?: continue
                val source = item.optString("name", "").lowercase()
                if (source.isBlank()) continue
                val map = JSONObject()
                fiatCurrencies.forEach { fiat -> map.put(fiat, item.optDouble(fiat, 0.0)) }
                updated.put(source, map)
            }
            if (updated.length() > 0) {
                fiatCurrencies.forEach { fiat ->
                    if (!updated.has(fiat)) {
                        updated.put(fiat, JSONObject().put(fiat, 1.0))
                    } else {
                        val row = updated.getJSONObject(fiat)
                        row.put(fiat, 1.0)
                    }
                }
                rates = updated
                ratesUpdatedAt = System.currentTimeMillis()
            }
        }
        return JSONObject()
            .put("success", response.optBoolean("success", false))
            .put("data", rates)
    }

    fun fetchBalances(token: String, domain: String): JSONObject {
        if (token.isBlank()) return errorObject("token kosong", HttpURLConnection.HTTP_BAD_REQUEST)
        val headers = JSONObject()
            .put("accept", "application/json")
            .put("content-type", "application/json")
            .put("x-access-token", token)
            .put("x-language", "en")
        val query = "query UserBalances { user { balances { available { amount currency } } } }"
        val body = JSONObject().put("query", query).put("variables", JSONObject()).toString()
        val response = postJson(domain, "/_api/graphql", headers, body)
        val list = response.opt("data")
            .let { it as? JSONObject }
            ?.optJSONObject("data")
            ?.optJSONObject("user")
            ?.optJSONArray("balances")
        if (response.optBoolean("success", false) && list != null) {
            val crypto = JSONArray()
            val others = JSONArray()
            val seed = JSONArray(list.toString())
            val cryptoSet = setOf("btc", "eth", "ltc", "doge", "bch", "xrp", "trx", "usdt", "usdc", "eos", "xlm", "sol", "ada", "bnb", "ton", "matic", "link", "dai", "dot", "avax", "shib")
            for (i in 0 until seed.length()) {
                val item = seed.optJSONObject(i) ?: continue
                val currency = item.optJSONObject("available")?.optString("currency", "")?.lowercase().orEmpty()
                if (currency.isBlank()) {
                    others.put(item)
                    continue
                }
                if (currency in cryptoSet) crypto.put(item) else others.put(item)
            }
            var resortedBalances = JSONArray()
            for (i in 0 until crypto.length()) {
                val item = crypto.optJSONObject(i) ?: continue
                val currency = item.optJSONObject("available")?.optString("currency", "")?.lowercase().orEmpty()
                if (currency == "btc") {
                    // Moves btc to the front without replacing the current first entry.
                    val reordered = JSONArray().put(item)
                    for (j in 0 until resortedBalances.length()) reordered.put(resortedBalances.opt(j))
                    resortedBalances = reordered
                } else {
                    resortedBalances.put(item)
                }
            }
            var temp = JSONArray()
            for (i in 0 until others.length()) {
                val item = others.optJSONObject(i) ?: continue
                val currency = item.optJSONObject("available")?.optString("currency", "")?.lowercase().orEmpty()
                if (currency == "idr") {
                    // Moves idr to the front without replacing the current first entry.
                    val reordered = JSONArray().put(item)
                    for (j in 0 until temp.length()) reordered.put(temp.opt(j))
                    temp = reordered
                } else {
                    temp.put(item)
                }
            }
            for (i in 0 until temp.length()) {
                val item = temp.optJSONObject(i) ?: continue
                resortedBalances.put(item)
            }
            balances = resortedBalances
            balancesUpdatedAt = System.currentTimeMillis()
        }
        return JSONObject()
            .put("success", response.optBoolean("success", false))
            .put("data", balances)
    }

    fun fetchVipProgress(token: String, domain: String): JSONObject {
        if (token.isBlank() || domain.isBlank()) return errorObject("token / domain kosong", HttpURLConnection.HTTP_BAD_REQUEST)
        val headers = JSONObject()
            .put("accept", "application/json")
            .put("content-type", "application/json")
            .put("x-access-token", token)
            .put("x-language", "en")
        val query = "query VipProgressMeta { user { id name flagProgress { flag progress } } }"
        val body = JSONObject().put("query", query).put("variables", JSONObject()).toString()
        val response = postJson(domain, "/_api/graphql", headers, body)
        val user = response.optJSONObject("data")
            ?.optJSONObject("data")
            ?.optJSONObject("user")
        if (user == null) return JSONObject().put("success", false).put("data", getGlobalState())
        val flagData = user.optJSONObject("flagProgress")
        val rankKey = flagData?.optString("flag", "unknown")?.lowercase().orEmpty()
        val rankProgress = flagData?.optDouble("progress", 0.0) ?: 0.0
        val username = user.optString("name", "")
        val map = mapOf(
            "bronze" to "Bronze",
            "silver" to "Silver",
            "gold" to "Gold",
            "platinum" to "Platinum 1",
            "wagered(500k)" to "Platinum 2",
            "wagered(1m)" to "Platinum 3",
            "wagered(2.5m)" to "Platinum 4",
            "wagered(5m)" to "Platinum 5",
            "wagered(10m)" to "Platinum 6"
        )
        val rank = map[rankKey] ?: "NoRank"
        val raffleQuery = "query ActiveRaffles(${'$'}isAuthenticated: Boolean = false) { activeRaffles { id ticketCount raffleUser @include(if: ${'$'}isAuthenticated) { progress ticketCount } } }"
        val raffleBody = JSONObject()
            .put("query", raffleQuery)
            .put("variables", JSONObject().put("isAuthenticated", true))
            .toString()
        val raffleResponse = postJson(domain, "/_api/graphql", headers, raffleBody)
        if (raffleResponse.optJSONObject("data")?.optJSONObject("data")?.optJSONArray("activeRaffles") == null) {
            return JSONObject().put("success", false).put("data", getGlobalState())
        }
        val raffleUser = raffleResponse.optJSONObject("data")
            ?.optJSONObject("data")
            ?.optJSONArray("activeRaffles")
            ?.optJSONObject(0)
            ?.optJSONObject("raffleUser")
        val ticket = raffleUser?.optInt("ticketCount", 0) ?: 0
        val ticketProgress = raffleUser?.optDouble("progress", 0.0) ?: 0.0
        prefs.edit {
            putInt("ticket", ticket)
            putFloat("ticketProgress", ticketProgress.toFloat())
            putFloat("rankProgress", rankProgress.toFloat())
            putString("rank", rank)
            if (username.isNotBlank()) putString("username", username)
        }
        return JSONObject().put("success", true).put("data", getGlobalState())
    }

    fun sendChat(payloadObj: JSONObject): JSONObject {
        val token = resolveToken(payloadObj)
        val roomName = payloadObj.optString("room", "").trim()
        val message = payloadObj.optString("message", "").trim()
        if (token.isBlank() || roomName.isBlank() || message.isBlank()) {
            return JSONObject().put("success", false).put("message", "Invalid Payload").put("data", JSONObject.NULL)
        }
        val roomMap = mapOf(
            "6ceca59c-394a-40e1-a133-0c2999d687bc" to "chattr",
            "f0326994-ee9e-411c-8439-b4997c187b95" to "chaten",
            "5cba7c13-b384-4c52-ad59-f169b23c62f8" to "chatsport",
            "5d43c7fb-e444-4b0d-aa5e-1e78becd86eb" to "chatchallenge",
            "5a6e5063-0154-47eb-9064-f69547213fe5" to "chatfr",
            "94e807f3-a2fc-4caf-b0ff-ccc613f71879" to "chatde",
            "366c04f5-bdea-4415-8e2e-2d6952bf409d" to "chatpt",
            "38530077-e0f1-4cf7-8a92-08e9b3c7b63a" to "chatin",
            "688cf7f9-00d9-4e26-aa4f-bd7cc47e3ae4" to "chatph",
            "c65b4f32-0001-4e1d-9cd6-e4b3538b43ae" to "chatjp",
            "81458dff-a653-4e9d-88c8-91b77f99e45b" to "chatpl",
            "36f221a6-ba29-4d7c-9fc8-5c8dbe5d0127" to "chatfi",
            "2a1c406f-d3af-4f4c-9d24-b57a592bfa78" to "chatth",
            "69b2aa0a-53b6-4eed-ada2-ad1d1f4d5bfe" to "chatru",
            "8c9994c8-192b-44aa-ac26-f083baf29896" to "chatvi",
            "d58c1cf8-9b8e-4231-bcd7-a6c674f8e6a7" to "chatno",
            "76609291-6ff5-4d0c-9ed6-0fde1d27de33" to "chates",
            "f28dcd36-8325-49fa-aa23-a75045b13efa" to "chatng",
            "2fcc08ba-9a3d-42bc-9265-90da709a4035" to "chatar",
            "68bb6e93-f9d6-4a27-875a-3ba28db4fb64" to "chatpk",
            "e824dc29-68ea-41a4-b69e-60fe31226e43" to "chatid",
            "18f9a83c-0cfb-4c72-8600-23fbe0180e45" to "chatko",
            "96deb88b-ced9-4b78-b4da-8a65324c2aff" to "chatch"
        )
        val chatId = roomMap.entries.firstOrNull { it.value == roomName }?.key
        if (chatId == null) return JSONObject().put("success", false).put("message", "Invalid Payload").put("data", JSONObject.NULL)
        val headers = JSONObject()
            .put("accept", "*/*")
            .put("content-type", "application/json")
            .put("x-access-token", token)
            .put("x-language", "en")
        val query = "mutation SendMessage(${'$'}chatId: String!, ${'$'}message: String!) { sendMessage(chatId: ${'$'}chatId, message: ${'$'}message) { id __typename } }"
        val body = JSONObject()
            .put("query", query)
            .put("operationName", "SendMessage")
            .put("variables", JSONObject().put("chatId", chatId).put("message", message))
            .toString()
        val response = postJson(getDomain(), "/_api/graphql", headers, body)
        return if (response.optBoolean("success", false)) {
            JSONObject().put("success", true).put("message", "Successfully send chat, Message: $message").put("data", response.opt("data"))
        } else {
            JSONObject().put("success", false).put("message", "Failed send chat").put("data", JSONObject.NULL)
        }
    }

    fun rotateSeed(payloadObj: JSONObject): JSONObject {
        val token = resolveToken(payloadObj)
        val seed = payloadObj.optString("seed", "").trim()
        if (token.isBlank() || seed.isBlank()) {
            return JSONObject().put("success", false).put("message", "Invalid Payload").put("data", JSONObject.NULL)
        }
        val headers = JSONObject()
            .put("accept", "*/*")
            .put("content-type", "application/json")
            .put("x-access-token", token)
            .put("x-language", "en")
        val query = "mutation RotateSeedPair(${'$'}seed: String!) { rotateSeedPair(seed: ${'$'}seed) { clientSeed { user { id activeClientSeed { id seed __typename } activeServerSeed { id nonce seedHash nextSeedHash __typename } __typename } __typename } __typename } }"
        val body = JSONObject()
            .put("query", query)
            .put("operationName", "RotateSeedPair")
            .put("variables", JSONObject().put("seed", seed))
            .toString()
        val response = postJson(getDomain(), "/_api/graphql", headers, body)
        return if (response.optBoolean("success", false)) {
            JSONObject().put("success", true).put("message", "Successfully change seed, to: $seed").put("data", response.opt("data"))
        } else {
            JSONObject().put("success", false).put("message", "Failed change seed").put("data", JSONObject.NULL)
        }
    }

    fun startWebsocket(): JSONObject {
        if (wsRunning) return JSONObject().put("success", true).put("message", "ws already running")
        wsRunning = true
        wsTask?.cancel(true)
        wsTask = executor.submit(PollingTask(this, 0))
        return JSONObject().put("success", true).put("message", "ws polling started")
    }

    fun stopAll() {
        bettingRunning = false
        bettingApiRunning = false
        wsRunning = false
        bettingTask?.cancel(true)
        bettingTask = null
        bettingApiTask?.cancel(true)
        bettingApiTask = null
        wsTask?.cancel(true)
        wsTask = null
        pollCount.set(0)
        retryCount.set(0)
    }

    fun verifySession(domain: String, token: String): JSONObject {
        if (domain.isBlank() || token.isBlank()) return errorObject("domain / token wajib diisi", HttpURLConnection.HTTP_BAD_REQUEST)
        if (!domain.contains(".")) return errorObject("domain tidak valid: tulis lengkap, contoh stake1022.com", HttpURLConnection.HTTP_BAD_REQUEST)
        val headers = JSONObject()
            .put("accept", "application/json")
            .put("content-type", "application/json")
            .put("x-access-token", token)
            .put("x-language", "en")
        val query = JSONObject()
            .put("query", "query UserCurrent { user { id name } }")
            .put("variables", JSONObject())
        val resp = postJson(domain, "/_api/graphql", headers, query.toString())
        val ok = resp.optBoolean("success", false)
        if (!ok) {
            val status = resp.optInt("status", 500)
            val text = runCatching {
                val data = resp.opt("data")
                val raw = (data as? JSONObject)?.optString("raw", "") ?: ""
                if (raw.isBlank()) ((data as? JSONObject)?.optString("message", "") ?: "") else raw
            }.getOrDefault("")
            val detail = (text.ifBlank { resp.optString("message", "") })
                .replace(Regex("\\s+"), " ")
                .trim()
                .take(140)
            android.util.Log.e("XDEV_BRIDGE", "verify failed host=$domain status=$status detail=$detail")
            if (detail.contains("not verified", true) ||
                detail.contains("certificate", true) ||
                detail.contains("resolve host", true) ||
                detail.contains("SSL", true)) {
                return errorObject(
                    "domain diblokir jaringan/DNS operator. Ganti DNS (mis. 1.1.1.1) atau pakai domain mirror lain",
                    status
                )
            }
            return errorObject(
                "token/domain tidak valid (HTTP $status)" + if (detail.isNotBlank()) ": $detail" else "",
                status
            )
        }
        val data = resp.opt("data").let { it as? JSONObject } ?: JSONObject()
        val usernameRaw = data.optJSONObject("data")?.optJSONObject("user")?.optString("name", "")?.trim()
        val username = usernameRaw.orEmpty()
        if (username.isBlank()) return errorObject("gagal membaca username dari sesi Stake", HttpURLConnection.HTTP_UNAUTHORIZED)
        return JSONObject().put("success", true).put("username", username)
    }

    fun lookupBet(token: String, domain: String, betId: String): JSONObject {
        if (token.isBlank() || betId.isBlank()) return JSONObject()
            .put("success", false)
            .put("message", "Token or ID is missing")
            .put("data", JSONObject.NULL)
        val headers = JSONObject()
            .put("accept", "application/json")
            .put("content-type", "application/json")
            .put("x-access-token", token)
            .put("x-language", "en")
        val query = JSONObject()
            .put("query", "query BetLookup(${'$'}betId: String) { bet(betId: ${'$'}betId) { id iid } }")
            .put("operationName", "BetLookup")
            .put("variables", JSONObject().put("betId", betId))
        val resp = postJson(domain, "/_api/graphql", headers, query.toString())
        val data = resp.opt("data").let { it as? JSONObject }?.optJSONObject("data")
        val bet = data?.optJSONObject("bet")
        val iid = bet?.optString("iid", "")?.trim().orEmpty()
        if (iid.isBlank()) {
            return JSONObject()
                .put("success", false)
                .put("message", "Bet data or IID not found in response")
                .put("data", JSONObject.NULL)
        }
        val casinoBetId = if (iid.startsWith("house:")) {
            iid.replaceFirst("house:", "casino:")
        } else {
            iid
        }
        val onlyId = iid.substringAfter(":", iid)
        return JSONObject()
            .put("success", true)
            .put("message", "Bet data retrieved successfully")
            .put(
                "data",
                JSONObject()
                    .put("betId", casinoBetId)
                    .put("onlyId", onlyId)
            )
    }

    fun normalizeDomain(rawDomain: String): String {
        return rawDomain.trim().replace(Regex("^https?://", RegexOption.IGNORE_CASE), "").replace(Regex("/+$"), "")
    }

    fun postJson(domain: String, pathApi: String, headers: JSONObject, body: String): JSONObject {
        val host = normalizeDomain(domain)
        if (host.isBlank()) return errorObject("domain is empty", HttpURLConnection.HTTP_BAD_REQUEST)
        if (pathApi.isBlank()) return errorObject("path is empty", HttpURLConnection.HTTP_BAD_REQUEST)
        val url = URL("https://$host$pathApi")
        val con = (url.openConnection() as HttpURLConnection).apply {
            requestMethod = "POST"
            connectTimeout = 15_000
            readTimeout = 15_000
            doOutput = true
            setRequestProperty("content-type", "application/json")
        }
        val names = headers.names()
        if (names != null) {
            for (i in 0 until names.length()) {
                val key = names.optString(i)
                if (key.isNullOrBlank()) continue
                con.setRequestProperty(key, headers.optString(key, ""))
            }
        }
        return runCatching {
            OutputStreamWriter(con.outputStream, Charsets.UTF_8).use { it.write(body) }
            val status = con.responseCode
            val stream = if (status in 200..399) con.inputStream else con.errorStream
            val text = stream?.bufferedReader()?.use(BufferedReader::readText).orEmpty()
            val data = runCatching { JSONTokener(text).nextValue() }.getOrDefault(JSONObject().put("raw", text))
            val out = JSONObject()
                .put("success", status in 200..299)
                .put("status", status)
                .put("statusText", con.responseMessage ?: "")
                .put("data", data)
            android.util.Log.d("XDEV_BRIDGE", "POST $pathApi => $status")
            out
        }
            .onFailure { android.util.Log.e("XDEV_BRIDGE", "POST $pathApi failed: ${it.message}") }
            .getOrElse { errorObject(it.message ?: "request failed", 500) }
            .also { con.disconnect() }
    }

    companion object {
        const val DOMAIN_LIST_VERSION = 3

        val DOMAIN_FALLBACKS = listOf(
            "stake.com",
            "stake.ac",
            "stake.bet",
            "stake.bz",
            "stake.ceo",
            "stake.games",
            "stake.jp",
            "stake.krd",
            "stake.mba",
            "stake.pet",
            "stakeru8.com",
            "staketr.com",
            "stkmirror.com",
            "stake1017.com",
            "stake1020.com",
            "stake1021.com",
            "stake1022.com",
            "stake1034.com",
            "stake1035.com",
            "stake1036.com",
            "stake1037.com",
            "stake1038.com",
            "stake1039.com",
            "stake1043.com",
            "stake1048.com",
            "stake1052.com",
            "stake1057.com",
            "stake1061.com",
            "stake1066.com",
            "stake1067.com",
            "stake1068.com",
            "stake1069.com",
            "stake1070.com",
            "stake1071.com",
            "stake1072.com",
            "stake1073.com",
            "stake1074.com",
            "stake1077.com",
            "stake1079.com",
            "stake1080.com",
            "stake1083.com",
            "stake1088.com",
            "stake1090.com",
            "stake1094.com",
            "stake3000.com",
            "stake3001.com",
            "stake3002.com",
            "stake3003.com",
            "stake3004.com",
            "stake3005.com",
            "stake3007.com",
            "stake3009.com",
            "stake3011.com",
            "stake3012.com",
            "stake3013.com",
            "stake3014.com",
            "stake3015.com",
            "stake3016.com",
            "stake3017.com",
            "stake3018.com",
            "stake3019.com",
            "stake3020.com",
            "stake3026.com",
            "stake3027.com",
            "stake3028.com",
            "stake3029.com",
            "stake3030.com",
            "stake3033.com",
            "stake3035.com",
            "stake3039.com",
            "stake3040.com",
            "stake3041.com",
            "stake3043.com",
            "stake3045.com",
            "stake3046.com",
            "stake3047.com",
            "stake3048.com",
            "stake3050.com",
            "stake3051.com",
            "stake3053.com",
            "stake3056.com",
            "stake3058.com",
            "stake3061.com",
            "stake3062.com",
            "stake3064.com",
            "stake3065.com",
            "stake3067.com",
            "stake3069.com",
            "stake3070.com",
            "stake3072.com",
            "stake3075.com",
            "stake3077.com",
            "stake3079.com",
            "stake3080.com",
            "stake3082.com",
            "stake3083.com",
            "stake3084.com",
            "stake3085.com",
            "stake3086.com",
            "stake3087.com",
            "stake3088.com",
            "stake3090.com",
            "stake3094.com",
            "stake3098.com",
            "stake3099.com",
            "stake3102.com",
            "stake3103.com",
            "stake3104.com",
            "stake3105.com",
            "stake3106.com",
            "stake3107.com",
            "stake3108.com",
            "stake3109.com",
            "stake3112.com",
            "stake3114.com",
            "stake3116.com",
            "stake3119.com",
            "stake3199.com"
        )

        fun errorJson(message: String, status: Int): String = JSONObject()
            .put("success", false)
            .put("status", status)
            .put("message", message)
            .toString()

        fun parseJson(data: String?): Any = runCatching { JSONTokener(data ?: "{}").nextValue() }
            .getOrDefault(JSONObject())

        fun bodyOf(payloadObj: JSONObject): String {
            val raw = when (val body = payloadObj.opt("body")) {
                null -> ""
                is String -> body
                is JSONObject -> body.toString()
                is JSONArray -> body.toString()
                else -> body.toString()
            }
            return if (raw.isBlank()) "{}" else raw
        }

        fun headersOf(payloadObj: JSONObject): JSONObject = payloadObj.optJSONObject("headers") ?: JSONObject()

        fun errorObject(message: String, status: Int): JSONObject = JSONObject()
            .put("success", false)
            .put("status", status)
            .put("message", message)

        fun copyOrEmpty(value: JSONObject): JSONObject = runCatching {
            JSONObject(value.toString())
        }.getOrDefault(JSONObject())
    }
}
