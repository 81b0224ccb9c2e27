/*
 * A six-box verification-code entry view in which typed characters fill the boxes from left to
 * right and the combined text is reported to a listener. Each text change rebuilds the stored code
 * from all boxes, moves focus to the first empty box, then calls onInputChange, and calls
 * onInputComplete when every box is filled. Focus gains are redirected the same way, and the
 * delete key clears the last filled box rather than the focused one.
 */
package com.velbetia.android.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.velbetia.android.R

class VCodeInputView: LinearLayout, TextWatcher, View.OnKeyListener,
    View.OnFocusChangeListener {

    /**
     * The boxes in reading order; focusNext and focusPrevious rely on this index order.
     */
    private lateinit var mEditViewSet: Array<EditText>

    private var mContent = ""

    /**
     * Null until setVCodeInputListener is called; both callbacks are skipped while it is null.
     */
    private var mVCodeInputListener: OnVCodeInputListener? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // The layout must provide all six box ids, or findViewById returns null and building the
        // array fails.
        inflate(context, R.layout.view_verify_code_input, this)
        val et1 = findViewById<EditText>(R.id.et_v_code_1)
        val et2 = findViewById<EditText>(R.id.et_v_code_2)
        val et3 = findViewById<EditText>(R.id.et_v_code_3)
        val et4 = findViewById<EditText>(R.id.et_v_code_4)
        val et5 = findViewById<EditText>(R.id.et_v_code_5)
        val et6 = findViewById<EditText>(R.id.et_v_code_6)
        mEditViewSet = arrayOf(et1, et2, et3, et4, et5, et6)

        mEditViewSet.forEach {
            it.addTextChangedListener(this)
            it.onFocusChangeListener = this
            it.setOnKeyListener(this)
        }

        et1.requestFocus()
    }

    /** 焦点变化监听 */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // Tapping any box sends focus to the first empty one: with two boxes filled, tapping the
        // fifth focuses the third.
        if(hasFocus) {
            // 暂时移除监听, 避免 focusNext 中的 requestFocus 再次触发本回调
            mEditViewSet.forEach { it.onFocusChangeListener = null }

            focusNext()

            mEditViewSet.forEach { it.onFocusChangeListener = this }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Each box holds one character; mContent is read back from the boxes, so restored or replaced
     * text keeps it in step.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        mContent = mEditViewSet.joinToString("") { it.text }

        focusNext()

        mVCodeInputListener?.onInputChange(mContent)
        // Fires on every text change made while all six boxes are filled, not only once.
        if(mContent.length == mEditViewSet.size) {
            mVCodeInputListener?.onInputComplete(mContent)
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }

    /** 按键监听 */
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // The key-down is consumed so the focused box does not also delete. Clearing a box
        // triggers onTextChanged, which refreshes the code and notifies the listener.
        if(keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
            focusPrevious()
            return true
        }
        return false
    }

    fun getVCode() = mContent

    fun setVCodeInputListener(vCodeInputListener: OnVCodeInputListener) {
        this.mVCodeInputListener = vCodeInputListener
    }

    /**
     * 输入监听接口
     */
    interface OnVCodeInputListener {
        /**
         * 每次输入变化时回调该方法, 参数为当前已输入的全部内容
         *
         * @param content 当前已输入的内容
         */
        fun onInputChange(content: String)

        /**
         * 输入完成时回调该方法, 参数为完整的验证码
         *
         * @param code 输入的验证码
         */
        fun onInputComplete(code: String)
    }

    companion object {
        const val MAX_LEN = 6
    }

    /** 设置下一个焦点 */
    private fun focusNext() {
        for(it in mEditViewSet) {
            if(it.text.isEmpty()) {
                it.requestFocus()
                break
            }
        }

        // With every box full, no box is empty, so focus goes to the last box; six characters give
        // lastIndex 5.
        if(mContent.length == mEditViewSet.size) {
            mEditViewSet[mContent.lastIndex].requestFocus()
        }
    }

    /** 清除最后一个已输入的框并将焦点移至该框 */
    private fun focusPrevious() {
        for(i in mEditViewSet.lastIndex downTo 0) {
            if(mEditViewSet[i].text.isNotEmpty()) {
                // With "1", "2" and "3" filled, this clears the third box, leaving the code "12".
                mEditViewSet[i].setText("")
                mEditViewSet[i].requestFocus()
                break
            }
        }
    }
}
