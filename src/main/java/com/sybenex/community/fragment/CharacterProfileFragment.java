/*
 * Shows one game character's profile screen: nickname, server, introduction, photo, a grid of stat
 * rows whose labels and visibility depend on the profile's concrete type, a horizontal quick-slot
 * list and an optional lobby banner. The starting profile comes from the fragment arguments and is
 * bound at once by refreshData; requestProfile then fetches a fresh copy, either from
 * CommunitySession or from ChatApi depending on game type, replaces characterData and posts
 * refreshData back to the main thread. Changing the photo runs through onActivityResult (camera,
 * gallery, crop), then ImageCompressTask, a token request, a background upload,
 * registerProfileImage and finally refreshProfileImage. characterData is shared state that is
 * written from background threads and read by every binder, so it is replaced as a whole, never
 * half-filled.
 */
package com.sybenex.community.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sybenex.community.CharacterSync;
import com.sybenex.community.CommunitySession;
import com.sybenex.community.DialogHelper;
import com.sybenex.community.R;
import com.sybenex.community.adapter.LimeAdapter;
import com.sybenex.community.analytics.ScreenTrackingTags;
import com.sybenex.community.api.lime.ErrorToastCallback;
import com.sybenex.community.callback.ChannelListener;
import com.sybenex.community.callback.ResponseCallback;
import com.sybenex.community.config.GameCodeUtils;
import com.sybenex.community.config.GameConstants;
import com.sybenex.community.data.Bns2ChannelInfo;
import com.sybenex.community.data.CharacterDetail;
import com.sybenex.community.data.CharacterInfo;
import com.sybenex.community.data.CharacterInfo2;
import com.sybenex.community.data.ClassKindData;
import com.sybenex.community.data.ErrorData2;
import com.sybenex.community.data.GameCodes;
import com.sybenex.community.data.L2mCharacter;
import com.sybenex.community.data.ScoreEntry;
import com.sybenex.community.data.ShopItem;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.prefs.AppPreferences;
import com.sybenex.community.utils.AnalyticsKt;
import com.sybenex.community.utils.AppUtils;
import com.sybenex.community.utils.CharacterCache;
import com.sybenex.community.utils.GameChannelUtils;
import com.sybenex.community.utils.GameUtils;
import com.sybenex.community.utils.ImageCompressTask;
import com.sybenex.community.utils.ImageUtils;
import com.sybenex.community.utils.IntentLauncher;
import com.sybenex.community.utils.ItemClickSupport;
import com.sybenex.community.utils.Logger;
import com.sybenex.community.utils.PermissionHelper;
import com.sybenex.community.utils.ProfileImageUtil;
import com.sybenex.community.utils.UriRouter;
import com.sybenex.community.utils.ViewInject;
import com.sybenex.community.utils.glide.ImageLoader;
import com.sybenex.community.utils.glide.c.RedirectCache;
import com.sybenex.sdk.community.board.api.BaseApi;
import com.sybenex.sdk.community.board.api.Nc2ApiCallback;
import com.sybenex.sdk.community.board.api.Nc2ApiResponse;
import com.sybenex.sdk.community.board.api.Nc2FileServer;
import com.sybenex.sdk.community.board.api.Nc2ProfileImage;
import com.sybenex.sdk.community.board.api.ne.Api;
import com.sybenex.sdk.community.board.api.ne.Nc2NeApi;
import com.sybenex.sdk.community.board.ne.Ne;
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;
import com.sybenex.sdk.community.board.utils.Nc2HtmlUtils;
import com.sybenex.socket.common.packet.IDeserializable;
import com.theartofdev.edmodo.cropper.CropImage;

import lime.api.ChatApi;
import lime.api.LimeError;
import lime.api.PacketListener2;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pull-to-refresh profile fragment; create it through newInstance so the profile argument key
 * matches what onAttach reads back.
 */
public class CharacterProfileFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG11 = CharacterProfileFragment.class.getSimpleName();

    @ViewInject(id = R.id.Kt)
    private SwipeRefreshLayout refreshLayout;

    @ViewInject(id = R.id.Ek)
    private View detailContainer;

    @ViewInject(id = R.id.Tj)
    private View sideView;

    @ViewInject(id = R.id.Lx, onClick = "onClickMyContents")
    private View myContentsView;

    @ViewInject(id = R.id.bd)
    private View infoCard;

    @ViewInject(id = R.id.fv)
    private View profileView;

    @ViewInject(id = R.id.Yx)
    private TextView introduceView;

    @ViewInject(id = com.sybenex.nctpurple.R.id.tv_profile_nickname)
    private TextView nicknameView;

    @ViewInject(id = com.sybenex.nctpurple.R.id.tv_profile_server_name)
    private TextView serverNameView;

    @ViewInject(id = com.sybenex.nctpurple.R.id.tv_profile_class_name)
    private TextView classNameView;

    @ViewInject(id = com.sybenex.nctpurple.R.id.tv_profile_gender)
    private TextView genderView;

    @ViewInject(id = com.sybenex.nctpurple.R.id.iv_profile_photo)
    private ImageView photoView;

    @ViewInject(id = R.id.d9)
    private ImageView photoEditButton;

    @ViewInject(id = R.id.oa)
    private RelativeLayout profileContainer;

    @ViewInject(id = R.id.Mx, onClick = "onClickCharInfo")
    private View charInfoView;

    private Activity activity;
    /**
     * Current profile bound to the screen; it starts as the argument copy and is swapped for each
     * successfully parsed server response, so binders always read it at call time rather than
     * caching fields.
     */
    private UserProfile characterData;

    @ViewInject(id = R.id.Br)
    private RecyclerView quickSlotRecycler;
    /**
     * Recreated both in onCreateView and in the CharacterInfo2 branch of bindProfile;
     * bindQuickSlots writes into whichever instance is current when the response arrives.
     */
    private LimeAdapter quickSlotAdapter;

    /**
     * Its tag under R.string.Do carries the banner's Android link, set in applyBanners and read
     * back in onClickBanner.
     */
    @ViewInject(id = R.id.Fm, onClick = "onClickBanner")
    private ViewGroup bannerView;

    @ViewInject(id = R.id.Oi)
    private ImageView bannerImage;

    /**
     * Skips the request entirely for games the supported-game check accepts; otherwise asks the
     * common bucket for the lobby banner list and hands the asynchronous response to applyBanners.
     */
    private void loadBanner() {
        if(!GameCodeUtils.isSupportedGame(activity, characterData.getGameCode())) {
            return;
        }

        Nc2NeApi.Builder apiBuilder = new Nc2NeApi.Builder(Api.BucketCommon);
        apiBuilder.addParams("bucket_key", "contents.mtalk.content.lobby_banners.Activation");
        apiBuilder.addParams("bucket_locale", "data.zh_TW");
        apiBuilder.addParams("url", AppPreferences.getContentsServerUrl(activity));
        apiBuilder.setCallBack(response -> applyBanners(response));
        // The work runs asynchronously, so the banner may appear after the rest of the profile is
        // already drawn.
        Ne.Companion.get().postWorkAsync(apiBuilder.toWork());
    }

    private void showErrorToast(int errorResId) {
        // The toast text is always the fixed R.string.qa resource, whatever code the caller
        // passes.
        DialogHelper.showToast(activity, activity.getString(R.string.qa));
    }

    private void uploadProfileImage(String imagePath) {

        // Returns early when the network check reports a problem; that helper shows the toast
        // itself.
        if(DialogHelper.checkNetworkAndToast(activity)) {
            return;
        }

        // Compression runs off the main thread; onPostExecute receives the compressed file paths
        // and starts the upload chain from there.
        new ImageCompressTask(activity) {

            @Override
            protected void onPostExecute(String[] files) {
                restartApp();
                // An upload token must be obtained first because the upload URL comes from the
                // token response, not from a fixed endpoint.
                Nc2FileServer.Token.ProfileImage.get(response -> uploadFiles(files, response));
            }

            private void uploadFiles(String[] files, final Nc2ApiResponse api2RestlessInterface) {
                // A null or failed token response skips the upload and goes straight to
                // clearAppState, so that call happens on both paths.
                if (api2RestlessInterface != null && api2RestlessInterface.isSuccess()) {
                    final String uploadUrl = ((Nc2FileServer.Token) api2RestlessInterface.result).uploadUrl;

                    // The file upload is a blocking network call, so it runs on a plain thread and
                    // only the result handling is posted back through mainHandler.
                    new Thread() {
                        @Override
                        public void run() {
                            final Nc2FileServer.FileUploadResult uploadResult = Nc2FileServer.uploadImageFile(uploadUrl, false, files);
                            mainHandler.post(() -> onUploaded(uploadResult));
                        }

                        private void onUploaded(Nc2FileServer.FileUploadResult uploadResult) {
                            // Only the first upload detail is registered; an empty or missing
                            // detail list means nothing is registered but clearAppState still
                            // runs.
                            if (uploadResult != null && uploadResult.getDetails() != null && uploadResult.getDetails().size() > 0) {
                                registerProfileImage(uploadResult.getDetails().get(0));
                            }
                            clearAppState();
                        }
                    }.start();

                } else {
                    clearAppState();
                }
            }
        }.execute(imagePath);
    }

    private void onResetPhotoRequested() {
        resetProfileImage();
    }

    private void onCharacterLoaded() {
        refreshData();
    }

    /**
     * Callback for ChatApi.getMyCharacterInfo; any LimeError or missing "jsonData" member leaves
     * the screen unchanged.
     */
    private void handleProfileResponse(IDeserializable deserializable, LimeError limeError) {
        if (limeError == null) {

            final String jsonString = deserializable.rawData;
            // rawData is parsed with Gson and the "jsonData" member is then re-serialised and
            // re-parsed as an org.json object, because parseChannel takes a JSONObject.
            JsonObject baseJson = new JsonParser().parse(jsonString).getAsJsonObject();

            JsonElement profileJson = baseJson.get("jsonData");
            if (profileJson != null) {

                try {
                    JSONObject observer = new JSONObject(profileJson.toString());
                    UserProfile parsed = GameChannelUtils.parseChannel(observer);
                    // A null parse result returns without touching characterData, so the previous
                    // profile stays on screen.
                    if (parsed == null) {
                        return;
                    }
                    characterData = parsed;
                } catch (JSONException e) {
                    Logger.debugWithThrowable(TAG11,"JSONException : ", e);
                }

                if (characterData == null) {
                    return;
                }

                characterData.setSelected(true);
                // Binding touches views, so refreshData is posted to the main thread instead of
                // being called directly here.
                mainHandler.post(() -> onCharacterLoaded());
            }
        }
        return;
    }

    private void onIntroduceClick(View view) {
        IntentLauncher.startIntroductionActivity(activity, characterData);
    }

    private void onPhotoClick(View view) {
        ProfileImageUtil.showProfileImageDialog(activity, () -> onResetPhotoRequested());
    }

    private void onPhotoUrlClick(final String url, View view) {
        IntentLauncher.startWebViewActivity(activity, url);
    }

    /**
     * Picks the first banner that is both activated and tagged with the current character's game
     * code, shows it and stops; with no match, or an empty list, the banner view is hidden.
     */
    private void applyBanners(NeNetworkResponse response) {
        if(response == null || !response.isSuccess()) {
            return;
        }

        // The response result is taken to be a Map and wrapped into a JSONObject so the org.json
        // opt accessors can be used on it.
        JSONObject result = new JSONObject((Map<String, Object>) response.getResult());
        JSONArray banners = result.optJSONArray("banners");

        if(banners != null && banners.length() > 0) {
            int count = banners.length();
            for(int i = 0 ; i < count; i++) {
                JSONObject banner = banners.optJSONObject(i);
                String gameCode = banner.optString("game_code");
                // Example: banners [{activate:false, game_code:X}, {activate:true, game_code:X}]
                // with character game X skip the first and show the second.
                if(!banner.optBoolean("activate")) {
                    continue;
                }
                if(!TextUtils.equals(characterData.getGameCode(),gameCode)) {
                    continue;
                }
                String image = banner.optString("image", "");
                String url  = banner.optString("link_android", "");

                ImageLoader.loadUrl(this.glideManager, bannerImage, image);
                // Storing the link on the view lets onClickBanner open it without keeping another
                // field.
                bannerView.setTag(R.string.Do, url);
                bannerView.setVisibility(View.VISIBLE);
                return;
            }
        }
        bannerView.setVisibility(View.GONE);
    }

    /**
     * The profile is stored only when non-null, so a null profile gives an arguments bundle
     * without the data key and onAttach then leaves characterData null.
     */
    public static CharacterProfileFragment newInstance(UserProfile profile) {
        CharacterProfileFragment fragment = new CharacterProfileFragment();

        Bundle args = new Bundle();

        if (profile != null) {
            args.putSerializable("com.sybenex.community.fragment.argument.data", profile);
        }

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shared click handler for every quick-slot list; the clicked row's ShopItem is read from the
     * view tag under R.string.Do.
     */
    private ItemClickSupport.OnItemClickListener quickSlotListener = new ItemClickSupport.OnItemClickListener() {
        // Despite its name this calls deleteFavorite on the "inventory" list for the item's id,
        // then reloads the quick slots on success or shows the fixed error toast on failure.
        private void purchaseItem(ShopItem item) {
            CommunitySession.getInstance().deleteFavorite(activity, characterData, "inventory", item.getId(),
                    new ResponseCallback() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            loadQuickSlots(characterData);
                        }

                        @Override
                        public void onError(ErrorData2 error) {
                            showErrorToast(error.getCode());
                        }
                    });
        }

        @Override
        public void onItemClicked(RecyclerView recyclerView, int position, View v) {
            ShopItem item = (ShopItem) v.getTag(R.string.Do);
            // Rows without a tagged item open the lobby detail screen at tab index 1, the same
            // target as the non-empty-slot case below.
            if(item == null) {
                IntentLauncher.startLobbyDetailTabActivity(activity, characterData, 1);
                return;
            }
            long amount = item.getAmount();
            // Only an item with an id and an amount below 1 (for example id "123", amount 0) gets
            // the confirmation dialog that leads to purchaseItem; empty placeholder slots and
            // stocked items fall through to the detail screen.
            if(!TextUtils.isEmpty(item.getId()) && amount < 1) {
                DialogHelper.showAlertDialog(
                        activity,
                        activity.getString(R.string.I3),
                        activity.getString(R.string.eb),
                        true,
                        () -> purchaseItem(item));
            }
            else {
                IntentLauncher.startLobbyDetailTabActivity(activity, characterData, 1);
            }
        }
    };

    /**
     * Only the game whose code matches the converted LINM type fetches quick slots; every other
     * game code returns without a request, leaving the adapter as it was.
     */
    private void loadQuickSlots(UserProfile character) {
        if(character == null) {
            return;
        }

        String gameCode = character.getGameCode();
        if (TextUtils.equals(gameCode, GameCodes.GameType.convert(GameCodes.GameType.LINM, GameConstants.GAME_CODE))) {
            // Both a missing "data" object and an error bind null, which still produces the full
            // set of placeholder slots in bindQuickSlots.
            CommunitySession.getInstance().getLobbyQuickSlot(activity, character, new ResponseCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    if (response == null || response.optJSONObject("data") == null) {
                        bindQuickSlots(null);
                        return;
                    }
                    bindQuickSlots(response.optJSONObject("data"));
                    return;
                }

                @Override
                public void onError(ErrorData2 error) {
                    bindQuickSlots(null);
                    return;
                }
            });
        }
    }

    /**
     * Fills the stat rows for whichever concrete profile type characterData is; each override
     * below sets its own labels, values, hints and row visibility, so a change to shared row ids
     * affects every type.
     */
    private void bindProfile() {
        GameChannelUtils.dispatchTypedChannel(characterData, new ChannelListener() {
            @Override
            public void onBns2ChannelInfo(Bns2ChannelInfo character) {
                // For supported games the BNS2-style profile shows almost nothing:
                // hideProfileDetails hides the detail rows and the whole detail container.
                if(GameCodeUtils.isSupportedGame(activity, character.getGameCode())) {
                    hideProfileDetails(character);
                }
            }

            @Override
            public void onL2mCharacter(L2mCharacter character) {
                ((TextView) profileView.findViewById(R.id.vx)).setText("" + character.getLevel());

                // Example: an experience percentage of 12.5 becomes "(12.5000 %)".
                String expProgress = String.format("(%.4f", character.getExperiencePercentage()) + " %)";
                ((TextView) profileView.findViewById(R.id.wx)).setText(expProgress);

                ((TextView) profileView.findViewById(R.id.qx)).setText(R.string.R);

                // An empty adena string is treated as "0"; the value is parsed as a long and
                // formatted with the default locale's grouping, for example 1234567 as "1,234,567"
                // in an English locale.
                String adenaStr = TextUtils.isEmpty(character.getAdena()) == true?"0":character.getAdena();
                long adena = Long.parseLong(adenaStr);
                ((TextView) profileView.findViewById(R.id.xx)).setText(NumberFormat.getInstance().format(adena));
                ((TextView) profileView.findViewById(R.id.xx)).setHint("");

                ((TextView) profileView.findViewById(R.id.rx)).setText(R.string.L6);
                ((TextView) profileView.findViewById(R.id.yx)).setText(character.getClassName());
                String grade = character.getGrade();
                // Without a grade the class name keeps its current text colour.
                if (grade != null) {
                    ((TextView) profileView.findViewById(R.id.yx)).setTextColor(ContextCompat.getColor(
                            activity, GameUtils.getItemGradeColor(grade)));
                }
                ((TextView) profileView.findViewById(R.id.yx)).setHint("");

                ((TextView) profileView.findViewById(R.id.sx)).setText(R.string.N6);
                ((TextView) profileView.findViewById(R.id.zx)).setText(character.getClan() != null?character.getClan().getName():"");
                ((TextView) profileView.findViewById(R.id.zx)).setHint("");

                // l2m
                profileView.findViewById(R.id.zv).setVisibility(View.VISIBLE);
                ((TextView) profileView.findViewById(R.id.tx)).setText(R.string.M6);
                L2mCharacter.Guild guild = character.getGuild();
                TextView guildTextView = profileView.findViewById(R.id.Ax);

                if(guild != null) {
                    guildTextView.setText(guild.getName());
                    // The guild id is passed to the same grade-colour lookup used for item grades.
                    guildTextView.setTextColor(ContextCompat.getColor(activity, GameUtils.getItemGradeColor(guild.getId())));
                } else {
                    guildTextView.setText("");
                }

                myContentsView.setVisibility(View.VISIBLE);
                // Width is set on the existing layout params without a requestLayout call here.
                detailContainer.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

                // For supported games the generic clan row is relabelled to show the polymorph
                // buff card name, hidden when there is no card name, and the extra rows are
                // hidden.
                if(GameCodeUtils.isSupportedGame(activity, character.getGameCode())) {
                    profileView.findViewById(R.id.vv).setVisibility(View.GONE);
                    profileView.findViewById(R.id.wv).setVisibility(View.GONE);

                    ((TextView) profileView.findViewById(R.id.sx)).setText(R.string.f7);
                    if(character.getPolymorph() != null && character.getPolymorph().getBuffCard() != null &&
                        !TextUtils.isEmpty(character.getPolymorph().getBuffCard().getName())) {
                        ((TextView) profileView.findViewById(R.id.zx)).setText(character.getPolymorph().getBuffCard().getName());
                        ((TextView) profileView.findViewById(R.id.zx)).setHint("");
                    }
                    else {
                        ((TextView) profileView.findViewById(R.id.zx)).setVisibility(View.GONE);
                    }
                    profileView.findViewById(R.id.zv).setVisibility(View.GONE);
                }

                // The quick-slot list, gender and class name are not used for this profile type.
                quickSlotRecycler.setVisibility(View.GONE);
                genderView.setVisibility(View.GONE);
                classNameView.setVisibility(View.GONE);
            }

            @Override
            public void onCharacterInfo(CharacterInfo character) {
                // This type shows job and race in the header instead of class and gender, and uses
                // the abyss rank as the second stat.
                classNameView.setText(character.getJobName());
                classNameView.setVisibility(View.VISIBLE);
                genderView.setText(character.getRaceName());
                ((TextView) profileView.findViewById(R.id.vx)).setText(character.getLevelText());
                ((TextView) profileView.findViewById(R.id.vx)).setHint("");

                ((TextView) profileView.findViewById(R.id.qx)).setText(R.string.T);
                ((TextView) profileView.findViewById(R.id.xx)).setText(character.getAbyssRankName());
                ((TextView) profileView.findViewById(R.id.xx)).setHint("");

                // The info card, my-contents entry and two detail rows are hidden for this type.
                infoCard.setVisibility(View.GONE);
                myContentsView.setVisibility(View.GONE);
                detailContainer.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                profileView.findViewById(R.id.xv).setVisibility(View.GONE);
                profileView.findViewById(R.id.yv).setVisibility(View.GONE);

                quickSlotRecycler.setVisibility(View.GONE);
            }

            @Override
            public void onClassKindData(ClassKindData char_class_kind) {
                // Supported games use the reduced private layout; others get level, nickname,
                // clan, rank, pledge id and formatted power.
                if (GameCodeUtils.isSupportedGame(activity, char_class_kind.getGameCode())) {
                    bindPrivateProfile(char_class_kind);
                } else {
                    ((TextView) profileView.findViewById(R.id.vx)).setText("" + char_class_kind.getLevel());

                    ((TextView) profileView.findViewById(R.id.qx)).setText(R.string.Q6);
                    ((TextView) profileView.findViewById(R.id.xx)).setHint("");
                    ((TextView) profileView.findViewById(R.id.xx)).setText(char_class_kind.getNickname());
                    ((TextView) profileView.findViewById(R.id.rx)).setText(R.string.W6);
                    ((TextView) profileView.findViewById(R.id.yx)).setHint("");
                    String guild = (char_class_kind.getDetail() != null && char_class_kind.getDetail().getClanInfo() != null) ?
                            char_class_kind.getDetail().getClanInfo().getName() : "";
                    ((TextView) profileView.findViewById(R.id.yx)).setText(guild);
                    ((TextView) profileView.findViewById(R.id.sx)).setText(R.string.Y6);
                    ((TextView) profileView.findViewById(R.id.zx)).setHint("");
                    String rankName = char_class_kind.getDetail() != null ? char_class_kind.getDetail().getRankName() : "";
                    ((TextView) profileView.findViewById(R.id.zx)).setText(rankName);

                    ((TextView) profileView.findViewById(R.id.tx)).setText(R.string.F6);
                    ((TextView) profileView.findViewById(R.id.Ax)).setHint(R.string.q7);
                    // Both sides of this check test the same getDetail() call, so only a null
                    // detail yields the empty id.
                    String pledgeId = (char_class_kind.getDetail() != null && char_class_kind.getDetail() != null)
                            ? char_class_kind.getDetail().getId() : "";
                    ((TextView) profileView.findViewById(R.id.Ax)).setText(pledgeId);
                    profileView.findViewById(R.id.zv).setVisibility(View.VISIBLE);

                    ((TextView) profileView.findViewById(R.id.ux)).setText(R.string.X6);
                    ((TextView) profileView.findViewById(R.id.Bx)).setHint("");

                    // A missing detail or a power of 0 or less displays "0"; otherwise the power
                    // is grouped, for example 25000 as "25,000" in an English locale.
                    String powerStr = "0";
                    if (char_class_kind.getDetail() != null && char_class_kind.getDetail().getPower() > 0) {
                        powerStr = NumberFormat.getInstance().format(char_class_kind.getDetail().getPower());
                    }
                    ((TextView) profileView.findViewById(R.id.Bx)).setText(powerStr);
                    profileView.findViewById(R.id.Av).setVisibility(View.VISIBLE);

                    ((TextView) profileView.findViewById(R.id.wx)).setVisibility(View.GONE);

                    quickSlotRecycler.setVisibility(View.GONE);
                    genderView.setVisibility(View.GONE);
                    classNameView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onCharacterDetail(CharacterDetail detail) {
                // Level, mastery faction and mastery level are combined into one header line, and
                // faction plus faction grade into the second stat.
                profileView.findViewById(R.id.yv).setVisibility(View.GONE);

                quickSlotRecycler.setVisibility(View.GONE);
                genderView.setVisibility(View.GONE);

                serverNameView.setText(detail.getServerName());
                classNameView.setText(detail.getClassName());
                classNameView.setVisibility(View.VISIBLE);

                // Example: level text "Lv.50", faction "A", mastery level 3 and R.string.d1 give
                // "Lv.50・A 3" followed by that string.
                String levelCombatMasteryStr = detail.getLevelText() + "・" + detail.getMasteryFactionName() + " " +
                        detail.getMasteryLevel() + activity.getString(R.string.d1);
                ((TextView) profileView.findViewById(R.id.vx)).setText(levelCombatMasteryStr);
                ((TextView) profileView.findViewById(R.id.vx)).setHint("");

                ((TextView) profileView.findViewById(R.id.qx)).setText(R.string.a1);
                ((TextView) profileView.findViewById(R.id.xx)).setHint(R.string.m7);

                String factionName = detail.getFactionName();
                String factionGradeName = detail.getFactionGradeName();
                String factionStr = factionName + " " + factionGradeName;
                // When both parts are empty the joined value is a single space; trimming maps it
                // back to "" so the R.string.m7 hint shows instead.
                if(TextUtils.isEmpty(factionStr.trim())) {
                    factionStr = "";
                }
                ((TextView) profileView.findViewById(R.id.xx)).setText(factionStr);
                ((TextView) profileView.findViewById(R.id.rx)).setText(R.string.c1);
                ((TextView) profileView.findViewById(R.id.yx)).setText(detail.getGuildName());
                ((TextView) profileView.findViewById(R.id.yx)).setHint(R.string.n7);

                ((TextView) profileView.findViewById(R.id.wx)).setVisibility(View.GONE);
            }

            @Override
            public void onCharacterInfo2(CharacterInfo2 character) {

                // A gender value of 1 selects R.string.K5; any other value, including 0, selects
                // R.string.J5.
                genderView.setText(character.getGender() == 1 ? R.string.K5 : R.string.J5);

                classNameView.setText(character.getGameClassName());
                classNameView.setVisibility(View.VISIBLE);

                ((TextView) profileView.findViewById(R.id.vx)).setText("" + character.getLevel4());

                String expProgress = String.format("(%.4f", character.getExperiencePercentage()) + " %)";
                ((TextView) profileView.findViewById(R.id.wx)).setText(expProgress);

                long adena = character.getAdena();
                NumberFormat formatter = NumberFormat.getInstance();
                ((TextView) profileView.findViewById(R.id.xx)).setText(formatter.format(adena));

                // Polymorph and magic doll are read through characterData cast to CharacterInfo2,
                // which holds because this callback is chosen for that type.
                CharacterInfo2.Polymorph polymorph = ((CharacterInfo2)characterData).getPolymorph();

                // 프로필 카드
                if(polymorph != null) {
                    // Assumes a non-null polymorph always has a buff card; the card's grade id
                    // picks the text colour.
                    String profileCardname = polymorph.getBuffCard().getName();
                    int profileGrade = polymorph.getBuffCard().getGradeId();
                    ((TextView) profileView.findViewById(R.id.yx)).setText(profileCardname);
                    ((TextView) profileView.findViewById(R.id.yx)).setTextColor(ContextCompat.getColor(activity, GameUtils.getGradeColorRes(profileGrade)));
                } else {
                    ((TextView) profileView.findViewById(R.id.yx)).setText("");
                }


                //매직돌
                CharacterInfo2.MagicDoll magicdoll = ((CharacterInfo2)characterData).getMagicDoll();
                if(magicdoll != null) {
                    int magicdollLevel = magicdoll.getLevel();
                    int magicdollGrade = magicdoll.getBuffCard().getGradeId();
                    String magicdollName = "";
                    // A level prefix is shown only when grade is above 2 and level above 0, for
                    // example grade 3, level 5, name "Doll" gives "Lv.5 Doll"; otherwise just the
                    // name.
                    if(magicdollGrade > 2 && magicdollLevel > 0 ) {
                        magicdollName = "Lv." +magicdollLevel +" "+ magicdoll.getBuffCard().getName();
                    } else {
                        magicdollName = magicdoll.getBuffCard().getName();
                    }
                    ((TextView) profileView.findViewById(R.id.zx)).setText(magicdollName);
                    ((TextView) profileView.findViewById(R.id.zx)).setTextColor(ContextCompat.getColor(activity, GameUtils.getGradeColorRes(magicdollGrade)));
                } else {
                    ((TextView) profileView.findViewById(R.id.zx)).setText("");
                }

                // This type is the only one that keeps the quick-slot list, so a fresh adapter and
                // click listener are attached on each bind; bindQuickSlots later fills it.
                quickSlotAdapter = new LimeAdapter(activity, glideManager);
                LinearLayoutManager llm = new LinearLayoutManager(activity);
                llm.setOrientation(LinearLayoutManager.HORIZONTAL);
                quickSlotRecycler.setLayoutManager(llm);
                quickSlotRecycler.setAdapter(quickSlotAdapter);
                ItemClickSupport.attachTo(quickSlotRecycler).setOnItemClickListener(quickSlotListener);
            }
        });

    }

    /**
     * The character argument is not read; every call hides the same set of views.
     */
    private void hideProfileDetails(Bns2ChannelInfo character) {
        quickSlotRecycler.setVisibility(View.GONE);
        genderView.setVisibility(View.GONE);
        classNameView.setVisibility(View.GONE);
        profileView.findViewById(R.id.vv).setVisibility(View.GONE);
        profileView.findViewById(R.id.wv).setVisibility(View.GONE);
        profileView.findViewById(R.id.zv).setVisibility(View.GONE);
        detailContainer.setVisibility(View.GONE);
    }

    /**
     * Only an empty introduction triggers a lookup; a non-empty one is already on screen from
     * refreshData and is kept.
     */
    private void loadIntroduction(final String introduce) {
        if (!TextUtils.isEmpty(introduce)) {
            return;
        }
        GameChannelUtils.dispatchTypedChannel(characterData, new ChannelListener() {
            @Override
            public void onCharacterInfo(CharacterInfo character) {
                CharacterInfo.GuildInfo2 guild = character.getGuild();

                // For guild-based types the member entry matching this character is found and its
                // introduction is copied into characterData as well as shown.
                if (guild != null) {
                    UserProfile findCharacter = guild.findMatchingMember(character);
                    if(findCharacter != null) {
                        if(introduceView != null) {
                            characterData.setIntro(findCharacter.getIntro());
                            introduceView.setText(findCharacter.getIntro());
                        }
                    }
                }
            }

            @Override
            public void onClassKindData(ClassKindData character) {
                // These types carry the introduction on the profile object itself, so it is shown
                // directly without updating characterData.
                introduceView.setText(character.getIntro());
            }

            @Override
            public void onCharacterDetail(CharacterDetail detail) {
                CharacterDetail.GuildDetail guild = detail.getGuild();
                if (guild != null) {
                    UserProfile findCharacter = guild.findMatchingMember(detail);
                    if(findCharacter != null) {
                        if(introduceView != null) {
                            characterData.setIntro(findCharacter.getIntro());
                            introduceView.setText(findCharacter.getIntro());
                        }
                    }
                }

            }

            @Override
            public void onCharacterInfo2(CharacterInfo2 character) {
                CharacterInfo2.Clan clan = character.getClan();
                if(clan != null) {
                    UserProfile findCharacter = clan.findMember(character);
                    if(findCharacter != null) {
                        if(introduceView != null) {
                            characterData.setIntro(findCharacter.getIntro());
                            introduceView.setText(findCharacter.getIntro());
                        }
                    }
                }
            }

            @Override
            public void onL2mCharacter(L2mCharacter character) {
                introduceView.setText(character.getIntro());
            }

            @Override
            public void onBns2ChannelInfo(Bns2ChannelInfo character) {
                introduceView.setText(character.getIntro());
            }
        });
    }

    /**
     * synchronized because it can be called from network callbacks on different threads; each call
     * builds a fresh list and replaces the adapter's items at the end.
     */
    private synchronized void bindQuickSlots(JSONObject data) {
        ArrayList<ShopItem> items = new ArrayList<>();
        if (data != null && data.optJSONArray("quickSlotList") != null) {
            // The quick slot array is re-serialised and parsed with Gson into ShopItem objects; a
            // missing array leaves the list empty.
            ArrayList<ShopItem> quickSlots = new Gson().fromJson(data.optJSONArray("quickSlotList").toString(),
                    new TypeToken<ArrayList<ShopItem>>() {}.getType());
            if (quickSlots != null) {
                items.addAll(quickSlots);
            }
        }

        // The slot count defaults to 4 and can be overridden by "favoriteMaxCount"; existing
        // entries beyond that count are kept, not trimmed.
        int maxCount = 4;
        if (data != null) {
            maxCount = data.optInt("favoriteMaxCount", 4);
        }
        // fill the remaining favorite slots with empty items
        while (items.size() < maxCount) {
            // Example: 2 slots from the server and a max of 4 gives 2 real items plus 2 empty
            // ShopItems.
            items.add(new ShopItem());
        }

        // Gson returns null for an empty string, so when data is null or has no "einasad" key a
        // placeholder with type "einasad" and amount 0 is used instead. Either way the id (the type)
        // is set, so callers can rely on it.
        ShopItem einasad = new Gson().fromJson(data != null ? data.optString("einasad", "") : "",
                new TypeToken<ShopItem>() {}.getType());
        if (einasad != null) {
            einasad.setId("einasad");
        } else {
            einasad = new ShopItem("einasad", "", 0L);
        }
        // The two fixed entries are inserted in front, so the earlier example ends as einasad,
        // redPotion, 2 real items, 2 empties: 6 items; with null data it is 2 placeholders plus 4
        // empties.
        items.add(0, einasad);

        ShopItem redPotion = new Gson().fromJson(data != null ? data.optString("redPotion", "") : "",
                new TypeToken<ShopItem>() {}.getType());
        if (redPotion != null) {
            redPotion.setId("redPotion");
        } else {
            redPotion = new ShopItem("redPotion", "", 0L);
        }
        items.add(1, redPotion);

        quickSlotAdapter.setItems(items);
    }

    /**
     * Reduced layout for supported ClassKindData games: nickname and pledge id rows only, with
     * every other detail area and the detail container hidden.
     */
    private void bindPrivateProfile(ClassKindData char_class_kind) {
        ((TextView) profileView.findViewById(R.id.rx)).setText(R.string.L6);
        ((TextView) profileView.findViewById(R.id.yx)).setHint("");
        ((TextView) profileView.findViewById(R.id.yx)).setText(char_class_kind.getNickname());
        ((TextView) profileView.findViewById(R.id.sx)).setText(R.string.F6);
        ((TextView) profileView.findViewById(R.id.zx)).setHint(R.string.q7);
        String pledgeId = (char_class_kind.getDetail() != null && char_class_kind.getDetail() != null) ? char_class_kind.getDetail().getId() : "";
        ((TextView) profileView.findViewById(R.id.zx)).setText(pledgeId);

        quickSlotRecycler.setVisibility(View.GONE);
        genderView.setVisibility(View.GONE);
        classNameView.setVisibility(View.GONE);

        profileView.findViewById(R.id.vv).setVisibility(View.GONE);
        profileView.findViewById(R.id.wv).setVisibility(View.GONE);
        profileView.findViewById(R.id.zv).setVisibility(View.GONE);

        detailContainer.setVisibility(View.GONE);
    }

    /**
     * Rebinds every part of the screen from characterData; safe to call repeatedly since each step
     * overwrites what the previous call set.
     */
    @Override
    public void refreshData() {
        // clearAppState runs before the guards, so it happens even when the fragment is detached
        // or has no profile.
        clearAppState();

        // Guards against posted callbacks arriving after the fragment was removed, when the
        // injected views may no longer be usable.
        if (!isAdded()) {
            return;
        }
        if (characterData == null) {
            return;
        }

        // The container is hidden in onViewCreated and only shown here once there is a profile to
        // display.
        profileContainer.setVisibility(View.VISIBLE);

        nicknameView.setText(characterData.getName());
        serverNameView.setText(characterData.getServerName());
        String introduceText = characterData.getIntro();
        introduceView.setText(introduceText);

        // Must run after the introduction text is set, because it only fills in the text when that
        // value was empty.
        loadIntroduction(introduceText);

        bindProfile();
        refreshProfileImage();

        // Banner loading comes last and is asynchronous; applyBanners reads characterData again
        // when the response arrives.
        loadBanner();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Results are grouped by result code first; any non-OK result goes to the default branch,
        // which only cleans up the camera file.
        switch (resultCode) {

            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 0:
                        try {
                            // Before Lollipop the camera image URI is taken from the result
                            // intent; on later versions the URI stored before launching the camera
                            // is used.
                            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP)
                                ImageUtils.cameraImageUri = data.getData();

                            IntentLauncher.startImageCrop(activity, ImageUtils.cameraImageUri);
                        } catch (Exception x) {
                            x.printStackTrace();
                        }
                        break;

                    case 1:
                        // The picker returns a ScoreEntry whose title is used as a file path and
                        // converted to a media URI before cropping.
                        final ScoreEntry rawFileName = (ScoreEntry)data.getSerializableExtra("data");

                        Uri imageUri2 = ImageUtils.getMediaUriFromPath(activity,rawFileName.getTitle());
                        IntentLauncher.startImageCrop(activity, imageUri2);
                        break;

                    case 2:
                        // The camera file is scanned into the media store first; the upload starts
                        // only after the scan completes and is posted to the main thread.
                        MediaScannerConnection.scanFile(activity, new String[]
                                        {ImageUtils.cameraImageUri.getPath()}, null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                                    String path = ImageUtils.getFilePathFromUri(activity, ImageUtils.cameraImageUri);
                                                    uploadProfileImage(path);
                                                } else {
                                                    uploadProfileImage(ImageUtils.cameraImageUri.getPath());
                                                }
                                            }
                                        });
                                    }
                                });
                        break;

                    // crop result
                    case 203:
                        // Crop results arrive with code 203 and the cropped file's path is
                        // uploaded directly.
                        CropImage.ActivityResult cropResult = CropImage.getActivityResult(data);
                        uploadProfileImage(cropResult.getUri().getPath());
                        break;

                    // introduction edited
                    case 1001:
                        if (data == null) {
                            break;
                        }
                        // An edit result for a different character is ignored, so a stale result
                        // cannot overwrite this profile's introduction.
                        if (!TextUtils.equals(
                                ((UserProfile) data.getSerializableExtra("com.sybenex.nctpurple.intent.data_character")).getCharacterId(),
                                characterData.getCharacterId())) {
                            break;
                        }

                        String introduceStr = "";

                        if (TextUtils.isEmpty(data.getStringExtra("introduce"))) {
                            introduceView.setText("");

                        } else {
                            // The returned text is HTML-unescaped and trimmed before display and
                            // storage; an empty extra stores "".
                            String desc = Nc2HtmlUtils.unescape(data.getStringExtra("introduce")).trim();
                            introduceView.setText(desc);
                            introduceStr = desc;
                        }

                        // 내부의 프로필 캐시를 갱신
                        characterData.setIntro(introduceStr);
                        // The new introduction is written to both the persisted character and the
                        // shared in-memory cache so other screens see it.
                        CharacterSync.saveCharacter(activity, characterData);

                        UserProfile findCharacter = CharacterCache.getInstance().getCharacterByCharacterId(characterData.getCharacterId());
                        if (findCharacter != null) {
                            findCharacter.setIntro(introduceStr);
                        }
                        break;

                    case 1003:
                        // Only the refresh action triggers a reload; other 1003 results are
                        // ignored.
                        if (TextUtils.equals(data.getAction(), "com.sybenex.nctpurple.intent.action.refresh")) {
                            onRefresh();
                        }
                        break;

                }
                break;

            default:
                // A cancelled or failed camera capture (codes 0 and 2) deletes the temporary file
                // the camera was told to write.
                if (requestCode == 0 || requestCode == 2) {
                    if (ImageUtils.cameraImageUri != null) {
                        File file = new File(ImageUtils.cameraImageUri.getPath());
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The context is cast to Activity, so this fragment must be hosted by an Activity.
        this.activity = (Activity) context;
        if (getArguments() != null) {
            // characterData is read from arguments here, before onCreateView and onViewCreated,
            // which rely on it.
            this.characterData = (UserProfile) getArguments().getSerializable("com.sybenex.community.fragment.argument.data");
        }
    }

    public void onClickBanner(View view) {
        // The tag is only set by applyBanners, so clicks before a banner is chosen do nothing.
        if (view.getTag(R.string.Do) != null) {
            AnalyticsKt.logSelectContent(activity, ScreenTrackingTags.ContentTags.minigameContent);
            String url = (String)view.getTag(R.string.Do);
            UriRouter.openUrl(activity, characterData, url);
        }
    }

    public void onClickCharInfo(final View view) {
        IntentLauncher.startLobbyDetailTabActivityDefault(activity, characterData);
    }

    public void onClickMyContents(final View view) {
        IntentLauncher.startMyArticleActivity(activity, characterData);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if(profileContainer != null) {
            // The horizontal padding is reapplied from resources, since the dimension can differ
            // for the new configuration.
            int padding = activity.getResources().getDimensionPixelOffset(R.dimen.m4);
            profileContainer.setPadding(padding, 0, padding, 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The injected fields are used right after inflateView, so they must be populated by that
        // call.
        final View view = super.inflateView(inflater, container, R.layout.R5);

        refreshLayout.setColorSchemeColors(activity.getResources().getIntArray(R.array.d));
        refreshLayout.setOnRefreshListener(this);

        view.findViewById(com.sybenex.nctpurple.R.id.tv_profile_introduce).setVisibility(View.GONE);

        view.findViewById(R.id.d9).setVisibility(View.VISIBLE);
        introduceView.setVisibility(View.VISIBLE);

        // Keeps the introduction hint in step with the text: empty text shows R.string.M, any text
        // clears the hint.
        introduceView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!TextUtils.isEmpty(introduceView.getText().toString())) {
                    introduceView.setHint("");
                } else {
                    introduceView.setHint(R.string.M);
                }
            }
        });

        introduceView.setOnClickListener( v -> onIntroduceClick(v));

        // A default horizontal adapter is set up here so bindQuickSlots has an adapter even for
        // types that never rebuild it in bindProfile.
        quickSlotAdapter = new LimeAdapter(activity, glideManager);
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        quickSlotRecycler.setLayoutManager(llm);
        quickSlotRecycler.setAdapter(quickSlotAdapter);
        ItemClickSupport.attachTo(quickSlotRecycler).setOnItemClickListener(quickSlotListener);

        if (!TextUtils.equals("nct", "ncs")) {
            detailContainer.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped immediately; reload progress is not shown through it.
        refreshLayout.setRefreshing(false);

        // With no network the request is skipped and a toast with empty text is shown.
        if (AppUtils.getNetworkType(getActivity()) == AppUtils.NETWORK_TYPE_NONE) {
            DialogHelper.showToast(activity, "");
            return;
        }

        requestProfile();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // Code 1 is the camera permission request: the camera opens only when all grants
            // succeed, otherwise the helper notifies using the window's decor view.
            case 1:
                if (PermissionHelper.isAllGrantedOrNotify(getActivity(), getActivity().getWindow().getDecorView(), grantResults)) {
                    ImageUtils.launchCamera(getActivity());
                }
                break;
            // Code 2 is the storage request for the gallery, opened with its boolean flag set to
            // true.
            case 2:
                if (PermissionHelper.isAllGranted(getActivity(), grantResults)) {
                    ImageUtils.openGallery(getActivity(), true);
                }
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Container and banner stay hidden until refreshData and applyBanners decide to show them.
        profileContainer.setVisibility(View.GONE);
        bannerView.setVisibility(View.GONE);

        introduceView.setText("");

        // Supported games hide the photo edit button, but its click listener below is still
        // attached.
        if (GameCodeUtils.isSupportedGame(activity, characterData.getGameCode())) {
            photoEditButton.setVisibility(View.GONE);
        }

        photoEditButton.setOnClickListener( v -> onPhotoClick(v));

        // The argument copy is bound at once, then requestProfile fetches a fresh profile that
        // triggers another refreshData.
        refreshData();
        requestProfile();
    }

    public void requestProfile() {

        GameCodes.GameType gameType = GameCodeUtils.getGameType(characterData.getGameCode());
        // L2M and TRICKSTERM profiles come through the chat API and handleProfileResponse; every
        // other game uses CommunitySession below.
        if(gameType == GameCodes.GameType.L2M || gameType == GameCodes.GameType.TRICKSTERM) {
            loadProfileFromNetwork();
            return;
        }

        CommunitySession.getInstance().getCharacterData(activity, characterData, new ResponseCallback() {
            @Override
            public void onSuccess(final JSONObject response) {
                if (response == null) {
                    return;
                }

                // Parsing runs on a new thread; only the final refreshData is posted back to the
                // main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject data = response.optJSONObject("data");
                        if (data == null) {
                            return;
                        }

                        UserProfile parsed = GameChannelUtils.parseChannel(data);
                        if (parsed == null) {
                            return;
                        }
                        // characterData is replaced from this background thread, so a bind already
                        // running on the main thread may see either profile.
                        characterData = parsed;

                        characterData.setSelected(true);

                        // quick slot 화면에 쓰이는 dta 로딩
                        loadQuickSlots(characterData);

                        // UI 갱신작업은 UI 스레드에서
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                refreshData();
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onError(ErrorData2 error) {
            }
        });
    }

    public void loadProfileFromNetwork() {
        // Wraps handleProfileResponse in an ErrorToastCallback with its shown-toast flag set to
        // false, then requests the character by its game user id.
        ErrorToastCallback callback = new ErrorToastCallback<>(
                activity, (PacketListener2<IDeserializable>) (deserializable, limeError) -> handleProfileResponse(deserializable, limeError));
        callback.setShownToast(false);
        ChatApi.getMyCharacterInfo(characterData.getGameUserId(), callback);
    }

    public void resetProfileImage() {
        ProfileImageUtil.deleteProfileImage(characterData, new Nc2ApiCallback<BaseApi>() {
            @Override
            public void onResult(Nc2ApiResponse<BaseApi> response) {
                // On HTTP 200 the profile URL is allowed through RedirectCache again so the reload
                // fetches the new image instead of a cached redirect.
                if (response.is200()) {
                    RedirectCache.allowRequest(ImageUtils.buildProfileUrl(characterData.getGameCode(), characterData));
                    Toast.makeText(activity, R.string.Dm, Toast.LENGTH_SHORT).show();
                    refreshProfileImage();
                } else {
                    // Error module 25002 gets its own message; every other failure shows
                    // R.string.Cm.
                    if (response.apiError.module == 25002) {
                        Toast.makeText(activity, R.string.Bm, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, R.string.Cm, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    public void registerProfileImage(final Nc2FileServer.FileUploadResultDetail detail) {
        // Session info is updated from characterData before registration, which uses the
        // character's game code.
        GameUtils.updateSessionInfo(characterData);

        Nc2ProfileImage.register(detail, characterData.getGameCode(), new Nc2ApiCallback<Nc2ProfileImage>() {
            @Override
            public void onResult(Nc2ApiResponse<Nc2ProfileImage> response) {
                if (response.isSuccess()) {
                    RedirectCache.allowRequest(ImageUtils.buildProfileUrl(characterData.getGameCode(), characterData));
                    Toast.makeText(getActivity(), R.string.Y1, Toast.LENGTH_SHORT).show();
                    refreshProfileImage();
                } else {
                    // Result error 12600 is shown as a dialog with a single neutral button; other
                    // failures, including a null result, show a short toast.
                    if (response.result != null && response.result.error == 12600) {
                        new AlertDialog.Builder(getActivity())
                                .setMessage(R.string.Am)
                                .setNeutralButton(R.string.Vc, null)
                                .show();
                    } else {
                        Toast.makeText(getActivity(), R.string.zm, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    public void refreshProfileImage() {
        if (characterData == null) {
            return;
        }

        // The photo URL is derived from game code and profile, so the same URL is reused after an
        // upload; RedirectCache.allowRequest is what lets the new image load.
        String src = ImageUtils.buildProfileUrl(characterData.getGameCode(), characterData);
        ImageLoader.loadRedirectingUrl(glideManager, photoView, src);

        // Tapping the photo opens that same URL in the web view activity.
        photoView.setOnClickListener( v -> onPhotoUrlClick(src, v));
    }
}
