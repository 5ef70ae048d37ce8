/*
 * Checks the direct-download build against a local HTTPS server. A test-wide trust store accepts
 * the server's certificate, and each test points the default proxy at the server, so serve() must
 * queue a tunnel reply before every real reply. Each test taps the download button and drives the
 * paused main looper through Frames until the install intent or a failure toast appears, then
 * checks the saved file, the intent and the status views.
 */
package obtavan.com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Random;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/** The site build's download, from a local server that stands in for the code's download address. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * One certificate serves both as the server's identity and as the only entry in the trust
     * store built below.
     */
    private static final HeldCertificate SITE_CERTIFICATE = new HeldCertificate.Builder()
            .addSubjectAlternativeName("downloads.example").build();

    private final MockWebServer site = new MockWebServer();
    private final ProxySelector defaultProxySelector = ProxySelector.getDefault();
    private UpdateActivity activity;

    @BeforeClass
    public static void trustSite() throws Exception {
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        // load(null, null) initialises an empty store; entries can't be added before it.
        trusted.load(null, null);
        trusted.setCertificateEntry("site", SITE_CERTIFICATE.certificate());
        File file = File.createTempFile("site", ".keystore");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            trusted.store(out, "password".toCharArray());
        }
        // Set once before any test connects, so the default SSL context, built on first use, reads
        // this store; the password must match the one it was saved with.
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "password");
    }

    @Before
    public void openScreenBehindLocalSite() throws Exception {
        ShadowChoreographer.setPaused(true);
        // The true flag makes the server expect a proxy CONNECT first and start TLS only after
        // answering it.
        site.useHttps(new HandshakeCertificates.Builder().heldCertificate(SITE_CERTIFICATE).build()
                .sslSocketFactory(), true);
        site.start();
        // Every URL now goes to the local server as an HTTP proxy, so an HTTPS request arrives as
        // a CONNECT followed by the tunnelled GET.
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", site.getPort())));
        activity = Robolectric.buildActivity(UpdateActivity.class).setup().get();
    }

    @After
    public void restoreProxy() throws Exception {
        // Without this, later tests in the same JVM would be sent to a closed port.
        ProxySelector.setDefault(defaultProxySelector);
        site.shutdown();
    }

    private void serve(MockResponse response) {
        // Answers the CONNECT and then turns that socket into TLS; without it the real response
        // would be used up on the CONNECT.
        site.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END));
        site.enqueue(response);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void downloadsApkAndStartsInstaller() throws Exception {
        // A fixed seed gives the same 5000 bytes on every run; 5000 / 1024 = 4.88, shown as the
        // 4.9 KB checked at the end.
        byte[] apk = new byte[5000];
        new Random(7).nextBytes(apk);
        serve(new MockResponse().setBody(new Buffer().write(apk)));

        // The second tap comes while the first download is still running and must not start
        // another one; the request count of 2 proves it.
        activity.findViewById(R.id.downloadButton).performClick();
        activity.findViewById(R.id.downloadButton).performClick();
        // Checked before any frame runs, so the click itself must show the progress bar and the
        // status text.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.downloadProgress).getVisibility());
        assertEquals("در حال دانلود...", text(R.id.downloadStatus));
        // The download finishes off the main thread; running frames lets its posted updates and
        // the installer start reach the activity.
        Frames.runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals("one download (CONNECT and GET) for two taps", 2, site.getRequestCount());
        Intent install = shadowOf(activity).getNextStartedActivity();
        File apkFile = new File(activity.getExternalFilesDir(null), "obtavan.apk");
        assertArrayEquals(apk, Files.readAllBytes(apkFile.toPath()));
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a content URI from the app's provider rather than a file path.
        Uri uri = install.getData();
        assertEquals("content", uri.getScheme());
        assertEquals("obtavan.com.provider", uri.getAuthority());
        assertEquals(apkFile.getName(), uri.getLastPathSegment());
        assertEquals("دانلود کامل شد. در حال نصب...", text(R.id.downloadStatus));
        assertTrue(text(R.id.downloadDetails), text(R.id.downloadDetails).startsWith("دریافت شده: 4.9 KB / 4.9 KB | سرعت: "));
    }

    /**
     * The toast count is taken before the tap, so a toast left by an earlier failure in the same
     * test can't end the wait at once.
     */
    private void assertDownloadFails(String toastStart) throws Exception {
        int toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
        activity.findViewById(R.id.downloadButton).performClick();
        Frames.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size() > toasts);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(toastStart));
        assertEquals("دانلود ناموفق بود.", text(R.id.downloadStatus));
        assertEquals(View.GONE, activity.findViewById(R.id.downloadProgress).getVisibility());
    }

    @Test
    public void failedDownloadsSayWhy() throws Exception {
        // All three failures reuse one activity, so the button must work again after a failed
        // download.
        serve(new MockResponse().setResponseCode(404));
        assertDownloadFails("خطای سرور");
        // The body is cut off partway, so this failure comes while the file is being written
        // rather than from the status code.
        serve(new MockResponse().setBody(new Buffer().write(new byte[50_000]))
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        assertDownloadFails("خطا در ذخیره APK");
        // With the server gone, the proxy port refuses connections, which is the third kind of
        // failure.
        site.shutdown();
        assertDownloadFails("خطا در دانلود:");
    }
}
