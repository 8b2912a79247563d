// Stand-in for GalleryFinal's picked-photo record (the photo picker is a device that isn't here):
// holds the path of an image file handed over by GalleryFinal.
package cn.finalteam.galleryfinal.model;

import java.io.Serializable;

/**
 * Holds only the path; the library's record also carries an id, a width and a height.
 */
public class PhotoInfo implements Serializable {
    private String photoPath;

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
}
