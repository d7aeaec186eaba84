/*
 * Starts one FeedServer for the whole class from a JSON data file and drives it over HTTP with
 * OkHttp, parsing each answer with Gson into the app's Response models. Every request goes through
 * post, which can add the sign and time headers the server checks. The server lives for the whole
 * class, so state that one call writes, such as a channel edit or an accepted comment, is seen by
 * later calls.
 */
package com.qxr.feed.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.miui.home.feed.model.SyncTabResponse;
import com.miui.newhome.business.model.bean.Channel;
import com.miui.newhome.network.Response;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The server stand-in answers the app's requests in the app's own models and keeps what the app sends. */
public class FeedServerTest {
    private static FeedServer server;
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();

    @BeforeClass
    public static void start() throws Exception {
        // The relative path is resolved against the working directory the tests run in.
        server = FeedServer.start(new File("stubs/server/feed-data.json"));
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** Sends a request body as SignInterceptor does: with its "sign" and "time" headers, or none. */
    private String post(String path, String body, boolean signed) throws Exception {
        Request.Builder request = new Request.Builder().url(server.baseUrl() + path)
                .post(RequestBody.create(body, MediaType.get("application/json; charset=UTF-8")));
        if (signed) {
            // Sorting the characters makes the sign depend only on which characters the body
            // holds, not on their order; for "{}" the sorted text stays "{}".
            char[] chars = body.toCharArray();
            Arrays.sort(chars);
            String time = String.valueOf(System.currentTimeMillis());
            // The MD5 input is the sorted body, then the time in milliseconds, then a fixed salt,
            // all as UTF-8 bytes.
            byte[] md5 = MessageDigest.getInstance("MD5").digest((new String(chars) + time + "SIGN_SALT_PLACEHOLDER").getBytes("UTF-8"));
            // Signum 1 reads the digest as a positive number, and %032X pads with leading zeros,
            // since BigInteger drops them; without the padding a digest starting with a zero byte
            // would give fewer than 32 hex digits.
            request.header("sign", String.format("%032X", new BigInteger(1, md5))).header("time", time);
        }
        // try-with-resources closes the response, but only after the body has been read in full
        // into a string.
        try (okhttp3.Response response = client.newCall(request.build()).execute()) {
            return response.body().string();
        }
    }

    /**
     * Reduces channels to their channelType so lists can be compared by value and in order.
     */
    private static List<String> types(List<Channel> channels) {
        List<String> types = new ArrayList<>();
        for (Channel channel : channels) types.add(channel.channelType);
        return types;
    }

    @Test
    public void channelEditIsSeenByTheNextTabRequest() throws Exception {
        // The TypeToken subclass keeps the generic Response<SyncTabResponse> type, which a plain
        // Class can't carry.
        Response<SyncTabResponse> tabs = gson.fromJson(post("newhome/feeds/api/tab/home", "{}", true),
                new TypeToken<Response<SyncTabResponse>>() {}.getType());
        assertEquals(Response.RESPONSE_CODE_OK, tabs.code);
        assertTrue(types(tabs.data.allChannels).containsAll(Arrays.asList("recommend", "food")));
        // myChannels must match in order, while allChannels only has to contain the two types.
        assertEquals(Arrays.asList("recommend", "tech", "sports", "finance"), types(tabs.data.myChannels));

        // The edit's answer is ignored; the next tab request shows whether it took effect.
        post("newhome/feeds/api/tab/home/edit", "{\"myChannels\":[\"recommend\",\"food\"],\"defaultChannel\":\"food\"}", true);
        tabs = gson.fromJson(post("newhome/feeds/api/tab/home", "{}", true), new TypeToken<Response<SyncTabResponse>>() {}.getType());
        assertEquals(Arrays.asList("recommend", "food"), types(tabs.data.myChannels));
        // The default follows the edit: the channel at index 1 is the default and the one at index
        // 0 is not.
        assertTrue(tabs.data.myChannels.get(1).defaultChannel && !tabs.data.myChannels.get(0).defaultChannel);
    }

    @Test
    public void auditedCommentIsReadBackAndARefusedOneIsNot() throws Exception {
        // One accepted comment goes in first; then a blank one and a second text must each come
        // back with a code other than OK.
        post("newhome/feeds/api/comment/audit", "{\"content\":\"写得好\"}", true);
        for (String refused : new String[] {" ", "便宜刷单"}) {
            Response<?> answer = gson.fromJson(post("newhome/feeds/api/comment/audit", "{\"content\":\"" + refused + "\"}", true), Response.class);
            assertTrue(answer.code != Response.RESPONSE_CODE_OK);
        }
        JsonObject history = gson.fromJson(post("newhome/feeds/api/comment/myhistory/v2", "{}", true), JsonObject.class);
        // The history holds only the accepted comment, so neither refused one was kept.
        assertEquals(1, history.getAsJsonArray("data").size());
        assertEquals("写得好", history.getAsJsonArray("data").get(0).getAsJsonObject().get("msg").getAsString());
    }

    @Test
    public void replyListIsPagedAsTheCommentList() throws Exception {
        for (int page = 0; page < 2; page++) {
            JsonObject replies = gson.fromJson(post("newhome/feeds/api/comment/replyList", "{\"reviewId\":\"c-1\",\"pageNum\":" + page + "}", true), JsonObject.class);
            // Page 0 of review c-1's replies holds one item and page 1 holds none, so pageNum
            // counts from 0.
            assertEquals(page == 0 ? 1 : 0, replies.getAsJsonObject("data").getAsJsonArray("items").size());
        }
    }

    @Test
    public void unsignedRequestIsRefused() throws Exception {
        // With signed false, neither the sign nor the time header is sent, and the answer still
        // parses as a Response carrying the fail code.
        Response<?> answer = gson.fromJson(post("newhome/feeds/api/tab/home", "{}", false), Response.class);
        assertEquals(Response.RESPONSE_CODE_FAIL, answer.code);
    }
}
