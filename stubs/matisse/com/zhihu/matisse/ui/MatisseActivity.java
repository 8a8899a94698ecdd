// Stand-in for com.zhihu.matisse.ui.MatisseActivity (Matisse library). The gallery is the device's, so this
// plain screen offers the file paths handed to it in EXTRA_PATHS (those of the chosen mime types), lets up to
// EXTRA_MAX_SELECTABLE of them be checked, and "完成" returns the checked ones (paths and file Uris;
// nothing checked returns RESULT_CANCELED without data, as back does).
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MatisseActivity extends Activity {
    /** Input: the image paths on offer (ArrayList of String). */
    public static final String EXTRA_PATHS = "matisse.extra_paths";
    public static final String EXTRA_MAX_SELECTABLE = "matisse.extra_max_selectable";
    public static final String EXTRA_MIME_TYPES = "matisse.extra_mime_types";
    /** Output: the chosen images as Uris (ArrayList of Uri) and as paths (ArrayList of String). */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    private final List<String> offered = new ArrayList<>();
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        final int max = Math.max(1, intent.getIntExtra(EXTRA_MAX_SELECTABLE, 1));
        List<String> types = intent.getStringArrayListExtra(EXTRA_MIME_TYPES);
        List<String> paths = intent.getStringArrayListExtra(EXTRA_PATHS);
        if (paths != null) {
            for (String path : paths) {
                if (types == null || ofTypes(path, types)) {
                    offered.add(path);
                }
            }
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, offered));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (list.getCheckedItemCount() > max) {
                    list.setItemChecked(position, false);
                }
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithChoice();
            }
        });
        root.addView(done);
        setContentView(root);
    }

    private static boolean ofTypes(String path, List<String> types) {
        for (String type : types) {
            if (MimeType.valueOf(type).matches(path)) {
                return true;
            }
        }
        return false;
    }

    private void finishWithChoice() {
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<Uri> uris = new ArrayList<>();
        SparseBooleanArray checked = list.getCheckedItemPositions();
        for (int i = 0; i < offered.size(); i++) {
            if (checked != null && checked.get(i)) {
                paths.add(offered.get(i));
                uris.add(Uri.fromFile(new File(offered.get(i))));
            }
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent()
                .putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, uris)
                .putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, paths));
        finish();
    }
}
