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
import kotlin.Metadata;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>View model that loads the previous chat messages of a lime group page by page and exports the chat.</p>
 */
@Metadata(bv = {1, 0, 3}, d1 = "\0>\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\b\u0018\0 \u001e2\u00020\u0001:\u0001\tB\u000f\u0012\u0006\u0010\u0018\u001a\u00020\u0014\u00a2\u0006\u0004\b!\u0010\"J#\u0010\u0006\u001a\u00020\u00022\b\b\u0002\u0010\u0003\u001a\u00020\u00022\n\b\u0002\u0010\u0005\u001a\u0004\u0018\u00010\u0004\u00a2\u0006\u0004\b\u0006\u0010\u0007J\r\u0010\t\u001a\u00020\b\u00a2\u0006\u0004\b\t\u0010\nR$\u0010\u0005\u001a\u0004\u0018\u00010\u00048\u0006@\u0006X\u0086\u000e\u00a2\u0006\u0012\n\u0004\b\t\u0010\u000b\u001a\u0004\b\f\u0010\r\"\u0004\b\u000e\u0010\u000fR\u0018\u0010\u0013\u001a\u0004\u0018\u00010\u00108\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u0011\u0010\u0012R\u0019\u0010\u0018\u001a\u00020\u00148\u0006@\u0006\u00a2\u0006\f\n\u0004\b\f\u0010\u0015\u001a\u0004\b\u0016\u0010\u0017R8\u0010 \u001a\u0018\u0012\u0014\u0012\u0012\u0012\u0004\u0012\u00020\u00100\u001aj\b\u0012\u0004\u0012\u00020\u0010`\u001b0\u00198\u0006@\u0006X\u0086\u000e\u00a2\u0006\u0012\n\u0004\b\u0016\u0010\u001c\u001a\u0004\b\u0011\u0010\u001d\"\u0004\b\u001e\u0010\u001f\u00a8\u0006#", d2 = {"Lcom/sybenex/community/feature/previouschat/m;", "Landroidx/lifecycle/AndroidViewModel;", "", "init", "Lcom/sybenex/community/data/lime/LimeGroup;", "limeGroup", "e", "(ZLcom/sybenex/community/data/lime/LimeGroup;)Z", "Lj/j2;", "a", "()V", "Lcom/sybenex/community/data/lime/LimeGroup;", "d", "()Lcom/sybenex/community/data/lime/LimeGroup;", "h", "(Lcom/sybenex/community/data/lime/LimeGroup;)V", "Lcom/sybenex/community/data/ChannelMessage;", "c", "Lcom/sybenex/community/data/ChannelMessage;", "lastMessage", "Landroid/app/Application;", "Landroid/app/Application;", "b", "()Landroid/app/Application;", "app", "Landroidx/lifecycle/MutableLiveData;", "Ljava/util/ArrayList;", "Lkotlin/collections/ArrayList;", "Landroidx/lifecycle/MutableLiveData;", "()Landroidx/lifecycle/MutableLiveData;", "g", "(Landroidx/lifecycle/MutableLiveData;)V", "items", "<init>", "(Landroid/app/Application;)V", "mtalk-v4.14.1c155_nctLiveRelease"}, k = 1, mv = {1, 4, 2})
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

	private ChannelMessage lastMessage;

	@org.jetbrains.annotations.NotNull
	public static final Companion Companion = new Companion(null);

	public PreviousChatViewModel(@org.jetbrains.annotations.NotNull Application application) {
		super(application);
		Intrinsics.checkNotNullParameter(application, "app");
		this.app = application;
	}

	public final boolean e(boolean init, @org.jetbrains.annotations.Nullable LimeGroup limeGroup) {
		ArrayList<ChannelMessage> arrayList;
		if (limeGroup != null) {
			this.limeGroup = limeGroup;
		}
		if (init) {
			items.setValue(new ArrayList<>());
			this.lastMessage = null;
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
		LimeGroup limeGroup2 = this.limeGroup;
		if (limeGroup2 != null) {
			String findDisplayName = GameChannelUtils.findDisplayName(limeGroup2.getGameUserId());
			if (findDisplayName != null) {
				String npChannelId = limeGroup2.getNpChannelId();
				if (npChannelId != null) {
					List<ChannelMessage> preMessageList = ExportChatMsgUtil.Companion.getPreviousMsgList(this.app, npChannelId, findDisplayName, this.lastMessage == null ? null : Integer.valueOf(lastMessage.getMessageSeq()), 20L);
					if (preMessageList == null || preMessageList.isEmpty()) {
						return false;
					}
					ChannelMessage channelMessage = this.lastMessage;
					if (channelMessage != null && channelMessage.getMessageSeq() == CollectionsKt.last(preMessageList).getMessageSeq()) {
						return true;
					}
					this.lastMessage = CollectionsKt.last(preMessageList);
					MutableLiveData<ArrayList<ChannelMessage>> mutableLiveData = this.items;
					ArrayList<ChannelMessage> value = mutableLiveData.getValue();
					if (value != null) {
						arrayList = new ArrayList<>(value);
						arrayList.addAll(preMessageList);
						Unit j2Var = Unit.INSTANCE;
					} else {
						arrayList = null;
					}
					mutableLiveData.setValue(arrayList);
				}
			}
		}
		return false;
	}

	public final void a() {
		LimeGroup limeGroup2 = this.limeGroup;
		if (limeGroup2 != null) {
			UserProfile characterByGameUserId = CharacterCache.INSTANCE.peekInstance().getCharacterByGameUserId(limeGroup2.getGameUserId());
			if (characterByGameUserId != null) {
				String characterId = characterByGameUserId.getCharacterId();
				if (characterId != null) {
					String npChannelId = limeGroup2.getNpChannelId();
					if (npChannelId != null) {
						ExportChatMsgUtil.Companion.exportChat(this.app, characterId, npChannelId);
					}
				}
			}
		}
	}

	@org.jetbrains.annotations.NotNull
	public final Application b() {
		return this.app;
	}

	@org.jetbrains.annotations.NotNull
	public final MutableLiveData<ArrayList<ChannelMessage>> c() {
		return this.items;
	}

	@org.jetbrains.annotations.Nullable
	public final LimeGroup d() {
		return this.limeGroup;
	}

	public final void g(@org.jetbrains.annotations.NotNull MutableLiveData<ArrayList<ChannelMessage>> mutableLiveData) {
		Intrinsics.checkNotNullParameter(mutableLiveData, "<set-?>");
		this.items = mutableLiveData;
	}

	public final void h(@org.jetbrains.annotations.Nullable LimeGroup limeGroup2) {
		this.limeGroup = limeGroup2;
	}

	@Metadata(bv = {1, 0, 3}, d1 = "\0\u0016\n\0\n\u0002\u0010\0\n\u0002\u0010\t\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0005\b\u0086\u0003\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\b\u0010\tR\u0016\u0010\u0003\u001a\u00020\u00028\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0003\u0010\u0004R\u0016\u0010\u0006\u001a\u00020\u00058\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0006\u0010\u0007\u00a8\u0006\n", d2 = {"com/sybenex/community/feature/previouschat/m$a", "", "", "PAGE_MAX_SIZE", "J", "", "TAG", "Ljava/lang/String;", "<init>", "()V", "mtalk-v4.14.1c155_nctLiveRelease"}, k = 1, mv = {1, 4, 2})
	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}

	// Applies the default arguments selected by the mask bits.
	public static boolean f(PreviousChatViewModel previousChatViewModel, boolean z, LimeGroup limeGroup2, int i2, Object obj) {
		if ((i2 & 1) != 0) {
			z = false;
		}
		if ((i2 & 2) != 0) {
			limeGroup2 = null;
		}
		return previousChatViewModel.e(z, limeGroup2);
	}
}
