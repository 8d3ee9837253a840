/*
 * Runs a swipeable stack of user cards with like, dislike, undo, detail and gift actions.
 * onViewCreated wires the buttons and the fling container to myAdapter and flingListener, then
 * requests cards; the presenter answers through the View callbacks, and getHomeCardDataSuccess
 * replaces dataBean. A swipe removes the top card, then leftCardExit or rightCardExit preloads the
 * next avatars and may send a request whose outcome returns in getLikeResult or getLikeResult205.
 * Gifts run from the centre button through getAllGifts, getAllGiftsSuccess, a gift click,
 * getRewardPe and its success callbacks. dataBean, currentBean, itemPosition and cityView are
 * shared by the adapter, the listener and these callbacks.
 */
package com.garteren.ysy.module.home.business.main

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.wellaza.yuesha.wbase.BaseFragment
import com.garteren.ysy.R
import com.garteren.ysy.callback.GiftClickCallback
import com.garteren.ysy.module.NewUI.BuyVipActivity
import com.garteren.ysy.module.NewUI.MyWalletActivity
import com.garteren.ysy.module.NewUI.bean.AllGiftBean
import com.garteren.ysy.module.NewUI.bean.BaseEvenBean
import com.garteren.ysy.module.NewUI.bean.HomeCardDataBean
import com.garteren.ysy.module.NewUI.bean.RewardPeBean
import com.garteren.ysy.module.NewUI.presenter.MainHomeFragmentContract
import com.garteren.ysy.module.NewUI.presenter.MainHomeFragmentImpl
import com.garteren.ysy.module.circletwo.bean.GiftSendResponse
import com.garteren.ysy.module.find.bean.GiftPopBean
import com.garteren.ysy.utils.commutils.DialogUtils
import com.garteren.ysy.utils.commutils.SPUtils
import com.garteren.ysy.utils.commutils.ToastUtils
import com.garteren.ysy.widget.GiftPannelView
import com.garteren.ysy.widget.cardswipelayout.SwipeFlingAdapterView
import com.orhanobut.logger.Logger
import com.rayhahah.dialoglib.CustomDialog
import com.rayhahah.rbase.utils.useful.GlideUtil
import com.rayhahah.rbase.utils.useful.SPManager

import java.text.DecimalFormat
import java.util.Random

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MainHomeFragment : BaseFragment(), MainHomeFragmentContract.View, View.OnClickListener {

    companion object {
        fun getInstance(): MainHomeFragment = MainHomeFragment()
    }

    var dd: Boolean = false

    /**
     * Created with the fragment; it sends results back to this fragment only after attachView has
     * run.
     */
    private val mPresenter = MainHomeFragmentImpl()

    /**
     * Links the presenter to this fragment so that its answers reach the callbacks overridden
     * below.
     */
    override fun attachView() {
        mPresenter.attachView(this)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_main_home
    }

    /**
     * Backs myAdapter; index 0 is the top card. Swipes remove from the front, refused swipes and
     * undo reinsert at the front, and each fetch replaces the whole list.
     */
    private var dataBean = mutableListOf<HomeCardDataBean>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // EventBus throws if the same subscriber registers twice, so the check keeps a recreated
        // view from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        requireView().findViewById<CardView>(R.id.swipeDelete).setOnClickListener(this)
        requireView().findViewById<CardView>(R.id.swipeRight).setOnClickListener(this)
        requireView().findViewById<CardView>(R.id.swipeLeft).setOnClickListener(this)
        requireView().findViewById<CardView>(R.id.swipeCenter).setOnClickListener(this)
        requireView().findViewById<SwipeFlingAdapterView>(R.id.flingContainer).adapter = myAdapter
        requireView().findViewById<SwipeFlingAdapterView>(R.id.flingContainer).setFlingListener(flingListener)
        // The second argument is the clicked data object. cityView holds the location text of
        // whichever card view the adapter built most recently.
        requireView().findViewById<SwipeFlingAdapterView>(R.id.flingContainer).setOnItemClickListener { _, p1 ->
            run {
                val bean = p1 as HomeCardDataBean
                val intent = Intent(activity, CardDetailTwoActivity::class.java)
                intent.putExtra("id", bean.uid.toString())
                intent.putExtra("pic", bean.avatar)
                intent.putExtra("cityView", cityView)
                activity?.startActivity(intent)
            }
        }
        // First fetch; later fetches come from onAdapterAboutToEmpty.
        getHomeCardData()
    }

    val flingListener: SwipeFlingAdapterView.onFlingListener = object : SwipeFlingAdapterView.onFlingListener {
        // Assumes the list is not empty; it drops the card that has just left the top.
        override fun removeFirstObjectInAdapter() {
            dataBean.removeAt(0)
            myAdapter.notifyDataSetChanged()
        }

        // leftCardExit runs first, so preloading and the gated dislike request happen before the
        // checks below. Example: is_vip "0" and level "0" means no request is sent, a photo prompt
        // appears and the card goes back on top. is_vip "0", level "3" and code_slide "205" means
        // the request is sent, the VIP prompt appears and the card stays gone.
        override fun onLeftCardExit(dataObject: Any?) {
            Logger.e("onLeftCardExit")
            val bean = dataObject as HomeCardDataBean
            leftCardExit(bean)
            if (SPManager.getStringValue("is_vip") == "0") {
                if ("0" == SPManager.getStringValue("level")) {
                    DialogUtils.showPhotoPop(activity)
                    dataBean.add(0, bean)
                    myAdapter.notifyDataSetChanged()
                    // Passing null makes the container pick up the reinserted card as its top view
                    // again.
                    requireView().findViewById<SwipeFlingAdapterView>(R.id.flingContainer).setSelectView(null)
                } else if ("205" == SPManager.getStringValue("code_slide")) {
                    DialogUtils.showVipPop(activity)
                } else if ("206" == SPManager.getStringValue("code_slide")) {
                    DialogUtils.showUploadPhotoPop(activity)
                }
            }
        }

        // Mirrors onLeftCardExit, but goes through rightCardExit, so the gated request is a like.
        override fun onRightCardExit(dataObject: Any?) {
            Logger.e("onLeftCardExit")
            val bean = dataObject as HomeCardDataBean
            rightCardExit(bean)
            if (SPManager.getStringValue("is_vip") == "0") {
                if ("0" == SPManager.getStringValue("level")) {
                    DialogUtils.showPhotoPop(activity)
                    dataBean.add(0, bean)
                    myAdapter.notifyDataSetChanged()
                    requireView().findViewById<SwipeFlingAdapterView>(R.id.flingContainer).setSelectView(null)
                } else if ("205" == SPManager.getStringValue("code_slide")) {
                    DialogUtils.showVipPop(activity)
                } else if ("206" == SPManager.getStringValue("code_slide")) {
                    DialogUtils.showUploadPhotoPop(activity)
                }
            }
        }

        override fun onAdapterAboutToEmpty(itemsInAdapter: Int) {
            // Refetches only when exactly one card remains. getHomeCardDataSuccess then replaces
            // the whole list, including that last card.
            if (itemsInAdapter == 1) {
                getHomeCardData()
            }
        }

        override fun onScroll(scrollProgressPercent: Float) {}
    }

    /**
     * Position from the latest getView call. The swipe handlers count forward from it to preload
     * the next two avatars.
     */
    var itemPosition = 0;
    val myAdapter = object : BaseAdapter() {

        override fun getItem(p0: Int): Any {
            return dataBean.get(p0)
        }

        // Ids are plain positions, so they shift whenever a card is removed or reinserted at the
        // front.
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getCount(): Int {
            return dataBean.size
        }

        // Inflates a fresh card view on each call and records its position and location text in
        // the shared fields.
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            itemPosition = position
            val inflater = LayoutInflater.from(parent?.context);
            val view = inflater.inflate(R.layout.card_new_item, parent, false);
            val avatarView = view.findViewById<ImageView>(R.id.portrait)
            val faceVerifyIcon = view.findViewById<ImageView>(R.id.ivIsFaceVerify)
            val nameView = view.findViewById<TextView>(R.id.tv_name)
            val ageView = view.findViewById<TextView>(R.id.tvAge)
            val yearView = view.findViewById<TextView>(R.id.tvYear)
            val locationView = view.findViewById<TextView>(R.id.tv_location)
            val ageCard = view.findViewById<CardView>(R.id.cvAge)
            val ageIcon = view.findViewById<ImageView>(R.id.ivAge)
            nameView.text = dataBean[position].nickname
            ageView.text = dataBean[position].age
            if (0 != dataBean[position].is_face_verify) {
                faceVerifyIcon.visibility = View.VISIBLE
            } else {
                faceVerifyIcon.visibility = View.GONE
            }
            // Any gender value other than 1 gets the female icon and pink colours.
            if (dataBean[position].gender != 1) {
                ageIcon.background = parent!!.context.resources.getDrawable(R.drawable.home_icon_female)
                ageCard.setCardBackgroundColor(parent.resources.getColor(R.color.color_ffecf6))
                ageView.setTextColor(parent.resources.getColor(R.color.color_ff48aa))
            } else {
                ageIcon.background = parent!!.context.resources.getDrawable(R.drawable.icon_item_boy)
                ageCard.setCardBackgroundColor(parent.resources.getColor(R.color.color_eaf7ff))
                ageView.setTextColor(parent.resources.getColor(R.color.color_33abfd))
            }
            // The first four characters of constellation are read as a birth year; a null or
            // non-numeric prefix makes valueOf throw. Example: "1997…" gives 1997 and "95后". A
            // year below 1971 leaves the layout's default text.
            val mBirthdayTime = Integer.valueOf(dataBean[position].constellation?.substring(0, 4))
            if (mBirthdayTime >= 2000) {
                yearView.text = "00后"
            } else if (mBirthdayTime in 1995..1999) {
                yearView.text = "95后"
            } else if (mBirthdayTime in 1990..1994) {
                yearView.text = "90后"
            } else if (mBirthdayTime in 1985..1989) {
                yearView.text = "85后"
            } else if (mBirthdayTime in 1980..1984) {
                yearView.text = "80后"
            } else if (mBirthdayTime in 1971..1979) {
                yearView.text = "70后"
            }
            // The ITEM_CITY_P preference wins whenever it is non-empty; otherwise ITEM_CITY_N is
            // used.
            val cityStr: String = if (SPManager.getStringValue("ITEM_CITY_P") != "") {
                SPManager.getStringValue("ITEM_CITY_P")
            } else {
                SPManager.getStringValue("ITEM_CITY_N")
            }
            val df = DecimalFormat("#.00")
            // nextDouble is in [0,1), so the distance lies in (1, 20]. Example: 0.5 gives 20 − 9.5
            // = 10.5, shown as "10.50km". It is redrawn at random each time a card view is built.
            val l_num = 20 + Random().nextDouble() * (-19)
            locationView.text = "$cityStr ${df.format(l_num)}km"
            GlideUtil.loadR(parent.context, dataBean[position].avatar, avatarView)
            // Overwritten on every getView, so the item click passes along the latest card's text.
            cityView = locationView.text.toString()
            return view;
        }
    }

    var cityView: String = ""
    /**
     * Last card swiped away. Undo and the 205 callback put it back on top; nothing here clears it.
     */
    private var currentBean: HomeCardDataBean? = null

    /**
     * Called after the card has already left the list. The image preloads are bounds-checked: with
     * 5 cards and itemPosition 3, only index 4 is loaded. The like request is sent only for VIP
     * users or a level other than "0", and its outcome comes back in getLikeResult or
     * getLikeResult205.
     */
    fun rightCardExit(data: HomeCardDataBean) { //右滑喜欢
        currentBean = data
        requireView().findViewById<SwipeFlingAdapterView>(R.id.flingContainer).topCardListener.selectRight()
        if (itemPosition + 2 < dataBean.size) {
            GlideUtil.loadR(activity, dataBean[itemPosition + 2].avatar, requireView().findViewById(R.id.ivItem2))
        }
        if (itemPosition + 1 < dataBean.size) {
            GlideUtil.loadR(activity, dataBean[itemPosition + 1].avatar, requireView().findViewById(R.id.ivItem1))
        }
        if (SPManager.getStringValue("is_vip") != "0" || "0" != SPManager.getStringValue("level")) {
            activity?.let { mPresenter.getLikeTwo(it, "uid", SPUtils.getUid(), "other_uid", data.uid.toString(), "token_key", SPUtils.getToken()) }
        }
    }

    /**
     * Same steps as rightCardExit, but it sends the dislike request under the same VIP-or-level
     * gate.
     */
    fun leftCardExit(data: HomeCardDataBean) { //左滑不喜欢
        currentBean = data
        requireView().findViewById<SwipeFlingAdapterView>(R.id.flingContainer).topCardListener.selectLeft()
        if (itemPosition + 2 < dataBean.size) {
            GlideUtil.loadR(activity, dataBean[itemPosition + 2].avatar, requireView().findViewById(R.id.ivItem2))
        }
        if (itemPosition + 1 < dataBean.size) {
            GlideUtil.loadR(activity, dataBean[itemPosition + 1].avatar, requireView().findViewById(R.id.ivItem1))
        }
        if (SPManager.getStringValue("is_vip") != "0" || "0" != SPManager.getStringValue("level")) {
            activity?.let { mPresenter.getDisLike(it, "uid", SPUtils.getUid(), "other_uid", data.uid.toString(), "token_key", SPUtils.getToken()) }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.swipeLeft
            -> {
                // The side buttons start the same selection as a drag, so the card exit then goes
                // through flingListener as it would for a gesture.
                requireView().findViewById<SwipeFlingAdapterView>(R.id.flingContainer).topCardListener.selectLeft()
            }
            R.id.swipeRight -> {
                requireView().findViewById<SwipeFlingAdapterView>(R.id.flingContainer).topCardListener.selectRight()
            }
            R.id.swipeCenter -> {
                // The gift list arrives in getAllGiftsSuccess, which opens the gift panel.
                activity?.let { mPresenter.getAllGifts(it, "uid", SPUtils.getUid()) }
            }
            R.id.swipeDelete -> {
                // Undo is limited to VIP users. It puts currentBean back on top unless that card
                // is already at index 0, so repeated presses do not duplicate it.
                if ("0" != SPManager.getStringValue("is_vip")) {
                    var bb = currentBean
                    if (bb != null) {
                        if (dataBean.isEmpty() || dataBean[0] != bb) {
                            dataBean.add(0, bb)
                            myAdapter.notifyDataSetChanged()
                            requireView().findViewById<SwipeFlingAdapterView>(R.id.flingContainer).setSelectView(null)
                        }
                    } else {
                        bb = null
                    }
                    if (bb == null) {
                        // Shown only when no card has been swiped since the fragment was created.
                        ToastUtils.showSafe("无法撤回，请先滑动一张卡片")
                    }
                } else {
                    DialogUtils.showNotVipDialog(activity, "撤回是VIP功能哦") {
                        startActivity(Intent(activity, BuyVipActivity::class.java))
                    }
                }
            }
            else -> {
            }
        }
    }


    /**
     * A successful like pulses the like button and broadcasts event 4164 on the default bus.
     */
    override fun getLikeResult() {
        startAnim()
        EventBus.getDefault().post(BaseEvenBean(4164))
    }

    /**
     * The server refused the like with 205. The VIP prompt appears and currentBean is put back on
     * top of the stack.
     */
    override fun getLikeResult205() {
        DialogUtils.showVipPop(this@MainHomeFragment.activity)
        val bb = currentBean
        if (bb != null) {
            dataBean.add(0, bb)
            myAdapter.notifyDataSetChanged()
            requireView().findViewById<SwipeFlingAdapterView>(R.id.flingContainer).setSelectView(null)
        }
    }

    fun startAnim() {
        // Both axes scale 1.2 → 0.8 → 1.0 together over 1000 ms on the like button.
        val animator = ObjectAnimator.ofFloat(view?.findViewById<View>(R.id.swipeRight), "scaleX", 1.2f, 0.8f, 1.0f)
        val animator1 = ObjectAnimator.ofFloat(view?.findViewById<View>(R.id.swipeRight), "scaleY", 1.2f, 0.8f, 1.0f)
        val set = AnimatorSet()
        set.playTogether(animator, animator1)
        set.duration = 1000
        set.start()
    }




    /**
     * The panel and dialog are built on the first gift fetch and then reused. Setting giftDialog
     * to null forces a rebuild the next time gifts load.
     */
    private var pannelView: GiftPannelView? = null
    private var giftDialog: CustomDialog? = null


    /**
     * Stored location preferences are sent when present; otherwise the literal defaults given here
     * are used. Results arrive in getHomeCardDataSuccess.
     */
    fun getHomeCardData() {
        activity?.let {
            mPresenter.getHomeCardData(it,
                    "uid", SPUtils.getUid(),
                    "longitude", SPManager.getStringValue("longitude", "120.525565"),
                    "latitude",SPManager.getStringValue("latitude", "31.27831"),
                    "lastcity", SPManager.getStringValue("ysy_city", "苏州市"),
                    "lastarea", SPManager.getStringValue("ysy_dis", "吴中区"))
        }
    }

    override fun getHomeCardDataSuccess(data: List<HomeCardDataBean>) {
        dataBean.clear()
        // The adapter reads the dataBean property on each call, so assigning a new list is enough
        // for notifyDataSetChanged to show it.
        dataBean = data.toMutableList()
        myAdapter.notifyDataSetChanged()
        // Reveals the card area, which the layout may start hidden.
        requireView().findViewById<FrameLayout>(R.id.flItem).visibility = View.VISIBLE
    }

    override fun getAllGiftsSuccess(data: AllGiftBean) {
        // The first call builds the panel, callbacks and bottom dialog. Later calls only refresh
        // the gift list and balance on the existing panel.
        if (giftDialog == null) {
            pannelView = GiftPannelView(activity)
            val itemBeans = cobyData(data)
            pannelView?.setData(itemBeans, context)
            //设置钱包余额
            pannelView?.amount = data.wallet
            pannelView?.setGiftClickCallBack(object : GiftClickCallback {
                override fun giftClick(giftBean: GiftPopBean.DataBean.ArrBean?) {
                    // A gift goes to the current top card; with an empty stack the click does
                    // nothing.
                    val topBean = dataBean.firstOrNull() ?: return
                    activity?.let { it1 ->
                        mPresenter.getRewardPe(it1,
                                "uid", SPUtils.getUid(),
                                "other_uid", topBean.uid.toString(),
                                "g_id", giftBean?.g_id.toString(),
                                "g_nums", giftBean?.num.toString(),
                                "message", "")
                    }
                }

                // Dropping the dialog here means the next gift fetch builds a fresh panel.
                override fun rechargeClick() {
                    if (giftDialog != null) {
                        giftDialog?.dismiss()
                        giftDialog = null
                    }
                }
            })
            // Tapping this area only dismisses the dialog; it stays cached and is shown again
            // later.
            pannelView?.findViewById<View>(R.id.lay_anim)?.setOnClickListener { giftDialog?.dismiss() }
            giftDialog = CustomDialog.Builder(context)
                    .setView(pannelView)
                    .setTouchOutside(true)
                    .setDialogGravity(Gravity.BOTTOM)
                    .build()
        } else {
            val itemBeans = cobyData(data)
            pannelView?.setData(itemBeans, context)
            //设置钱包余额
            pannelView?.amount = data.wallet
        }
        giftDialog?.show()
    }

    override fun getRewardPeSuccess(data: RewardPeBean) {
        // Results that arrive before any panel exists are ignored. Otherwise the reward is copied
        // into the response type that the panel's send animation takes, and event 4164 is posted.
        if (pannelView != null) {
            val sendResponse = GiftSendResponse.DataBean()
            sendResponse.intimate = data.intimate
            sendResponse.sum = data.sum
            sendResponse.url = data.url
            sendResponse.wallet = data.wallet
            pannelView?.animationStart(sendResponse)
            EventBus.getDefault().post(BaseEvenBean(4164))
        }
    }

    /**
     * The 202 answer to a gift send opens the wallet screen and drops the dialog, so it is rebuilt
     * on the next fetch.
     */
    override fun getRewardPeSuccess202() {
        startActivity(Intent(activity, MyWalletActivity::class.java))
        if (giftDialog != null) {
            giftDialog?.dismiss()
            giftDialog = null
        }
    }

    /**
     * Copies each gift field by field into the type the panel accepts, in the same order; an empty
     * arr gives an empty list.
     */
    fun cobyData(data: AllGiftBean): List<GiftPopBean.DataBean.ArrBean> {
        val itemBeans: MutableList<GiftPopBean.DataBean.ArrBean> = ArrayList()
        for (bean in data.arr) {
            val arrBean = GiftPopBean.DataBean.ArrBean()
            arrBean.exchange_goods = bean.exchange_goods
            arrBean.g_id = bean.g_id
            arrBean.girft_img_url = bean.girft_img_url
            arrBean.girft_info = bean.girft_info
            arrBean.girft_name = bean.girft_name
            arrBean.isSelected = bean.isSelected
            arrBean.price = bean.price
            itemBeans.add(arrBean)
        }
        return itemBeans
    }

    @Subscribe
    public fun getEvenMessage(baseEvenBean: BaseEvenBean) {

    }
}
