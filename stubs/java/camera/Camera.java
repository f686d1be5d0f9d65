/*
 * Stand-in for the phone's camera: a picture "taken" is the newest image in the device's
 * pictures folder, or null when there is none.
 */
package camera;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class Camera {
    public static File takePicture(Context context) {
        File[] pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        File newest = null;
        if (pictures != null) {
            for (File picture : pictures) {
                if (picture.isFile() && (newest == null || picture.lastModified() >= newest.lastModified())) {
                    newest = picture;
                }
            }
        }
        return newest;
    }
}
