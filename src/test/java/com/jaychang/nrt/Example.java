/*
 * Builds styled text from a plain sentence, shows it on a TextView and prints the shown text with
 * each style span's type and range. The chain makes "NRichText" bold and red, and turns the "docs"
 * inside the brackets into a link.
 */
package com.jaychang.nrt;

import android.content.Context;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's example, an app's part: run it with mvn -B test -Dtest=Example.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

  @Test
  public void show() {
    Context context = RuntimeEnvironment.getApplication();
    TextView textView = new TextView(context);

    // activateLink gets the TextView so that links become tappable there, as the tests expect a
    // LinkMovementMethod to be set on it.
    NRichText text = NRichText.create(context, "Read the [docs] of NRichText")
        .matchFirst("NRichText").bold().textColor(android.R.color.holo_red_dark)
        .between("[", "]").url("https://example.com/docs")
        .activateLink(textView);
    textView.setText(text);

    Spanned shown = (Spanned) textView.getText();
    System.out.println("Shown: " + shown);
    // CharacterStyle is the common supertype of the style spans, so one query returns all of them.
    for (CharacterStyle span : shown.getSpans(0, shown.length(), CharacterStyle.class)) {
      System.out.println(span.getClass().getSimpleName() + " " + shown.getSpanStart(span)
          + "-" + shown.getSpanEnd(span));
    }
  }
}
