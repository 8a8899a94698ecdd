/*
 * Shows one mall product's detail page and lets the user collect it, add it to the cart or buy it
 * directly. initView reads the product id from the intent extras and wires up the top bar and
 * buttons. start then calls initData, which asks GoodsDetailsPresenter for the details. The
 * presenter answers through showGoodsDetailsInfo, which fills the WebView, the banner, the text
 * fields and the collect icon. Both presenters are attached in the init block during construction
 * and detached in onDestroy.
 */
package com.prirerex.guoxue.ui.activity.business

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.changeBtnDW
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.mvp.contract.GoodsDetailsContract
import com.prirerex.guoxue.mvp.contract.JoinShopCartContract
import com.prirerex.guoxue.mvp.model.bean.GoodsDetailsEntity
import com.prirerex.guoxue.mvp.presenter.GoodsDetailsPresenter
import com.prirerex.guoxue.mvp.presenter.JoinShopCartPresenter
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.strSplitList
import com.prirerex.guoxue.utils.BannerImageLoader
import com.prirerex.guoxue.utils.picture.ImagePreviewUtils
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener
import kotlinx.android.synthetic.main.activity_mall_details.*

class MallDetailsActivity : BaseActivity(), GoodsDetailsContract.View, JoinShopCartContract.View ,View.OnClickListener {



    // Set from the "id" extra in initView, then sent as "id" in every request map and forwarded to
    // OrderActivity as "goodsId".
    private var goodsId: String? =null
    // Replaced by each details response, and onClick reads its collect flag to choose between
    // collect and cancel.
    private var goods: GoodsDetailsEntity = GoodsDetailsEntity()

    // Lazy, but the init block touches both presenters, so they are created while the activity is
    // constructed.
    private val mPresenter: GoodsDetailsPresenter by lazy { GoodsDetailsPresenter() }

    private val joinPresenter: JoinShopCartPresenter by lazy { JoinShopCartPresenter() }

    override fun initView() {
        val bundle = intent.extras
        if (bundle != null) {
            goodsId = bundle.getString("id")
        }
        mTopBar.setTitle("商品详情")
        mTopBar.addLeftBackImageButton().setOnClickListener{
            this.finish()
        }
        // The cart icon on the right gets the view id R.id.right and opens ShopCartActivity.
        mTopBar.addRightImageButton(R.mipmap.che, R.id.right).setOnClickListener{
            startActivity(Intent(this, ShopCartActivity::class.java))
        }
        // Handing the layout's status view to the base field lets showLoading, dismissLoading and
        // showError drive it.
        mLayoutStatusView = multipleStatusView
        to_shop_cart.setOnClickListener(this)
        collection_bt.setOnClickListener(this)
        buy.setOnClickListener(this)
    }

    override fun start() {
        initData()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.buy -> {

                // Sends the product id under "goodsId" with "isOneGoods" set to true, rather than
                // the cart contents.
                var bundle : Bundle = Bundle()
                bundle.putString("goodsId",goodsId)
                bundle.putBoolean("isOneGoods",true)
                startActivity(Intent(baseContext, OrderActivity::class.java).putExtras(bundle))

            }

            R.id.collection_bt -> {

                var map: MutableMap<String, Any> = getCommonMap(baseContext)
                map["id"] = goodsId!!
                // A collect value of 0 sends a collect request and 1 sends a cancel request, while
                // any other value sends nothing.
                when(goods.collect){
                    0->mPresenter.requestGoodsCollectInfo(map)
                    1->mPresenter.requestGoodsCancelCollectInfo(map)
                }

            }

            R.id.to_shop_cart -> {
                var map: MutableMap<String, Any> = getCommonMap(baseContext)
                map["id"] = goodsId!!
                joinPresenter.requestJoinShopCartInfo(map)
            }
        }
    }
    // goodsId!! throws if the "id" extra was missing. This runs from start and again after every
    // successful collect change.
    override fun initData() {
        var map: MutableMap<String, Any> = getCommonMap(baseContext)
        map["id"] = goodsId!!
        mPresenter.requestGoodsDetailsInfo(map)
    }

    private fun initBanner(bannerList: List<String>) {

        // The tapped index and the full image list are passed together, so the preview opens on
        // the image that was clicked.
        banner.setOnBannerListener(object : OnBannerListener {
            override fun OnBannerClick(i: Int) {
                ImagePreviewUtils.largerView(this@MallDetailsActivity, i, bannerList.toMutableList())
            }

        })
        banner.setBannerStyle(2)
        banner.setImageLoader(BannerImageLoader())
        banner.setImages(bannerList)
        banner.setBannerAnimation(Transformer.Default)
        banner.isAutoPlay(true)
        // With autoplay on, the banner advances every 3000 ms.
        banner.setDelayTime(3000)
        banner.setIndicatorGravity(7)
        banner.start()

    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setWeb(detail_url: String) {
        // The next line assigns the style again, so SCROLLBARS_INSIDE_OVERLAY is the style that
        // stays in effect.
        web_view.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY)
        web_view.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        web_view.isVerticalScrollBarEnabled = false
        val settings = web_view!!.settings
        //设置webview推荐使用的窗口，使html界面自适应屏幕
        settings.javaScriptEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true

        settings.domStorageEnabled = true
        settings.blockNetworkImage = false
        settings.domStorageEnabled = true


        // detail_url is used as an HTML body fragment, not fetched as a URL: it is wrapped by
        // getHtmlData and loaded with a null base URL.
        var data = getHtmlData(detail_url)
        web_view.loadDataWithBaseURL(null, "" + data, "text/html", "utf-8", null)

        //设置Web视图
        web_view.webViewClient = object : WebViewClient() {
            // mailto: and tel: links go to the system through ACTION_VIEW and return true, so the
            // WebView skips them, while every other URL returns false and loads in place.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (url.startsWith("mailto:") || url.startsWith("tel:")) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                } else {
                    return false
                }
                return true
            }
        }

        web_view.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {

            }
        }
    }

    // Builds a page whose viewport matches device width with zoom disabled, and whose CSS caps
    // images at 100% width, so an image 1200px wide shrinks to fit the screen.
    private fun getHtmlData(bodyHTML: String): String {
        val head = ("<html><head> "
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                +"<style>img{max-width: 100%; width:auto; height:auto;}</style></head>"
        )

        return "$head<body>$bodyHTML</body></html>"

    }

    @SuppressLint("SetTextI18n")
    override fun showGoodsDetailsInfo(dataInfo: GoodsDetailsEntity) {
        multipleStatusView?.showContent()

        goods = dataInfo
        goods.details_image?.let {
            setWeb(it)
        }

        goods.goods_img?.let {
            // strSplitList may return null, and the banner is built only when it returns a list.
            val bannerList = strSplitList(it)
            bannerList?.let {
                initBanner(it)
            }
        }

        money.text = goods.goods_money
        // For example, sum_sales of 120 shows as "120人购买".
        buy_per_count.text = goods.sum_sales.toString() + "人购买"
        goods_name.text = goods.goods_name
        pro_param.text = goods.goods_para

        when(goods.collect){
            0->collection_bt.setCompoundDrawables(null, changeBtnDW(baseContext, R.mipmap.wei_shoucang), null, null)
            1->collection_bt.setCompoundDrawables(null, changeBtnDW(baseContext, R.mipmap.shoucang), null, null)
        }

    }

    override fun showJoinShopCartInfo(dataInfo: String) {
        showToast(this, dataInfo)
    }



    // Rather than flipping the flag locally, the details are reloaded, so the collect flag and its
    // icon follow the server's answer.
    override fun showGoodsCollectInfo(dataInfo: String) {
        initData()
    }
    override fun showError(msg: String, errorCode: Int) {
        // The status view is dismissed first, so a failed request does not leave the loading state
        // on screen.
        mLayoutStatusView?.dismiss()
        showToast(this, msg)
    }

    override fun showLoading() {
        mLayoutStatusView?.showLoading()
    }

    override fun dismissLoading() {
        mLayoutStatusView?.dismiss()
    }


    override fun layoutId(): Int {
        return R.layout.activity_mall_details
    }


    override fun onDestroy() {
        super.onDestroy()
        // Both presenters are detached here, so responses that arrive later no longer reach this
        // destroyed activity.
        mPresenter.detachView()
        joinPresenter.detachView()
    }

    // Runs at construction, before initView, so both presenters already hold this view when start
    // sends the first request.
    init {
        mPresenter.attachView(this)
        joinPresenter.attachView(this)

    }
}
