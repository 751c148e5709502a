/*
 * Orders files newest first: a file modified later sorts before an earlier one, and equal times
 * tie.
 */
package com.torridex.effectsvideo;

import java.io.File;
import java.util.Comparator;

class FileModifiedComparator
  implements Comparator<File>
{
  public int compare(File left, File right)
  {
    long diff = left.lastModified() - right.lastModified();
    return diff > 0L ? -1 : diff == 0L ? 0 : 1;
  }
}
