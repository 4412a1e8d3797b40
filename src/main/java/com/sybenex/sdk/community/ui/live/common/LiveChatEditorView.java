/*
 * A chat input panel, shown as a popup, where the user types a message, may address it to one
 * viewer through an "@name" whisper prefix, and may attach a sticker picked from an emoticon
 * picker. Construction inflates the layout and wires the listeners, then asynchronously loads the
 * user's emoticon book, then the sticker list of each sheet. Every text change strips or drops the
 * whisper prefix, re-evaluates the send button and notifies the presenter. Sending goes through
 * sendMessage and then close. The whisper fields, the selected sticker and the sticker response
 * counter are state shared across these callbacks.
 */
package com.sybenex.sdk.community.ui.live.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.sybenex.sdk.community.board.api.BSession;
import com.sybenex.sdk.community.board.api.RuntimeEnvironment;
import com.sybenex.sdk.community.board.utils.DeviceUtils;
import com.sybenex.sdk.community.live.CommunityLiveError;
import com.sybenex.sdk.community.live.api.http.NemoHttpClient;
import com.sybenex.sdk.community.live.api.http.nemo.response.ResponseStickers;
import com.sybenex.sdk.community.live.api.http.nemo.response.ResponseUserBook;
import com.sybenex.sdk.community.live.api.http.nemo.response.model.Sheet;
import com.sybenex.sdk.community.live.api.http.nemo.response.model.Sticker;
import com.sybenex.sdk.community.live.api.http.nemo.response.model.UserSheets;
import com.sybenex.sdk.community.live.api.response.model.StreamRoomUserInfo;
import com.sybenex.sdk.community.live.api.socket.MediaApiManager;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.iu.IUWindowPanel;
import com.sybenex.sdk.community.ui.iu.common.Util;
import com.sybenex.sdk.community.ui.iu.utils.IUDeviceUtil;
import com.sybenex.sdk.community.ui.live.adapter.EmoticonBookAdapter;
import com.sybenex.sdk.community.ui.live.adapter.EmoticonGridAdapter;
import com.sybenex.sdk.community.ui.live.adapter.EmoticonPagerAdapter;
import com.sybenex.sdk.community.ui.live.broadcast.ChatContract;
import com.sybenex.sdk.community.ui.live.model.NemoEmoticonSheet;
import com.sybenex.sdk.community.ui.live.utils.AnimationUtil;
import com.sybenex.sdk.community.utils.CLog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Because the layout is inflated with attachToRoot false, this RelativeLayout never holds rootView
 * itself; rootView is displayed through IUWindowPanel.openPopup in showKeyboard.
 */
public class LiveChatEditorView extends RelativeLayout implements View.OnClickListener{

    private View rootView;
    /**
     * Receives text-change updates, sticker and text sends, and the close notification.
     */
    private ChatContract.Presenter presenter;
    /**
     * Built by initEmoticonBook with default sheets first, then user sheets; the same index is
     * used by the book tabs, the pager pages and the per-sheet sticker requests.
     */
    private List<NemoEmoticonSheet> emoticonSheetsList;
    /**
     * The visibility of selectedEmoticonView doubles as the "sticker attached" flag that
     * checkSelectBtn reads.
     */
    private View emoticonView, selectedEmoticonView;
    private ViewPager emoticonViewPager;
    private EmoticonBookAdapter emoticonBookAdapter;
    private CustomEditText chatCustomEditText;
    private ImageView editorEmoticonImageView;
    private ImageView editorSendImageView;
    /**
     * The image view the chosen sticker preview is loaded into; it is also registered for clicks,
     * and tapping it removes the sticker.
     */
    private ImageView selectedEmoticonCloseImageView;
    private int yOffset;
    /**
     * Set by a grid click, cleared by closeAnimationItem and close, and sent by sendMessage.
     */
    private Sticker selectedSticker;
    /**
     * The whisper target; set by setText, and cleared when the text stops starting with
     * whisperName or after a text message is sent.
     */
    private String whisperId;
    private String whisperName;
    private String whisperColor;
    /**
     * Counts answered sticker requests across all sheets; the pager is built when it reaches the
     * sheet count.
     */
    private int stickerResponseCount;

    public LiveChatEditorView(Context context, ChatContract.Presenter presenter) {
        super(context);
        this.presenter = presenter;
        init();
    }

    protected void init() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.m2dia_editor, this, false);

        // From API 29, pad the bottom (portrait) or the right side (landscape) by the navigation
        // bar size when the panel decor exceeds the root by exactly that amount. Example: decor
        // height 2400, root 2274, bar 126 gives a difference of 126, so the bottom padding becomes
        // 126.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            CLog.d("padding calculation");
            int heightNavigationBar = DeviceUtils.getNavigationBarHeight(getContext());
            int orientation = getResources().getConfiguration().orientation;
            if(orientation == Configuration.ORIENTATION_PORTRAIT) {
                if(IUWindowPanel.get().getPanelDecorView().getHeight()!= IUWindowPanel.get().getRootView().getHeight()
                        && IUWindowPanel.get().getPanelDecorView().getHeight() - IUWindowPanel.get().getRootView().getHeight() == heightNavigationBar) {
                    rootView.setPadding(0, 0, 0, heightNavigationBar);
                }
            } else {
                if(IUWindowPanel.get().getPanelDecorView().getWidth() != IUWindowPanel.get().getRootView().getWidth()
                        && IUWindowPanel.get().getPanelDecorView().getWidth() - IUWindowPanel.get().getRootView().getWidth() == heightNavigationBar) {
                    rootView.setPadding(0, 0, heightNavigationBar, 0);
                }
            }
        }

        rootView.findViewById(R.id.editorCloseImageView).setOnClickListener(this);
        // selectedEmoticon
        rootView.findViewById(R.id.selectedEmoticonCloseImageView).setOnClickListener(this);

        chatCustomEditText = rootView.findViewById(R.id.chatCustomEditText);

        /** EditorEmoticonImageView */
        editorEmoticonImageView = rootView.findViewById(R.id.editorEmoticonImageView);
        editorEmoticonImageView.setOnClickListener(this);
        // Selected means the picker is closed and the next tap opens it; onClick keeps this flag
        // in step with the picker.
        editorEmoticonImageView.setSelected(true);

        editorSendImageView = rootView.findViewById(R.id.editorSendImageView);
        editorSendImageView.setOnClickListener(this);
        try {
            // At this point selectedEmoticonView is still unassigned, so the call ends in
            // checkSelectBtn's own catch and the send button keeps its layout state.
            checkSelectBtn(chatCustomEditText.getText().toString());
        } catch (Exception ignored) { }
        chatCustomEditText.setOnClickListener(this);
        // Back in the field closes the whole editor, not only the keyboard.
        chatCustomEditText.setOnBackPressListener(onBackPressListener);
        chatCustomEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = "";
                // Empty text skips checkWhisperText, so whisper state survives an empty field.
                // Example with whisperName "@Kim": "@Kim hi" gives " hi" and enables send, while
                // "@Kim " gives " " and disables it.
                if(s.toString().length() > 0){
                    text = checkWhisperText(s.toString());
                }

                checkSelectBtn(text);

                // whisperName may have just been nulled by checkWhisperText, so the presenter sees
                // the current whisper state.
                presenter.sendChatDataAfterTextChanged(whisperName, text);
            }
        });

        chatCustomEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Focus moving in either direction drops any attached sticker.
                closeAnimationItem();

                if (hasFocus) {
                    // The caret goes to the end so typing continues after a whisper prefix.
                    chatCustomEditText.setSelection(chatCustomEditText.getText().length());
                    IUDeviceUtil.showSoftKeyboard(chatCustomEditText);
                } else {
                    IUDeviceUtil.hideSoftKeyboard(chatCustomEditText);
                }
            }
        });

        emoticonView = rootView.findViewById(R.id.liveChatEmoticon);
        try{
            // With no game info the request still goes out with a null character id.
            String characterId = BSession.get().getGameInfo() != null ? BSession.get().getGameInfo().getCharacterId() : null;
            String appKey = RuntimeEnvironment.GAMEDATA_GAME_KEY;
            // Asynchronous; a null response leaves the picker empty, and an exception while
            // starting the request is swallowed.
            NemoHttpClient.get().getUserBook(characterId, appKey, "gif", new MediaApiManager.RequestCallback<ResponseUserBook>() {
                @Override
                public void onResponse(ResponseUserBook response, CommunityLiveError error) {
                    if(response != null) {
                        initEmoticonBook(response);
                    }
                }
            });
        } catch (Exception ignored) {

        }

        emoticonViewPager = emoticonView.findViewById(R.id.emoticons_pager);

        selectedEmoticonView = rootView.findViewById(R.id.selectedEmoticonView);

        selectedEmoticonCloseImageView = (ImageView) rootView.findViewById(R.id.selectedEmoticonCloseImageView);
        yOffset = Util.getDeviceHeight(getContext()) - Util.dpToPx(195.0F);
    }

    private CustomEditText.OnBackPressListener onBackPressListener = new CustomEditText.OnBackPressListener() {
        @Override
        public void onBackPress() {
            close();
        }
    };

    public void close() {
        // Relies on the context being an Activity, since getActivity returns null otherwise.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        selectedSticker = null;

        // The sticker is cleared and the popup closed before the view resets; the presenter is
        // told last.
        IUWindowPanel.closePopup(rootView);

        closeAnimationItem();
        closeEmoticonWindow();

        presenter.closeEditor();
    }

    public void showKeyboard() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Requesting focus fires the focus listener, which moves the caret and shows the keyboard.
        IUWindowPanel.openPopup(rootView);
        chatCustomEditText.requestFocus();
    }

    private void initEmoticonBook(ResponseUserBook response) {

        this.emoticonSheetsList = new ArrayList<>();
        /** COMMON EMOTICON ADD */
        for (Sheet sheet : response.defaultSheets) {
            NemoEmoticonSheet nemoEmoticonSheet = new NemoEmoticonSheet();
            nemoEmoticonSheet.setSheetId(sheet.id);
            nemoEmoticonSheet.setAttribute(sheet.attribute);
            emoticonSheetsList.add(nemoEmoticonSheet);
        }
        /** USER EMOTICON ADD */
        for (UserSheets userSheet : response.userSheets) {
            NemoEmoticonSheet nemoEmoticonSheet = new NemoEmoticonSheet();
            nemoEmoticonSheet.setSheetId(userSheet.sheet.id);
            nemoEmoticonSheet.setAttribute(userSheet.sheet.attribute);
            emoticonSheetsList.add(nemoEmoticonSheet);
        }

        int sheetCnt = emoticonSheetsList.size();

        // With zero sheets no adapter is set and no sticker request is made, so the pager never
        // gets an adapter.
        if(sheetCnt <= 0) {
            return;
        }

        RecyclerView bookList = emoticonView.findViewById(R.id.emoticon_book_recyclerview);
        bookList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // Tapping a book tab moves the pager and the tab highlight together.
        emoticonBookAdapter = new EmoticonBookAdapter(this.emoticonSheetsList, new EmoticonBookAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                emoticonViewPager.setCurrentItem(position);
                emoticonBookAdapter.setSelectedItem(position);
                emoticonBookAdapter.notifyDataSetChanged();
            }
        });

        bookList.setAdapter(emoticonBookAdapter);

        for(int i = 0; i < sheetCnt; ++i) {
            // One request per sheet, each bound to its index so results land in the right sheet
            // whatever order they arrive in.
            initEmoticonPage(i);
        }
    }

    private void initEmoticonPage(final int position) {
        try{
            NemoHttpClient.get().getStickers(emoticonSheetsList.get(position).getSheetId(), "gif", new MediaApiManager.RequestCallback<ResponseStickers>() {
                @Override
                public void onResponse(ResponseStickers response, CommunityLiveError error) {
                    // A failed or empty answer leaves that sheet's stickers unset.
                    if(response != null && response._embedded != null) {
                        emoticonSheetsList.get(position).setStickers(response._embedded.stickers);
                    }

                    // The pager is built once every sheet's request has answered, in any order,
                    // whether or not each request succeeded.
                    if(++stickerResponseCount == emoticonSheetsList.size()) {
                        initEmoticonSticker();
                    }
                }
            });
        } catch (Exception ignored) { }

    }

    private void initEmoticonSticker() {
        emoticonViewPager.setAdapter(new EmoticonPagerAdapter(getContext(), emoticonSheetsList, new EmoticonGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Sticker sticker) {
                selectedSticker = sticker;

                final RequestOptions options = RequestOptions.placeholderOf(R.drawable.ic_ncc_key_emoticon_default)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                // The first media entry of type gif or png is shown: a gif is loaded as an
                // animation from a parsed Uri, a png as a still image. Entries of other types are
                // skipped, and the loop stops at the first match.
                for (Sticker.Media media : sticker.media) {
                    if (media.type.equals("gif")) {
                        // Shows the preview before loading so checkSelectBtn already sees a
                        // visible sticker.
                        isAnimationItem(true);
                        Glide.with(getContext()).asGif().load(Uri.parse(media.url)).apply(options)
                                .into(selectedEmoticonCloseImageView);
                        break;
                    }

                    if (media.type.equals("png")) {
                        isAnimationItem(true);
                        Glide.with(getContext()).load(media.url).apply(options)
                                .into(selectedEmoticonCloseImageView);
                        break;
                    }
                }
            }
        }));

        // Swiping pages moves the book highlight, keeping tabs and pages in sync.
        emoticonViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                emoticonBookAdapter.setSelectedItem(position);
                emoticonBookAdapter.notifyDataSetChanged();
            }
        });

        emoticonViewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View view) {
        if(R.id.editorCloseImageView == view.getId()) {
            close();
        }
        /** editorSendImageView */
        else if(R.id.editorSendImageView == view.getId()) {
            // checkSelectBtn disables this view when there is neither text nor a sticker, so such
            // taps are ignored.
            if(!editorSendImageView.isEnabled()) {
                return;
            }
            // The editor closes whatever sendMessage returns.
            sendMessage(chatCustomEditText.getText().toString());
            close();
        }
        /** EditorEmoticonImageView */
        else if(R.id.editorEmoticonImageView == view.getId()) {
            // The flag is read before toggling: true opens the picker and ends false, false closes
            // it and ends true.
            boolean isOpen = view.isSelected();

            if(isOpen) {
                showEmoticonWindow();
            } else {
                closeEmoticonWindow();
            }

            view.setSelected(!isOpen);
        }
        /** SelectedEmoticonCloseImageView */
        else if(R.id.selectedEmoticonCloseImageView == view.getId()) {
            closeAnimationItem();
        }
        /** ChatCustomEditText */
        else if(R.id.chatCustomEditText == view.getId()) {
            // Tapping the text field swaps the picker back for the keyboard.
            closeEmoticonWindow();
            IUDeviceUtil.showSoftKeyboard(chatCustomEditText);
        }
    }

    /**
     * The keyboard is hidden first so the picker takes its place.
     */
    public void showEmoticonWindow() {
        IUDeviceUtil.hideSoftKeyboard(chatCustomEditText);

        editorEmoticonImageView.setSelected(false);

        emoticonView.setVisibility(View.VISIBLE);
        AnimationUtil.slideUp(emoticonView);
    }

    private void closeEmoticonWindow() {
        // The keyboard is shown again as the picker leaves.
        IUDeviceUtil.showSoftKeyboard(chatCustomEditText);

        editorEmoticonImageView.setSelected(true);

        Animation slide = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding only when the slide ends lets the slide-down animation be seen.
                emoticonView.setVisibility(View.GONE);
            }
        });
        emoticonView.startAnimation(slide);
    }

    private void closeAnimationItem() {
        // Clearing the preview through isAnimationItem also recomputes the send button.
        selectedEmoticonCloseImageView.setImageDrawable(null);
        isAnimationItem(false);

        selectedSticker = null;
    }

    /**
     * The visibility has to change before the send check runs, because checkSelectBtn reads it;
     * the text passed in has the whisper prefix removed.
     */
    private void isAnimationItem(boolean isAnimation) {
        if(isAnimation){
            selectedEmoticonView.setVisibility(View.VISIBLE);
        }else {
            selectedEmoticonView.setVisibility(View.GONE);
        }
        try {
            checkSelectBtn(checkWhisperText(chatCustomEditText.getText().toString()));
        } catch (Exception e) {}
    }

    private void checkSelectBtn(String text){
        try {
            // An attached sticker enables sending on its own. Otherwise the text must be
            // non-blank: "   " disables the button, " a" enables it. Any exception is swallowed.
            if (selectedEmoticonView.getVisibility() == View.VISIBLE) {
                editorSendImageView.setEnabled(true);
            } else {
                // editText 값이 없으면 Disabled
                if (text != null && text.trim().length() > 0) {
                    editorSendImageView.setEnabled(true);
                } else {
                    editorSendImageView.setEnabled(false);
                }
            }
        } catch (Exception e){ }
    }

    private String checkWhisperText(String text) {
        if(whisperId != null && whisperName != null) {
            // The caret is saved before setText, which would move it.
            int position = chatCustomEditText.getSelectionStart();
            // Example with whisperName "@Kim": "@Kim hi" returns " hi". An edited prefix such as
            // "@Ki hi" takes the else branch.
            if(text.startsWith(whisperName)){
                return text.substring(whisperName.length());
            } else {
                whisperName = null;
                whisperId = null;

                // Rewriting the field drops the whisper colour span and fires afterTextChanged
                // again; that nested pass sees no whisper and returns the text unchanged.
                chatCustomEditText.setText(text);
                chatCustomEditText.setSelection(position);
                return text;
            }
        } else {
            // If only one of whisperId and whisperName is set, both are cleared.
            whisperId = null;
            whisperName = null;
        }
        return text;
    }

    public void setText(StreamRoomUserInfo userInfo, String inputString) {
        // A null userInfo clears only whisperId; whisperName and whisperColor keep their values,
        // and checkWhisperText then clears whisperName.
        whisperId = null == userInfo ? null : userInfo.gameUserId;
        if(null != userInfo) {
            whisperId = userInfo.gameUserId;
            whisperName = "@"+ userInfo.name;
            whisperColor = "#f961e9";
        }

        // This checks inputString before the field changes; any setText below fires
        // afterTextChanged, which checks again.
        checkSelectBtn(inputString);

        if(whisperId != null && whisperName != null){
            // The prefix is written only when no input string is given; with a whisper set and a
            // non-null inputString, the field is left unchanged.
            if(inputString == null){
                Spannable finalText = new SpannableStringBuilder(whisperName +" ");
                // The colour covers only the "@name" part, so text typed after the trailing space
                // is uncoloured. Example: name "Kim" gives "@Kim " with the span over 0 to 4.
                finalText.setSpan(new ForegroundColorSpan(Color.parseColor(whisperColor)), 0, whisperName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                chatCustomEditText.setText(finalText);
            }
        } else if(inputString != null){
            chatCustomEditText.setText(inputString);
        }
    }

    public boolean sendMessage(String message){
        // A sticker is sent on its own, whether or not there is text.
        if(selectedSticker != null){
            presenter.sendChatSticker(selectedSticker, whisperId);
        }

        if(message.length() > 0) {
            if(whisperId != null && whisperName != null){
                // Pattern.quote makes regex characters in the name match literally; only the first
                // occurrence is removed. Example: "@Kim  hi " becomes "  hi ", then "hi" after
                // trim.
                message = message.replaceFirst(Pattern.quote(whisperName), "");
            }

            message = message.trim();
            if (message.length() <= 0) {
                // Text that is blank after stripping returns false and leaves the whisper state
                // and the field unchanged.
                return false;
            }

            presenter.sendChatMessage(message, whisperId);

            whisperColor = null;
            whisperName = null;
            whisperId = null;

            // Emptying the field fires afterTextChanged with empty text, which disables the send
            // button unless a sticker is still shown.
            chatCustomEditText.setText("");
        }
        // An empty message returns true whether or not a sticker was sent.
        return true;
    }

    protected Activity getActivity() {
        if (getContext() instanceof Activity) {
            return (Activity) getContext();
        }
        return null;
    }
}
