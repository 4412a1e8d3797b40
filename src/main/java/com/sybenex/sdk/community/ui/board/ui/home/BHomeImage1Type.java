/*
 * Binds a single-article home row. Gson maps the bucket JSON onto BHomeImage1, and bind fills the
 * title, image, video mark and writer of one column and makes the column open the article link.
 * The writer is shown either as text or, when it is a URL, as an image.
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

public class BHomeImage1Type extends BHomeArticleTypes<BHomeImage1> {
    View boardHomeItemCColumn1;
    TextView boardHomeItemCColumn1Title;
    ImageView boardHomeItemCColumn1Image;
    View boardHomeItemCColumn1Video;
    TextView boardHomeItemCColumn1SubTitle;
    ImageView boardHomeItemCColumn1WriterEmoticon;

    public BHomeImage1Type(ViewGroup body, BHome e) {
        super(body, e);
        boardHomeItemCColumn1 = view.findViewById(R.id.boardHomeItemCColumn1);
        boardHomeItemCColumn1Title = (TextView) view.findViewById(R.id.boardHomeItemCColumn1Title);
        boardHomeItemCColumn1Image = (ImageView) view.findViewById(R.id.boardHomeItemCColumn1Image);
        boardHomeItemCColumn1Video = view.findViewById(R.id.boardHomeItemCColumn1Video);
        boardHomeItemCColumn1SubTitle = (TextView) view.findViewById(R.id.boardHomeItemCColumn1SubTitle);
        boardHomeItemCColumn1WriterEmoticon = (ImageView) view.findViewById(R.id.boardHomeItemCColumn1WriterEmoticon);
    }

    @Override
    int layout() {
        return R.layout.board_home_c;
    }

    @Override
    public void bind(BHomeImage1 data) {
        String title = data.title;
        String link = data.link;
        String writer = data.writer;
        String imageUrl = data.imageUrl;
        // Null or empty title and writer become "", so setText and startsWith below never see
        // null.
        if (TextUtils.isEmpty(title)) {
            title = "";
        }

        if (TextUtils.isEmpty(writer)) {
            writer = "";
        }

        // A row counts as video when its flag is set or its image URL is a YouTube thumbnail per
        // IUUtil, e.g. isVideo false with a YouTube thumbnail URL still shows the video mark.
        boolean isVideo = data.isVideo || (!TextUtils.isEmpty(imageUrl) && IUUtil.isYoutubeThumbnailUrl(imageUrl));

        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks do nothing while no community view exists or the link is empty.
                if (CommunityUI.communityView() != null && !TextUtils.isEmpty(link)) {
                    IUri.execute(link);
                }
            }
        };

        loadImage(imageUrl, boardHomeItemCColumn1Image);
        boardHomeItemCColumn1Title.setText(BViewHelper.textViewTag(title));
        boardHomeItemCColumn1.setOnClickListener(click);

        boardHomeItemCColumn1Video.setVisibility(isVideo ? View.VISIBLE : View.GONE);

        // A writer starting with "http" is treated as an emoticon image URL and loaded fit-center
        // in place of the text, e.g. "" falls to the text branch and shows an empty subtitle.
        if (writer.startsWith("http")) {
            boardHomeItemCColumn1WriterEmoticon.setVisibility(View.VISIBLE);
            boardHomeItemCColumn1SubTitle.setVisibility(View.GONE);
            Glide.with(boardHomeItemCColumn1WriterEmoticon.getContext()).load(writer).apply(RequestOptions.fitCenterTransform()).into(boardHomeItemCColumn1WriterEmoticon);
        } else {
            boardHomeItemCColumn1WriterEmoticon.setVisibility(View.GONE);
            boardHomeItemCColumn1SubTitle.setVisibility(View.VISIBLE);
            boardHomeItemCColumn1SubTitle.setText(writer);
        }
    }

    @Override
    BHomeImage1 convert(JSONObject obj) {
        // IDENTITY naming means JSON keys must equal the field names exactly, such as "imageUrl"
        // and "isVideo"; missing keys leave null and false.
        return new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create().fromJson(obj.toString(), BHomeImage1.class);
    }
}
