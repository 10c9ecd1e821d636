/*
 * Defines a payment dialog that offers up to three payment sources as radio buttons and compares
 * the price with the chosen source's balance. The same BigDecimal check is used three times. It
 * sets the first button label, relabels the button on every selection change, and decides what a
 * tap does. When the balance is enough, the chosen PayData goes to PayAlertListener.onConfirmed.
 * When it is short, a source with id 1 opens RechargeActivity and any other source only shows a
 * toast.
 */
package com.zenrario.icoder.module.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import butterknife.ButterKnife
import com.zenrario.icoder.R
import com.zenrario.icoder.bean.PayData
import com.zenrario.icoder.common.utils.ToastUtils
import com.zenrario.icoder.common.view.BaseAlertDialog
import java.math.BigDecimal

/**
 * payMoney and each PayData.cash are parsed as BigDecimal, so they must be plain decimal strings.
 * Only the first three entries of payDataList are shown.
 */
class PayAlert(context: Context,
               val title: String,
               val desc: String,
               val payMoney: String,
               val alertListener: PayAlertListener,
               val payDataList: List<PayData>) : BaseAlertDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.alert_pay)
        ButterKnife.bind(this);

        val payTitleTextView = findViewById<TextView>(R.id.payTitleTextView)
        payTitleTextView.text = title

        val payMoneyTextView = findViewById<TextView>(R.id.payMoneyTextView)
        payMoneyTextView.text = desc

        // Only the first source is checked here, because the label is set before any selection
        // change. For example, payMoney "10.00" against cash "8.5" compares greater than zero, so
        // the label switches to recharge or insufficient balance.
        if (payDataList.isNotEmpty() && BigDecimal(payMoney).compareTo(BigDecimal(payDataList[0].cash)) > 0) {
            val positiveButton = findViewById<TextView>(R.id.positiveButton)
            positiveButton.text = if (payDataList[0].id == 1) "去充值" else "余额不足"
        }

        // 支付按钮点击
        val positiveButton = findViewById<TextView>(R.id.positiveButton)
        positiveButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                val payGroup = findViewById<RadioGroup>(R.id.payGroup)
                val payButton = payGroup.findViewById<RadioButton>(payGroup.checkedRadioButtonId)
                // The button's tag holds the PayData that was attached when the radio buttons were
                // filled in below.
                val payData = payButton.tag as PayData

                val cash = BigDecimal(payData.cash)
                // compareTo ignores scale, so "10" and "10.00" are equal, and a balance exactly
                // equal to the price passes on to confirmation.
                if (BigDecimal(payMoney).compareTo(cash) > 0) {
                    // 余额不足
                    if (payData.id == 1) {
                        // 充值入口
                        val intent = Intent(context, RechargeActivity::class.java)
                        intent.putExtra("EXTRA_WITHDRAW_TYPE", 1)
                        // CLEAR_TOP together with SINGLE_TOP reuses a RechargeActivity already in
                        // the task instead of stacking a new one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        context.startActivity(intent)
                        dismiss()
                    } else {
                        ToastUtils.showToast("余额不足")
                    }
                    // For a short source other than the recharge one, the dialog stays open so the
                    // user can pick another source.
                    return
                }

                // The listener is called before dismiss, so it receives the selection while the
                // dialog is still showing.
                alertListener.onConfirmed(payData)
                dismiss()
            }
        })

        // 取消支付按钮
        val negativeButton = findViewById<TextView>(R.id.negativeButton)
        negativeButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })

        val payGroup = findViewById<RadioGroup>(R.id.payGroup)
        // This keeps the confirm button text in step with the selected source, using the same rule
        // as the click handler.
        payGroup.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                val payButton = payGroup.findViewById<RadioButton>(checkedId)
                val payData = payButton.tag as PayData

                val cash = BigDecimal(payData.cash)
                if (BigDecimal(payMoney).compareTo(cash) > 0) {
                    // 余额不足
                    if (payData.id == 1) {
                        val positiveButton = findViewById<TextView>(R.id.positiveButton)
                        positiveButton.text = "去充值"
                    } else {
                        val positiveButton = findViewById<TextView>(R.id.positiveButton)
                        positiveButton.text = "余额不足"
                    }
                } else {
                    val positiveButton = findViewById<TextView>(R.id.positiveButton)
                    positiveButton.text = "确认支付"
                }
            }
        })

        (if (payDataList.isNotEmpty()) payDataList[0] else null)?.let {
            val payButton = findViewById<RadioButton>(R.id.pay1)
            payButton.visibility = View.VISIBLE
            payButton.text = "${it.name}（${it.cash}元）"
            payButton.tag = it
        }
        (if (payDataList.size > 1) payDataList[1] else null)?.let {
            val payButton = findViewById<RadioButton>(R.id.pay2)
            payButton.visibility = View.VISIBLE
            payButton.text = "${it.name}（${it.cash}元）"
            payButton.tag = it
        }
        (if (payDataList.size > 2) payDataList[2] else null)?.let {
            val payButton = findViewById<RadioButton>(R.id.pay3)
            payButton.visibility = View.VISIBLE
            payButton.text = "${it.name}（${it.cash}元）"
            payButton.tag = it
        }
    }
}
