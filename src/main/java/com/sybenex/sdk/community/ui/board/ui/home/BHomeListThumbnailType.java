/*
 * Binds a home-screen section that shows up to two child entries as rows, each with an optional
 * thumbnail, a play badge, and either a writer image or writer text. The constructor looks up
 * every row widget once from the superclass-provided view. bind then fills the header from the
 * parent BHomeList and walks its children in order, mapping the first child to row 1 and the
 * second to row 2. convert builds that BHomeList from raw JSON with Gson, so convert must run
 * before bind can receive its data.
 */
package com.sybenex.sdk.community.ui.board.ui.home;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.ui.helpler.BViewHelper;
import com.sybenex.sdk.community.ui.iu.uri.IUri;
import com.sybenex.sdk.community.ui.iu.utils.IUUtil;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public class BHomeListThumbnailType extends BHomeArticleTypes<BHomeList> {
    /**
     * Widgets for the two fixed rows: the BRow1 fields are filled from child index 0 and the BRow2
     * fields from child index 1.
     */
    View boardHomeItemBRow1, boardHomeItemBRow2, boardHomeItemBRow2ImageLayout,
            boardHomeItemBRow1ImageLayout, boardHomeItemBRow1ImagePlayOverlay, boardHomeItemBRow2ImagePlayOverlay,
            boardHomeItemBRow1ImagePlay, boardHomeItemBRow2ImagePlay, boardHomeItemTitleLayout;
    TextView boardHomeItemBRow1Title, boardHomeItemBRow2Title, boardHomeItemBRow2SubTitle, boardHomeItemBRow1SubTitle,
            boardHomeItemTitle;
    ImageView boardHomeItemBRow1Image, boardHomeItemBRow2Image, boardHomeItemBRow1Emoticon,
            boardHomeItemBRow2Emoticon;

    /**
     * All lookups happen here, so bind can run again on the same views without new findViewById
     * calls.
     */
    public BHomeListThumbnailType(ViewGroup parent, BHome item) {
        super(parent, item);
        boardHomeItemBRow1 = view.findViewById(R.id.boardHomeItemBRow1);
        boardHomeItemBRow2 = view.findViewById(R.id.boardHomeItemBRow2);

        boardHomeItemBRow1Title = view.findViewById(R.id.boardHomeItemBRow1Title);
        boardHomeItemBRow2Title = view.findViewById(R.id.boardHomeItemBRow2Title);

        boardHomeItemBRow2SubTitle = view.findViewById(R.id.boardHomeItemBRow2SubTitle);
        boardHomeItemBRow1SubTitle = view.findViewById(R.id.boardHomeItemBRow1SubTitle);

        boardHomeItemBRow1Image = view.findViewById(R.id.boardHomeItemBRow1Image);
        boardHomeItemBRow2Image = view.findViewById(R.id.boardHomeItemBRow2Image);
        boardHomeItemBRow2ImageLayout = view.findViewById(R.id.boardHomeItemBRow2ImageLayout);
        boardHomeItemBRow1ImageLayout = view.findViewById(R.id.boardHomeItemBRow1ImageLayout);

        boardHomeItemBRow1ImagePlayOverlay = view.findViewById(R.id.boardHomeItemBRow1ImagePlayOverlay);
        boardHomeItemBRow2ImagePlayOverlay = view.findViewById(R.id.boardHomeItemBRow2ImagePlayOverlay);
        boardHomeItemBRow1ImagePlay = view.findViewById(R.id.boardHomeItemBRow1ImagePlay);
        boardHomeItemBRow2ImagePlay = view.findViewById(R.id.boardHomeItemBRow2ImagePlay);

        boardHomeItemBRow1Emoticon = view.findViewById(R.id.boardHomeItemBRow1Emoticon);
        boardHomeItemBRow2Emoticon = view.findViewById(R.id.boardHomeItemBRow2Emoticon);
        boardHomeItemTitle = view.findViewById(R.id.boardHomeItemTitle);
        // boardHomeItemMore is an inherited field, assigned here from this layout's view.
        boardHomeItemMore = view.findViewById(R.id.boardHomeItemMore);
        boardHomeItemTitleLayout = view.findViewById(R.id.boardHomeItemTitleLayout);
    }

    @Override
    int layout() {
        return R.layout.board_home_b;
    }

    @Override
    public void bind(BHomeList data) {
        // The title is only overwritten when non-empty, so an empty title leaves whatever text the
        // view already holds.
        if (boardHomeItemTitle != null && !TextUtils.isEmpty(data.title))
            boardHomeItemTitle.setText(data.title);

        // boardHomeItemTitleLayout is used without its own null check, so this layout must provide
        // it whenever boardHomeItemMore exists.
        if (boardHomeItemMore != null) {
            if (TextUtils.isEmpty(data.link)) {
                boardHomeItemMore.setVisibility(View.GONE);
                // Without a link, a no-op listener replaces any listener from an earlier bind, so
                // a reused view cannot open a stale link.
                boardHomeItemTitleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {
                boardHomeItemMore.setVisibility(View.VISIBLE);
                boardHomeItemTitleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Navigation only happens while CommunityUI.communityView() is non-null;
                        // otherwise the tap does nothing.
                        if (CommunityUI.communityView() != null)
                            IUri.execute(data.link);
                    }
                });
            }
        }

        // i selects the row; children after the second are iterated but match no case. With a
        // single child, row 2 is not touched and keeps its previous content.
        int i = 0;
        for (final BHomeList child : data.data) {
            // The play badge shows for flagged videos or for YouTube-style thumbnails; for
            // example, isVideo false with a YouTube thumbnail URL still gives hasPlay true.
            boolean hasPlay = child.isVideo ||
                    !TextUtils.isEmpty(child.thumbnailUrl) && IUUtil.isYoutubeThumbnailUrl(child.thumbnailUrl);

            // The listener captures this iteration's child, so each row opens its own link, and a
            // tap on a row with an empty link does nothing.
            View.OnClickListener rowListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommunityUI.communityView() != null && !TextUtils.isEmpty(child.link))
                        IUri.execute(child.link);
                }
            };

            switch (i) {
                case 0:
                    // An empty thumbnail hides the whole image container, but loadImage is still
                    // called with the empty URL.
                    if(TextUtils.isEmpty(child.thumbnailUrl)) boardHomeItemBRow1ImageLayout.setVisibility(View.GONE);
                    else boardHomeItemBRow1ImageLayout.setVisibility(View.VISIBLE);

                    loadImage(child.thumbnailUrl, boardHomeItemBRow1Image);
                    boardHomeItemBRow1Title.setText(BViewHelper.textViewTag(child.title));
                    // A writer value starting with "http" is treated as an image URL and shown in
                    // the emoticon view instead of the subtitle; anything else, including null,
                    // goes through the text branch.
                    if (child.writer != null && child.writer.startsWith("http")) {
                        boardHomeItemBRow1Emoticon.setVisibility(View.VISIBLE);
                        boardHomeItemBRow1SubTitle.setVisibility(View.GONE);
                        Glide.with(boardHomeItemBRow1Emoticon.getContext()).load(child.writer).
                                apply(RequestOptions.fitCenterTransform()).into(boardHomeItemBRow1Emoticon);
                    } else {
                        boardHomeItemBRow1Emoticon.setVisibility(View.GONE);
                        boardHomeItemBRow1SubTitle.setVisibility(View.VISIBLE);
                        boardHomeItemBRow1SubTitle.setText(child.writer);
                    }
                    boardHomeItemBRow1.setOnClickListener(rowListener);
                    if (hasPlay) {
                        boardHomeItemBRow1ImagePlay.setVisibility(View.VISIBLE);
                        boardHomeItemBRow1ImagePlayOverlay.setVisibility(View.VISIBLE);
                    } else {
                        boardHomeItemBRow1ImagePlay.setVisibility(View.GONE);
                        boardHomeItemBRow1ImagePlayOverlay.setVisibility(View.GONE);
                    }
                    break;
                // Same steps as case 0, applied to the row 2 widgets.
                case 1:
                    if(TextUtils.isEmpty(child.thumbnailUrl)) boardHomeItemBRow2ImageLayout.setVisibility(View.GONE);
                    else boardHomeItemBRow2ImageLayout.setVisibility(View.VISIBLE);

                    loadImage(child.thumbnailUrl, boardHomeItemBRow2Image);
                    boardHomeItemBRow2Title.setText(BViewHelper.textViewTag(child.title));
                    if (child.writer != null && child.writer.startsWith("http")) {
                        boardHomeItemBRow2Emoticon.setVisibility(View.VISIBLE);
                        boardHomeItemBRow2SubTitle.setVisibility(View.GONE);
                        Glide.with(boardHomeItemBRow2Emoticon.getContext()).load(child.writer).
                                apply(RequestOptions.fitCenterTransform()).into(boardHomeItemBRow2Emoticon);
                    } else {
                        boardHomeItemBRow2Emoticon.setVisibility(View.GONE);
                        boardHomeItemBRow2SubTitle.setVisibility(View.VISIBLE);
                        boardHomeItemBRow2SubTitle.setText(child.writer);
                    }
                    boardHomeItemBRow2.setOnClickListener(rowListener);
                    if (hasPlay) {
                        boardHomeItemBRow2ImagePlay.setVisibility(View.VISIBLE);
                        boardHomeItemBRow2ImagePlayOverlay.setVisibility(View.VISIBLE);
                    } else {
                        boardHomeItemBRow2ImagePlay.setVisibility(View.GONE);
                        boardHomeItemBRow2ImagePlayOverlay.setVisibility(View.GONE);
                    }
                    break;
            }
            i++;
        }
    }

    @Override
    BHomeList convert(JSONObject jsonObject) {
        // A new Gson is built on each call. IDENTITY naming means the JSON keys must match the
        // Java field names exactly, so "thumbnailUrl" maps but "thumbnail_url" does not. The
        // JSONObject is round-tripped through its string form.
        return new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create().fromJson(jsonObject.toString(), BHomeList.class);
    }
}
