/*
 * Shows a set of exercise questions one at a time, loaded through LitePal with a where clause
 * passed in the launching intent. Choices appear in a RecyclerView, and questions without options
 * get a text box instead. Submitting grades the current choice and reveals the answer views, and
 * the previous and next buttons appear only after that. The shared `position` index drives every
 * view update, so each change to it is followed by `refreshQuestion`. Every view lookup goes
 * through `findCachedView`, and moving past the third question is handed to `requireVipOrAd`,
 * whose completion lands in `onAdFinished`.
 */
package com.ixrator.publics.accountant.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.text.HtmlCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixrator.publics.accountant.R
import com.ixrator.publics.accountant.ads.AdBaseActivity
import com.ixrator.publics.accountant.adapter.OptionAdapter
import com.ixrator.publics.accountant.entity.QuestionInfo
import com.ixrator.publics.accountant.util.HtmlImageGetter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.litepal.LitePal

class ExerciseActivity : AdBaseActivity(), View.OnTouchListener {
    /**
     * Filled once in initViews and indexed by `position` everywhere, so the query must return at
     * least one question or the first `questions[position]` read fails.
     */
    private lateinit var questions: ArrayList<QuestionInfo>
    /**
     * Zero-based index of the shown question; the counter displays it plus one, e.g. 0 of 12
     * questions shows "1/12".
     */
    private var position = 0
    /**
     * Created lazily on the first lookup and maps a view id to the view found for it.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * One adapter serves all questions; refreshQuestion swaps its data and selection mode for each
     * one.
     */
    private var optionAdapter = OptionAdapter(ArrayList())

    override fun getLayoutId(): Int = R.layout.activity_exercise

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        val title = intent.getStringExtra("title")
        (findCachedView(R.id.topbar) as QMUITopBarLayout).setTitle(title)
        (findCachedView(R.id.topbar) as QMUITopBarLayout).addLeftBackImageButton().setOnClickListener { finish() }

        val query = intent.getStringExtra("querystr")

        // 加载习题列表，连带选项
        questions = LitePal.where(query)
            .find(QuestionInfo::class.java, true) as ArrayList<QuestionInfo>

        (findCachedView(R.id.qtv_submit) as QMUIAlphaTextView).setOnClickListener {
            // Switches to the answered state first; the fallback branch below then hides the icon
            // and both answer texts again for types other than 1 and 2.
            setAnswerViewsVisible(true)

            // The branch result becomes the "your answer" text.
            val selected = when (questions[position].questionType) {
                1 -> {
                    // Single choice: the selected index becomes a letter, e.g. 2 gives "C", and it
                    // must equal `answers` exactly to earn the correct icon.
                    val chosenLetter = indexToLetter(optionAdapter.selectedPosition)
                    if (TextUtils.equals(chosenLetter, questions[position].answers)) {
                        (findCachedView(R.id.iv_da) as ImageView).setImageResource(R.mipmap.icon_sure)
                    }
                    else {
                        (findCachedView(R.id.iv_da) as ImageView).setImageResource(R.mipmap.icon_erro)
                    }

                    chosenLetter
                }
                // Multiple choice: indices are sorted and joined with commas, so picking D, A, C
                // in that order gives "A,C,D" regardless of click order, and `answers` must be
                // stored in that same form.
                2 -> {
                    var selected = ""
                    if (optionAdapter.selectedPositions != null) {
                        val selectedOptions = optionAdapter.selectedPositions
                        selectedOptions.sortWith(IntAscendingComparator)

                        for (i in selectedOptions) {
                            selected = if (selected == "") {
                                indexToLetter(i)
                            }
                            else {
                                //将选择的字母拼接
                                selected + "," + indexToLetter(i)
                            }
                        }

                        if (TextUtils.equals(selected, questions[position].answers)) {
                            (findCachedView(R.id.iv_da) as ImageView).setImageResource(R.mipmap.icon_sure)
                        }
                        else {
                            (findCachedView(R.id.iv_da) as ImageView).setImageResource(R.mipmap.icon_erro)
                        }
                    }

                    // When `selectedPositions` is null the result is empty and the icon is not set
                    // here, so it keeps whatever image it last had.
                    selected
                }
                else -> {
                    (findCachedView(R.id.iv_da) as ImageView).visibility = View.GONE
                    (findCachedView(R.id.tv_srda) as TextView).visibility = View.GONE
                    (findCachedView(R.id.tv_zqda) as TextView).visibility = View.GONE

                    ""
                }
            }
            (findCachedView(R.id.tv_srda) as TextView).text = "您的答案是：$selected"
        }

        (findCachedView(R.id.etinput) as EditText).setOnTouchListener(this)

        (findCachedView(R.id.qib_upyt) as QMUIAlphaImageButton).setOnClickListener {
            // On the first question this press does nothing.
            if (position != 0) {
                position--
                refreshQuestion()
            }
            else position = 0
        }
        (findCachedView(R.id.qib_downyt) as QMUIAlphaImageButton).setOnClickListener {
            // On the last question the next press shows a toast and closes the screen instead of
            // advancing.
            if (position != questions.size - 1) {
                // Only positions 0 and 1 advance directly; from the third question on, the step
                // goes through requireVipOrAd, and onAdFinished performs the increment.
                if (position < 2) {
                    position++
                    refreshQuestion()
                }
                else {
                    requireVipOrAd(true, true)
                }
            }
            else {
                Toast.makeText(this, "已经最后一题", Toast.LENGTH_SHORT).show()
                finish()
            }
        }

        (findCachedView(R.id.rv_option) as RecyclerView).layoutManager = GridLayoutManager(this, 1)
        (findCachedView(R.id.rv_option) as RecyclerView).adapter = optionAdapter

        // Seeds the adapter before the first refresh; refreshQuestion below sets the same list and
        // mode again.
        optionAdapter.setList(questions[position].options)
        optionAdapter.setSelectMode(questions[position].questionType)

        optionAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, index: Int) {
                // The adapter decides from its select mode how toggling an index changes the
                // selection.
                optionAdapter.toggleSelect(index)
            }
        })

        refreshQuestion()
        showInterstitialAd()
        showBannerAd(findCachedView(R.id.banner_container) as FrameLayout)
    }

    /**
     * Completes the step that the next button deferred, advancing exactly one question.
     */
    override fun onAdFinished() {
        super.onAdFinished()
        position++
        refreshQuestion()
    }

    // 缓存 findViewById 的结果
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A null entry, including a stored null from a failed lookup, triggers a fresh
        // findViewById.
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Lets the answer box scroll its own text inside the scroll view. While it can scroll, the
     * parent is told not to intercept the gesture, and that is released on ACTION_UP. Returning
     * false keeps the EditText's normal touch handling.
     */
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        if (view != null && view.id == R.id.etinput) {
            if (canScroll(findCachedView(R.id.etinput) as EditText)) {
                view.parent.requestDisallowInterceptTouchEvent(true)
                if (event != null) {
                    if (event.action == MotionEvent.ACTION_UP) {
                        view.parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
        }
        return false
    }

    private fun canScroll(editText: EditText): Boolean {
        val scrollY = editText.scrollY
        // Content height minus the visible inner height, e.g. 500 − (300 − 10 − 10) = 220. With
        // scrollY 0 the result is 0 < 219, so true; a negative range from short text yields false.
        val scrollRange = editText.layout.height - (editText.height - editText.compoundPaddingTop - editText.compoundPaddingBottom)
        return if (scrollRange == 0) false else (if (scrollY > 0) true
        else scrollY < scrollRange - 1)
    }

    /**
     * Rebuilds the screen for `position`: counter, select mode, input kind, options, scroll to
     * top, hidden answer views, then the HTML content, correct answer, analysis and type label.
     */
    @SuppressLint("SetTextI18n")
    fun refreshQuestion() {
        (findCachedView(R.id.tv_num) as TextView).text = "${position + 1}/${questions.size}"
        optionAdapter.setSelectMode(questions[position].questionType)

        // Null options mark a free-text question, so the text box replaces the option list.
        if (questions[position].options == null) {
            (findCachedView(R.id.etinput) as EditText).visibility = View.VISIBLE
            (findCachedView(R.id.rv_option) as RecyclerView).visibility = View.GONE
        }
        else {
            (findCachedView(R.id.etinput) as EditText).visibility = View.GONE
            (findCachedView(R.id.rv_option) as RecyclerView).visibility = View.VISIBLE
        }

        optionAdapter.setNewInstance(questions[position].options)

        (findCachedView(R.id.scroll_view) as NestedScrollView).scrollTo(0, 0)
        // This also hides the previous and next buttons, so the user must submit before
        // navigating.
        setAnswerViewsVisible(false)

        val question = questions[position]
        val questionTv = findCachedView(R.id.tv_centext) as TextView
        // 去掉从 "(function(){" 开始的脚本部分
        val contentStr = question.content
        // Everything from "(function(){", when present, to the end is removed before the content is
        // rendered as HTML.
        val endIndex = contentStr.indexOf("(function(){")
        // Cuts everything from the script marker on, e.g. "abc(function(){x}" becomes "abc".
        val content = if (endIndex == -1) contentStr else contentStr.replace(contentStr.substring(endIndex), "")
        (findCachedView(R.id.tv_centext) as TextView).text = formatHtml(content, questionTv)
        (findCachedView(R.id.tv_zqda) as TextView).text = "正确答案是：${question.answers}"
        val analysisTv = findCachedView(R.id.tv_jx) as TextView
        val textAnalysisStr =  question.textAnalysis
        val endIndexAnalysis = textAnalysisStr.indexOf("(function(){")
        // The analysis text gets the same cut before it is rendered.
        val textAnalysis = if (endIndexAnalysis == -1) textAnalysisStr else textAnalysisStr.replace(textAnalysisStr.substring(endIndexAnalysis), "")
        analysisTv.text = formatHtml(textAnalysis, findCachedView(R.id.tv_jx) as TextView)
        (findCachedView(R.id.tv_texttype) as TextView).text = typeLabel(questions[position].questionType)
    }

    /**
     * Renders in legacy mode with images loaded for the target TextView. Each link range then also
     * gets a GreenLinkSpan with the link's flags; the URLSpan itself is left in place.
     */
    private fun formatHtml(html: String, source: TextView): CharSequence {
        val spanned = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY, HtmlImageGetter(this, source), null)
        val builder = SpannableStringBuilder(spanned)
        val urlSpans = builder.getSpans(0, spanned.length, URLSpan::class.java)
        for (span in urlSpans) replaceUrlSpan(builder, span)
        return builder
    }

    private fun replaceUrlSpan(builder: SpannableStringBuilder, span: URLSpan) {
        builder.setSpan(GreenLinkSpan(),
                builder.getSpanStart(span),
                builder.getSpanEnd(span),
                builder.getSpanFlags(span))
    }

    /**
     * Styles links green without underline, and its click handler does nothing.
     */
    private class GreenLinkSpan : ClickableSpan() {
        override fun onClick(view: View) {
            // 这里不实现跳转了
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
            ds.color = Color.parseColor("#00ce88")
        }
    }

    /**
     * Maps option indices 0–5 to A–F; any other index yields an empty string.
     */
    private fun indexToLetter(index: Int): String = when (index) {
        0 -> "A"
        1 -> "B"
        2 -> "C"
        3 -> "D"
        4 -> "E"
        5 -> "F"
        else -> ""
    }

    /**
     * Type 1 gets the single-choice label, type 2 the multiple-choice label, and every other value
     * the comprehensive label.
     */
    private fun typeLabel(questionType: Int): String = when (questionType) {
        1 -> "单选题"
        2 -> "多选题"
        else -> "综合题"
    }

    /**
     * True means the answered state: submit hidden, and grading, answers, analysis and navigation
     * shown. False is the reverse.
     */
    private fun setAnswerViewsVisible(visible: Boolean) {
        (findCachedView(R.id.qtv_submit) as QMUIAlphaTextView).visibility = if (visible) View.GONE else View.VISIBLE
        (findCachedView(R.id.iv_da) as ImageView).visibility = if (visible) View.VISIBLE else View.GONE
        (findCachedView(R.id.tvjx) as TextView).visibility = if (visible) View.VISIBLE else View.GONE
        (findCachedView(R.id.tv_zqda) as TextView).visibility = if (visible) View.VISIBLE else View.GONE
        (findCachedView(R.id.tv_jx) as TextView).visibility = if (visible) View.VISIBLE else View.GONE
        (findCachedView(R.id.tv_srda) as TextView).visibility = if (visible) View.VISIBLE else View.GONE
        (findCachedView(R.id.qib_upyt) as QMUIAlphaImageButton).visibility = if (visible) View.VISIBLE else View.GONE
        (findCachedView(R.id.qib_downyt) as QMUIAlphaImageButton).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Orders ascending by subtraction, which suits the small option indices it sorts.
     */
    private object IntAscendingComparator : Comparator<Int> {
        override fun compare(left: Int, right: Int): Int = left - right
    }
}
