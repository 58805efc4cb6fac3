/*
 * onCreate only sets the layout. clearToolbar inflates the shared title bar into the toolbar, sets
 * the fixed title 扫一扫 and makes the back area finish the screen.
 */
package com.torrevan.joyshowcampus.view.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;

/*****************************************************************
 ** desc: 扫一扫界面：扫描电视上的二维码即可登录。我的界面在取得摄像头权限后打开它。
 ****************************************************************/
public class TvQrLoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_qr_login);
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.layout_titlebar, toolbar);
        TextView tvTitle = toolbar.findViewById(R.id.title);
        tvTitle.setText("扫一扫");
        // The back area is searched inside the toolbar because the title bar layout was just
        // inflated into it.
        toolbar.findViewById(R.id.title_back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean useToolbar() {
        return true;
    }
}
