/*
 * Test screen for the document-state cache. Three text fields supply a token, table id and view
 * id, and the public handlers taking a View read them when they are called. onCreate must run
 * first: it initializes DocumentStateManager and builds the DocumentStateWrapper that add, update
 * and load all use. add and update store a new DocumentState built from the fields. load looks a
 * state up by token and logs what comes back.
 */
package com.bytedance.ee.bitable.business.mainpage.documentstate.test;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.business.mainpage.documentstate.DocumentState;
import com.bytedance.ee.bitable.business.mainpage.documentstate.DocumentStateWrapper;
import com.bytedance.ee.bitable.business.mainpage.documentstate.cache.DocumentStateManager;

import io.reactivex.functions.Consumer;

public class MainActivity extends AppCompatActivity {

    private static final String TAG = "DOCUMENT_STATE_TAG";
    Button add;
    Button delete;
    Button update;
    Button load;


    EditText token;
    EditText tableid;
    EditText viewid;

    DocumentStateWrapper wrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The manager is initialized with the application context before the wrapper is built
        // below.
        DocumentStateManager.initialize(getApplicationContext(), 2);

        add = (Button) findViewById(R.id.add);
        delete = (Button) findViewById(R.id.delete);
        update = (Button) findViewById(R.id.update);
        load = (Button) findViewById(R.id.load);

        token = (EditText) findViewById(R.id.token);
        tableid = (EditText) findViewById(R.id.tableid);
        viewid = (EditText) findViewById(R.id.viewid);

        // The wrapper is created with the fixed name "test"; the handlers assume onCreate has
        // already set it.
        wrapper = new DocumentStateWrapper(this, "test");

    }


    public void add(View view) {
        // Fields are read exactly as typed. An empty field gives an empty string, never null, and
        // nothing is validated.
        DocumentState state = new DocumentState(token.getText().toString(), tableid.getText().toString(), viewid.getText().toString());
        Log.d(TAG, "MainActivity.add: 53 " + state.toString());
        wrapper.insertDocumentState(state);
    }

    public void update(View view) {
        // This uses the same insertDocumentState call as add, storing a state built from the
        // current field values.
        DocumentState state = new DocumentState(token.getText().toString(), tableid.getText().toString(), viewid.getText().toString());
        Log.d(TAG, "MainActivity.update: 53 " + state.toString());
        wrapper.insertDocumentState(state);
    }

    public void delete(View view) {
    }

    public void load(View view) {
        // Only the token field is used as the key; each state the returned source emits is logged.
        wrapper.loadDocumentStateByKey(token.getText().toString()).subscribe(new Consumer<DocumentState>() {
            @Override
            public void accept(DocumentState documentState) throws Exception {
                Log.d(TAG, "MainActivity.accept: load " + documentState.toString());
            }
        });
    }
}
