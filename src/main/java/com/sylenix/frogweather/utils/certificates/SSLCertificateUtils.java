package com.sylenix.frogweather.utils.certificates;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.sylenix.frogweather.R;
import com.sylenix.frogweather.utils.Log;

import java.security.KeyStore;
import java.security.cert.CertPathValidatorException;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * Utility class for SSL certificate handling and network connectivity.
 * <p>
 * Key features:
 * </p>
 * <ul>
 *   <li>Creates OkHttpClient instances configured with the default system trust manager</li>
 *   <li>Detects SSL certificate errors in exception chains</li>
 *   <li>Shows user-friendly dialogs for network connection issues</li>
 *   <li>Guides users to open an external browser or the network settings</li>
 * </ul>
 *
 */
public class SSLCertificateUtils {

    private static final String TAG = SSLCertificateUtils.class.getSimpleName();

    /**
     * Creates an OkHttpClient whose SSL socket factory uses the default system trust manager.
     * <p>
     * The method falls back to a default OkHttpClient if the custom configuration fails,
     * ensuring the application continues to function.
     * </p>
     *
     * @return An OkHttpClient with the SSL configuration, or a default
     *         OkHttpClient if configuration fails
     */
    public static OkHttpClient createBaseOkHttpClient() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory use the platform's default CA store, so no
            // certificates are bundled or pinned here.
            trustManagerFactory.init((KeyStore) null);

            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // OkHttp needs the exact X509TrustManager that backs the socket factory, so only a
            // single X509 manager is accepted. Any other shape is thrown into the catch below.
            if (trustManagers.length == 1 && trustManagers[0] instanceof X509TrustManager) {
                X509TrustManager trustManager = (X509TrustManager) trustManagers[0];

                SSLContext sslContext = SSLContext.getInstance("TLS");
                // Null key managers and SecureRandom select the defaults, so no client certificate
                // is presented.
                sslContext.init(null, new TrustManager[]{trustManager}, null);
                SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

                // Build OkHttpClient with the SSL configuration
                return new OkHttpClient.Builder()
                        .sslSocketFactory(sslSocketFactory, trustManager)
                        .build();
            } else {
                throw new IllegalStateException("Unexpected default trust managers: "
                        + Arrays.toString(trustManagers));
            }
        } catch (Exception e) {
            // Any failure here, such as a missing algorithm or failed init, ends in a plain
            // OkHttpClient. This method never throws to its caller.
            Log.e(TAG, "Failed to create OkHttpClient with custom SSL configuration, " +
                    "using default", e);
            return new OkHttpClient();
        }
    }

    /**
     * Detects if an exception indicates an SSL certificate issue.
     * <p>
     * This method walks through the exception chain to identify SSL-related
     * exceptions, including those with specific error messages indicating untrusted
     * certificates, certificate validation failures, or SSL handshake problems.
     * </p>
     * <p>
     * The detection covers multiple types of SSL errors:
     * </p>
     * <ul>
     *   <li>SSLHandshakeException and SSLException instances</li>
     *   <li>CertPathValidatorException indicating invalid certificate paths</li>
     *   <li>Exception messages containing SSL/certificate-related keywords</li>
     * </ul>
     *
     * @param throwable The exception to analyze
     * @return true if the exception indicates an SSL certificate issue, false otherwise
     */
    public static boolean isSSLCertificateError(Throwable throwable) {
        if (throwable == null) {
            return false;
        }
        // SSLHandshakeException is a subclass of SSLException, so any SSLException at the top
        // level counts, not only certificate failures.
        if (throwable instanceof SSLHandshakeException || throwable instanceof SSLException) {
            return true;
        }
        // The walk starts at the first cause. The top-level message is matched only after the
        // whole chain, at the end.
        Throwable current = throwable.getCause();
        while (current != null) {
            if (current instanceof CertPathValidatorException) {
                return true;
            }
            if (current instanceof SSLHandshakeException || current instanceof SSLException) {
                return true;
            }
            // Matching on message text catches certificate failures wrapped in generic exception
            // types. Keep this keyword list identical to the one below.
            String message = current.getMessage();
            if (message != null && (
                    message.contains("Trust anchor for certification path not found") ||
                            message.contains("CertificateException") ||
                            message.contains("CertPathValidatorException") ||
                            message.contains("SSL handshake"))) {
                return true;
            }
            current = current.getCause();
        }
        String message = throwable.getMessage();
        return message != null && (
                message.contains("Trust anchor for certification path not found") ||
                        message.contains("CertificateException") ||
                        message.contains("CertPathValidatorException") ||
                        message.contains("SSL handshake"));
    }

    /**
     * Shows a dialog informing the user that a network connection is required.
     * <p>
     * The dialog provides three options:
     * </p>
     * <ul>
     *   <li>Open browser: Opens an external browser (falls back to network settings)</li>
     *   <li>Network settings: Takes the user to device network settings</li>
     *   <li>Cancel: Dismisses the dialog</li>
     * </ul>
     * <p>
     * The dialog is shown on the main thread and will not be displayed if the activity
     * is finishing or destroyed.
     * </p>
     *
     * @param activity The activity to show the dialog in. If null or in an invalid state,
     *                 the dialog will not be shown.
     */
    public static void showNetworkConnectionDialog(Activity activity) {
        // Checking early avoids posting work for an activity that is already gone.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Posting to the main looper lets callers use this from a background thread. The dialog is
        // built later, not immediately.
        new Handler(Looper.getMainLooper()).post(() -> {
            // The activity may finish between posting and running, so its state is checked again
            // here.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.network_connection_required);
            builder.setMessage(R.string.network_connection_message);
            builder.setPositiveButton(R.string.open_browser, (dialog, which) -> {
                // A fixed public page is opened in the browser. If no activity handles the intent,
                // startActivity throws and the wireless settings are opened instead.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com"));
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Log.e(TAG, "Failed to open browser", e);
                    try {
                        Intent settingsIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                        activity.startActivity(settingsIntent);
                    } catch (Exception settingsException) {
                        Log.e(TAG, "Failed to open network settings", settingsException);
                    }
                }
            });
            builder.setNeutralButton(R.string.network_settings, (dialog, which) -> {
                try {
                    Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Log.e(TAG, "Failed to open network settings", e);
                }
            });
            // A null listener means the button only dismisses the dialog.
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            // show() can still fail, for example when the activity's window is no longer valid.
            // The failure is logged instead of crashing the app.
            try {
                builder.show();
            } catch (Exception e) {
                Log.e(TAG, "Failed to show network connection dialog", e);
            }
        });
    }
}
