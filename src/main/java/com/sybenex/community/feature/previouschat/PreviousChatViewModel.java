/*
 * Loads a channel's earlier chat messages in pages of PAGE_MAX_SIZE, keeps the growing list in the
 * items LiveData, and can pass the same channel to an export routine. loadPage keeps state between
 * calls: the remembered LimeGroup, whose game user id and channel id select the conversation, and
 * lastMessage, whose sequence number is the cursor for the next page. A call with init true must
 * come first, because it resets the list, the cursor and the shared date-divider map; later calls
 * with init false append the following pages.
 */
package com.sybenex.community.feature.previouschat;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.sybenex.community.data.ChannelMessage;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.data.lime.LimeGroup;
import com.sybenex.community.utils.CharacterCache;
import com.sybenex.community.utils.ExportChatMsgUtil;
import com.sybenex.community.utils.GameChannelUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>View model that loads the previous chat messages of a lime group page by page and exports the chat.</p>
 */
public final class PreviousChatViewModel extends AndroidViewModel {

	// 분할 로딩 데이터 단위는 20개로 고정
	public static final long PAGE_MAX_SIZE = 20;

	private static final String TAG = "PreviousChatViewModel";

	@org.jetbrains.annotations.NotNull
	private final Application app;

	@org.jetbrains.annotations.Nullable
	private LimeGroup limeGroup;

	@org.jetbrains.annotations.NotNull
	private MutableLiveData<ArrayList<ChannelMessage>> items = new MutableLiveData<>();

	/**
	 * Null until a page has been loaded after an init call, and while it is null, non-init calls
	 * return true without querying.
	 */
	private ChannelMessage lastMessage;

	@org.jetbrains.annotations.NotNull
	public static final Companion Companion = new Companion(null);

	public PreviousChatViewModel(@org.jetbrains.annotations.NotNull Application application) {
		super(application);
		Intrinsics.checkNotNullParameter(application, "app");
		this.app = application;
	}

	/**
	 * Returns true without changing the list when a non-init call has no cursor, or when the
	 * fetched page ends on the cursor message. It returns false in every other case, including a
	 * null or empty page and a null group, display name or channel id.
	 */
	public final boolean loadPage(boolean init, @org.jetbrains.annotations.Nullable LimeGroup limeGroup) {
		ArrayList<ChannelMessage> arrayList;
		if (limeGroup != null) {
			this.limeGroup = limeGroup;
		}
		if (init) {
			items.setValue(new ArrayList<>());
			this.lastMessage = null;
			// The divider map is shared outside this view model, so it is cleared here to match
			// the emptied list.
			PreviousChatBindings previousChatBindings = PreviousChatBindings.INSTANCE;
			if (previousChatBindings != null) {
				HashMap<String, Integer> visibleDateDividerSet = previousChatBindings.getVisibleDateDividerSet();
				if (visibleDateDividerSet != null) {
					visibleDateDividerSet.clear();
				}
			}
		} else if (this.lastMessage == null) {
			return true;
		}
		LimeGroup group = this.limeGroup;
		if (group != null) {
			String findDisplayName = GameChannelUtils.findDisplayName(group.getGameUserId());
			if (findDisplayName != null) {
				String npChannelId = group.getNpChannelId();
				if (npChannelId != null) {
					// The first page after init passes a null starting sequence, and each later
					// page passes the sequence of the previous page's last message. For example, a
					// page ending at seq 41 makes the next request start from 41.
					List<ChannelMessage> preMessageList = ExportChatMsgUtil.Companion.getPreviousMsgList(this.app, npChannelId, findDisplayName, this.lastMessage == null ? null : Integer.valueOf(lastMessage.getMessageSeq()), PAGE_MAX_SIZE);
					if (preMessageList == null || preMessageList.isEmpty()) {
						return false;
					}
					ChannelMessage channelMessage = this.lastMessage;
					// A page ending on the cursor message counts as a repeat and is not appended,
					// so the same messages are not added twice.
					if (channelMessage != null && channelMessage.getMessageSeq() == CollectionsKt.last(preMessageList).getMessageSeq()) {
						return true;
					}
					this.lastMessage = CollectionsKt.last(preMessageList);
					MutableLiveData<ArrayList<ChannelMessage>> mutableLiveData = this.items;
					ArrayList<ChannelMessage> value = mutableLiveData.getValue();
					if (value != null) {
						// Observers receive a new list object built from the current one plus the
						// page; if the LiveData holds no value, null is posted instead.
						arrayList = new ArrayList<>(value);
						arrayList.addAll(preMessageList);
					} else {
						arrayList = null;
					}
					mutableLiveData.setValue(arrayList);
				}
			}
		}
		return false;
	}

	public final void exportChat() {
		LimeGroup group = this.limeGroup;
		if (group != null) {
			// If the group, cached profile, character id or channel id is missing, nothing is
			// exported.
			UserProfile characterByGameUserId = CharacterCache.INSTANCE.peekInstance().getCharacterByGameUserId(group.getGameUserId());
			if (characterByGameUserId != null) {
				String characterId = characterByGameUserId.getCharacterId();
				if (characterId != null) {
					String npChannelId = group.getNpChannelId();
					if (npChannelId != null) {
						ExportChatMsgUtil.Companion.exportChat(this.app, characterId, npChannelId);
					}
				}
			}
		}
	}

	@org.jetbrains.annotations.NotNull
	public final Application getApp() {
		return this.app;
	}

	@org.jetbrains.annotations.NotNull
	public final MutableLiveData<ArrayList<ChannelMessage>> getItems() {
		return this.items;
	}

	@org.jetbrains.annotations.Nullable
	public final LimeGroup getLimeGroup() {
		return this.limeGroup;
	}

	/**
	 * Observers attached to the previous LiveData do not see pages loaded after this swap.
	 */
	public final void setItems(@org.jetbrains.annotations.NotNull MutableLiveData<ArrayList<ChannelMessage>> mutableLiveData) {
		Intrinsics.checkNotNullParameter(mutableLiveData, "<set-?>");
		this.items = mutableLiveData;
	}

	public final void setLimeGroup(@org.jetbrains.annotations.Nullable LimeGroup limeGroup) {
		this.limeGroup = limeGroup;
	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}

	// Applies the default arguments selected by the mask bits.
	public static boolean loadPageWithDefaults(PreviousChatViewModel previousChatViewModel, boolean init, LimeGroup limeGroup, int mask, Object marker) {
		// For example, mask 3 turns any arguments into loadPage(false, null), which continues
		// paging with the remembered group.
		if ((mask & 1) != 0) {
			init = false;
		}
		if ((mask & 2) != 0) {
			limeGroup = null;
		}
		return previousChatViewModel.loadPage(init, limeGroup);
	}
}
