// Stand-in for GalleryFinal (cn.finalteam.galleryfinal, not served; the device gallery/camera can't run here): a picked photo, by its file path.
package cn.finalteam.galleryfinal.model;

import java.io.Serializable;

public class PhotoInfo implements Serializable {

    private String photoPath;

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
}
