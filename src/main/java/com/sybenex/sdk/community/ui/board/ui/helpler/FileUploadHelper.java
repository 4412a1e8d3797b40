/*
 * Process-wide singleton holding the state of a post's image selection and upload. selectedImages
 * keeps the chosen ids in pick order, and imageModelCache maps each id to its ImageModel, whose
 * order field mirrors its position in that list. fileToUpload collects upload results and
 * fileToken holds the server token. clearJob, completedUpload and clear reset progressively larger
 * parts of this state.
 */
package com.sybenex.sdk.community.ui.board.ui.helpler;

import android.net.Uri;

import com.sybenex.sdk.community.board.api.Nc2FileServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc : Board - SDK File Upload Helper
 */
public class FileUploadHelper {
    private static FileUploadHelper instance;

    private List<Nc2FileServer.FileUploadResultDetail> fileToUpload = new ArrayList<>();
    private List<Long> selectedImages = new ArrayList<>();
    private Map<Long, ImageModel> imageModelCache = new HashMap<>();

    private Nc2FileServer.Token fileToken;

    private FileUploadHelper() {
    }

    /**
     * Built lazily on first call. After setInstance(null), the next call builds a fresh empty
     * instance.
     */
    public static FileUploadHelper getInstance() {
        if (instance == null) {
            instance =  new FileUploadHelper();
        }
        return instance;
    }

    public static void setInstance(FileUploadHelper instance) {
        FileUploadHelper.instance = instance;
    }

    /**
     * Replaces the whole selection with one captured image, keyed by its model's hashCode cast to
     * long.
     */
    public void checkCapturedImage(Uri captureUri) {
        selectedImages.clear();
        imageModelCache.clear();

        ImageModel imageModel = new ImageModel();
        imageModel.path = captureUri.getPath();
        selectedImages.add((long) imageModel.hashCode());
        imageModelCache.put((long) imageModel.hashCode(), imageModel);
    }

    /**
     * order takes the list size before the add, so the first pick gets 0, the next 1, and so on.
     */
    public void checkImage(long id, ImageModel image) {
        image.order = selectedImages.size();
        selectedImages.add(id);
        imageModelCache.put(id, image);

    }

    /**
     * Precondition: id must be checked, since its cached model's order is read first. The long is
     * boxed, so the id is removed by value, not by index. Later picks shift down one, e.g.
     * removing order 1 from orders 0, 1, 2 turns 2 into 1.
     */
    public void unCheckedImage(long id) {
        int order = imageModelCache.get(id).order;
        selectedImages.remove(id);
        imageModelCache.remove(id);

        for (Long key : selectedImages) {
            ImageModel model = imageModelCache.get(key);

            if(model.order > order) {
                model.order--;
            }
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Long> getSelectedImages() {
        return selectedImages;
    }

    public ImageModel getCache(Long key) {
        return imageModelCache.get(key);
    }

    /**
     * 전체 초기화.
     */
    public void clear() {
        fileToUpload.clear();
        selectedImages.clear();
        imageModelCache.clear();
        fileToken = null;
    }

    /**
     * 해당 게시글을 업로드가 끝나면 업로드 목록만 초기화한다.
     */
    public void clearJob() {
        fileToUpload.clear();
    }

    public void dump() {
        for(Nc2FileServer.FileUploadResultDetail detail : fileToUpload) {
            if(detail != null) {
                System.out.println(detail.toString());
            }
        }
    }

    public void completedUpload() {
        imageModelCache.clear();
        selectedImages.clear();
    }

    /**
     * Reorders the ids by their cached order, lowest first. Every id in the list must still be in
     * the cache.
     */
    public void resort() {
        Collections.sort(selectedImages, new Comparator<Long>() {
            @Override
            public int compare(Long lhs, Long rhs) {
                if (imageModelCache.get(lhs).order > imageModelCache.get(rhs).order) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }

    public int selectedImageSize() {
        return this.selectedImages.size();
    }


    public List<Nc2FileServer.FileUploadResultDetail> getFileToUpload() {
        return fileToUpload;
    }

    public Map<Long, ImageModel> getImageModelCache() {
        return imageModelCache;
    }

    public Nc2FileServer.Token getFileToken() {
        return fileToken;
    }

    public void setFileToken(Nc2FileServer.Token fileToken) {
        this.fileToken = fileToken;
    }
}
