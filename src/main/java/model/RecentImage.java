package model;

import android.net.Uri;

/** The newest image in the device gallery: its file path and content Uri (null when none). */
public class RecentImage {
    private String imagePath;
    private Uri imageUri;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }
}
