// A stand-in for the app's back end and its sign-in provider, on localhost (127.0.0.1) only. It
// serves every path the app's Retrofit interfaces call, with answers computed from the small data
// set in stubs/server/data (see data/README.md), keeps tour reports and watchlists in memory, and
// signs users in through plain OAuth2/OpenID endpoints. Sign-in always gives an unpaid (fan)
// account; only a test's own call to makePaid() makes a paid one.
package ch.sac.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLEncoder
import java.nio.charset.StandardCharsets.UTF_8
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.LocalDate
import java.time.ZonedDateTime
import java.util.Base64
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import javax.imageio.ImageIO

class Server(
    dataDir: File = File(System.getenv("SAC_SERVER_DATA") ?: "stubs/server/data"),
    /** The metadata database served at v1/metadata.sqlite; 404 while the file does not exist. */
    val metadataFile: File = File(System.getenv("SAC_SERVER_METADATA") ?: "target/assets/data/metadata.sqlite"),
) {
    private val content = Content(dataDir)
    private var http: HttpServer? = null
    private var executor: ExecutorService? = null

    /** Prints one line per request to standard error. */
    var log = false

    val port: Int get() = http?.address?.port ?: throw IllegalStateException("server not started")
    val baseUrl: String get() = "http://127.0.0.1:$port/"
    private val issuer: String get() = baseUrl.removeSuffix("/")

    fun start(port: Int = 0): Server {
        check(http == null) { "server already started" }
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        val pool = Executors.newFixedThreadPool(8)
        server.executor = pool
        server.createContext("/") { handle(it) }
        server.start()
        http = server
        executor = pool
        return this
    }

    fun stop() {
        http?.stop(0)
        executor?.shutdownNow()
        http = null
        executor = null
    }

    // Accounts and sign-in state

    private class Account(
        val username: String, val firstName: String?, val lastName: String?, val email: String?, val phone: String?,
        val memberYears: String?, val memberCardNumber: String?, val sections: List<String>, var tier: String = "FAN",
    ) {
        /** The role names the app's RoleResolver turns back into this tier. */
        val roles: List<String>
            get() = when (tier) {
                "ABO" -> listOf("SA2020_ABO")
                "MEMBER" -> listOf("NAV_MITGLIED_S${memberCardNumber ?: "0"}")
                else -> emptyList()
            }
        val paid: Boolean get() = tier != "FAN"
    }

    private class Grant(
        val username: String, val clientId: String, val redirectUri: String, val nonce: String?,
        val challenge: String?, val challengeMethod: String?, val scope: String?,
    )

    private class AccessToken(val username: String, val expiresAt: Long)

    private val lock = Any()
    private val accounts = LinkedHashMap<String, Account>().also { map ->
        content.users.forEach {
            val name = it.str("username")!!
            map[name] = Account(
                name, it.str("firstName"), it.str("lastName"), it.str("email"), it.str("phone"),
                it.str("memberYears"), it.str("memberCardNumber"), it["sections"].arr().map { s -> s.toString() },
            )
        }
    }
    private val grants = HashMap<String, Grant>()
    private val accessTokens = HashMap<String, AccessToken>()
    private val refreshTokens = HashMap<String, String>()
    private val random = SecureRandom()

    private fun account(username: String): Account = synchronized(lock) {
        accounts.getOrPut(username) {
            val first = username.replaceFirstChar { it.uppercase() }
            Account(username, first, "Tester", "$username@example.invalid", null, null, null, emptyList())
        }
    }

    /** Makes a paid account (tier "ABO" or "MEMBER"). For tests only; no HTTP endpoint does this. */
    fun makePaid(username: String, tier: String = "ABO") {
        require(tier == "ABO" || tier == "MEMBER") { "paid tiers are ABO and MEMBER" }
        synchronized(lock) { account(username).tier = tier }
    }

    /** Makes the account unpaid (fan) again. */
    fun makeFree(username: String) = synchronized(lock) { account(username).tier = "FAN" }

    /** Signs a user in without the browser step and returns an access token (for tests). */
    fun signIn(username: String): String = synchronized(lock) { issueAccessToken(account(username).username) }

    private fun newToken(): String = ByteArray(24).also { random.nextBytes(it) }.let { Base64.getUrlEncoder().withoutPadding().encodeToString(it) }

    // A JWT with the user's claims, as the app reads the profile from the access token too
    private fun issueAccessToken(username: String): String =
        idToken(account(username), "app", null, newToken()).also { accessTokens[it] = AccessToken(username, System.currentTimeMillis() + TOKEN_SECONDS * 1000) }

    private fun userOf(r: Req): Account? {
        val token = r.header("Authorization")?.takeIf { it.startsWith("Bearer ", ignoreCase = true) }?.substring(7)?.trim() ?: return null
        return synchronized(lock) {
            val t = accessTokens[token] ?: return null
            if (t.expiresAt < System.currentTimeMillis()) {
                accessTokens.remove(token)
                null
            } else accounts[t.username]
        }
    }

    private fun requireUser(r: Req): Account = userOf(r) ?: throw HttpError(401, "sign-in required")

    private fun idToken(a: Account, clientId: String, nonce: String?, jti: String? = null): String {
        val now = System.currentTimeMillis() / 1000
        val claims = linkedMapOf<String, Any?>(
            "iss" to issuer, "sub" to a.username, "aud" to clientId, "azp" to clientId,
            "iat" to now, "auth_time" to now, "exp" to now + TOKEN_SECONDS,
            "preferred_username" to a.username, "email" to a.email, "vorname" to a.firstName, "familienname" to a.lastName,
            "contact_number" to a.phone, "vereinsmitgliedjahre" to a.memberYears, "Roles" to a.roles,
        )
        if (nonce != null) claims["nonce"] = nonce
        if (jti != null) claims["jti"] = jti
        val b64 = Base64.getUrlEncoder().withoutPadding()
        val signingInput = b64.encodeToString(Json.write(mapOf("alg" to "HS256", "typ" to "JWT")).toByteArray(UTF_8)) + "." +
            b64.encodeToString(Json.write(claims.filterValues { it != null }).toByteArray(UTF_8))
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(JWT_KEY.toByteArray(UTF_8), "HmacSHA256")) }
        return signingInput + "." + b64.encodeToString(mac.doFinal(signingInput.toByteArray(UTF_8)))
    }

    private fun discovery() = mapOf(
        "issuer" to issuer,
        "authorization_endpoint" to "${baseUrl}oauth2/authorize",
        "token_endpoint" to "${baseUrl}oauth2/token",
        "userinfo_endpoint" to "${baseUrl}oauth2/userinfo",
        "revocation_endpoint" to "${baseUrl}oauth2/revoke",
        "end_session_endpoint" to "${baseUrl}oauth2/logout",
        "jwks_uri" to "${baseUrl}oauth2/jwks",
        "response_types_supported" to listOf("code"),
        "subject_types_supported" to listOf("public"),
        "id_token_signing_alg_values_supported" to listOf("HS256"),
        "scopes_supported" to listOf("openid", "profile", "email", "offline_access"),
        "grant_types_supported" to listOf("authorization_code", "refresh_token"),
        "code_challenge_methods_supported" to listOf("S256", "plain"),
        "token_endpoint_auth_methods_supported" to listOf("none", "client_secret_basic", "client_secret_post"),
    )

    private fun authorize(r: Req): Resp {
        // The redirect_uri is taken as given and is not matched against a registered list, unlike
        // a real OpenID provider, which only redirects to URIs registered for the client.
        val redirect = r.q("redirect_uri") ?: throw HttpError(400, "missing redirect_uri")
        val state = r.q("state")
        fun back(params: Map<String, String?>): Resp {
            val query = params.filterValues { it != null }.entries.joinToString("&") { (k, v) -> "$k=" + URLEncoder.encode(v, UTF_8) }
            return Resp.redirect(redirect + (if ('?' in redirect) "&" else "?") + query)
        }
        val clientId = r.q("client_id") ?: return back(mapOf("error" to "invalid_request", "error_description" to "missing client_id", "state" to state))
        if (r.q("response_type") != "code") return back(mapOf("error" to "unsupported_response_type", "state" to state))
        // No sign-in page or password: the code is issued at once for login_hint, else username,
        // else the fan user, and an unknown name gets a new account; a real provider first makes
        // the user authenticate in the browser and only then sends a code back.
        val username = r.q("login_hint")?.takeIf { it.isNotBlank() } ?: r.q("username")?.takeIf { it.isNotBlank() } ?: DEFAULT_USER
        val code = synchronized(lock) {
            account(username)
            newToken().also {
                // A code stays in grants until a token call removes it, with no time limit,
                // whereas a real authorization server lets codes expire shortly after issuing
                // them.
                grants[it] = Grant(username, clientId, redirect, r.q("nonce"), r.q("code_challenge"), r.q("code_challenge_method"), r.q("scope"))
            }
        }
        return back(mapOf("code" to code, "state" to state))
    }

    private fun token(r: Req): Resp {
        val form = r.form()
        // Only the client id before the colon is kept; neither the secret nor a client_secret form
        // field is ever checked, where a real provider rejects a confidential client that sends
        // wrong credentials.
        val basicClient = r.header("Authorization")?.takeIf { it.startsWith("Basic ", ignoreCase = true) }
            ?.let { String(Base64.getDecoder().decode(it.substring(6).trim()), UTF_8).substringBefore(':') }
        fun fail(error: String, description: String) = Resp.json(mapOf("error" to error, "error_description" to description), 400)
        return synchronized(lock) {
            when (form["grant_type"]) {
                "authorization_code" -> {
                    val grant = form["code"]?.let { grants.remove(it) } ?: return@synchronized fail("invalid_grant", "unknown or used code")
                    val clientId = form["client_id"] ?: basicClient
                    if (clientId != null && clientId != grant.clientId) return@synchronized fail("invalid_grant", "code was issued to another client")
                    if (form["redirect_uri"] != null && form["redirect_uri"] != grant.redirectUri) return@synchronized fail("invalid_grant", "redirect_uri differs")
                    if (grant.challenge != null) {
                        val verifier = form["code_verifier"] ?: return@synchronized fail("invalid_grant", "missing code_verifier")
                        val expected = if (grant.challengeMethod == "S256") Base64.getUrlEncoder().withoutPadding()
                            .encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray(UTF_8))) else verifier
                        if (expected != grant.challenge) return@synchronized fail("invalid_grant", "code_verifier does not match")
                    }
                    val refresh = newToken().also { refreshTokens[it] = grant.username }
                    tokenResponse(account(grant.username), grant.clientId, grant.nonce, refresh, grant.scope)
                }
                "refresh_token" -> {
                    val refresh = form["refresh_token"] ?: return@synchronized fail("invalid_request", "missing refresh_token")
                    // The refresh token is looked up by its value alone, so any client id is
                    // accepted and the same token keeps working after each use until it is
                    // revoked; a real provider honours a refresh token only for the client it was
                    // issued to.
                    val username = refreshTokens[refresh] ?: return@synchronized fail("invalid_grant", "unknown or revoked refresh token")
                    tokenResponse(account(username), form["client_id"] ?: basicClient ?: "app", null, refresh, form["scope"])
                }
                else -> fail("unsupported_grant_type", "grant_type must be authorization_code or refresh_token")
            }
        }
    }

    private fun tokenResponse(a: Account, clientId: String, nonce: String?, refresh: String, scope: String?) = Resp.json(
        mapOf(
            "access_token" to issueAccessToken(a.username), "token_type" to "Bearer", "expires_in" to TOKEN_SECONDS,
            "refresh_token" to refresh, "id_token" to idToken(a, clientId, nonce), "scope" to (scope ?: "openid profile email offline_access"),
        ),
    )

    private fun revoke(r: Req): Resp {
        val token = r.form()["token"] ?: throw HttpError(400, "missing token")
        synchronized(lock) {
            refreshTokens.remove(token)
            accessTokens.remove(token)
        }
        return Resp(200)
    }

    private fun userInfo(a: Account) = mapOf(
        "sub" to a.username, "familienname" to a.lastName, "vorname" to a.firstName,
        "Roles" to a.roles.joinToString(","), "email" to a.email,
    )

    private fun profile(a: Account) = mapOf(
        "firstName" to a.firstName, "lastName" to a.lastName, "email" to a.email,
        "memberCardNumber" to a.memberCardNumber, "membershipYear" to a.memberYears,
        "memberType" to a.tier, "sektionen" to a.sections,
    )

    // Tour reports (in memory)

    private class ReportImage(val id: Long, val sortKey: Long, val bytes: ByteArray, val contentType: String, val aspectRatio: Double, val blurHash: String)
    private class Report(val id: Long, val owner: String, var routeId: Long, var reportDate: String, var description: String) {
        val images = mutableListOf<ReportImage>()
    }

    private val reports = LinkedHashMap<Long, Report>()
    private var nextReportId = 1L
    private var nextImageId = 1L

    private fun reportJson(p: Report) = mapOf(
        "id" to p.id, "routeId" to p.routeId, "reportDate" to p.reportDate, "description" to p.description,
        "images" to p.images.map {
            val url = "${baseUrl}v1/report/${p.id}/image/${it.id}"
            mapOf("id" to it.id, "sortKey" to it.sortKey, "blobUrl" to url, "thumbnailUrl" to "$url?size=thumbnail",
                "blurhash" to it.blurHash, "aspectRatio" to it.aspectRatio)
        },
    )

    private fun ownReport(r: Req, user: Account): Report =
        reports[r.longParam(0)]?.takeIf { it.owner == user.username } ?: throw HttpError(404, "no report ${r.param(0)}")

    private fun readReport(r: Req): Triple<Long, String, String> {
        val body = r.jsonBody()
        val routeId = body.long("routeId") ?: throw HttpError(400, "missing routeId")
        content.route(routeId)
        val date = body.str("reportDate") ?: throw HttpError(400, "missing reportDate")
        try { LocalDate.parse(date) } catch (e: Exception) { throw HttpError(400, "reportDate must be yyyy-MM-dd") }
        val description = body.str("description") ?: throw HttpError(400, "missing description")
        return Triple(routeId, date, description)
    }

    private fun addImages(r: Req, p: Report) {
        val type = r.header("Content-Type")
        val parts = if (type?.startsWith("multipart/", ignoreCase = true) == true) Multipart.parse(type, r.body).filter { it.fileName != null || it.name == "files" }
        else listOf(Part("files", null, type, r.body))
        if (parts.isEmpty() || parts.all { it.bytes.isEmpty() }) throw HttpError(400, "no image in the body")
        for (part in parts.filter { it.bytes.isNotEmpty() }) {
            val decoded = try { ImageIO.read(part.bytes.inputStream()) } catch (e: Exception) { null }
            val id = nextImageId++
            val blur = decoded?.let { Images.blurHash(it) } ?: Images.blurHash("report-image-$id")
            p.images += ReportImage(
                id, (p.images.maxOfOrNull { it.sortKey } ?: 0) + 1, part.bytes, part.contentType ?: "application/octet-stream",
                decoded?.let { it.width.toDouble() / it.height } ?: 1.0, blur,
            )
        }
    }

    // Watchlists (in memory)

    private class WatchlistItem(val id: String, val discipline: String, val routeId: Long)
    private class Watchlist(val id: String, var name: String) {
        val items = mutableListOf<WatchlistItem>()
    }

    private val watchlists = HashMap<String, MutableList<Watchlist>>()
    private var nextWatchlistId = 1
    private var nextItemId = 1

    private fun listsOf(a: Account) = watchlists.getOrPut(a.username) { mutableListOf() }

    private fun watchlistsJson(a: Account) = mapOf(
        "merklisten" to listsOf(a).map { w ->
            mapOf("id" to w.id, "name" to w.name, "items" to w.items.map { mapOf("id" to it.id, "discipline" to it.discipline, "routeId" to it.routeId) })
        },
    )

    private fun nameOf(r: Req): String =
        (r.q("name") ?: r.jsonBody().str("name"))?.trim()?.takeIf { it.isNotEmpty() } ?: throw HttpError(400, "missing name")

    private fun ownWatchlist(a: Account, id: String) = listsOf(a).firstOrNull { it.id == id } ?: throw HttpError(404, "no watchlist $id")

    private fun addToWatchlist(r: Req, a: Account, watchlistId: String?): Resp {
        val body = r.jsonBody()
        val routeId = r.q("routeId")?.toLongOrNull() ?: body.long("routeId") ?: throw HttpError(400, "missing routeId")
        val route = content.route(routeId)
        val discipline = r.q("discipline") ?: body.str("discipline") ?: route.str("discipline")!!
        if (discipline != route.str("discipline")) throw HttpError(400, "route $routeId is a ${route.str("discipline")} route")
        val list = if (watchlistId != null) ownWatchlist(a, watchlistId)
        else listsOf(a).firstOrNull() ?: Watchlist("w${nextWatchlistId++}", DEFAULT_WATCHLIST).also { listsOf(a) += it }
        if (list.items.none { it.routeId == routeId }) list.items += WatchlistItem("i${nextItemId++}", discipline, routeId)
        return Resp.json(watchlistsJson(a))
    }

    // Routing

    private class Handler(val method: String, val pattern: Regex, val run: (Req) -> Resp)

    private fun on(method: String, path: String, run: (Req) -> Resp) =
        Handler(method, Regex(path.replace(Regex("\\{[a-zA-Z]+\\}"), "([^/]+)")), run)

    private fun <T> locked(block: () -> T): T = synchronized(lock, block)

    private val handlers: List<Handler> = listOf(
        // Sign-in (AppAuth and app.auth.AuthRevokeService)
        on("GET", ".well-known/openid-configuration") { Resp.json(discovery()) },
        on("GET", "oauth2/authorize") { authorize(it) },
        on("POST", "oauth2/token") { token(it) },
        on("POST", "oauth2/revoke") { revoke(it) },
        on("GET", "oauth2/userinfo") { Resp.json(userInfo(requireUser(it))) },
        on("POST", "oauth2/userinfo") { Resp.json(userInfo(requireUser(it))) },
        on("GET", "oauth2/jwks") { Resp.json(mapOf("keys" to emptyList<Any>())) },
        on("GET", "oauth2/logout") { r -> r.q("post_logout_redirect_uri")?.let { Resp.redirect(it) } ?: Resp.text("signed out") },

        // config.ConfigService
        on("GET", "v1/config") { r ->
            listOf("appversion", "osversion", "buildnr").forEach { r.requireQ(it) }
            Resp.json(content.config(baseUrl))
        },
        // app.api.LayerUpdateApi
        on("GET", "v1/layer/lastUpdates") { Resp.json(content.layerUpdates()) },

        // app.conditions.ConditionsApi, app.api.RouteApi (conditions)
        on("GET", "v1/tour/destination/{id}/conditions") { Resp.json(content.destinationConditions(it.longParam(0), baseUrl)) },
        on("GET", "v1/tour/route/{id}/conditions") { Resp.json(content.routeConditions(it.longParam(0), baseUrl)) },
        on("GET", "v1/tour/hut/{id}/conditions") { Resp.json(content.hutConditions(it.longParam(0), baseUrl)) },

        // app.tours.api.TourDestinationApi
        on("GET", "v1/tour/destination/{discipline}/{id}") { Resp.json(content.destinationDetails(it.longParam(1), it.param(0), baseUrl)) },
        // app.api.routes.RouteDetailsApi: a paid route in full only for a paid account
        on("GET", "v1/tour/route/{discipline}/{id}") { r ->
            Resp.json(content.routeDetails(r.longParam(1), r.param(0), userOf(r)?.paid == true, baseUrl))
        },
        // app.api.RouteApi: signed in; a paid route needs a paid account
        on("GET", "secure/v1/tour/route/{discipline}/{id}") { r ->
            val user = requireUser(r)
            val route = content.route(r.longParam(1))
            if (route.bool("isPaid") && !user.paid) throw HttpError(403, "route ${r.param(1)} needs a paid account")
            Resp.json(content.routeDetails(r.longParam(1), r.param(0), true, baseUrl))
        },
        // hut.SolroVoApi
        on("GET", "v1/tour/hut/{id}") { Resp.json(content.hut(it.longParam(0), baseUrl)) },

        // dalrora.api.DalroRaService
        on("GET", "v1/situationwarning/overview") { Resp.json(mapOf("situationWarnings" to content.areaOverview("SITUATION_WARNING"))) },
        on("GET", "v1/situationwarning/marker/{id}") { Resp.json(content.areaDetail("SITUATION_WARNING", it.longParam(0), baseUrl)) },
        on("GET", "v1/protectionrule/overview") { Resp.json(mapOf("protectionRules" to content.areaOverview("PROTECTION_RULE"))) },
        on("GET", "v1/protectionrule/marker/{id}") { Resp.json(content.areaDetail("PROTECTION_RULE", it.longParam(0), baseUrl)) },

        // app.tours.skitourenguru.SkitourenguruApi
        on("GET", "v1/skitourenguru/risk_symbols") { Resp.json(content.riskSymbols(ZonedDateTime.now(content.zone))) },

        // The native map layers that load their own objects (public-transport stops, partner branches)
        on("GET", "v1/map/stations") { Resp.json(content.stationMarkers()) },
        on("GET", "v1/map/branches") { Resp.json(content.branches) },

        // app.user.api.UserApi
        on("GET", "v1/user/profile") { Resp.json(profile(requireUser(it))) },
        on("GET", "v1/user/reports") { r ->
            val user = requireUser(r)
            locked { Resp.json(mapOf("ralneRioSummaries" to reports.values.filter { it.owner == user.username }.map { reportJson(it) })) }
        },

        // app.ralnerio.network.RalneRioApi (tour reports)
        on("POST", "v1/report") { r ->
            val user = requireUser(r)
            val (routeId, date, description) = readReport(r)
            locked { Resp.json(Report(nextReportId++, user.username, routeId, date, description).also { reports[it.id] = it }.id) }
        },
        on("GET", "v1/report/{id}") { r -> val user = requireUser(r); locked { Resp.json(reportJson(ownReport(r, user))) } },
        on("PUT", "v1/report/{id}") { r ->
            val user = requireUser(r)
            val (routeId, date, description) = readReport(r)
            locked {
                ownReport(r, user).apply { this.routeId = routeId; reportDate = date; this.description = description }
                Resp.noContent()
            }
        },
        on("DELETE", "v1/report/{id}") { r -> val user = requireUser(r); locked { reports.remove(ownReport(r, user).id); Resp.noContent() } },
        on("POST", "v1/report/{id}/image") { r -> val user = requireUser(r); locked { addImages(r, ownReport(r, user)); Resp(201) } },
        on("GET", "v1/report/{id}/image/{imageId}") { r ->
            locked {
                val image = reports[r.longParam(0)]?.images?.firstOrNull { it.id == r.longParam(1) } ?: throw HttpError(404, "no image ${r.param(1)}")
                Resp(200, image.contentType, image.bytes)
            }
        },
        on("DELETE", "v1/report/{id}/image/{imageId}") { r ->
            val user = requireUser(r)
            locked {
                if (!ownReport(r, user).images.removeIf { it.id == r.longParam(1) }) throw HttpError(404, "no image ${r.param(1)}")
                Resp.noContent()
            }
        },

        // Watchlists (the app's WatchlistService / watchlistapi.WatchlistApi; every call answers with all of the user's lists)
        on("GET", "v1/merkliste") { r -> val user = requireUser(r); locked { Resp.json(watchlistsJson(user)) } },
        on("POST", "v1/merkliste") { r ->
            val user = requireUser(r)
            val name = nameOf(r)
            locked { listsOf(user) += Watchlist("w${nextWatchlistId++}", name); Resp.json(watchlistsJson(user)) }
        },
        on("POST", "v1/merkliste/item") { r ->
            val user = requireUser(r)
            locked { addToWatchlist(r, user, r.q("watchlistId") ?: r.jsonBody().str("watchlistId")) }
        },
        on("PUT", "v1/merkliste/{id}") { r ->
            val user = requireUser(r)
            val name = nameOf(r)
            locked { ownWatchlist(user, r.param(0)).name = name; Resp.json(watchlistsJson(user)) }
        },
        on("DELETE", "v1/merkliste/{id}") { r ->
            val user = requireUser(r)
            locked { listsOf(user).remove(ownWatchlist(user, r.param(0))); Resp.json(watchlistsJson(user)) }
        },
        on("POST", "v1/merkliste/{id}/item") { r -> val user = requireUser(r); locked { addToWatchlist(r, user, r.param(0)) } },
        on("DELETE", "v1/merkliste/{id}/item/{itemId}") { r ->
            val user = requireUser(r)
            locked {
                if (!ownWatchlist(user, r.param(0)).items.removeIf { it.id == r.param(1) }) throw HttpError(404, "no item ${r.param(1)}")
                Resp.json(watchlistsJson(user))
            }
        },

        // Search (the app's SearchService and SwissNamesService)
        on("GET", "v1/search/hutavailability") { r ->
            val start = try { LocalDate.parse(r.requireQ("startsAt")) } catch (e: HttpError) { throw e } catch (e: Exception) { throw HttpError(400, "startsAt must be yyyy-MM-dd") }
            val nights = r.requireQ("numberOfNights").toIntOrNull() ?: throw HttpError(400, "numberOfNights must be a number")
            val people = r.requireQ("numberOfPeople").toIntOrNull() ?: throw HttpError(400, "numberOfPeople must be a number")
            Resp.json(content.hutAvailability(start, nights, people))
        },
        on("GET", "v1/search/swissnames") { r -> Resp.json(content.searchLocations(r.q("query") ?: r.q("q") ?: "")) },

        // departures.data.DeparturesApi; an unknown station is a 400 with the transit error body
        on("GET", "v1/departures") { r ->
            val from = r.q("from")?.takeIf { it.isNotBlank() }
            val station = from?.let { content.station(it) }
                ?: throw HttpError(400, "station not found", mapOf("statusCode" to 1002, "msg" to "Station not found: ${from ?: ""}"))
            Resp.json(content.departures(station, r.q("time")?.toLongOrNull() ?: System.currentTimeMillis()))
        },

        // app.download.FileDownloadService (metadata database)
        on("GET", "v1/metadata.sqlite") {
            if (!metadataFile.isFile) throw HttpError(404, "no metadata database at ${metadataFile.path}")
            Resp(200, "application/vnd.sqlite3", metadataFile.readBytes())
        },

        // The web pages that links in the answers point to (hut pages, booking, info box)
        on("GET", "pages/{name}") { r ->
            Resp(200, "text/html; charset=utf-8", "<html><body><h1>${r.param(0).replace(Regex("[^A-Za-z0-9-]"), "")}</h1><p>Stand-in page.</p></body></html>".toByteArray(UTF_8))
        },

        // Placeholder photos for every image URL in the answers
        on("GET", "images/{key}.png") { r ->
            val thumb = r.q("size") == "thumbnail"
            Resp(200, "image/png", Images.png(r.param(0), if (thumb) 160 else 640, if (thumb) 120 else 480))
        },

        // Tiles of the map's tiled layers (ch.sac.shared.map.TileLayerConfigStandIn): one colour per layer
        on("GET", "tiles/{layer}/{zoom}/{x}/{y}.png") { r ->
            if ((1..3).any { r.longParam(it) < 0 }) throw HttpError(404, "no tile ${r.path}")
            Resp(200, "image/png", Images.tile(r.param(0)))
        },
    )

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath.trimStart('/')
        val resp = try {
            val matching = handlers.mapNotNull { h -> h.pattern.matchEntire(path)?.let { h to it } }
            if (matching.isEmpty()) throw HttpError(404, "no such path: /$path")
            val (handler, match) = matching.firstOrNull { it.first.method == exchange.requestMethod.uppercase() }
                ?: throw HttpError(405, "method ${exchange.requestMethod} not allowed on /$path")
            val params = match.groupValues.drop(1).map { java.net.URLDecoder.decode(it, UTF_8) }
            handler.run(Req(exchange, path, params))
        } catch (e: HttpError) {
            Resp.json(e.body ?: mapOf("error" to e.message), e.status)
        } catch (e: Exception) {
            e.printStackTrace()
            Resp.json(mapOf("error" to (e.message ?: e.javaClass.name)), 500)
        }
        if (log) System.err.println("${exchange.requestMethod} ${exchange.requestURI} -> ${resp.status}")
        try {
            resp.headers.forEach { (k, v) -> exchange.responseHeaders.add(k, v) }
            resp.contentType?.let { exchange.responseHeaders.add("Content-Type", it) }
            val bytes = resp.bytes
            if (bytes == null || bytes.isEmpty() || resp.status == 204 || exchange.requestMethod == "HEAD") {
                exchange.sendResponseHeaders(resp.status, -1)
            } else {
                exchange.sendResponseHeaders(resp.status, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
        } finally {
            exchange.close()
        }
    }

    companion object {
        private const val TOKEN_SECONDS = 3600L
        private const val JWT_KEY = "local-stand-in-signing-key"
        private const val DEFAULT_USER = "fan"
        private const val DEFAULT_WATCHLIST = "Watchlist"

        /** Starts the server on SAC_SERVER_PORT (default 8765) and prints its base URL. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = Server().apply { log = true }.start(System.getenv("SAC_SERVER_PORT")?.toIntOrNull() ?: 8765)
            Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
            println(server.baseUrl)
        }
    }
}
