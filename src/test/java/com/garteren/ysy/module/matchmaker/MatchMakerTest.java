package com.garteren.ysy.module.matchmaker;

import static com.garteren.ysy.Ui.await;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.garteren.ysy.Accounts;
import com.garteren.ysy.R;
import com.garteren.ysy.ServerRule;
import com.garteren.ysy.module.mine.MineTab;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A matchmaker (is_expert "2") opens her clients from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class MatchMakerTest {
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    @Test
    public void aMatchmakerOpensHerClientList() throws Exception {
        Accounts.register(SERVER.server, "13900000201", "abc12345");
        SERVER.server.matchmaker.makeMatchmaker(SERVER.server.user("13900000201").get("uid").getAsString(), "金牌红娘", "十年经验");
        com.garteren.ysy.module.home.business.loginmoudle.SplashActivity splash = com.garteren.ysy.Ui.splash();
        com.garteren.ysy.Ui.click(splash.findViewById(R.id.rlPhoneLogin));
        com.garteren.ysy.module.home.business.loginmoudle.login.LoginActivity login = com.garteren.ysy.Ui.next(splash, com.garteren.ysy.module.home.business.loginmoudle.login.LoginActivity.class);
        com.garteren.ysy.Ui.type(login, R.id.et_tel, "13900000201");
        com.garteren.ysy.Ui.type(login, R.id.et_psd, "abc12345");
        com.garteren.ysy.Ui.click(login.findViewById(R.id.btn_login));
        com.garteren.ysy.module.home.business.HomeActivity home = com.garteren.ysy.Ui.next(login, com.garteren.ysy.module.home.business.HomeActivity.class);
        com.garteren.ysy.Ui.clickText(home.findViewById(R.id.lay_tabs), "我的");
        com.garteren.ysy.Ui.click(home.findViewById(R.id.tv_matchmaker));
        MatchMakerActivity screen = com.garteren.ysy.Ui.next(home, MatchMakerActivity.class);
        RecyclerView list = screen.findViewById(R.id.rl_mem);
        await(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
