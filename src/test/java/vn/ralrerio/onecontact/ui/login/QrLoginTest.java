/*
 * Logs in by QR code using a simulated back camera. The scanner view is handed a surface by hand;
 * once its preview runs, a synthetic NV21 frame holding a QR code is fed to the camera's preview
 * callback until the login screen starts the main screen. frameShowing builds that frame from the
 * camera's preview size and the scanner's framing rectangle, so the code lands where the scanner
 * looks. The test then checks that the session holds a token for extension 101.
 */
package vn.ralrerio.onecontact.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.view.TextureView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.camera.CameraManager;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import vn.ralrerio.onecontact.BackendRule;
import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.core.SessionManager;
import vn.ralrerio.onecontact.ui.main.MainActivity;

/** Logging in by holding the account's QR code in front of the camera. */
@RunWith(RobolectricTestRunner.class)
public class QrLoginTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void scanningTheQrCodeLogsInAndOpensTheMainScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers camera 0 as back-facing so the scanner has a camera to open.
        ShadowCamera.addCameraInfo(0, back);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        activity.findViewById(R.id.btn_scan_qr).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BarcodeView preview = ((DecoratedBarcodeView) activity.findViewById(R.id.barcodeView)).getBarcodeView();
        // The display gives the preview its surface, as it does once the view is laid out.
        TextureView view = (TextureView) preview.getChildAt(0);
        SurfaceTexture texture = new SurfaceTexture(0);
        view.setSurfaceTexture(texture);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, view.getWidth(), view.getHeight());
        BackendRule.idleUntil(preview::isPreviewActive);
        // getCameraManager is reached by reflection to get the android Camera, whose shadow can
        // deliver preview frames.
        Camera camera = ((CameraManager) ReflectionHelpers.callInstanceMethod(preview.getCameraInstance(), "getCameraManager")).getCamera();
        byte[] frame = frameShowing("OC-QR-101-7f3a9c", camera.getParameters().getPreviewSize(), preview.getPreviewFramingRect());
        // The same frame is delivered on every check until the activity has started another one,
        // so the test does not depend on which delivery the scanner decodes.
        BackendRule.idleUntil(() -> {
            shadowOf(camera).invokePreviewCallback(frame);
            return shadowOf(activity).peekNextStartedActivity() != null;
        });

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(SessionManager.getInstance().hasAccessToken());
        assertEquals("101", SessionManager.getInstance().getAccount().getExtension());
    }

    /** An NV21 preview frame of a white card with the QR code filling the viewfinder. */
    private static byte[] frameShowing(String text, Camera.Size size, Rect viewfinder) throws Exception {
        // The code is square and sized to the viewfinder's shorter side: for a 400 by 300
        // viewfinder it is 300 pixels, placed from centerX minus 150 and centerY minus 150.
        int side = Math.min(viewfinder.width(), viewfinder.height());
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 is a full-size luma plane followed by interleaved chroma taking half as many bytes
        // again, so width times height times 3/2; for 640 by 480 that is 460800 bytes, the first
        // 307200 being luma.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        // Luma 255 makes the card white, and chroma 128 leaves it without colour.
        Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
        int left = viewfinder.centerX() - side / 2;
        int top = viewfinder.centerY() - side / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // Only luma is written, with each set module becoming 0, which is black. The
                // viewfinder must lie within the preview size, or the index runs past the luma
                // plane or wraps into the next row.
                if (code.get(x, y)) frame[(top + y) * size.width + left + x] = 0;
            }
        }
        return frame;
    }
}
