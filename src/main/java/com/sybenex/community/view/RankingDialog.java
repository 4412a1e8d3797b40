/*
 * Shows a ranking web page for one game server, picked through a main and a sub category selector.
 * The chosen sub category's name is matched against the server list from CommunitySession, which
 * is loaded on demand. The matching server id goes into the page URL loaded into the web view. The
 * main picker has an extra first entry, so mainIndex runs one above the index into mainCategories,
 * and choosing that entry clears the sub selection and loads the page with server id "-1".
 */
package com.sybenex.community.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.sybenex.community.CommunitySession;
import com.sybenex.community.R;
import com.sybenex.community.callback.ResponseCallback;
import com.sybenex.community.data.ErrorData2;
import com.sybenex.community.data.ServerInfo;
import com.sybenex.community.view.webview.SchemeWebViewClient;
import com.sybenex.sdk.community.board.api.Nc2Category;
import com.sybenex.sdk.community.ui.board.ui.BCoreWebView;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

public class RankingDialog extends Dialog {
    private Context context;
    private BCoreWebView webView;
    private ArrayList<ServerInfo> serverList;
    private TextView mainCategoryView;
    private TextView subCategoryView;
    private ArrayList<Nc2Category> mainCategories;
    /**
     * The caller's list itself, not a copy: the main picker clears and refills it.
     */
    private ArrayList<Nc2Category> subCategories;

    /**
     * mainIndex counts the extra first picker entry, so 0 means that entry and n means
     * mainCategories[n - 1].
     */
    private int mainIndex = 0, subIndex = 0;

    public RankingDialog(@NonNull Context context, ArrayList<Nc2Category> mainCategories, ArrayList<Nc2Category> subCategories, int main, int sub) {
        super(context, R.style.h);
        this.context = context;
        this.mainCategories = mainCategories;
        this.subCategories = subCategories;
        // Example: a main index of 2 from the caller becomes 3, which checks mainCategories[2] in
        // the picker.
        this.mainIndex = main + 1;
        this.subIndex = sub;
        initView();
    }

    private String findServerId(String serverName) {
        if (TextUtils.isEmpty(serverName)) {
            // An empty name maps to "-1"; a name matching no trimmed server name gives "", which
            // loadWebPage turns into the error toast.
            return "-1";
        } else {
            for (ServerInfo server : serverList) {
                if (TextUtils.equals(server.getServerName().trim(), serverName)) {
                    return server.getServerId();
                }
            }
        }
        return "";
    }

    private void initView() {
        setContentView(R.layout.E2);

        Toolbar toolbar = findViewById(com.sybenex.nctpurple.R.id.toolbar);
        // Below API 21 the toolbar's navigation button gets no close handler.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RankingDialog.this.onCloseClick(v);
                }
            });
        }

        mainCategoryView = findViewById(R.id.da);
        mainCategoryView.setOnClickListener(this::onMainClick);

        subCategoryView = findViewById(R.id.Ct);
        subCategoryView.setOnClickListener(this::onSubClick);

        webView = findViewById(R.id.ob);
        webView.setWebViewClient(new SchemeWebViewClient(context));

        serverList = CommunitySession.getInstance().getServers();

        // Expects subCategories to have an entry at subIndex whenever main categories exist; the
        // first page load uses that sub's name.
        if (mainCategories != null && mainCategories.size() > 0) {
            mainCategoryView.setText(mainCategories.get(mainIndex - 1).categoryName);
            subCategoryView.setText(subCategories.get(subIndex).categoryName);
            loadServer(subCategories.get(subIndex).categoryName);
        }
    }

    public void onCloseClick(View v) {
        dismiss();
    }

    private void onMainClick(View v) {
        showMainPicker(v);
    }

    private void onSubClick(View v) {
        showSubPicker(v);
    }

    private void loadServer(String categoryName) {
        if (serverList == null || serverList.size() == 0) {
            // The server list is fetched only while it is empty. On failure, nothing is loaded and
            // a toast is shown.
            CommunitySession.getInstance().loadServers(context, "lms", new ResponseCallback() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    serverList = CommunitySession.getInstance().getServers();
                    loadWebPage(findServerId(categoryName));
                }

                @Override
                public void onFailure(ErrorData2 errorData) {
                    Toast.makeText(context, R.string.C2, Toast.LENGTH_SHORT).show();
                }
            });
        } else loadWebPage(findServerId(categoryName));
    }

    private void loadWebPage(String serverId) {
        if (!TextUtils.isEmpty(serverId)) {
            webView.loadUrl("https://image-cdn.example/uikit/siege-clan-ranking/MTalk/index.html?serverId="+serverId);
        } else Toast.makeText(context, R.string.C2, Toast.LENGTH_SHORT).show();
    }

    public interface OnResultListener {
        void onLoaded(boolean success);
    }

    public void showMainPicker(View v) {
        // One extra slot for the entry from string A2 at index 0.
        int size = mainCategories.size() + 1;
        String[] array = new String[size];
        for (int i=0; i<size; i++) {
            if (i == 0) {
                array[i] = context.getString(R.string.A2);
            } else {
                array[i] = mainCategories.get(i-1).categoryName;
            }
        }

        new AlertDialog.Builder(context)
                .setSingleChoiceItems(array, mainIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mainIndex = which;

                        subCategories.clear();

                        mainCategoryView.setText(array[which]);
                        // Entry 0 leaves the sub text empty, so loadServer gets "" and
                        // findServerId yields "-1". INVISIBLE keeps the sub view's space in the
                        // layout.
                        if (which == 0) {
                            subCategoryView.setText("");
                            subCategoryView.setVisibility(View.INVISIBLE);
                        } else {
                            // Expects the chosen main to have at least one sub, since its first
                            // one is selected.
                            Collections.addAll(subCategories, mainCategories.get(which - 1).categories);
                            subCategoryView.setText(subCategories.get(0).categoryName);
                            subCategoryView.setVisibility(View.VISIBLE);
                        }
                        subIndex = 0;

                        // The name is read back from the view and trimmed before findServerId
                        // compares it with the trimmed server names.
                        loadServer(subCategoryView.getText().toString().trim());
                    }
                })
                .show();
    }

    public void showSubPicker(View v) {
        // No sub picker while the extra first entry is chosen.
        if (mainIndex == 0) {
            return;
        }
        int size = subCategories.size();
        String[] array = new String[size];
        for (int i = 0; i < size; i++) {
            array[i] = subCategories.get(i).categoryName;
        }

        new AlertDialog.Builder(context)
                .setSingleChoiceItems(array, subIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        subIndex = which;
                        subCategoryView.setText(subCategories.get(which).categoryName);

                        loadServer(subCategoryView.getText().toString().trim());
                    }
                })
                .show();
    }
}
