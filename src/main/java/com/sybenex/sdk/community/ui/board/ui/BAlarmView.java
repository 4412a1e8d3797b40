/*
 * Shows alarms fetched by Nc2Alarm.getAll in a pull-to-refresh RecyclerView and opens each alarm's
 * link when it is tapped. init() wires the views and starts loadAlarm(), whose callback fills
 * alarmList, the list the adapter binds from, or shows the empty view. A tap checks guild
 * permissions against the session character, marks the alarm read locally and on the server, then
 * executes the link. parse() renders message HTML and colors known span classes. The first visible
 * position is reported to the parent on every scroll and on tab selection.
 */
package com.sybenex.sdk.community.ui.board.ui;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sybenex.sdk.community.board.BConstants;
import com.sybenex.sdk.community.board.api.BSession;
import com.sybenex.sdk.community.board.api.Nc2Alarm;
import com.sybenex.sdk.community.board.api.Nc2ApiCallback;
import com.sybenex.sdk.community.board.api.Nc2ApiResponse;
import com.sybenex.sdk.community.board.api.Nc2Board;
import com.sybenex.sdk.community.board.event.Event;
import com.sybenex.sdk.community.board.event.SimpleEvent;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.BDateUtil;
import com.sybenex.sdk.community.ui.board.ui.adapter.BViewHolder;
import com.sybenex.sdk.community.ui.iu.common.IUThemeDialog;
import com.sybenex.sdk.community.ui.iu.theme.IUTheme;
import com.sybenex.sdk.community.ui.iu.uri.IUri;
import com.sybenex.sdk.community.utils.CLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

class BAlarmView extends BContentsView implements TabChild {

	/* package */ SwipeRefreshLayout swipeRefreshLayout;
	/* package */ RecyclerView listView;
	/* package */ AlarmAdapter adapter;
	/* package */ List<Nc2Alarm> alarmList = new ArrayList<>();
	private LinearLayoutManager layoutManager;

	public BAlarmView(@NonNull BCommunityView communityView) {
		super(communityView);
	}

	@Override
	public int layout() {
		return R.layout.board_view_alarm;
	}

	@Override
	public void onSelectedTab() {
		// Reports the current first visible row with a dy of 0, so the parent can sync to this
		// tab's position without a scroll having happened.
		parents().onScrollContents(layoutManager.findFirstVisibleItemPosition(), 0);
	}

	@Override
	protected void init() {
		swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.nc2_swipe_refresh);
		IUTheme.setThemedSwipeRefreshLayout(swipeRefreshLayout);

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The list is cleared first because loadAlarm() only appends; without this, each
				// refresh would duplicate every alarm.
				alarmList.clear();
				adapter.notifyDataSetChanged();
				loadAlarm();
			}
		});
		listView = (RecyclerView)findViewById(android.R.id.list);
		listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				int index = layoutManager.findFirstVisibleItemPosition();
				parents().onScrollContents(index, dy);
			}
		});
		layoutManager = new LinearLayoutManager(getContext());
		listView.setLayoutManager(layoutManager);
		listView.setAdapter(adapter = new AlarmAdapter());

		loadAlarm();
	}

	void loadAlarm() {
		// The empty view is hidden and the spinner shown before the request. The callback undoes
		// both on every outcome and also stops the pull-to-refresh indicator.
		hideEmpty();
		findViewById(android.R.id.progress).setVisibility(View.VISIBLE);
		Nc2Alarm.getAll(false, new Nc2ApiCallback<Nc2Alarm[]>() {
			@Override
			public void onResult(Nc2ApiResponse<Nc2Alarm[]> result) {
				findViewById(android.R.id.progress).setVisibility(View.GONE);
				swipeRefreshLayout.setRefreshing(false);
				// A failed call, a null result or a zero-length array all show the empty text.
				// Otherwise the results are appended to alarmList, which only a refresh clears.
				if (result.isSuccess() && result.result != null && result.result.length > 0) {
					for (Nc2Alarm alarm : result.result) {
						alarmList.add(alarm);
					}
					adapter.notifyDataSetChanged();
				}
				else {
					empty();
				}
			}
		});
	}

	void empty() {
		TextView emptyView = (TextView)findViewById(R.id.board_view_empty);
		// Both empty() and hideEmpty() do nothing when the layout has no empty view, leaving the
		// list as it is.
		if (emptyView != null) {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(R.string.nc2_alarm_empty);
		}
	}

	void hideEmpty() {
		TextView emptyView = (TextView)findViewById(R.id.board_view_empty);
		if (emptyView != null) {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void toTheTop() {
		listView.scrollToPosition(0);
	}

	class AlarmAdapter extends RecyclerView.Adapter<AlarmHolder> {
		@Override
		public AlarmHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new AlarmHolder(LayoutInflater.from(getContext()).inflate(R.layout.board_alarm_item, null));
		}

		@Override
		public void onBindViewHolder(AlarmHolder holder, int position) {
			final Nc2Alarm alarm = alarmList.get(position);

			// Passes whether this is row 0, together with the boardAlarmFirstRowMargin size, so
			// the first row can be spaced differently.
			BViewHolder.firstRowMargin(position == 0, holder.itemView.getResources().getDimensionPixelOffset(R.dimen.boardAlarmFirstRowMargin), holder.itemView);

			// INVISIBLE rather than GONE keeps the badge's space, so read and unread rows line up.
			holder.boardAlarmItemNew.setVisibility(alarm.isNew ? View.VISIBLE : View.INVISIBLE);
			holder.boardAlarmItemMessage.setText(parse(alarm.msg), TextView.BufferType.SPANNABLE);

			loadImageCircle(alarm.thumbnailUrl, true,
				R.drawable.ncc_profile_placeholder, R.drawable.ncc_profile_placeholder, holder.boardAlarmItemProfileImage);

			holder.boardAlarmItemCreated.setText(
				BDateUtil.getDisplayCreatedTimeTimeLineType(holder.boardAlarmItemCreated.getContext(), Long.parseLong(alarm.createMillisec), false));

			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Schedule links are refused when the alarm's subscriber character differs
					// from the session character. Any exception here, such as a missing link or
					// session, is ignored and handling goes on.
					try {
						if (alarm.msgLink.mobileApp.startsWith("nc2://schedules")
								&& !alarm.subscriber.characterId.equals(BSession.get().getGameInfo().getCharacterId())) {
							IUThemeDialog.alert(getActivity(), getActivity().getString(R.string.nc2_missing_permission_guild_common), R.string.nc2_confirm, null);
							return;
						}
					}catch (Exception e) {}

					// The app link wins over the mobile web link; with neither, the alarm is only
					// marked read.
					final String destUri;
					if (!TextUtils.isEmpty(alarm.msgLink.mobileApp)) {
						destUri = alarm.msgLink.mobileApp;
					}
					else if (!TextUtils.isEmpty(alarm.msgLink.mobile)) {
						destUri = alarm.msgLink.mobile;
					}
					else {
						markAsRead(alarm);
						return;
					}

					// When permission is missing, the alert names the subscriber's character and
					// the alarm stays unread.
					if (isMissingPermission(destUri, alarm.subscriber.characterId)) {
						String message = getActivity().getString(R.string.nc2_missing_permission_guild_1, alarm.subscriber.characterName);
						IUThemeDialog.alert(getActivity(), message, R.string.nc2_confirm, null);
					}
					else {
						markAsRead(alarm);
						IUri.execute(destUri);
					}
				}
			});
		}

		/**
		 * Only links whose board alias resolves in the board cache to a guild board or guild
		 * notice board can be refused. For those, a session without a character id is refused;
		 * otherwise the ids must match. Unknown boards and links without an alias return false.
		 */
		private boolean isMissingPermission(String destUri, String characterId) {
			String boardAlias = IUri.getBoardAliasFromOldSpec(destUri);
			if (!TextUtils.isEmpty(boardAlias)) {
				Nc2Board board = (Nc2Board)((Map)BCache.CacheType.BOARD.cache).get(boardAlias);
				if (board != null && (board.boardType == BConstants.BoardType.GROUP_BOARD || board.boardType == BConstants.BoardType.GROUP_NOTICE_BOARD)) {
					BSession.Nc2GameInfo gameInfo = BSession.get().getGameInfo();
					if (gameInfo == null || TextUtils.isEmpty(gameInfo.characterId)) {
						return true;
					}
					else {
						return !TextUtils.equals(gameInfo.characterId, characterId);
					}
				}
			}
			return false;
		}

		/**
		 * 읽은 것으로 표시
		 */
		private void markAsRead(final Nc2Alarm alarm) {
			// Alarms already read make no server call. The flag is cleared and the list redrawn
			// before the request, so the badge goes away at once and stays away even if the
			// request fails. The CheckedAlarm event is sent only on success.
			if (alarm.isNew == false) {
				return;
			}

			alarm.isNew = false;
			notifyDataSetChanged();
			// 서버 통신
			Nc2Alarm.markAsRead(alarm.id, new Nc2ApiCallback<Boolean>() {
				@Override
				public void onResult(Nc2ApiResponse<Boolean> result) {
					if (result.isSuccess()) {
						// * 알람 확인 이벤트 전송
						SimpleEvent.get().sendEvent(Event.EventBuilder.with(UIEvent.CheckedAlarm).build());
					}
				}
			});
		}

		@Override
		public int getItemCount() {
			return alarmList.size();
		}
	}

	/**
	 * The visible text comes from Html.fromHtml, and spans whose class AlarmSpan knows are
	 * colored. Each span's offsets are found in the rendered text, searching after the previous
	 * span. For example, '<span class="gnbNtNickname">Kim</span> joined' colors
	 * offsets 0–3 of "Kim joined".
	 */
	private Spannable parse(String msg) {
		SpannableStringBuilder spannedText = new SpannableStringBuilder(Html.fromHtml(msg));
		Element e = Jsoup.parse(msg);
		if (e == null) {
			return spannedText;
		}
		Elements elements = e.select("span");
		int start = 0;
		int end = 0;
		AlarmSpan alarmSpan = new AlarmSpan();
		// Offsets are taken from the rendered text, not the HTML, so they match the spannable. The
		// search resumes at the previous end, so two spans of 'A' in 'A and A' land at 0 and 6.
		String rendered = spannedText.toString();
		for (Element element : elements) {
			start = rendered.indexOf(element.text(), end);
			// Span text missing from the rendered text is skipped and leaves the search position
			// unchanged.
			if (start < 0) {
				continue;
			}
			end = start + element.text().length();
			try {
				String classname = element.className();
				if (alarmSpan.contains(classname)) {
					alarmSpan.process(classname, spannedText, start, end);
				}
			}
			catch (Exception e1) {
				CLog.e(e1);
			}
		}
		return spannedText;
	}

	/**
	 * Colors are read from the theme once per parse call. Both use the textKey color, so identity
	 * spans and strong spans look the same.
	 */
	static final class AlarmSpan {
		static final String SPANNICKNAME = "gnbNtNickname";
		static final String SPANCHARACTER = "gnbNtCharacter";
		static final String SPANSERVER = "gnbNtServer";
		static final String SPANSTRONG = "gnbNtStrng";

		final int strongColor = IUTheme.getThemeColor("textKey");
		final int identityColor = IUTheme.getThemeColor("textKey");

		public boolean contains(String type) {
			return SPANCHARACTER.equals(type) || SPANNICKNAME.equals(type) || SPANSERVER.equals(type) || SPANSTRONG.equals(type);
		}

		public void process(String type, SpannableStringBuilder builder, int start, int end) {
			if (SPANNICKNAME.equals(type) || SPANCHARACTER.equals(type) || SPANSERVER.equals(type)) {
				// EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text later inserted at
				// either edge.
				builder.setSpan(new ForegroundColorSpan(identityColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			else if (SPANSTRONG.equals(type)) {
				builder.setSpan(new ForegroundColorSpan(strongColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}

	/**
	 * Looks up the row's child views once per inflated row, so binding does not repeat
	 * findViewById.
	 */
	class AlarmHolder extends BViewHolder {
		ImageView boardAlarmItemProfileImage;
		TextView boardAlarmItemMessage;
		TextView boardAlarmItemCreated;
		View boardAlarmItemNew;

		public AlarmHolder(View itemView) {
			super(itemView);
			boardAlarmItemProfileImage = (ImageView)itemView.findViewById(R.id.boardAlarmItemProfileImage);
			boardAlarmItemMessage = (TextView)itemView.findViewById(R.id.boardAlarmItemMessage);
			boardAlarmItemCreated = (TextView)itemView.findViewById(R.id.boardAlarmItemCreated);
			boardAlarmItemNew = itemView.findViewById(R.id.boardAlarmItemNew);
		}
	}
}
