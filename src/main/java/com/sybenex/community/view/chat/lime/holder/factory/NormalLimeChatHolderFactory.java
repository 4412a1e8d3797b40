/*
 * Builds and fills the row for a normal chat message (text, image or emoticon) in the chat room
 * list. The factory inflates lime_chat_room_msg_item and wraps it in NormalLimeChatViewHolder.
 * Each bind call runs one fixed sequence on the holder's views. First it lays out the content for
 * the message type. Then it applies link preview, colours, run position, game icon, read count,
 * failure state, block state and translation. Later steps deliberately override visibility that
 * earlier steps set, so changing the order changes what a row shows. Every step sets a view's
 * visibility explicitly instead of relying on layout defaults, because the same row is rebound for
 * different messages.
 */
package com.sybenex.community.view.chat.lime.holder.factory;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import com.sybenex.community.R;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.data.lime.ImageOption;
import com.sybenex.community.data.lime.LimeChannel;
import com.sybenex.community.data.lime.LimeMessage;
import com.sybenex.community.utils.DarkModeUtils;
import com.sybenex.community.utils.GameChannelUtils;
import com.sybenex.community.view.chat.lime.ChatContinuity.ContinuityType;
import com.sybenex.community.view.chat.lime.holder.LimeChatViewHolder;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

/**
 * 채팅방 채팅 뷰 홀더 팩토리
 */
public final class NormalLimeChatHolderFactory extends MessageViewHolderFactory {

    /**
     * 일반메세지 홀더 팩토리 생성자
     */
    public NormalLimeChatHolderFactory(@NotNull Context context) {
        // Forwards the fixed value 10 and the context unchanged to the MessageViewHolderFactory
        // constructor.
        super(10, context);
    }

    /**
     * 뷰 홀더 생성
     *
     * @return [LimeChatViewHolder]
     */
    @NotNull
    @Override
    public LimeChatViewHolder createViewHolder(@NotNull ViewGroup container) {
        // Inflates the single row layout used by this holder; every view id the holder looks up
        // below must exist in this layout.
        View view = MessageViewHolderFactory.Companion.inflate(container, R.layout.lime_chat_room_msg_item);
        // A new holder wraps the inflated row; the same holder is then reused through repeated
        // bind calls for different messages.
        return new NormalLimeChatViewHolder(view);
    }

    /**
     * Holder for one message row; it keeps no fields of its own and reads message, channel, search
     * keyword and profile state through the base class getters on every bind.
     */
    public static final class NormalLimeChatViewHolder extends LimeChatViewHolder {

        /**
         * 홀더 생성자
         */
        public NormalLimeChatViewHolder(@NotNull View itemView) {
            super(itemView);
        }


        /**
         * 채팅 바인드
         *
         * @param [msgData] 대화 내용
         * @param [position] 대화 위치
         * @param [msgContinuityType] 시작,중간,마지막 구분자
         * @param [searchKeyword] 검색 키워드
         * @param [divideDateString] 날짜구분 표시용 타임스탬프
         * @param [isAnimaion] 신규 채팅 애니메이션 표시 여부
         * @param [isFirstMsg] 제일 첫 채팅 여부
         */
        @Override
        public void bind(@NotNull LimeMessage msgData, int position, @NotNull ContinuityType msgContinuityType, @NotNull String searchKeyword, @NotNull String divideDateString, @NotNull String gearImgMsg, @NotNull LimeChannel channel, @NotNull UserProfile myCharacter, boolean isAnimaion, boolean isFirstMsg) {

            // The base bind runs first; everything after it reads the message, channel, keyword
            // and profile through getMsgData(), getChannel(), getSearchKeyword() and
            // getMyCharacter() rather than the parameters.
            super.bind(msgData, position, msgContinuityType, searchKeyword, divideDateString, gearImgMsg, channel, myCharacter, isAnimaion, isFirstMsg);
            // The holder is passed as click, long-click and touch listener, and it is attached
            // again on every bind, so all row targets report to the same object.
            setClickListeners(this, this, this);
            String type = this.getMsgData().getType();
            if (type != null) {
                int hashCode;
                // The switch narrows by hash code, and each case then confirms with equals. A
                // string whose hash matches but whose text differs therefore takes the else branch
                // and is drawn as text.
                hashCode = type.hashCode();
                switch (hashCode) {

                    // Both branches of this case draw plain text, so the equals check does not
                    // change the outcome here.
                    case 482617583:
                        if (type.equals("PUBLISH")) {
                            this.applyTextMessage();
                        } else {
                            this.applyTextMessage();
                        }
                        break;
                    // Only an exact IMAGE type gets the image layout; a different string with the
                    // same hash is drawn as text.
                    case 69775675:
                        if (type.equals("IMAGE")) {
                            this.applyImageMessage();
                        } else {
                            this.applyTextMessage();
                        }
                        break;
                    // NEMO selects the emoticon layout, which can still show accompanying text
                    // when the message body is non-empty.
                    case 2392473:
                        if (type.equals("NEMO")) {
                            this.applyEmoticonMessage();
                        } else {
                            this.applyTextMessage();
                        }
                        break;
                    // Every unrecognised type is drawn as a text message.
                    default:
                        this.applyTextMessage();
                        break;
                }
            } else {
                // A null type is handled like an unknown type and drawn as text.
                this.applyTextMessage();
            }

            // Common views are bound after the type-specific layout has set which containers are
            // visible.
            bindCommonViews();
            // 타입이 이미지일 때만 링크없음
            applyLinkSpan(!Intrinsics.areEqual(getMsgData().getType(), "IMAGE"));
            // Intrinsics.areEqual treats two null ids as equal, so a message with no sender id in
            // a channel with no group user id is styled as the user's own.
            applyMessageStyle(Intrinsics.areEqual(getMsgData().getSenderGroupUserId(), channel.getGroupUserId()));
            // Continuity must run before applyGameIcon, because the game icon step decides from
            // whether the profile thumbnail is visible.
            applyContinuityStyle(msgContinuityType);
            applyGameIcon();
            // Only PUBLISH messages get the count appended into their text; IMAGE, NEMO and other
            // types use the separate count view.
            updateReadCountInfo(Intrinsics.areEqual(getMsgData().getType(), "PUBLISH"));
            // 에러일 경우 재전송 버튼 표시
            applyRefreshButton();
            // Block state is applied after the type, read count and refresh steps, so a blocked
            // message hides content, the refresh group and the count view that those steps may
            // have shown.
            applyBlockMsgVisibility();
            // 번역 표시
            applyTranslation();

            // Only rows flagged as new animate, and the animation is started on the row's root
            // container.
            if (isAnimaion) {
                View itemView = this.itemView;
                startNewMessageAnimation((ConstraintLayout) itemView.findViewById(R.id.cl_lime_chat_room_msg_item_root));
            }
        }

        /**
         * 메시지 텍스트 뒤에 읽지 않은 글 카운트 붙이기
         */
        private void appendReadCount() {
            // Appends the read count inside the message text itself, for PUBLISH messages.
            View itemView = this.itemView;
            TextView tv_lime_chat_msg_unread_cnt = itemView.findViewById(R.id.tv_lime_chat_msg_unread_cnt);

            // The separate count view is hidden first, so the count never appears both in the text
            // and beside it, even when nothing is appended.
            tv_lime_chat_msg_unread_cnt.setVisibility(View.GONE);
            View itemView2 = this.itemView;
            AppCompatTextView tv_lime_chat_msg_text = itemView2.findViewById(R.id.tv_lime_chat_msg_text);
            // Nothing is appended when the text view is absent or the channel hides read counts.
            if (tv_lime_chat_msg_text != null && getChannel().getReadCntVisibility()) {
                String readCount = this.getReadCountText();
                // An empty count string appends nothing, so the text keeps its original length.
                boolean hasReadCount = readCount.length() > 0;
                if (hasReadCount) {
                    // Worked example: text "hi" (length 2) with count "3" gives the suffix "  3",
                    // start 2 and end 5. The text becomes "hi  3", and both spans cover the two
                    // spaces and the digit.
                    int start = tv_lime_chat_msg_text.getText().length();
                    String appendReadCount = "  " + readCount;
                    int end = start + appendReadCount.length();
                    // The new text is built from toString(), so it is a plain string plus the
                    // suffix; start and end were measured on the text before this call.
                    tv_lime_chat_msg_text.setText(tv_lime_chat_msg_text.getText().toString() + appendReadCount);
                    CharSequence text = tv_lime_chat_msg_text.getText();
                    // The colour and size spans are applied only when the text view hands back a
                    // Spannable; otherwise the count stays appended but unstyled.
                    Spannable spannable = text instanceof Spannable ? (Spannable) text : null;
                    if (spannable != null) {
                        int readCountColor = ContextCompat.getColor(getMContext(), R.color.lime_chat_read_count);
                        int spanFlags = 33;
                        spannable.setSpan(new ForegroundColorSpan(readCountColor), start, end, spanFlags);
                        Resources resources = getMContext().getResources();
                        float readCountSize = 11.0F;
                        // Converts the size 11 through TypedValue.applyDimension with unit 1 and
                        // the display metrics, then truncates the result to whole pixels for
                        // AbsoluteSizeSpan.
                        int applyWithDimension = (int) TypedValue.applyDimension(1, readCountSize, resources.getDisplayMetrics());
                        spannable.setSpan(new AbsoluteSizeSpan(applyWithDimension), start, end, spanFlags);
                    }
                }
            }
        }

        /**
         * 읽지 않은 글 카운트 띄우기
         */
        private void updateReadCountView() {
            // Shows the read count in its own view, used for every type except PUBLISH.
            View itemView = this.itemView;
            TextView tv_lime_chat_msg_unread_cnt = itemView.findViewById(R.id.tv_lime_chat_msg_unread_cnt);
            if (tv_lime_chat_msg_unread_cnt != null) {
                if (this.getChannel().getReadCntVisibility()) {
                    tv_lime_chat_msg_unread_cnt.setVisibility(View.VISIBLE);
                    String readCount = this.getReadCountText();
                    // The count text is set even when it is empty, which clears any count left
                    // from an earlier bind of this row.
                    tv_lime_chat_msg_unread_cnt.setText(readCount);
                } else {
                    // When the channel hides read counts, the view is hidden, so a count from a
                    // previous message does not remain.
                    tv_lime_chat_msg_unread_cnt.setVisibility(View.GONE);
                }
            }

        }

        /**
         * 리스너 설정
         *
         * @param [onClick]
         * @param [onLoneClick]
         * @param [onTouch]
         */
        private final void setClickListeners(View.OnClickListener onClick, View.OnLongClickListener onLoneClick, View.OnTouchListener onTouch) {

            // Each call wires the same listener objects onto fixed views in the row; bind passes
            // the holder itself for all three roles.
            View itemView = this.itemView;
            AppCompatImageView iv_lime_chat_msg_thumb = itemView.findViewById(R.id.iv_lime_chat_msg_thumb);
            // Tapping the profile thumbnail reports a click.
            iv_lime_chat_msg_thumb.setOnClickListener(onClick);
            // 길게 누르기
            ConstraintLayout cl_lime_chat_room_msg_item_root = itemView.findViewById(R.id.cl_lime_chat_room_msg_item_root);
            // The row root receives long presses, plain clicks and touch events, all on the same
            // view.
            cl_lime_chat_room_msg_item_root.setOnLongClickListener(onLoneClick);


            // 클릭리스너 설정
            ConstraintLayout cl_lime_chat_room_msg_item_root2 = itemView.findViewById(R.id.cl_lime_chat_room_msg_item_root);
            cl_lime_chat_room_msg_item_root2.setOnClickListener(onClick);
            ConstraintLayout cl_lime_chat_room_msg_item_root3 = itemView.findViewById(R.id.cl_lime_chat_room_msg_item_root);
            cl_lime_chat_room_msg_item_root3.setOnTouchListener(onTouch);


            AppCompatImageView iv_lime_chat_msg_refresh = itemView.findViewById(R.id.iv_lime_chat_msg_refresh);

            // The resend button reports through the same click listener as the rest of the row.
            iv_lime_chat_msg_refresh.setOnClickListener(onClick);
            AppCompatImageView iv_lime_chat_msg_image = itemView.findViewById(R.id.iv_lime_chat_msg_image);
            // The image content view also uses the shared click listener.
            iv_lime_chat_msg_image.setOnClickListener(onClick);
        }

        /**
         * 타입 '채팅' 일 때 처리
         */
        private final void applyTextMessage() {
            // Shows the text container and hides the image container; the message body is written
            // into the text view by setMessageText.
            View itemView = this.itemView;
            ConstraintLayout cl_lime_chat_msg_layout = itemView.findViewById(R.id.cl_lime_chat_msg_layout);
            cl_lime_chat_msg_layout.setVisibility(View.VISIBLE);


            // HTML 텍스트 입력
            AppCompatTextView tv_lime_chat_msg_text = itemView.findViewById(R.id.tv_lime_chat_msg_text);
            setMessageText(tv_lime_chat_msg_text);
            ConstraintLayout cl_lime_chat_image_layout = itemView.findViewById(R.id.cl_lime_chat_image_layout);
            cl_lime_chat_image_layout.setVisibility(View.GONE);


            // json 이모티콘 값일 때
            if (Intrinsics.areEqual(getMsgData().getAttribute(), "JSON")) {
                ImageView iv_lime_chat_msg_emoticon = itemView.findViewById(R.id.iv_lime_chat_msg_emoticon);
                iv_lime_chat_msg_emoticon.setVisibility(View.VISIBLE);
                ImageView iv_lime_chat_msg_emoticon2 = itemView.findViewById(R.id.iv_lime_chat_msg_emoticon);
                loadEmoticon(iv_lime_chat_msg_emoticon2, getMsgData().getNemoData());
            } else {
                ImageView iv_lime_chat_msg_emoticon = itemView.findViewById(R.id.iv_lime_chat_msg_emoticon);
                iv_lime_chat_msg_emoticon.setVisibility(View.GONE);
            }

            // A message whose success type is exactly "progress" shows the text spinner and starts
            // its animation; every other state hides the spinner.
            if (Intrinsics.areEqual((getMsgData().getSuccessType()), "progress")) {
                // 컨트롤 보여줌
                ImageView pb_lime_chat_msg_text = itemView.findViewById(R.id.pb_lime_chat_msg_text);
                pb_lime_chat_msg_text.setVisibility(View.VISIBLE);
                ImageView pb_lime_chat_msg_text2 = itemView.findViewById(R.id.pb_lime_chat_msg_text);
                startProgressAnimation(pb_lime_chat_msg_text2);
            } else {
                // 컨트롤 안보여줌
                ImageView pb_lime_chat_msg_text = itemView.findViewById(R.id.pb_lime_chat_msg_text);
                pb_lime_chat_msg_text.setVisibility(View.GONE);
            }
        }

        /**
         * 타입 '이미지' 일 때 처리
         */
        private final void applyImageMessage() {
            // Hides the text container and emoticon and shows the image container;
            // applyBlockMsgVisibility may hide the image container again later.
            View itemView = this.itemView;
            ConstraintLayout cl_lime_chat_msg_layout = itemView.findViewById(R.id.cl_lime_chat_msg_layout);
            cl_lime_chat_msg_layout.setVisibility(View.GONE);
            ImageView iv_lime_chat_msg_emoticon = itemView.findViewById(R.id.iv_lime_chat_msg_emoticon);
            iv_lime_chat_msg_emoticon.setVisibility(View.GONE);
            ConstraintLayout cl_lime_chat_image_layout = itemView.findViewById(R.id.cl_lime_chat_image_layout);
            cl_lime_chat_image_layout.setVisibility(View.VISIBLE);


            // A null or empty image list loads nothing, but the image container stays visible.
            ArrayList<ImageOption> imgArray = getMsgData().getImageOptions();
            if (imgArray != null) {
                if (!imgArray.isEmpty()) {
                    // Only the first image option is displayed, even when the message carries
                    // several.
                    ImageOption imgBean = imgArray.get(0);

                    View itemView2 = this.itemView;
                    AppCompatImageView iv_contents_image = itemView2.findViewById(R.id.iv_contents_image);
                    // 썸네일 주소가 없으면 원본 주소 사용
                    String imageUrl = TextUtils.isEmpty(imgBean.getThumbnailUrl()) ? imgBean.getOriginalUrl() : imgBean.getThumbnailUrl();
                    // A null or empty title is passed on as an empty string.
                    String imageTitle = TextUtils.isEmpty(imgBean.getTitle()) ? "" : imgBean.getTitle();
                    // The callback receives the chosen image option and this holder.
                    loadContentsImage(iv_contents_image, imageUrl, imageTitle, new ImageLoadCallback(imgBean, this));
                }
            }
            // The image spinner follows the same rule as the text spinner: visible and animated
            // only for the "progress" state.
            if (Intrinsics.areEqual(getMsgData().getSuccessType(), "progress")) {
                // 이미지 컨트롤 보여줌
                ImageView pb_lime_chat_msg_image = itemView.findViewById(R.id.pb_lime_chat_msg_image);
                pb_lime_chat_msg_image.setVisibility(View.VISIBLE);
                ImageView pb_lime_chat_msg_image2 = itemView.findViewById(R.id.pb_lime_chat_msg_image);
                startProgressAnimation(pb_lime_chat_msg_image2);
            } else {
                // 이미지 컨트롤 안보여줌
                ImageView pb_lime_chat_msg_image = itemView.findViewById(R.id.pb_lime_chat_msg_image);
                pb_lime_chat_msg_image.setVisibility(View.GONE);
            }
        }

        /**
         * 타입 '이모티콘' 일 때 처리
         */
        private final void applyEmoticonMessage() {
            // Hides the image container, shows the emoticon and loads it from the message's nemo
            // data; the text part depends on the message body.
            View itemView = this.itemView;
            ConstraintLayout cl_lime_chat_image_layout = itemView.findViewById(R.id.cl_lime_chat_image_layout);
            cl_lime_chat_image_layout.setVisibility(View.GONE);

            ImageView iv_lime_chat_msg_emoticon = itemView.findViewById(R.id.iv_lime_chat_msg_emoticon);
            iv_lime_chat_msg_emoticon.setVisibility(View.VISIBLE);

            ImageView iv_lime_chat_msg_emoticon2 = itemView.findViewById(R.id.iv_lime_chat_msg_emoticon);
            loadEmoticon(iv_lime_chat_msg_emoticon2, getMsgData().getNemoData());


            CharSequence message = getMsgData().getMessage();
            // A null message and an empty message both count as empty.
            boolean isEmptyMessage = message != null && message.length() != 0 ? false : true;
            if (isEmptyMessage) {
                // 메세지가 없다면, 레이아웃을 숨긴다.
                ConstraintLayout cl_lime_chat_msg_layout = itemView.findViewById(R.id.cl_lime_chat_msg_layout);
                cl_lime_chat_msg_layout.setVisibility(View.GONE);
                AppCompatTextView tv_lime_chat_msg_text = itemView.findViewById(R.id.tv_lime_chat_msg_text);
                // Clearing the text prevents a recycled row from keeping the previous message's
                // text inside the hidden container.
                tv_lime_chat_msg_text.setText(null);
            } else {
                ConstraintLayout cl_lime_chat_msg_layout = itemView.findViewById(R.id.cl_lime_chat_msg_layout);
                cl_lime_chat_msg_layout.setVisibility(View.VISIBLE);
                AppCompatTextView tv_lime_chat_msg_text2 = itemView.findViewById(R.id.tv_lime_chat_msg_text);
                // With a non-empty body, the text is shown under the emoticon, and its spinner
                // follows the "progress" rule.
                setMessageText(tv_lime_chat_msg_text2);
                if (Intrinsics.areEqual((getMsgData().getSuccessType()), "progress")) {
                    // 컨트롤 보여줌
                    ImageView pb_lime_chat_msg_text = itemView.findViewById(R.id.pb_lime_chat_msg_text);
                    pb_lime_chat_msg_text.setVisibility(View.VISIBLE);
                    ImageView pb_lime_chat_msg_text2 = itemView.findViewById(R.id.pb_lime_chat_msg_text);
                    startProgressAnimation(pb_lime_chat_msg_text2);
                } else {
                    // 컨트롤 안보여줌
                    ImageView pb_lime_chat_msg_text = itemView.findViewById(R.id.pb_lime_chat_msg_text);
                    pb_lime_chat_msg_text.setVisibility(View.GONE);
                }
            }
        }

        /**
         * [apply continuity style] 메시지 첫, 중, 끝 스타일 적용
         *
         * @param [msgContinuityType]
         */
        private final void applyContinuityStyle(ContinuityType msgContinuityType) {
            // Sets profile, name and date visibility and the two spacing calls by position in a
            // run of consecutive messages, then loads the profile image if the thumbnail ended up
            // visible.
            View itemView = this.itemView;
            switch (msgContinuityType) {

                // END hides thumbnail, name and date and passes 7 and 14 as the second and fourth
                // spacing values for the root.
                case END: {
                    // 프로필 출력 안함
                    AppCompatImageView iv_lime_chat_msg_thumb = itemView.findViewById(R.id.iv_lime_chat_msg_thumb);

                    iv_lime_chat_msg_thumb.setVisibility(View.GONE);
                    // 이름 출력 안함
                    TextView tv_lime_chat_msg_char_name = itemView.findViewById(R.id.tv_lime_chat_msg_char_name);

                    tv_lime_chat_msg_char_name.setVisibility(View.GONE);
                    TextView tv_lime_chat_msg_date = itemView.findViewById(R.id.tv_lime_chat_msg_date);

                    tv_lime_chat_msg_date.setVisibility(View.GONE);
                    ConstraintLayout cl_lime_chat_room_msg_item_root = itemView.findViewById(R.id.cl_lime_chat_room_msg_item_root);
                    DarkModeUtils.setSpacing(cl_lime_chat_room_msg_item_root, 16, 7, 16, 14, getDisplayMetrics());
                    LinearLayout lt_lime_chat_msg_content_container = itemView.findViewById(R.id.lt_lime_chat_msg_content_container);

                    DarkModeUtils.setSpacing(lt_lime_chat_msg_content_container, 0, 0, 0, 0, getDisplayMetrics());
                    break;
                }

                // FIRST shows thumbnail, name and date, passes 14 and 7 as the root's second and
                // fourth spacing values, and gives the content container 4 as its second value.
                case FIRST: {
                    // 프로필 출력
                    AppCompatImageView iv_lime_chat_msg_thumb = itemView.findViewById(R.id.iv_lime_chat_msg_thumb);

                    iv_lime_chat_msg_thumb.setVisibility(View.VISIBLE);
                    // 이름 출력
                    TextView tv_lime_chat_msg_char_name = itemView.findViewById(R.id.tv_lime_chat_msg_char_name);

                    tv_lime_chat_msg_char_name.setVisibility(View.VISIBLE);
                    TextView tv_lime_chat_msg_date = itemView.findViewById(R.id.tv_lime_chat_msg_date);

                    tv_lime_chat_msg_date.setVisibility(View.VISIBLE);
                    ConstraintLayout cl_lime_chat_room_msg_item_root = itemView.findViewById(R.id.cl_lime_chat_room_msg_item_root);
                    DarkModeUtils.setSpacing(cl_lime_chat_room_msg_item_root, 16, 14, 16, 7, getDisplayMetrics());
                    LinearLayout lt_lime_chat_msg_content_container = itemView.findViewById(R.id.lt_lime_chat_msg_content_container);

                    DarkModeUtils.setSpacing(lt_lime_chat_msg_content_container, 0, 4, 0, 0, getDisplayMetrics());
                    break;
                }

                // MIDDLE hides thumbnail, name and date and passes 7 for both the root's second
                // and fourth spacing values.
                case MIDDLE: {
                    // 프로필 출력 안함
                    AppCompatImageView iv_lime_chat_msg_thumb = itemView.findViewById(R.id.iv_lime_chat_msg_thumb);

                    iv_lime_chat_msg_thumb.setVisibility(View.GONE);
                    // 이름 출력 안함
                    TextView tv_lime_chat_msg_char_name = itemView.findViewById(R.id.tv_lime_chat_msg_char_name);

                    tv_lime_chat_msg_char_name.setVisibility(View.GONE);
                    TextView tv_lime_chat_msg_date = itemView.findViewById(R.id.tv_lime_chat_msg_date);

                    tv_lime_chat_msg_date.setVisibility(View.GONE);
                    ConstraintLayout cl_lime_chat_room_msg_item_root = itemView.findViewById(R.id.cl_lime_chat_room_msg_item_root);
                    DarkModeUtils.setSpacing(cl_lime_chat_room_msg_item_root, 16, 7, 16, 7, getDisplayMetrics());
                    LinearLayout lt_lime_chat_msg_content_container = itemView.findViewById(R.id.lt_lime_chat_msg_content_container);

                    DarkModeUtils.setSpacing(lt_lime_chat_msg_content_container, 0, 0, 0, 0, getDisplayMetrics());
                    break;
                }

                // DEFAULT shows thumbnail, name and date, passes 14 for both of the root's values
                // and 4 as the content container's second value; applyRefreshButton reuses exactly
                // these values.
                case DEFAULT: {

                    // 프로필 출력
                    AppCompatImageView iv_lime_chat_msg_thumb = itemView.findViewById(R.id.iv_lime_chat_msg_thumb);

                    iv_lime_chat_msg_thumb.setVisibility(View.VISIBLE);
                    // 이름 출력
                    TextView tv_lime_chat_msg_char_name = itemView.findViewById(R.id.tv_lime_chat_msg_char_name);

                    tv_lime_chat_msg_char_name.setVisibility(View.VISIBLE);
                    TextView tv_lime_chat_msg_date = itemView.findViewById(R.id.tv_lime_chat_msg_date);

                    tv_lime_chat_msg_date.setVisibility(View.VISIBLE);
                    ConstraintLayout cl_lime_chat_room_msg_item_root = itemView.findViewById(R.id.cl_lime_chat_room_msg_item_root);
                    DarkModeUtils.setSpacing(cl_lime_chat_room_msg_item_root, 16, 14, 16, 14, getDisplayMetrics());
                    LinearLayout lt_lime_chat_msg_content_container = itemView.findViewById(R.id.lt_lime_chat_msg_content_container);

                    DarkModeUtils.setSpacing(lt_lime_chat_msg_content_container, 0, 4, 0, 0, getDisplayMetrics());
                    break;
                }
            }

            // The profile image is loaded only for FIRST and DEFAULT, the cases that leave the
            // thumbnail visible, so hidden thumbnails cause no image request.
            AppCompatImageView iv_lime_chat_msg_thumb = itemView.findViewById(R.id.iv_lime_chat_msg_thumb);
            if (iv_lime_chat_msg_thumb.getVisibility() == View.VISIBLE) {
                AppCompatImageView iv_lime_chat_msg_thumb2 = itemView.findViewById(R.id.iv_lime_chat_msg_thumb);
                DarkModeUtils.loadImage(iv_lime_chat_msg_thumb2, getRequestManager(), getMsgData().getSenderProfileImageUrl(), null);
            }
        }

        /**
         * [apply game icon] 케릭터 프로필 썸네일에 표시되는 게임 심볼 처리
         */
        private final void applyGameIcon() {
            View itemView = this.itemView;
            // The game icon is considered only when the message has an app id and the thumbnail is
            // visible after applyContinuityStyle.
            if (getMsgData().getAppId() != null) {
                AppCompatImageView iv_lime_chat_msg_thumb = itemView.findViewById(R.id.iv_lime_chat_msg_thumb);
                if (iv_lime_chat_msg_thumb.getVisibility() == View.VISIBLE) {
                    AppCompatImageView iv_lime_chat_profile_game_ic = itemView.findViewById(R.id.iv_lime_chat_profile_game_ic);
                    // The icon is hidden before dispatch, so it stays hidden unless
                    // GameIconCallback, which receives this same view, changes it.
                    iv_lime_chat_profile_game_ic.setVisibility(View.GONE);
                    AppCompatImageView iv_lime_chat_profile_game_ic2 = itemView.findViewById(R.id.iv_lime_chat_profile_game_ic);
                    GameChannelUtils.dispatchByGameCode(getMsgData().getAppId(), new GameIconCallback(iv_lime_chat_profile_game_ic2));
                    // The early return skips the final hide below, which would otherwise undo
                    // whatever the callback set.
                    return;
                }
            }
            // With no app id, or with the thumbnail hidden, the icon is hidden.
            AppCompatImageView iv_lime_chat_profile_game_ic = itemView.findViewById(R.id.iv_lime_chat_profile_game_ic);
            iv_lime_chat_profile_game_ic.setVisibility(View.GONE);
        }

        /**
         * [update read count info] 검색 키워드가 없을 때 읽음 카운트 표시
         * <ul>
         *  <li>PUBLISH 메시지: 메시지 텍스트 뒤에 카운트 붙이기</li>
         *  <li>그 외: 카운트 뷰에 표시</li>
         * </ul>
         *
         * @param [isTextType] PUBLISH 타입 여부
         */
        private final void updateReadCountInfo(boolean isTextType) {
            // While a search keyword is set, neither count method runs, so the row shows no new
            // count for this bind.
            if (TextUtils.isEmpty(getSearchKeyword())) {
                if (isTextType) {
                    appendReadCount();
                } else {
                    updateReadCountView();
                }
            }
        }

        /**
         * [apply refresh button] 메세지 전송 에러일경우 표시
         */
        private final void applyRefreshButton() {
            View itemView = this.itemView;
            // Only the exact success type "fail" shows the resend group. Any other value,
            // including null or "progress", hides it.
            if (Intrinsics.areEqual(getMsgData().getSuccessType(), "fail")) {
                Group group_lime_chat_msg_refresh_btn = itemView.findViewById(R.id.group_lime_chat_msg_refresh_btn);
                group_lime_chat_msg_refresh_btn.setVisibility(View.VISIBLE);
                AppCompatImageView iv_lime_chat_msg_thumb = itemView.findViewById(R.id.iv_lime_chat_msg_thumb);
                iv_lime_chat_msg_thumb.setVisibility(View.VISIBLE);
                // The profile is forced visible and reloaded even for MIDDLE or END rows, because
                // the continuity step hid it and skipped the load for them.
                DarkModeUtils.loadImage(iv_lime_chat_msg_thumb, getRequestManager(), getMsgData().getSenderProfileImageUrl(), null);
                TextView tv_lime_chat_msg_char_name = itemView.findViewById(R.id.tv_lime_chat_msg_char_name);
                tv_lime_chat_msg_char_name.setVisibility(View.VISIBLE);
                TextView tv_lime_chat_msg_date = itemView.findViewById(R.id.tv_lime_chat_msg_date);
                tv_lime_chat_msg_date.setVisibility(View.VISIBLE);
                ConstraintLayout cl_lime_chat_room_msg_item_root = itemView.findViewById(R.id.cl_lime_chat_room_msg_item_root);
                // These spacing values match the DEFAULT case of applyContinuityStyle, so a failed
                // message is laid out like a standalone message.
                DarkModeUtils.setSpacing(cl_lime_chat_room_msg_item_root, 16, 14, 16, 14, getDisplayMetrics());
                LinearLayout lt_lime_chat_msg_content_container = itemView.findViewById(R.id.lt_lime_chat_msg_content_container);
                DarkModeUtils.setSpacing(lt_lime_chat_msg_content_container, 0, 4, 0, 0, getDisplayMetrics());
            } else {
                Group group_lime_chat_msg_refresh_btn = itemView.findViewById(R.id.group_lime_chat_msg_refresh_btn);
                group_lime_chat_msg_refresh_btn.setVisibility(View.GONE);
            }
        }

        /**
         * 메시지 스타일 적용
         *
         * @param [isMyMsg] 내가 보낸메세지 인지 여부
         */
        private final void applyMessageStyle(boolean isMyMsg) {
            View itemView = this.itemView;
            int contentMsgColor;
            String subType = getMsgData().getSubType();
            // A null sub type is switched on as an empty string, which lands in the default case.
            switch (subType != null ? subType : "") {
                case "GUILD_FEDERATION": {
                    // 연맹 채팅 일 경우
                    AppCompatTextView tv_lime_chat_msg_text = itemView.findViewById(R.id.tv_lime_chat_msg_text);
                    // The federation icon is passed as the first drawable, with 4 as the last
                    // argument.
                    DarkModeUtils.setDrawables(tv_lime_chat_msg_text, getGuildFederationIcon(), null, null, null, 4);
                    // Messages from others get the federation colour; the user's own messages keep
                    // the shared my-message colour in every sub type.
                    if (!isMyMsg) {
                        // 채팅상대의 텍스트 색
                        contentMsgColor = R.color.lime_chat_guild_federation_text;
                    } else {
                        // 내 채팅의 텍스트 색
                        contentMsgColor = R.color.lime_chat_my_msg_text;
                    }
                    break;
                }

                case "GUILD_UNION": {
                    // 연합 채팅 일 경우
                    AppCompatTextView tv_lime_chat_msg_text = itemView.findViewById(R.id.tv_lime_chat_msg_text);
                    // Same pattern as federation, with the union icon and union text colour.
                    DarkModeUtils.setDrawables(tv_lime_chat_msg_text, getGuildUnionIcon(), null, null, null, 4);
                    if (!isMyMsg) {
                        // 채팅상대의 텍스트 색
                        contentMsgColor = R.color.lime_chat_guild_union_text;
                    } else {
                        // 내 채팅의 텍스트 색
                        contentMsgColor = R.color.lime_chat_my_msg_text;
                    }
                    break;
                }

                default: {
                    AppCompatTextView tv_lime_chat_msg_text = itemView.findViewById(R.id.tv_lime_chat_msg_text);
                    // The default case passes no drawables and 0, so no sub type icon is set for
                    // plain messages.
                    DarkModeUtils.setDrawables(tv_lime_chat_msg_text, null, null, null, null, 0);
                    if (!isMyMsg) {
                        contentMsgColor = R.color.lime_chat_msg_text;
                    } else {
                        contentMsgColor = R.color.lime_chat_my_msg_text;
                    }
                    break;
                }
            }

            TextView tv_lime_chat_msg_char_name = itemView.findViewById(R.id.tv_lime_chat_msg_char_name);
            // The one chosen colour is applied to both the sender name and the message text.
            DarkModeUtils.setTextColorRes(tv_lime_chat_msg_char_name, getMContext(), contentMsgColor);

            AppCompatTextView tv_lime_chat_msg_text2 = itemView.findViewById(R.id.tv_lime_chat_msg_text);
            DarkModeUtils.setTextColorRes(tv_lime_chat_msg_text2, getMContext(), contentMsgColor);

            TextView tv_lime_chat_msg_char_name2 = itemView.findViewById(R.id.tv_lime_chat_msg_char_name);
            // The sender name is resolved with the user's own profile.
            tv_lime_chat_msg_char_name2.setText(getMsgData().getSenderCharacterName(getMyCharacter()));
            AppCompatTextView tv_lime_chat_msg_char_name3 = itemView.findViewById(R.id.tv_lime_chat_msg_char_name);
            applyCharacterNameStyle(tv_lime_chat_msg_char_name3);

            ConstraintLayout lt_lime_chat_msg_web_link_container = itemView.findViewById(R.id.lt_lime_chat_msg_web_link_container);
            // The link preview container is hidden here, and this runs after applyLinkSpan in
            // bind.
            lt_lime_chat_msg_web_link_container.setVisibility(View.GONE);

            // 메세지 작성 시간 표시
            AppCompatTextView tv_lime_chat_msg_date = itemView.findViewById(R.id.tv_lime_chat_msg_date);
            // The creation timestamp is formatted by Android DateUtils with flags 16385 and the
            // holder's context.
            tv_lime_chat_msg_date.setText(DateUtils.formatDateTime(getMContext(), getMsgData().getDateCreated(), 16385));
        }

        /**
         * [apply link span] URL 메시지 링크 및 파싱 처리
         *
         * @param [isNeedLink]
         */
        private final void applyLinkSpan(boolean isNeedLink) {

            // IMAGE messages skip this step entirely; for others, nothing happens unless the text
            // view holds at least one URLSpan.
            if (isNeedLink) {
                View itemView = this.itemView;
                AppCompatTextView tv_lime_chat_msg_text = itemView.findViewById(R.id.tv_lime_chat_msg_text);
                if (tv_lime_chat_msg_text != null) {
                    URLSpan[] urls = tv_lime_chat_msg_text.getUrls();
                    if (urls != null && urls.length != 0) {
                        // Only the first URL in the text is previewed, and the full message text
                        // is passed along with it.
                        URLSpan urlSpan = tv_lime_chat_msg_text.getUrls()[0];
                        applyUrlPreview(urlSpan, tv_lime_chat_msg_text.getText().toString());
                    }
                }
            }
        }

        /**
         * [apply message visibility] 대화 차단 여부에 따른 뷰 노출 적용 - 차단(이미지,이모티콘 포함)
         */
        private final void applyBlockMsgVisibility() {
            // For a blocked message, shows the block notice and keeps the text container visible
            // only to host it, hiding the real text, emoticon, image, resend group and count view;
            // otherwise hides the notice and shows the text view.
            View itemView = this.itemView;
            // 메세지가 차단당했는지 확인
            if (getMsgData().isBlockMsg()) {
                // 차단메세지 보여줌
                // 채팅메세지 가림
                AppCompatTextView tv_lime_chat_msg_block_text = itemView.findViewById(R.id.tv_lime_chat_msg_block_text);
                tv_lime_chat_msg_block_text.setVisibility(View.VISIBLE);
                ConstraintLayout cl_lime_chat_msg_layout = itemView.findViewById(R.id.cl_lime_chat_msg_layout);
                cl_lime_chat_msg_layout.setVisibility(View.VISIBLE);
                AppCompatTextView tv_lime_chat_msg_text = itemView.findViewById(R.id.tv_lime_chat_msg_text);
                // The text container stays visible so the block notice inside it can show, while
                // the original message text is hidden.
                tv_lime_chat_msg_text.setVisibility(View.GONE);
                // 이미지 메세지 가림
                ImageView iv_lime_chat_msg_emoticon = itemView.findViewById(R.id.iv_lime_chat_msg_emoticon);
                iv_lime_chat_msg_emoticon.setVisibility(View.GONE);
                ConstraintLayout cl_lime_chat_image_layout = itemView.findViewById(R.id.cl_lime_chat_image_layout);
                cl_lime_chat_image_layout.setVisibility(View.GONE);
                // refresh icon 숨김
                Group group_lime_chat_msg_refresh_btn = itemView.findViewById(R.id.group_lime_chat_msg_refresh_btn);
                // A blocked message never shows the resend button, even when its send failed.
                group_lime_chat_msg_refresh_btn.setVisibility(View.GONE);

                // 읽음 카운트 숨김
                TextView tv_lime_chat_msg_unread_cnt = itemView.findViewById(R.id.tv_lime_chat_msg_unread_cnt);
                // This overrides any count that updateReadCountView showed earlier in the same
                // bind.
                tv_lime_chat_msg_unread_cnt.setVisibility(View.GONE);
            } else {
                // 차단상태 아닐 때
                // 차단메세지 숨김
                AppCompatTextView tv_lime_chat_msg_block_text = itemView.findViewById(R.id.tv_lime_chat_msg_block_text);
                tv_lime_chat_msg_block_text.setVisibility(View.GONE);
                // 채팅메세지 보여줌
                AppCompatTextView tv_lime_chat_msg_text = itemView.findViewById(R.id.tv_lime_chat_msg_text);
                // Only the text view is restored here; the emoticon and image visibility set by
                // the type step stay as they were.
                tv_lime_chat_msg_text.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Sets the translation line, its spinner and its failure icon from the message's
         * translation mode; every branch sets all three views, so no state from a previous bind
         * remains.
         */
        private final void applyTranslation() {

            View itemView = this.itemView;
            switch (getMsgData().getTranslationMode()) {
                case TRANSLATED: {
                    // 번역완료
                    TextView tv_lime_chat_msg_translation = itemView.findViewById(R.id.tv_lime_chat_msg_translation);
                    tv_lime_chat_msg_translation.setVisibility(View.VISIBLE);
                    TextView tv_lime_chat_msg_translation2 = itemView.findViewById(R.id.tv_lime_chat_msg_translation);
                    // TRANSLATED shows the translated text in the normal message colour with no
                    // drawables and no spinner.
                    tv_lime_chat_msg_translation2.setText(getMsgData().getTranslatedMsg());
                    ((AppCompatTextView) itemView.findViewById(R.id.tv_lime_chat_msg_translation)).setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.lime_chat_msg_text));
                    AppCompatTextView tv_lime_chat_msg_translation3 = itemView.findViewById(R.id.tv_lime_chat_msg_translation);
                    DarkModeUtils.setDrawableResources(tv_lime_chat_msg_translation3, 0, 0, 0, 0, 0);
                    ImageView iv_lime_chat_msg_translation_fail_icon = itemView.findViewById(R.id.iv_lime_chat_msg_translation_fail_icon);
                    iv_lime_chat_msg_translation_fail_icon.setVisibility(View.GONE);
                    ImageView pb_lime_chat_msg_translation = itemView.findViewById(R.id.pb_lime_chat_msg_translation);
                    pb_lime_chat_msg_translation.setVisibility(View.GONE);
                    return;
                }
                // INTRANSLATION shows the translating string in its own colour, shows the spinner
                // and starts its animation.
                case INTRANSLATION: {
                    TextView tv_lime_chat_msg_translation = itemView.findViewById(R.id.tv_lime_chat_msg_translation);
                    tv_lime_chat_msg_translation.setVisibility(View.VISIBLE);
                    TextView tv_lime_chat_msg_translation2 = itemView.findViewById(R.id.tv_lime_chat_msg_translation);
                    tv_lime_chat_msg_translation2.setText(itemView.getContext().getString(R.string.lime_chat_translating));
                    ((AppCompatTextView) itemView.findViewById(R.id.tv_lime_chat_msg_translation)).setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.lime_chat_translating_text));
                    AppCompatTextView tv_lime_chat_msg_translation3 = itemView.findViewById(R.id.tv_lime_chat_msg_translation);
                    DarkModeUtils.setDrawableResources(tv_lime_chat_msg_translation3, 0, 0, 0, 0, 0);
                    // 번역 진행 표시
                    ImageView pb_lime_chat_msg_translation = itemView.findViewById(R.id.pb_lime_chat_msg_translation);
                    pb_lime_chat_msg_translation.setVisibility(View.VISIBLE);
                    ImageView iv_lime_chat_msg_translation_fail_icon = itemView.findViewById(R.id.iv_lime_chat_msg_translation_fail_icon);
                    iv_lime_chat_msg_translation_fail_icon.setVisibility(View.GONE);
                    ImageView pb_lime_chat_msg_translation2 = itemView.findViewById(R.id.pb_lime_chat_msg_translation);
                    startProgressAnimation(pb_lime_chat_msg_translation2);
                    return;
                }
                // TRANSLATION_FAIL shows the failure string with a leading failure drawable and
                // the failure icon.
                case TRANSLATION_FAIL: {
                    TextView tv_lime_chat_msg_translation = itemView.findViewById(R.id.tv_lime_chat_msg_translation);
                    tv_lime_chat_msg_translation.setVisibility(View.VISIBLE);
                    ImageView pb_lime_chat_msg_translation2 = itemView.findViewById(R.id.pb_lime_chat_msg_translation);
                    pb_lime_chat_msg_translation2.setVisibility(View.GONE);
                    TextView tv_lime_chat_msg_translation3 = itemView.findViewById(R.id.tv_lime_chat_msg_translation);
                    tv_lime_chat_msg_translation3.setText(itemView.getContext().getString(R.string.lime_chat_translation_fail));
                    ((AppCompatTextView) itemView.findViewById(R.id.tv_lime_chat_msg_translation)).setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.lime_chat_translation_fail_text));
                    AppCompatTextView tv_lime_chat_msg_translation4 = itemView.findViewById(R.id.tv_lime_chat_msg_translation);
                    DarkModeUtils.setDrawableResources(tv_lime_chat_msg_translation4, R.drawable.ic_lime_chat_translation_fail, 0, 0, 0, 4);
                    ImageView iv_lime_chat_msg_translation_fail_icon = itemView.findViewById(R.id.iv_lime_chat_msg_translation_fail_icon);
                    // The failure icon is given the holder as click listener only in this branch;
                    // other branches hide it but leave its listener attached.
                    iv_lime_chat_msg_translation_fail_icon.setVisibility(View.VISIBLE);
                    ((ImageView) itemView.findViewById(R.id.iv_lime_chat_msg_translation_fail_icon)).setOnClickListener(this);
                    return;
                }
                // Any other mode hides the translation line, spinner and failure icon, and clears
                // the drawables.
                default: {
                    // 기본값
                    TextView tv_lime_chat_msg_translation = itemView.findViewById(R.id.tv_lime_chat_msg_translation);
                    tv_lime_chat_msg_translation.setVisibility(View.GONE);
                    ImageView pb_lime_chat_msg_translation3 = itemView.findViewById(R.id.pb_lime_chat_msg_translation);
                    pb_lime_chat_msg_translation3.setVisibility(View.GONE);
                    ImageView iv_lime_chat_msg_translation_fail_icon = itemView.findViewById(R.id.iv_lime_chat_msg_translation_fail_icon);
                    iv_lime_chat_msg_translation_fail_icon.setVisibility(View.GONE);
                    AppCompatTextView tv_lime_chat_msg_translation2 = itemView.findViewById(R.id.tv_lime_chat_msg_translation);
                    DarkModeUtils.setDrawableResources(tv_lime_chat_msg_translation2, 0, 0, 0, 0, 0);
                    return;
                }
            }
        }
    }

    /**
     * Simple class name, computed once when the class loads.
     */
    private static final String TAG = NormalLimeChatHolderFactory.class.getSimpleName();

    @NotNull
    public static final Companion Companion = new Companion();

    /**
     * Holder for static members; the private constructor leaves the Companion field as its only
     * instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }

}
