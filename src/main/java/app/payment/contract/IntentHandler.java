/*
 * One-method contract for a class that processes an Android Intent.
 */
package app.payment.contract;

import android.content.Intent;

public interface IntentHandler {
    void handleIntent(Intent intent);
}
