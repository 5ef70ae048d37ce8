/*
 * Shows an update screen with a looping zoom slideshow behind a button whose action depends on the
 * market_name string resource. For the two store values the button opens that store's details page
 * for this package; for any other value it downloads the APK with OkHttp, streams it to
 * app-specific external storage, and then hands it to the system installer. Network callbacks run
 * off the main thread, so every view change and every write to the downloading flag goes through
 * runOnUiThread. The slideshow runs on its own by chaining animation-end callbacks with the
 * Handler.
 */
package obtavan.com;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UpdateActivity extends AppCompatActivity {

    private static final String APK_URL = "https://downloads.example/app.apk";
    private ProgressBar downloadProgress;
    private TextView downloadStatus;
    private TextView downloadDetails;
    private ImageView backgroundImage;

    /**
     * Cycled in order by the slideshow; with three entries currentIndex steps 0, 1, 2, 0 through
     * the modulo in the slideshow runnable.
     */
    private int[] images = {R.drawable.image1, R.drawable.image2, R.drawable.image3};
    private int currentIndex = 0;

    /**
     * The no-argument constructor binds to the looper of the thread that builds the activity, the
     * main thread, so posted runnables may touch views.
     */
    private Handler handler = new Handler();
    /**
     * Set just before the request is enqueued and used as the baseline for the average download
     * speed.
     */
    private long startTime;
    /**
     * Guards against a second tap starting a parallel download; it is cleared on every success and
     * failure path.
     */
    private boolean downloading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);

        backgroundImage = findViewById(R.id.backgroundImage);
        startImageSlideshow();

        Button downloadButton = findViewById(R.id.downloadButton);
        downloadProgress = findViewById(R.id.downloadProgress);
        downloadStatus = findViewById(R.id.downloadStatus);
        downloadDetails = findViewById(R.id.downloadDetails);

        downloadButton.setOnClickListener(v -> {
            // Compared by exact string match, so any value other than the two store names falls
            // through to the direct download.
            switch (getString(R.string.market_name)) {
                case "bazaar":
                    openMarket("com.farsitel.bazaar", "bazaar://details?id=" + getPackageName());
                    break;
                case "myket":
                    openMarket("ir.mservices.market", "myket://details?id=" + getPackageName());
                    break;
                default:
                    downloadProgress.setVisibility(View.VISIBLE);
                    downloadStatus.setVisibility(View.VISIBLE);
                    downloadDetails.setVisibility(View.VISIBLE);
                    downloadStatus.setText("در حال دانلود...");
                    downloadAndInstallUpdate();
            }
        });
    }

    /**
     * If no installed app can handle the store intent, startActivity throws; the catch shows a
     * toast chosen by the same market_name value.
     */
    private void openMarket(String packageName, String uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uri));
            intent.setPackage(packageName);
            startActivity(intent);
        } catch (Exception e) {
            String message;
            switch (getString(R.string.market_name)) {
                case "bazaar":
                    message = "بازار نصب نیست. لطفاً از سایت بروزرسانی کنید.";
                    break;
                case "myket":
                    message = "مایکت نصب نیست. لطفاً از سایت بروزرسانی کنید.";
                    break;
                default:
                    message = "مارکت نصب نیست. لطفاً از سایت بروزرسانی کنید.";
            }
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each run plays a 4 s zoom on the current image. When it ends, the runnable advances the
     * index, swaps the image, starts a second zoom with no callback, and reposts itself 4000 ms
     * later. Tracing from t=0, the image changes at 4 s, 12 s, 20 s, so each later image stays on
     * screen about 8 s.
     */
    private void startImageSlideshow() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                zoomInAndOutAnimation(() -> {
                    currentIndex = (currentIndex + 1) % images.length;
                    backgroundImage.setImageResource(images[currentIndex]);
                    zoomInAndOutAnimation(null); // نمایش تصویر جدید با انیمیشن
                    handler.postDelayed(this, 4000);
                });
            }
        });
    }

    /**
     * zoomIn runs for the first 2000 ms and zoomOut starts after a 2000 ms offset, so the set
     * lasts 4000 ms and the listener's end callback fires once after that.
     */
    private void zoomInAndOutAnimation(Runnable onAnimationEnd) {
        AnimationSet animationSet = new AnimationSet(true);

        Animation zoomIn = new ScaleAnimation(
                1.0f, 1.1f, 1.0f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        zoomIn.setDuration(2000);
        zoomIn.setFillAfter(true);

        Animation zoomOut = new ScaleAnimation(
                1.1f, 1.0f, 1.1f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        zoomOut.setDuration(2000);
        zoomOut.setStartOffset(2000);
        zoomOut.setFillAfter(true);

        animationSet.addAnimation(zoomIn);
        animationSet.addAnimation(zoomOut);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // A null callback ends the chain, which is how the second zoom in each slideshow
                // cycle avoids scheduling more work.
                if (onAnimationEnd != null) {
                    onAnimationEnd.run();
                }
            }
        });

        // Starting a new animation replaces whatever animation is running on the view.
        backgroundImage.startAnimation(animationSet);
    }

    private void downloadAndInstallUpdate() {
        if (downloading) return;
        downloading = true;

        // A new client is built for each download, with 30 s to connect and 60 s between reads.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();

        Request request = new Request.Builder()
                .url(APK_URL)
                .build();

        startTime = System.currentTimeMillis();

        // enqueue returns at once; OkHttp calls onFailure or onResponse on its own worker thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> {
                    downloading = false;
                    Toast.makeText(UpdateActivity.this, "خطا در دانلود: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    downloadProgress.setVisibility(View.GONE);
                    downloadStatus.setText("دانلود ناموفق بود.");
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status closes the response to free the connection before reporting the
                // failure.
                if (!response.isSuccessful()) {
                    response.close();
                    runOnUiThread(() -> {
                        downloading = false;
                        Toast.makeText(UpdateActivity.this, "خطای سرور", Toast.LENGTH_SHORT).show();
                        downloadProgress.setVisibility(View.GONE);
                        downloadStatus.setText("دانلود ناموفق بود.");
                    });
                    return;
                }

                // The app-specific external directory needs no storage permission, and the fixed
                // name means each download overwrites the previous file.
                File apkFile = new File(getExternalFilesDir(null), "obtavan.apk");

                // OkHttp reports -1 when the server sends no length; the UI callback below then
                // makes the bar indeterminate and drops the total from the text.
                long contentLength = response.body().contentLength();
                long downloadedSize = 0;

                try (InputStream is = response.body().byteStream();
                     FileOutputStream fos = new FileOutputStream(apkFile)) {

                    byte[] buffer = new byte[8192];
                    int bytesRead;
                    while ((bytesRead = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, bytesRead);
                        downloadedSize += bytesRead;

                        // Integer percent of the known length; for example, 4,194,304 of 8,388,608
                        // bytes gives 50.
                        int progress = (int) (downloadedSize * 100 / contentLength);
                        // Effectively final copy so the lambda can capture the running total.
                        long finalDownloadedSize = downloadedSize;
                        // Average speed since startTime in KB/s; for example, 2,097,152 bytes
                        // after 4000 ms gives 2048 / 4.0 = 512.
                        double speedKbps = (double) finalDownloadedSize / 1024 / ((System.currentTimeMillis() - startTime) / 1000.0);

                        // Posts one UI update for each chunk read, up to 8192 bytes.
                        runOnUiThread(() -> {
                            downloadProgress.setIndeterminate(contentLength < 0);
                            downloadProgress.setProgress(progress);
                            downloadDetails.setText(
                                    "دریافت شده: " + formatFileSize(finalDownloadedSize) + (contentLength < 0 ? "" : " / " + formatFileSize(contentLength)) +
                                            " | سرعت: " + formatSpeed(speedKbps)
                            );
                        });
                    }

                    // Reached only after the stream hits end of data; it clears the flag, hides
                    // the bar and launches the installer.
                    runOnUiThread(() -> {
                        downloading = false;
                        downloadProgress.setVisibility(View.GONE);
                        downloadStatus.setText("دانلود کامل شد. در حال نصب...");
                        installApk(apkFile);
                    });
                } catch (Exception e) {
                    runOnUiThread(() -> {
                        downloading = false;
                        Toast.makeText(UpdateActivity.this, "خطا در ذخیره APK", Toast.LENGTH_SHORT).show();
                        downloadProgress.setVisibility(View.GONE);
                        downloadStatus.setText("دانلود ناموفق بود.");
                    });
                }
            }
        });
    }

    private void installApk(File apkFile) {
        if (!apkFile.exists()) {
            Toast.makeText(this, "فایل APK یافت نشد", Toast.LENGTH_SHORT).show();
            return;
        }

        // The authority must match a FileProvider declared for this package with the .provider
        // suffix, or getUriForFile throws.
        Uri apkUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI, and NEW_TASK starts it in its
        // own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    /**
     * digitGroups is the floor of log base 1024 of the size. For 1,572,864 bytes it is 2, giving
     * 1,572,864 / 1024² = 1.5 and the text "1.5 MB". Zero or negative sizes return "0B".
     */
    private String formatFileSize(long size) {
        if (size <= 0) return "0B";
        String[] units = {"B", "KB", "MB", "GB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Formats with grouping and at most one decimal; for example, 512.34 becomes "512.3 KB/s".
     */
    private String formatSpeed(double speedKbps) {
        if (speedKbps <= 0) return "0 KB/s";
        return new DecimalFormat("#,##0.#").format(speedKbps) + " KB/s";
    }
}
