/*
 * Drives a two-level list in which each group header names a game channel and each child row shows
 * one character profile that the user can tick. Row check state is rebuilt on every bind from the
 * shared selectedEntries map, keyed by GameChannelUtils.toChannelKey, and not kept in the view. A
 * row click updates that map, flips the row and reports the new count to the SelectionListener. A
 * maximum count and a single-select mode, set by the caller, limit what a click may add. The group
 * holder never stores the library's group click listener, so tapping a header does not expand or
 * collapse it.
 */
package com.sybenex.community.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.RequestManager;
import com.sybenex.community.R;
import com.sybenex.community.callback.ChannelCallback;
import com.sybenex.community.callback.ChannelListener;
import com.sybenex.community.config.GameConstants;
import com.sybenex.community.data.Bns2ChannelInfo;
import com.sybenex.community.data.CharacterDetail;
import com.sybenex.community.data.CharacterInfo;
import com.sybenex.community.data.CharacterInfo2;
import com.sybenex.community.data.CharacterSelectGroup;
import com.sybenex.community.data.ClassKindData;
import com.sybenex.community.data.GameCodes.GameType;
import com.sybenex.community.data.L2mCharacter;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.utils.GameChannelUtils;
import com.sybenex.community.utils.ImageUtils;
import com.sybenex.community.utils.Logger;
import com.sybenex.community.utils.ViewInject;
import com.sybenex.community.utils.ViewInjector;
import com.sybenex.community.utils.glide.ImageLoader;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.listeners.OnGroupClickListener;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.HashMap;
import java.util.List;

public class CharacterSelectAdapter extends ExpandableRecyclerViewAdapter<
        CharacterSelectAdapter.GroupHolder, CharacterSelectAdapter.CharacterItemHolder> {
    private static final String TAG = "h";

    private Context context;
    private Handler handler;
    private View.OnClickListener itemClickListener;
    private SelectionListener selectionListener;
    /**
     * Only values above zero act as a limit, because onClick checks maxSelection > 0. The default
     * -1, zero or any negative value allows any number of selections.
     */
    private int maxSelection = -1;
    /**
     * When true, a click on an unchecked row empties the map before adding that row. A click on a
     * checked row is ignored.
     */
    private boolean singleSelect;
    private RequestManager glideManager;
    /**
     * Keys come from GameChannelUtils.toChannelKey(entry), and binding looks rows up with the same
     * call. Callers get this same instance from getSelectedEntries, so changes they make show on
     * the next bind.
     */
    private HashMap<String, UserProfile> selectedEntries = new HashMap<>();

    public interface SelectionListener {
        /**
         * isChecked is the row's state before the click. True means the click removed the row from
         * the selection, and selectedCharacterSize is the map size after the change.
         */
        void onSelectionChanged(boolean isChecked, int selectedCharacterSize);
    }

    public CharacterSelectAdapter(Context context, List<? extends ExpandableGroup> characterSelectGroups, RequestManager glideManager) {
        super(characterSelectGroups);
        this.context = context;
        // The handler is bound to the main looper, so anything posted to it runs on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.glideManager = glideManager;
    }

    /**
     * Returns the live map, not a copy.
     */
    public HashMap<String, UserProfile> getSelectedEntries() {
        return selectedEntries;
    }

    @Override
    public void onBindChildViewHolder(final CharacterItemHolder holder, int flatPosition, ExpandableGroup group, int childIndex) {

        // The casts require every group to be a CharacterSelectGroup holding UserProfile items. A
        // null item leaves the recycled row as it was.
        final UserProfile entry = (UserProfile) group.getItems().get(childIndex);
        CharacterSelectGroup characterSelectGroup = (CharacterSelectGroup) group;
        if (entry == null) {
            return;
        }

        // The check-mark area is shown only on a group's last child. With three items, childIndex
        // 2 shows it and 0 and 1 hide it.
        if (group.getItems().size() - 1 == childIndex) {
            holder.checkMarkArea.setVisibility(View.VISIBLE);
        } else {
            holder.checkMarkArea.setVisibility(View.GONE);
        }

        String entryName = entry.getName();
        holder.nameText.setText(entryName);

        GameConstants gameCode = GameConstants.GAME_CODE;
        // Profiles whose game code equals the converted PLAYNC code get no detail line and use
        // their stored image URL as is.
        if (TextUtils.equals(entry.getGameCode(), GameType.convert(GameType.PLAYNC, gameCode))) {
            holder.detailText.setVisibility(View.GONE);
            String profileImageUrl = entry.getProfileImageUrl();
            ImageLoader.loadRedirectingUrl(glideManager, holder.icon, profileImageUrl);
        } else {
            holder.detailText.setVisibility(View.VISIBLE);

            // Each handler below writes the detail line as class name, a middle dot, then server
            // name. For example, class "Knight" on server "S1" gives "KnightㆍS1".
            GameChannelUtils.dispatchTypedChannel(entry, new ChannelListener() {
                @Override
                public void onCharacterInfo2(CharacterInfo2 character) {
                    String serverName = character.getServerName();
                    String className = character.getGameClassName();
                    holder.detailText.setText(className + "ㆍ" + serverName);

                    String entryImageUrl = entry.getProfileImageUrl();
                    // An empty stored URL falls back to a URL built from the entry and this
                    // branch's game type. The same fallback is repeated in every handler below.
                    if (TextUtils.isEmpty(entryImageUrl)) {
                        entryImageUrl = ImageUtils.buildProfileUrl(
                                GameType.convert(GameType.LINM, GameConstants.GAME_CODE), entry);
                    }
                    // 리니지M 프로필 이미지 셋팅
                    ImageLoader.loadRedirectingUrl(glideManager, holder.icon, entryImageUrl);
                }

                @Override
                public void onCharacterDetail(CharacterDetail character) {
                    String serverName = character.getServerName();
                    String className = character.getClassName();
                    holder.detailText.setText(className + "ㆍ" + serverName);

                    String entryImageUrl = entry.getProfileImageUrl();
                    if (TextUtils.isEmpty(entryImageUrl)) {
                        entryImageUrl = ImageUtils.buildProfileUrl(
                                GameType.convert(GameType.BNS, GameConstants.GAME_CODE), entry);
                    }
                    // 블소 프로필 이미지 셋팅
                    ImageLoader.loadRedirectingUrl(glideManager, holder.icon, entryImageUrl);
                }

                @Override
                public void onClassKindData(ClassKindData character) {
                    String serverName = character.getServerName();
                    String className = character.getJobName();
                    holder.detailText.setText(className + "ㆍ" + serverName);

                    String entryImageUrl = entry.getProfileImageUrl();
                    if (TextUtils.isEmpty(entryImageUrl)) {
                        entryImageUrl = ImageUtils.buildProfileUrl(
                                GameType.convert(GameType.TRICKSTERM, GameConstants.GAME_CODE), entry);
                    }
                    // 트릭스터 프로필 이미지 셋팅
                    ImageLoader.loadRedirectingUrl(glideManager, holder.icon, entryImageUrl);
                }

                @Override
                public void onCharacterInfo(CharacterInfo character) {
                    String serverName = character.getServerName();
                    String className = character.getJobName();
                    holder.detailText.setText(className + "ㆍ" + serverName);

                    String entryImageUrl = entry.getProfileImageUrl();
                    if (TextUtils.isEmpty(entryImageUrl)) {
                        entryImageUrl = ImageUtils.buildProfileUrl(
                                GameType.convert(GameType.AION, GameConstants.GAME_CODE), entry);
                    }
                    // 아이온 프로필 이미지 셋팅
                    ImageLoader.loadRedirectingUrl(glideManager, holder.icon, entryImageUrl);
                }

                @Override
                public void onL2mCharacter(L2mCharacter character) {
                    String serverName = character.getServerName();
                    String className = character.getJobName();
                    holder.detailText.setText(className + "ㆍ" + serverName);

                    String entryImageUrl = entry.getProfileImageUrl();
                    if (TextUtils.isEmpty(entryImageUrl)) {
                        entryImageUrl = ImageUtils.buildProfileUrl(
                                GameType.convert(GameType.L2M, GameConstants.GAME_CODE), entry);
                    }
                    // 리니지2M 프로필 이미지 셋팅
                    ImageLoader.loadRedirectingUrl(glideManager, holder.icon, entryImageUrl);
                }

                @Override
                public void onBns2ChannelInfo(Bns2ChannelInfo character) {
                    String serverName = character.getServerName();
                    String className = character.getGameClassName();
                    holder.detailText.setText(className + "ㆍ" + serverName);

                    String entryImageUrl = entry.getProfileImageUrl();
                    if (TextUtils.isEmpty(entryImageUrl)) {
                        entryImageUrl = ImageUtils.buildProfileUrl(
                                GameType.convert(GameType.BNS2, GameConstants.GAME_CODE), entry);
                    }
                    // 블소2 프로필 이미지 셋팅
                    ImageLoader.loadRedirectingUrl(glideManager, holder.icon, entryImageUrl);
                }
            });
        }

        // Check state follows the map; with no entry selected every row is shown unchecked.
        if (selectedEntries.size() > 0) {
            String userEntryKey = GameChannelUtils.toChannelKey(entry);
            boolean isChecked = selectedEntries.containsKey(userEntryKey);
            // Both branches set the state explicitly, because a recycled holder still shows the
            // check and background of its previous row.
            holder.setChecked(isChecked);
        } else {
            holder.setChecked(false);
        }

        // onClick reads the entry back from this tag and not from the adapter position.
        holder.itemView.setTag(R.string.Eo, entry);
        holder.itemView.setTag(R.string.Fo, characterSelectGroup);
    }

    @Override
    public void onBindGroupViewHolder(GroupHolder groupHolder, int flatPosition, ExpandableGroup group) {
        CharacterSelectGroup characterSelectGroup = (CharacterSelectGroup) group;
        // Casting null does not throw, so a null group reaches this check and is skipped unbound.
        if (characterSelectGroup == null) {
            return;
        }

        String groupName = characterSelectGroup.getTitle();
        if (TextUtils.equals(groupName, GameType.convert(GameType.PLAYNC, GameConstants.GAME_CODE))) {
            groupHolder.titleText.setText(R.string.o5);
            groupHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.t0));
        } else {
            GameChannelUtils.dispatchByLegacyCode(groupName, new ChannelCallback() {
                @Override
                public void onLinm() {
                    groupHolder.titleText.setText(R.string.n5);
                    groupHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.l3));
                }

                @Override
                public void onBns() {
                    groupHolder.titleText.setText(R.string.Zp);
                    groupHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.Q6));
                }

                @Override
                public void onTricksterM() {
                    groupHolder.titleText.setText(R.string.m5);
                    groupHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.K0));
                }

                @Override
                public void onAion() {
                    groupHolder.titleText.setText(R.string.Rp);
                    groupHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.j3));
                }

                @Override
                public void onL2m() {
                    groupHolder.titleText.setText(R.string.Z0);
                    groupHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.J0));
                }

                @Override
                public void onBns2() {
                    groupHolder.titleText.setText(R.string.l5);
                    groupHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.B));
                }
            });
        }
    }

    @Override
    public CharacterItemHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.u4, parent, false);
        return new CharacterItemHolder(view);
    }

    @Override
    public GroupHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.v4, parent, false);
        return new GroupHolder(view);
    }

    /**
     * The CheckedTextView is the only store of check state. isChecked, setChecked and toggle all
     * go through it, so the background colour stays in step.
     */
    public class CharacterItemHolder extends ChildViewHolder implements Checkable, View.OnClickListener {
        @ViewInject(id = R.id.pa)
        TextView nameText;

        @ViewInject(id = R.id.vs)
        TextView detailText;

        @ViewInject(id = R.id.zj)
        View expandArea;

        @ViewInject(id = R.id.Qg)
        ImageView icon;

        @ViewInject(id = R.id.Ua)
        CheckedTextView checkBox;

        @ViewInject(id = R.id.pm)
        View backgroundView;

        @ViewInject(id = R.id.FB)
        View checkMarkArea;

        View itemView;

        public CharacterItemHolder(View itemView) {
            super(itemView);
            // Injection must run before any annotated field is used.
            ViewInjector.inject(this, itemView);
            this.itemView = itemView;
            // The holder handles its own row clicks.
            itemView.setOnClickListener(this);
        }

        private void updateBackground(boolean isChecked) {
            // The checked and unchecked states each map to their own colour resource.
            backgroundView.setBackgroundColor(ContextCompat.getColor(context, isChecked ? R.color.Y6 :  R.color.V6));
        }

        @Override
        public void setChecked(boolean isChecked) {
            checkBox.setChecked(isChecked);
            updateBackground(isChecked);
        }

        @Override
        public boolean isChecked() {
            return checkBox.isChecked();
        }

        @Override
        public void toggle() {
            boolean isChecked = !checkBox.isChecked();
            // setChecked is used rather than flipping the box directly, so the background follows.
            setChecked(isChecked);
        }

        @Override
        public void onClick(View view) {
            UserProfile entry = (UserProfile) view.getTag(R.string.Eo);
            if (entry == null) {
                return;
            }
            boolean isChecked = isChecked();
            // isChecked is read before any change and holds the pre-click state for the rest of
            // the method.
            if (!isChecked && maxSelection > 0 && maxSelection <= selectedEntries.size()) {
                return;
            }

            if(singleSelect){
                if(isChecked){
                    // In single-select mode the current choice cannot be removed by tapping it.
                    return;
                }else{
                    selectedEntries.clear();
                    // Clearing the map and rebinding every row removes the previous tick. The code
                    // then falls through and adds this row, so the map ends with exactly one
                    // entry.
                    notifyDataSetChanged();
                }
            }

            String key = GameChannelUtils.toChannelKey(entry);

            if (!isChecked) {
                selectedEntries.put(key, entry);
            } else {
                selectedEntries.remove(key);
            }

            // Flips the view to match the map change made just above.
            toggle();
            if (selectionListener != null) {
                selectionListener.onSelectionChanged(isChecked, selectedEntries.size());
            }
        }
    }

    /**
     * Binds only a title; header state is not shown.
     */
    public class GroupHolder extends GroupViewHolder {
        @ViewInject(id = R.id.Vv)
        TextView titleText;

        public GroupHolder(View itemView) {
            super(itemView);
            ViewInjector.inject(this, itemView);
        }

        @Override
        public void setOnGroupClickListener(OnGroupClickListener listener) {

        }

        @Override
        public void expand() {

        }

        @Override
        public void collapse() {

        }
    }

    /**
     * Replaces the groups in the list the library already holds instead of swapping the reference.
     * A null current or new list makes this a no-op.
     */
    public synchronized void replaceGroups(List groups) {
        if (getGroups() == null || groups == null) {
            return;
        }

        if (getGroups().size() > 0) {
           getGroups().clear();
        }

        getGroups().addAll(groups);

        // An exception thrown by the refresh is logged and swallowed, so the caller carries on
        // with the groups already replaced.
        try {
            notifyDataSetChanged();
        } catch (Exception e) {
            Logger.debugWithThrowable(TAG, "Exception  : ", e);
        }
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * See maxSelection: values of zero or below remove the limit.
     */
    public void setMaxSelection(int maxSelection) {
        this.maxSelection = maxSelection;
    }

    /**
     * Copies the given entries into the existing map, so a reference taken earlier from
     * getSelectedEntries stays live. Rows only redraw on their next bind.
     */
    public void setSelectedEntries(HashMap<String, UserProfile> selectedEntries) {
        if(this.selectedEntries != null && this.selectedEntries.size() > 0){
            this.selectedEntries.clear();
        }

        this.selectedEntries.putAll(selectedEntries);
    }

    public void setSingleSelect(boolean singleSelect) {
        // Read only by CharacterItemHolder.onClick.
        this.singleSelect = singleSelect;
    }
}
