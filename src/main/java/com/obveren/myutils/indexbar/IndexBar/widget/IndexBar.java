/*
 * Draws a vertical strip of index letters beside a RecyclerView of CityBean rows and scrolls that
 * list when the strip is touched. setmSourceDatas computes each row's uppercase pinyin and tag,
 * sorts the caller's list in place, then collects the letters that occur, so any adapter holding
 * the same list object sees matching positions. Touches map the finger's y to one of those
 * letters, show it in the external TextView, and scroll the LinearLayoutManager to the first row
 * with that tag. The hint TextView, layout manager and data must all be set before the first
 * touch.
 */
package com.obveren.myutils.indexbar.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obveren.myutils.indexbar.cityindex.CityBean;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 右侧字母索引条（A-Z 和 #）。
 * setmSourceDatas 时按 city 的拼音算出每行的首字母和全拼，并就地排序传入的列表
 * （A-Z 在前，# 在后），所以同一个列表对象可以直接交给适配器和 SuspensionDecoration。
 * 按下或滑动时在提示 TextView 里显示字母，并把列表滚到该字母的第一行。
 */
public class IndexBar extends View {
    /**
     * Fixed tag order; its length of 27 is also the divisor for cell height, so letters keep the
     * same spacing however few are shown.
     */
    private static final String[] INDEX_STRING = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private static final String OTHER_TAG = "#";

    // 数据里实际出现的字母
    private List<String> mIndexDatas = new ArrayList<>();
    private List<CityBean> mSourceDatas;
    private TextView mPressedShowTextView;
    private LinearLayoutManager mLayoutManager;

    private Paint mPaint;
    private int mTextColor = 0xff666666;
    private int mPressedBackground = 0x33000000;
    /**
     * Index last reported during a drag; -1 means none, so a new press fires and a MOVE inside the
     * same cell does not fire again.
     */
    private int mLastIndex = -1;
    private HanyuPinyinOutputFormat mFormat;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(mTextColor);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics()));
        // Uppercase, no tone marks and ü written as V, so each syllable is plain A-Z letters that
        // String.compareTo can order.
        mFormat = new HanyuPinyinOutputFormat();
        mFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        mFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public IndexBar setmPressedShowTextView(TextView pressedShowTextView) {
        mPressedShowTextView = pressedShowTextView;
        return this;
    }

    /**
     * 只显示数据里实际出现的字母（总是如此，调用方传 true）。
     */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    /**
     * 传入的列表会被就地排序；可以为空。
     */
    public IndexBar setmSourceDatas(List<CityBean> sourceDatas) {
        // The reference is kept, not copied: the sort below reorders the caller's list, and
        // onIndexPressed later searches it by position.
        mSourceDatas = sourceDatas;
        initSourceDatas();
        initIndexDatas();
        return this;
    }

    /**
     * 总是重新排序（调用方传 false）。
     */
    public IndexBar setSourceDatasAlreadySorted(boolean sourceDatasAlreadySorted) {
        return this;
    }

    // 计算每行的首字母和全拼，再排序
    private void initSourceDatas() {
        for (CityBean bean : mSourceDatas) {
            // 姓名不为空（ConstactUtil 跳过了空名字），所以拼音至少有一个字符
            String pinyin = toPinyin(bean.getCity());
            bean.setBaseIndexPinyin(pinyin);
            // Tag is the first pinyin character, e.g. a name whose pinyin starts with BEI gets B,
            // while one starting with a digit such as 9 fails the A-Z test and becomes #.
            String tag = pinyin.substring(0, 1);
            if (!tag.matches("[A-Z]")) {
                tag = OTHER_TAG;
            }
            bean.setBaseIndexTag(tag);
        }
        // Different tags order alphabetically except that # always sorts last; equal tags order by
        // full pinyin. E.g. rows tagged B, #, A end up A, B, #.
        Collections.sort(mSourceDatas, new Comparator<CityBean>() {
            @Override
            public int compare(CityBean o1, CityBean o2) {
                String t1 = o1.getBaseIndexTag();
                String t2 = o2.getBaseIndexTag();
                if (!t1.equals(t2)) {
                    if (OTHER_TAG.equals(t1)) {
                        return 1;
                    }
                    if (OTHER_TAG.equals(t2)) {
                        return -1;
                    }
                    return t1.compareTo(t2);
                }
                return o1.getBaseIndexPinyin().compareTo(o2.getBaseIndexPinyin());
            }
        });
    }

    // 汉字转大写拼音（不带声调），其它字符原样转大写
    private String toPinyin(String text) {
        StringBuilder sb = new StringBuilder();
        for (char ch : text.toCharArray()) {
            String[] pinyins = null;
            try {
                // Returns null for non-Chinese characters and several readings for polyphonic
                // ones; only the first reading is used.
                pinyins = PinyinHelper.toHanyuPinyinStringArray(ch, mFormat);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // On this exception pinyins stays null, so the character falls through to the
                // uppercase branch.
                e.printStackTrace();
            }
            if (pinyins != null && pinyins.length > 0) {
                sb.append(pinyins[0]);
            } else {
                sb.append(Character.toUpperCase(ch));
            }
        }
        return sb.toString();
    }

    // 只保留数据里出现过的字母（顺序同 INDEX_STRING）
    private void initIndexDatas() {
        // Cleared first so calling setmSourceDatas again does not append duplicate letters.
        mIndexDatas.clear();
        // Looping over INDEX_STRING keeps A-Z then # order whatever the data order; break stops at
        // the first match so each letter is added once.
        for (String index : INDEX_STRING) {
            for (CityBean bean : mSourceDatas) {
                if (index.equals(bean.getBaseIndexTag())) {
                    mIndexDatas.add(index);
                    break;
                }
            }
        }
    }

    // 每个字母的格高按 27 个字母平分，字母少时整体竖直居中
    private float getCellHeight() {
        // Divides by 27, not by the shown count: e.g. 540px with no padding gives 20px cells, so 5
        // letters take 100px.
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) INDEX_STRING.length;
    }

    private float getIndexTop() {
        float available = getHeight() - getPaddingTop() - getPaddingBottom();
        // Centers the used cells: 540px with 5 letters gives top = (540 - 100) / 2 = 220.
        return getPaddingTop() + (available - getCellHeight() * mIndexDatas.size()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellHeight = getCellHeight();
        float top = getIndexTop();
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < mIndexDatas.size(); i++) {
            // Subtracting half of ascent plus descent (ascent is negative) puts the text's
            // vertical middle on the cell center.
            float baseline = top + cellHeight * i + cellHeight / 2f - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(mIndexDatas.get(i), x, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(mPressedBackground);
                float cellHeight = getCellHeight();
                // Before layout the height is 0, and with no letters there is nothing to pick;
                // both leave only the pressed background.
                if (mIndexDatas.isEmpty() || cellHeight <= 0) {
                    break;
                }
                // Converts y to a cell, clamped so touches above or below the letters pick the
                // first or last. E.g. y 265 with top 220 and 20px cells gives index 2.
                int index = (int) ((event.getY() - getIndexTop()) / cellHeight);
                if (index < 0) {
                    index = 0;
                } else if (index >= mIndexDatas.size()) {
                    index = mIndexDatas.size() - 1;
                }
                if (index != mLastIndex) {
                    mLastIndex = index;
                    onIndexPressed(mIndexDatas.get(index));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            default:
                // Any other action ends the press: restores the background, resets mLastIndex so
                // the next press fires, and hides the hint.
                setBackgroundColor(Color.TRANSPARENT);
                mLastIndex = -1;
                mPressedShowTextView.setVisibility(View.GONE);
                break;
        }
        // Returning true claims the whole gesture, so MOVE and UP keep arriving here.
        return true;
    }

    private void onIndexPressed(String text) {
        mPressedShowTextView.setVisibility(View.VISIBLE);
        mPressedShowTextView.setText(text);
        // Relies on the sort: the first matching row starts its group, and offset 0 puts it at the
        // top of the list.
        for (int i = 0; i < mSourceDatas.size(); i++) {
            if (text.equals(mSourceDatas.get(i).getBaseIndexTag())) {
                mLayoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }
}
