// Stand-in for GalleryFinal (cn.finalteam.galleryfinal, not served; the device gallery/camera can't run here): the picker's options (how many photos, which are already picked).
package cn.finalteam.galleryfinal;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FunctionConfig {

    private final int mutiSelectMaxSize;
    private final List<PhotoInfo> selected;

    private FunctionConfig(Builder builder) {
        mutiSelectMaxSize = builder.mutiSelectMaxSize;
        selected = builder.selected;
    }

    public int getMaxSize() {
        return mutiSelectMaxSize;
    }

    public List<PhotoInfo> getSelected() {
        return selected;
    }

    public static class Builder {
        // camera and preview are screens of the real picker; the folder stands in for both
        private boolean enableCamera;
        private boolean enablePreview;
        private int mutiSelectMaxSize = 9;
        private final List<PhotoInfo> selected = new ArrayList<>();

        public Builder setEnableCamera(boolean enableCamera) {
            this.enableCamera = enableCamera;
            return this;
        }

        public Builder setEnablePreview(boolean enablePreview) {
            this.enablePreview = enablePreview;
            return this;
        }

        public Builder setMutiSelectMaxSize(int maxSize) {
            this.mutiSelectMaxSize = maxSize;
            return this;
        }

        /** Photos already picked: they stay picked (entries without a path are skipped). */
        public Builder setSelected(Collection<PhotoInfo> photos) {
            selected.clear();
            if (photos != null) {
                selected.addAll(photos);
            }
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
