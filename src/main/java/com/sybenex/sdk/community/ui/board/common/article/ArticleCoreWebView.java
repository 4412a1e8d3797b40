/*
 * A WebView that shows one board article page and connects that page's scripts to the native board
 * API. load() reads the board, article and display options from a Uri, requests the board
 * permission in the background and loads a page address built from the runtime content host. The
 * ArticleWebFunction methods (initArticle, loadArticle, loadComment and the call/do actions) fetch
 * data or perform an action, then push the outcome back into the page by running BoardSDKArticle
 * or BoardSDKComment script functions through callScript, or hand it to the ArticleViewCallback.
 * load() has to run before the others because it sets serviceAlias, the board aliases and
 * articleId. Most actions also need the article that loadArticle stores, and the like, scrap and
 * comment-like actions share one in-flight guard.
 */
package com.sybenex.sdk.community.ui.board.common.article;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.sybenex.sdk.community.CommunityCore;
import com.sybenex.sdk.community.board.BConstants;
import com.sybenex.sdk.community.board.CommunityBoard;
import com.sybenex.sdk.community.board.api.BSession;
import com.sybenex.sdk.community.board.api.Nc2Api;
import com.sybenex.sdk.community.board.api.Nc2ApiCallback;
import com.sybenex.sdk.community.board.api.Nc2ApiResponse;
import com.sybenex.sdk.community.board.api.Nc2Article;
import com.sybenex.sdk.community.board.api.Nc2Board;
import com.sybenex.sdk.community.board.api.Nc2Comment;
import com.sybenex.sdk.community.board.api.Nc2CommonGameData;
import com.sybenex.sdk.community.board.api.Nc2TopNotice;
import com.sybenex.sdk.community.board.api.Nc2User;
import com.sybenex.sdk.community.board.api.RuntimeEnvironment;
import com.sybenex.sdk.community.board.api.ne.Api;
import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.common.BPermissionCheckUtil;
import com.sybenex.sdk.community.ui.board.common.BoardConstants;
import com.sybenex.sdk.community.ui.board.ui.BCache;
import com.sybenex.sdk.community.ui.board.ui.BCommunityView;
import com.sybenex.sdk.community.ui.board.ui.BCoreWebView;
import com.sybenex.sdk.community.ui.iu.common.IUThemeDialog;
import com.sybenex.sdk.community.ui.iu.theme.IUTheme;
import com.sybenex.sdk.community.ui.iu.uri.IUri;
import com.sybenex.sdk.community.ui.iu.utils.IUUtil;
import com.sybenex.sdk.community.utils.CLog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ArticleCoreWebView extends BCoreWebView implements ArticleWebFunction {
	/**
	 * Format for the page path appended to RuntimeEnvironment.WEB_CONTENTS_HOST; the %s receives
	 * the app id or service alias.
	 */
	private final static String URL = "/view.html?appId=%s";

	private ArticleViewCallback callback;
	private List<ArticleMenu> articleMenus;
	private Nc2Board.Permission permission;

	private String boardAlias;
	private String serviceAlias;

	private Nc2Article article;
	/**
	 * Once true, initArticle stops asking for server game data and sends null in its place; it is
	 * set when the server list fetch fails or when building the game data script throws.
	 */
	private boolean notUseGameData = false;
	private long articleId;
	private boolean focusedComment;
	private boolean isNotice;
	/**
	 * -1 means no category; load() sets it from the Uri and onResult replaces it with the loaded
	 * article's category.
	 */
	private int categoryId = -1;

	private String title;
	/**
	 * Derived lazily in url() from the host string and used by loadComment to pick the listData
	 * call form.
	 */
	private String webVersion;
	private String topNoticeCategoryName = null;

	/**
	 * Board the article itself belongs to, which can differ from the board it was opened from; see
	 * getValidBoardAlias.
	 */
	private String articleBoardAlias;
	/**
	 * Optional key from the Uri; gameDataKey() falls back to the runtime default when it is empty.
	 */
	private String gameDataKey;
	private int topNoticeCategoryId = -1;

	/**
	 * True from the start of loadArticle until a successful result has been passed to onResult.
	 */
	boolean nowLoading;
	/**
	 * Single guard shared by doLike, doUnlike, doScrap, doCancelScrap, doLikeComment and
	 * doUnLikeComment: while one of their requests is pending, any other of them returns at once.
	 * Every result and permission-denied path resets it.
	 */
	private boolean isBlockedClick = false;
	/**
	 * True while the article can still be liked; set from isLikeEnable in onResult, cleared by a
	 * successful doLike and set again by a successful doUnlike.
	 */
	private boolean isLikable = false;
	/**
	 * True while the article can still be scrapped; set in onResult, cleared by a successful
	 * doScrap and set again by a successful doCancelScrap.
	 */
	private boolean isScrapable = false;

	public ArticleCoreWebView(Context context) {
		super(context);
		init();
	}

	public ArticleCoreWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ArticleCoreWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		// The client receives this view so page navigation can reach the ArticleWebFunction
		// methods; JavaScript is enabled because every result is delivered by running script
		// functions in the page.
		setWebViewClient(new BArticleWebViewClient(getContext(), this));
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				setTopProgress(newProgress);
			}
		});
		getSettings().setJavaScriptEnabled(true);
	}

	/**
	 * Handles a loaded article. With reloadComment set, only the comment list is refreshed and the
	 * stored article is left alone. Otherwise the article, its board alias and category are
	 * stored, the guild name is requested, and then like and scrap availability are checked before
	 * the page receives viewData.
	 */
	private void onResult(Nc2ApiResponse res, boolean reloadComment) {
		final Nc2Article article;
		// Top notices arrive wrapped in Nc2TopNotice, so the article is taken from the wrapper;
		// any other response result is the article itself.
		if(res.getGenericClass() == Nc2TopNotice.class) {
			article = ((Nc2TopNotice) res.result).article;
		} else {
			article = (Nc2Article) res.result;
		}

		if(callback != null) {
			callback.onLoadedArticle(article);
		}

		if(reloadComment) {
			closeOverlayProgress();

			reloadComment(article.commentCount);
		} else {
			this.article = article;
			this.articleBoardAlias = article.boardAlias;

			if (article.category != null) {
				this.categoryId = article.category.categoryId;
			}

			// The guild lookup runs only when the writer has a non-empty game group id and the
			// runtime asks for guild names.
			if(article.writer != null && article.writer.gameUser != null) {
				if (!TextUtils.isEmpty(article.writer.gameUser.gameGroupId)) {
					if (RuntimeEnvironment.IS_NEED_SHOW_GUILD_NAME) {
						Nc2Article.GameUser gameUser = this.article.writer.gameUser;
						setGuild(gameUser.gameServerId, gameUser.gameGroupId);
					}
				}
			}

			// The scrap check is nested inside the like check, so viewData is sent once, after
			// both answers are known. A failed check counts as not allowed.
			Nc2Article.isLikeEnable(serviceAlias, article.articleId, new Nc2ApiCallback<Boolean>() {
				@Override
				public void onResult(Nc2ApiResponse<Boolean> res) {
					isLikable = res.isSuccess() && res.result;

					Nc2User.isScrapable(serviceAlias, article.articleId, new Nc2ApiCallback<Boolean>() {
						@Override
						public void onResult(Nc2ApiResponse<Boolean> res) {
							// The overlay opened by loadArticle is closed only here, at the end of
							// the chain.
							closeOverlayProgress();

							isScrapable = res.isSuccess() && res.result;

							// The page receives the negated flags: when both liking and scrapping
							// are possible, the call ends with "false, false". The article JSON
							// goes through appendReverseSlash before it is placed inside the
							// double-quoted script argument.
							callScript(String.format("BoardSDKArticle.viewData(\"%s\", %s, %s)", IUUtil.appendReverseSlash(article.toJsonString()), String.valueOf(!isLikable), String.valueOf(!isScrapable)));
						}
					});
				}
			});
		}
	}

	/**
	 * Empty hooks that subclasses can override. The network paths call open before a request and
	 * close in its result.
	 */
	protected void openOverlayProgress() {}
	protected void closeOverlayProgress() {}

	/**
	 * Builds the page address, or returns null when no content host is configured.
	 */
	private String url() {
		if(TextUtils.isEmpty(RuntimeEnvironment.WEB_CONTENTS_HOST)) {
			CLog.e("Missing WEB_CONTENTS_HOST");
			return null;
		}

		if(TextUtils.isEmpty(webVersion)) {
			Pattern VERSION_PATTERN = Pattern.compile("[0-9]+(\\.[0-9]+)*");
			Matcher matcher = VERSION_PATTERN.matcher(RuntimeEnvironment.WEB_CONTENTS_HOST);

			while(matcher.find()) {
				if(!TextUtils.isEmpty(webVersion = matcher.group())) {
					break;
				}
			}

			CLog.f(String.format("Web Version: %s", webVersion));
		}

		// For example, the result looks like host +
		// "/view.html?appId=X&region=R&isNotice=false&boardAlias=B&serviceAlias=S&locale=L".
		// Region and serviceAlias are added only when non-empty, and values are appended as they
		// are, without URL encoding.
		StringBuilder sb = new StringBuilder(RuntimeEnvironment.WEB_CONTENTS_HOST + String.format(URL, CommunityBoard.getAppIdOrServiceAlias()));

		if (!TextUtils.isEmpty(RuntimeEnvironment.REGION)) {
			sb.append("&region=").append(RuntimeEnvironment.REGION);
		}

		return sb.append("&isNotice=").append(String.valueOf(isNotice)).append("&boardAlias=")
				.append(getValidBoardAlias()).append(!TextUtils.isEmpty(serviceAlias) ? "&serviceAlias=" + serviceAlias : "").append("&locale=")
				.append(CommunityCore.getLocale()).toString();
	}

	@Override
	public void applyTheme() {
		// Sends the theme colours to the page as an escaped JSON string.
		callScript(String.format("BoardSDKArticle.colorCodes(\"%s\")", IUUtil.appendReverseSlash(IUTheme.getWebThemeJson(getActivity()))));
	}

	@Override
	public void callCopyUrl() {
		((ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", article.getUrl()));

		IUUtil.showToast(getActivity(), R.string.nc2_success_copy_url);
	}

	@Override
	public void callDelete() {
		// Asks for confirmation first; the "no" button has no listener. A successful delete is
		// reported through oopsThisArticleWasDeleted, and a failure shows a retry toast.
		IUThemeDialog.alert(getActivity(), R.string.nc2_confirm_delete_article, R.string.nc2_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				openOverlayProgress();

				Nc2Article.delete(serviceAlias, getValidBoardAlias(), articleId, new Nc2ApiCallback<Boolean>() {
					@Override
					public void onResult(Nc2ApiResponse<Boolean> res) {
						closeOverlayProgress();

						if(res.isSuccess()) {
							oopsThisArticleWasDeleted();
						} else {
							IUUtil.showToast(getActivity(), R.string.nc2_try_again_plz);
						}
					}
				});
			}
		}, R.string.nc2_no, null);
	}

	@Override
	public void callImageViewer(int index, List<String> list) {
		if(callback != null) {
			callback.onCallImageViewer(index, list);
		}
	}

	public void callMinimize() {
		// Asks for minimising by a broadcast with this action string instead of a direct call.
		getActivity().sendBroadcast(new Intent("com.sybenex.sdk.community.board.event.EVENT_REQUEST_MINIMIZE"));
	}

	public void callModifyArticle() {
		if(callback != null) {
			callback.onCallModify(articleId);
		}
	}

	@Override
	public void callReport(long commentId) {
		if (callback != null) {
			// A positive commentId reports that comment, after fetching it from articleBoardAlias.
			// Zero or a negative id reports the article itself, which is how openMenu's REPORT
			// entry uses it. Nothing happens without a callback.
			if(commentId > 0) {
				Nc2Comment.get(serviceAlias, articleBoardAlias, commentId, new Nc2ApiCallback<Nc2Comment>() {
					@Override
					public void onResult(Nc2ApiResponse<Nc2Comment> res) {
						if (res.isSuccess()) {
							callback.onCallReportComment(res.result);
						} else {
							failDefault();
						}
					}
				});
			} else {
				callback.onCallReportArticle(article);
			}
		}
	}

	@Override
	public void callShare() {
		if(callback != null) {
			callback.onCallShare(article.getUrl());
		}
	}

	@Override
	public void callWriteComment(Uri uri) {
		// Only an explicit false blocks writing. A null permission, for example while load()'s
		// permission request is still pending, lets the user continue.
		if (permission != null && !permission.commentWritable) {
			IUThemeDialog.alert(getActivity(), R.string.nc2_write_missing_permission);
			return;
		}

		long commentId = -1;
		boolean isModify = false;

		try {
			// A missing parameter makes parseLong throw; the error is logged and commentId stays
			// -1.
			commentId = Long.parseLong(uri.getQueryParameter("commentId"));
		} catch(Exception e) {
			CLog.e(e);
		}

		try {
			// Any path without "/write" means modify. For example, ".../write?commentId=12" writes
			// a reply with 12, and ".../modify?commentId=12" edits comment 12. A null path throws,
			// is logged and leaves the write branch.
			isModify = !uri.getPath().contains("/write");
		} catch(Exception e) {
			CLog.e(e);
		}

		if(callback != null) {
			if(!isModify) {
				callback.onCallWriteComment(commentId);
			} else {
				callback.onCallModifyComment(commentId);
			}
		}
	}

	@Override
	public void closeProgress() {
		closeOverlayProgress();
	}

	@Override
	public void deleteComment(final long commentId) {
		// Same confirm-then-delete flow as callDelete, but for a comment. On success the page
		// removes the comment itself through BoardSDKComment.delete.
		IUThemeDialog.alert(getActivity(), R.string.nc2_confirm_delete_article, R.string.nc2_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				openOverlayProgress();

				Nc2Comment.delete(serviceAlias, articleBoardAlias, commentId, new Nc2ApiCallback<Boolean>() {
					@Override
					public void onResult(Nc2ApiResponse<Boolean> res) {
						closeOverlayProgress();

						if(res.isSuccess()) {
							IUUtil.showToast(getActivity(), R.string.nc2_success_delete_comment);

							ArticleCoreWebView.this.callScript(String.format("BoardSDKComment.delete(%s)", String.valueOf(commentId)));
						} else {
							failDefault();
						}
					}
				});
			}
		}, R.string.nc2_no, null);
	}

	@Override
	public void doCancelScrap() {
		// Runs only when the article is currently scrapped, that is, when scrapping is not
		// available.
		if(isScrapable) {
			return;
		}

		if(isBlockedClick) {
			return;
		}

		isBlockedClick = true;

		BPermissionCheckUtil.checkPermission(serviceAlias, getActivity(), BPermissionCheckUtil.ActionType.CANCEL_SCRAP, new BPermissionCheckUtil.CheckPermissionCallback() {
			@Override
			public void onResult(boolean granted, BPermissionCheckUtil.AuthType authType) {
				if(granted) {
					// The guard is released in the result callback, so a second tap during the
					// request is ignored.
					Nc2User.deleteScrapWithArticleId(serviceAlias, article.articleId, new Nc2ApiCallback<Long>() {
						@Override
						public void onResult(Nc2ApiResponse<Long> res) {
							isBlockedClick = false;

							if (res.isSuccess()) {
								isScrapable = true;

								IUUtil.showToast(getActivity(), R.string.nc2_success_cancel_bookmark);

								callScript("BoardSDKArticle.unScrapResult()");
							} else {
								failDefault();
							}
						}
					});
				} else {
					isBlockedClick = false;
				}
			}
		});
	}

	@Override
	public void doLike() {
		// Runs only while a like is still possible.
		if(!isLikable) {
			return;
		}

		if(isBlockedClick) {
			return;
		}

		isBlockedClick = true;

		BPermissionCheckUtil.checkPermission(serviceAlias, getActivity(), BPermissionCheckUtil.ActionType.DO_LIKE, new BPermissionCheckUtil.CheckPermissionCallback() {
			@Override
			public void onResult(boolean granted, BPermissionCheckUtil.AuthType authType) {
				if(granted) {
					Nc2Article.like(serviceAlias, getValidBoardAlias(), article.articleId, new Nc2ApiCallback<Long>() {
						@Override
						public void onResult(Nc2ApiResponse<Long> res) {
							isBlockedClick = false;

							if (res.isSuccess()) {
								// A negative result means the server already had a like, so
								// isLikable is left unchanged and an "already liked" toast is
								// shown. Zero or more counts as success.
								if(res.result > -1) {
									isLikable = false;

									IUUtil.showToast(getActivity(), R.string.nc2_success_like);

									callScript("BoardSDKArticle.likeResult()");
								} else {
									IUUtil.showToast(getActivity(), R.string.nc2_already_like);
								}
							} else {
								failDefault();
							}
						}
					});
				} else {
					isBlockedClick = false;
				}
			}
		}, null);
	}

	@Override
	public void doLikeComment(final long commentId) {
		if(isBlockedClick) {
			return;
		}

		isBlockedClick = true;

		BPermissionCheckUtil.checkPermission(serviceAlias, getActivity(), BPermissionCheckUtil.ActionType.DO_LIKE, new BPermissionCheckUtil.CheckPermissionCallback() {
			@Override
			public void onResult(boolean granted, BPermissionCheckUtil.AuthType authType) {
				if(granted) {
					Nc2Comment.like(serviceAlias, getArticleBoardAlias(), commentId, new Nc2ApiCallback<Long>() {
						@Override
						public void onResult(Nc2ApiResponse<Long> res) {
							isBlockedClick = false;

							if (res.isSuccess()) {
								if(res.result > -1) {
									IUUtil.showToast(getActivity(), R.string.nc2_success_like);

									callScript(String.format("BoardSDKComment.likeResult(\"%s\")", commentId));
								} else {
									IUUtil.showToast(getActivity(), R.string.nc2_already_like);
								}
							} else {
								failDefault();
							}
						}
					});
				} else {
					isBlockedClick = false;
				}
			}
		});
	}

	@Override
	public void doScrap() {
		if(!isScrapable) {
			return;
		}

		if(isBlockedClick) {
			return;
		}

		isBlockedClick = true;

		BPermissionCheckUtil.checkPermission(serviceAlias, getActivity(), BPermissionCheckUtil.ActionType.DO_SCRAP, new BPermissionCheckUtil.CheckPermissionCallback() {
			@Override
			public void onResult(boolean granted, BPermissionCheckUtil.AuthType authType) {
				if(granted) {
					// Scrapping sends the article's own URL together with its id.
					Nc2User.scrap(serviceAlias, getArticleBoardAlias(), article.articleId, article.url, new Nc2ApiCallback<Long>() {
						@Override
						public void onResult(Nc2ApiResponse<Long> res) {
							isBlockedClick = false;

							if (res.isSuccess()) {
								if(res.result > -1) {
									isScrapable = false;

									IUUtil.showToast(getActivity(), R.string.nc2_success_add_bookmark);

									callScript("BoardSDKArticle.scrapResult()");
								} else {
									IUUtil.showToast(getActivity(), R.string.nc2_already_add_bookmark);
								}
							} else {
								failDefault();
							}
						}
					});
				} else {
					isBlockedClick = false;
				}
			}
		}, null);
	}

	@Override
	public void doUnLikeComment(final long commentId) {
		if(isBlockedClick) {
			return;
		}

		isBlockedClick = true;

		BPermissionCheckUtil.checkPermission(serviceAlias, getActivity(), BPermissionCheckUtil.ActionType.DO_LIKE, new BPermissionCheckUtil.CheckPermissionCallback() {
			@Override
			public void onResult(boolean granted, BPermissionCheckUtil.AuthType authType) {
				if(granted) {
					Nc2Comment.unlike(serviceAlias, commentId, new Nc2ApiCallback<Long>() {
						@Override
						public void onResult(Nc2ApiResponse<Long> response) {
							isBlockedClick = false;

							if (response.isSuccess()) {
								if (response.result > -1) {
									IUUtil.showToast(getActivity(), R.string.nc2_cancel_like);

									callScript(String.format("BoardSDKComment.unLikeResult(\"%s\")", commentId));
								}
							} else {
								failDefault();
							}
						}
					});
				} else {
					isBlockedClick = false;
				}
			}
		});
	}

	@Override
	public void doUnlike() {
		// Runs only when the article is currently liked, that is, when liking is not available.
		if(isLikable) {
			return;
		}

		if(isBlockedClick) {
			return;
		}

		isBlockedClick = true;

		BPermissionCheckUtil.checkPermission(serviceAlias, getActivity(), BPermissionCheckUtil.ActionType.CANCEL_LIKE, new BPermissionCheckUtil.CheckPermissionCallback() {
			@Override
			public void onResult(boolean granted, BPermissionCheckUtil.AuthType authType) {
				if(granted) {
					Nc2Article.unlike(serviceAlias, article.articleId, new Nc2ApiCallback<Long>() {
						@Override
						public void onResult(Nc2ApiResponse<Long> res) {
							isBlockedClick = false;

							if (res.isSuccess()) {
								isLikable = true;

								IUUtil.showToast(getActivity(), R.string.nc2_cancel_like);

								callScript("BoardSDKArticle.unLikeResult()");
							} else {
								failDefault();
							}
						}
					});
				} else {
					isBlockedClick = false;
				}
			}
		}, null);
	}

	public void failDefault() {
		IUUtil.showToast(getActivity(), R.string.nc2_fail);
	}

	protected String gameDataKey() {
		// A key given in the Uri overrides the runtime default.
		return TextUtils.isEmpty(gameDataKey) ? RuntimeEnvironment.GAMEDATA_GAME_KEY : gameDataKey;
	}

	protected Activity getActivity() {
		// The context must be an Activity, or the cast throws ClassCastException.
		return (Activity)getContext();
	}

	public Nc2Article getArticle() {
		return article;
	}

	@Override
	public String getArticleBoardAlias() {
		return articleBoardAlias;
	}

	@Override
	public ArticleViewCallback getCallback() {
		return callback;
	}

	public Nc2Board.Permission getPermission() {
		return permission;
	}

	@Override
	public String getServiceAlias() {
		return serviceAlias;
	}

	@Override
	public String getTitle() {
		return title;
	}

	public String getValidBoardAlias() {
		// Notices always use the board they were opened from. Other articles use their own board
		// when known. For example, isNotice false with articleBoardAlias "free" gives "free", and
		// an empty articleBoardAlias falls back to boardAlias.
		return isNotice || TextUtils.isEmpty(articleBoardAlias) ? boardAlias : articleBoardAlias;
	}

    @Override
    public void initArticle() {
		// The server list is fetched only when it is not cached under gameDataKey() and game data
		// is still allowed. The callback then calls initArticle again. After a failure,
		// notUseGameData is true, so that second call goes to the last branch.
		if(!BCommunityView.NO_SERVER && !notUseGameData && TextUtils.isEmpty(Nc2CommonGameData.Server.getCache().get(gameDataKey()))) {
			final Nc2ApiCallback<Nc2CommonGameData.Server[]> callback = new Nc2ApiCallback<Nc2CommonGameData.Server[]>() {
				@Override
				public void onResult(Nc2ApiResponse<Nc2CommonGameData.Server[]> res) {
					notUseGameData = !res.isSuccess();

					if (!res.isSuccess() && res.apiError != null) {
						if(TextUtils.equals("timeout", res.apiError.text)) {
							// A timeout sets the static NO_SERVER flag, which affects every view
							// that checks it, not only this one.
							BCommunityView.NO_SERVER = true;
						}
					}

					initArticle();
				}
			};

			Nc2CommonGameData.Server.getAll(gameDataKey(), callback);
		} else if(!BCommunityView.NO_SERVER && !notUseGameData && BSession.hasGameData()) {
			try {
				// User, account and character are URL-encoded, and the server id is inserted as
				// is. The cached server JSON is escaped and stripped of newlines so it fits in one
				// double-quoted script literal.
				callScript(String.format("BoardSDKArticle.initialInfo(\"%s\", \"%s\", \"%s\", \"%s\", \"%s\")",
						URLEncoder.encode(BSession.get().getUserId()),
						URLEncoder.encode(BSession.get().getGameInfo().getGameAccountId()),
						URLEncoder.encode(BSession.get().getGameInfo().characterName),
						BSession.get().getGameInfo().serverId,
						IUUtil.appendReverseSlash(Nc2CommonGameData.Server.getCache().get(gameDataKey())).replaceAll("\n", "")));
			} catch(Exception e) {
				//게임 데이터 처리 중 에러가 발생하면 notUseGameData로 설정하고 initArticle을 다시 호출함.
				notUseGameData = true;

				initArticle();
			}
		} else {
			// Game fields are sent as null. The server list is still included when game data is
			// allowed, and as null otherwise.
			callScript(String.format("BoardSDKArticle.initialInfo(\"%s\", null, null, null, %s)", BSession.get().getUserId(),
					!BCommunityView.NO_SERVER && !notUseGameData ? String.format("\"%s\"", IUUtil.appendReverseSlash(Nc2CommonGameData.Server.getCache().get(gameDataKey())).replaceAll("\n", "")) : "null"));
		}
    }

	/**
	 * Requires a loaded article. When the writer has a game character id and the runtime
	 * identifies users by character, ownership means the session has game data with the same
	 * character id. Otherwise the login uids are compared.
	 */
	public boolean isMine() {
		Nc2Article.GameUser gameUser = this.article.writer.gameUser;

		if (gameUser != null && !TextUtils.isEmpty(gameUser.gameCharacterId) && RuntimeEnvironment.BASE_ON_CHARACTER_IDENTITY) {
			return BSession.hasGameData() && TextUtils.equals(this.article.writer.gameUser.gameCharacterId, BSession.get().getGameInfo().characterId);
		} else {
			return TextUtils.equals(this.article.writer.loginUser.uid, BSession.get().getUserId());
		}
	}

	public boolean isNotice() {
		return isNotice;
	}

	public ArticleCoreWebView load(Uri uri) {
		// All fields are reset from the Uri on every call, so one view can be pointed at another
		// article.
		boardAlias = IUri.getBoardAlias(uri);
		articleId = IUri.getArticleId(uri);
		serviceAlias = IUri.getParam(uri, IUri.Param.serviceAlias);
		gameDataKey = IUri.getParam(uri, IUri.Param.gameDataKey);

		if(TextUtils.isEmpty(serviceAlias)) {
			serviceAlias = CommunityUI.serviceAlias();
		}

		focusedComment = IUri.getParamBoolean(uri, IUri.Param.focusedComment);

		String isNoticeString = IUri.getParam(uri, IUri.Param.isTopNotice);
		String categoryIdString = IUri.getParam(uri, IUri.Param.categoryId);
		String topNoticeCategoryIdString = IUri.getParam(uri, IUri.Param.topNoticeCategoryId);

		title = IUri.getParam(uri, IUri.Param.title);
		topNoticeCategoryName = IUri.getParam(uri, IUri.Param.topNoticeCategoryName);
		articleBoardAlias = IUri.getParam(uri, IUri.Param.articleBoardAlias);

		// Parse failures are logged and keep the default -1.
		if(!TextUtils.isEmpty(topNoticeCategoryIdString)) {
			try {
				topNoticeCategoryId = Integer.parseInt(topNoticeCategoryIdString);
			} catch (Exception e) {
				CLog.e(e);
			}
		}

		// parseBoolean does not throw. Any value other than "true" in any case gives false.
		if(!TextUtils.isEmpty(isNoticeString)) {
			try {
				isNotice = Boolean.parseBoolean(isNoticeString);
			} catch (Exception e) {
				CLog.e(e);
			}
		}

		if(!TextUtils.isEmpty(categoryIdString)) {
			try {
				categoryId = Integer.parseInt(categoryIdString) ;
			} catch (NumberFormatException e) {
				CLog.e(e);
			}
		}

		// The permission arrives asynchronously and is not awaited. Until then it is null, which
		// callWriteComment treats as allowed and openMenu treats as not writable. A failed request
		// leaves it null.
		Nc2Api.execute(Api.BoardPermission, new Nc2ApiCallback<Nc2Board.Permission>() {
			@Override
			public void onResult(Nc2ApiResponse<Nc2Board.Permission> response) {
				if(response.isSuccess()) {
					permission = response.result;
				}
			}
		}, "service_alias", serviceAlias, "board_alias", boardAlias);

		// Without a title in the Uri, the board name is taken from the cached alias-to-board map,
		// if that board is cached.
		if(TextUtils.isEmpty(title)) {
			Nc2Board board;
			Map<String, Nc2Board> boards = BCache.CacheType.BOARD.cache(Map.class);

			if(boards != null && (board = boards.get(boardAlias)) != null) {
				title = board.boardName;
			}
		}

		loadUrl(url());

		// Returns this so the call can be chained after construction.
		return this;
	}

	@Override
	public void loadArticle(final boolean reloadComments) {
		// Same choice as getValidBoardAlias, written in its negated form.
		final String boardAlias = !isNotice && !TextUtils.isEmpty(articleBoardAlias) ? articleBoardAlias : this.boardAlias;

		nowLoading = true;

		openOverlayProgress();

		if(isNotice) {
			// Top notices use their own API, with the notice category id and name from the Uri. A
			// success without a result or without an article is also treated as a failure.
			Nc2TopNotice.get(serviceAlias, boardAlias, articleId, topNoticeCategoryId, topNoticeCategoryName, true, new Nc2ApiCallback<Nc2TopNotice>() {
				@Override
				public void onResult(Nc2ApiResponse<Nc2TopNotice> res) {
					if(!res.isSuccess() || res.result == null || res.result.article == null) {
						closeOverlayProgress();

						IUUtil.showToast(getActivity(), R.string.nc2_unable_load_article);

						callback.onCallClose();

						return;
					}

					// The flag is set before onResult so the article JSON sent to the page marks
					// it as a top notice.
					res.result.article.isTopNotice = true;

					ArticleCoreWebView.this.onResult(res, reloadComments);

					nowLoading = false;
				}
			});
		} else {
			Nc2Article.get(serviceAlias, boardAlias, articleId, true, new Nc2ApiCallback<Nc2Article>() {
				@Override
				public void onResult(Nc2ApiResponse<Nc2Article> res) {
					// On failure the overlay is closed, a toast is shown and the view asks its
					// host to close.
					if(!res.isSuccess()) {
						closeOverlayProgress();

						IUUtil.showToast(getActivity(), R.string.nc2_unable_load_article);

						callback.onCallClose();

						return;
					}

					ArticleCoreWebView.this.onResult(res, reloadComments);

					nowLoading = false;
				}
			});
		}
	}

	@Override
	public void loadComment(long lastCommentId) {
		// Fetches one page of DEFAULT_COUNT_PER_PAGE comments; reloadComment makes the same
		// request with 0 in the lastCommentId position. A failure gives the page listData(null).
		Nc2Comment.getAll(serviceAlias, articleBoardAlias, articleId, lastCommentId, BoardConstants.DEFAULT_COUNT_PER_PAGE, new Nc2ApiCallback<Nc2Comment.CommentList>() {
			@Override
			public void onResult(Nc2ApiResponse<Nc2Comment.CommentList> res) {
				if(res.isSuccess()) {
					// The one-argument form is used when the version is empty or starts with
					// "1.". Any other version also gets the focusedComment flag.
					if(TextUtils.isEmpty(webVersion) || webVersion.startsWith("1.")) {
						callScript(String.format("BoardSDKComment.listData(\"%s\")", IUUtil.appendReverseSlash(res.getResponseText())));
					} else {
						callScript(String.format("BoardSDKComment.listData(\"%s\", %s)", IUUtil.appendReverseSlash(res.getResponseText()), focusedComment));
					}
				} else {
					callScript("BoardSDKComment.listData(null)");
				}
			}
		});
	}

	public void oopsThisArticleWasDeleted() {
		if(callback != null) {
			callback.onDeletedArticle();
		}
	}

	@Override
	public void openMenu() {
		// The menu depends on the writer and the board type, so it cannot open before loadArticle
		// has stored the article.
		if(article == null) {
			IUUtil.showToast(getContext(), R.string.nc2_wait_a_moment);

			return;
		}

		articleMenus = new ArrayList<>();

		boolean articleWritable = false;

		if(permission != null) {
			articleWritable = permission.articleWritable;
		}

		// A board missing from the cache gives null and falls through to the general case at the
		// end.
		Nc2Board board = (Nc2Board) ((Map) BCache.CacheType.BOARD.cache).get(getValidBoardAlias());

		// Case order matters: notice first, then admin writer, then group boards, then the rest.
		// For example, someone else's article on an ordinary board gives Report, Refresh, URL
		// copy, in that order.
		if (isNotice) {
			articleMenus.add(ArticleMenu.REFRESH);
		} else if (article.writer.adminUser) {
			articleMenus.add(ArticleMenu.REFRESH);
			articleMenus.add(ArticleMenu.URL_COPY);
		} else if(board != null && (board.boardType == BConstants.BoardType.GROUP_BOARD || board.boardType == BConstants.BoardType.GROUP_NOTICE_BOARD)) {
			// board types 10 and 11 offer no URL copy
			if(isMine()) {
				articleMenus.add(ArticleMenu.REFRESH);

				if (articleWritable) {
					articleMenus.add(ArticleMenu.MODIFY);
					articleMenus.add(ArticleMenu.DELETE);
				}
			} else {
				articleMenus.add(ArticleMenu.REPORT);
				articleMenus.add(ArticleMenu.REFRESH);
			}
		} else {
			if(isMine()) {
				articleMenus.add(ArticleMenu.REFRESH);
				articleMenus.add(ArticleMenu.URL_COPY);

				if (articleWritable) {
					articleMenus.add(ArticleMenu.MODIFY);
					articleMenus.add(ArticleMenu.DELETE);
				}
			} else {
				articleMenus.add(ArticleMenu.REPORT);
				articleMenus.add(ArticleMenu.REFRESH);
				articleMenus.add(ArticleMenu.URL_COPY);
			}
		}

		// The labels keep the same order as articleMenus, so the index the dialog returns picks
		// the matching entry in the click handler.
		CharSequence[] items = new CharSequence[articleMenus.size()];

		int i = 0;
		for (ArticleMenu menu : articleMenus) {
			items[i++] = getActivity().getString(menu.getLabel());
		}

		IUThemeDialog.list(getActivity(), items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch(articleMenus.get(which)) {
					case REFRESH: {
						reload();
					} break;
					case DELETE: {
						callDelete();
					} break;
					case MODIFY: {
						callModifyArticle();
					} break;
					case REPORT: {
						// Zero selects the article branch of callReport.
						callReport(0);
					} break;
					case URL_COPY: {
						callCopyUrl();
					} break;
				}
			}
		});
	}

	@Override
	public void openProfile(final long commentId) {
		// The work is posted to the UI thread, so the overlay and the request start from there
		// whichever thread calls this.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A positive commentId opens the comment writer's profile, after fetching the
				// comment. Otherwise the loaded article's writer is used.
				if(commentId > 0) {
					openOverlayProgress();

					Nc2Comment.get(serviceAlias, getValidBoardAlias(), commentId, new Nc2ApiCallback<Nc2Comment>() {
						@Override
						public void onResult(Nc2ApiResponse<Nc2Comment> res) {
							closeOverlayProgress();

							if(!res.isSuccess() || res.result == null) {
								failDefault();
							} else if(callback != null) {
								callback.onCallOpenProfile(
										res.result.writer.loginUser.uid,
										res.result.writer.loginUser.name,
										res.result.writer.gameUser
								);
							}
						}
					});
				} else if(callback != null) {
					callback.onCallOpenProfile(article.writer.loginUser.uid, article.writer.loginUser.name, article.writer.gameUser);
				}
			}
		});
	}

	@Override
	public void openProgress() {
		openOverlayProgress();
	}

	@Override
	public void reload() {
		// Reloads the whole page, so the page's loading flow starts again rather than only the
		// data being refreshed.
		loadUrl(url());
	}

	@Override
	public void reloadComment(final int totalCount) {
		// Always fetches from the first position and passes totalCount, the article's comment
		// count on the onResult reload path, together with the list JSON. A failure shows only the
		// generic toast.
		Nc2Comment.getAll(serviceAlias, articleBoardAlias, articleId , 0, BoardConstants.DEFAULT_COUNT_PER_PAGE, new Nc2ApiCallback<Nc2Comment.CommentList>() {
			@Override
			public void onResult(Nc2ApiResponse<Nc2Comment.CommentList> res) {
				if(res.isSuccess()) {
					callScript(String.format("BoardSDKComment.reload(%s , \"%s\")", String.valueOf(totalCount), IUUtil.appendReverseSlash(res.getResponseText())));
				} else {
					failDefault();
				}
			}
		});
	}

	public void setCallback(ArticleViewCallback callback) {
		this.callback = callback;
	}

	@Override
	public void setGuild(int gameServerId, String gameGroupId) {
		// The guild name is sent escaped as a quoted string; a failed lookup sends null so the
		// page can clear it.
		Nc2CommonGameData.Guild.getByGuildId(gameServerId, gameGroupId, new Nc2ApiCallback<Nc2CommonGameData.Guild>() {
			@Override
			public void onResult(Nc2ApiResponse<Nc2CommonGameData.Guild> res) {
				if(res.isSuccess()) {
					callScript(String.format("BoardSDKArticle.articleGuild(\"%s\")", IUUtil.appendReverseSlash(String.valueOf(res.result.guildName))));
				} else {
					callScript("BoardSDKArticle.articleGuild(null)");
				}
			}
		});
	}
}
