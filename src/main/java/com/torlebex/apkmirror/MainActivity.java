/*
 * Lets the user pick an .apkm file, by typing its path or through a file chooser, and then starts
 * MergeService with that path. The service reports back through a PendingIntent into
 * onActivityResult, where result codes show the progress bar, append output text and finally hide
 * the bar. The chosen path is kept in a static field by both the text watcher and the chooser. The
 * input text, the result text and the running flag are saved and restored across configuration
 * changes.
 */
package com.torlebex.apkmirror;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import lib.file.chooser.dialog.ui.FileChooserDialog;

import com.torlebex.arscmerge.R;

import java.io.File;

public class MainActivity extends Activity implements View.OnClickListener
{

    private ProgressBar progressBar;

    private TextView zipInput;
    private TextView resultView;

    private String storagePath;

    // We need to keep track of when the service has stopped/started
    private boolean isRunning;

    /**
     * Static, so the last chosen path is shared by every instance of this activity in the process;
     * it is written by the text watcher and the chooser and read when the service starts.
     */
    private static String selectedZip = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        storagePath = Environment.getExternalStorageDirectory().getPath();

        resultView = findViewById(R.id.textView1);

        zipInput = findViewById(R.id.editText1);
        zipInput.setHint(2113994753);
        zipInput.setOnClickListener(this);
        zipInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit, including setText from the chooser or from restored state, copies the
                // whole field here, so the shown path and the one sent to the service match.
                selectedZip = zipInput.getText().toString();
            }
        });

        Button button = findViewById(R.id.button);
        button.setText(2113994752);
        button.setOnClickListener(this);

        ImageButton imageButton = findViewById(R.id.select);
        imageButton.setOnClickListener(this);

        // This stuff causes the progress bar and result text to persist across ORIENTATION changes
        if (savedInstanceState != null) {
            zipInput.setText(savedInstanceState.getCharSequence("zip1"));
            resultView.setText(savedInstanceState.getCharSequence("result"));
            isRunning = savedInstanceState.getBoolean("isRunning");
        }

        if (isRunning) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }

    }


    // Handle all clicks.
    @Override
    public void onClick(final View view) {
        // Any other click, here the input field or the select image button, opens the chooser; the
        // view is passed on so pickFile can check which one it was.
        if (view.getId() != R.id.button) {
            this.pickFile(view);
        } else {
            Toast.makeText(this, 2113994752, Toast.LENGTH_SHORT).show();
            resultView.setText("");
            // Pending intent is how the MergeService will communicate back to this.onActivityResult()
            PendingIntent pi = createPendingResult(1, new Intent(), 0);
            Intent i = new Intent(this, MergeService.class);
            i.putExtra("zip", selectedZip);
            i.putExtra("pendingIntent", pi);
            // Set before the service starts so a save during the merge keeps the flag; the bar
            // itself only appears once the service sends code 100.
            isRunning = true;
            this.startService(i);
        }
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 100 shows the bar; 200 appends one "result" string, so messages "a" then "b" give "ab";
        // 300 ends the run. Other codes are ignored.
        if (resultCode == 100) {
            progressBar.setVisibility(View.VISIBLE);
        } else if (resultCode == 200) {
            String result = data.getStringExtra("result");
            resultView.append(result);
        } else if (resultCode == 300) {
            progressBar.setVisibility(View.GONE);
            isRunning = false;
        }
    }


    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        outState.putCharSequence("zip1", zipInput.getText());
        outState.putCharSequence("result", resultView.getText());
        outState.putBoolean("isRunning", isRunning);
        super.onSaveInstanceState(outState);
    }


    // Lets the user choose a file and puts its path into the input field
    private void pickFile(final View view) {
        FileChooserDialog chooser = new FileChooserDialog();
        chooser.setActivity(this);
        // Limits the chooser to the "apkm" extension and starts it at the storage root read in
        // onCreate.
        chooser.setFilter(false, false, "apkm");
        chooser.setStartPath(this.storagePath);
        chooser.setOnChosenListener(new FileChooserDialog.OnChosenListener()
        {
            @Override
            public void onChosen(String path, File file) {
                Toast.makeText(MainActivity.this, "FILE: " + path, Toast.LENGTH_SHORT).show();
                if (view.getId() == R.id.editText1 || view.getId() == R.id.select) {
                    selectedZip = path;
                    zipInput.setText(path);
                }
            }
        });
        chooser.build();
        chooser.show();
    }
}
