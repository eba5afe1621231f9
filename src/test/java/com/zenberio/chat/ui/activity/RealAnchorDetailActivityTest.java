/*
 * Covers RealAnchorDetailActivity and PlayerActivity. open() starts the profile for a video anchor
 * and waits until the name field is filled, so later clicks act on a loaded profile. A VIP's play
 * button leads to PlayerActivity, which must show a loading toast, set the video URI and start
 * playing even when reading a frame fails. A non-VIP sees no play button, a VIP with too few coins
 * is refused a call, and a voice anchor's call button opens VoiceChatViewActivity. Clicks on an
 * unknown anchor must open nothing.
 */
package com.zenberio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenberio.chat.AppTest;
import com.zenberio.chat.R;
import com.zenberio.chat.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.util.HashMap;
import java.util.List;

/** AN2 and AN9: a real or video anchor's profile, and its videos played for a VIP. */
public class RealAnchorDetailActivityTest extends AppTest {

    @Test
    public void vipPlaysTheAnchorsVideo() {
        loggedIn();
        PreferenceUtils.put(app, "vip", 1);
        RealAnchorDetailActivity rina = open("1000003");
        // The age and height are rendered with their units joined to the number.
        assertTrue(texts(rina.findViewById(R.id.ll_anchor_detail)).containsAll(List.of("Rina", "25tahun", "165cm")));
        View video = ((ViewGroup) rina.findViewById(R.id.videoContainer)).getChildAt(0);
        video.findViewById(R.id.play).performClick();
        PlayerActivity player = next(rina, PlayerActivity.class);
        assertEquals("Video sedang dimuat, harap tunggu ...", toast());
        VideoView view = player.findViewById(R.id.vv);
        // The video URL is built from the anchor id, here 1000003.
        assertEquals("http://media.example/v/1000003.mp4", shadowOf(view).getVideoURIString());
        waitUntil("playing", view::isPlaying);
        // Tapping mImage must finish the player.
        player.findViewById(R.id.mImage).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void aVideoWhoseFrameCannotBeReadStillPlays() {
        String url = "http://media.example/v/1000003.mp4";
        // Registers an exception for this exact URL, so any frame read fails. The player must
        // still reach the playing state.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(url, new HashMap<>()), new IllegalArgumentException("unreachable"));
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, new Intent(app, PlayerActivity.class).putExtra("url", url)).setup().get();
        VideoView view = player.findViewById(R.id.vv);
        waitUntil("playing", view::isPlaying);
    }

    @Test
    public void nonVipSeesNoPlayAndAVipCallNeedsCoins() {
        loggedIn();
        RealAnchorDetailActivity putri = open("1003");
        View video = ((ViewGroup) putri.findViewById(R.id.videoContainer)).getChildAt(0);
        assertEquals(View.GONE, putri.findViewById(R.id.ll_vip_after).getVisibility());
        // Only a non-visible play button is required, so GONE and INVISIBLE both pass.
        assertTrue(video.findViewById(R.id.play).getVisibility() != View.VISIBLE);

        PreferenceUtils.put(app, "vip", 1);
        // 100 coins must be too few for a video call with 1000004, which yields the balance toast.
        PreferenceUtils.put(app, "coin", 100);
        RealAnchorDetailActivity maya = open("1000004");
        AnchorDetailActivityTest.click(maya.findViewById(R.id.btn_vip_after_chat_v));
        assertEquals("Saldo Anda tidak mencukupi", toast());
    }

    @Test
    public void voiceAnchorsCallButtonStartsAVoiceCall() {
        loggedIn();
        PreferenceUtils.put(app, "vip", 1);
        RealAnchorDetailActivity sinta = Robolectric.buildActivity(RealAnchorDetailActivity.class,
                new Intent().putExtra("userid", "1000001").putExtra("anchorType", "voice")).setup().get();
        TextView call = sinta.findViewById(R.id.btn_vip_after_chat_v);
        // The button's label changes to this literal only once the voice anchor's profile has
        // loaded, so it doubles as a load signal.
        waitUntil("the profile", () -> "语音聊天".equals(call.getText().toString()));
        AnchorDetailActivityTest.click(call);
        waitUntil("the call screen", () -> shadowOf(sinta).peekNextStartedActivity() != null);
        assertEquals(VoiceChatViewActivity.class.getName(), shadowOf(sinta).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuAndVipButtonsWaitForTheProfile() {
        loggedIn();
        PreferenceUtils.put(app, "vip", 1);
        RealAnchorDetailActivity unknown = Robolectric.buildActivity(RealAnchorDetailActivity.class,
                new Intent().putExtra("userid", "999").putExtra("anchorType", "voice")).setup().get();
        AnchorDetailActivityTest.buttonsOpenNothing(unknown);
    }

    /**
     * Package-private and static so other tests can reuse it.
     */
    static RealAnchorDetailActivity open(String id) {
        Intent intent = new Intent().putExtra("userid", id).putExtra("anchorType", "video")
                .putExtra("photoUrl", "http://avatars.example/a/" + id + ".png");
        RealAnchorDetailActivity detail = Robolectric.buildActivity(RealAnchorDetailActivity.class, intent).setup().get();
        TextView name = detail.findViewById(R.id.name);
        waitUntil("the profile", () -> name.getText().length() > 0);
        return detail;
    }
}
