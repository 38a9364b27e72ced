package com.jaychang.nrt;

import java.util.ArrayList;

class Utils {

  /**
   * Start index of every occurrence of target in text, in order; empty when there is none.
   */
  static ArrayList<Integer> indexesOf(String text, String target) {
    ArrayList<Integer> indexes = new ArrayList<>();
    int index = text.indexOf(target);
    while (index != -1) {
      indexes.add(index);
      // Searching again from index + 1 keeps overlapping matches: "aa" in "aaa" gives 0 and 1.
      index = text.indexOf(target, index + 1);
    }
    return indexes;
  }
}
