package com.selnevex.boceeducation;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selnevex.boceeducation.activitys.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import host.AppHost;

import static org.junit.Assert.assertTrue;

/**
 * Each test starts the app from its launcher against a fresh stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final String TEACHER_TEL = "13900000000";
    protected AppHost host;

    @Before
    public void launch() throws Exception {
        host = AppHost.launch();
    }

    @After
    public void close() {
        host.close();
    }

    static void type(View form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    /** Waits for a toast shown after the one that the previous expectation matched. */
    void expectToast(String text) {
        assertTrue("toast " + text + ", was " + host.toast(), host.until(() -> text.equals(host.toast())));
        ShadowToast.reset();
    }

    /** Picks an item of the list dialog shown last, as a tap on it would. */
    void pick(int item) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView list = dialog instanceof android.support.v7.app.AlertDialog
                ? ((android.support.v7.app.AlertDialog) dialog).getListView() : ((android.app.AlertDialog) dialog).getListView();
        list.performItemClick(null, item, item);
        host.until(() -> true);
    }

    /** Logs the seeded teacher in, as the login screen does, and goes back to the tabs. */
    MainActivity logInTeacher() {
        MainActivity.openLogin(host.waitFor(MainActivity.class));
        host.waitFor(LoginActivity.class);
        host.type(R.id.account_et, TEACHER_TEL);
        host.type(R.id.password_et, "123456");
        host.click(R.id.login_in_bt);
        return host.waitFor(MainActivity.class);
    }

    /** Puts a QR code of the text in the device's pictures, where the camera stand-in looks. */
    static void showQrCode(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? 0xff000000 : 0xffffffff);
            }
        }
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "code.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
