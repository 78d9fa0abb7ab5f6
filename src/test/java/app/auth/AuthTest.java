/*
 * Exercises sign-in setup and dispatch under Robolectric. AuthSetup.setAuthParams is checked
 * through the AuthParams it leaves in AuthActivity.sAuthParams. DispatchRunnable is checked
 * through its two kinds, starting an activity and extracting metadata with an external parser.
 * DismissClickListener is checked through a dialog's two buttons.
 */
package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import app.settings.AuthParams;

import com.dropbox.core.android.AuthActivity;

import hosts.ApiHosts;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.tika.metadata.Metadata;
import org.apache.tika.parser.external.ExternalParser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthTest {
    @Test
    public void setAuthParamsStoresEveryValueWithTheGivenWebHost() {
        // The arguments run key, redirect URI, scope, state, web host, secret. The asserts show
        // that the secret, passed last, lands in apiSecret and that the scope array becomes a
        // list.
        AuthSetup.setAuthParams("key", "db-key://auth", new String[] {"files.read", "account_info.read"},
                "state-1", "web.example.test", "secret");

        AuthParams params = AuthActivity.sAuthParams;
        assertEquals("key", params.apiKey);
        assertEquals("secret", params.apiSecret);
        assertEquals("db-key://auth", params.redirectUri);
        assertEquals(List.of("files.read", "account_info.read"), params.scope);
        assertEquals("state-1", params.state);
        // Only the web host is replaced; the other three keep the default values.
        assertEquals("web.example.test", params.hosts.web);
        assertEquals(ApiHosts.DEFAULT.api, params.hosts.api);
        assertEquals(ApiHosts.DEFAULT.content, params.hosts.content);
        assertEquals(ApiHosts.DEFAULT.notify, params.hosts.notify);
    }

    @Test
    public void nullScopeAndWebHostGiveAnEmptyListAndTheDefaultHosts() {
        // With null scope and web host, the test expects an empty scope list and the DEFAULT
        // instance itself, not an equal copy.
        AuthSetup.setAuthParams("key", null, null, null, null, null);

        assertEquals(List.of(), AuthActivity.sAuthParams.scope);
        assertSame(ApiHosts.DEFAULT, AuthActivity.sAuthParams.hosts);
    }

    @Test
    public void kindZeroMakesTheAuthActivityStartTheIntent() {
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class).create().get();
        Intent auth = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.dropbox.com/oauth2/authorize"));

        // Kind 0 is expected to start the intent from the given activity and keep the state for a
        // later check.
        new DispatchRunnable(activity, auth, "state-1", 0).run();

        assertEquals(auth, shadowOf(activity).getNextStartedActivity());
        assertEquals("state-1", activity.expectedState);
    }

    @Test
    public void otherKindsExtractMetadataFromTheStream() {
        ExternalParser parser = new ExternalParser();
        // The first pattern has a capture group and the second has none. The asserts expect the
        // group's text for title and the whole match for size.
        parser.setMetadataExtractionPatterns(Map.of(
                Pattern.compile("^Title: (.+)$"), "title",
                Pattern.compile("\\d+x\\d+"), "size"));
        Metadata metadata = new Metadata();
        byte[] output = "Title: Report\nno match here\nImage 640x480 px\n".getBytes(StandardCharsets.UTF_8);

        new DispatchRunnable(parser, new ByteArrayInputStream(output), metadata, 1).run();

        assertEquals("Report", metadata.get("title"));
        assertEquals("640x480", metadata.get("size"));
    }

    @Test
    public void anyButtonDismissesTheDialog() {
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE};
        for (int button : buttons) {
            // Each button gets a fresh activity and dialog, since the first click dismisses the
            // dialog.
            AlertDialog dialog = new AlertDialog.Builder(Robolectric.buildActivity(android.app.Activity.class).setup().get())
                    .setPositiveButton("OK", new DismissClickListener())
                    .setNegativeButton("Cancel", new DismissClickListener())
                    .show();
            assertTrue(dialog.isShowing());

            dialog.getButton(button).performClick();
            // Runs work posted to the main looper so the dismissal has taken effect before
            // isShowing is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
        }
    }
}
