/*
 * An EditText whose text holds <img src='...'/> tags that show as images. ImageHandler, the text
 * watcher, rescans the whole text after each change and puts each tag on its own line. It starts a
 * Glide load for each tag not yet cached and covers the tag with an ImageSpan when the bitmap
 * arrives, while the tag markup stays in the text underneath. While attached, the editor is
 * subscribed to SimpleEvent, and an attached-images event whose upload result holds a url inserts
 * a tag at the cursor once that image loads.
 */
package com.sybenex.sdk.community.ui.board.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.sybenex.sdk.community.board.api.Nc2ApiCallback;
import com.sybenex.sdk.community.board.api.Nc2ApiResponse;
import com.sybenex.sdk.community.board.api.Nc2FileServer;
import com.sybenex.sdk.community.board.event.Event;
import com.sybenex.sdk.community.board.event.SimpleEvent;
import com.sybenex.sdk.community.board.event.SimpleEventSubscriber;
import com.sybenex.sdk.community.ui.board.ui.image.BImagePickerView;
import com.sybenex.sdk.community.ui.iu.common.IUThemeDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RichContentsEditor extends EditText implements SimpleEventSubscriber {
    /**
     * Group 1 is the src value without quotes, and only tags closed by "/>" match: "<img
     * src='a.png'/>" gives "a.png", while "<img src='a.png'>" gives nothing.
     */
    public static final String IMAGE_TAG_PATTERN = "<img[^>]*src=[\"']?([^>\"']+)[\"']?[^>]*/>";
    ImageHandler imageHandler;

    public RichContentsEditor(Context context) {
        super(context);
        init();
    }

    public RichContentsEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RichContentsEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so the watcher is attached from creation, before the view is
     * in a window.
     */
    private void init() {
        imageHandler = new ImageHandler(this);
        addTextChangedListener(imageHandler);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SimpleEvent.get().add(this);
        // init() has added the watcher once; a detach dropped it, so it goes back only once.
        removeTextChangedListener(imageHandler);
        addTextChangedListener(imageHandler);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching unsubscribes from events and drops the text watcher; attaching adds both back.
        super.onDetachedFromWindow();
        SimpleEvent.get().remove(this);
        removeTextChangedListener(imageHandler);
    }

    @Override
    public void onSubscribed(Event event) {
        // Only the attached-images event is handled; its UPLOAD_RESULT param is read as JSON text
        // with a url field.
        if(event.is("com.sybenex.sdk.community.board.event.EVENT_ATTACHED_IMAGES")) {
            String result = event.getParam("UPLOAD_RESULT").toString();

            if(TextUtils.isEmpty(result)) {
                return;
            } else {
                JSONObject obj;
                try {
                    // Bad JSON, or JSON without "url", is printed and nothing is inserted.
                    obj = new JSONObject(result);

                    final String url = obj.getString("url");

                    // The bitmap is loaded only to confirm the image loads; it is not used, and a
                    // failed load inserts no tag.
                    Glide.with(getContext())
                            .asBitmap()
                            .listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    // Glide calls this on its worker thread: the tag goes in on
                                    // the main thread.
                                    post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // With empty text the tag is "<img src='u'/>\n";
                                            // otherwise a newline goes before it too, giving
                                            // "\n<img src='u'/>\n".
                                            String tag = String.format("%s<img src='%s'/>\n", TextUtils.isEmpty(getText().toString()) ? "": "\n", url);
                                            // Inserts at the selection end and replaces nothing,
                                            // even when a range is selected.
                                            getEditableText().replace(getSelectionEnd(), getSelectionEnd(), tag);
                                            // The insert already runs the watcher's scan while the
                                            // watcher is attached; this direct call scans even
                                            // when it is not.
                                            imageHandler.checkImageTag(getEditableText());
                                        }
                                    });
                                    return false;
                                }
                            })
                            .load(url)
                            .submit();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The picker opens only after a board file-server token for "free" comes back successfully,
     * and it then receives that token's upload URL with 0.
     */
    public void openPicker() {
        Nc2FileServer.Token.Board.get("free", new Nc2ApiCallback<Nc2FileServer.Token>() {
            @Override
            public void onResult(Nc2ApiResponse<Nc2FileServer.Token> response) {
                if(response.isSuccess()) {
                    BImagePickerView.open(getContext(), BImagePickerView.ImagePickerType.CALENDAR);
                    BImagePickerView.setData(response.result.uploadUrl, 0);
                }
            }
        });
    }

    public void setText(String richContents, boolean keepSennerExpTag) {
        // TODO : keepSennerExpTag
        super.setText(richContents);
    }

    /**
     * Shared state: imageByTag maps the full tag text to its loaded drawable, so identical tags
     * share one drawable, and entries stay after their tag is deleted.
     */
    private static class ImageHandler implements TextWatcher {
        private final EditText editor;
        /**
         * When set, loaded images get a trash icon drawn at their right and each tag becomes
         * tappable for deletion; the one-argument constructor, which init uses, leaves it false.
         */
        private boolean isUsingImageDeletionButton = false;

        private Map<String, Drawable> imageByTag = new HashMap<>();

        ImageHandler(EditText editor) {
            this.editor = editor;
        }

        ImageHandler(boolean isUsingImageDeletionButton, EditText editor) {
            this.isUsingImageDeletionButton = isUsingImageDeletionButton;
            this.editor = editor;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Each edit first drops every ClickableSpan. afterTextChanged then sets new ones at
            // the tags' current offsets, since each span's delete action keeps the start it was
            // made with.
            removeDeletedTag();
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            checkImageTag(editable);
        }

        private void removeDeletedTag() {

            Editable newSpannable = editor.getEditableText();
            ClickableSpan spans[] = newSpannable.getSpans(0, (editor.length() - 1), ClickableSpan.class);

            if (spans != null && spans.length > 0) {
                for (ClickableSpan span : spans) {
                    editor.getEditableText().removeSpan(span);
                }
            }
        }

        /**
         * Runs after each text change and after each image arrives. Each newline it inserts fires
         * afterTextChanged again, which rescans the changed text. The return then ends this scan,
         * whose offsets are stale, so newlines go in one per pass until every tag stands alone.
         */
        private void checkImageTag(Editable editable) {
            String buffer = editable.toString();
            Pattern pattern = Pattern.compile(IMAGE_TAG_PATTERN);
            final Matcher matcher = pattern.matcher(buffer);
            while (matcher.find()) {
                final String tag = matcher.group(0);
                final String url = matcher.group(1);

                if (TextUtils.isEmpty(url)) {
                    continue;
                }

                final int start = matcher.start();

                // keep every image tag on its own line
                if (editor.length() > start+tag.length() && !"\n".equalsIgnoreCase(editor.getText().subSequence(start+tag.length(), (start+tag.length())+1).toString())) {
                    // Example: in "<img src='a'/>x" the 14-character tag ends at 14, where "x"
                    // stands, so a newline goes in there. A tag that ends the text gets none.
                    editable.insert(start + tag.length(), "\n");
                    return;
                }

                // A tag at offset 0 needs no newline before it; otherwise one goes in at start and
                // the cursor moves to start, just before that newline.
                if (start > 0 && !"\n".equalsIgnoreCase(editor.getText().subSequence(start - 1, start).toString())) {
                    editable.insert(start, "\n");
                    editor.setSelection(start);
                    return;
                }

                // The first sighting of a tag starts a load. The span is set when the bitmap
                // arrives, wherever the tag stands then; a loaded tag without one gets it now.
                if (!imageByTag.containsKey(tag)) {
                    // These options apply to each tag's first load; encodeQuality(70) is the
                    // compression quality Glide uses when it encodes the bitmap.
                    RequestOptions options = RequestOptions.downsampleOf(DownsampleStrategy.AT_MOST).encodeQuality(70);

                    Glide.with(editor.getContext())
                            .asBitmap()
                            .listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    // Glide calls this on its worker thread, where the image is
                                    // drawn; the map and the span change on the main thread,
                                    // after edits that may have moved or removed the tag.
                                    final BitmapDrawable image = new BitmapDrawable(editor.getContext().getResources(), withTrashIcon(resource));
                                    editor.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Storing before the rescan lets the rescan reach the
                                            // span branch at the tag's current offset; if the tag
                                            // is gone by then, the entry stays and no span is set.
                                            imageByTag.put(tag, image);
                                            checkImageTag(editor.getEditableText());
                                        }
                                    });
                                    return false;
                                }

                                // Example with a 48 px wide icon: a 400x300 bitmap becomes
                                // 448x300, with the icon at x = 400, top-aligned, and any icon
                                // height beyond 300 cut off. Without the flag the bitmap is
                                // returned as is.
                                private Bitmap withTrashIcon(Bitmap originalBitmap) {
                                    if (isUsingImageDeletionButton) {
                                        Context context = editor.getContext();
                                        Bitmap deleteTrashBitmap = BitmapFactory.decodeResource(context.getResources(), com.sybenex.sdk.community.ui.R.drawable.ncc_widget_delete);
                                        int width = originalBitmap.getWidth() + deleteTrashBitmap.getWidth();
                                        int height = originalBitmap.getHeight();
                                        Bitmap mergedImage = Bitmap.createBitmap(width, height, originalBitmap.getConfig());
                                        Canvas canvas = new Canvas(mergedImage);
                                        canvas.drawBitmap(originalBitmap, 0, 0, null);
                                        canvas.drawBitmap(deleteTrashBitmap, originalBitmap.getWidth(), 0, null);
                                        return mergedImage;
                                    } else {
                                        return originalBitmap;
                                    }
                                }
                            })
                            .apply(options)
                            .load(url)
                            .submit();
                } else if (editable.getSpans(start, start + tag.length(), ImageSpan.class).length == 0) {
                    tagToImage(start, tag, imageByTag.get(tag));
                }

                // Deletion spans are made again on every scan, after beforeTextChanged removed the
                // old ones.
                if (isUsingImageDeletionButton) {
                    setClickableTag(start, tag);
                }
            }
        }

        /**
         * The first call switches the editor to LinkMovementMethod, which is what delivers taps to
         * a ClickableSpan. For the manufacturer named in the check, it also sets an action mode
         * callback whose onCreateActionMode returns false, so the text selection action mode never
         * starts.
         */
        private void setClickableTag(final int start, String tag) {
            final Editable message = editor.getEditableText();
            final int length = tag.length();
            if (!(editor.getMovementMethod() instanceof LinkMovementMethod)) {
                editor.setMovementMethod(LinkMovementMethod.getInstance());
                if (Build.MANUFACTURER.equalsIgnoreCase("SAMSUNG"))
                    editor.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                        @Override
                        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                            return false;
                        }

                        @Override
                        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                            return false;
                        }

                        @Override
                        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                            return false;
                        }

                        @Override
                        public void onDestroyActionMode(ActionMode mode) {

                        }
                    });
            }
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View textView) {

                    // Needs an Activity context. On confirm, the range from start to start +
                    // length captured at span creation is deleted, which is why the spans are
                    // rebuilt on each edit.
                    IUThemeDialog.alert((Activity) editor.getContext(), "This image will be deleted. Are you sure?", com.sybenex.sdk.community.ui.R.string.nc2_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            message.delete(start, start + length);
                        }

                    }, com.sybenex.sdk.community.ui.R.string.nc2_cancel, null);

                }

            };
            // The span ends one character before the tag's end: a 14-character tag at 0 gets a
            // span from 0 to 13.
            message.setSpan(clickableSpan, start, start + length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        /**
         * The span covers the whole tag, so its characters draw as the image while getText() still
         * returns the markup.
         */
        private void tagToImage(int start, String tag, Drawable drawable) {
            ImageSpan span = imageSpan(drawable);
            Spannable spannableString = editor.getEditableText();
            spannableString.setSpan(span, start, start + tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        /**
         * Caps the width at half the editor's width, keeping the aspect ratio: at 800 px wide, a
         * 1000x500 image becomes 400x200, and a 300x200 image keeps its size.
         */
        private ImageSpan imageSpan(Drawable drawable) {
            int maxWidth = editor.getWidth() / 2;
            int originWidth = drawable.getIntrinsicWidth();
            int originHeight = drawable.getIntrinsicHeight();
            int height;
            int width;

            if (originWidth > maxWidth) {
                width = maxWidth;
                height = ((width * originHeight) / originWidth);

            } else {
                width = originWidth;
                height = originHeight;
            }

            drawable.setBounds(0, 0, width, height);

            return new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        }
    }
}
