/*
 * Renders an expandable list in which each CharacterGroup is headed by its own profile and its
 * children are UserProfile rows. Child rows show a portrait, a name, an intro and a server line
 * built by dispatching on the profile's class; a group whose only child is "empty" shows a
 * placeholder chosen by mode. When statusHidden is true, rows show checkboxes, and the selected
 * and excludedMap maps (both keyed by channel key) set each row's enabled state, check state and
 * background. toggleSelection and updateSelection change the selection, post a CharacterEvent and
 * rebind every row. The adapter also serves StickyHeaderDecoration: it maps flat positions to
 * group indexes through the library's expandableList and binds the pinned header view. Setters for
 * mode, flags, listeners and excludedMap only take effect at the next bind.
 */
package com.sybenex.community.adapter;

import org.greenrobot.eventbus.EventBus;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.sybenex.community.R;
import com.sybenex.community.analytics.CommunityConstants;
import com.sybenex.community.data.Bns2ChannelInfo;
import com.sybenex.community.data.CharacterDetail;
import com.sybenex.community.data.CharacterGroup;
import com.sybenex.community.data.CharacterInfo;
import com.sybenex.community.data.CharacterInfo2;
import com.sybenex.community.data.ClassKindData;
import com.sybenex.community.data.L2mCharacter;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.data.GameCodes.GameType;
import com.sybenex.community.fragment.CharacterListFragment;
import com.sybenex.community.config.GameCodeUtils;
import com.sybenex.community.config.GameConstants;
import com.sybenex.community.callback.ChannelCallback;
import com.sybenex.community.callback.ChannelListener;
import com.sybenex.community.callback.CharacterEvent;
import com.sybenex.community.utils.GameChannelUtils;
import com.sybenex.community.utils.ImageUtils;
import com.sybenex.community.utils.Logger;
import com.sybenex.community.utils.ViewInject;
import com.sybenex.community.utils.ViewInjector;
import com.sybenex.community.utils.glide.ImageLoader;
import com.sybenex.sdk.community.board.utils.Nc2HtmlUtils;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.ExpandCollapseController;
import com.thoughtbot.expandablerecyclerview.listeners.OnGroupClickListener;
import com.thoughtbot.expandablerecyclerview.models.ExpandableList;
import com.thoughtbot.expandablerecyclerview.models.ExpandableListPosition;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class CharacterGroupAdapter extends ExpandableRecyclerViewAdapter<CharacterGroupAdapter.GroupViewHolder, CharacterGroupAdapter.ChildViewHolder> implements StickyHeaderDecoration.HeaderAdapter {
    /**
     * Log tag used when notifyDataSetChanged throws inside setGroups.
     */
    private static final String TAG = "r";
    private Context context;
    private Handler handler;
    /**
     * Attached to enabled child rows and their checkboxes; the click handler reads the profile and
     * group back from the R.string.Eo and R.string.Fo tags.
     */
    private View.OnClickListener itemClickListener;
    /**
     * Attached to group rows at bind time, and only when non-null.
     */
    private View.OnClickListener headerClickListener;

    /**
     * When true, child rows show a checkbox and selection colours, and the intro text is hidden.
     */
    private boolean statusHidden = false;

    /**
     * Chooses the placeholder text for a group that holds only the "empty" item.
     */
    private CharacterListFragment.ShareFragmentType mode = CharacterListFragment.ShareFragmentType.DEFAULT;
    /**
     * Keyed by GameChannelUtils.toChannelKey; the LinkedHashMap keeps click order, and that order
     * carries into the copy posted with each CharacterEvent.
     */
    private LinkedHashMap<String,UserProfile> selected = new LinkedHashMap<>();
    /**
     * Rows whose channel key is in this map are bound disabled and unclickable, and its size
     * counts against the selection limit in updateSelection.
     */
    private HashMap<String,UserProfile> excludedMap = new HashMap<>();

    /**
     * When true, the first child of a group whose profile is non-null shows the header container.
     */
    private boolean showTopItem = false;

    /**
     * When false, group rows are laid out with zero height.
     */
    private boolean wrapHeader = true;

    /**
     * Last group index returned by getHeaderId; it is returned again for positions that do not
     * resolve to a child of an expanded group.
     */
    private int stickyPosition = RecyclerView.NO_POSITION;

    private RequestManager requestManager;

    /**
     * The groups go to the library base class, which builds expandableList and the expand/collapse
     * controller from them.
     */
    public CharacterGroupAdapter(Context context, RequestManager glideRequestManager, List<? extends ExpandableGroup> groups) {
        super(groups);
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper());
        this.requestManager = glideRequestManager;
    }

    /**
     * A null profile is ignored. Unchecking removes the profile's channel key. Checking is refused
     * with a toast when selected plus excluded already reach max_limit; for example, with a limit
     * of 10, 3 excluded and 7 selected, 3 + 7 = 10 >= 10, so nothing is added and no event is
     * posted. clanGroup must be non-null, because its profile goes into the event.
     */
    private void updateSelection(UserProfile selectedProfile, CharacterGroup clanGroup, boolean isChecked) {
        if(selectedProfile == null){
            return;
        }
        String key = GameChannelUtils.toChannelKey(selectedProfile);
        if (!isChecked) {
            selected.remove(key);
        } else {
            if ((selected.size() + excludedMap.size()) >= CommunityConstants.GuildApiPaths.max_limit.intValue()) {
                Toast.makeText(context, R.string.ha, Toast.LENGTH_SHORT).show();
                return;
            }
            selected.put(key,selectedProfile);
        }

        // Posted on both add and remove; the map is copied, so later changes to selected do not
        // reach subscribers.
        EventBus.getDefault().post(new CharacterEvent(selectedProfile, new LinkedHashMap<>(selected), clanGroup.getProfile()));

        // Rebinds every row, because each row's checkbox and background depend on the whole
        // selection.
        notifyDataSetChanged();
    }

    /**
     * Acts only when onBindChildViewHolder has already made the container visible, so rows without
     * a header ignore the text; empty text hides the header.
     */
    private void setHeaderText(ChildViewHolder holder, String headerText) {
        if (holder.headerContainer.getVisibility() == View.GONE) {
            return;
        }

        if (TextUtils.isEmpty(headerText)) {
            holder.headerContainer.setVisibility(View.GONE);
        } else {
            holder.headerText.setText(headerText);
            holder.headerContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Bind order matters: divider, then the empty placeholder with an early return, then the
     * content fields, header, server line and selection state. The per-type callbacks run after
     * the header's visibility is decided, because setHeaderText relies on it.
     */
    @Override
    public void onBindChildViewHolder(ChildViewHolder childViewHolder, int groupIposition, ExpandableGroup group, int childIposition) {
        UserProfile profile = (UserProfile) group.getItems().get(childIposition);
        final CharacterGroup characterGroup = ((CharacterGroup) group);

        // A null item returns before any view is reset, so a recycled holder keeps whatever it
        // showed before.
        if (profile == null) {
            return;
        }

        //divider
        if ( group.getItemCount() - 1 > childIposition ) {
            // Hidden on children whose index is below group.getItemCount() - 1. With getItemCount() = 3, only index 2
            // shows it.
            childViewHolder.divider.setVisibility(View.GONE);
        } else {
            childViewHolder.divider.setVisibility(View.VISIBLE);
        }

        //set empty layout
        if(TextUtils.equals("empty",profile.getCharacterId()) && group.getItemCount() == 1 ) {
            // The placeholder shows only when the group's single item has the id "empty"; an
            // "empty" item in a larger group is bound as a normal row. The early return below
            // leaves the itemView click listener as the recycled holder had it.
            childViewHolder.emptyLayout.setVisibility(View.VISIBLE);
            childViewHolder.contentsLayout.setVisibility(View.GONE);
            // Mode values not listed here leave emptyText as it was.
            switch (mode) {
                case INVITE:
                case CREATE:
                    childViewHolder.emptyText.setText(R.string.t6);
                    break;
                case SHARE:
                    childViewHolder.emptyText.setText(R.string.ho);
                    break;
                case DEFAULT:
                    // In DEFAULT mode the text follows the game of the code. BNS2 and
                    // TricksterM fall back to the interface defaults.
                    GameChannelUtils.dispatchByLegacyCode(profile.getGameCode(), new ChannelCallback() {
                        @Override
                        public void onLinm() {
                            childViewHolder.emptyText.setText(R.string.b1);
                        }
                        @Override
                        public void onBns() {
                            childViewHolder.emptyText.setText(R.string.v2);
                        }
                        @Override
                        public void onAion() {
                            childViewHolder.emptyText.setText(R.string.v2);
                        }
                        @Override
                        public void onL2m() {
                            childViewHolder.emptyText.setText(R.string.hn);
                        }
                        @Override
                        public void onBns2() {
                            ChannelCallback.super.onBns2();
                        }
                        @Override
                        public void onTricksterM() {
                            ChannelCallback.super.onTricksterM();
                        }
                    });
                    break;
            }

            // Tags are set so a click on the placeholder still reaches the profile and its group.
            childViewHolder.itemView.setTag(R.string.Eo, profile);
            childViewHolder.itemView.setTag(R.string.Fo, characterGroup);

            return;

        } else {
            childViewHolder.contentsLayout.setVisibility(View.VISIBLE);
            childViewHolder.emptyLayout.setVisibility(View.GONE);
        }

        //status(intro)
        if (getStatusHidden() || TextUtils.isEmpty(profile.getIntro())) {
            // The intro is hidden in selection mode or when empty; otherwise it is HTML-unescaped
            // and trimmed.
            childViewHolder.statusText.setVisibility(View.GONE);
        } else {
            childViewHolder.statusText.setVisibility(View.VISIBLE);
            childViewHolder.statusText.setText(Nc2HtmlUtils.unescape(profile.getIntro()).trim());
        }

        childViewHolder.nameText.setText(profile.getName());

        // Reset on every bind because holders are recycled between rows.
        childViewHolder.meMark.setVisibility(View.GONE);

        //본캐구분
        if (characterGroup != null && profile.getCharacterId().equals(characterGroup.getProfile().getCharacterId())) {
            // The row for the group's own profile gets the "me" mark, and the group profile's
            // intro replaces the child's text. In selection mode statusText stays GONE even though
            // its text changes. Reaching this line requires characterGroup.getProfile() to be
            // non-null.
            childViewHolder.meMark.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(characterGroup.getProfile().getIntro())) {
                childViewHolder.statusText.setText(Nc2HtmlUtils.unescape(characterGroup.getProfile().getIntro()).trim());
            }
        }

        // For the PLAYNC game code the profile's own image URL is used; other codes build one from
        // the game code and the profile.
        final String portraitUrl = TextUtils.equals(profile.getGameCode(), GameType.convert(GameType.PLAYNC, GameConstants.GAME_CODE)) ? profile.getProfileImageUrl() : ImageUtils.buildProfileUrl(profile.getGameCode(),profile);
        ImageLoader.loadRedirectingUrl(this.requestManager, childViewHolder.portrait, portraitUrl);

        //header on the first child
        final boolean isSpecialTab =  (characterGroup != null && characterGroup.getProfile() != null) && showTopItem && childIposition == 0;

        // The header shows only on child 0, when showTopItem is set and the group has a profile;
        // the callbacks below then fill it in or hide it through setHeaderText.
        if (isSpecialTab ) {
            childViewHolder.headerContainer.setVisibility(View.VISIBLE);
        } else {
            childViewHolder.headerContainer.setVisibility(View.GONE);
        }

        // Each implemented branch casts the group's profile to the same class as the child, so a
        // group must hold profiles of a single type or the cast throws.
        GameChannelUtils.dispatchTypedChannel(profile, new ChannelListener() {
            @Override
            public void onCharacterDetail(CharacterDetail characterDetail) {
                if(characterGroup != null) {
                    final CharacterDetail c = (CharacterDetail) characterGroup.getProfile();

                    String text = "";
                    if (c != null && c.getGuild() != null) {
                        // With no guild the text stays empty, and setHeaderText then hides the
                        // header.
                        text = String.format(context.getString(R.string.V1), c.getGuild().getName());
                    }
                    setHeaderText(childViewHolder,text);
                }

                // The server line joins class and server with "・", for example "Knight" and "Aden"
                // give "Knight・Aden"; with no class name it is just "Aden".
                String gameSpecificText = "";
                if (!TextUtils.isEmpty(characterDetail.getClassName())) {
                    gameSpecificText += characterDetail.getClassName() + "・";
                }

                childViewHolder.serverText.setText(gameSpecificText + characterDetail.getServerName());
            }

            @Override
            public void onClassKindData(ClassKindData classKindData) {
            }

            @Override
            public void onBns2ChannelInfo(Bns2ChannelInfo bns2ChannelInfo) {
            }

            @Override
            public void onCharacterInfo(CharacterInfo characterInfo) {
                if(characterGroup != null) {
                    final CharacterInfo c = (CharacterInfo) characterGroup.getProfile();

                    String text = "";
                    if (c != null && c.getGuild() != null) {
                        text = String.format(context.getString(R.string.U1), c.getGuild().getGuildName());
                    }
                    setHeaderText(childViewHolder, text);
                }

                String gameSpecificText = "";
                if (!TextUtils.isEmpty(characterInfo.getJobName())) {
                    gameSpecificText += characterInfo.getJobName() + "・";
                }
                childViewHolder.serverText.setText(gameSpecificText + characterInfo.getServerName());
            }

            @Override
            public void onL2mCharacter(L2mCharacter l2mCharacter) {
                if(characterGroup != null) {
                    final L2mCharacter c = (L2mCharacter) characterGroup.getProfile();
                    // For this type the header is always hidden.
                    setHeaderText(childViewHolder,"");
                }

                String gameSpecificText = "";
                if (!TextUtils.isEmpty(l2mCharacter.getJobName())) {
                    gameSpecificText += l2mCharacter.getJobName() + "・";
                }
                childViewHolder.serverText.setText(gameSpecificText + l2mCharacter.getServerName());
            }

            @Override
            public void onCharacterInfo2(CharacterInfo2 characterInfo2) {
               if(characterGroup != null) {
                   final CharacterInfo2 c = (CharacterInfo2) characterGroup.getProfile();

                   String text = "";
                   if (c != null && c.getClan() != null) {
                       text = String.format(context.getString(R.string.W1), c.getClan().getName());
                   }
                   setHeaderText(childViewHolder, text);
               }

                String gameSpecificText = "";
                if (!TextUtils.isEmpty(characterInfo2.getGameClassName())) {
                    gameSpecificText += characterInfo2.getGameClassName() + "・";
                }

                childViewHolder.serverText.setText(gameSpecificText + characterInfo2.getServerName());
            }
        });
        //checkbox
        childViewHolder.checkBox.setVisibility(getStatusHidden() ? View.VISIBLE: View.GONE );
        // Outside selection mode isEnabled stays true, so the row is always clickable there.
        boolean isEnabled = true;
        if (getStatusHidden()) {
            final String channelKey = GameChannelUtils.toChannelKey(profile);

            if (excludedMap != null && excludedMap.size() > 0) {
                // A row is disabled only when its key is in a non-empty excluded map.
                isEnabled = !excludedMap.containsKey(channelKey);
            }

            final boolean isChecked   = selected.containsKey(channelKey);

            childViewHolder.checkBox.setEnabled(isEnabled);
            childViewHolder.checkBox.setChecked(isChecked);
            childViewHolder.checkBox.setTag(R.string.Eo, profile);
            childViewHolder.checkBox.setTag(R.string.Fo, characterGroup);
            // Disabled rows get a null listener, so tapping the checkbox does nothing.
            childViewHolder.checkBox.setOnClickListener(isEnabled ? itemClickListener : null);

            // Checked or disabled rows use Y6, and unchecked enabled rows use V6. The background
            // is set only in selection mode.
            int color = R.color.Y6;

            if (!isChecked && isEnabled) {
                color = R.color.V6;
            }

            childViewHolder.contentsLayout.setBackgroundColor(ContextCompat.getColor(context, color));
        }

        childViewHolder.itemView.setTag(R.string.Eo, profile);
        childViewHolder.itemView.setTag(R.string.Fo, characterGroup);
        childViewHolder.itemView.setOnClickListener(isEnabled ? itemClickListener : null);
    }

    /**
     * A group row's height is 0 when wrapHeader is false, and the top divider is hidden on the
     * first group. countText gets the game's display name. A holder bound while
     * headerClickListener was null keeps any listener it had from earlier.
     */
    @Override
    public void onBindGroupViewHolder(GroupViewHolder viewHolder, int iposition, ExpandableGroup group) {
        final CharacterGroup characterGroup = ((CharacterGroup) group);

        if (characterGroup == null) {
            return;
        }

        viewHolder.rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  wrapHeader ?  ViewGroup.LayoutParams.WRAP_CONTENT : 0));
        viewHolder.topDivider.setVisibility(iposition == 0 ? View.GONE : View.VISIBLE);

        viewHolder.titleText.setText(characterGroup.getProfile().getName());
        viewHolder.subtitleText.setText(characterGroup.getProfile().getServerName());
        viewHolder.countText.setText(GameCodeUtils.getDisplayName(context,characterGroup.getProfile().getGameCode()));

        if (headerClickListener != null) {
            viewHolder.rootView.setTag(R.string.Do, characterGroup);
            viewHolder.rootView.setOnClickListener(headerClickListener);
        }
    }

    /**
     * Inflated with attachToRoot false so that RecyclerView attaches the row itself.
     */
    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup childViewGroup, int viewType) {
        final View view = LayoutInflater.from(childViewGroup.getContext()).inflate(R.layout.g5,
                childViewGroup, false);

        return new ChildViewHolder(view);
    }

    @Override
    public GroupViewHolder onCreateGroupViewHolder(ViewGroup groupViewGroup, int viewType) {
        final View view = LayoutInflater.from(groupViewGroup.getContext()).inflate(R.layout.t4,
                groupViewGroup, false);

        return new GroupViewHolder(view);
    }

    /**
     * Each group's state is flipped on its own rather than all being expanded; for example,
     * [expanded, collapsed] becomes [collapsed, expanded].
     */
    public void toggleAllGroups() {
        if (getGroups() != null && getGroups().size() > 0) {
            for (ExpandableGroup group : getGroups()) {
                toggleGroup(group);
            }
        }
    }

    /* 대표 캐릭터 ID로 그룹 찾아서 펼침 상태 전환 */
    public boolean toggleGroupByCharacterId(String characterId) {
        // Only the first group whose profile id matches is toggled, and the method then returns
        // true. An empty id or no match returns false. Every group must be a CharacterGroup with a
        // non-null profile.
        if (!TextUtils.isEmpty(characterId)) {
            for (ExpandableGroup group : getGroups()) {
                if (TextUtils.equals(((CharacterGroup) group).getProfile().getCharacterId(), characterId)) {
                    toggleGroup(group);
                    return true;
                }
            }
        }
        return false;
    }

    /* 선택된 캐릭터 목록 */
    public LinkedHashMap<String,UserProfile> getSelected() {
        // Returns the live map rather than a copy; changes made by callers show up at the next
        // bind.
        return selected;
    }

    public boolean getStatusHidden() {
        return statusHidden;
    }

    /**
     * Merges without the max_limit check and without the CharacterEvent that updateSelection
     * applies.
     */
    public void addSelected(LinkedHashMap<String,UserProfile> map) {
        selected.putAll(map);
        notifyDataSetChanged();
    }

    public void setExcluded(HashMap<String,UserProfile> map) {
        // Keeps the caller's map by reference and does not rebind.
        excludedMap = map;
    }

    /* 리스트 갱신 */
    public synchronized void setGroups(List groups)  {
        // A null argument, or a null current list, is ignored. The base class's list object is
        // cleared and refilled in place, then expandableList and the controller are rebuilt from
        // it so that flat positions match the new groups.
        if (getGroups() == null || groups == null) {
            return;
        }

        if (getGroups().size() > 0) {
            getGroups().clear();
        }
        getGroups().addAll(groups);

        expandableList = new ExpandableList(getGroups());
        expandCollapseController = new ExpandCollapseController(expandableList, this);

        // An exception from the rebind is logged and not rethrown.
        try {
            notifyDataSetChanged();
        } catch (Exception e) {
            Logger.debugWithThrowable(TAG, "Exception  : ", e);
        }
    }

    /**
     * This setter and the flag setters below do not rebind; call notifyDataSetChanged afterwards
     * for visible rows to change.
     */
    public void setMode(CharacterListFragment.ShareFragmentType mode) {
        this.mode = mode;
    }

    /* 캐릭터 클릭 listener */
    public void setItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setHeaderClickListener(View.OnClickListener listener) {
        this.headerClickListener = listener;
    }

    /* 상태메시지 가리기 */
    public void setStatusHidden(final boolean hidden) {
        this.statusHidden = hidden;
    }

    public void setShowTopItem(final boolean showTopItem) {
        this.showTopItem = showTopItem;
    }

    public void setWrapHeader(boolean wrapContent) {
        this.wrapHeader = wrapContent;
    }

    /* 선택 상태 전환 */
    public void toggleSelection(UserProfile selectedProfile, CharacterGroup clanGroup, boolean singleMode) {

        // A selected profile is removed. Otherwise single mode clears all first, so selecting B
        // while A is selected leaves {B}. Because the clear comes before the limit check, in
        // single mode the add fails only when the excluded map alone reaches max_limit.
        final String channelKey = GameChannelUtils.toChannelKey(selectedProfile);

        if (selected.containsKey(channelKey)) {
            updateSelection(selectedProfile, clanGroup, false);
        } else {
            if(singleMode) {
                selected.clear();
            }
             updateSelection(selectedProfile, clanGroup, true);
        }
    }

    /**
     * Clears without posting a CharacterEvent.
     */
    public void clearSelected() {
        if(selected == null) {
            return;
        }
        selected.clear();
        notifyDataSetChanged();
    }

    public static class GroupViewHolder extends com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder {
        View rootView;

        @ViewInject(id = R.id.j1) ImageView icon;
        @ViewInject(id = R.id.pa) TextView titleText;
        @ViewInject(id = R.id.vs) TextView subtitleText;
        @ViewInject(id = R.id.sw) TextView countText;
        @ViewInject(id = R.id.za) LinearLayout infoLayout;
        @ViewInject(id = R.id.bd) View topDivider;
        @ViewInject(id = R.id.E1) View spacer;

        public GroupViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            ViewInjector.inject(this, itemView);
        }

        /**
         * Expanded groups show the fe icon, m1 for the title and n1 for the subtitle and label;
         * collapse below clears the icon and uses o1 for all three.
         */
        @Override
        public void expand() {
            super.expand();

            icon.setImageResource(R.drawable.fe);
            titleText.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.m1));

            int color = ContextCompat.getColor(rootView.getContext(), R.color.n1);
            subtitleText.setTextColor(color);
            countText.setTextColor(color);
        }

        @Override
        public void collapse() {
            super.collapse();

            icon.setImageDrawable(null);

            int color = ContextCompat.getColor(rootView.getContext(), R.color.o1);
            titleText.setTextColor(color);
            subtitleText.setTextColor(color);
            countText.setTextColor(color);
        }

        @Override
        public void setOnGroupClickListener(OnGroupClickListener listener) {
            super.setOnGroupClickListener(listener);
        }
    }

    public static class ChildViewHolder extends com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder {
        @ViewInject(id = com.sybenex.nctpurple.R.id.image_me) View meMark;
        @ViewInject(id = com.sybenex.nctpurple.R.id.user_image) ImageView portrait;
        @ViewInject(id = com.sybenex.nctpurple.R.id.user_name_text) TextView nameText;
        @ViewInject(id = com.sybenex.nctpurple.R.id.status_msg_text) TextView statusText;
        @ViewInject(id = com.sybenex.nctpurple.R.id.server_class_name_text) TextView serverText;
        @ViewInject(id = com.sybenex.nctpurple.R.id.chkbox_char_list) AppCompatCheckBox checkBox;
        @ViewInject(id = R.id.F7) View divider;
        @ViewInject(id = com.sybenex.nctpurple.R.id.empty_layout)RelativeLayout emptyLayout;
        @ViewInject(id = com.sybenex.nctpurple.R.id.contents_layout)RelativeLayout contentsLayout;
        @ViewInject(id = R.id.Md)TextView emptyText;

        @ViewInject(id = R.id.Sg) View headerContainer;
        @ViewInject(id = R.id.rw) TextView headerText;

        public ChildViewHolder(View itemView) {
            super(itemView);
            ViewInjector.inject(this, itemView);
        }
    }

    /**
     * Gives group.groupPos when the lookup at position has type == 1 (a child) and its group is expanded.
     * Otherwise it gives the last id. bindHeader receives this id as its position.
     */
    @Override
    public int getHeaderId(int position) {
        // Any exception in the lookup sets stickyPosition to NO_POSITION (-1), so the decoration
        // draws no header. Example: for a flat position inside expanded group 2, this returns 2
        // and caches it.
        try {
            ExpandableListPosition group = expandableList.getUnflattenedPosition(position);
            if (group != null) {
                if ((group.type == 1)) {
                    if (expandableList.expandedGroupIndexes[group.groupPos]) {
                        stickyPosition = group.groupPos;
                        return stickyPosition;
                    }
                }
            }
        } catch (Exception e) {
            stickyPosition = RecyclerView.NO_POSITION;
        }
        return stickyPosition;
    }

    /**
     * Uses the same layout as group rows, so bindHeader can wrap the view in a GroupViewHolder.
     */
    @Override
    public int getHeaderLayout(int position) {
        return R.layout.t4;
    }

    /**
     * True only when the position resolves to type 2, which the library uses for group rows; any
     * exception counts as not a header.
     */
    @Override
    public boolean isHeader(int position) {
        try {
            ExpandableListPosition group = expandableList.getUnflattenedPosition(position);
            if (group != null) {
                if (group.type == 2) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * position is the group index from getHeaderId; out-of-range values are ignored. A new
     * GroupViewHolder wraps the reused header view on each call. The icon is hidden, and when the
     * game label is empty the label and server text are hidden too.
     */
    @Override
    public void bindHeader(View header, int position) {
        if (position >= getGroups().size()) {
            return;
        }

        GroupViewHolder holder = new GroupViewHolder(header);

        CharacterGroup group = (CharacterGroup) getGroups().get(position);

        if(group == null) {
            return;
        }
        holder.icon.setVisibility(View.GONE);

        holder.titleText.setText(group.getProfile().getName());

        String gameLabel = GameCodeUtils.getDisplayName(context,group.getProfile().getGameCode());

        if (!TextUtils.isEmpty(gameLabel)) {
            holder.countText.setText(gameLabel);
            holder.subtitleText.setText(group.getProfile().getServerName());
            holder.countText.setVisibility(View.VISIBLE);
            holder.subtitleText.setVisibility(View.VISIBLE);
        } else {
            holder.countText.setVisibility(View.GONE);
            holder.subtitleText.setVisibility(View.GONE);
        }

        // These two color sets match GroupViewHolder.collapse() and expand() respectively; keep them in step.
        if (isGroupExpanded(group)) {
            int color = ContextCompat.getColor(header.getContext(), R.color.o1);
            holder.titleText.setTextColor(color);
            holder.subtitleText.setTextColor(color);
            holder.countText.setTextColor(color);
        } else {
            holder.titleText.setTextColor(ContextCompat.getColor(header.getContext(), R.color.m1));
            int color = ContextCompat.getColor(header.getContext(), R.color.n1);
            holder.subtitleText.setTextColor(color);
            holder.countText.setTextColor(color);
        }
    }
}
