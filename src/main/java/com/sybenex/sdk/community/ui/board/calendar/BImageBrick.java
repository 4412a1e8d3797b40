/*
 * An editor image item. On bind it sizes its ImageView to fit the editor's free width, loads the
 * image with Glide, and wires a delete button that finds this brick's position in the list. It
 * also converts itself to and from an HTML div. That div's data-contents-json attribute carries
 * src, width, height and id.
 */
package com.sybenex.sdk.community.ui.board.calendar;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.sybenex.arc.ARCEditorView;
import com.sybenex.arc.brick.Brick;
import com.sybenex.arc.brick.ImageBrick;
import com.sybenex.sdk.community.ui.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.nodes.Element;

public class BImageBrick extends ImageBrick {

    /**
     * A value of -1 means not yet read. The delete button's pixel size is loaded on the first bind
     * and reused for later binds of this instance.
     */
    int deletionButtonSize = -1;

    public BImageBrick(String path, String id, int width, int height) {
        super(path, id, width, height);
    }

    protected int layout() {
        return R.layout.board_calendar_schedules_editor_image;
    }

    @Override
    protected void onBindView(final ARCEditorView.ARCEditorAdapter adapter,
                              ImageView imageView,
                              View deleteButton,
                              final List<Brick> bricks) {

        if (deletionButtonSize == -1)
            deletionButtonSize = imageView.getContext().getResources().getDimensionPixelSize(R.dimen.boardCalendarSchedulesEditorImageDelete);

        ViewGroup.MarginLayoutParams editor = (ViewGroup.MarginLayoutParams) ((ViewGroup)imageView.getParent()).getLayoutParams();
        // The free width is the editor width minus its paddings, the parent container's horizontal
        // margins, the image's left margin and the delete button's size. For example, 1080 − 40 −
        // 40 − 0 − 20 − 60 = 920.
        int maxWidth = (adapter.getArcEditorView().getWidth() - adapter.getArcEditorView().getPaddingLeft() - adapter.getArcEditorView().getPaddingRight() - editor.leftMargin - editor.rightMargin -
                ((ViewGroup.MarginLayoutParams)imageView.getLayoutParams()).leftMargin -
                deletionButtonSize);

        ViewGroup.LayoutParams params = imageView.getLayoutParams();

        // The aspect ratio of the original image is maintained.
        RequestManager requestManager = Glide.with(imageView.getContext());

        // The cases are checked in order, and height is multiplied before dividing to keep
        // precision. With a 60 px button and 920 px free width: 30×60 becomes 60×120, 600×400
        // stays as it is, and 1840×1000 becomes 920×500.
        if (width < deletionButtonSize) {

            params.width = deletionButtonSize;
            params.height = height * deletionButtonSize / width;

        } else if (width < maxWidth) {

            params.width = width;
            params.height = height;

        } else {

            params.width = maxWidth;
            params.height = height * maxWidth / width;

        }

        imageView.setLayoutParams(params);

        // fitCenter scales the image inside the box computed above.
        requestManager.applyDefaultRequestOptions(RequestOptions.fitCenterTransform()).load(imageUrl).into(imageView);

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matches by identity. If this brick is not in the list, position ends equal to
                // the list size.
                int position = 0;
                for (Brick lhs : bricks) {
                    if (lhs == BImageBrick.this)
                        break;

                    ++position;
                }

                onRemovedImage(adapter, position, bricks);
            }
        });

    }

    public BImageBrick(String path, int width, int height) {
        super(path, width, height);
    }

    /**
     * Reads src, width and height from the JSON attribute, and id only when present. On a
     * JSONException the stack trace is printed, and fields assigned before the failing key keep
     * their new values.
     */
    public BImageBrick(Element element)  {

        try {

            JSONObject jsonObject = new JSONObject(element.attr("data-contents-json"));
            imageUrl = jsonObject.getString("src");
            width = jsonObject.getInt("width");
            height = jsonObject.getInt("height");
            if (jsonObject.has("id"))
                id = jsonObject.getString("id");

        } catch (JSONException e) {

            e.printStackTrace();

        }

    }

    /**
     * Quotes inside the JSON are written as &quot; so it fits inside the double-quoted attribute.
     * The Element constructor reads the same attribute back.
     */
    public String toHtml() {

        // The outer div holds the JSON attribute, and the inner img repeats the escaped URL for
        // plain HTML rendering.
        return String.format("<div data-contents-json=\"%1$s\" data-contents-type=\"image\">%2$s</div>",
                String.format("{&quot;src&quot;:&quot;%1$s&quot;,&quot;width&quot;:%2$s,&quot;height&quot;:%3$s, &quot;id&quot;:&quot;%4$s&quot;}",
                        Html.escapeHtml(imageUrl),
                        width,
                        height,
                        id),
                String.format("<div class=\"fe-image-inner\"><img src=\"%1$s\" class=\"fe-image\"></div>",
                        Html.escapeHtml(imageUrl)));

    }

}
