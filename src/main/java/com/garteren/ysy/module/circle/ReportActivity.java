/*
 * Screen that sends one report. initView wires up the back button, the reason group, the text box
 * and the submit button. report first checks that a reason is picked. It then builds a form map
 * from the stored uid and token, the intent's module and p_id, the reason's label and the trimmed
 * text, and posts it through MineApiFactory.report. The reply's msg is always shown, and only code
 * 200 closes the screen; a failed request shows a network-error toast and leaves the screen open.
 */
package com.garteren.ysy.module.circle;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garteren.ysy.R;
import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.mine.api.MineApiFactory;
import com.garteren.ysy.utils.commutils.SPUtils;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.SPManager;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports what the extras name: "module" says what kind of thing (-1 a user, 0 a dynamic, 4/5/9
 * comments, 6 a group, 8 a chat...), "p_id" which one. The user picks a reason and may add words.
 */
public class ReportActivity extends BaseActivity {
    private RadioGroup rgReason;
    private EditText etContent;

    @Override
    protected int getLayoutID() {
        return R.layout.act_report;
    }

    @Override
    protected void initView() {
        NavigationLayout navigation = findViewById(R.id.navigation);
        navigation.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rgReason = findViewById(R.id.rg_reason);
        etContent = findViewById(R.id.et_content);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report();
            }
        });
    }

    private void report() {
        // getCheckedRadioButtonId returns -1 when no button is checked, and findViewById(-1)
        // returns null, which the next check turns into a prompt.
        RadioButton checked = findViewById(rgReason.getCheckedRadioButtonId());
        if (checked == null) {
            ToastUtils.showShort("请选择举报原因");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPManager.get().getStringValue("uid"));
        map.put("token_key", SPUtils.INSTANCE.getToken());
        // module and p_id are read as string extras; if the caller put them in as another type,
        // getStringExtra returns null.
        map.put("module", getIntent().getStringExtra("module"));
        map.put("p_id", getIntent().getStringExtra("p_id"));
        // The reason sent is the button's visible label, so changing that text in the layout
        // changes what the server receives.
        map.put("reason", checked.getText().toString());
        map.put("content", etContent.getText().toString().trim());
        addSubscription(MineApiFactory.report(map).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse response) throws Exception {
                ToastUtils.showShort(response.msg);
                if (response.code == 200) {
                    finish();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.showShort("网络错误");
            }
        }));
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }
}
