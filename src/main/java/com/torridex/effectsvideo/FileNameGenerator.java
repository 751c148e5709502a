/*
 * Builds a path in a folder, created if absent, that names no existing file, from a prefix, a
 * timestamp to the second and an extension.
 */
package com.torridex.effectsvideo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileNameGenerator
{
  public static String buildUniqueFilePath(String saveFolder, String prefix, String extension)
  {
    File folder = new File(saveFolder);
    if (!folder.exists()) {
      folder.mkdirs();
    }
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    Date date = new Date();
    int i = 0;
    String suffix = "";
    // The date is taken once, so every retry keeps the same stamp and only the _1, _2, ... suffix
    // changes.
    while (true) {
      String name = prefix + dateFormat.format(date) + suffix + extension;
      // saveFolder is joined without a separator, so it must already end with one.
      String filepath = saveFolder + name;
      File file = new File(filepath);
      if (!file.exists()) {
        return filepath;
      }
      i++;
      suffix = "_" + i;
    }
  }
}
