/*
 * Packs a target, a payload and an extra into a Runnable so that one of two calls can run later on
 * whichever thread runs it. run() casts the fields back to concrete types, so the constructor's
 * caller must pass objects that match the kind, or a ClassCastException is thrown when it runs.
 */
package app.auth;

import android.content.Intent;

import com.dropbox.core.android.AuthActivity;

import java.io.InputStream;
import java.io.Serializable;

import org.apache.tika.metadata.Metadata;
import org.apache.tika.parser.external.ExternalParser;

/**
 * Runnable that performs one of several deferred operations, chosen by kind.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;
    public final Serializable extra;

    /**
     * @param kind 0: AuthActivity dispatch,
     * any other value: ExternalParser action
     */
    public DispatchRunnable(Object target, Object payload,
                            Serializable extra, int kind
    ) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void run() {
        // Kind 0 calls AuthActivity.a; every other value, negatives included, goes to
        // ExternalParser.c.
        switch(kind) {
            case 0: {
                AuthActivity.a((AuthActivity) target,
                        (Intent) payload, (String) extra
                );
            }
            break;
            default: {
                ExternalParser.c((ExternalParser) target,
                        (InputStream) payload, (Metadata) extra
                );
            }
            break;
        }
    }
}
