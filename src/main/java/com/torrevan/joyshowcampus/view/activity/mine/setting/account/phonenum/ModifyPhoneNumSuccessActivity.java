/*
 * Confirmation screen opened after the phone number change succeeds. It takes no input; it only
 * builds its toolbar, where both the back button and the right button close it, and shows the
 * success hint text.
 */
package com.torrevan.joyshowcampus.view.activity.mine.setting.account.phonenum;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;

public class ModifyPhoneNumSuccessActivity extends BaseActivity {
    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.toolbar_with_transparent, toolbar);
        ((TextView) toolbar.findViewById(R.id.title)).setText(R.string.modify_phone);
        RelativeLayout backButton = findViewById(R.id.my_toolbar_family_info_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        RelativeLayout rightButton = toolbar.findViewById(R.id.toolbar_right_button_layout);
        // Unlike the other account screens, this one shows the right button, which gives a second
        // way to close the screen.
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.modify_phone_hint_text_view)).setText(R.string.modify_phone_success_hint);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_modify_phone_num_success);
    }

    @Override
    public boolean useToolbar() {
        return true;
    }
}
