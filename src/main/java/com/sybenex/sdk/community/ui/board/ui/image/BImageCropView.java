/*
 * Shows a popup in which the user crops an image file, then writes the crop back over that same
 * file. open() closes any crop popup already shown, builds and shows a new one, and only then
 * calls setPath, which needs imageCropView to be set by init. Confirm saves the crop, calls
 * BImagePickerView.onCropResult(true) and closes; the back button closes without reporting any
 * result.
 */
package com.sybenex.sdk.community.ui.board.ui.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.extras.helloyako.imagecrop.view.ImageCropView;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.ui.BChangeSizeView;
import com.sybenex.sdk.community.ui.iu.IUWindowPanel;

import java.io.FileOutputStream;
import java.io.IOException;

public class BImageCropView extends BChangeSizeView {

    /**
     * Set by open() and cleared by close(), so only one crop popup is kept open.
     */
    static BImageCropView bImageCropView;
    ImageCropView imageCropView;
    private String imageFilePath;

    public BImageCropView(@NonNull Context context) {
        super(context);
    }

    public BImageCropView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BImageCropView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void close() {
        IUWindowPanel.closePopup(this);
        bImageCropView = null;
    }

    /**
     * setPath runs after the popup is opened, and it dereferences imageCropView, which must
     * already have been set by init.
     */
    public static void open(Context ctx, String imageFilePath_) {
        if (bImageCropView != null) {
            bImageCropView.close();
        }
        bImageCropView = new BImageCropView(ctx);
        bImageCropView.openCropView();
        bImageCropView.setPath(imageFilePath_);
    }

    private void openCropView() {
        IUWindowPanel.openPopup(this);
    }

    /**
     * The path is kept both here and in the crop widget, because confirm writes the result back to
     * this path.
     */
    private void setPath(String imageFilePath_) {
        imageFilePath = imageFilePath_;
        imageCropView.setImageFilePath(imageFilePath_);

    }

    @Override
    protected void init() {
        super.init();
        imageCropView = (ImageCropView)findViewById(R.id.nc2_image_crop);

        findViewById(R.id.crop_action_bar_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Overwrites the source file as JPEG at quality 70. If the file cannot be
                    // opened or written, the popup stays open and no result is reported.
                    try (FileOutputStream out = new FileOutputStream(imageFilePath)) {
                        imageCropView.getCroppedImage().compress(
                                Bitmap.CompressFormat.JPEG, 70, out);
                    }
                    // The result is reported only after try-with-resources has closed the stream,
                    // so the file is fully written by then.
                    BImagePickerView.onCropResult(true);
                    close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        // Back closes the popup without calling onCropResult and leaves the file unchanged.
        findViewById(R.id.action_bar_left_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    @Override
    public int layout() {
        return R.layout.nc2_activity_image_crop;
    }


}
