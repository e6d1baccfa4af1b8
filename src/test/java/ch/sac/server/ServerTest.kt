/*
 * Calls the Server over real HTTP with OkHttp, as fan, and checks its JSON bodies by substring.
 * `call` sends an optional JSON body with a bearer token, requires status 200 and returns the body
 * text. The watch-list test depends on the server numbering lists and items from 1, so the first
 * list is w1 and its first item is i1.
 */
package ch.sac.server

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ServerTest {
    /**
     * Port 0 lets the system pick a free port; baseUrl then points at it.
     */
    private val server = Server().start(0)
    private val client = OkHttpClient()
    private val token = server.signIn("fan")

    /**
     * Stops the server after each test so the next instance can start its own.
     */
    @After
    fun stop() = server.stop()

    private fun call(method: String, path: String, json: String? = null): String {
        val body = json?.toRequestBody("application/json".toMediaType())
        val request = Request.Builder().url(server.baseUrl + path).header("Authorization", "Bearer $token").method(method, body).build()
        client.newCall(request).execute().use {
            assertEquals(200, it.code)
            // Each successful call is expected to carry a body; the body is read before the
            // response is closed.
            return it.body!!.string()
        }
    }

    @Test
    fun watchlistIsCreatedFilledReadAndDeleted() {
        assertTrue(call("POST", "v1/merkliste", """{"name":"Summer"}""").contains(""""id":"w1","name":"Summer","items":[]"""))
        call("POST", "v1/merkliste/w1/item", """{"routeId":101,"discipline":"BERGWANDERN"}""")
        assertTrue(call("GET", "v1/merkliste").contains(""""items":[{"id":"i1","discipline":"BERGWANDERN","routeId":101}]"""))
        // DELETE answers with the lists that remain, here none.
        assertEquals("""{"merklisten":[]}""", call("DELETE", "v1/merkliste/w1"))
    }

    @Test
    fun placeSearchFindsTheDestination() {
        // The query "santis" has no umlaut, yet it must find "Säntis".
        val found = call("GET", "v1/search/swissnames?query=santis")
        assertTrue(found, found.contains(""""label":{"title":"Säntis","subtitle":"Appenzell Alps","type":"Destination"}"""))
    }
}
