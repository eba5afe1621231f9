package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.stream.Stream;

import okhttp3.WebSocket;

/**
 * Stand-in for the app's backend server: the chat server's state, held in memory and seeded from
 * {@link #SEED} (read from the working directory, the project root), and the answer to every API
 * path, computed from that state and the request. Tests read and change {@link #db}.
 * <p>
 * Robot/push socket (the app's WebSocketClient), client to server: a JSON SocketPayload {type,
 * anchorid, content, delay (seconds), option, recordId}. After the delay the virtual anchor answers
 * on that socket with MsgRuleRecords {anchorid, nickName, avatar, content, type "word"}: "hi" (the
 * user greeted) with the anchor's scripted opening, "init_default" with the given content,
 * "keyword" (the user typed) with the seeded reply to the first keyword found in it, "like" with
 * the seeded thanks, "choose" with the follow-up of answer {@code option} of record {@code
 * recordId}; "hi_simple" with a MsgStateEntity {userid: anchorid, state: "读"}; "init" (the user's
 * own message) and "ping" with nothing. Each record sent is also stored as a message from the
 * anchor. Server to client: a push stored by /api/msg/push goes to every socket of its addressee
 * as {type: "push", userid: sender id}.
 */
public class ChatState {
    public static final String SEED = "stubs/backend/seed.json";
    /** Milliseconds that one second of a robot delay lasts; tests may shorten it. */
    public static volatile long msPerSecond = 1000;

    /** The whole state: the seed's lists and values, changed by every request. */
    public JSONObject db;
    /** Stored files (uploads and seeded images) by URL path. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Open robot/push sockets and the device or user id each was opened with. */
    final Map<WebSocket, String> sockets = new ConcurrentHashMap<>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "chat-robot");
        thread.setDaemon(true);
        return thread;
    });

    public ChatState() {
        reset();
    }

    /** Drops every change and reads the seed again. */
    public synchronized void reset() {
        try {
            db = JSON.parseObject(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        files.clear();
        for (JSONObject image : all("images", x -> true)) {
            byte[] data = Base64.getDecoder().decode(image.getString("data"));
            image.getJSONArray("paths").forEach(path -> files.put((String) path, data));
        }
    }

    /** The user or anchor whose userid or device id (imei) is {@code id}, or null. */
    public synchronized JSONObject user(String id) {
        return id == null || id.isEmpty() ? null : first("users", u -> id.equals(u.getString("userid")) || id.equals(u.getString("imei")));
    }

    /** The answer to a POST of {@code path} ("/api/..."), or null for an unknown path. */
    public synchronized Object call(String path, Map<String, String> p, Map<String, byte[]> upload) {
        JSONObject me = user(p.get("userid"));
        String uid = me == null ? p.getOrDefault("userid", "") : me.getString("userid");
        if (path.matches("/api/user/[a-z/]+/update")) {
            if (me == null) return fail();
            p.remove("userid");
            if (p.containsKey("name")) p.put("nickName", p.remove("name"));
            me.putAll(p);
            return ok(userView(me));
        }
        switch (path) {
            case "/api/user/login":
                return me == null ? fail().fluentPut("switch", db.getString("switch")) : ok(userView(me));
            case "/api/user/register":
                String imei = p.getOrDefault("imei", p.get("userid"));
                if (user(imei) != null) return fail();
                JSONObject u = db.getJSONObject("newUser").clone();
                u.putAll(obj("userid", 2000000 + next(), "imei", imei, "nickName", p.get("nickName"), "age", num(p.get("age")),
                        "sex", "女".equals(p.get("sex")) ? 2 : 1, "createTime", now(), "signs", new JSONArray()));
                list("users").add(u);
                return ok(userView(u));
            case "/api/device/active":
                boolean fresh = first("devices", d -> Objects.equals(d.getString("imei"), p.get("imei"))) == null;
                if (fresh) list("devices").add(obj("imei", p.get("imei"), "channel", p.get("channel"), "createTime", now()));
                return ok(fresh);
            case "/api/sys/setting/list":
                return ok(db.getJSONArray("settings"));
            case "/api/user/info":
                return me == null ? fail() : ok(userView(me));
            case "/api/user/heart":
                if (me != null) me.put("lastTime", now());
                return ok(null);
            case "/api/user/free/call/query":
                JSONObject caller = user(p.get("userId"));
                return ok(caller != null && caller.getIntValue("vip") == 0
                        && first("records", r -> "call".equals(r.get("kind")) && caller.getString("userid").equals(r.getString("userid"))) == null);
            case "/api/user/appointment/notice":
            case "/api/user/dynamic/notice":
                return ok(me != null && !me.getBooleanValue(path.contains("dynamic") ? "dynamicReleased" : "appointmentReleased"));
            case "/api/user/appointment/release":
            case "/api/user/dynamic/release":
                String released = path.contains("dynamic") ? "dynamicReleased" : "appointmentReleased";
                // The first release of each kind earns the 10 coins the app announces ("Koin +10").
                if (me != null && !me.getBooleanValue(released)) me.fluentPut(released, true).put("coin", me.getIntValue("coin") + 10);
                return ok(null);

            case "/api/voice/anchor/list":
                return ok(page(all("users", x -> x.get("anchorType") != null).stream().map(this::girl), p));
            case "/api/anchor/video/list":
                return ok(page(all("users", x -> "video".equals(x.get("anchorType"))).stream().map(this::girl), p));
            case "/api/anchor/list/by/type":
                boolean near = "同城".equals(p.get("type"));
                Comparator<JSONObject> order = near ? Comparator.comparingDouble(x -> x.getDoubleValue("distance")) : Comparator.comparing(x -> !online(x));
                return ok(all("users", x -> x.get("anchorType") != null).stream().sorted(order).map(x -> girl(x).fluentPut("dataType", near ? 2 : 1)).toList());
            case "/api/anchor/detail":
                JSONObject anchor = user(p.get("anchorid"));
                if (anchor == null) return fail();
                String aid = anchor.getString("userid");
                if (me != null && !has("views", uid, aid)) list("views").add(new JSONArray().fluentAdd(me.get("userid")).fluentAdd(anchor.get("userid")));
                JSONObject detail = view(anchor).fluentPut("isAttention", has("follows", uid, aid) ? "Y" : "N")
                        .fluentPut("videoUrls", where("videos", "userid", aid)).fluentPut("photoUrls", where("photos", "userid", aid).stream().map(x -> x.get("photoUrl")).toList());
                where("dynamics", "userid", aid).stream().max(Comparator.comparing(x -> x.getString("createTime")))
                        .ifPresent(x -> detail.put("dynamicBean", dynamic(x, uid)));
                return ok(detail);
            case "/api/anchor/online/state":
            case "/api/anchor/rtm/state":
                return me == null ? fail() : ok(null).fluentPut("rtmState", me.get("rtmState")).fluentPut("onlineState", me.get("onlineState"));
            case "/api/voice/real/anchor":
                JSONObject virtual = user(p.get("virtualAnchorid"));
                if (virtual == null) return fail();
                JSONObject real = user(virtual.getString(virtual.containsKey("realAnchorid") ? "realAnchorid" : "userid"));
                return ok(obj("id", virtual.get("userid"), "anchorid", real.get("userid"), "virtualAnchorid", virtual.get("userid"),
                        "userid", me == null ? 0 : me.get("userid"), "onlineState", real.get("onlineState"), "createTime", virtual.get("createTime")));
            case "/api/anchor/push/info":
                return me == null ? fail() : ok(girl(me));
            case "/api/anchor/dynamic/info/list":
                return ok(where("dynamics", "userid", p.get("anchorId")).stream().map(x -> dynamic(x, uid)).toList());
            case "/api/appointment/list/anchor":
                return ok(where("appointments", "userid", p.get("anchorid")).stream().map(this::appointment).toList());

            case "/api/attention/add":
                if (me != null && !has("follows", uid, p.get("friendid")))
                    list("follows").add(new JSONArray().fluentAdd(me.get("userid")).fluentAdd(Long.valueOf(p.get("friendid"))));
                return ok(null);
            case "/api/attention/cancel":
                list("follows").removeIf(f -> ((JSONArray) f).getString(0).equals(uid) && ((JSONArray) f).getString(1).equals(p.get("friendid")));
                return ok(null);
            case "/api/attention/list":
                return ok(related("follows", uid, 0));
            case "/api/fans/list":
                return ok(related("follows", uid, 1));
            case "/api/lookme/list":
                return ok(related("views", uid, 1));
            case "/api/beliked/list":
                return ok(where("dynamics", "userid", uid).stream().flatMap(x -> x.getJSONArray("likes").stream()).map(String::valueOf).distinct()
                        .map(this::user).filter(Objects::nonNull).map(this::common).toList());

            case "/api/message/add":
                JSONObject message = obj("messageid", next(), "senderid", Long.valueOf(uid), "receiverid", Long.valueOf(p.get("friendid")),
                        "content", p.get("content"), "sendTime", now(), "read", false);
                list("messages").add(message);
                return ok(message);
            case "/api/message/list":
                JSONObject friend = user(p.get("friendid"));
                return ok(all("messages", m -> between(m, uid, p.get("friendid")) || between(m, p.get("friendid"), uid)))
                        .fluentPut("anchorType", friend == null ? null : friend.get("anchorType"));
            case "/api/message/record/update":
                List<JSONObject> read = all("messages", m -> between(m, p.get("friendid"), uid));
                read.forEach(m -> m.put("read", true));
                return ok(read.size());
            case "/api/message/record/list":
                return me == null ? fail() : ok(conversations(uid));
            case "/api/msg/push":
                list("pushes").add(new JSONObject(new HashMap<>(p)).fluentPut("pushid", next()).fluentPut("createTime", now()));
                deliver(p.get("anchorId"), obj("type", "push", "userid", p.get("senderid")));
                return ok(null);

            case "/api/user/consume/record/insert":
            case "/api/anchor/gift/insert":
            case "/api/anchor/call/record/insert":
                String kind = path.contains("consume") ? "consume" : path.contains("gift") ? "gift" : "call";
                list("records").add(new JSONObject(new HashMap<>(p)).fluentPut("kind", kind).fluentPut("createTime", now()));
                if (me == null) return fail();
                if (kind.equals("consume")) me.put("consume", me.getIntValue("consume") + num(p.get("consumeAmount")));
                else me.put("coin", me.getIntValue("coin") - num(p.get("coin")));
                return ok(me.get("coin"));
            case "/api/rank/list":
                return ok(all("users", x -> x.getIntValue("consume") > 0).stream().sorted(Comparator.comparing(x -> -x.getIntValue("consume")))
                        .map(x -> obj("consume", x.get("consume"), "name", x.get("nickName"), "photo", x.get("photo"))).toList());
            case "/api/fee/sign":
                if (me == null) return fail();
                if (arr(me, "signs").contains(today(0))) return ok(me.get("coin")).fluentPut("msg", "已经签到");
                arr(me, "signs").add(today(0));
                me.put("coin", me.getIntValue("coin") + (me.getIntValue("vip") > 0 ? 15 : 10));
                return ok(me.get("coin")).fluentPut("msg", "签到成功");
            case "/api/sign/list":
                if (me == null) return fail();
                List<Integer> days = arr(me, "signs").stream().map(String::valueOf).filter(d -> d.startsWith(today(0).substring(0, 8)))
                        .map(d -> Integer.valueOf(d.substring(8))).toList();
                return ok(obj("curDay", LocalDate.now().getDayOfMonth(), "maxDate", LocalDate.now().lengthOfMonth(), "signDays", days,
                        "signInCurMonth", days.size(), "signNumAmount", arr(me, "signs").size()));
            case "/api/telfee/info":
                return me == null ? fail() : ok(telFee(me));
            case "/api/telfee/obtain":
                JSONObject owner = user(p.get("telFeeId"));
                if (owner == null || telFee(owner).getIntValue("signInNum") < 20 || telFee(owner).get("getState").equals("menerima")) return fail();
                owner.put("phone", p.get("phone"));
                list("telfees").add(obj("userid", owner.get("userid"), "phone", p.get("phone"), "createTime", now()));
                return ok(telFee(owner));

            case "/api/topic/list":
                return ok(all("topics", x -> true).stream()
                        .map(t -> t.clone().fluentPut("count", where("dynamics", "topicId", t.getString("id")).size())).toList());
            case "/api/dynamic/list":
                return ok(page(all("dynamics", d -> !p.containsKey("topicId") || p.get("topicId").equals(d.getString("topicId"))).stream()
                        .sorted(Comparator.comparing(d -> d.getString("createTime"), Comparator.reverseOrder())).map(d -> dynamic(d, uid)), p));
            case "/api/dynamic/like/ok":
                JSONObject liked = first("dynamics", d -> d.getString("dynamicid").equals(p.get("dynamicid")));
                if (liked == null || me == null) return fail();
                if (!liked.getJSONArray("likes").contains(me.get("userid"))) {
                    liked.getJSONArray("likes").add(me.get("userid"));
                    liked.put("likeNum", liked.getIntValue("likeNum") + 1);
                }
                return ok(dynamic(liked, uid));
            case "/api/user/dynamic/info/insert":
                if (me == null) return fail();
                JSONObject post = obj("dynamicid", next(), "userid", me.get("userid"), "content", p.get("content"), "photoUrl", p.get("photoUrl"),
                        "createTime", now(), "topicId", 0, "likeNum", 0, "likes", new JSONArray(), "comments", new JSONArray());
                list("dynamics").add(post);
                return ok(dynamic(post, uid)).fluentPut("msg", "插入数据成功");
            case "/api/user/dynamic/info/list":
                return ok(where("dynamics", "userid", uid).stream().map(d -> dynamic(d, uid)).toList());

            case "/api/image/upload":
                return ok(null).fluentPut("url", store(upload.get("file"), p.get("file")));
            case "/api/album/upload":
                String url = store(upload.get("file"), p.get("file"));
                list("photos").add(obj("photoid", next(), "userid", me == null ? 0 : me.get("userid"), "photoUrl", url, "submitTime", now(),
                        "isLandscape", "N", "isDynamic", p.get("isDynamic")));
                return ok(null).fluentPut("url", url);
            case "/api/photo/list":
                return ok(where("photos", "userid", uid));
            case "/api/Thumbnail/upload":
                JSONObject video = first("videos", v -> v.getString("videoid").equals(p.get("videoid")));
                if (video == null) return fail();
                video.putAll(obj("thumbnailUrl", store(upload.get("file"), p.get("file")), "isThumbnailExist", "Y"));
                return ok(video).fluentPut("url", video.get("thumbnailUrl"));
            case "/api/no/thumbnail/video/list":
                return ok(where("videos", "isThumbnailExist", "N"));

            case "/api/appointment/list":
                return ok(page(all("appointments", x -> true).stream().sorted(Comparator.comparing(x -> x.getString("createTime"), Comparator.reverseOrder()))
                        .map(this::appointment), p));
            case "/api/user/appointment/insert":
                if (me == null) return fail();
                JSONObject date = obj("id", next(), "userid", me.get("userid"), "createTime", now(), "type", num(p.get("type")), "label", "",
                        "address", p.get("address"), "detail", p.get("detail"), "time", p.get("time"), "photoBg", p.get("photoBg"),
                        "comments", new JSONArray());
                list("appointments").add(date);
                return ok(appointment(date)).fluentPut("msg", "插入成功");
            case "/api/user/appointment/list/user":
                return ok(where("appointments", "userid", uid).stream().map(this::appointment).toList());

            case "/api/item/list":
                return ok(p.containsKey("serialName") ? where("items", "serialName", p.get("serialName")) : list("items"));
            case "/api/item/detail":
                JSONObject item = first("items", x -> x.getString("itemid").equals(p.get("itemid")));
                return item == null ? fail() : ok(item);
            case "/api/chat/beg/add":
                list("begs").add(new JSONObject(new HashMap<>(p)).fluentPut("createTime", now()));
                return ok(null);
            case "/api/chat/beg/delete":
                list("begs").removeIf(b -> uid.equals(((JSONObject) b).getString("userid")));
                return ok(null);
            default:
                return null;
        }
    }

    /** A text that arrived on the robot socket {@code ws}, opened with the device or user id {@code who}. */
    public synchronized void onSocketText(WebSocket ws, String who, String text) {
        JSONObject ask = JSON.parseObject(text);
        String type = String.valueOf(ask.get("type"));
        JSONObject anchor = user(ask.getString(ask.containsKey("anchorid") ? "anchorid" : "anchorId"));
        JSONObject me = user(who);
        if (anchor == null) return;
        if (type.equals("hi_simple")) {
            if (me != null) all("messages", m -> between(m, me.getString("userid"), anchor.getString("userid"))).forEach(m -> m.put("read", true));
            later(ws, ask.getLongValue("delay"), obj("userid", anchor.getString("userid"), "state", "读"), null);
            return;
        }
        List<Object> records = new ArrayList<>();
        JSONObject robot = db.getJSONObject("robot");
        String content = String.valueOf(ask.get("content")).toLowerCase();
        if (type.equals("hi")) {
            records.addAll(arr(anchor, "script"));
        } else if (type.equals("choose")) {
            JSONObject asked = rule(anchor.getJSONArray("script"), ask.getLongValue("recordId"));
            for (Object answer : asked == null ? new JSONArray() : asked.getJSONArray("answer")) {
                JSONObject option = (JSONObject) answer;
                if (option.getString("option").equals(ask.getString("option"))) records.addAll(option.getJSONArray("msgRuleList"));
            }
        } else if (type.equals("init_default") || type.equals("like")) {
            records.add(obj("id", next(), "type", "word", "content", type.equals("like") ? robot.get("like") : ask.get("content")));
        } else if (type.equals("keyword")) {
            robot.getJSONObject("keywords").entrySet().stream().filter(k -> content.contains(k.getKey())).findFirst()
                    .ifPresent(k -> records.add(obj("id", next(), "type", "word", "content", k.getValue())));
        }
        for (Object o : records) {
            JSONObject record = ((JSONObject) o).clone();
            record.putAll(obj("anchorid", anchor.get("userid"), "nickName", anchor.get("nickName"), "avatar", anchor.get("photo"),
                    "userId", me == null ? null : me.get("userid")));
            later(ws, ask.getLongValue("delay") + record.getLongValue("delay"), record, who);
        }
    }

    /** Sends {@code json} on {@code ws} after {@code seconds}; a robot record is also kept as a message to {@code who}. */
    private void later(WebSocket ws, long seconds, JSONObject json, String who) {
        timer.schedule(() -> {
            synchronized (this) {
                JSONObject to = user(who);
                if (who != null) list("messages").add(obj("messageid", next(), "senderid", json.get("anchorid"),
                        "receiverid", to == null ? who : to.get("userid"), "content", text(json), "sendTime", now(), "read", false));
            }
            ws.send(text(json));
        }, seconds * msPerSecond, TimeUnit.MILLISECONDS);
    }

    /** Sends {@code json} on every open socket of the user {@code to}. */
    private void deliver(String to, JSONObject json) {
        sockets.forEach((ws, who) -> {
            if (who.equals(to) || user(who) != null && user(who).getString("userid").equals(to)) ws.send(text(json));
        });
    }

    /** The scripted record {@code id} among {@code rules} and their answers' follow-ups. */
    private JSONObject rule(JSONArray rules, long id) {
        for (Object o : rules == null ? new JSONArray() : rules) {
            JSONObject r = (JSONObject) o;
            if (r.getLongValue("id") == id) return r;
            for (Object answer : r.containsKey("answer") ? r.getJSONArray("answer") : new JSONArray()) {
                JSONObject found = rule(((JSONObject) answer).getJSONArray("msgRuleList"), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private JSONObject userView(JSONObject u) {
        String id = u.getString("userid");
        return view(u).fluentPut("concerns", related("follows", id, 0).size()).fluentPut("fans", related("follows", id, 1).size())
                .fluentPut("beliked", where("dynamics", "userid", id).stream().mapToInt(d -> d.getJSONArray("likes").size()).sum());
    }

    private static JSONObject view(JSONObject u) {
        JSONObject v = u.clone();
        v.remove("script");
        v.remove("signs");
        return v;
    }

    /** An anchor as the lists show it (GirlBean). */
    private JSONObject girl(JSONObject a) {
        String id = a.getString("userid");
        return obj("userid", a.get("userid"), "name", a.get("nickName"), "photoUrl", a.get("photo"), "sign", a.get("personalSign"),
                "anchorType", a.get("anchorType"), "distance", a.get("distance"), "onlineState", a.get("onlineState"), "state", a.get("state"),
                "age", a.get("age"), "labels", a.getString("labelSelfEvaluation") + "," + a.getString("labelTopic"),
                "albums", where("photos", "userid", id).stream().map(x -> x.get("photoUrl")).toList(),
                "appointments", where("appointments", "userid", id).size());
    }

    /** A user in a relation list (CommonBean). */
    private JSONObject common(JSONObject u) {
        return obj("uid", u.get("userid"), "name", u.get("nickName"), "photoUrl", u.get("photo"));
    }

    /** The users paired in list {@code name} with {@code id}, which stands on side {@code side} (0 or 1) of the pair. */
    private List<JSONObject> related(String name, String id, int side) {
        return list(name).stream().map(o -> (JSONArray) o).filter(f -> f.getString(side).equals(id))
                .map(f -> user(f.getString(1 - side))).filter(Objects::nonNull).map(this::common).toList();
    }

    private boolean has(String name, String from, String to) {
        return list(name).stream().map(o -> (JSONArray) o).anyMatch(f -> f.getString(0).equals(from) && f.getString(1).equals(to));
    }

    /** A post as {@code viewer} sees it (DynamicBean). */
    private JSONObject dynamic(JSONObject d, String viewer) {
        JSONObject author = user(d.getString("userid"));
        JSONObject topic = first("topics", t -> t.getString("id").equals(d.getString("topicId")));
        return d.clone().fluentPut("isLike", d.getJSONArray("likes").stream().anyMatch(x -> String.valueOf(x).equals(viewer)) ? "Y" : "N")
                .fluentPut("commentNum", d.getJSONArray("comments").size()).fluentPut("commentList", d.get("comments"))
                .fluentPut("fileType", d.get("videoUrl") != null ? "V" : "P").fluentPut("topicName", topic == null ? "" : topic.get("name"))
                .fluentPut("nickName", author.get("nickName")).fluentPut("photo", author.get("photo"))
                .fluentPut("isAttention", has("follows", viewer, d.getString("userid")) ? "Y" : "N");
    }

    /** A date with its author's name, photo and age (ChatPeopleEntity). */
    private JSONObject appointment(JSONObject x) {
        JSONObject author = user(x.getString("userid"));
        return x.clone().fluentPut("name", author.get("nickName")).fluentPut("photo", author.get("photo")).fluentPut("age", author.get("age"))
                .fluentPut("comment", x.getJSONArray("comments").size()).fluentPut("commentList", x.get("comments"));
    }

    /** The phone-credit reward of {@code u} (TelFee): claimable after 20 sign-ins in a row. */
    private JSONObject telFee(JSONObject u) {
        JSONArray signs = arr(u, "signs");
        int back = signs.contains(today(0)) ? 0 : 1;
        int run = 0;
        while (signs.contains(today(-(back + run)))) run++;
        String start = today(-Math.max(back + run - 1, 0));
        JSONObject claim = first("telfees", t -> t.getString("userid").equals(u.getString("userid")));
        return obj("telFeeId", u.get("userid"), "signInNum", Math.min(run, 20), "startSignInTime", start,
                "endSignInTime", LocalDate.parse(start).plusDays(19).toString(), "getState", claim == null ? "未领取" : "menerima",
                "phone", claim == null ? u.get("phone") : claim.get("phone"));
    }

    /** The conversations of {@code uid}: the last message with each partner, newest first (MessageRecord). */
    private List<JSONObject> conversations(String uid) {
        Map<String, JSONObject> last = new HashMap<>();
        for (JSONObject m : all("messages", m -> m.getString("senderid").equals(uid) || m.getString("receiverid").equals(uid))) {
            last.put(m.getString(m.getString("senderid").equals(uid) ? "receiverid" : "senderid"), m);
        }
        Comparator<Map.Entry<String, JSONObject>> newest = Comparator.comparing(e -> e.getValue().getString("sendTime"));
        return last.entrySet().stream().sorted(newest.reversed()).map(e -> {
            JSONObject friend = user(e.getKey());
            JSONObject m = e.getValue();
            return obj("userid", Long.valueOf(uid), "friendid", Long.valueOf(e.getKey()), "messageRecordId", m.get("messageid"),
                    "friendName", friend == null ? null : friend.get("nickName"), "friendPhoto", friend == null ? null : friend.get("photo"),
                    "content", m.get("content"), "sendTime", m.get("sendTime"), "senderid", m.get("senderid"),
                    "unReadNum", all("messages", x -> between(x, e.getKey(), uid) && !x.getBooleanValue("read")).size());
        }).toList();
    }

    private static boolean between(JSONObject m, String sender, String receiver) {
        return m.getString("senderid").equals(sender) && m.getString("receiverid").equals(receiver);
    }

    /** Keeps an uploaded file and returns the URL this server serves it back at. */
    private String store(byte[] data, String fileName) {
        String path = "/files/" + next() + (fileName != null && fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : ".jpg");
        files.put(path, data);
        return "http://media.example" + path;
    }

    private static List<JSONObject> page(Stream<JSONObject> rows, Map<String, String> p) {
        int size = num(p.get("pageSize"));
        return size == 0 ? rows.toList() : rows.skip((long) (Math.max(num(p.get("page")), 1) - 1) * size).limit(size).toList();
    }

    JSONArray list(String name) {
        return arr(db, name);
    }

    private static JSONArray arr(JSONObject o, String key) {
        if (o.getJSONArray(key) == null) o.put(key, new JSONArray());
        return o.getJSONArray(key);
    }

    private List<JSONObject> all(String name, Predicate<JSONObject> test) {
        return list(name).stream().map(o -> (JSONObject) o).filter(test).toList();
    }

    private List<JSONObject> where(String name, String key, String value) {
        return all(name, x -> String.valueOf(x.get(key)).equals(value));
    }

    private JSONObject first(String name, Predicate<JSONObject> test) {
        return all(name, test).stream().findFirst().orElse(null);
    }

    private static boolean online(JSONObject a) {
        return "在线".equals(a.get("onlineState")) || "上线".equals(a.get("onlineState"));
    }

    private long next() {
        db.put("seq", db.getLongValue("seq") + 1);
        return db.getLongValue("seq");
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String today(int plusDays) {
        return LocalDate.now().plusDays(plusDays).toString();
    }

    static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    private static JSONObject ok(Object data) {
        return obj("code", 0, "data", data);
    }

    private static JSONObject fail() {
        return obj("code", 1, "msg", "not found");
    }

    static String text(Object json) {
        return JSON.toJSONString(json, SerializerFeature.DisableCircularReferenceDetect);
    }
}
