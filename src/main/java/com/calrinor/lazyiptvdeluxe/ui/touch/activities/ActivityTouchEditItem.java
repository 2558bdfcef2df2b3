package com.calrinor.lazyiptvdeluxe.ui.touch.activities;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.utils.ToastExtended;

import app.callback.DoneCallback;
import app.cast.CastActivity;

/**
 * The form shared by the playlist and EPG source editors: a name and a source (a URL or a local
 * path), saved or cancelled from the toolbar screen.
 */
public abstract class ActivityTouchEditItem extends CastActivity {

    /**
     * Set by initForm. Subclasses must call initForm before showItem runs or a button is clicked.
     */
    protected EditText nameView;
    protected EditText urlView;

    /**
     * Saves the entered name and source; called only once both are filled in.
     */
    protected abstract void save(String name, String url);

    /**
     * Called when saving is done: the caller is told and the editor closes.
     */
    protected final DoneCallback closeWhenSaved() {
        return new DoneCallback() {
            @Override
            public void onDone() {
                // RESULT_OK tells the opening screen that a save happened. Cancel and Back leave
                // the result unset, so the caller gets RESULT_CANCELED.
                setResult(Activity.RESULT_OK);
                finish();
            }
        };
    }

    protected void showItem(String name, String url) {
        nameView.setText(name);
        urlView.setText(url);
    }

    /**
     * Builds the form. title and both hints are string resource ids.
     */
    protected void initForm(int title, int nameHint, int urlHint) {
        setContentView(R.layout.touch_activity_edit_item);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);

        nameView = findViewById(R.id.name);
        urlView = findViewById(R.id.url);
        nameView.setHint(nameHint);
        urlView.setHint(urlHint);

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so a value of only spaces counts as empty.
                String name = nameView.getText().toString().trim();
                String url = urlView.getText().toString().trim();
                // The name is checked first, so when both fields are empty only the name error is
                // shown.
                if (TextUtils.isEmpty(name)) {
                    ToastExtended.showError(ActivityTouchEditItem.this, R.string.toast_empty_name);
                } else if (TextUtils.isEmpty(url)) {
                    ToastExtended.showError(ActivityTouchEditItem.this, R.string.toast_empty_url);
                } else {
                    save(name, url);
                }
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without setResult, so the caller sees RESULT_CANCELED.
                finish();
            }
        });
    }
}
