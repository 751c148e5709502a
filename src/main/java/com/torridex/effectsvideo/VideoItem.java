/*
 * Holds one video's path and byte size, both fixed at construction. The duration in whole seconds
 * and the thumbnail are filled in later and default to 0 and null.
 */
package com.torridex.effectsvideo;

import android.graphics.Bitmap;

public class VideoItem
{
  private int durationSeconds = 0;
  private String path;
  private long size = 0L;

  private Bitmap thumbnail = null;

  public VideoItem(String filepath, long size)
  {
    this.path = filepath;
    this.size = size;
  }

  public String getPath()
  {
    return this.path;
  }

  public void setDurationSeconds(int duration) {
    this.durationSeconds = duration;
  }

  public void setThumbnail(Bitmap bitmap) {
    this.thumbnail = bitmap;
  }

  public int getDurationSeconds() {
    return this.durationSeconds;
  }

  public Bitmap getThumbnail() {
    return this.thumbnail;
  }

  public long getSize() {
    return this.size;
  }
}
