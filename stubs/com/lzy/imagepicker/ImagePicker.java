package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;

/**
 * Stand-in for lzy ImagePicker: the shared settings that ImageGridActivity picks with. The crop
 * settings are kept, but the stand-in has no crop screen and returns images as they are.
 */
public class ImagePicker {

    /** Result code of ImageGridActivity when images were picked. */
    public static final int RESULT_CODE_ITEMS = 1004;
    /** Extra holding the picked images, an ArrayList of ImageItem. */
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    private static ImagePicker instance;

    private ImageLoader imageLoader;
    private boolean multiMode = true;
    private boolean showCamera = true;
    private int selectLimit = 9;
    private boolean crop = true;
    private boolean saveRectangle;
    private CropImageView.Style style = CropImageView.Style.RECTANGLE;
    private int focusWidth = 280;
    private int focusHeight = 280;
    private int outPutX = 800;
    private int outPutY = 800;

    public static synchronized ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public void setSaveRectangle(boolean saveRectangle) {
        this.saveRectangle = saveRectangle;
    }

    public void setStyle(CropImageView.Style style) {
        this.style = style;
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public void setOutPutX(int outPutX) {
        this.outPutX = outPutX;
    }

    public void setOutPutY(int outPutY) {
        this.outPutY = outPutY;
    }
}
