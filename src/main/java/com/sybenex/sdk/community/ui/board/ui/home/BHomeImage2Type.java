/*
 * Binds a two-column home row. Gson maps the bucket JSON onto a BHomeList whose data array holds
 * the entries, and bind fills column 1 from the first entry and column 2 from the second. Each
 * column gets a thumbnail, a title, a play mark and a click that opens its link.
 */
package com.sybenex.sdk.community.ui.board.ui.home;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.ui.helpler.BViewHelper;
import com.sybenex.sdk.community.ui.iu.uri.IUri;
import com.sybenex.sdk.community.ui.iu.utils.IUUtil;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public class BHomeImage2Type extends BHomeArticleTypes<BHomeList> {
    View boardHomeItemDColumn1;
    View boardHomeItemDColumn2;
    TextView boardHomeItemDColumn1Title;
    TextView boardHomeItemDColumn2Title;
    ImageView boardHomeItemDColumn1Image;
    ImageView boardHomeItemDColumn2Image;
    ImageView boardHomeItemDColumn1PlayMark;
    ImageView boardHomeItemDColumn2PlayMark;

    public BHomeImage2Type(ViewGroup body, BHome b) {
        super(body, b);
        boardHomeItemDColumn1 = view.findViewById(R.id.boardHomeItemDColumn1);
        boardHomeItemDColumn2 = view.findViewById(R.id.boardHomeItemDColumn2);
        boardHomeItemDColumn1Title = (TextView) view.findViewById(R.id.boardHomeItemDColumn1Title);
        boardHomeItemDColumn2Title = (TextView) view.findViewById(R.id.boardHomeItemDColumn2Title);
        boardHomeItemDColumn1Image = (ImageView) view.findViewById(R.id.boardHomeItemDColumn1Image);
        boardHomeItemDColumn2Image = (ImageView) view.findViewById(R.id.boardHomeItemDColumn2Image);
        boardHomeItemDColumn1PlayMark = (ImageView) view.findViewById(R.id.boardHomeItemDColumn1PlayMark);
        boardHomeItemDColumn2PlayMark = (ImageView) view.findViewById(R.id.boardHomeItemDColumn2PlayMark);
    }

    @Override
    int layout() {
        return R.layout.board_home_d;
    }

    @Override
    public void bind(BHomeList data) {
        // A reply without a data array leaves this null, so the loop throws and load's catch logs
        // it.
        BHomeList[] list = data.data;
        // Counts entries so each one lands in its own column; entries after the second are read
        // but shown nowhere, and with only one entry column 2 is left as it was.
        int i = 0;

        for (BHomeList e : list) {
            String title = e.title;
            String link = e.link;
            String thumbnailUrl = e.thumbnailUrl;
            if (TextUtils.isEmpty(title)) {
                title = "";
            }
            // Video detection here checks thumbnailUrl, the image this row displays, along with
            // the isVideo flag.
            boolean isVideo = e.isVideo || (!TextUtils.isEmpty(thumbnailUrl) && IUUtil.isYoutubeThumbnailUrl(thumbnailUrl));

            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only opens the link when a community view exists and the link is non-empty.
                    if (CommunityUI.communityView() != null && !TextUtils.isEmpty(link)) {
                        IUri.execute(link);
                    }
                }
            };

            switch (i) {
                case 0:
                    loadImage(thumbnailUrl, boardHomeItemDColumn1Image);
                    boardHomeItemDColumn1Title.setText(BViewHelper.textViewTag(title));
                    boardHomeItemDColumn1.setOnClickListener(click);
                    boardHomeItemDColumn1PlayMark.setVisibility(isVideo ? View.VISIBLE : View.GONE);
                    break;
                case 1:
                    loadImage(thumbnailUrl, boardHomeItemDColumn2Image);
                    boardHomeItemDColumn2Title.setText(BViewHelper.textViewTag(title));
                    boardHomeItemDColumn2.setOnClickListener(click);
                    boardHomeItemDColumn2PlayMark.setVisibility(isVideo ? View.VISIBLE : View.GONE);
                    break;
            }

            i++;
        }
    }

    @Override
    BHomeList convert(JSONObject obj) {
        // IDENTITY naming requires keys such as "thumbnailUrl" and "isVideo" to match field names
        // exactly; nested data entries map onto BHomeList too.
        return new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create().fromJson(obj.toString(), BHomeList.class);
    }
}
