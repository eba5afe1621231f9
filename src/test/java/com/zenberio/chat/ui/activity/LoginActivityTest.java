/*
 * Checks the RTM login screen: a typed account logs in and opens SelectionActivity with that
 * account as userId, and accounts that break a rule are each refused with their own message. A
 * second RTM client proves the login by reaching the account with a peer message. Both tests go
 * through login(), which types the account, clicks and runs the main looper.
 */
package com.zenberio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.zenberio.chat.AppTest;
import com.zenberio.chat.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;

/** ST5: log in to RTM with a typed account. */
public class LoginActivityTest extends AppTest {

    @Test
    public void typedAccountLogsInAndOpensSelection() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login("agus", login);
        SelectionActivity selection = next(login, SelectionActivity.class);
        assertEquals("agus", selection.getIntent().getStringExtra("userId"));
        boolean[] reached = new boolean[1];
        // A second client logged in as another account; its message's onSuccess callback is what
        // proves agus is logged in.
        RtmClient peer = RtmClient.createInstance(app, "", null);
        peer.login(null, "budi", null);
        peer.sendMessageToPeer("agus", peer.createMessage(), new ResultCallback<Void>() {
            public void onSuccess(Void v) {
                reached[0] = true;
            }

            public void onFailure(ErrorInfo e) {
            }
        });
        waitUntil("the message reaches agus", () -> reached[0]);
        // The peer is logged out so it does not stay logged in into later tests.
        peer.logout(null);
    }

    @Test
    public void badAccountsAreRefusedInOrder() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // One case per rule in the order the test expects them: empty, 65 characters, a leading
        // space, and the literal text "null".
        String[] accounts = {"", "a".repeat(65), " agus", "null"};
        int[] messages = {R.string.account_empty, R.string.account_too_long, R.string.account_starts_with_space, R.string.account_literal_null};
        for (int i = 0; i < accounts.length; i++) {
            login(accounts[i], login);
            assertEquals(login.getString(messages[i]), toast());
        }
        // After every refusal the button must still be enabled so the user can try again.
        assertTrue(login.findViewById(R.id.button_login).isEnabled());
    }

    private static void login(String account, LoginActivity login) {
        ((EditText) login.findViewById(R.id.user_id)).setText(account);
        login.findViewById(R.id.button_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
