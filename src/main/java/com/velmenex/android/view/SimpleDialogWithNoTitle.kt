/*
 * A titleless dialog that shows a message and at most one button, reporting taps on that button to
 * a listener. The constructors only store the message and button text, and onCreate applies them
 * to the views, hides the button when its text is empty, and sets the window width to a fraction
 * of the display. setContent and setButtonText change the views directly, so they take effect only
 * after onCreate has found them.
 */
package com.velmenex.android.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.velmenex.android.R
import com.velmenex.android.utils.TextUtilWT

class SimpleDialogWithNoTitle : Dialog {
    private var btnRightButton: Button? = null
    private var contentView: TextView? = null
    private var content: String? = null
    private var btnRightString: String? = null
    private var mContext: Context? = null
    private var listener: ButtonClickListener? = null


    fun setButtonClickListener(listener: ButtonClickListener) {
        this.listener = listener
    }

    /**
     * Leaves content and button text null; they can be set later only through setContent and
     * setButtonText.
     */
    constructor(context: Context) : super(context)


    constructor(context: Context, content: String, btnRight: String) : super(context) {
        this.content = content
        this.btnRightString = btnRight
        this.mContext = context
    }


    /**
     * 创建一个新的实例.
     */
    constructor (context: Context,
                 content: String,
                 btnString: String,
                 cancelAble: Boolean,
                 cancelListener: DialogInterface.OnCancelListener) : super(
        context, cancelAble, cancelListener) {
        // cancelAble and cancelListener are passed straight to Dialog's constructor; this body
        // stores the same fields as the two-string constructor.
        this.content = content
        this.btnRightString = btnString
        this.mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_with_no_title)
        btnRightButton = findViewById(R.id.btn_positive)
        contentView = findViewById(R.id.tv_dialog_msg)
        contentView?.text = content
        btnRightButton?.text = btnRightString

        // With no button text the button is removed, so the dialog has nothing that reaches the
        // listener.
        if (TextUtilWT.isEmpty(btnRightString)) {
            btnRightButton?.visibility = View.GONE
        }
        val m = window!!.windowManager
        val d = m.defaultDisplay
        val p = window!!.attributes
        // Width is 84.6% of the display width, truncated, so a 1080 px display gives 913 px.
        p.width = (d!!.width * 0.846).toInt()
        window!!.attributes = p
        // listener is read at click time, so it may be set before or after the dialog is shown;
        // with none set, a tap does nothing and the dialog stays open.
        btnRightButton?.setOnClickListener {
            listener?.rightButtonClick()
        }
    }

    /**
     * Before onCreate contentView is still null and the text is dropped, so initial text must come
     * from a constructor.
     */
    fun setContent(content: String) {
        contentView?.text = content
    }

    fun setButtonText(btn: String) {
        btnRightButton?.text = btn
    }

    interface ButtonClickListener {
        fun rightButtonClick()
    }
}
