/*
 * Shows the concern-submission screen with its action bar hidden; ButterKnife binds the back
 * image, and tapping it starts MainActivity through the stored intent.
 */
package com.torvirel.concernregistration;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class ConcernSubmit_Activity extends AppCompatActivity {
    @BindView(R.id.back)
    ImageView back;
    Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_concern_submit_);
        // Must come after setContentView, because binding looks up the back view in the inflated
        // layout.
        ButterKnife.bind(this);
        getSupportActionBar().hide();
    }

    @OnClick(R.id.back)
    public void back(){
        intent = new Intent(ConcernSubmit_Activity.this,MainActivity.class);
        startActivity(intent);

    }
}
