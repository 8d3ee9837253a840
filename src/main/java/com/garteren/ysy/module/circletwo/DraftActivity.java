/*
 * Lists the logged-in user's saved tree-hole drafts from the LitePal database and lets the user
 * delete a draft or reopen it for editing. initView wires the back button, attaches the adapter
 * and divider, and loads the drafts filtered by the current uid. It then installs two listeners:
 * the delete button removes a row from both the database and the list, and tapping an item hands
 * that draft's fields to PublishHoleTwoActivity and closes this screen.
 */
package com.garteren.ysy.module.circletwo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.circletwo.adapter.HoleDraftAdapter;
import com.garteren.ysy.module.circletwo.bean.HoleDraft;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.utils.http.LoginUtil;
import com.garteren.ysy.widget.MyRecycleViewDivider;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;

import org.litepal.LitePal;

import java.util.List;

/**
 * 树洞草稿箱
 */
public class DraftActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView rl_draft;
    private NavigationLayout navigationLayout;
    private HoleDraftAdapter holeDraftAdapter;

    @Override
    protected int getLayoutID() {
        return R.layout.act_draft;
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        LitePal.getDatabase();//创建数据库
        rl_draft = (RecyclerView) findViewById(R.id.rl_draft);
        navigationLayout = (NavigationLayout) findViewById(R.id.navigation);
        navigationLayout.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        holeDraftAdapter = new HoleDraftAdapter();
        rl_draft.setAdapter(holeDraftAdapter);
        rl_draft.addItemDecoration(new MyRecycleViewDivider(this, LinearLayoutManager.VERTICAL, Utils.dip2px(this, .5f), R.color.line_color));
        // Only rows whose uid matches the current login are loaded, and replaceData makes them the
        // adapter's whole list, so an empty result shows an empty list.
        List<HoleDraft> holeDrafts = LitePal.where("uid = ?", LoginUtil.getUid()).find(HoleDraft.class);
        holeDraftAdapter.replaceData(holeDrafts);
        holeDraftAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_delete) {
                    // The id is read from the adapter's data before remove(position) runs, because
                    // removing first would shift the positions and delete the wrong draft, or fail
                    // at the last index.
                    LitePal.delete(HoleDraft.class,holeDraftAdapter.getData().get(position).getId());
                    holeDraftAdapter.remove(position);
                }
            }
        });
        holeDraftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HoleDraft holeDraft = holeDraftAdapter.getData().get(position);
                Intent intent = new Intent(DraftActivity.this, PublishHoleTwoActivity.class);
                intent.putExtra("id", holeDraft.getId());
                intent.putExtra("title",holeDraft.getTitle());
                intent.putExtra("content",holeDraft.getContent());
                startActivity(intent);
                // Finishing here takes the draft list off the back stack, so going back from the
                // editor does not land on this screen.
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
