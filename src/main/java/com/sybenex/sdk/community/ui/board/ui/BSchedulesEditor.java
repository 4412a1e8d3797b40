/*
 * Edits a personal calendar schedule, either a new one or an existing one. The screen has a header
 * form for title, dates and invitees, then a rich editor made of text and image bricks. onStart
 * picks the mode from the schedule id in the URI. In edit mode it fetches the schedule, stores it
 * as original and records its image file ids before building the view; otherwise it builds the
 * view at once with a default one-hour slot. Uploaded images arrive through the event subscription
 * that lives from onStart to onStopped. onClickDone serialises the bricks to HTML, sends a create
 * or modify request with an attachment diff against the recorded file ids, and closes the screen
 * through forceClose and the parent's back handling.
 */
package com.sybenex.sdk.community.ui.board.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sybenex.arc.ARCEditorConfiguration;
import com.sybenex.arc.ARCEditorView;
import com.sybenex.arc.brick.Brick;
import com.sybenex.arc.brick.FooterBrick;
import com.sybenex.arc.brick.HeaderBrick;
import com.sybenex.arc.brick.ImageBrick;
import com.sybenex.arc.brick.TextBrick;
import com.sybenex.sdk.community.board.api.BSession;
import com.sybenex.sdk.community.board.api.Nc2Calendar;
import com.sybenex.sdk.community.board.api.Nc2FileServer;
import com.sybenex.sdk.community.board.api.Nc2Parser;
import com.sybenex.sdk.community.board.api.ne.Api;
import com.sybenex.sdk.community.board.api.ne.Nc2NeApi;
import com.sybenex.sdk.community.board.api.ne.Nc2NeResponse;
import com.sybenex.sdk.community.board.event.Event;
import com.sybenex.sdk.community.board.event.SimpleEvent;
import com.sybenex.sdk.community.board.event.SimpleEventSubscriber;
import com.sybenex.sdk.community.board.ne.Ne;
import com.sybenex.sdk.community.board.ne.api.NeNetworkCallBack;
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;
import com.sybenex.sdk.community.board.utils.CalendarUtil;
import com.sybenex.sdk.community.board.utils.DeviceUtils;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.calendar.BImageBrick;
import com.sybenex.sdk.community.ui.board.calendar.BTextBrick;
import com.sybenex.sdk.community.ui.board.calendar.CalendarDay;
import com.sybenex.sdk.community.ui.board.calendar.Invitees;
import com.sybenex.sdk.community.ui.board.ui.helpler.BBackKeyControllable;
import com.sybenex.sdk.community.ui.board.ui.helpler.FileUploadHelper;
import com.sybenex.sdk.community.ui.board.ui.image.BImagePickerView;
import com.sybenex.sdk.community.ui.iu.common.IUThemeDialog;
import com.sybenex.sdk.community.ui.iu.theme.IUTheme;
import com.sybenex.sdk.community.ui.iu.uri.IUri;
import com.sybenex.sdk.community.ui.iu.utils.IUUtil;
import com.sybenex.sdk.community.utils.CLog;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * The view is only ever built through the constructor that takes the parent view and the URI, so
 * the standard view constructors are not provided.
 */
@SuppressLint("ViewConstructor")
public class BSchedulesEditor extends BContentsView implements SimpleEventSubscriber, BBackKeyControllable {

    /**
     * Holds the header brick with the form, the content bricks and, when an existing schedule is
     * shown, a footer brick with the delete row.
     */
    ARCEditorView boardSchedulesFormContentEditor;
    View boardSchedulesFormContentImage;
    /**
     * Created in initView and null until then. In edit mode initView runs only after the fetch
     * succeeds, which is why onBackKeyPressed and onClickDone test this for null.
     */
    private BCalendarSchedulesFormView schedulesFormView;
    /**
     * The schedule loaded in edit mode, or null when creating. When set, it selects the modify
     * API, adds the delete footer and makes the back key always ask before discarding.
     */
    Nc2Calendar original;
    /**
     * Ids of the image bricks found in the loaded content, or null if there were none. onClickDone
     * compares them with the current images to tell which files were removed.
     */
    List<String> originalFileIds;
    /**
     * Set just before calling the parent's back handling, so that this view's onBackKeyPressed
     * returns false and the parent closes without the discard dialog.
     */
    private boolean forceClose = false;
    /**
     * Blocks a second submission once the title has passed validation; nothing in this class
     * resets it.
     */
    private boolean isDone = false;

    public BSchedulesEditor(@NonNull BCommunityView parents, @NonNull Uri uri) {
        super(parents, uri);
    }

    /**
     * Wires the brick binding, adds the form header and, for an existing schedule, the delete
     * footer and invitees. It reads original, so in edit mode it must run after original is
     * assigned.
     */
    private void initView() {

        boardSchedulesFormContentEditor = findViewById(R.id.boardSchedulesFormContentEditor);
        boardSchedulesFormContentEditor.setConfiguration(new ARCEditorConfiguration()
                .setOnPostBindView(new ARCEditorConfiguration.OnPostBindView() {
                    @Override
                    public void onPostBindView(int position, View itemView, Brick brick) {

                        // Theming runs on every bind because item views are reused across
                        // positions.
                        IUTheme.apply(itemView);

                        if (brick instanceof TextBrick) {
                            View textImage = itemView.findViewById(R.id.boardSchedulesFormContentImage);
                            View textIcon = itemView.findViewById(R.id.boardSchedulesFormTextIcon);

                            EditText text = itemView.findViewById(R.id.arceEditorText);
                            // only the first text brick after the header offers the image picker
                            if (position == (boardSchedulesFormContentEditor.hasHeader() ? 1 : 0)) {
                                textIcon.setVisibility(View.VISIBLE);
                                textImage.setVisibility(View.VISIBLE);
                                textImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openPicker();
                                    }
                                });
                                text.setHint(R.string.nc2_calendar_content_placeholder);
                            } else {
                                // The else branch resets visibility and hint explicitly because a
                                // bound item view may still hold state from an earlier position.
                                // INVISIBLE keeps the icon's space so the text stays aligned,
                                // while GONE removes the picker button entirely.
                                textIcon.setVisibility(View.INVISIBLE);
                                textImage.setVisibility(View.GONE);
                                text.setHint("");
                            }
                        }

                    }
                })
        );

        boardSchedulesFormContentImage = findViewById(R.id.boardSchedulesFormContentImage);

        schedulesFormView = new BCalendarSchedulesFormView(getContext(), isEditMode());
        boardSchedulesFormContentEditor.addHeader(new HeaderBrick(schedulesFormView));

        if (original != null) {
            View delete = LayoutInflater.from(getContext()).inflate(R.layout.board_calendar_schedules_detail_delete_list_item, this, false);
            delete.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    IUThemeDialog.alert(getActivity(), getActivity().getString(R.string.nc2_confirm_deletion_schedules)
                            , R.string.nc2_yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    openOverlayProgress();

                                    // Only a 204 No Content result broadcasts DeletedSchedules
                                    // with the id and closes the screen. Any other code just
                                    // removes the progress overlay.
                                    Nc2Calendar.delete(original.id, new NeNetworkCallBack<Void>() {
                                        @Override
                                        public void onResult(NeNetworkResponse<Void> response) {
                                            closeOverlayProgress();
                                            if (((Nc2NeResponse) response).getCode() == HttpURLConnection.HTTP_NO_CONTENT) {
                                                SimpleEvent.get().sendEvent(Event.EventBuilder.with(UIEvent.DeletedSchedules).addParam("id", original.id).build());
                                                forceClose = true;
                                                parents().onBackKeyPressed();
                                            }
                                        }
                                    });

                                }
                            }, R.string.nc2_no, null);
                }
            });

            boardSchedulesFormContentEditor.addFooter(new FooterBrick(delete));
            // Fills invitees from the "invitees" query parameter of the URI this screen was opened
            // with.
            reloadInvitees(uri);
        }

        if (isEditMode()) {
            schedulesFormView.refreshInvitees();
        }

    }

    /**
     * Edit mode means IUri.getPath returns a non-empty value for index 1, the same value onStart
     * uses as the schedule id.
     */
    private boolean isEditMode() {
        return !TextUtils.isEmpty(IUri.getPath(uri, 1));
    }

    /**
     * An upload token is requested first, and the picker opens only when that succeeds, using the
     * token's upload URL. The chosen images come back later as the attached-images event handled
     * in onSubscribed.
     */
    private void openPicker() {
        openOverlayProgress();
        DeviceUtils.hideSoftKeyboard(schedulesFormView.boardSchedulesFormTitle);
        Nc2Calendar.token(new NeNetworkCallBack<Nc2Calendar.Token>() {
            @Override
            public void onResult(NeNetworkResponse<Nc2Calendar.Token> response) {
                closeOverlayProgress();

                if (response.isSuccess()) {
                    BImagePickerView.open(getContext(), BImagePickerView.ImagePickerType.CALENDAR);
                    String url = response.result.uploadUrl;
                    BImagePickerView.setData(url, 0);
                } else {
                    IUUtil.showToast(getActivity(), R.string.nc2_fail);
                }

            }
        });
    }

    /**
     * Always clears the current invitees, then adds any that are parsed from the JSON array in the
     * "invitees" query parameter. Invitees are then set up from original, or with null when there
     * is no original but BSession reports game data. It is called from initView and from onResult
     * when another screen returns.
     */
    private void reloadInvitees(Uri uri) {
        Invitees[] opponents = null;
        String json = uri.getQueryParameter("invitees");
        if (!TextUtils.isEmpty(json)) {
            opponents = Nc2Parser.gson().fromJson(json, Invitees[].class);
        }

        if (opponents != null) {
            schedulesFormView.clearInvitees();
            schedulesFormView.addInvitees(opponents);
        } else {
            schedulesFormView.clearInvitees();
        }

        if (original != null) {
            schedulesFormView.setUpInvitees(original);
        } else if (BSession.hasGameData()) {
            schedulesFormView.setUpInvitees(null);
        }

    }

    @Override
    protected Set<BCommunityView.FloatingButton> floatingButtons() {
        // An empty set, so this screen shows no floating buttons.
        return new HashSet<BCommunityView.FloatingButton>(Arrays.asList(
                new BCommunityView.FloatingButton[0]
        ));
    }

    @Override
    public int layout() {
        return R.layout.board_calendar_schedules_editor;
    }

    @Override
    protected Set<NavigationAttribute> navigationAttributes() {
        return new HashSet<NavigationAttribute>(Arrays.asList(
                NavigationAttribute.Cancel,
                NavigationAttribute.Confirm,
                NavigationAttribute.Title
        ));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Returning false lets the parent close this screen; returning true means the key was consumed
     * by showing a dialog. A new schedule with an empty title and no content closes without
     * asking. Confirming the dialog sets forceClose and re-enters the parent's back handling,
     * which then reaches this method again and gets false.
     */
    @Override
    public boolean onBackKeyPressed() {
        if (schedulesFormView == null) return false;

        DeviceUtils.hideSoftKeyboard(schedulesFormView.boardSchedulesFormTitle);

        // The keyboard is hidden before this check, so it is dismissed even when the screen closes
        // straight away.
        if (forceClose) return false;

        String title = schedulesFormView.boardSchedulesFormTitle.getText().toString();
        boolean content = boardSchedulesFormContentEditor.hasContent();
        if (TextUtils.isEmpty(title) && !content && original == null) {
            return false;
        } else {
            IUThemeDialog.alert(getActivity(), getActivity().getString(original == null ? R.string.nc2_calendar_calcel_creation : R.string.nc2_calendar_calcel_modification)
                    , R.string.nc2_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            forceClose = true;
                            parents().onBackKeyPressed();
                        }
                    }, R.string.nc2_no, null);
        }

        return true;
    }

    @Override
    public void onClickDone() {
        super.onClickDone();

        // Ignores repeated taps after a submission and taps before the form exists, as in edit
        // mode while the fetch is pending.
        if (isDone || schedulesFormView == null) return;

        DeviceUtils.hideSoftKeyboard(schedulesFormView.boardSchedulesFormTitle);

        String start = CalendarUtil.getCalendarDisplayedTime(schedulesFormView.startDate);
        String end = CalendarUtil.getCalendarDisplayedTime(schedulesFormView.endDate);

        String title = schedulesFormView.boardSchedulesFormTitle.getText().toString();
        String content = boardSchedulesFormContentEditor.toHtml();

        // Only the title is required; an empty content body is sent as whatever toHtml returns.
        if (TextUtils.isEmpty(title)) {
            IUThemeDialog.alert(getActivity(), R.string.nc2_calendar_title_placeholder);
            return;
        }

        // Set after validation, so a rejected empty title can be corrected and submitted again.
        isDone = true;

        openOverlayProgress();

        // The callback closes the screen whatever the result code. 201 Created and 204 No Content
        // count as success: they broadcast RefreshSchedules with the start and end times in
        // milliseconds and show a toast, which differs when invitees were included. Any other code
        // shows the failure toast.
        NeNetworkCallBack<Void> callBack = new NeNetworkCallBack<Void>() {
            @Override
            public void onResult(NeNetworkResponse<Void> response) {
                closeOverlayProgress();

                forceClose = true;
                parents().onBackKeyPressed();

                switch (((Nc2NeResponse) response).getCode()) {
                    case HttpURLConnection.HTTP_CREATED:
                    case HttpURLConnection.HTTP_NO_CONTENT:
                        SimpleEvent.get().sendEvent(Event.EventBuilder.with(UIEvent.RefreshSchedules)
                                .addParam("start", schedulesFormView.startDate.getTime())
                                .addParam("end", schedulesFormView.endDate.getTime()).build());

                        if (schedulesFormView.getInvitees().size() > 0) {
                            IUUtil.showToast(getActivity(), R.string.nc2_invitee_request);
                        } else {
                            IUUtil.showToast(getActivity(), R.string.nc2_saved);
                        }
                        break;
                    default:
                        IUUtil.showToast(getActivity(), R.string.nc2_fail);
                }
            }
        };

        Nc2NeApi.Builder builder;

        // Without original a create request is built; otherwise a modify request carries the
        // schedule id.
        if (original == null) {
            builder = Nc2Calendar.builder(Api.CalendarSchedulesCreate);
        } else {
            builder = Nc2Calendar.builder(Api.CalendarSchedulesModify);
            builder.addParams("id", original.id);
        }

        builder.setCallBack(callBack);
        builder.addParams("start", start);
        builder.addParams("end", end);
        builder.addParams("title", title);
        builder.addParams("content", content);

        // The invitations parameter is added only when at least one invitee is present.
        if (schedulesFormView.getInvitees().size() > 0) {
            JSONArray invitees = new JSONArray();
            for (Invitees invitee : schedulesFormView.getInvitees()) {
                invitees.put(invitee.toJsonObject());
            }
            builder.addParams("invitations", invitees);
        }

        builder.addParams("type", "PERSONAL");

        //imageIds
        Set<String> imageIds = null;

        // Re-parses the HTML just produced to collect the ids of the image bricks now in the
        // editor. The HashSet drops duplicate ids, and the set stays null when there are no
        // images.
        List<Brick> contents = BCalendarBrickParser.parse(content);
        for (Brick c : contents) {
            if (c instanceof ImageBrick) {
                imageIds = imageIds == null ? new HashSet<String>() : imageIds;
                imageIds.add(((ImageBrick) c).id);
            }
        }

        try {
            JSONObject ids = new JSONObject();
            JSONArray fileIds = new JSONArray();
            JSONArray deleteFileIds = new JSONArray();

            // Example: if the original ids are [a, b] and the current images are {b, c}, then b is
            // removed from the set as kept, a goes to deleted_file_ids and c goes to file_ids. So
            // file_ids lists only images added in this edit.
            if (originalFileIds != null) {
                for (String id : originalFileIds) {
                    if (imageIds != null && imageIds.contains(id)) {
                        imageIds.remove(id);
                    } else {
                        deleteFileIds.put(id);
                    }
                }
            }

            if (imageIds != null) {
                for (String imageId : imageIds) {
                    fileIds.put(imageId);
                }
            }

            // Both arrays are always sent, and either may be empty.
            ids.put("file_ids", fileIds);
            ids.put("deleted_file_ids", deleteFileIds);

            builder.addParams("attachment_file", ids);
        } catch (JSONException e) {
            CLog.e(e);
        } catch (Exception e) {
            CLog.e(e);
        }

        Ne.Companion.get().postWorkAsync(builder.toWork());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Sets the navigation title by mode and, once the form exists, refreshes its invitees each
     * time the screen comes to the foreground.
     */
    @Override
    protected void onForeground() {
        super.onForeground();

        if (isEditMode()) {
            parents().getNavigationView().setTitle(getActivity().getString(R.string.nc2_calendar_schedules_detail));
        } else {
            parents().getNavigationView().setTitle(getActivity().getString(R.string.nc2_schedules_new_title));
        }

        if (schedulesFormView != null) {
            schedulesFormView.refreshInvitees();
        }

    }

    /**
     * Called when a screen opened from here returns a URI; its invitees query parameter replaces
     * the current list.
     */
    @Override
    protected void onResult(Uri uri) {
        reloadInvitees(uri);
    }

    @Override
    protected void onStart(Uri uri) {
        super.onStart(uri);

        // Subscribes for the attached-images event; onStopped removes this subscription.
        SimpleEvent.get().add(this);

        final String scheduleId = IUri.getPath(uri, 1);

        if (!isEditMode()) {
            initView();
            //calendar view 에서 날짜 선택.
            CalendarDay day = CalendarDay.getSelectedDay();

            Calendar startDay = Calendar.getInstance();

            // Calendar.set(year, month, day) keeps the current hour and minute from getInstance.
            // Seconds and milliseconds are then zeroed and one hour is added. For example, at
            // 14:27:45 on the selected day, start becomes 15:27:00 and end becomes 16:27:00.
            startDay.set(day.getYear(), day.getMonth(), day.getDay());
            startDay.set(Calendar.MILLISECOND, 0);
            startDay.set(Calendar.SECOND, 0);
            startDay.add(Calendar.HOUR_OF_DAY, 1);

            Date start = startDay.getTime();
            startDay.add(Calendar.HOUR_OF_DAY, 1);

            Date end = startDay.getTime();
            schedulesFormView.setDate(start, end);
            // Seeds the editor with one text brick, so the bind callback shows the image picker on
            // it.
            boardSchedulesFormContentEditor.add(new BTextBrick(0));

        } else {
            // In edit mode the view is built only after a successful fetch. On failure the form is
            // never created, and the back and done handlers return early.
            openOverlayProgress();
            Nc2Calendar.get(scheduleId, new NeNetworkCallBack<Nc2Calendar>() {
                @Override
                public void onResult(NeNetworkResponse<Nc2Calendar> _response) {

                    closeOverlayProgress();

                    if (_response.isSuccess()) {

                        // Assigned before initView because initView reads original to add the
                        // delete footer and invitees.
                        original = _response.result;

                        initView();

                        // The stored start and end values are converted to milliseconds by
                        // CalendarUtil before the form shows them.
                        Date start = new Date(CalendarUtil.getCalendarTime(original.start));
                        Date end = new Date(CalendarUtil.getCalendarTime(original.end));

                        schedulesFormView.setDate(start, end);
                        schedulesFormView.setTitle(original.title);

                        List<Brick> content = BCalendarBrickParser.parse(original.content);

                        if (content != null) {

                            // Records the ids of image bricks present on load; the list stays null
                            // when the content has no images.
                            for (Brick c : content) {
                                if (c instanceof BImageBrick) {
                                    if (originalFileIds == null) {
                                        originalFileIds = new ArrayList<>();
                                    }
                                    originalFileIds.add(((BImageBrick) c).id);
                                }
                            }

                            boardSchedulesFormContentEditor.addAll(content);

                        }

                    }
                }
            });

        }
    }

    @Override
    protected void onStopped() {
        super.onStopped();

        SimpleEvent.get().remove(this);

    }

    /**
     * Reacts only to the attached-images event. An empty UPLOAD_RESULT string shows the failure
     * toast and returns at once.
     */
    @Override
    public void onSubscribed(Event event) {

        if (event.is("com.sybenex.sdk.community.board.event.EVENT_ATTACHED_IMAGES")) {

            String rawResult = event.getParam("UPLOAD_RESULT").toString();
            if (TextUtils.isEmpty(rawResult)) {
                IUUtil.showToast(getActivity(), R.string.nc2_fail);
                return;
            }

            // The raw result string is wrapped so that getDetails can parse it into one detail per
            // uploaded file.
            Nc2FileServer.FileUploadResult uploadResult = new Nc2FileServer.FileUploadResult();
            uploadResult.uploadResult = rawResult;

            List<Nc2FileServer.FileUploadResultDetail> result = uploadResult.getDetails();

            if (result.size() > 0) {
                // Each detail with a non-empty URL is loaded by Glide as a bitmap, so the image
                // brick gets its pixel width and height. When a load completes, an image brick and
                // then an empty text brick are appended, and the list scrolls to its last item.
                // Loads run asynchronously, so bricks are appended as each load finishes. A failed
                // load adds nothing and lets Glide handle the failure.
                for (final Nc2FileServer.FileUploadResultDetail f : result) {
                    String path = f.url;
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }

                    Glide.with(getContext())
                            .asBitmap()
                            .listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {

                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    ImageBrick image = new BImageBrick(path, f.id, resource.getWidth(), resource.getHeight());
                                    boardSchedulesFormContentEditor.add(image);

                                    BTextBrick text = new BTextBrick("");
                                    text.requestFocus = 0;
                                    boardSchedulesFormContentEditor.add(text);
                                    boardSchedulesFormContentEditor.smoothScrollToPosition(boardSchedulesFormContentEditor.getAdapter().getItemCount() - 1);

                                    return false;
                                }
                            })
                            .load(path)
                            .submit();
                }

                // Reported as soon as the loads are submitted, before any of them has finished.
                FileUploadHelper.getInstance().completedUpload();
            } else {
                IUUtil.showToast(getActivity(), R.string.nc2_unsupported_image);
                FileUploadHelper.getInstance().completedUpload();
            }

            // The helper's job is cleared after both the success branch and the empty-result
            // branch.
            FileUploadHelper.getInstance().clearJob();
        }
    }


    /**
     * Builds text and image bricks from the "view-body" div of a schedule's HTML content.
     */
    public static class BCalendarBrickParser {

        /**
         * Only divs whose whole class attribute equals "view-body" are read, so a div with an
         * extra class is skipped. Inside such a div, each element with a data-contents-type
         * attribute becomes a text or image brick in document order, and other type values are
         * ignored. Content without such a div gives an empty list.
         */
        public static List<Brick> parse(String contentHtml) {

            Element element = Jsoup.parse(contentHtml);
            if(element == null)
                return null;

            Elements divs = element.select("div");
            if(divs == null)
                return null;

            List<Brick> contents = new LinkedList<Brick>();
            for(Element div : divs) {
                if("view-body".equals(div.className())) {
                    Elements elements = div.getElementsByAttribute("data-contents-type");
                    for (Element e : elements) {
                        String type = e.attr("data-contents-type");
                        switch (type) {
                            case "text":
                                contents.add(new BTextBrick(e));
                                break;
                            case "image":
                                contents.add(new BImageBrick(e));
                                break;
                        }
                    }
                }
            }

            return contents;

        }
    }
}
