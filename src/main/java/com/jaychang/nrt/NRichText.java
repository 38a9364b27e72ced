/*
 * Builds styled text for Android by first choosing ranges of a fixed string, then attaching spans
 * to those ranges through chained calls. Each selection method (the match methods, between, all,
 * range, location) clears the shared rangeList and refills it. Each style method loops over
 * whatever that list holds and sets one new span per range. So calls must run select-then-style: a
 * style before any selection, or after a selection that found nothing, adds no span. Colors are
 * looked up through the stored application context, and clicks only work once activateLink has
 * been called on the TextView showing the text.
 */
package com.jaychang.nrt;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

public class NRichText extends SpannableString {

  /**
   * Half-open span bounds: from is the first index styled and to is one past the last, matching
   * setSpan's start and end.
   */
  private static class Range {
    final int from;
    final int to;

    public Range(int from, int to) {
      this.from = from;
      this.to = to;
    }
  }

  /**
   * Holds the application context rather than the one passed in, so the builder does not keep an
   * Activity alive; used only to resolve color resources.
   */
  private Context context;

  private NRichText(Context context, CharSequence text) {
    super(text);
    this.context = context.getApplicationContext();
  }

  public static NRichText create(Context context, CharSequence text) {
    return new NRichText(context, text);
  }

  public NRichText matchFirst(String target) {
    rangeList.clear();
    // If target is absent, indexOf returns -1 and nothing is selected, so later styles do nothing.
    int index = toString().indexOf(target);
    // An empty target matches at 0, giving a zero-length range that styles nothing visible.
    Range range = new Range(index, index + target.length());
    if (index != -1) {
      rangeList.add(range);
    }
    return this;
  }

  public NRichText matchLast(String target) {
    rangeList.clear();
    // For an empty target lastIndexOf returns the text length, so the range is empty at the end.
    int index = toString().lastIndexOf(target);
    Range range = new Range(index, index + target.length());
    if (index != -1) {
      rangeList.add(range);
    }
    return this;
  }

  public NRichText matchAll(String target) {
    rangeList.clear();
    // One range per index returned; overlapping or adjacent matches each get their own spans.
    ArrayList<Integer> indexes = Utils.indexesOf(toString(), target);
    for (Integer index : indexes) {
      Range range = new Range(index, index + target.length());
      rangeList.add(range);
    }
    return this;
  }

  public NRichText between(String startText, String endText) {
    rangeList.clear();
    // Starts just after the first startText and ends at the last endText. For "a[bc]d" with "["
    // and "]", the range is 2 to 4, covering "bc". If either marker is absent, nothing is selected.
    int startIndex = toString().indexOf(startText) + startText.length();
    int endIndex = toString().lastIndexOf(endText);
    Range range = new Range(startIndex, endIndex);
    // Checks presence with contains because startIndex is never -1 here: indexOf's -1 plus
    // startText.length() can be a valid-looking index.
    if (toString().contains(startText) && endIndex != -1) {
      rangeList.add(range);
    }
    return this;
  }

  public NRichText all() {
    rangeList.clear();
    // Covers the whole text; on empty text this is the zero-length range 0 to 0.
    Range range = new Range(0, toString().length());
    rangeList.add(range);
    return this;
  }

  public NRichText range(int from, int to) {
    rangeList.clear();
    // The to argument is inclusive: range(2, 4) becomes 2 to 5 and styles indices 2, 3 and 4.
    Range range = new Range(from, to + 1);
    rangeList.add(range);
    return this;
  }

  public NRichText location(int location, int length) {
    rangeList.clear();
    // location(3, 2) becomes 3 to 5, styling indices 3 and 4.
    Range range = new Range(location, location + length);
    rangeList.add(range);
    return this;
  }

  public NRichText size(int dp) {
    for (Range range : rangeList) {
      // The true flag makes the value density-independent pixels rather than raw pixels.
      AbsoluteSizeSpan span = new AbsoluteSizeSpan(dp, true);

      setSpan(span, range.from, range.to, SPAN_EXCLUSIVE_INCLUSIVE);
    }
    return this;
  }

  public NRichText bold() {
    for (Range range : rangeList) {
      StyleSpan span = new StyleSpan(Typeface.BOLD);

      setSpan(span, range.from, range.to, SPAN_EXCLUSIVE_INCLUSIVE);
    }
    return this;
  }

  public NRichText italic() {
    for (Range range : rangeList) {
      StyleSpan span = new StyleSpan(Typeface.ITALIC);

      setSpan(span, range.from, range.to, SPAN_EXCLUSIVE_INCLUSIVE);
    }
    return this;
  }

  public NRichText font(String font) {
    for (Range range : rangeList) {
      TypefaceSpan span = new TypefaceSpan(font);

      setSpan(span, range.from, range.to, SPAN_EXCLUSIVE_INCLUSIVE);
    }
    return this;
  }

  public NRichText strikethrough() {
    for (Range range : rangeList) {
      StrikethroughSpan span = new StrikethroughSpan();

      setSpan(span, range.from, range.to, SPAN_EXCLUSIVE_INCLUSIVE);
    }
    return this;
  }

  public NRichText underline() {
    for (Range range : rangeList) {
      UnderlineSpan span = new UnderlineSpan();

      setSpan(span, range.from, range.to, SPAN_EXCLUSIVE_INCLUSIVE);
    }
    return this;
  }

  public NRichText backgroundColor(@ColorRes int colorRes) {
    // Resolved once before the loop, so every selected range shares the same color value.
    int color = ContextCompat.getColor(context, colorRes);

    for (Range range : rangeList) {
      BackgroundColorSpan span = new BackgroundColorSpan(color);

      setSpan(span, range.from, range.to, SPAN_EXCLUSIVE_INCLUSIVE);
    }
    return this;
  }

  public NRichText textColor(@ColorRes int colorRes) {
    int color = ContextCompat.getColor(context, colorRes);

    for (Range range : rangeList) {
      ForegroundColorSpan span = new ForegroundColorSpan(color);

      setSpan(span, range.from, range.to, SPAN_EXCLUSIVE_INCLUSIVE);
    }
    return this;
  }

  public NRichText subscript() {
    for (Range range : rangeList) {
      SubscriptSpan span = new SubscriptSpan();
      setSpan(span, range.from, range.to, SPAN_EXCLUSIVE_INCLUSIVE);
    }
    return this;
  }

  public NRichText superscript() {
    for (Range range : rangeList) {
      SuperscriptSpan span = new SuperscriptSpan();
      setSpan(span, range.from, range.to, SPAN_EXCLUSIVE_INCLUSIVE);
    }
    return this;
  }

  public NRichText url(String url) {
    for (Range range : rangeList) {
      URLSpan span = new URLSpan(url);

      setSpan(span, range.from, range.to, SPAN_EXCLUSIVE_INCLUSIVE);
    }
    return this;
  }

  /**
   * {@link ClickableSpan} must be inside TextView which has setMovementMethod(LinkMovementMethod.getInstance())
   */
  public NRichText activateLink(TextView textView) {
    // Only sets the movement method; it does not attach this text to the view, so the caller still
    // sets it.
    textView.setMovementMethod(LinkMovementMethod.getInstance());
    return this;
  }

  public NRichText clickable(final View.OnClickListener onClickListener,
                             final boolean underline) {
    for (Range range : rangeList) {
      ClickableSpan span = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
          onClickListener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
          // Overriding without calling super skips ClickableSpan's default link coloring, so only
          // the underline choice is applied to the paint.
          ds.setUnderlineText(underline);
        }
      };

      setSpan(span, range.from, range.to, SPAN_EXCLUSIVE_INCLUSIVE);
    }
    return this;
  }

  public NRichText clickable(final View.OnClickListener onClickListener) {
    // Defaults to no underline.
    return clickable(onClickListener, false);
  }

  /**
   * Initialized before any constructor body runs, so it is never null when a selection or style
   * method is called.
   */
  private ArrayList<Range> rangeList = new ArrayList<>();
}
