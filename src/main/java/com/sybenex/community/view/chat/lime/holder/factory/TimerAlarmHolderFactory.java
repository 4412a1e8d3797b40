/*
 * Builds and binds the chat row for a timer alarm message. The factory passes 13 and the context
 * to its base class and inflates layout V4 into a TimerAlarmViewHolder. After the base bind runs,
 * bind writes the message text and its creation time into one TextView, then restyles just the
 * time as small text in color G2.
 */
package com.sybenex.community.view.chat.lime.holder.factory;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.format.DateUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sybenex.community.R;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.data.lime.LimeChannel;
import com.sybenex.community.data.lime.LimeMessage;
import com.sybenex.community.view.chat.lime.ChatContinuity;
import com.sybenex.community.view.chat.lime.holder.LimeChatViewHolder;

public final class TimerAlarmHolderFactory extends MessageViewHolderFactory {

    public TimerAlarmHolderFactory(Context mContext) {
        super(13, mContext);
    }

    @Override
    public LimeChatViewHolder createViewHolder(ViewGroup container) {
        // Each row is inflated from layout V4 into the given container and wrapped in the nested
        // holder.
        return new TimerAlarmViewHolder((MessageViewHolderFactory.Companion.inflate(container, R.layout.V4)));
    }

    public static final class TimerAlarmViewHolder extends LimeChatViewHolder {

        public TimerAlarmViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(LimeMessage msgData, int position, ChatContinuity.ContinuityType msgContinuityType, String searchKeyword, String divideDateString, String gearImgMsg, LimeChannel channel, UserProfile myCharacter, boolean isAnimaion, boolean isFirstMsg) {
            super.bind(msgData, position, msgContinuityType, searchKeyword, divideDateString, gearImgMsg, channel, myCharacter, isAnimaion, isFirstMsg);
            // Only the time of day is shown, in abbreviated form, formatted for the locale of the
            // holder's context.
            String timestamp = DateUtils.formatDateTime(this.getMContext(), this.getMsgData().getDateCreated(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_TIME);
            String timerMsg = getMsgData().getMessage() + " " + timestamp;

            View rootView = this.itemView;
            TextView msgView = (TextView)rootView.findViewById(R.id.gx);
            msgView.setText(timerMsg);

            // The time is always the tail of timerMsg, so its range comes from the lengths. For
            // example, "Timer done" plus " 3:05 PM" is 18 characters and the time is 7, so the
            // range is 11 to 18.
            int timestampStartIdx = timerMsg.length() - timestamp.length();
            int timestampEndIdx = timerMsg.length();

            View spanRootView = this.itemView;
            TextView spanMsgView = (TextView)spanRootView.findViewById(R.id.gx);
            CharSequence text = spanMsgView.getText();
            // Spans can be attached only when the view returns Spannable text. With any other
            // CharSequence the time keeps the default style.
            Spannable spannable = text instanceof Spannable ? (Spannable)text : null;
            if (spannable != null) {
                int grayDefaultColor = ContextCompat.getColor(this.getMContext(), R.color.G2);
                spannable.setSpan(new ForegroundColorSpan(grayDefaultColor), timestampStartIdx, timestampEndIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                Resources res = this.getMContext().getResources();
                // Unit 1 is density-independent pixels, so 11dp is turned into screen pixels: 22
                // at density 2.
                int spannedTextDp = (int)TypedValue.applyDimension(1, 11.0f, res.getDisplayMetrics());
                spannable.setSpan(new AbsoluteSizeSpan(spannedTextDp), timestampStartIdx, timerMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
    }
}
