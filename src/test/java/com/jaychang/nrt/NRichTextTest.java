/*
 * Checks NRichText's chained API on Robolectric. Each chain starts with create on a string. A
 * selection call such as matchFirst, matchLast, matchAll, between, all, range or location chooses
 * the ranges. The style calls after it put one span on each chosen range. The assertions read the
 * spans back as "start-end" strings with the ranges helper, or inspect a span's own fields.
 */
package com.jaychang.nrt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spanned;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NRichTextTest {

  /**
   * The Robolectric application context resolves the colour resources and builds TextViews.
   */
  private final Context context = RuntimeEnvironment.getApplication();

  /** Each span of the type as "start-end", in the order they were set. */
  private static String ranges(Spanned text, Class<?> type) {
    // Each range is written with a leading space and the whole string is trimmed at the end, so
    // two spans give "0-2 3-5" and no spans give "".
    StringBuilder ranges = new StringBuilder();
    for (Object span : text.getSpans(0, text.length(), type)) {
      ranges.append(' ').append(text.getSpanStart(span)).append('-').append(text.getSpanEnd(span));
    }
    return ranges.toString().trim();
  }

  /**
   * Throws ArrayIndexOutOfBoundsException when the text has no span of that type, so call it only
   * where one is expected.
   */
  private static <T> T first(Spanned text, Class<T> type) {
    return text.getSpans(0, text.length(), type)[0];
  }

  @Test
  public void showsTextWithItsSpansOnATextView() {
    TextView textView = new TextView(context);
    // "world" starts at index 6, and the end is exclusive, so the bold span is 6-11.
    textView.setText(NRichText.create(context, "Hello world").matchFirst("world").bold());

    assertEquals("Hello world", textView.getText().toString());
    assertEquals("6-11", ranges((Spanned) textView.getText(), StyleSpan.class));
  }

  @Test
  public void selectsByWord() {
    // In "cat, a cat and a cat" the word starts at 0, 7 and 17, so first, last and all give 0-3,
    // 17-20 and the three ranges.
    NRichText text = NRichText.create(context, "cat, a cat and a cat")
        .matchFirst("cat").underline()
        .matchLast("cat").strikethrough()
        .matchAll("cat").subscript();

    assertEquals("0-3", ranges(text, UnderlineSpan.class));
    assertEquals("17-20", ranges(text, StrikethroughSpan.class));
    assertEquals("0-3 7-10 17-20", ranges(text, SubscriptSpan.class));
  }

  @Test
  public void selectsByMarkersOrPositionEachReplacingTheLast() {
    // In "a[[bc]]d", between selects only "bc" at 3-5, without the markers. range(1, 2) is
    // expected to cover 1-3, so the second index is included. location(3, 2) is a start and a
    // length, giving 3-5.
    NRichText text = NRichText.create(context, "a[[bc]]d")
        .between("[[", "]]").underline()
        .all().strikethrough()
        .range(1, 2).subscript()
        .location(3, 2).superscript();

    assertEquals("3-5", ranges(text, UnderlineSpan.class));
    assertEquals("0-8", ranges(text, StrikethroughSpan.class));
    assertEquals("1-3", ranges(text, SubscriptSpan.class));
    assertEquals("3-5", ranges(text, SuperscriptSpan.class));
  }

  @Test
  public void stylesEachSelectedRange() {
    // Both occurrences of "ab", 0-2 and 3-5, get every style.
    NRichText text = NRichText.create(context, "ab ab").matchAll("ab")
        .size(20).bold().italic().font("serif").strikethrough().underline().subscript().superscript();

    for (Class<?> type : new Class<?>[] {AbsoluteSizeSpan.class, TypefaceSpan.class,
        StrikethroughSpan.class, UnderlineSpan.class, SubscriptSpan.class, SuperscriptSpan.class}) {
      assertEquals(type.getSimpleName(), "0-2 3-5", ranges(text, type));
    }
    AbsoluteSizeSpan size = first(text, AbsoluteSizeSpan.class);
    assertEquals(20, size.getSize());
    assertTrue(size.getDip());
    // Querying only 0-2 returns the first word's StyleSpans in the order set: bold first, then
    // italic.
    StyleSpan[] styles = text.getSpans(0, 2, StyleSpan.class);
    assertEquals(Typeface.BOLD, styles[0].getStyle());
    assertEquals(Typeface.ITALIC, styles[1].getStyle());
    // Bold is set on both words before italic, so the order is bold 0-2, bold 3-5, italic 0-2,
    // italic 3-5.
    assertEquals("0-2 3-5 0-2 3-5", ranges(text, StyleSpan.class));
    assertEquals("serif", first(text, TypefaceSpan.class).getFamily());
  }

  @Test
  public void coloursFromColourResources() {
    NRichText text = NRichText.create(context, "red on blue").all()
        .textColor(android.R.color.holo_red_dark).backgroundColor(android.R.color.holo_blue_dark);

    // The spans hold the resolved ARGB colour of each resource, not the resource id.
    assertEquals(0xffcc0000, first(text, ForegroundColorSpan.class).getForegroundColor());
    assertEquals(0xff0099cc, first(text, BackgroundColorSpan.class).getBackgroundColor());
  }

  @Test
  public void linksAndTaps() {
    TextView textView = new TextView(context);
    // A one-element array lets the lambda record the view it receives.
    View[] tapped = new View[1];
    NRichText text = NRichText.create(context, "link tap line")
        .matchFirst("link").url("https://example.com")
        .matchFirst("tap").clickable(view -> tapped[0] = view)
        .matchFirst("line").clickable(view -> { }, true)
        .activateLink(textView);

    assertEquals("https://example.com", first(text, URLSpan.class).getURL());
    // URLSpan is a ClickableSpan, so the link at 0-4 is listed with "tap" at 5-8 and "line" at
    // 9-13.
    assertEquals("0-4 5-8 9-13", ranges(text, ClickableSpan.class));
    ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
    spans[1].onClick(textView);
    assertSame(textView, tapped[0]);
    TextPaint paint = new TextPaint();
    paint.setUnderlineText(true);
    // clickable without the flag clears the underline, while the true flag on "line" keeps it.
    spans[1].updateDrawState(paint);
    assertFalse(paint.isUnderlineText());
    spans[2].updateDrawState(paint);
    assertTrue(paint.isUnderlineText());
    assertTrue(textView.getMovementMethod() instanceof LinkMovementMethod);
  }

  @Test
  public void absentWordOrMarkerSelectsNothing() {
    NRichText text = NRichText.create(context, "[cat]").matchAll("dog").bold()
        .matchFirst("dog").bold().matchLast("dog").bold()
        .between("<", "]").bold().between("[", ">").bold();
    // Each selection needs its word or both markers; "[cat]" has no "dog", "<" or ">", so the five
    // bold calls leave no span of any type.
    assertEquals(0, text.getSpans(0, text.length(), Object.class).length);
  }
}
