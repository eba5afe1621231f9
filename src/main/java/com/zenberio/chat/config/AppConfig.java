/*
 * Holds mutable static state that several screens read and write: device identity, call flags, the
 * idle-seconds counter, the kept anchor list, the timed push table and the date texts. The date
 * texts are built once by a static initialiser. Anchors enter only through saveGirls and are found
 * by id through findGirl, which getAnchorState, loadAnchor and recordHi all share. Several public
 * fields are aliases of one object rather than separate values.
 */
package com.zenberio.chat.config;

import com.zenberio.chat.model.entity.GirlBean;
import com.zenberio.chat.model.entity.PushBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide settings and state shared by the screens and services.
 */
public class AppConfig {

    /**
     * Channel of this build, as the manifest's UMENG_CHANNEL; a channel containing "hongyi" loads
     * that channel's settings.
     */
    public static final String CHANNEL = "official";

    /** Channel from the manifest's UMENG_CHANNEL, sent with device activation. */
    public static String channel = CHANNEL;
    public static String imei = "";
    public static String deviceId;
    public static String version;

    /** Peer of the call in progress; HomeActivity passes on only that peer's call signals. */
    public static String currentPeerId = "";

    /** True while a call screen is open: HomeActivity then answers invites as busy and holds pushes. */
    public static boolean inCall;
    /** True while a chat screen is in front. */
    public static boolean active;
    public static boolean pushEnabled;

    /**
     * Seconds since the user last chatted or called. HomeActivity adds 5 every 5 s; every chat or
     * call puts 0 back. One map under the names its writers use.
     */
    public static Map<String, Integer> durations = new HashMap<>();
    /**
     * These aliases point at the same HashMap as durations, so a put through any name is seen
     * through all of them; assigning a new map to one field would split it from the others.
     */
    public static Map<String, Integer> callInfo = durations;
    public static Map<String, Integer> callParams = durations;
    public static Map<String, Integer> durationMap = durations;
    public static Map<String, Integer> params = durations;

    static {
        // Seeds the "duration" key so get("duration") returns 0 rather than null before the first
        // write.
        durations.put("duration", 0);
    }

    /** Anchors of the girls grid, kept by saveGirls; one list under both names. */
    public static List<GirlBean> girls = new ArrayList<>();
    /**
     * girlList is the same ArrayList as girls; assigning a new list to either field would break
     * that sharing.
     */
    public static List<GirlBean> girlList = girls;

    /** Pushes keyed by the second (1..220) at which HomeActivity's push ticker shows them. */
    public static Map<Integer, PushBean> scheduledPushes = new HashMap<>();

    /** Date texts by date type, keys "0".."11" as the type index. */
    public static Map<String, List<String>> typeContents = new HashMap<>();

    static {
        // Row i holds the two texts of date type i, so the twelve rows give keys "0" to "11" in
        // order; reordering rows changes which type gets which texts.
        String[][] contents = {
                {"Nonton film terbaru di bioskop bareng yuk", "Ada film bagus minggu ini, mau nonton?"},
                {"Jalan-jalan santai sambil ngobrol", "Temani aku jalan-jalan di taman"},
                {"Makan malam di restoran yang nyaman", "Cari restoran enak bareng yuk"},
                {"Makan sate bareng, aku yang pilih tempatnya", "Sate enak dekat sini, mau coba?"},
                {"Wisata kuliner berdua", "Cicipi makanan enak bareng yuk"},
                {"Karaoke bareng, nyanyi sepuasnya", "Aku suka karaoke, kamu?"},
                {"Olahraga bareng di pusat kebugaran", "Fitness bareng biar semangat"},
                {"Minum santai di bar", "Ngobrol santai di bar malam ini"},
                {"Minum teh atau jus sambil ngobrol", "Cari minuman segar bareng yuk"},
                {"Liburan singkat akhir pekan", "Rencanakan liburan bareng yuk"},
                {"Relaksasi di spa berdua", "Pijat dan spa biar rileks"},
                {"Ngopi sore di kafe", "Ngopi bareng sambil kenalan"}};
        for (int i = 0; i < contents.length; i++) {
            List<String> list = new ArrayList<>();
            for (String text : contents[i]) {
                list.add(text);
            }
            // "" + i turns the index into the string key, so row 3 is stored under "3".
            typeContents.put("" + i, list);
        }
    }

    /** Adds the anchors to the kept list, replacing those with the same id. */
    public static void saveGirls(List<GirlBean> list) {
        // Each incoming anchor first removes a kept one with the same user id and is then
        // appended, so a refreshed anchor moves to the end of the list. When list itself holds a
        // duplicate id, only its last copy stays. As long as girls changes only here, no id
        // appears twice.
        for (GirlBean girl : list) {
            GirlBean old = findGirl(girl.getUserid());
            if (old != null) {
                girls.remove(old);
            }
            girls.add(girl);
        }
    }

    /**
     * A linear scan by user id that returns the first match, or null when no anchor with that id
     * is kept.
     */
    private static GirlBean findGirl(long id) {
        for (GirlBean girl : girls) {
            if (girl.getUserid() == id) {
                return girl;
            }
        }
        return null;
    }

    /** State of a kept anchor, or null when the anchor is not kept. */
    public static String getAnchorState(long id) {
        GirlBean girl = findGirl(id);
        return girl == null ? null : girl.getState();
    }

    public static String getState(long id) {
        return getAnchorState(id);
    }

    public static String getStateOf(long id) {
        return getAnchorState(id);
    }

    /** Marks a kept robot anchor as loading a call. */
    public static void loadAnchor(long id) {
        GirlBean girl = findGirl(id);
        if (girl != null) {
            // An id that is not in the kept list is ignored without error.
            girl.setStartLoad(true);
        }
    }

    /** Marks a kept anchor as greeted, so the daily greetings skip it. */
    public static void recordHi(long id) {
        GirlBean girl = findGirl(id);
        if (girl != null) {
            girl.setShow(true);
        }
    }

    /** Placeholder photos of a venue, at least six. */
    public static List<String> getDefaultPhotos() {
        return getImageList();
    }

    /**
     * Venue photos from the app's own drawables; a venue shows six.
     */
    public static List<String> getImageList() {
        // Cycling the four names by i % 4 fills twelve entries: indices 0, 4 and 8 get buty1,
        // indices 1, 5 and 9 get buty5, and so on, so each drawable appears three times.
        String[] names = {"buty1", "buty5", "buty4", "buty3"};
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            // Builds a URI in the android.resource scheme that names the drawable by package and
            // resource name.
            list.add("android.resource://com.zenberio.chat/drawable/" + names[i % names.length]);
        }
        return list;
    }
}
