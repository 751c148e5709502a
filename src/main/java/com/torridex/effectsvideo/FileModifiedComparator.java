package com.torridex.effectsvideo;

import java.io.File;
import java.util.Comparator;

class FileModifiedComparator
  implements Comparator
{
  public int compare(Object leftObject, Object rightObject)
  {
    return compareByModified((File)leftObject, (File)rightObject);
  }

  /**
   * Newest first: the larger lastModified sorts earlier. Only the sign of the long difference is
   * returned, as -1, 0 or 1.
   */
  public int compareByModified(File arg0, File arg1)
  {
    long diff = arg0.lastModified() - arg1.lastModified();
    return diff > 0L ? -1 : diff == 0L ? 0 : 1;
  }
}
