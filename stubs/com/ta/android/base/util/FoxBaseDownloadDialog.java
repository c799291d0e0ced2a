// Stand-in for the maker's base SDK (com.ta.android.base, not available): a popup that
// downloads an APK into the SDK's download folder, as the file that
// FoxBaseCommonUtils.checkFileExit("tm", md5(url) + "tm.apk") finds, and then installs it.
package com.ta.android.base.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.ta.android.base.data.FoxBaseNewDownloadBean;
import com.ta.android.base.okgo.OkGo;
import com.ta.android.base.util.xpopup.core.BasePopupView;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okio.ByteString;
import okio.Okio;

public class FoxBaseDownloadDialog extends BasePopupView {

    private final String url;
    private final TextView status;

    public FoxBaseDownloadDialog(Activity activity, String url, int type, FoxBaseNewDownloadBean bean) {
        super(activity);
        this.url = url;
        status = new TextView(activity);
        status.setGravity(Gravity.CENTER);
        status.setBackgroundColor(0xFFFFFFFF);
        status.setTextColor(0xFF212121);
        status.setPadding(48, 48, 48, 48);
        addView(status, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    protected void onShow() {
        status.setText("Downloading…");
        final Handler main = new Handler(Looper.getMainLooper());
        final String name = ByteString.encodeUtf8(url).md5().hex() + "tm.apk";
        final File target = new File(FoxBaseCommonUtils.getDownloadDir("tm"), name);
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            fail();
            return;
        }
        OkGo.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(FoxBaseDownloadDialog.this::fail);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                File part = new File(target.getPath() + ".part");
                try (okio.BufferedSink sink = Okio.buffer(Okio.sink(part))) {
                    sink.writeAll(response.body().source());
                } finally {
                    response.close();
                }
                if (!part.renameTo(target)) {
                    onFailure(call, new IOException("can't write " + target));
                    return;
                }
                main.post(() -> {
                    dismiss();
                    FoxBaseAppUtil.openFile(getContext(), target);
                });
            }
        });
    }

    private void fail() {
        status.setText("Download failed, tap to close");
        status.setOnClickListener(v -> dismiss());
    }
}
