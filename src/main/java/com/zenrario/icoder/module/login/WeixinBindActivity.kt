/*
 * Shows the WeChat binding screen, whose toolbar back arrow simply closes it. While it exists it
 * is registered on the default EventBus, and it finishes itself as soon as a WeixinBind event is
 * posted. Binding is started through WXManager, and this activity only waits for the resulting
 * event.
 */
package com.zenrario.icoder.module.login

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.zenrario.icoder.R
import com.zenrario.icoder.common.BaseActivity
import com.zenrario.icoder.common.WeixinBind
import com.zenrario.icoder.wxapi.WXManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WeixinBindActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_weixin_bind)

        val toolbarTitle = findViewById<TextView>(R.id.toolbarTitle)
        toolbarTitle.text = "微信绑定"

        val toolbarBack = findViewById<ImageView>(R.id.toolbarBack)
        toolbarBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        // Registration is paired with the unregister in onDestroy, so the bus never keeps a
        // reference to a destroyed activity.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread whatever thread posts the event, so calling finish here is
     * allowed; the event's contents are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserLoginEvent(event: WeixinBind) {
        finish()
    }

    override fun setStatusBarColor() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    /**
     * The single View parameter matches the signature Android requires for a click handler named
     * in a layout's onClick attribute.
     */
    fun onWeixinBindButtonClicked(view: View) {
        WXManager.tryToBind()
    }
}
