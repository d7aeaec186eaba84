/*
 * Stand-in for the app's servers, which can't be had here: the feed API that NetApi.ApiService calls and the
 * entertainment feed API of com.miui.entertain.feed.utils.ApiClient. A small HTTP server (the JDK's HttpServer and
 * Gson) on a loopback port that speaks the app's wire format: a POSTed com.miui.newhome.network.Request (a JSON
 * object) signed by SignInterceptor's "sign" and "time" headers, answered with the Response envelope
 * {code, msg, data}, data being the JSON of the models the callers parse (feed items by viewType, as
 * HomeBaseModelDeserializer reads them). It serves channels, feed items, details, comments, authors and search words
 * from feed-data.json beside it, paged as the requests ask, and keeps in memory what the app sends (likes,
 * favourites, follows, comments, channel edits, browse records, reports), so that later requests see it.
 * Paths /img/RRGGBB.png are plain colour placeholder images, /doc/ID an item's page, /comments/ID its comments
 * page, /search?q=WORD the titles that hold a hot word, /video/ID.wav a video's media (the detail/videoUrl routes
 * point there). It also stands in for the MiTu stats collector (log/dami keeps the batches), the HTTP DNS service
 * (/{appId}/d?host=H) and the object storage of image uploads (/upload/NAME).
 * The start (StartRunner) and the tests run it in-process (startForApp, also from FeedServerListener before a test
 * run): the app reads baseUrl() from the system property feed.server.url, the HTTP DNS client dnsServer() from
 * feed.httpdns.servers.
 */
package com.qxr.feed.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import javax.imageio.ImageIO;

public class FeedServer {
    /** The system property that points the app's base URLs at this server. */
    public static final String URL_PROPERTY = "feed.server.url";
    /** The system property that points the app's HTTP DNS client at this server, as "host:port". */
    public static final String DNS_PROPERTY = "feed.httpdns.servers";
    /** The salt SignInterceptor adds before hashing. */
    private static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";
    private static final int PAGE_SIZE = 6;
    private static final int COMMENT_PAGE_SIZE = 10;
    private static final int FOLLOWED = 1;

    private final Gson gson = new Gson();
    private final HttpServer http;
    private final String baseUrl;
    private final JsonObject data;
    private final Map<String, JsonObject> items = new LinkedHashMap<>();
    private final Map<String, JsonObject> authors = new LinkedHashMap<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final Map<String, List<String>> myChannels = new HashMap<>();
    private final Map<String, String> defaultChannels = new HashMap<>();
    private final Set<String> liked = new LinkedHashSet<>();
    private final Map<String, Long> favorites = new LinkedHashMap<>();
    private final Set<String> followed = new LinkedHashSet<>();
    private final List<String> browsed = new ArrayList<>();
    private final List<JsonObject> myComments = new ArrayList<>();
    /** The document whose detail the app asked for last: the one the user comments on. */
    private String reading;
    /** The entertainment feed's launch videos: the ones the video cache gave last. */
    private final Set<String> launch = new LinkedHashSet<>();
    private final JsonObject myself = new JsonObject();
    private final List<JsonObject> reports = new ArrayList<>();
    private final List<String> stats = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Function<JsonObject, Object>> routes = new HashMap<>();

    private FeedServer(File dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement e : data.getAsJsonArray("items")) items.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("authors")) authors.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("comments")) comments.add(e.getAsJsonObject());
        myChannels.put("home", strings(data.get("myChannels")));
        myChannels.put("video", strings(data.get("myVideoChannels")));
        routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Starts a server on a free loopback port with the data of dataFile. */
    public static FeedServer start(File dataFile) throws IOException {
        FeedServer server = new FeedServer(dataFile);
        server.http.start();
        return server;
    }

    /**
     * Starts the server on stubs/server/feed-data.json and points the app at it (feed.server.url,
     * feed.httpdns.servers), unless one is already running for this JVM.
     */
    public static void startForApp() throws IOException {
        if (System.getProperty(URL_PROPERTY) != null) return;
        FeedServer server = start(new File("stubs/server/feed-data.json"));
        System.setProperty(URL_PROPERTY, server.baseUrl());
        System.setProperty(DNS_PROPERTY, server.dnsServer());
        System.out.println("[server] stand-in at " + server.baseUrl());
    }

    public String baseUrl() {
        return baseUrl;
    }

    public String dnsServer() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void routes() {
        // channels and their edits
        routes.put("newhome/feeds/api/tab/home", r -> tabs("channels", "home"));
        routes.put("newhome/feeds/api/tab/video", r -> tabs("videoChannels", "video"));
        routes.put("newhome/feeds/api/tab/home/edit", r -> editTabs(r, "home"));
        routes.put("newhome/feeds/api/tab/video/edit", r -> editTabs(r, "video"));
        // feed lists
        routes.put("newhome/feeds/api/tab/home/content/v2", r -> r.has("docId") ? related(r) : channelPage(r, str(r, "channelType")));
        routes.put("feeds/newHome/selected/v2", r -> channelPage(r, "recommend"));
        routes.put("feeds/newHome/selected/baseModel", r -> channelPage(r, "recommend"));
        routes.put("newhome/feeds/api/tab/video/content/v2", r -> channelPage(r, str(r, "channelType")));
        routes.put("newhome/feeds/api/tab/content/subChannelItems", r -> channelPage(r, str(r, "channelType")));
        routes.put("feeds/newHome/video/v2", r -> page(itemsOf(i -> "item_video".equals(str(i, "viewType"))), r, 1, PAGE_SIZE));
        // the entertainment feed: the videos as the immersive mini-videos that feed shows, with their media, but the launch
        // videos: the app shows those at the head of its next feed, and its request, sent after it let go of its cache,
        // names them no more (cachedIds [])
        routes.put("newhome/mec/api/mvp/video/immersion", r -> immersive(page(itemsOf(i -> "item_video".equals(str(i, "viewType"))
                && !launch.contains(str(i, "id"))), r, 0, intOf(r, "pageSize", PAGE_SIZE))));
        // the launch cache: the last videos, those the feed's pages reach last, kept as the launch videos
        routes.put("newhome/mec/api/mvp/video/cache", r -> {
            JsonArray videos = itemsOf(i -> "item_video".equals(str(i, "viewType"))), cache = new JsonArray();
            launch.clear();
            for (int i = Math.max(videos.size() - intOf(r, "pageSize", 1), 0); i < videos.size(); i++) {
                cache.add(videos.get(i));
                launch.add(str(videos.get(i).getAsJsonObject(), "id"));
            }
            return immersive(cache);
        });
        // the videos but the one the request names: as the short-video pager's mini-videos, or as they are after a video's end
        for (String path : new String[] {"feeds/newHome/immersiveVideo", "feeds/newHome/shortMiniVideo/immersion",
                "feeds/newHome/hotsoonVideo/immersion", "newhome/feeds/api/detail/recommend/tailVideo"}) {
            routes.put(path, r -> {
                JsonArray videos = page(itemsOf(i -> "item_video".equals(str(i, "viewType")) && !Arrays.asList(str(r, "bizDocId"), str(r, "docId")).contains(str(i, "id"))),
                        r, 1, intOf(r, "pageSize", PAGE_SIZE));
                return path.endsWith("tailVideo") ? videos : immersive(videos);
            });
        }
        routes.put("feeds/newHome/user/author/minivideo", this::authorVideos);
        routes.put("newhome/feeds/api/detail/recommend/related", this::related);
        routes.put("feeds/newHome/detailFeed", this::related);
        // the follow tab: the followed authors' items; the short-video pager pages on an author's videos here
        routes.put("newhome/feeds/api/tab/home/follow/v1", r -> r.has("authorId") ? authorVideos(r)
                : sequencePage(r, "maxSequenceId", itemsOf(i -> followed.contains(str(i, "authorId")))));
        routes.put("feeds/newHome/user/author/contents/v4", r -> sequencePage(r, "maxSequenceId", itemsOf(i -> str(i, "authorId").equals(authorId(r)))));
        routes.put("feeds/newHome/like/content/records/v3", r -> sequencePage(r, "maxSequenceId", records(liked, null)));
        // the entertainment likes: the liked videos as that feed's mini-videos, counted without the user's like (the list adds it)
        routes.put("newhome/mec/api/mvp/user/like/list", r -> {
            JsonArray videos = new JsonArray();
            for (JsonElement e : records(liked, null)) {
                JsonObject source = items.get(str(e.getAsJsonObject(), "id"));
                if (!"item_video".equals(str(source, "viewType"))) continue;
                e.getAsJsonObject().add("likeCnt", source.get("likeCnt"));
                // the grid's cell shows the cover image: the video's first image
                e.getAsJsonObject().add("coverImage", e.getAsJsonObject().getAsJsonArray("imageList").get(0).getAsJsonObject().get("url"));
                videos.add(e);
            }
            return sequencePage(r, "lastSequenceId", immersive(videos));
        });
        routes.put("feeds/newHome/browse/content/records/v3", r -> sequencePage(r, "maxSequenceId", records(browsed, null)));
        routes.put("feeds/newHome/favorite/contents/v3", r -> sequencePage(r, "maxSequenceId", records(favorites.keySet(), favorites)));
        routes.put("feeds/newHome/favorite/contents/search/v2", r -> page(matching(records(favorites.keySet(), favorites), str(r, "searchWord")), r, 1, PAGE_SIZE));
        // details
        routes.put("newhome/feeds/api/detail/videoUrl", r -> videoUrl(str(r, "bizDocId")));
        routes.put("feeds/newHome/baseModelVideoUrl", r -> videoUrl(str(r, "bizDocId")));
        routes.put("newhome/feeds/api/detail/contentDetail", r -> found(docInfo(reading = str(r, "docId"))));
        routes.put("newhome/feeds/api/detail/baseModelContentDetail", r -> found(docInfo(reading = str(r, "docId"))));
        // the entertainment videos' details, counted without the user's like, as the like list: the app adds the like it keeps
        routes.put("newhome/mec/api/mvp/batchContentDetail", r -> {
            JsonObject map = new JsonObject();
            for (String id : strings(r.get("docIds"))) {
                if (!items.containsKey(id)) continue;
                map.add(id, docInfo(id));
                map.getAsJsonObject(id).add("likeCnt", items.get(id).get("likeCnt"));
            }
            return map;
        });
        // comments: the app audits a comment's text here before it keeps the comment itself
        routes.put("newhome/feeds/api/comment/list/v2", this::commentPage);
        routes.put("newhome/feeds/api/comment/list", this::commentPage);
        routes.put("newhome/feeds/api/comment/replyList", r -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("supported", true);
            answer.add("items", page(commentsOf(c -> str(c, "sourceReviewId") != null && str(c, "sourceReviewId").equals(str(r, "reviewId"))),
                    r, 0, COMMENT_PAGE_SIZE));
            return answer;
        });
        routes.put("newhome/feeds/api/comment/audit", this::audit);
        routes.put("newhome/feeds/api/comment/myhistory/v2", r -> sequencePage(r, "maxSequenceId", gson.toJsonTree(myComments).getAsJsonArray()));
        // the app sends the comments to delete as {docId, reviewId} pairs under "data"
        routes.put("newhome/feeds/api/comment/myhistory/delete", r -> {
            Set<String> ids = new LinkedHashSet<>();
            for (JsonElement e : r.has("data") ? r.getAsJsonArray("data") : new JsonArray()) ids.add(str(e.getAsJsonObject(), "reviewId"));
            return myComments.removeIf(m -> ids.contains(str(m, "commentReviewId")));
        });
        routes.put("feeds/newHome/userHistory/deleteAll/comment", r -> { myComments.clear(); return true; });
        // likes, favourites, browse records
        routes.put("feeds/newHome/like/content", r -> mark(liked, str(r, "itemId"), !"dislike".equals(str(r, "actionType"))));
        routes.put("feeds/newHome/like/userContent", r -> mark(liked, str(r, "itemId"), !"dislike".equals(str(r, "actionType"))));
        routes.put("newhome/mec/api/mvp/user/like/content", r -> mark(liked, str(r, "bizDocId"), bool(r, "likeContent")));
        routes.put("feeds/newHome/favorite/addFavorite", r -> { favorites.put(str(r, "itemId"), System.currentTimeMillis()); return new JsonObject(); });
        routes.put("feeds/newHome/favorite/removeFavorite", r -> {
            favorites.remove(str(r, "itemId"));
            favorites.keySet().removeAll(strings(r.get("itemIds")));
            return true;
        });
        routes.put("feeds/newHome/browse/content/addRecord", r -> {
            browsed.remove(str(r, "contentId"));
            browsed.add(str(r, "contentId"));
            return "";
        });
        routes.put("feeds/newHome/browse/content/deleteRecord", r -> browsed.removeAll(strings(r.get("contentId"))));
        routes.put("feeds/newHome/userHistory/deleteAll/browse", r -> { browsed.clear(); return true; });
        routes.put("feeds/newHome/browse/history/delete", r -> { browsed.clear(); return true; });
        routes.put("feeds/newHome/userHistory/deleteAll/favorite", r -> { favorites.clear(); return true; });
        routes.put("feeds/newHome/userHistory/deleteAll/like", r -> { liked.clear(); return true; });
        // authors and follows
        routes.put("feeds/newHome/user/followAction/v3", this::follow);
        routes.put("feeds/newHome/user/followAction/v2", this::follow);
        routes.put("feeds/newHome/user/author/detail/v3", r -> found(author(authorId(r))));
        // the follow search sends its words as "keyword", FollowFeedPresenter as "query"
        routes.put("feeds/newHome/user/author/query/v2", r -> page(matching(authorList(authors.keySet()),
                str(r, r.has("keyword") ? "keyword" : "query")), r, 1, PAGE_SIZE));
        routes.put("feeds/newHome/user/author/query/hot/v2", r -> authorList(authors.keySet()));
        routes.put("feeds/newHome/user/followList", r -> sequencePage(r, r.has("sequenceId") ? "sequenceId" : "maxSequenceId", authorList(followed)));
        routes.put("feeds/newHome/user/followPublisherList/v2", r -> sequencePage(r, "maxSequenceId", authorList(followed)));
        routes.put("feeds/newHome/user/fansList", r -> new JsonArray());
        // follow management: the user's follows, then all authors as suggestions
        routes.put("feeds/newHome/circle/topCircleList", r -> followCategories());
        routes.put("feeds/newHome/user/allCategoryAuthor/v2", r -> followCategories());
        // a publisher's page: its profile and its posts; the user's own (the id system/init gave) is theirs to edit
        routes.put("feeds/newHome/userContent/userProfile", r -> {
            if (myId().equals(str(r, "publisherId"))) return me();
            JsonObject user = found(author(str(r, "publisherId")));
            user.add("fansCount", user.get("followerCount"));
            user.add("desc", user.get("slogan"));
            return user;
        });
        // the user's own profile edits: kept, and answered with the value kept
        routes.put("feeds/newHome/myself/edit", r -> {
            myself.add(str(r, "key"), r.get("value"));
            JsonObject saved = object("value", str(r, "value"));
            saved.addProperty("success", true);
            return saved;
        });
        routes.put("feeds/newHome/userContent/list/v2", r -> sequencePage(r, "sequenceId", itemsOf(i -> str(i, "authorId").equals(str(r, "publisherId")))));
        // a publisher deletes one of its posts
        routes.put("feeds/newHome/userContent/delete", r -> items.remove(str(r, "contentId")) != null);
        // search
        routes.put("newhome/feeds/api/search/wordsV2", r -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("pollingTime", 10);
            JsonArray words = new JsonArray();
            for (String word : strings(data.get("searchWords"))) words.add(object("text", word));
            answer.add("pollingWords", words);
            return answer;
        });
        routes.put("newhome/feeds/api/search/sug", this::suggest);
        routes.put("newhome/feeds/api/search/hot", r -> {
            JsonObject answer = new JsonObject();
            JsonArray result = new JsonArray();
            for (String word : strings(data.get("searchWords"))) result.add(object("text", word));
            answer.addProperty("hash", Integer.toHexString(result.hashCode()));
            answer.addProperty("recwordSize", result.size());
            answer.add("result", result);
            return answer;
        });
        // the hot-search widgets: the search words as one "hot" list, as many as the request's count
        routes.put("newhome/feeds/api/search/widget/whole/network", r -> {
            JsonArray list = hotWords(intOf(r, "count", 7));
            JsonObject group = object("path", "hot");
            group.add("searchHotTopItemVOS", list);
            JsonArray groups = new JsonArray();
            groups.add(group);
            JsonObject answer = object("hash", Integer.toHexString(list.hashCode()));
            answer.add("hotSearchTopResult", groups);
            return answer;
        });
        // the hot tab and hot channels: two ranks, the search words as their list
        String[] ranks = {"hot", "recommend"};
        routes.put("newhome/feeds/api/search/hot/top/channels", r -> {
            JsonArray channels = new JsonArray();
            for (String rank : ranks) {
                JsonObject channel = object("feedChannel", rank);
                channel.addProperty("name", "hot".equals(rank) ? "热榜" : "推荐");
                channel.addProperty("urlPath", rank);
                channels.add(channel);
            }
            return channels;
        });
        for (String rank : ranks) routes.put("newhome/feeds/api/search/hot/top/" + rank, r -> {
            JsonObject group = object("rankType", rank);
            group.addProperty("hotType", 2);
            group.addProperty("viewType", "text");
            group.add("searchHotTopItemVOS", hotWords(10));
            JsonArray groups = new JsonArray();
            groups.add(group);
            JsonObject answer = object("hash", Integer.toHexString(groups.hashCode()));
            answer.add("hotSearchTopResult", groups);
            return answer;
        });
        routes.put("newhome/feeds/api/tab/channel/hotTop", r -> {
            JsonArray list = hotWords(10);
            JsonObject answer = object("hash", Integer.toHexString(list.hashCode()));
            answer.add("hotTopItemVoList", list);
            return answer;
        });
        // channels with their own endpoint: the items of that channel
        routes.put("newhome/feeds/api/tab/channel/bilibili", r -> channelPage(r, "bilibili"));
        routes.put("newhome/feeds/api/tab/channel/novel", r -> channelPage(r, "novel"));
        // the Mi Video channel: its items as the channel's banner rows, each opening its video in the Mi Video app
        routes.put("newhome/feeds/api/tab/mivideo/content", r -> {
            JsonArray videos = channelPage(r, "mivideo");
            for (JsonElement e : videos) {
                e.getAsJsonObject().addProperty("viewType", "mivideo_banner");
                e.getAsJsonObject().addProperty("moreDeeplink", "mivideo://video/detail?id=" + str(e.getAsJsonObject(), "id"));
            }
            return videos;
        });
        // a subject card's page: the subject's items
        routes.put("feeds/newHome/subjectCard/aggPage", r -> {
            JsonObject subject = data.getAsJsonObject("subjects").getAsJsonObject(str(r, "cardId"));
            JsonArray list = new JsonArray();
            for (String id : strings(found(subject).get("items"))) list.add(item(items.get(id)));
            return list;
        });
        // settings: the daily one turns the comment audit on and gives its words, the entertain one shows the videos'
        // comments; the others keep the app's defaults
        routes.put("newhome/feeds/api/system/config/everyDay", r -> data.get("everyDayConfig"));
        routes.put("newhome/mec/api/system/config/everyDay", r -> data.get("entertainConfig"));
        routes.put("newhome/feeds/api/system/location", r -> {
            JsonObject location = object("province", str(data.getAsJsonObject("location"), "province"));
            location.addProperty("city", str(data.getAsJsonObject("location"), "cityName"));
            return location;
        });
        // the app's own (anonymous) user: the id of "me" in the data file, under which its profile is answered
        routes.put("newhome/feeds/api/system/init", r -> {
            JsonObject init = object("userId", myId());
            init.addProperty("anonymousId", "anon-" + (str(r, "deviceId") != null ? str(r, "deviceId") : myId()));
            return init;
        });
        // the privacy version check: an update to show when the user's version is not the one in the data file
        routes.put("newhome/feeds/api/system/privacy/update", r -> {
            JsonObject privacy = data.getAsJsonObject("privacy");
            JsonObject answer = object("version", str(privacy, "version"));
            answer.addProperty("status", !str(privacy, "version").equals(str(r, "currVersion")));
            answer.addProperty("content", privacy.get("content").toString());
            return answer;
        });
        // whether this device may use the debug tools, as the data file says
        routes.put("newhome/feeds/api/system/debug", r -> data.get("debug"));
        // the city the request comes from: this machine's, as the data file gives it
        routes.put("newhome/feeds/api/system/icc", r -> data.get("location"));
        routes.put("newhome/feeds/api/system/config/slideUp", r -> new JsonObject());
        // reward tasks: the campaign asked for, started now; a finish of one of its tasks is accepted
        routes.put("feeds/newHome/activity/taskActivity", r -> {
            JsonObject task = data.getAsJsonObject("activeTask").deepCopy();
            task.addProperty("activityId", str(r, "activityId"));
            task.addProperty("startMillis", System.currentTimeMillis());
            return task;
        });
        routes.put("feeds/newHome/activity/finishActivityTask", r -> {
            boolean known = false;
            for (JsonElement t : data.getAsJsonObject("activeTask").getAsJsonArray("taskList")) {
                known |= str(t.getAsJsonObject(), "taskId").equals(str(r, "taskId"));
            }
            JsonObject answer = object("message", known ? "任务完成，奖励已发放" : "任务不存在");
            answer.addProperty("result", known);
            return answer;
        });
        // the cities of the local channel, by index letter
        routes.put("newhome/feeds/api/system/ccList", r -> data.get("cities"));
        // no newer version than the app's own, no campaigns running
        routes.put("newhome/feeds/api/system/updateApp", r -> object("importantAppVersionCode", str(r, "appVersionCode")));
        routes.put("feeds/newHome/activity/homepageActivity", r -> new JsonObject());
        routes.put("feeds/newHome/activity/supernatantImg", r -> new JsonObject());
        routes.put("feeds/newHome/activity/userHome", r -> new JsonObject());
        routes.put("feeds/newHome/content/shareInfo", r -> shareInfo(found(items.containsKey(str(r, "id")) ? item(items.get(str(r, "id"))) : null)));
        // account cancellation: only for a signed-in user (the app sends its id as "ruok"); what that user left here goes
        routes.put("newhome/feeds/api/system/cancelAccount", r -> {
            if (str(r, "ruok") == null) return false;
            liked.clear(); favorites.clear(); followed.clear(); browsed.clear(); myComments.clear(); myself.entrySet().clear();
            return true;
        });
        // ads: the ad services aren't rebuilt, so there is never an ad to give
        routes.put("feeds/newHome/ad/flexibleAd", r -> new JsonArray());
        routes.put("feeds/newHome/ad/videoEndAd", r -> new JsonArray());
        // image uploads: a token per image, its upload URL on this server (PUT upload/NAME keeps the file)
        routes.put("feeds/newHome/getImageUploadToken", r -> {
            JsonArray tokens = new JsonArray();
            for (JsonElement e : r.getAsJsonArray("imageUploadVoList")) {
                JsonObject token = object("fileName", "image-" + str(e.getAsJsonObject(), "imageId"));
                token.add("imageId", e.getAsJsonObject().get("imageId"));
                token.addProperty("uploadUrl", baseUrl + "upload/" + str(token, "fileName"));
                token.addProperty("authorization", "local");
                token.addProperty("date", String.valueOf(System.currentTimeMillis()));
                tokens.add(token);
            }
            return tokens;
        });
        // reports, feedback and stats: kept as they come
        for (String path : new String[] {"feeds/newHome/userFeedback/shield", "feeds/newHome/like/content/disLike",
                "newhome/feeds/api/system/infoCollect", "newhome/feeds/api/system/privacy/agree",
                "newhome/feeds/api/system/privacy/cancel", "newhome/feeds/api/detail/noticeInvalidUrl", "feeds/newHome/account/logoutSync"}) {
            routes.put(path, r -> {
                reports.add(object("path", path));
                reports.get(reports.size() - 1).add("request", r);
                return true;
            });
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("img/") && path.endsWith(".png")) {
                send(exchange, 200, "image/png", image(path.substring(4, path.length() - 4)));
                return;
            }
            if (path.startsWith("video/") && path.endsWith(".wav")) {
                send(exchange, 200, "audio/wav", media());
                return;
            }
            if (path.startsWith("doc/") && items.containsKey(path.substring(4))) {
                JsonObject item = items.get(path.substring(4));
                String page = "<html><head><meta charset=\"utf-8\"></head><body><h1>" + str(item, "title") + "</h1><p>"
                        + str(item, "text") + "</p></body></html>";
                send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("comments/") && items.containsKey(path.substring(9))) {
                String docId = path.substring(9);
                StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
                for (JsonElement c : commentsOf(c -> docId.equals(str(c, "docId")) && str(c, "sourceReviewId") == null)) {
                    page.append("<p><b>").append(str(c.getAsJsonObject(), "authorName")).append("</b> ")
                            .append(str(c.getAsJsonObject(), "textCommentContent")).append("</p>");
                }
                send(exchange, 200, "text/html; charset=utf-8", page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.equals("search")) {
                // a search's result page: the titles that hold the word, each linking to its page
                String query = exchange.getRequestURI().getQuery();
                String word = query != null && query.startsWith("q=") ? query.substring(2).split("&")[0] : "";
                StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h1>").append(word).append("</h1>");
                for (JsonObject item : items.values()) {
                    if (str(item, "title").contains(word)) page.append("<p><a href=\"/doc/").append(str(item, "id")).append("\">").append(str(item, "title")).append("</a></p>");
                }
                send(exchange, 200, "text/html; charset=utf-8", page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.matches("([^/]+/)?(sign_)?d")) {
                dns(exchange);
                return;
            }
            if (path.startsWith("upload/")) {
                // the object storage of the image uploads: PUT keeps a file, GET gives it back
                if ("PUT".equals(exchange.getRequestMethod())) uploads.put(path, exchange.getRequestBody().readAllBytes());
                byte[] file = uploads.get(path);
                send(exchange, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
                return;
            }
            if (path.equals("log/dami")) {
                // MiTu stats batches: kept as they come
                stats.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                send(exchange, 200, "application/json", "{\"success\":true}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Function<JsonObject, Object> route = routes.get(path);
            if (route == null || !"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject answer = new JsonObject();
            if (!signed(body, exchange.getRequestHeaders().getFirst("sign"), exchange.getRequestHeaders().getFirst("time"))) {
                answer.addProperty("code", -1);
                answer.addProperty("msg", "bad sign");
            } else {
                JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
                try {
                    answer.add("data", gson.toJsonTree(route.apply(request)));
                    answer.addProperty("code", 0);
                    answer.addProperty("msg", "ok");
                } catch (IllegalArgumentException refused) {
                    answer.addProperty("code", 1);
                    answer.addProperty("msg", refused.getMessage());
                }
            }
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The HTTP DNS service: "/{appId}/d?host=H" answers H's addresses, as this machine resolves them. */
    private static void dns(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String host = null;
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("host=")) host = java.net.URLDecoder.decode(pair.substring(5), "UTF-8");
        }
        JsonObject answer = new JsonObject();
        JsonArray ips = new JsonArray(), ipsv6 = new JsonArray();
        try {
            for (InetAddress address : InetAddress.getAllByName(host)) {
                (address instanceof java.net.Inet6Address ? ipsv6 : ips).add(address.getHostAddress());
            }
        } catch (IOException | RuntimeException e) {
            answer.addProperty("code", "host_not_found");
            send(exchange, 404, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        answer.addProperty("host", host);
        answer.add("ips", ips);
        answer.add("ipsv6", ipsv6);
        answer.addProperty("ttl", 60);
        send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * SignInterceptor's signature: MD5 of the body's characters sorted, the time and the salt, as bytes of the
     * device's charset (UTF-8 on Android; the host JVM's default where the app runs in-process).
     */
    private static boolean signed(String body, String sign, String time) {
        if (sign == null || time == null) return false;
        char[] chars = body.toCharArray();
        Arrays.sort(chars);
        String key = new String(chars) + time + SIGN_SALT;
        try {
            for (Charset charset : new Charset[] {StandardCharsets.UTF_8, Charset.defaultCharset()}) {
                byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(charset));
                if (sign.equalsIgnoreCase(String.format("%032X", new BigInteger(1, digest)))) return true;
            }
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return false;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A video item's media: one second of silence, 8 kHz mono 16-bit PCM in a WAV file. */
    private static byte[] media() {
        ByteBuffer wav = ByteBuffer.allocate(44 + 16000).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + 16000).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        wav.putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16);
        wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(16000);
        return wav.array();
    }

    /** A plain placeholder: one solid colour, given as RRGGBB. */
    private static byte[] image(String rgb) throws IOException {
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        int color = rgb.matches("[0-9a-fA-F]{6}") ? Integer.parseInt(rgb, 16) : Color.GRAY.getRGB();
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) image.setRGB(x, y, color);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private JsonObject tabs(String allKey, String kind) {
        JsonObject answer = new JsonObject();
        JsonArray all = data.getAsJsonArray(allKey);
        JsonArray mine = new JsonArray();
        String chosen = defaultChannels.get(kind);
        for (String type : myChannels.get(kind)) {
            for (JsonElement channel : all) {
                if (!type.equals(str(channel.getAsJsonObject(), "channelType"))) continue;
                JsonObject copy = channel.getAsJsonObject().deepCopy();
                if (chosen != null) copy.addProperty("defaultChannel", type.equals(chosen));
                mine.add(copy);
            }
        }
        answer.add("allChannels", all);
        answer.add("myChannels", mine);
        return answer;
    }

    /** The app sends its channels as channel types, or as Channel objects, and the one it opens first. */
    private Object editTabs(JsonObject request, String kind) {
        List<String> types = new ArrayList<>();
        JsonElement mine = request.get("myChannels");
        if (mine != null && mine.isJsonArray()) {
            for (JsonElement e : mine.getAsJsonArray()) types.add(e.isJsonObject() ? str(e.getAsJsonObject(), "channelType") : e.getAsString());
        } else {
            types.addAll(strings(mine));
        }
        myChannels.put(kind, types);
        if (str(request, "defaultChannel") != null) defaultChannels.put(kind, str(request, "defaultChannel"));
        return true;
    }

    private JsonArray channelPage(JsonObject request, String channel) {
        JsonArray list;
        if ("recommend".equals(channel)) {
            list = new JsonArray();
            for (String id : strings(data.get("recommend"))) list.add(item(items.get(id)));
        } else {
            list = itemsOf(i -> channel != null && channel.equals(str(i, "channel")));
        }
        return page(list, request, 1, PAGE_SIZE);
    }

    /** Items of the document's channel, the document left out; for a video, the other videos, as a detail's related videos. */
    private JsonArray related(JsonObject request) {
        JsonObject doc = items.get(str(request, request.has("itemId") ? "itemId" : "docId"));
        String channel = doc == null ? null : str(doc, "channel");
        boolean video = doc != null && "item_video".equals(str(doc, "viewType"));
        JsonArray list = itemsOf(i -> i != doc && (video ? "item_video".equals(str(i, "viewType")) : channel != null && channel.equals(str(i, "channel"))));
        if (video) for (JsonElement e : list) e.getAsJsonObject().addProperty("viewType", "item_video_reco_right");
        return page(list, request, 1, PAGE_SIZE);
    }

    /** The page that pageNum (or pageNumber) asks for; first is the number of the first page. */
    private static JsonArray page(JsonArray list, JsonObject request, int first, int size) {
        int number = intOf(request, "pageNum", intOf(request, "pageNumber", first));
        int from = Math.max(number - first, 0) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(from + size, list.size()); i++) page.add(list.get(i));
        return page;
    }

    /**
     * Lists paged by a sequence id: each entry carries its own id as "sequenceId", and a request that sends one (as key)
     * gets the page after that entry; none when it is no longer listed.
     */
    private static JsonArray sequencePage(JsonObject request, String key, JsonArray list) {
        String after = str(request, key);
        int from = after == null || after.isEmpty() || "0".equals(after) ? 0 : list.size();
        for (int i = 0; i < list.size(); i++) {
            JsonObject entry = list.get(i).getAsJsonObject();
            entry.addProperty("sequenceId", str(entry, entry.has("msgId") ? "msgId" : "id"));
            if (str(entry, "sequenceId").equals(after)) from = i + 1;
        }
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(from + PAGE_SIZE, list.size()); i++) page.add(list.get(i));
        return page;
    }

    /** The author a request asks for: by its id, or by the local id that a detail page sends alone. */
    private static String authorId(JsonObject request) {
        String id = str(request, "authorId");
        return id == null || id.isEmpty() ? str(request, "localId") : id;
    }

    /** An author's videos, as the short-video pager's mini-videos, paged by sequence id. */
    private JsonArray authorVideos(JsonObject request) {
        return immersive(sequencePage(request, "maxSequenceId",
                itemsOf(i -> "item_video".equals(str(i, "viewType")) && str(i, "authorId").equals(str(request, "authorId")))));
    }

    /** Videos as the entertainment feed's immersive mini-videos, with their media. */
    private JsonArray immersive(JsonArray videos) {
        for (JsonElement e : videos) {
            e.getAsJsonObject().addProperty("viewType", "hotsoon_video_immersion");
            e.getAsJsonObject().addProperty("videoUrl", videoUrl(str(e.getAsJsonObject(), "id")));
        }
        return videos;
    }

    private JsonArray itemsOf(java.util.function.Predicate<JsonObject> filter) {
        JsonArray list = new JsonArray();
        for (JsonObject item : items.values()) if (filter.test(item)) list.add(item(item));
        return list;
    }

    /** Kept items, newest first, pictures and videos in the record lists' view types; favourites carry the time they were kept. */
    private JsonArray records(Iterable<String> ids, Map<String, Long> times) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : ids) {
            if (!items.containsKey(id)) continue;
            JsonObject item = item(items.get(id));
            if (times != null) item.addProperty("recordCreateTime", times.get(id));
            String type = str(item, "viewType");
            if (!"item_news_text".equals(type)) item.addProperty("viewType", "item_video".equals(type) ? "item_video_large" : "item_news_right");
            list.add(0, item);
        }
        return gson.toJsonTree(list).getAsJsonArray();
    }

    private static JsonArray matching(JsonArray list, String word) {
        JsonArray found = new JsonArray();
        for (JsonElement e : list) {
            String text = str(e.getAsJsonObject(), "title") + " " + str(e.getAsJsonObject(), "name");
            if (word == null || text.contains(word)) found.add(e);
        }
        return found;
    }

    /** The search words as hot-list items, at most count. */
    private JsonArray hotWords(int count) {
        JsonArray list = new JsonArray();
        for (String word : strings(data.get("searchWords"))) {
            if (list.size() == count) break;
            JsonObject item = object("text", word);
            String page = baseUrl + "search?q=" + word;
            item.addProperty("url", page);
            item.addProperty("webPageUrl", page);
            // the recommend rank opens its deep link: the search page in the campaign page, which loads it from its url
            item.addProperty("deeplink", "newhome://active?url=" + page + "&title=" + word);
            item.addProperty("imgUrl", baseUrl + "img/FF6600.png");
            item.addProperty("rightLabel", "");
            list.add(item);
        }
        return list;
    }

    /** An item as HomeBaseModel reads it, with the state the app has sent. */
    private JsonObject item(JsonObject source) {
        JsonObject item = source.deepCopy();
        String id = str(item, "id");
        item.addProperty("like", liked.contains(id));
        item.addProperty("isFav", favorites.containsKey(id));
        item.addProperty("likeCnt", intOf(source, "likeCnt", 0) + (liked.contains(id) ? 1 : 0));
        item.addProperty("commentCnt", commentsOf(c -> id.equals(str(c, "docId"))).size());
        item.addProperty("url", baseUrl + "doc/" + id);
        item.addProperty("actionType", "item_video".equals(str(source, "viewType")) ? "video" : "web");
        item.addProperty("commentUrl", baseUrl + "comments/" + id);
        item.addProperty("action", detailLink(item));
        item.add("publisherInfo", author(str(source, "authorId")));
        absolute(item);
        return item;
    }

    private JsonObject docInfo(String docId) {
        JsonObject source = items.get(docId);
        if (source == null) return null;
        JsonObject item = item(source);
        JsonObject doc = new JsonObject();
        for (String key : new String[] {"title", "publishTime", "category", "imageList", "likeCnt", "commentCnt", "like"}) {
            if (item.has(key)) doc.add(key, item.get(key));
        }
        doc.addProperty("docId", docId);
        doc.addProperty("favorite", favorites.containsKey(docId));
        doc.addProperty("shareUrl", str(item, "url"));
        doc.addProperty("userVerifiedContent", str(item, "text"));
        JsonArray images = new JsonArray();
        if (item.has("imageList")) for (JsonElement image : item.getAsJsonArray("imageList")) images.add(str(image.getAsJsonObject(), "url"));
        doc.add("images", images);
        doc.add("publisherInfo", item.get("publisherInfo"));
        doc.add("shareInfo", shareInfo(item));
        return doc;
    }

    /** The deep link of an item's detail page (in basic mode AppUtil.openDeepLink makes it the basic-mode page's);
     *  a video shown as a mini video opens the multi-video page. */
    private String detailLink(JsonObject item) {
        String id = str(item, "id");
        if (item.has("detailPageDisplayMiniVideo")) return "xinre://newhome/multivideo?id=" + id + "&videoUrl=" + videoUrl(id);
        return "item_video".equals(str(item, "viewType"))
                ? "xinre://newhome/video?id=" + id + "&videoUrl=" + videoUrl(id) + "&viewType=item_video"
                : "xinre://newhome/detail?url=" + str(item, "url") + "&viewType=" + str(item, "viewType");
    }

    /** A video's media: one second of silence served under /video/ID.wav. */
    private String videoUrl(String id) {
        return baseUrl + "video/" + id + ".wav";
    }

    private static JsonObject shareInfo(JsonObject item) {
        JsonObject share = object("shareTitle", str(item, "title"));
        share.addProperty("shareText", str(item, "text"));
        share.addProperty("shareUrl", str(item, "url"));
        if (item.has("imageList")) share.add("shareImageUrl", item.getAsJsonArray("imageList").get(0).getAsJsonObject().get("url"));
        return share;
    }

    private JsonObject author(String id) {
        JsonObject source = authors.get(id);
        if (source == null) return null;
        JsonObject author = source.deepCopy();
        author.addProperty("isFollowAble", true);
        author.addProperty("cpAuthorId", id);
        author.addProperty("followStatus", followed.contains(id) ? FOLLOWED : 0);
        author.addProperty("followerCount", intOf(source, "followerCount", 0) + (followed.contains(id) ? 1 : 0));
        absolute(author);
        return author;
    }

    private String myId() {
        return str(data.getAsJsonObject("me"), "authorUserMccId");
    }

    /** The user's own profile: "me" of the data file with the edits kept from myself/edit (images as their uploaded url). */
    private JsonObject me() {
        JsonObject me = data.getAsJsonObject("me");
        JsonObject user = object("id", myId());
        user.addProperty("type", "user");
        user.addProperty("name", str(me, "authorName"));
        user.addProperty("avatar", str(me, "authorAvatarUrl"));
        for (Map.Entry<String, JsonElement> edit : myself.entrySet()) {
            if (!edit.getValue().isJsonPrimitive()) continue;
            String value = edit.getValue().getAsString();
            if (value.startsWith("{")) value = str(JsonParser.parseString(value).getAsJsonObject(), "url");
            user.addProperty("userName".equals(edit.getKey()) ? "name" : edit.getKey(), value);
        }
        user.addProperty("followUserCount", followed.size());
        user.addProperty("myself", true);
        user.addProperty("editSwitch", true);
        absolute(user);
        return user;
    }

    private JsonArray authorList(Iterable<String> ids) {
        JsonArray list = new JsonArray();
        for (String id : ids) if (authors.containsKey(id)) list.add(author(id));
        return list;
    }

    /** Follow-management tabs: id 0 the followed authors, id 1 all authors. */
    private JsonArray followCategories() {
        JsonArray tabs = new JsonArray();
        String[] names = {"我的关注", "推荐"};
        for (int id = 0; id < names.length; id++) {
            JsonObject tab = object("categoryName", names[id]);
            tab.addProperty("id", id);
            tab.add("followObjectVOs", authorList(id == 0 ? followed : authors.keySet()));
            tabs.add(tab);
        }
        return tabs;
    }

    private Object follow(JsonObject request) {
        if ("unfollow".equals(str(request, "actionType"))) followed.remove(str(request, "id"));
        else if (authors.containsKey(str(request, "id"))) followed.add(str(request, "id"));
        return true;
    }

    private static boolean mark(Set<String> set, String id, boolean on) {
        if (id == null) return false;
        if (on) set.add(id);
        else set.remove(id);
        return true;
    }

    /** A document's comments, newest first, in pages of ten from page 0. */
    private JsonObject commentPage(JsonObject request) {
        String docId = str(request, "docId");
        JsonArray all = commentsOf(c -> docId != null && docId.equals(str(c, "docId")) && str(c, "sourceReviewId") == null);
        JsonArray page = page(all, request, 0, COMMENT_PAGE_SIZE);
        for (JsonElement comment : page) {
            String reviewId = str(comment.getAsJsonObject(), "reviewId");
            JsonArray replies = commentsOf(c -> reviewId.equals(str(c, "sourceReviewId")));
            comment.getAsJsonObject().addProperty("replyCount", replies.size());
            // the first two replies come with the comment, as the comment sheet shows them
            JsonArray shown = new JsonArray();
            for (int i = 0; i < Math.min(2, replies.size()); i++) shown.add(replies.get(i));
            comment.getAsJsonObject().add("reply", shown);
        }
        JsonObject bean = new JsonObject();
        bean.add("items", page);
        int next = intOf(request, "pageNum", 0) + 1;
        if (next * COMMENT_PAGE_SIZE < all.size()) bean.addProperty("after", String.valueOf(next));
        if (page.size() > 0) bean.add("lastCreateTime", page.get(page.size() - 1).getAsJsonObject().get("createTime"));
        return bean;
    }

    private JsonArray commentsOf(java.util.function.Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject comment : comments) if (filter.test(comment)) list.add(comment);
        list.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        JsonArray array = new JsonArray();
        for (JsonObject comment : list) {
            JsonObject copy = comment.deepCopy();
            absolute(copy);
            array.add(copy);
        }
        return array;
    }

    /** Passes a comment's text, and keeps it as the user's comment; an empty text, or one with an audit word, fails. */
    private Object audit(JsonObject request) {
        String content = str(request, "content");
        if (content == null || content.trim().isEmpty()) throw new IllegalArgumentException("评论内容不能为空");
        for (String word : strings(data.get("auditWords"))) {
            if (content.contains(word)) throw new IllegalArgumentException("评论含有不当内容");
        }
        JsonObject message = new JsonObject();
        message.addProperty("msgId", "m-" + System.nanoTime());
        message.addProperty("msg", content);
        message.addProperty("type", "comment");
        message.addProperty("sendTime", System.currentTimeMillis());
        message.addProperty("msgValid", true);
        // the request names the user but not the document: the comment is on the document the user last opened
        message.add("sender", data.get("me").deepCopy());
        JsonObject subject = new JsonObject();
        if (reading != null && items.containsKey(reading)) {
            JsonObject item = item(items.get(reading));
            subject = object("docId", reading);
            subject.addProperty("contentValid", true);
            subject.add("title", item.get("title"));
            subject.addProperty("publisherName", str(item.getAsJsonObject("publisherInfo"), "name"));
            subject.addProperty("actionType", str(item, "actionType"));
            if (item.has("imageList")) subject.add("image", item.getAsJsonArray("imageList").get(0));
            subject.addProperty("url", detailLink(item));
            message.addProperty("commentDocId", reading);
        }
        message.addProperty("commentReviewId", str(message, "msgId"));
        message.add("subject", subject);
        absolute(message);
        myComments.add(0, message);
        return true;
    }

    /** Search words that hold the query, then titles that do. */
    private JsonObject suggest(JsonObject request) {
        String query = str(request, "q");
        JsonArray words = new JsonArray();
        List<String> candidates = strings(data.get("searchWords"));
        for (JsonObject item : items.values()) candidates.add(str(item, "title"));
        for (String word : candidates) {
            if (query != null && !query.isEmpty() && word.contains(query) && words.size() < 10) words.add(word);
        }
        JsonObject sug = new JsonObject();
        sug.add("sw", words);
        return sug;
    }

    /** Paths of this server's images and pages become whole URLs. */
    private void absolute(JsonObject object) {
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            JsonElement value = entry.getValue();
            if (value.isJsonPrimitive() && value.getAsString().startsWith("/")) {
                entry.setValue(new com.google.gson.JsonPrimitive(baseUrl + value.getAsString().substring(1)));
            } else if (value.isJsonObject()) {
                absolute(value.getAsJsonObject());
            } else if (value.isJsonArray()) {
                for (JsonElement e : value.getAsJsonArray()) if (e.isJsonObject()) absolute(e.getAsJsonObject());
            }
        }
    }

    /** What a request asks for, or the answer that there is no such thing. */
    private static JsonObject found(JsonObject object) {
        if (object == null) throw new IllegalArgumentException("内容不存在");
        return object;
    }

    private static JsonObject object(String key, String value) {
        JsonObject object = new JsonObject();
        object.addProperty(key, value);
        return object;
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() || !value.isJsonPrimitive() ? null : value.getAsString();
    }

    private static boolean bool(JsonObject object, String key) {
        return Boolean.parseBoolean(str(object, key));
    }

    private static int intOf(JsonObject object, String key, int fallback) {
        try {
            return str(object, key) == null ? fallback : (int) Double.parseDouble(str(object, key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A list of strings from a JSON array, or from a comma-separated string. */
    private static List<String> strings(JsonElement value) {
        List<String> list = new ArrayList<>();
        if (value == null || value.isJsonNull()) return list;
        if (value.isJsonArray()) {
            for (JsonElement e : value.getAsJsonArray()) if (e.isJsonPrimitive()) list.add(e.getAsString());
        } else if (value.isJsonPrimitive()) {
            for (String s : value.getAsString().split(",")) if (!s.trim().isEmpty()) list.add(s.trim());
        }
        return list;
    }
}
