/*
 * A menu for a live-room user that shows the user's name in their theme color and a horizontal
 * list of theme colors fetched from the server, with a close action and a spectator-list action.
 * stack() attaches it: it stores the parent ViewGroup and user info, marks the user's current
 * color in the list, sets the title and animates the view in. If a color is selected, both actions
 * first send it with updateThemeColor. The close action then slides the menu out through pop().
 * The spectator action detaches the menu and opens SpectatorUserList on the same parent.
 */
package com.sybenex.sdk.community.ui.live.common;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.sdk.community.live.CommunityLiveError;
import com.sybenex.sdk.community.live.api.response.ResponseGetThemeColorList;
import com.sybenex.sdk.community.live.api.response.ResponseUpdateThemeColor;
import com.sybenex.sdk.community.live.api.response.model.StreamRoomUserInfo;
import com.sybenex.sdk.community.live.api.response.model.ThemeColorInfo;
import com.sybenex.sdk.community.live.api.socket.LimeSocketClient;
import com.sybenex.sdk.community.live.api.socket.MediaApiManager;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.iu.IUWindow;
import com.sybenex.sdk.community.ui.live.LView;
import com.sybenex.sdk.community.ui.live.adapter.ColorListAdapter;
import com.sybenex.sdk.community.ui.live.broadcast.ChatContract;
import com.sybenex.sdk.community.ui.live.spectatorsetting.SpectatorUserList;
import com.sybenex.sdk.community.ui.live.utils.AnimationUtil;

import java.util.ArrayList;

public class HorizontalMenuListView extends LView implements View.OnClickListener, IUWindow {

    private ColorListAdapter colorListAdapter;
    private View rootView;
    private ViewGroup viewGroup;
    private SpectatorUserList spectatorUserList;
    private StreamRoomUserInfo roomUserInfo;
    private TextView title;
    private ChatContract.Presenter chatPresenter;

    public HorizontalMenuListView(Context context, ChatContract.Presenter chatPresenter) {
        super(context);
        this.chatPresenter = chatPresenter;
    }

    /**
     * Fetches the color list only while no adapter exists. The adapter is built only when the
     * response holds at least one color. On an error or an empty list, colorListAdapter stays
     * null, and both buttons then skip the color update.
     */
    private void initHorizontalView() {

        if(colorListAdapter != null) {
            return;
        }

        LimeSocketClient.get().getThemeColorList(new MediaApiManager.RequestCallback<ResponseGetThemeColorList>() {
            @Override
            public void onResponse(ResponseGetThemeColorList response, CommunityLiveError error) {
                if( response == null || response.themeColorInfoList.size() <= 0 ) {
                    return;
                }

                ArrayList<String> themeColors = new ArrayList<>();
                for (ThemeColorInfo themeColorInfo : response.themeColorInfoList) {
                    themeColors.add(themeColorInfo.themeColor);
                }

                RecyclerView colorListRecyclerView = findViewById(R.id.color_list_recyclerview);
                colorListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                // Item clicks do nothing in this view; the selection is read only through
                // getSelectedItem when a button is pressed.
                colorListAdapter = new ColorListAdapter(themeColors, new ColorListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                    }
                });
                colorListRecyclerView.setAdapter(colorListAdapter);
            }
        });
    }

    /**
     * Creates the spectator list once, with the parent and game user id from stack(), and shows it
     * each time; roomUserInfo must already be set by stack().
     */
    private void openUserList() {
        if( spectatorUserList == null ) {
            spectatorUserList = new SpectatorUserList(chatPresenter,viewGroup,roomUserInfo.gameUserId);
        }
        spectatorUserList.stack();
    }

    /**
     * Detaches this view from the parent given to stack(); any exception, including a null parent
     * before stack() is called, is swallowed.
     */
    public void close() {
        try {
            viewGroup.removeView(this);

        } catch (Exception ex) {
        }
    }

    /**
     * Both this and closeUserList forward to the spectator list only once it has been created.
     */
    public void closeMenuList() {
        if( spectatorUserList != null ) {
            spectatorUserList.closeMenuList();
        }
    }

    public void closeUserList() {
        if( spectatorUserList != null ) {
            spectatorUserList.pop();
        }
    }


    @Override
    protected void init() {
        rootView = findViewById(R.id.root_view);
        findViewById(R.id.close_view).setOnClickListener(this);
        findViewById(R.id.spectator_list_view).setOnClickListener(this);
        title = (TextView)findViewById(R.id.user_name);
        initHorizontalView();
    }

    @Override
    public boolean isConsumedTouchEvent(float x, float y) {
        // Tests the point against the parent passed to stack(), not against this view alone.
        return isViewContains(viewGroup, (int)x, (int)y);
    }

    @Override
    protected int layout() {
        return R.layout.m2dia_horizental_menu_list;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // With no selected color the menu only slides out; otherwise it sends the color first and
        // slides out when the server replies.
        if (i == R.id.close_view) {
            //내가 선택한 color를 셋팅해준다. null 인경우 색상 변경 api 미호출
            if(colorListAdapter == null || colorListAdapter.getSelectedItem() == null) {
                pop();
            } else {
                updateThemeColorAndClose();
            }
        } else if (i == R.id.spectator_list_view) {
            //내가 선택한 color를 셋팅해준다. null 인경우 색상 변경 api 미호출
            if( colorListAdapter != null && colorListAdapter.getSelectedItem() != null) {
                // On this path, as on the else path, the menu is detached at once, without the
                // slide-down animation, before the user list opens.
                updateThemeColorAndUserList();
            } else {
                close();
                openUserList();
            }

        }
    }

    /**
     * Fades the whole view while rootView slides down; the view is removed only when the slide
     * ends, so it stays in the parent during the animation.
     */
    public void pop() {
        AnimationUtil.dissolveFadeOut(this);

        final Animation pushDownAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down);
        pushDownAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                close();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rootView.startAnimation(pushDownAnim);
    }

    /**
     * The overlay progress covers the request; the menu closes on any reply, whether or not error
     * is set.
     */
    private void updateThemeColorAndClose() {
        openOverlayProgress();
        LimeSocketClient.get().updateThemeColor(colorListAdapter.getSelectedItem(), new MediaApiManager.RequestCallback<ResponseUpdateThemeColor>() {
            @Override
            public void onResponse(ResponseUpdateThemeColor response, CommunityLiveError error) {
                closeOverlayProgress();
                pop();

            }
        });
    }

    /**
     * Sends the same request as updateThemeColorAndClose, but on reply the menu is detached
     * immediately and the spectator list is opened.
     */
    private void updateThemeColorAndUserList() {
        openOverlayProgress();
        LimeSocketClient.get().updateThemeColor(colorListAdapter.getSelectedItem(), new MediaApiManager.RequestCallback<ResponseUpdateThemeColor>() {
            @Override
            public void onResponse(ResponseUpdateThemeColor response, CommunityLiveError error) {
                closeOverlayProgress();

                close();
                openUserList();
            }
        });
    }

    /**
     * Must run before the buttons are used, because it sets the viewGroup and roomUserInfo that
     * close, openUserList and isConsumedTouchEvent read. Exceptions while filling in the selection
     * or title are swallowed, so the view is still attached and animated in.
     */
    public void stack(ViewGroup viewGroup, StreamRoomUserInfo roomUserInfo) {
        try {
            this.viewGroup = viewGroup;
            this.roomUserInfo = roomUserInfo;

            //사용자의 현재 테마 색상을 리스트에서 선택 상태로 표시한다.
            if(this.colorListAdapter != null) {
                if (roomUserInfo.userThemeColor != null) {
                    // Matches colors ignoring case, so #FF0000 and #ff0000 select the same item;
                    // if nothing matches, the earlier selection is left as it was.
                    for (int i = 0; i < this.colorListAdapter.getItemCount(); i++) {
                        if (this.colorListAdapter.getItem(i).equalsIgnoreCase(roomUserInfo.userThemeColor)) {
                            this.colorListAdapter.setItem(i);
                            break;
                        }
                    }
                } else {
                    //테마컬러가 없으면 선택 해제
                    this.colorListAdapter.setItem(-1);
                }
            }

            // The name is HTML-escaped and wrapped in a font tag carrying the theme color, which
            // Html.fromHtml renders in that color; a null name shows as the text null.
            String color = "<font color="+ roomUserInfo.userThemeColor+ ">";
            String name = TextUtils.htmlEncode(String.valueOf(roomUserInfo.name))+"</font>";

            title.setText(Html.fromHtml(color+name));
        } catch (Exception ex) {
        }
        // pop() undoes these two animations when the menu closes.
        viewGroup.addView(this);
        AnimationUtil.dissolveFadeIn(this);
        AnimationUtil.slideUp(rootView);
    }

    @Override
    public boolean onBackKeyPressed() {
        // Returns false, so this view does not handle the back key.
        return false;
    }
}
