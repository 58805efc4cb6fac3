/*
 * Lists documents from the external MediaStore files table and lets the user pick up to
 * keyMaxDocNum of them. The chosen SystemDocBean list is returned under keySelectedDoc. loadDocs
 * runs queryDocs on a background thread, hands the result to the adapter on the UI thread and
 * closes the shared loading dialog there. The query uses a LIKE/MIME filter from
 * buildSelectionQuery. Each row is then checked again for an existing, non-empty file with an
 * extension accepted by isSupportedDoc. selectedCount is the adapter's picks plus
 * keyCurrentDocCount. The done button returns the result only while a network is available.
 */
package com.torrevan.joyshowcampus.view.activity.common.fileviewer;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.fileviewer.SystemDocAdapter;
import com.torrevan.joyshowcampus.bean.common.fileviewer.SystemDocBean;
import com.torrevan.joyshowcampus.view.activity.base.BaseBroadCastActivity;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.FileUtils;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.NetworkUtils;
import com.torrevan.library.helper.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

public class SystemDocShowActivity extends BaseBroadCastActivity {
    private int maxDocNum;
    private int selectedCount;
    private int initialCount;
    private ListView listView;
    private TextView doneText;
    private ArrayList<SystemDocBean> docs;
    /**
     * Double-brace initialisation creates an anonymous HashSet subclass holding the two MIME types
     * matched exactly in the query.
     */
    private HashSet<String> mimeTypes = new HashSet<String>() {{
        add("text/plain");
        add("application/msword");
    }};

    private SystemDocAdapter adapter;

    /**
     * Every clause ends with " OR ", and the last four characters are cut off, so the string ends
     * with a mime_type clause and no trailing OR. The MIME clauses follow HashSet iteration order.
     */
    private String buildSelectionQuery() {
        StringBuilder builder = new StringBuilder();
        builder.append("(_data LIKE '%.pdf') OR ");
        builder.append("(_data LIKE '%.docx') OR ");
        builder.append("(_data LIKE '%.ppt') OR ");
        builder.append("(_data LIKE '%.pptx') OR ");

        for (String mimeType : mimeTypes) {
            builder.append("(mime_type=='" + mimeType + "') OR ");
        }

        return builder.substring(0, builder.length() - 4);
    }

    /**
     * isShowProgress only decides whether the loading dialog is shown; dismiss runs after every
     * load either way. docs is written on the worker thread and read in the UI-thread block posted
     * after it.
     */
    private void loadDocs(boolean isShowProgress) {
        if (isShowProgress) {
            LoadingDialogManager loadingManager = LoadingDialogManager.getInstance();
            loadingManager.show(this);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                docs = queryDocs();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setDocList(docs);

                        LoadingDialogManager loadingManager = LoadingDialogManager.getInstance();
                        loadingManager.dismiss();
                    }
                });
            }
        }).start();
    }

    /**
     * Reads _ID, DATA, SIZE and DATE_MODIFIED sorted by modification time ascending. Rows are read
     * by column positions 0 to 3, so the projection order must stay as it is.
     */
    private ArrayList<SystemDocBean> queryDocs() {
        ArrayList<SystemDocBean> entity = new ArrayList<>();

        try {
            Uri tableUri = MediaStore.Files.getContentUri("external");
            String selection = buildSelectionQuery();
            Logger.log(simpleName, "selection:" + selection);

            String[] projection = new String[]{
                    MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.SIZE,
                    MediaStore.Files.FileColumns.DATE_MODIFIED
            };

            Cursor cursor = context.getContentResolver().query(tableUri, projection, selection, null,
                    MediaStore.Files.FileColumns.DATE_MODIFIED + " asc");
            try {
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    SystemDocBean data = new SystemDocBean();
                    data.sdcardPath = cursor.getString(1);
                    data.dbId = cursor.getLong(0);
                    // fileName is the shortened form from FileUtils.getShortFileName with 20;
                    // fileType is the fixed "3" for every entry.
                    data.fileName = FileUtils.getShortFileName(data.sdcardPath, 20);
                    data.fileSize = cursor.getLong(2);
                    data.ModifiedDate = cursor.getLong(3);
                    data.fileType = "3";
                    data.extension = FileUtils.getExtension(data.sdcardPath);

                    File f = new File(data.sdcardPath);
                    // Drops a row whose file is gone, whose recorded size is 0 or less, or whose
                    // extension fails isSupportedDoc. E.g. a text/plain row with extension csv
                    // passes the query but is dropped here.
                    if (!f.exists() || data.fileSize <= 0 || !isSupportedDoc(data)) {
                        continue;
                    }

                    entity.add(data);
                }
            }
            } finally {
            if (null != cursor) {
                cursor.close();
            }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        //按修改时间从近到远
        Collections.reverse(entity);

        return entity;
    }

    /**
     * Exact, case-sensitive match on the extension from FileUtils.getExtension; doc and txt reach
     * this check through the MIME clauses, the rest through the LIKE clauses.
     */
    private boolean isSupportedDoc(SystemDocBean docBean) {
        return ("ppt".equals(docBean.extension) || "pptx".equals(docBean.extension)
                || "doc".equals(docBean.extension) || "docx".equals(docBean.extension)
                || "pdf".equals(docBean.extension) || "txt".equals(docBean.extension));
    }

    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);

        View customV = getLayoutInflater().inflate(R.layout.customview_toolbar_close, toolbar);
        TextView titleTv = customV.findViewById(androidx.media.R.id.title);
        TextView closeTv = customV.findViewById(R.id.toolbar_close);
        doneText = customV.findViewById(R.id.toolbar_complete);
        doneText.setText("完成(" + selectedCount + "/" + maxDocNum + ")");

        titleTv.setText("选择文档");
        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxDocNum = getIntent().getIntExtra("keyMaxDocNum", 1);
        // Both counters start at the caller's count; initialCount stays fixed while selectedCount
        // is recomputed after each tap.
        selectedCount = initialCount = getIntent().getIntExtra("keyCurrentDocCount", 0);

        setContentView(R.layout.activity_system_doc);

        // Relies on doneText having been assigned in clearToolbar by this point. Without a network
        // only a message is shown and the screen stays open.
        doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    ArrayList<SystemDocBean> albumArray = adapter.getSelectedDocs();

                    Intent intent = new Intent().putExtra("keySelectedDoc", albumArray);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtil.makeSnackbarRes(context, R.string.network_unusable_hint);
                }
            }
        });

        listView = findViewById(R.id.system_album_doc);
        adapter = new SystemDocAdapter(this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                // At the limit, only a tap on a document whose docIndex equals the position is
                // toggled; other taps do nothing. E.g. limit 2 and initial 1, with one picked,
                // gives 2; if the tap deselects it, the count goes back to 1.
                if (selectedCount >= maxDocNum) {
                    for (int i = 0; i < adapter.getSelectedDocs().size(); i++) {
                        int firstPos = adapter.getSelectedDocs().get(i).docIndex;
                        if (firstPos == position) {
                            adapter.toggleSelection(view, position);
                            selectedCount = adapter.getSelectedDocs().size() + initialCount;
                            doneText.setText("完成(" + selectedCount + "/" + maxDocNum + ")");
                            return;
                        }
                    }
                } else {
                    adapter.toggleSelection(view, position);
                    selectedCount = adapter.getSelectedDocs().size() + initialCount;
                    doneText.setText("完成(" + selectedCount + "/" + maxDocNum + ")");
                }
            }
        });

        // Runs after the adapter is created, since the UI-thread part of the load writes into it.
        loadDocs(true);
    }
}
